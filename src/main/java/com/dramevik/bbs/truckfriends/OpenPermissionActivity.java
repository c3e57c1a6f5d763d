/*
 * Explains why a permission is needed before a video or image post, and offers to open the system
 * permission settings. start puts the request type into the intent under the class's simple name,
 * and initEvents reads it back under that same key. "video" shows the video icon and recording
 * texts, and "image" shows the picture icon and upload texts; any other value leaves the layout's
 * defaults. Confirming opens the settings and closes this screen, and cancelling just closes it.
 */
package com.dramevik.bbs.truckfriends;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.ui.BaseFragmentActivity;
import com.velvavo.lib.utils.PermissionUtils;
import com.dramevik.bbs.R;

/**
 * 开启权限页面
 */
public class OpenPermissionActivity extends BaseFragmentActivity {

    private TextView noticeText;
    private ImageView pictureIcon;
    private ImageView videoIcon;

    public static void start(Context context, String requestType) {
        Intent intent = new Intent(context, OpenPermissionActivity.class);
        // The extra key is the class's simple name, the same key initEvents reads, so callers
        // should go through start.
        intent.putExtra(OpenPermissionActivity.class.getSimpleName(), requestType);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_permission_carmera);
    }

    @Override
    public void initEvents() {
        findClickView(R.id.sure);
        findClickView(R.id.cancle);
        noticeText = (TextView) findView(R.id.tv_one_notice);
        pictureIcon = (ImageView) findView(R.id.iv_picture);
        videoIcon = (ImageView) findView(R.id.iv_video);
        String requestType = OpenPermissionActivity.class.getSimpleName();
        // getExtras is non-null when the screen is opened through start, because start always adds
        // this extra.
        if (TextUtils.equals("video", getIntent().getExtras().getString(requestType))) {
            videoIcon.setVisibility(View.VISIBLE);
            pictureIcon.setVisibility(View.GONE);
            setText(R.id.content, "当前权限仅支持您发布视频功能使用");
            noticeText.setText("我们需要获取以下权限\n才能开始录制视频");
        } else if (TextUtils.equals("image", getIntent().getExtras().getString(requestType))) {
            setText(R.id.content, "当前权限仅支持您发布图片功能使用");
            videoIcon.setVisibility(View.GONE);
            pictureIcon.setVisibility(View.VISIBLE);
            noticeText.setText("我们需要获取以下权限\n才能帮您找到要上传的图片");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle:
                finish();
                break;
            case R.id.sure:
                // The screen finishes right after opening the settings, so returning from them
                // does not land back here.
                PermissionUtils.openPermissionSettings(this);
                finish();
                break;
        }
    }
}
