/*
 * Hosts the broadcaster's side of a live room in one container. Normally this is a
 * LivePushFragment; when the "jumpToPushEnd" extra is true, the LiveEndFragment is shown at once.
 * The serialized LiveInfo extra supplies roomId for statistics and the cover, title and room id
 * for the end screen. While the push fragment is visible, back presses ask it to end the live and
 * connectivity broadcasts tell it whether any network exists. Push errors raise a single
 * confirmation dialog whose OK button runs the caller's ActionCallback.
 */
package com.dramevik.bbs.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageView;

import com.common.ui.BaseFragmentActivity;
import com.common.util.ImageLoader;
import com.common.util.StatisticsReporter;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.personalcenter.activity.BindWeixinActivity;
import com.dramevik.bbs.utils.DailyShareHelper;
import com.dramevik.bbs.utils.NetworkUtil;
import com.dramevik.bbs.utils.ShareUtils;
import com.dramevik.bbs.utils.WeixinBindChecker;
import com.dramevik.bbs.view.NewTipDialog;
import com.dramevik.live.callback.ActionCallback;
import com.dramevik.live.callback.ImageLoadCallback;
import com.dramevik.live.callback.LiveRoomStateCallback;
import com.dramevik.live.callback.LiveStatusCallback;
import com.dramevik.live.callback.PlaybackCallback;
import com.dramevik.live.end.LiveEndFragment;
import com.dramevik.live.end.LivePushFragment;
import com.dramevik.live.model.LiveInfo;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.SoftReference;

public class LivePushActivity extends BaseFragmentActivity implements LiveStatusCallback,ImageLoadCallback,PlaybackCallback, LiveRoomStateCallback {

    /**
     * Stays null on the jumpToPushEnd path and still points at the fragment after onClosed
     * replaces it, which is why the back and network handlers also require isVisible().
     */
    private LivePushFragment livePushFragment = null;
    /**
     * The action string of the system connectivity-change broadcast, matched in networkReceiver.
     */
    private static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Holds at most one interrupt dialog; onPushError dismisses the previous one before showing a
     * new one.
     */
    private NewTipDialog interruptDialog = null;
    private String roomId;


    @Override
    public void initViews() {
        // The instanceof test also rejects a missing extra, so without a LiveInfo roomId stays
        // null.
        if (getIntent() != null && getIntent().getSerializableExtra("liveInfo") instanceof LiveInfo) {
            LiveInfo liveInfo = (LiveInfo) getIntent().getSerializableExtra("liveInfo");
            roomId = liveInfo.getRoomId();
        }
        setContentView(R.layout.act_live_push);
        registerReceivers();
        // The room id is sent with "|2" appended; when roomId is null the string concatenation
        // yields "null|2".
        StatisticsReporter.queueEvent("","",roomId+"|2");
    }

