/*
 * Shows a LiveTrailerFragment for a room and routes to the push, pull or playback screens from
 * that fragment's callbacks. Starting a broadcast goes through a permission check:
 * onLiveInfoLoaded stores the LiveInfo in pendingLive, then launches it at once when every
 * permission is held, or from onRequestPermissionsResult once all requested ones are granted,
 * closing the trailer after the launch. onFollowChecked picks a destination from a status string.
 * onEvent passes follow and login events to the fragment only while it is visible.
 */
package com.dramevik.bbs.live;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.widget.ImageView;

import com.common.ui.BaseFragmentActivity;
import com.common.util.ImageLoader;
import com.common.util.StatisticsReporter;
import com.velvavo.lib.base.BaseApplication;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.DailyShareHelper;
import com.dramevik.bbs.utils.ShareUtils;
import com.dramevik.live.callback.LiveInfoCallback;
import com.dramevik.live.model.LiveInfo;
import com.dramevik.live.trailer.LiveTrailerFragment;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class LiveTrailerActivity extends BaseFragmentActivity implements LiveInfoCallback {

    /**
     * Created in initEvents and cleared in onDestroy; onEvent checks for null and visibility
     * before using it.
     */
    private LiveTrailerFragment trailerFragment;
    /**
     * Holds the LiveInfo between a permission request and its result, and is cleared as soon as
     * the push screen is launched.
     */
    private LiveInfo pendingLive = null;
    /**
     * Read from the "roomId" extra and used only as the payload of the share statistics event.
     */
    private String roomId = null;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_live_trailer);
    }

    @Override
    public void initEvents() {
        trailerFragment = new LiveTrailerFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_live_trailer_container, trailerFragment)
                .commitAllowingStateLoss();
        // The extra is read only for statistics; the trailer fragment is added without any
        // arguments.
        roomId = getIntent().getStringExtra("roomId");
    }

    @Override
    public void onCommentSent(String url, String content, String imageUrl, String typeUrl) {
        ShareUtils.showShareDialog(this, "1", "1", R.mipmap.ic_launcher, url, content, imageUrl, typeUrl,shareListener,false);
    }

    @Override
    public void onLiveInfoLoaded(LiveInfo liveInfo) {
        this.pendingLive = liveInfo;
        // When checkPermissions returns false, a request is in flight and the launch waits for
        // onRequestPermissionsResult with the same pendingLive.
        if(checkPermissions()) {
            LivePushActivity.start(LiveTrailerActivity.this, pendingLive);
            pendingLive = null;
            finish();
        }
    }

    @Override
    public void onLiveInfoUpdated(LiveInfo liveInfo) {
        // Opens the push activity directly on its end screen; this method does not finish the
        // trailer itself, though the "4" branch of onFollowChecked does.
        LivePushActivity.startWithFlag(LiveTrailerActivity.this, liveInfo, true);
    }

    @Override
    public void onError(String roomId) {
        // Opens the viewer screen for the given room and leaves the trailer open behind it.
        LivePullActivity.startWithRoomId(LiveTrailerActivity.this, roomId);
    }


    @Override
    public void onAvatarLoaded(Boolean isBlur, String imgUrl, SoftReference<ImageView> avatarView, int def) {
        if(avatarView.get() != null) {
            // Blur takes priority over the placeholder choice; without blur, -1 loads with no
            // placeholder and any other value is used as the placeholder resource.
            if(isBlur) {
                ImageLoader.displayBlurImage(imgUrl, avatarView.get(), def);
            }else if(def == -1){
                ImageLoader.displayImage(imgUrl, avatarView.get());
            }else {
                ImageLoader.displayPlaceholderImage(imgUrl, avatarView.get(), def);
            }
        }
    }

    @Override
    public void onStatusChanged(String userId) {
        TruckFriendUtils.openUserProfile(this, userId);
    }

    @Override
    public void onRelease() {
        LoginNavigator.openLoginMain(this, "");
    }

    @Override
    public Boolean onFollowChecked(String statusType, Boolean isFollowed, LiveInfo liveInfo) {
        // Returns true only for "3", "4" and "5", each of which opens another screen and finishes
        // the trailer; "2" and any other string leave the trailer open and return false.
        // statusType must be non-null, since a switch on a null String throws
        // NullPointerException.
        boolean handled = false;
        switch (statusType) {
            case "2":
                break;
            case "3":
                LivePullActivity.startWithRoomId(this, liveInfo.getRoomId());
                handled = true;
                finish();
                break;
            case "4":
                // isFollowed is unboxed, so it must not be null; when followed, the push end
                // screen opens, otherwise the viewer end screen opens with the anchor's avatar,
                // nickname, follow flag and id.
                if (isFollowed) {
                    onLiveInfoUpdated(liveInfo);
                } else {
                    LivePullActivity.startPullEnd(this, "pullEnd", liveInfo.getAvatar(),
                            liveInfo.getNickName(), liveInfo.getIsFollowed(), liveInfo.getAnchorId());
                }
                handled = true;
                finish();
                break;

            case "5":
                // The playback screen gets title, notice, cover, share URL and playback URL taken
                // from the LiveInfo.
                LivePlayBackActivity.launch(LiveTrailerActivity.this, liveInfo.getLiveTitle(), liveInfo.getLiveNotice(),
                        liveInfo.getRoomCover(), liveInfo.getShareUrl(), liveInfo.getPlayBackUrl());
                handled = true;
                finish();
                break;
        }
        return handled;
    }

    /**
     * The room id ends up only in the share statistics event, since initEvents passes nothing to
     * the fragment.
     */
    public static void startWithRoomId(Context context, @NonNull String roomId) {
        Intent intent = new Intent(context, LiveTrailerActivity.class);
        intent.putExtra("roomId", roomId);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the reference means onEvent callbacks arriving after destruction hit the null
        // check and do nothing.
        trailerFragment = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            DailyShareHelper.promptDailyShare(LiveTrailerActivity.this);
            StatisticsReporter.queueEvent("","",roomId);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShortToast(LiveTrailerActivity.this, getResources().getString(R.string.share_failed));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShortToast(LiveTrailerActivity.this, getResources().getString(R.string.share_cancel));
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            // 100 is the request code passed by checkPermissions; other codes are ignored.
            case 100:
                // An empty result, as when the request is interrupted, keeps pendingLive and
                // launches nothing.
                if(grantResults.length == 0) {
                    return;
                }
                for(int ret : grantResults) {
                    // One denied permission is enough to show a toast and stop, leaving
                    // pendingLive set; the next onLiveInfoLoaded overwrites it and checks again.
                    if(ret != PackageManager.PERMISSION_GRANTED) {
                        ToastUtils.showShortToast(BaseApplication.getInstance(), "");
                        return;
                    }
                }
                if(pendingLive != null) {
                    LivePushActivity.start(LiveTrailerActivity.this, pendingLive);
                    pendingLive = null;
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private boolean checkPermissions() {
        // Below API 23 permissions are granted at install time, so the check passes at once.
        if(Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<>();
            // Only missing permissions are collected; if camera and audio are missing, just those
            // two are requested.
            if(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if(ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if(ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if(permissions.size() != 0) {
                // Returns false so the caller defers the launch; the result comes back under
                // request code 100.
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 100);
                return false;
            }

        }
        return true;
    }

    @Override
    public void onEvent(int type,Object... data) {
        switch (type) {
            case 4153: // 关注成功
                // Follow changes only reach the fragment while it is visible; changes made while
                // it is hidden are not replayed later.
                if(trailerFragment != null && trailerFragment.isVisible()) {
                    trailerFragment.updateFollowButton(true);
                }
                break;
            case 4160: // 取消关注
                if(trailerFragment != null && trailerFragment.isVisible()) {
                    trailerFragment.updateFollowButton(false);
                }
                break;
            case 12293: // 登录成功
                Logger2.info("testLive","LOGIN_SUCCESS");
                if(trailerFragment != null && trailerFragment.isVisible()) {
                    // After login the fragment reloads its live info, which may lead to
                    // onLiveInfoLoaded or onFollowChecked again.
                    trailerFragment.loadLiveInfo();
                }
                break;
        }
    }
}
