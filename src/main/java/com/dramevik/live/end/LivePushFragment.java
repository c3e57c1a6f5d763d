/*
 * Runs the broadcaster's side of a live room: it streams the camera through TXLivePusher to the
 * push URL carried in the activity's "liveInfo" extra, and shows audience count, likes, elapsed
 * time and chat comments over the preview. onViewCreated builds everything in a fixed order and
 * starts the stream; onResume, onStop, onVisibilityChanged and the phone-call listener pause and
 * resume it; onDestroy and the end-live dialog tear it down. Push events drive the duration timer
 * and error prompts, and the comment socket drives the counters and the comment list. The host
 * activity supplies sharing, closing, login and error handling through the callback interfaces
 * checked in onAttach.
 */
package com.dramevik.live.end;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.velvavo.lib.base.BaseApplication;
import com.velvavo.lib.utils.ToastUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.view.dialog.DoubleOperationDialog;
import com.velvavo.lib.view.dialog.listener.DoubleOperationListener;
import com.dramevik.live.R;
import com.dramevik.live.callback.ActionCallback;
import com.dramevik.live.callback.LiveRoomStateCallback;
import com.dramevik.live.callback.LiveStatusCallback;
import com.dramevik.live.callback.PlaybackCallback;
import com.dramevik.live.comment.commentlayout.CommentLayout;
import com.dramevik.live.comment.commentlayout.CommentListener;
import com.dramevik.live.comment.commentlayout.CommentRecord;
import com.dramevik.live.comment.manager.CommentSocketClient;
import com.dramevik.live.model.LiveInfo;
import com.dramevik.live.views.CommentDialog;
import com.dramevik.live.views.DivergeView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * A Fragment that acts as its own click listener and as the pusher's event listener, so onClick
 * and onPushEvent below receive all button taps and stream events.
 */
public class LivePushFragment extends Fragment implements View.OnClickListener, ITXLivePushListener {
    private CommentDialog inputDialog;
    private int counter;
    private TXCloudVideoView videoView;
    private TXLivePusher pusher;

    private ProgressDialog progressDialog;

    private ImageView switchCameraView;
    private ImageView beautyView;
    private TextView audienceNumView;

    private TextView praiseCountView;
    private DivergeView praiseView;
    private TextView durationView;
    private TextView themeView;

    /**
     * Holds at most one end-live confirmation; showEndLiveDialog cancels and replaces any earlier
     * one.
     */
    private DoubleOperationDialog endLiveDialog = null;
    private int smoothValue = 0;
    private int whitenValue = 3;
    private int ruddyValue = 3;
    private int sharpenValue = 2;
    /**
     * Row 0 is the filter applied when streaming starts and on alternate beauty taps, giving {0,
     * 3, 3, 2} from the fields above. Row 1 is {1, 0, 0, 0}. The ints are copied in when the array
     * is built, so changing smoothValue and the others later does not change the rows.
     */
    private int[][] beautyParams = new int[][]{{smoothValue, whitenValue, ruddyValue, sharpenValue},
            {1, 0, 0, 0}};

    private Call httpCall = null;