    @Override
    public void initEvents() {
        // Defaults to false, so a plain start builds the push fragment and only startWithFlag with
        // true skips it.
        if (getIntent() != null && getIntent().getBooleanExtra("jumpToPushEnd", false)) {
            // 直接跳转到 停止直播 界面去
            onClosed();
        } else {
            livePushFragment = new LivePushFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_live_push_container, livePushFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onClosed() {
        // The end fragment is always shown, but it only gets cover, title and room id arguments
        // when a LiveInfo extra is present; otherwise it has no arguments at all.
        LiveEndFragment endFragment = new LiveEndFragment();
        if (getIntent() != null && getIntent().getSerializableExtra("liveInfo") instanceof LiveInfo) {
            LiveInfo liveInfo = (LiveInfo) getIntent().getSerializableExtra("liveInfo");
            Bundle bundle = new Bundle();
            bundle.putString("coverUrl", liveInfo.getRoomCover());
            bundle.putString("liveTitle", liveInfo.getLiveTitle());
            bundle.putString("roomId",liveInfo.getRoomId());
            endFragment.setArguments(bundle);
        }

        // replace removes the push fragment from the container, so its isVisible() becomes false
        // and back presses fall through to the default behaviour.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_live_push_container, endFragment).commitAllowingStateLoss();
    }

    @Override
    public void share(String url, String content, String imageUrl, String typeUrl) {
        ShareUtils.showShareDialog(this, "1", "1", R.mipmap.ic_launcher, url, content, imageUrl, typeUrl,shareListener,false);
    }

    @Override
    public void onPushError(final ActionCallback actionCallback) {
        // A second push error while a dialog is open cancels the old dialog, so dialogs never
        // stack.
        if(interruptDialog != null) {
            if(interruptDialog.isShowing()) {
                interruptDialog.cancel();
            }
            interruptDialog = null;
        }
        interruptDialog = new NewTipDialog(this, R.style.SingleBtDialog)
                .setTitleText(getResources().getString(R.string.tips))
                .setContentText(getResources().getString(R.string.live_interrupt))
                .setOkText(getResources().getString(R.string.confirm))
                .setOnOkClickListener(new NewTipDialog.OnOkClickListener() {
                    @Override
                    public void onOkClick() {
                        // The callback is captured when the dialog is built, so OK always runs the
                        // callback passed with the error that created this dialog.
                        actionCallback.onAction();
                    }
                });
        interruptDialog.show();
    }

    @Override
    public void onImageLoaded(String imgUrl, SoftReference<ImageView> softReferenceImageView, int defId) {
        if(softReferenceImageView.get() != null){
            // -1 selects loading without a placeholder; any other value is passed on as the
            // placeholder resource; a cleared reference loads nothing.
            if(defId == -1){
                ImageLoader.displayImage(imgUrl, softReferenceImageView.get());
            }else{
                ImageLoader.displayPlaceholderImage(imgUrl,softReferenceImageView.get(),defId);
            }
        }
    }

    /**
     * Same as startWithFlag with false, opening the live push screen instead of the end screen.
     */
    public static void start(Context context, LiveInfo liveInfo) {
        startWithFlag(context, liveInfo, false);
    }

    public static void startWithFlag(Context context, LiveInfo liveInfo, Boolean jumpToPushEnd) {
        Intent intent = new Intent(context, LivePushActivity.class);
        intent.putExtra("jumpToPushEnd", jumpToPushEnd);
        // LiveInfo travels as a Serializable extra, which initViews and onClosed read back with
        // getSerializableExtra.
        intent.putExtra("liveInfo", liveInfo);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {

        // While broadcasting, back asks the fragment to end the live rather than closing the
        // activity; once the end screen is up, back behaves normally.
        if(livePushFragment != null && livePushFragment.isVisible()) {
            livePushFragment.requestEndLive();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause2() {
        // Opens the login screen and leaves this activity running.
        LoginNavigator.openLoginMain(this,"");
    }

    @Override
    public void onResume2() {
        // If the account is bound, the push fragment, when one exists, shows its input dialog;
        // otherwise the bind screen is opened.
        WeixinBindChecker.checkBindWeixin(this, new WeixinBindChecker.BindResultCallback() {
            @Override
            public void onResult(boolean isBind) {
                if(isBind) {
                    if (livePushFragment != null) {
                        livePushFragment.showInputDialog();
                    }
                }else{
                    startActivity(new Intent(LivePushActivity.this, BindWeixinActivity.class));
                }
            }
        });
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A successful share records the room event and prompts the daily share; errors and
            // cancels only show a toast.
            StatisticsReporter.queueEvent("","",roomId);
            DailyShareHelper.promptDailyShare(LivePushActivity.this);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShortToast(LivePushActivity.this, getResources().getString(R.string.share_failed));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShortToast(LivePushActivity.this, getResources().getString(R.string.share_cancel));
        }
    };

    /**
     * 注册广播接收器
     */
    private void registerReceivers() {
        // Registered once from initViews and unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("personal_login");
        intentFilter.addAction(CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Changes are only forwarded while the push fragment is visible, so a network
                // change during the end screen is dropped.
                if(livePushFragment != null && livePushFragment.isVisible()) {
                    int type = NetworkUtil.getNetworkType(context);
                    // 0 表示无网络
                    livePushFragment.onVisibilityChanged(type != 0);
                }
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(networkReceiver != null) {
            try {
                // Swallowing IllegalArgumentException covers a receiver that was never registered,
                // so destruction still completes.
                unregisterReceiver(networkReceiver);
            } catch(IllegalArgumentException e) {

            }
        }
    }

    @Override
    public void onEnter() {
        // onEnter and onExit queue the same bare room id, without the "|2" suffix used at start.
        StatisticsReporter.queueEvent("","",roomId);
    }

    @Override
    public void onExit() {
        StatisticsReporter.queueEvent("","",roomId);
    }
}
