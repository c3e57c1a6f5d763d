/*
 * Shows the waiting screen for a live room before the broadcast starts. It reads roomId from the
 * host activity's intent and fetches the room and anchor data over HTTP. It builds a LiveInfo from
 * that data and fills the views with it, including a countdown to the start time. It shows a
 * follow button or a start-push button depending on whether the viewer is the anchor. The host
 * activity must implement LiveInfoCallback, which receives image URLs with their target views,
 * share, head and start-push clicks, and can veto the display. A comment socket opened in
 * "waitLive" mode can close the screen for non-anchor viewers, and the countdown timer and socket
 * are released when the view is destroyed.
 */
package com.dramevik.live.trailer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.base.BaseApplication;
import com.velvavo.lib.callback.StringRequester;
import com.velvavo.lib.http.HttpRequests;
import com.velvavo.lib.http.response.HttpResponse2;
import com.velvavo.lib.utils.DensityUtils;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.live.R;
import com.dramevik.live.callback.LiveInfoCallback;
import com.dramevik.live.comment.commentlayout.CommentListener;
import com.dramevik.live.comment.commentlayout.CommentRecord;
import com.dramevik.live.comment.manager.CommentSocketClient;
import com.dramevik.live.model.LiveInfo;

import java.lang.ref.SoftReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveTrailerFragment extends Fragment implements View.OnClickListener {


    /**
     * Only one of countdownView and timeOutView is visible at a time; showLiveInfo and the timer's
     * onFinish each show one and hide the other.
     */
    private TextView countdownView = null;

    private TextView timeOutView = null;

    private ImageView headView = null;

    private ImageView containerView;

    private ImageView coverView = null;

    private TextView nickNameView = null;

    private TextView themeView = null;

    private TextView startTimeView;

    /**
     * The tag of focusView holds the current follow state as a Boolean, written by
     * updateFollowButton and read by onClick to choose between follow and unfollow.
     */
    public ImageView focusView = null;

    /**
     * Created only when the start time is more than 3 seconds ahead, so it can be null; every
     * cancel site checks for that.
     */
    private CountDownTimer countDownTimer;

    private Button startPushButton = null;

    private LiveInfoCallback callback;

    /**
     * Null until loadLiveInfo gets a response with status 0; the share and head clicks check for
     * null before using it.
     */
    private LiveInfo liveInfo = null;

    /**
     * Taken from the intent in onViewCreated and used for the room request, the socket connection
     * and the onError report.
     */
    private String roomId = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof LiveInfoCallback)) {
            throw new IllegalArgumentException("Live Trailer must implements LiveTrailerCallback");
        }
        callback = (LiveInfoCallback) context;
    }

    /**
     * Created in setupCommentListener only when showLiveInfo passes its guard; it is closed in
     * onDestroyView.
     */
    private CommentSocketClient commentManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_live_trailer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing or empty roomId throws before any view is bound or any request is sent.
        if (getActivity() == null ||
                getActivity().getIntent() == null ||
                TextUtils.isEmpty(getActivity().getIntent().getStringExtra("roomId"))) {
            throw new RuntimeException("Live Trailer must have roomId");
        }
        roomId = getActivity().getIntent().getStringExtra("roomId");
        // Views are bound before the request so that the response handler finds them.
        bindViews(view);
        loadLiveInfo();
    }


    /**
     * Routes the share, close, head, focus and start-push clicks to onClick. The focus button
     * starts disabled, so it cannot be clicked before the follow state is known.
     */
    private void bindViews(@NonNull View view) {
        view.findViewById(R.id.iv_share).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        headView = (ImageView) view.findViewById(R.id.iv_head);
        headView.setOnClickListener(this);
        nickNameView = (TextView) view.findViewById(R.id.tv_nike_name);
        containerView = (ImageView) view.findViewById(R.id.iv_container);
        coverView = (ImageView) view.findViewById(R.id.iv_cover);
        themeView = (TextView) view.findViewById(R.id.tv_theme);
        startTimeView = (TextView) view.findViewById(R.id.tv_start_time);
        focusView = (ImageView) view.findViewById(R.id.iv_focus);
        focusView.setOnClickListener(this);
        focusView.setEnabled(false);
        countdownView = (TextView) view.findViewById(R.id.tv_countdown);
        timeOutView = (TextView) view.findViewById(R.id.tv_time_out);
        startPushButton = (Button) view.findViewById(R.id.bt_start_push);
        startPushButton.setOnClickListener(this);
    }


    /**
     * Sends the room id and the stored uid with the access token. The post callback handles a
     * response body and the get callback handles a request failure. Status 0 builds a LiveInfo and
     * shows it, while any other status is only logged, with no toast. Any exception while parsing
     * or showing shows a network-error toast; this includes a missing data, room or user object,
     * since optJSONObject then yields null.
     */
    public void loadLiveInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("id", roomId);
        params.put("uid", PreferenceUtils.getUidDefault());
        HttpRequests.getWithAccessToken(null, "https://stream.example/live/get-anchor-room", params, new StringRequester() {
            @Override
            public void post(String url, String text, HttpResponse2 response) {
                try {
                    JSONObject json = new JSONObject(text);
                    int ret = json.optInt("status");
                    if (ret == 0) {
                        JSONObject room = json.optJSONObject("data").optJSONObject("room");
                        JSONObject urls = room.optJSONObject("play_url");
                        JSONObject user = json.optJSONObject("data").optJSONObject("user");

                        String shareUrl = json.optJSONObject("data").optString("share_url");
                        String h5Url = json.optJSONObject("data").optString("h5_url");
                        // The index order is rtmp, flv, then hls, and a missing key gives an empty
                        // string because optString defaults to "".
                        String[] playUrl = new String[3];
                        playUrl[0] = urls.optString("rtmp_url");
                        playUrl[1] = urls.optString("flv_url");
                        playUrl[2] = urls.optString("hls_url");
                        // Arguments must keep the LiveInfo constructor's order. is_anchor and
                        // is_follow are read as ints and default to 0 when absent.
                        liveInfo = new LiveInfo(room.optString("id"), room.optString("title"),
                                room.optString("notice"), room.optString("img"),
                                room.optString("push_url"), shareUrl,
                                room.optString("status"), room.optString("start_time"), room.optString("start_time_timestamp"),
                                room.optString("now_time"), playUrl, h5Url,
                                user.optString("uid"), user.optString("nickname"),
                                user.optString("avatar"), user.optInt("is_anchor"), user.optInt("is_follow"));
                        showLiveInfo(liveInfo);
                    } else {
                        Logger2.error("获取直播信息出错: " + json.optString("msg"));
                    }
                } catch (JSONException ex) {
                    ThrowableExtension.printStackTrace(ex);
                    ToastUtils.showShortToast(getContext(), "网络错误");
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                    ToastUtils.showShortToast(getContext(), "网络错误");
                }
            }

            @Override
            public void get(String url, HttpResponse2 response) {
                // A request failure logs the response message and shows the same network-error
                // toast as a parse failure.
                Logger2.error("获取直播信息出错: " + response.getMessage());
                ToastUtils.showShortToast(getContext(), "网络错误");
            }
        });
    }

    private void showLiveInfo(LiveInfo liveInfo) {
        // With no callback, once the fragment has left its activity, or when the host's
        // onFollowChecked returns true, nothing below runs: the views stay empty, no comment
        // socket is opened and the focus button stays disabled.
        if (callback == null || getActivity() == null ||
                callback.onFollowChecked(liveInfo.getLiveStatus(), liveInfo.getIsAnchor() == 1, liveInfo)) {
            return;
        }

        // The anchor flag is captured so that the socket listener never closes the screen for the
        // anchor.
        setupCommentListener(liveInfo.getIsAnchor() == 1);
        nickNameView.setText(liveInfo.getNickName());
        themeView.setText(liveInfo.getLiveTitle());

        if (callback != null) {
            // containerView and coverView both receive the room cover, containerView with -1 as
            // its fourth argument. The first argument is true only for the avatar request.
            callback.onAvatarLoaded(false, liveInfo.getRoomCover(), new SoftReference<>(containerView), -1);
            callback.onAvatarLoaded(true, liveInfo.getAvatar(), new SoftReference<>(headView), R.mipmap.global_default_head);
            callback.onAvatarLoaded(false, liveInfo.getRoomCover(), new SoftReference<>(coverView), R.mipmap.bg_tufazhuangkuangbeijingtu);
        }

        // The timestamp is in seconds and is multiplied by 1000 for formatDate, so 60 becomes
        // 60000 ms. Non-numeric text makes Long.valueOf throw, which reaches loadLiveInfo's catch.
        if (!TextUtils.isEmpty(liveInfo.getStartTimeTimestamp())) {
            final long startDate = (Long.valueOf(liveInfo.getStartTimeTimestamp()));
            startTimeView.setText(String.format(Locale.getDefault(), "%s开播", formatDate(startDate * 1000)));
        }

        // Both times come from the server, so the device clock does not affect dt. With start
        // 20:00:10 and now 20:00:00, dt is 10000 and a 10 s countdown runs. A start within 3 s, a
        // passed start, or a parse failure (0) shows the time-out view instead.
        Long dt = getTimeDiff(liveInfo.getStartTime(), liveInfo.getServerNowTime());
        if (dt <= 3000) {
            countdownView.setVisibility(View.GONE);
            timeOutView.setVisibility(View.VISIBLE);
        } else {
            countdownView.setVisibility(View.VISIBLE);
            timeOutView.setVisibility(View.GONE);
            startCountDown(dt);
        }

        if (liveInfo.getIsAnchor() == 1) {
            // 是否是主播自己，不显示关注按钮，显示开始直播按钮
            focusView.setVisibility(View.GONE);
            startPushButton.setVisibility(View.VISIBLE);
        } else {
            focusView.setVisibility(View.VISIBLE);
            startPushButton.setVisibility(View.GONE);
            // An is_follow of 1 shows the followed icon. The focus button is enabled only here,
            // after its state is set.
            updateFollowButton(liveInfo.getIsFollowed() == 1);
            focusView.setEnabled(true);
        }
    }

    /**
     * The same "waitLive" tag is passed to the constructor and to connect.
     */
    private void setupCommentListener(final Boolean isAnchor) {
        commentManager = new CommentSocketClient("waitLive");
        commentManager.connect(roomId, "waitLive");
        commentManager.setCommentListener(new CommentListener() {
            @Override
            public void onZanStatus(boolean isZan) {
                Logger2.debug("" + isZan);
                // When the status is true and the viewer is not the anchor, the room id is
                // reported through onError and the hosting activity is finished.
                if (isZan && !isAnchor && callback != null) {
                    callback.onError(roomId);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }

            // The remaining listener callbacks do nothing on this screen.
            @Override
            public void onZanCount(int count) {

            }

            @Override
            public void onOnlineNumber(int count) {

            }

            @Override
            public void onRecordReceived(CommentRecord cr) {

            }

            @Override
            public void onSystemRecord(CommentRecord cr) {

            }
        });
    }


    /**
     * Parses both strings as "yyyy-MM-dd HH:mm:ss" in the device's default zone; both use the same
     * zone, so their difference does not depend on it. Returns start minus now in milliseconds, or
     * 0 if either parse throws, which callers treat as already started.
     */
    private Long getTimeDiff(String dateTime1, String dateTime2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Long beginTime = format.parse(dateTime1).getTime();
            Long endTime = format.parse(dateTime2).getTime();
            Long dt = (beginTime - endTime);
            return dt;
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return 0L;
    }

    private void startCountDown(Long dt) {
        // Ticks every 1000 ms for dt milliseconds and receives the time left on each tick.
        countDownTimer = new CountDownTimer(dt, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Sets the plain text first, then reads it back to wrap the unit characters in
                // spans.
                countdownView.setText(formatCountdown(millisUntilFinished));
                countdownView.setText(highlightTimeUnits(countdownView.getText()));
            }

            @Override
            public void onFinish() {
                // Ends in the same state as the dt <= 3000 branch of showLiveInfo.
                countdownView.setVisibility(View.GONE);
                timeOutView.setVisibility(View.VISIBLE);
            }
        };
        countDownTimer.start();
    }

    /**
     * Formats as month-day hour:minute in the default zone, without the year.
     */
    private String formatDate(Long dtStart) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dtStart); //设置毫秒时间戳
        SimpleDateFormat format1 = new SimpleDateFormat("MM-dd HH:mm");
        String toTime = format1.format(calendar.getTime());
        return toTime;
    }


    /**
     * Splits the milliseconds into hours, minutes and seconds. For example, 3725000 gives hour 1,
     * min 2 and second 5, which returns "剩余    01时  02分  05秒". Hours of 100 or more print with all
     * their digits.
     */
    private String formatCountdown(Long millisUntilFinished) {
        long diff = millisUntilFinished;
        long hour = (diff / (60 * 60 * 1000));
        long min = (diff / (60 * 1000)) - hour * 60;
        long second = (diff / 1000) - hour * 60 * 60 - min * 60;
        // milliseconds left within the current minute
        Long msecond = diff - hour * 60 * 60 * 1000 - min * 60 * 1000;


        StringBuilder timeCount = new StringBuilder();

        if (hour < 10) {
            timeCount.append("0").append(hour).append("时  ");
        } else {
            timeCount.append(hour).append("时  ");
        }

        if (min < 10) {
            timeCount.append("0").append(min).append("分  ");
        } else {
            timeCount.append(min).append("分  ");
        }

        // A remainder under 10000 ms means under ten seconds, so a zero is padded just as for
        // hours and minutes.
        if (msecond < 10000) {
            timeCount.append("0").append(second).append("秒");
        } else {
            timeCount.append(second).append("秒");
        }

        return "剩余    " + timeCount;
    }

    /**
     * Gives each of 时, 分 and 秒 a semi-transparent white color and a 10dp size. If a character is
     * absent, indexOf returns -1 and setSpan throws; the error is logged and the spans already set
     * remain.
     */
    private CharSequence highlightTimeUnits(CharSequence source) {
        SpannableString ss = new SpannableString(source);
        try {
            String strSource = source.toString();
            int index1 = strSource.indexOf("时");
            int index2 = strSource.indexOf("分");
            int index3 = strSource.indexOf("秒");
            int[] indexes = {index1, index2, index3};
            for (int index : indexes) {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FFFFFF")), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(DensityUtils.dipToPx(BaseApplication.getInstance(), 10.0F)), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception ex) {
            Logger2.error(ex);
        }
        return ss;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Click handling branches on the clicked view's id.
        if (id == R.id.iv_focus) {
            if (callback != null) {
                // A tag of true means the viewer already follows the anchor, so this click
                // unfollows.
                if (focusView.getTag() != null && focusView.getTag() instanceof Boolean && (Boolean) focusView.getTag()) {
                    toggleFollow(liveInfo.getAnchorId(), true);
                } else {
                    toggleFollow(liveInfo.getAnchorId(), false);
                }
            }
        } else if (id == R.id.iv_share) {
            // Passes the title, notice, share URL and cover to the host.
            if (callback != null && liveInfo != null) {
                callback.onCommentSent(liveInfo.getLiveTitle(), liveInfo.getLiveNotice(),
                        liveInfo.getShareUrl(), liveInfo.getRoomCover());
            }
        } else if (id == R.id.iv_close) {
            // The countdown is cancelled before finishing so it stops writing to the views.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (getActivity() != null) {
                getActivity().finish();
            }

        } else if (id == R.id.bt_start_push) {
            // Without a network only a toast appears. Otherwise the countdown stops and the host
            // receives liveInfo to start the broadcast.
            if (DeviceUtils.isNetworkConnected(BaseApplication.getInstance())) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (callback != null) {
                    callback.onLiveInfoLoaded(liveInfo);
                }
            } else {
                ToastUtils.showShortToast(BaseApplication.getInstance(), "加载失败，请检查网络");
            }
        } else if (id == R.id.iv_head) {
            // Passes the anchor id to the host.
            if (callback != null && liveInfo != null) {
                callback.onStatusChanged(liveInfo.getAnchorId());
            }
        }
    }

    /**
     * With no stored uid, the host's onRelease is called and no request is made. Otherwise the
     * button is disabled while the request runs, and true calls the un-follow endpoint. Every
     * outcome re-enables the button, through the finally block or the get callback.
     */
    private void toggleFollow(final String anchorId, final Boolean followed) {
        if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
            if (callback != null) {
                callback.onRelease();
            }
        } else {
            if (focusView != null) {
                focusView.setEnabled(false);
            }
            Map<String, String> params = new HashMap<>();
            params.put("fuid", anchorId);
            params.put("userId", PreferenceUtils.getUidDefault());

            String url2;
            if (followed) {
                url2 = "https://stream.example/live/un-follow";
            } else {
                url2 = "https://stream.example/live/follow";
            }
            HttpRequests.getWithAccessToken(null, url2, params, new StringRequester() {
                @Override
                public void post(String url, String text, HttpResponse2 response) {
                    try {
                        JSONObject json = new JSONObject(text);
                        int ret = json.optInt("status");
                        if (ret == 0) {
                            // Only status 0 changes the button; any other status leaves the icon
                            // and tag as they were.
                            onFollowChanged(followed);
                        } else {
                            ToastUtils.showShortToast(getContext(), followed ? "取消关注失败" : "关注失败");
                        }
                    } catch (JSONException ex) {
                        ThrowableExtension.printStackTrace(ex);
                        ToastUtils.showShortToast(getContext(), followed ? "取消关注失败" : "关注失败");
                    } catch (Exception ex) {
                        ThrowableExtension.printStackTrace(ex);
                        ToastUtils.showShortToast(getContext(), followed ? "取消关注失败" : "关注失败");
                    } finally {
                        focusView.setEnabled(true);
                    }
                }

                @Override
                public void get(String url, HttpResponse2 response) {
                    Logger2.error("更改关注主播状态出错: " + response.getMessage());
                    ToastUtils.showShortToast(getContext(), followed ? "取消关注失败" : "关注失败");
                    focusView.setEnabled(true);
                }
            });
        }
    }

    /**
     * Shows the success toast and sets the button to the opposite of the previous state, so a
     * successful unfollow shows the follow icon.
     */
    private void onFollowChanged(Boolean followed) {
        ToastUtils.showShortToast(getContext(), followed ? "取消关注成功" : "关注成功");
        updateFollowButton(!followed);
    }


    /**
     * Public, so the host can set the state too; the tag keeps onClick in step with the icon.
     */
    public void updateFollowButton(Boolean followed) {
        if (focusView != null) {
            focusView.setImageResource(followed ? R.mipmap.ic_anniu_yiguanzhu : R.mipmap.ic_anniu_guanzhu);
            focusView.setTag(followed);
        }
    }

    @Override
    public void onDestroyView() {
        // The timer is cancelled before the view goes away so no tick writes to a destroyed view;
        // the socket is closed afterwards.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
        if (commentManager != null) {
            commentManager.closeConnection();
        }
    }

}