    private TXLivePushConfig pushConfig;
    private Bitmap logoBitmap;
    private boolean started = false;
    /**
     * Five heart images, decoded from application resources when the fragment is constructed;
     * praiseIndex selects one per animation through the provider set in initPraiseView.
     */
    private Bitmap[] heartBitmaps = new Bitmap[]{
            BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.mipmap.ic_dianzan_hongxin), BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.mipmap.ic_dianzan_huangxin),
            BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.mipmap.ic_dianzan_lanxin), BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.mipmap.ic_dianzan_lvxin),
            BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.mipmap.ic_dianzan_zixin)};

    private PhoneStateListener phoneListener = null;
    private RotationObserver rotationObserver;
    /**
     * Next index into heartBitmaps, wrapped to 0 by sendPraiseHeart once it reaches the array
     * length.
     */
    private int praiseIndex = 0;
    private CommentLayout commentLayout;
    private String text;
    private boolean flag;
    private CommentSocketClient commentManager;

    private LiveRoomStateCallback pushCallback;
    private PlaybackCallback loginCallback;
    private LiveStatusCallback liveCallback;
    /**
     * Stays null unless the launching intent carries a LiveInfo, and in that case none of the init
     * steps run.
     */
    private LiveInfo liveInfo = null;
    /**
     * One Timer and one TimerTask are shared for the fragment's lifetime; durationStarted keeps
     * the task from being scheduled twice.
     */
    private Timer durationTimer = new Timer();
    private Boolean durationStarted = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LiveRoomStateCallback) {
            pushCallback = (LiveRoomStateCallback) context;
        } else {
            throw new IllegalArgumentException("Live Pusher must implements LivePushCallback");
        }

        if (context instanceof PlaybackCallback) {
            loginCallback = (PlaybackCallback) context;
        } else {
            throw new IllegalArgumentException("Live Pusher must implements LiveLoginCallback");
        }

        if (context instanceof LiveStatusCallback) {
            liveCallback = (LiveStatusCallback) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_live_pusher, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. The pusher must exist before registerListeners hands it to the call
        // listener. The buttons and video view must exist before startPushStream reads the camera
        // tag and uses videoView. commentLayout must exist before the socket listener starts
        // adding comments to it.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getSerializableExtra("liveInfo") instanceof LiveInfo) {
            liveInfo = (LiveInfo) getActivity().getIntent().getSerializableExtra("liveInfo");
            initPusher();
            initButtons();
            registerListeners();
            initVideoView();
            initPraiseView();
            initCommentLayout();
            initCommentManager();
            startPushStream();
            showLiveInfo();
        } else {
            Logger2.error("Live Push must pass through live info");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumePush();
    }

    @Override
    public void onStop() {
        super.onStop();
        pausePush();
    }

    /**
     * The pusher is resumed only if it is still pushing, so calling this before a stream has
     * started or after it has stopped does nothing to the pusher.
     */
    private void resumePush() {
        if (videoView != null) {
            videoView.onResume();
        }
        if (pusher != null && pusher.isPushing()) {
            pusher.resumePusher();
            pusher.resumeBGM();
        }
    }

    private void pausePush() {
        if (videoView != null) {
            videoView.onPause();
        }
        if (pusher != null && pusher.isPushing()) {
            pusher.pausePusher();
            pusher.pauseBGM();
        }
    }

    public void requestEndLive() {
        showEndLiveDialog();
    }

    /**
     * Each step is null-guarded because onViewCreated skips all initialisation when no LiveInfo is
     * passed. unregisterListeners is gated on rotationObserver because that field is set only by
     * registerListeners.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pusher != null) {
            stopPush();
        }
        if (videoView != null) {
            videoView.onDestroy();
        }
        if (rotationObserver != null) {
            unregisterListeners();
        }
        dismissInputDialog();
        releaseCommentManager();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * If the fragment has no context yet, pusher and pushConfig stay null, and later callers
     * either check them or assume onViewCreated succeeded.
     */
    private void initPusher() {
        if (getContext() != null) {
            // init pusher
            pusher = new TXLivePusher(getContext());
            pushConfig = new TXLivePushConfig();
            pusher.setConfig(pushConfig);
            logoBitmap = loadScaledBitmap(getResources(), R.mipmap.ic_launcher);
        }
    }

    private void initButtons() {
        if (getView() != null) {
            getView().findViewById(R.id.iv_close).setOnClickListener(this);
            switchCameraView = getView().findViewById(R.id.iv_switch_camera);
            switchCameraView.setOnClickListener(this);

            beautyView = getView().findViewById(R.id.iv_beauty);
            beautyView.setOnClickListener(this);
            getView().findViewById(R.id.iv_share).setOnClickListener(this);
            audienceNumView = getView().findViewById(R.id.tv_audience_num);
            durationView = getView().findViewById(R.id.tv_duration);
            themeView = getView().findViewById(R.id.tv_theme);
        }
    }

    private void initVideoView() {
        if (getView() != null) {
            videoView = getView().findViewById(R.id.pusher_tx_cloud_view);
        }
    }

    private void initPraiseView() {
        if (getView() != null) {
            praiseCountView = getView().findViewById(R.id.tv_praise);
            praiseView = getView().findViewById(R.id.divergeView_praise);
            praiseCountView.setOnClickListener(this);
            // Deferred with post so the view has been measured. The hearts' end point is then the
            // top centre of the diverge view, for example x = 300 for a 600-pixel-wide view.
            praiseView.post(new Runnable() {
                @Override
                public void run() {
                    praiseView.setEndPoint(new PointF(praiseView.getMeasuredWidth() / 2, 0));
                    praiseView.setDivergeViewProvider(new DivergeView.DivergeViewProvider() {
                        @Override
                        public Bitmap getBitmap(Object key) {
                            // The key is the Integer praiseIndex passed to startDiverge, always
                            // below heartBitmaps.length after the wrap in sendPraiseHeart.
                            return heartBitmaps.length == 0 ? null : heartBitmaps[(Integer) key];
                        }
                    });
                }
            });
        }
    }

    private void showLiveInfo() {
        // The elapsed seconds are kept in durationView's tag; durationTask reads and increments
        // that tag each second.
        audienceNumView.setText("0");
        durationView.setText(formatDuration(0));
        durationView.setTag(0);
        themeView.setText(liveInfo.getLiveTitle());
    }

    /**
     * Resets the counter to 0 on every call, but schedules the task only the first time: after a 1
     * s delay, then every 1 s.
     */
    private void startDurationTimer() {
        durationView.setTag(0);
        if (!durationStarted) {
            durationTimer.schedule(durationTask, 1000, 1000);
            durationStarted = true;
        }
    }

    /**
     * Splits seconds into zero-padded hours, minutes and seconds. For example, 3725 becomes 1 h, a
     * remainder of 125, then 2 min and 5 s, giving "01:02:05". Values of 24 hours (86400) or more
     * return the initial empty string.
     */
    private String formatDuration(int duration) {
        String time = "";
        if (duration >= 24 * 3600) {
            return time;
        }

        int hour = duration / 3600;
        duration %= 3600;
        int min = duration / 60;
        int secs = duration % 60;

        time = (hour < 10) ? "0" + hour : String.valueOf(hour);
        time += (min < 10) ? ":0" + min : ":" + min;
        time += (secs < 10) ? ":0" + secs : ":" + secs;

        return time;
    }

    private final Handler uiHandler = new Handler();
    /**
     * Runs on the Timer's own thread, so each tick posts its view update to uiHandler instead of
     * touching durationView directly. If the tag is not an Integer the tick is skipped.
     */
    private TimerTask durationTask = new TimerTask() {
        @Override
        public void run() {
            synchronized (uiHandler) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Object tag = durationView.getTag();
                        if (tag instanceof Integer) {
                            int duration = (int) tag;
                            duration++;
                            durationView.setText(formatDuration(duration));
                            durationView.setTag(duration);
                        }
                    }
                });
            }
        }
    };

    /**
     * The socket connects with the room id before the listener is set. Its callbacks update the
     * praise and audience counters and append comments to commentLayout, which initCommentLayout
     * must already have set.
     */
    private void initCommentManager() {
        commentManager = new CommentSocketClient("live");
        commentManager.connect(liveInfo.getRoomId(), "live");
        commentManager.setCommentListener(new CommentListener() {
            @Override
            public void onZanStatus(boolean succeed) {
            }

            @Override
            public void onZanCount(int zanCount) {
                sendPraiseHeart();
                // Every count update also fires one heart animation. The shown number is capped,
                // so 100000 displays as "99999+".
                praiseCountView.setText(zanCount > 99999 ? "99999+" : String.valueOf(zanCount));
            }

            @Override
            public void onOnlineNumber(int number) {
                audienceNumView.setText(number > 99999 ? "99999+" : String.valueOf(number));
            }

            @Override
            public void onRecordReceived(CommentRecord commentRecord) {
                // A record is flagged as the anchor's when its uid equals the room's anchor id.
                commentRecord.setAnchor(TextUtils.equals(commentRecord.getUid(), liveInfo.getAnchorId()));
                commentLayout.addComment(commentRecord);
            }

            @Override
            public void onSystemRecord(CommentRecord commentRecord) {
                commentLayout.addComment(commentRecord);
            }
        });
    }

    private void releaseCommentManager() {
        if (commentManager != null) {
            commentManager.closeConnection();
        }
    }

    /**
     * Reconnects to the same room with the same "live" argument used at start-up; it does nothing
     * if the socket was never created.
     */
    public void reconnectComments() {
        if (commentManager != null) {
            commentManager.connect(liveInfo.getRoomId(), "live");
        }
    }

    private void initCommentLayout() {
        commentLayout = getView().findViewById(R.id.cl_comment);
        // A tap on the comment area goes three ways. With no stored uid it calls
        // loginCallback.onPause2. With a uid whose bind flag is set it opens the input dialog.
        // Otherwise it calls loginCallback.onResume2.
        commentLayout.setCommentListener(new CommentLayout.OnCommentClickListener() {
            @Override
            public void onClick() {
                if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
                    if (loginCallback != null) {
                        loginCallback.onPause2();
                    }
                } else {
                    if (PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())) {
                        showInputDialog();
                    } else {
                        if (loginCallback != null) {
                            loginCallback.onResume2();
                        }
                    }
                }
            }
        });
    }

    public void showInputDialog() {
        // A new dialog is built on every call and replaces the inputDialog reference. Input is
        // limited to 200 characters.
        inputDialog = new CommentDialog(getContext(), R.style.transparentFrameWindowStyle);
        inputDialog.show();
        inputDialog.setHint("");
        inputDialog.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        inputDialog.setOnSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The optional status callback is notified first; then the text is sent with the
                // room id and stored uid, and the dialog is dismissed.
                if (liveCallback != null) {
                    liveCallback.onEnter();
                }
                commentManager.sendComment(liveInfo.getRoomId(), inputDialog.getInputText(), PreferenceUtils.getUidDefault());
                dismissInputDialog();
            }
        });
    }

    private void dismissInputDialog() {
        if (inputDialog != null) {
            inputDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_switch_camera) {
            // The tag cycles so that a null tag becomes false, false becomes true, true becomes
            // false, and any non-Boolean value becomes true. startPushStream reads this tag to
            // choose the initial camera.
            if (view.getTag() != null && (!(view.getTag() instanceof Boolean) || !(Boolean) view.getTag())) {
                view.setTag(true);
            } else {
                view.setTag(false);
            }
            pusher.switchCamera();
        } else if (id == R.id.iv_close) {
            showEndLiveDialog();
        } else if (id == R.id.iv_beauty) {
            // Same toggle as the camera button. The first tap (null tag) goes to the false branch
            // and applies row 1; the next tap applies row 0, the filter that was already set when
            // streaming started.
            if (view.getTag() != null && (!(view.getTag() instanceof Boolean) || !(Boolean) view.getTag())) {
                view.setTag(true);
                ((ImageView) view).setImageResource(R.mipmap.ic_zhibojian_meihua_kai);
                pusher.setBeautyFilter(beautyParams[0][0], beautyParams[0][1],
                        beautyParams[0][2], beautyParams[0][3]);
            } else {
                view.setTag(false);
                ((ImageView) view).setImageResource(R.mipmap.ic_zhibojian_meihua);
                pusher.setBeautyFilter(beautyParams[1][0], beautyParams[1][1],
                        beautyParams[1][2], beautyParams[1][3]);
            }
        } else if (id == R.id.tv_praise) {
        } else if (id == R.id.iv_share) {
            // Shares the room's title, notice, share URL and cover through the host.
            if (pushCallback != null) {
                pushCallback.share(liveInfo.getLiveTitle(), liveInfo.getLiveNotice(), liveInfo.getShareUrl(), liveInfo.getRoomCover());
            }
        }
    }

    private void showEndLiveDialog() {
        // Cancels and drops any previous dialog first, so repeated taps never stack confirmations.
        if (endLiveDialog != null) {
            if (endLiveDialog.isShowing()) {
                endLiveDialog.cancel();
            }
            endLiveDialog = null;
        }
        endLiveDialog = new DoubleOperationDialog.Builder(getContext(), R.style.GlobalDialogStyle)
                .setTitle(getResources().getString(R.string.tips))
                .setContent(getResources().getString(R.string.is_end_live))
                .setGravity(1)
                .setDisagreeText(getResources().getString(R.string.cancel))
                .setAgreeText(getResources().getString(R.string.confirm))
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .setListener(new DoubleOperationListener() {

                    @Override
                    public void onAgree(Dialog display) {
                        // Confirming closes the dialog, stops the stream if it is still pushing,
                        // and then lets the host close the room.
                        display.cancel();
                        if (pusher != null && pusher.isPushing()) {
                            stopPush();
                        }
                        if (pushCallback != null) {
                            pushCallback.onClosed();
                        }
                    }

                    @Override
                    public void onCancel(Dialog display) {
                        display.cancel();
                    }

                    @Override
                    public void onBack(Dialog display) {
                    }
                }).create();
        endLiveDialog.show();
    }

    /**
     * 显示点赞动画.
     */
    private void sendPraiseHeart() {
        // With five bitmaps the index runs 0, 1, 2, 3, 4 and is reset to 0 before the sixth
        // animation.
        if (praiseIndex == heartBitmaps.length) {
            praiseIndex = 0;
        }
        praiseView.startDiverge(praiseIndex);
        praiseIndex++;
    }

    /**
     * 启动推流.
     *
     * @return true 启动推流成功
     */
    private boolean startPushStream() {
        boolean result = true;

        String strPushUrl = "";
        // An empty push URL takes the else branch, which returns false and shows a toast without
        // touching the pusher.
        if (!TextUtils.isEmpty(liveInfo.getPushUrl())) {
            strPushUrl = liveInfo.getPushUrl();
        }

        if (!TextUtils.isEmpty(strPushUrl) && strPushUrl.trim().toLowerCase().startsWith("")) {
            videoView.setVisibility(View.VISIBLE);
            // 设置推流回调
            pusher.setPushListener(this);
            // 后台推流时发送的暂停画面
            Bitmap bitmap = loadScaledBitmap(getResources(), R.mipmap.bg_jiazai_zhong);
            // The pause image is what the pusher sends while paused, for example during a phone
            // call or when the app is in the background. The two setPauseImg calls set the image
            // and then its timing values.
            pushConfig.setPauseImg(bitmap);
            pushConfig.setPauseImg(300, 5);
            // 设置暂停标志
            pushConfig.setPauseFlag(3);
            pusher.setVideoQuality(3, true, false);
            pusher.setBeautyFilter(beautyParams[0][0], beautyParams[0][1],
                    beautyParams[0][2], beautyParams[0][3]);
            pusher.setMute(false);
            pusher.setMirror(false);
            // 设置日志打印
            videoView.showLog(false);
            pushConfig.setWatermark(null, 0.02f, 0.05f, 0.2f);
            pushConfig.setTouchFocus(false);
            pushConfig.setEnableZoom(false);
            pushConfig.enableAudioEarMonitoring(true);
            pushConfig.enablePureAudioPush(false);

            // Applies all the config edits above before the preview starts; later edits (see event
            // 1103) need another setConfig call.
            pusher.setConfig(pushConfig);
            pusher.startCameraPreview(videoView);
            // Switches camera only when the camera button's tag is Boolean false. A fresh view has
            // a null tag, so the pusher's default camera is kept.
            if (switchCameraView != null && switchCameraView.getTag() instanceof Boolean && switchCameraView.getTag() != null && !((Boolean) switchCameraView.getTag())) {
                pusher.switchCamera();
            }
            int ret = pusher.startPusher(strPushUrl.trim());
            // A return of -5 marks failure and asks the host to show an error prompt. Its action
            // stops the stream if it is still pushing and finishes the activity.
            if (ret == -5) {
                result = false;
                if (pushCallback != null) {
                    pushCallback.onPushError(new ActionCallback() {
                        @Override
                        public void onAction() {
                            if (pusher.isPushing()) {
                                stopPush();
                            }
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    });
                }
            }
        } else {
            result = false;
            ToastUtils.showShortToast(getContext(), "");
        }
        return result;
    }

    /**
     * 停止推流.
     */
    private void stopPush() {
        // The listener is detached before stopPusher, so no push events arrive while the stream
        // shuts down. The duration timer is cancelled and its started flag cleared. Callers check
        // that the pusher exists.
        pusher.stopBGM();
        pusher.stopCameraPreview(true);
        pusher.setPushListener(null);
        pusher.stopPusher();
        videoView.setVisibility(View.GONE);
        // 清除暂停画面
        pushConfig.setPauseImg(null);
        durationTimer.cancel();
        durationStarted = false;
    }


    /***************************************推流状态变化通知******************************************/
    @Override
    public void onNetStatus(Bundle status) {
        // Network statistics are only logged, and only while the fragment is attached to an
        // activity.
        String log = formatNetStatus(status);
        if (getActivity() != null) {
            Logger2.debug(getActivity().getLocalClassName(), log);
        }
    }

    @Override
    public void onPushEvent(int event, Bundle bundle) {
        Logger2.debug("receive event: " + event + ", " + bundle.getString(""));
        // 推流开始
        if (event == 1002) {
            // Restarts the on-screen counter from 0 each time this event arrives.
            startDurationTimer();
        }
        // Any negative event shows a toast in addition to the handling chosen below, so the four
        // error codes both toast and prompt.
        if (event < 0) {
            ToastUtils.showShortToast(getContext(), bundle.getString(""));
        }

        if (event == -1307 || event == -1313 || event == -1301 || event == -1302) {
            // 推流出错时提示用户是否结束推流
            if (pushCallback != null) {
                // The host decides when to run this action; it stops the stream only if it is
                // still pushing, then closes the activity.
                pushCallback.onPushError(new ActionCallback() {
                    @Override
                    public void onAction() {
                        if (pusher.isPushing()) {
                            stopPush();
                        }
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
            }
        } else if (event == 1103) {
            // 硬件编码失败，切换为软件编码
            ToastUtils.showShortToast(getContext(), bundle.getString(""));
            // Hardware acceleration 0 is set on the shared config and reapplied with setConfig so
            // the running pusher picks it up.
            pushConfig.setHardwareAcceleration(0);
            pusher.setConfig(pushConfig);
        } else if (event == 1005) {
            if (getActivity() != null) {
                Logger2.debug(getActivity().getLocalClassName(), "change resolution to " + bundle.getInt("EVT_PARAM2") + ", bitrate to" + bundle.getInt("EVT_PARAM1"));
            }
        } else if (event == 1006) {
            if (getActivity() != null) {
                Logger2.debug(getActivity().getLocalClassName(), "change bitrate to" + bundle.getInt("EVT_PARAM1"));
            }
        } else if (event == 1101) {
            ToastUtils.showShortToast(getContext(), "当前网络环境较差");
        } else if (event == 1008) {
            // EVT_PARAM1 equal to 1 is logged as hardware encoding being on; any other value is
            // logged as off.
            int result = bundle.getInt("EVT_PARAM1");
            boolean isHardEncode = result == 1;
            if (getActivity() != null) {
                Logger2.debug(getActivity().getLocalClassName(), "是否启动硬编：" + isHardEncode);
            }
        } else if (event == 1003) {
            // Turns the flash light off whenever event 1003 arrives.
            pusher.turnOnFlashLight(false);
        }
    }

    private String formatNetStatus(Bundle netStatus) {
        // Gathers readings from the status bundle as format arguments. Integer keys missing from
        // the bundle read as 0, and string keys read as null.
        return String.format("",
                "CPU:" + netStatus.getString("CPU_USAGE"),// CPU
                "RES:" + netStatus.getInt("VIDEO_WIDTH") + "*" + netStatus.getInt("VIDEO_HEIGHT"),// 分辨率
                "" + netStatus.getInt("NET_SPEED") + "",// 网络速度
                "" + netStatus.getInt("NET_JITTER"),// 网络抖动
                "FPS:" + netStatus.getInt("VIDEO_FPS"),// 视频帧率
                "" + netStatus.getInt("VIDEO_GOP") + "",// GOP
                "" + netStatus.getInt("AUDIO_BITRATE") + "",// 音频码率
                "" + netStatus.getInt("AUDIO_CACHE") + "|" + netStatus.getInt("VIDEO_CACHE"),// 音频队列大小
                "" + netStatus.getInt("AUDIO_DROP") + "|" + netStatus.getInt("VIDEO_DROP"),// 丢帧
                "" + netStatus.getInt("VIDEO_BITRATE") + "",// 视频码率
                "" + netStatus.getString("SERVER_IP"),// 服务器IP
                "AUDIO:" + netStatus.getString("AUDIO_PLAY_INFO")// 音频
        );
    }

    /**
     * 注册一些监听
     */
    private void registerListeners() {
        // 添加来电监听,以免打电话的时候不能自动暂停推流
        phoneListener = new CallStateListener(pusher);
        // The telephony listener is registered through the application context and needs a
        // matching LISTEN_NONE call in unregisterListeners to stop callbacks.
        if (getActivity() != null) {
            TelephonyManager tm = (TelephonyManager) getActivity().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        // 添加旋转屏幕监听
        rotationObserver = new RotationObserver(new Handler(Looper.getMainLooper()));
        rotationObserver.registerObserver();
    }

    //移除一些监听
    private void unregisterListeners() {
        if (getActivity() != null) {
            TelephonyManager tm = (TelephonyManager) getActivity().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // LISTEN_NONE stops call-state callbacks for this listener object, which is why the
            // same phoneListener instance must be passed here.
            tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        rotationObserver.unregisterObserver();
    }

    //按资源自身密度加载图片
    private Bitmap loadScaledBitmap(Resources res, int id) {
        // openRawResource fills value with the density of the resource variant that was picked.
        // Setting inTargetDensity to that same density makes decodeResource load the image at its
        // own size instead of scaling it to the screen density.
        TypedValue value = new TypedValue();
        res.openRawResource(id, value);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTargetDensity = value.density;
        Bitmap bitmap = BitmapFactory.decodeResource(res, id, options);
        return bitmap;
    }


    /**
     * 电话监听类.
     * <p/>
     * 当接到电话时，让推流暂停，挂断电话时，继续推流.
     */
    private static class CallStateListener extends PhoneStateListener {
        /**
         * Holds the pusher weakly so the system-held listener does not keep the pusher alive after
         * the fragment is gone; each callback checks for null.
         */
        WeakReference<TXLivePusher> pusherRef;

        public CallStateListener(TXLivePusher pusher) {
            pusherRef = new WeakReference<TXLivePusher>(pusher);
        }

        /**
         * 来电，通话，挂断监听时，暂停或恢复推流.
         *
         * @param state  挂断：0，来电：1，通话：2
         * @param number incoming call number
         */
        @Override
        public void onCallStateChanged(int state, String number) {
            super.onCallStateChanged(state, number);
            TXLivePusher pusher = pusherRef.get();
            // Ringing and off-hook both pause the stream, and idle resumes it. Idle resumes even
            // if no call paused the stream first.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE://挂断
                    if (null != pusher) {
                        pusher.resumePusher();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING://来电
                    if (null != pusher) {
                        pusher.pausePusher();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK://通话
                    if (null != pusher) {
                        pusher.pausePusher();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /*********************************************************横竖屏适配 ************************************************************/
    private class RotationObserver extends ContentObserver {
        ContentResolver resolver;

        public RotationObserver(Handler handler) {
            super(handler);
            if (getActivity() != null) {
                resolver = getActivity().getContentResolver();
            }
        }

        //自动旋转设置改变时会调用
        @Override
        public void onChange(boolean selfChange) {
            // Only the base behaviour runs, so a change to the auto-rotate setting currently has
            // no effect on the stream.
            super.onChange(selfChange);
        }

        public void registerObserver() {
            // notifyForDescendants is false, so only this exact settings URI triggers onChange.
            resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void unregisterObserver() {
            resolver.unregisterContentObserver(this);
        }
    }

    /**
     * The Boolean is unboxed here, so a null argument throws NullPointerException. Hiding pauses
     * the stream and shows a toast; showing resumes it.
     */
    public void onVisibilityChanged(Boolean visible) {
        if (!visible) {
            pausePush();
            ToastUtils.showShortToast(getContext(), "");
        } else {
            resumePush();
        }
    }
}
