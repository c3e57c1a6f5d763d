/*
 * Hosts one of two fragments in a single container for watching a live room. When the "toWebType"
 * extra is "pullEnd" it shows an end screen built from anchor details in the intent; otherwise it
 * shows a stream fragment for the "roomId" extra, tagged "pullWeb". Fragment callbacks become
 * navigation here: a profile, the login screen, the playback screen, the share dialog, or swapping
 * the stream fragment for the end screen. The login broadcast, onResume2 and onEvent look the
 * fragment up by the "pullWeb" tag and act only when it is a LivePullerFragment, so they do
 * nothing after the end screen replaces it or when none was added. Audio focus is requested in
 * onResume and abandoned in onPause with the listener built in initEvents.
 */
package com.dramevik.bbs.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import com.common.ui.BaseFragmentActivity;
import com.common.util.ImageLoader;
import com.common.util.StatisticsReporter;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.personalcenter.activity.BindWeixinActivity;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.DailyShareHelper;
import com.dramevik.bbs.utils.ShareUtils;
import com.dramevik.bbs.utils.WeixinBindChecker;
import com.dramevik.live.callback.ActionCallback;
import com.dramevik.live.callback.LiveRoomCallback;
import com.dramevik.live.callback.LiveStatusCallback;
import com.dramevik.live.callback.PlaybackCallback;
import com.dramevik.live.player.LivePullEndFragment;
import com.dramevik.live.player.LivePullerFragment;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.SoftReference;

public class LivePullActivity extends BaseFragmentActivity implements LiveStatusCallback,PlaybackCallback,LiveRoomCallback {

    /**
     * Read from the "roomId" extra and also used as the payload of the share, enter and exit
     * statistics events; it stays null when the activity was started through startPullEnd, which
     * never puts that extra.
     */
    private String roomId;
    private String webType;
    private String headerUrl; // 头像地址
    private String nickName; // 昵称
    /**
     * Falls back to 0 when the "is_follow" extra is absent, and is copied unchanged into the end
     * fragment's arguments.
     */
    private int isFollow; // 是否关注
    private String hisUid;
    /**
     * Obtained in initViews, while its listener is only built in initEvents, which is why onResume
     * and onPause check both for null before touching audio focus.
     */
    AudioManager audioManager;
    AudioManager.OnAudioFocusChangeListener audioFocusListener;

