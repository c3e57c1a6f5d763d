/*
 * Presents a bottom-anchored, full-screen chooser for starting a circle post as text, pictures or
 * video, and slides the option panel up after a short pause. Whether the video option and its
 * notice show depends on the showVideo extra passed through start and on an open count kept in
 * PreferenceUtils. The text option opens CirclePostActivity directly. The picture and video
 * options first set postType and request permissions, and only a grant for codes 101 or 102
 * reaches openPickerByType. Every path out of the chooser ends in closeWithAnimation, either at
 * once from the close buttons or a second after another screen is launched.
 */
package com.dramevik.bbs.truckfriends;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.ui.BaseAppCompatActivity;
import com.bradazo.PhotoPickerActivity;
import com.velvavo.lib.permission.PermissionHelper;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DensityUtils;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.truckfriends.recordvideo.activity.LocalVideoListActivity;
import com.dramevik.bbs.truckfriends.util.MediaSelectionState;
import com.dramevik.bbs.utils.StatTracker;

import java.util.List;

public class CirclePostEntryActivity extends BaseAppCompatActivity {
    @BindView(R.id.area_post_circle_bg)
    ImageView areaPostCircleBg;
    @BindView(R.id.area_post_circle)
    RelativeLayout areaPostCircle;//发布布局
    @BindView(R.id.area_post_wenzi)
    LinearLayout areaPostWenzi;//发布文字
    @BindView(R.id.area_post_tupian)
    LinearLayout areaPostTupian;//发布图片
    @BindView(R.id.area_post_shiping)
    LinearLayout areaPostShiping;//发布视频
    @BindView(R.id.iv_video_notice)
    ImageView ivVideoNotice;//视频prompt
    @BindView(R.id.iv_not)
    ImageView ivNot;
    @BindView(R.id.layout_below)
    LinearLayout layoutBelow;
    @BindView(R.id.layout_post_animation)
    LinearLayout layoutPostAnimation;//发布动画布局
    @BindView(R.id.area_post_circle_close)
    ImageView areaPostCircleClose;//发布动画关闭按钮
    @BindView(R.id.layout_post_circle_close)
    RelativeLayout layoutPostCircleClose;//发布动画布局关闭按钮

    /**
     * Read from preferences and incremented each time the panel is shown; the stored copy is
     * capped at 3.
     */
    private int entryCount = 0;//发布入口打开的次数
    /**
     * Set by the picture (0) or video (1) click before the permission request, then read back in
     * the grant callback to choose which screen to open.
     */
    private int postType = 0; //发布类型
    /**
     * Keeps its default of true when the activity is launched without extras; otherwise
     * loadInitialState overwrites it from the intent.
     */
    private boolean showVideo = true; //是否能够显示视频发布