    @Override
    public void initViews() {
        // The layout must contain fl_live_push_container, because every fragment this activity
        // adds or replaces goes into that view.
        setContentView(R.layout.act_live_push);
        // The receiver registered here is unregistered in onDestroy, so each successful
        // registration is paired with one removal.
        registerLoginReceiver();
        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void initEvents() {
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras may be missing: a null webType falls through to the stream branch, and a
            // missing roomId then leaves the container empty.
            roomId = intent.getStringExtra("roomId");
            webType = intent.getStringExtra("toWebType");
            if(TextUtils.equals("pullEnd", webType)){
                // 需要头像和昵称
                headerUrl = intent.getStringExtra("headerUrl");
                nickName = intent.getStringExtra("nickName");
                // The anchor details are only read for the "pullEnd" type, so on the stream path
                // they stay null and isFollow stays 0.
                hisUid = intent.getStringExtra("his_uid");
                isFollow = intent.getIntExtra("is_follow", 0);
            }
        }

        if(TextUtils.equals("pullEnd", webType)){
            // 加载收礼页面
            LivePullEndFragment pullEndFragment = new LivePullEndFragment();
            Bundle bundle = new Bundle();
            bundle.putString("headerUrl", headerUrl);
            bundle.putString("nickName", nickName);
            bundle.putInt("is_follow", isFollow);
            bundle.putString("his_uid", hisUid);
            pullEndFragment.setArguments(bundle);
            // The end fragment is added without a tag, so the "pullWeb" lookups elsewhere never
            // find it; commitAllowingStateLoss lets the add go through even after state has been
            // saved, at the risk of losing it on restore.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_live_push_container, pullEndFragment).commitAllowingStateLoss();
        }else{
            // 加载拉流页面
            if(!TextUtils.isEmpty(roomId)){
                // The event carries the room id with "|1" appended, so room "88" is reported as
                // "88|1"; LivePushActivity uses "|2" for its own event.
                StatisticsReporter.queueEvent("", "", roomId+"|1");
                LivePullerFragment pullerFragment = new LivePullerFragment();
                Bundle bundle = new Bundle();
                bundle.putString("roomId",roomId);
                pullerFragment.setArguments(bundle);
                // The "pullWeb" tag must match the four findFragmentByTag calls below; renaming it
                // in one place silently disables login rejoining, the input dialog and follow
                // updates.
                getSupportFragmentManager().beginTransaction().add(R.id.fl_live_push_container,pullerFragment,"pullWeb")
                        .commitAllowingStateLoss();
            }
        }

        // The listener only logs focus changes; losing focus neither pauses nor mutes playback.
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                Logger2.info("testLive", "onAudioFocusChange : " + focusChange);
            }
        };
    }

    /**
     * 主播离开啦
     */
    @Override
    public void onGiftReceived(String headerUrl, String nickName, int isFollow, String hisUid) {
        // Builds the same end fragment as the "pullEnd" start path, but uses replace, which
        // removes the tagged stream fragment so later "pullWeb" lookups return null.
        LivePullEndFragment pullEndFragment = new LivePullEndFragment();
        Bundle bundle = new Bundle();
        bundle.putString("headerUrl", headerUrl);
        bundle.putString("nickName", nickName);
        bundle.putInt("is_follow", isFollow);
        bundle.putString("his_uid", hisUid);
        pullEndFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_live_push_container, pullEndFragment).commitAllowingStateLoss();
    }

    @Override
    public void onUserLeft(String imgUrl, String imgUrl2, String title, String url) {
        // The outcome of the dialog arrives in shareListener, and onActivityResult must forward
        // results to the share SDK for those callbacks to fire.
        ShareUtils.showShareDialog(this, "1", "1",R.mipmap.ic_launcher,imgUrl,imgUrl2,title,url,shareListener,false);
    }

    @Override
    public void onAction(ActionCallback actionCallback) {

    }

    @Override
    public void onImageUpdated(Boolean isBlur, String imgUrl, SoftReference<ImageView> imageView, int placeHolder) {
        // The view is held through a SoftReference, so it may already be cleared, and then nothing
        // is loaded; isBlur is unboxed and must not be null.
        if(imageView.get() != null) {
            if (isBlur) {
                ImageLoader.displayBlurImage(imgUrl, imageView.get(), placeHolder);
            } else {
                ImageLoader.displayImageWithPlaceholder(imgUrl, imageView.get(), placeHolder);
            }
        }
    }

    @Override
    public void onMessage(String hisUid) {
        TruckFriendUtils.openUserProfile(this,hisUid);
    }

    @Override
    public void onFinish() {
        // Opens the login screen without finishing this activity, so the user returns to the room
        // afterwards.
        LoginNavigator.openLoginMain(this,"");
    }

    @Override
    public void onUserJoined(String anchorId, String anchorName, String liveTitle, String liveNotice, String anchorHeader) {
        // Finishing right after launching keeps this activity off the back stack, so back from
        // playback does not return to the live room.
        LivePlayBackActivity.launch(this, anchorId, anchorName, liveTitle, liveNotice, anchorHeader);
        finish();
    }

    /**
     * Acts only on the "personal_login" action and asks the stream fragment to rejoin its comment
     * room; with the end screen shown it does nothing.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "personal_login".equals(intent.getAction())) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("pullWeb");
                if(fragment != null && fragment instanceof LivePullerFragment) {
                    ((LivePullerFragment)fragment).rejoinCommentRoom();
                }
            }
        }
    };

    private void registerLoginReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("personal_login");
        registerReceiver(loginReceiver, intentFilter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Puts only roomId, so webType stays null and initEvents chooses the stream fragment.
     */
    public static void startWithRoomId(Context context, String roomId) {
        Intent intent = new Intent(context,LivePullActivity.class);
        intent.putExtra("roomId", roomId);
        context.startActivity(intent);
    }

    /**
     *
     * @param con
     * @param webType //pullEnd 拉去收礼界面，其他值为直播拉流界面
     * @param headerUrl
     * @param nickName
     * @param isFollow
     * @param hisUid
     */
    public static void startPullEnd(Context con, String webType, String headerUrl ,String nickName, int isFollow, String hisUid) {
        // No roomId is put here, so this instance's share, enter and exit events pass a null room
        // id.
        Intent intent = new Intent(con,LivePullActivity.class);
        intent.putExtra("toWebType", webType);
        intent.putExtra("headerUrl", headerUrl);
        intent.putExtra("nickName", nickName);
        intent.putExtra("is_follow", isFollow);
        intent.putExtra("his_uid", hisUid);
        con.startActivity(intent);
    }

    @Override
    public void onPause2() {
        // Opens the login screen, the same as onFinish, and leaves this activity running.
        LoginNavigator.openLoginMain(this,"");
    }

    @Override
    public void onResume2() {
        // If the account is bound, the stream fragment, when present, opens its input dialog;
        // otherwise the bind screen is opened, and nothing else happens here.
        WeixinBindChecker.checkBindWeixin(this, new WeixinBindChecker.BindResultCallback() {
            @Override
            public void onResult(boolean isBind) {
                if(isBind){
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("pullWeb");
                    if(fragment != null && fragment instanceof LivePullerFragment) {
                        ((LivePullerFragment)fragment).showInputDialog();
                    }
                }else{
                    startActivity(new Intent(LivePullActivity.this, BindWeixinActivity.class));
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
            // Only a successful share records the room event and triggers the daily share prompt;
            // errors and cancels just show a toast.
            StatisticsReporter.queueEvent("","",roomId);
            DailyShareHelper.promptDailyShare(LivePullActivity.this);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShortToast(LivePullActivity.this, getResources().getString(R.string.share_failed));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShortToast(LivePullActivity.this, getResources().getString(R.string.share_cancel));
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(loginReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; swallowing it lets destruction finish normally.
            try {
                unregisterReceiver(loginReceiver);
            } catch(IllegalArgumentException e) {

            }
        }
    }

    @Override
    public void onEvent(int type,Object... data) {
        // Any other event type is ignored.
        switch (type) {
            case 4153: // 关注成功
                setMuted(true);
                break;
            case 4160: // 取消关注
                setMuted(false);
                break;
            case 12293: // 登录成功
                resumePlayer();
                break;
        }
    }

    /**
     * 设置，取消关注
     * @param isFollow true 表示要关注
     */
    public void setMuted(boolean isFollow){
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("pullWeb");
        if(fragment != null && fragment instanceof LivePullerFragment) {
            ((LivePullerFragment)fragment).updateFollowButton(isFollow);
        }
    }

    /**
     * 登录成功，刷新状态
     */
    public void resumePlayer(){
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("pullWeb");
        if(fragment != null && fragment instanceof LivePullerFragment) {
            ((LivePullerFragment)fragment).refreshFollowState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(audioManager != null && audioFocusListener != null){
            // Requested on every resume for the music stream with a full gain, and paired with the
            // abandon call in onPause, so focus is held only while the activity is in the
            // foreground.
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(audioManager != null & audioFocusListener != null){
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    @Override
    public void onEnter() {
        // onEnter and onExit queue the same payload, the bare room id with no suffix, so the two
        // events can't be told apart by payload.
        StatisticsReporter.queueEvent("","",roomId);
    }

    @Override
    public void onExit() {
        StatisticsReporter.queueEvent("","",roomId);
    }
}