    /**
     * 打开发布入口
     *
     * @param context
     * @param checVideo 是否显示视频发布
     */
    public static void start(Context context, boolean checVideo) {
        // The showVideo key written here is the one loadInitialState reads back.
        Intent intent = new Intent(context, CirclePostEntryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("showVideo", checVideo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        // Lets a touch outside the window finish the activity, in addition to the two close
        // buttons.
        setFinishOnTouchOutside(true);
        // 加载Activity布局文件
        LayoutInflater factory = LayoutInflater.from(this);
        final View viewRoot = factory.inflate(R.layout.activity_cirlce_post_entry, null);
        setContentView(viewRoot, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        //配置Activity的窗体
        Window window = this.getWindow();
        // Pins the window to the bottom and stretches it to fill the screen;
        // onWindowAttributesChanged applies the edited attributes.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        onWindowAttributesChanged(wlp);
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        // Binding must follow setContentView so the @BindView fields can be found in the inflated
        // layout, and bindClickListeners dereferences those fields later.
        ButterKnife.bind(this);
    }

    @Override
    public void initEvents() {
        // Request code 3 has no branch in the grant or forever-denied callbacks, so its outcome
        // starts nothing here.
        requestPermission(3, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        loadInitialState();
        bindClickListeners();
    }

    private void loadInitialState() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // If extras exist but lack this key, getBoolean yields false and the video option
                // is hidden; with no extras at all, showVideo stays true.
                showVideo = bundle.getBoolean("showVideo");
            }
        }
        // The panel update runs 200 ms later through the current thread's looper, so the panel and
        // its slide-in appear only after that pause.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateEntryVisibility(showVideo);
            }
        }, 200);
    }

    /**
     * 事件绑定点击处理
     */
    public void bindClickListeners() {
        // 背景点击不做处理
        areaPostCircleBg.setOnClickListener(new View.OnClickListener() {
            // This empty listener handles taps on the background image so that they do nothing.
            @Override
            public void onClick(View v) {
            }
        });
        layoutPostCircleClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithAnimation();
            }
        });
        areaPostCircleClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithAnimation();
            }
        });

        //发布文字
        areaPostWenzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackEvent(CirclePostEntryActivity.this, "卡友圈交互行为", "发动态流程", "选择动态类型-文字");
                StatTracker.sendAppStatThreeParams(CirclePostEntryActivity.this, "卡友圈-发帖选择文字", "enter", "5", "5", "0");
                MediaSelectionState.clearState();
                Intent intent = new Intent(CirclePostEntryActivity.this, CirclePostActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("post_id", "");
                intent.putExtras(bundle);
                startActivity(intent);
                // The chooser stays open for a second after the new screen is started and then
                // closes itself.
                closeAfterDelay();
            }
        });
        //发布图片
        areaPostTupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // postType must be set before requestPermission because onGranted reads it when
                // the grant arrives.
                postType = 0;
                AnalyticsTracker.trackEvent(CirclePostEntryActivity.this, "卡友圈交互行为", "发动态流程", "选择动态类型-图片");
                StatTracker.sendAppStatThreeParams(CirclePostEntryActivity.this, "卡友圈-发帖选择文字", "enter", "5", "5", "1");
                MediaSelectionState.clearState();
                // Code 101 routes a grant to openPickerByType and a permanent denial to the image
                // settings prompt.
                requestPermission(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
            }
        });
        //发布视频
        areaPostShiping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postType = 1;
                AnalyticsTracker.trackEvent(CirclePostEntryActivity.this, "卡友圈交互行为", "发动态流程", "选择动态类型-视频");
                StatTracker.sendAppStatThreeParams(CirclePostEntryActivity.this, "卡友圈-发帖选择文字", "enter", "5", "5", "2");
                MediaSelectionState.clearState();
                // Code 102 also asks for RECORD_AUDIO; a grant opens the video list and a
                // permanent denial leads to the video settings prompt.
                requestPermission(102, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO});
            }
        });
    }

    /**
     * 延时关闭页面
     */
    private void closeAfterDelay() {
        // Defers closeWithAnimation by 1000 ms on the current thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closeWithAnimation();
            }
        }, 1000);
    }

    /**
     * 跳转图片或视频选择界面
     *
     * @param type
     */
    private void openPickerByType(int type) {
        // Type 0 opens PhotoPickerActivity and type 1 opens LocalVideoListActivity, both with
        // from_type 1; any other value starts nothing and leaves the chooser open.
        if (type == 0) {
            //进入相册
            MediaSelectionState.enableVideoMode();
            Bundle bundle = new Bundle();
            bundle.putInt("from_type", 1);
            Intent intent = new Intent(getApplicationContext(), PhotoPickerActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            closeAfterDelay();
        } else if (type == 1) {
            //进入本地视频列表
            MediaSelectionState.enablePhotoMode();
            Bundle bundle = new Bundle();
            bundle.putInt("from_type", 1);
            // Only the video list receives the fromTag extra.
            bundle.putString("fromTag", "circle");
            Intent intent = new Intent(getApplicationContext(), LocalVideoListActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            closeAfterDelay();
        }
    }

    public void updateEntryVisibility(boolean showVideo) {
        //更新view
        entryCount = PreferenceUtils.getPostCircleCount(this);
        // Stored counts step 0→1→2→3 across openings and then stay at 3. For example, a stored 2
        // becomes entryCount 3, which is over 2, so 3 is written back.
        entryCount++;
        if (entryCount > 2) {
            PreferenceUtils.setPostCircleCount(this, 3);
        } else {
            PreferenceUtils.setPostCircleCount(this, entryCount);
        }
        if (showVideo) {
            areaPostShiping.setVisibility(View.VISIBLE);
            // Reads the value just stored, so the notice appears (after 600 ms) only while the
            // stored count is 1 or 2, which from a stored 0 is the first two openings, and is
            // hidden from the third opening on.
            if (PreferenceUtils.getPostCircleCount(this) > 2) {
                ivVideoNotice.setVisibility(View.GONE);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivVideoNotice.setVisibility(View.VISIBLE);
                    }
                }, 600);
            }
        } else {
            // Without video, both the option and its notice are hidden whatever the count is.
            areaPostShiping.setVisibility(View.GONE);
            ivVideoNotice.setVisibility(View.GONE);
        }
        areaPostCircle.setVisibility(View.VISIBLE);
        startSlideInAnimation();
    }

    /**
     * 弹出的动画
     */
    private void startSlideInAnimation() {
        // Starts the panel 172 dp below its place and moves it up to its laid-out position over
        // 400 ms; setFillAfter keeps it at the end point.
        TranslateAnimation animation = new TranslateAnimation(0, 0, DensityUtils.dpToPx(this, 172), 0);
        animation.setDuration(400);
        animation.setFillAfter(true);
        layoutPostAnimation.startAnimation(animation);
        layoutPostAnimation.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭页面
     */
    private void closeWithAnimation() {
        finish();
        // Called right after finish so the same fade pair used on entry also applies to this exit.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    private void requestPermission(int num, String... permissions) {
        // Both 101 and 102 call openPickerByType(postType), so the screen that opens depends on
        // the postType set by the last click, not on the request code.
        PermissionHelper.request(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(int requestCode, List<String> perms) {
                if (requestCode == 101) {
                    openPickerByType(postType);
                }
                if (requestCode == 102) {
                    openPickerByType(postType);
                }
            }

            @Override
            public void onDenied(int requestCode, List<String> perms) {
            }

            @Override
            public void onDeniedForever(int requestCode, List<String> perms) {
                // A permanent denial shows a toast and opens OpenPermissionActivity with "image"
                // for 101 or "video" for 102; code 3 gets neither.
                if (requestCode == 101) {
                    ToastUtils.showToast(CirclePostEntryActivity.this, "请在设置中开启授权存储和相机权限");
                    OpenPermissionActivity.start(CirclePostEntryActivity.this, "image");
                }
                if (requestCode == 102) {
                    ToastUtils.showToast(CirclePostEntryActivity.this, "请在设置中开启授权存储，相机和录音权限");
                    OpenPermissionActivity.start(CirclePostEntryActivity.this, "video");
                }
            }
        }, num, permissions);
    }
}
