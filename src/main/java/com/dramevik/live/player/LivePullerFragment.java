/*
 * Shows one live room. The fragment fetches the room's data using the roomId argument, starts a
 * TXLivePlayer on the returned stream, and opens a comment socket that feeds comments, praise
 * counts and audience counts into the views. onViewCreated sets the order: views are looked up
 * first, then the player is bound to the video view, then the room request is sent, and finally
 * click listeners and the comment layout are wired. The asynchronous response fills liveInfo and
 * the anchor and share fields that click handlers read later. The host activity must implement
 * LiveRoomCallback and PlaybackCallback and may implement LiveStatusCallback. onDestroy releases
 * the player and socket, and a null player tells late responses that teardown has happened.
 */
package com.dramevik.live.player;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.velvavo.lib.base.BaseApplication;
import com.velvavo.lib.callback.StringRequester;
import com.velvavo.lib.http.HttpRequests;
import com.velvavo.lib.http.response.HttpResponse2;
import com.velvavo.lib.utils.DensityUtils;
import com.velvavo.lib.utils.Logger;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.live.R;
import com.dramevik.live.callback.LiveRoomCallback;
import com.dramevik.live.callback.LiveStatusCallback;
import com.dramevik.live.callback.PlaybackCallback;
import com.dramevik.live.comment.commentlayout.CommentLayout;
import com.dramevik.live.comment.commentlayout.CommentListener;
import com.dramevik.live.comment.commentlayout.CommentRecord;
import com.dramevik.live.comment.manager.CommentSocketClient;
import com.dramevik.live.model.LiveInfo;
import com.dramevik.live.views.CommentDialog;
import com.dramevik.live.views.DivergeView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播拉流Fragment
 */
public class LivePullerFragment extends Fragment implements View.OnClickListener,
        ITXLivePlayListener{

    /* 主监听器(分享页面，弹出登录等操作都会进行callback) */
    private LiveRoomCallback liveRoomCallback;
    /* 监听Fragment的点击 */
    private LiveStatusCallback liveStatusCallback;
    /* 点击键盘回调登录 */
    private PlaybackCallback playbackCallback;


    // 分享按钮
    private ImageView shareButton;
    // 关闭按钮
    private ImageView closeButton;
    // 点击查看主播信息
    private LinearLayout anchorInfoLayout;
    // 主播头像
    private ImageView anchorHeader;
    // 主播名称
    private TextView anchorName;
    // 点击关注主播
    private TextView followButton;

    // 网络警告
    private TextView netErrorWarning;

    // 赞数量
    private TextView praiseText;
    // “赞”标志
    private ImageView heartTag;

    // 赞动态组件
    private DivergeView divergeView;

    // 观众数量
    private TextView audienceNumberText;

    /**
     * Render target handed to the player in initPlayer and again when onPlayEvent reconnects;
     * destroyed and set to null in onDestroy.
     */
    private TXCloudVideoView videoView;
    /**
     * Created in initPlayer and set to null in onDestroy; handleLiveStatus and onPlayEvent check
     * for null before starting playback, so a null value means the page is gone.
     */
    private TXLivePlayer player;

    /**
     * Receives every record the comment socket delivers, both user and system records, through the
     * listener set in initCommentClient.
     */
    private CommentLayout commentLayout;
    /**
     * Each showInputDialog call builds a new dialog and overwrites this field, so
     * dismissInputDialog and the send handler always act on the most recent dialog.
     */
    private CommentDialog inputDialog;
    /**
     * Stays null until room data arrives while the player still exists, which is why
     * rejoinCommentRoom and releaseCommentClient check it before use.
     */
    private CommentSocketClient commentClient;

    // 房间ID
    private String roomId;
    // 主播头像
    private String header;
    // 主播昵称
    private String nickname;
    // 关注状态 0：未关注 1：已关注
    private int followType;
    // 分享主题
    private String title;
    // 简介
    private String desc;
    // 封面图
    private String imgurl;
    // 分享链接
    private String link;

    // 点赞索引
    private int praiseIndex = 0;
    // 点赞图标集合
    private Bitmap[] praiseBitmaps = {
            BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.mipmap.ic_dianzan_hongxin),
            BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.mipmap.ic_dianzan_huangxin),
            BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.mipmap.ic_dianzan_lanxin),
            BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.mipmap.ic_dianzan_lvxin),
            BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.mipmap.ic_dianzan_zixin)
    };
    // 直播信息实体类
    private LiveInfo liveInfo = null;

    /**
     * Casts the host context to the callbacks. A host that lacks LiveRoomCallback or
     * PlaybackCallback fails at attach with a RuntimeException. LiveStatusCallback is optional and
     * stays null when absent, so every use of it is null-checked.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof LiveRoomCallback)) {
            throw new RuntimeException("Live pull must implements LivePullCallback");
        }
        this.liveRoomCallback = (LiveRoomCallback) context;

        if (!(context instanceof PlaybackCallback)) {
            throw new RuntimeException("Live pull must implements LiveLoginCallback");
        }
        this.playbackCallback = (PlaybackCallback) context;

        if (context instanceof LiveStatusCallback) {
            this.liveStatusCallback = (LiveStatusCallback) context;
        }

    }

    /**
     * Only inflates the layout. All view lookups happen in onViewCreated through getView(), which
     * returns this inflated view by then.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_live_puller, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run first, because initPlayer needs videoView and bindClickListeners needs the
        // buttons, and this call is where those fields are set.
        initViews();

        // The player must exist before the room response is handled, because handleLiveStatus
        // returns early without connecting or playing when player is null.
        initPlayer();

        // Only sends the request. liveInfo, header, nickname and the share fields stay unset until
        // its callback runs, so clicks made before then see nulls and most handlers do nothing.
        loadRoomInfo(view);

        bindClickListeners();

        initCommentLayout();
    }

    /*
        屏幕切换
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /*
       播放控制
    */

    private void initPlayer() {
        // Uses the activity as context. Full-fill render mode makes the video fill the whole view,
        // and the fragment registers itself so that onPlayEvent receives player events.
        player = new TXLivePlayer(getActivity());
        player.setPlayerView(videoView);
        player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        player.setPlayListener(this);
    }

    /**
     * Reacts only to the network-disconnect event. It shows a toast, then rebinds and restarts the
     * player from the URLs stored in liveInfo. Every other event code is ignored, and nothing
     * restarts before liveInfo has loaded.
     */
    @Override
    public void onPlayEvent(int i, Bundle bundle) {
        if(i == TXLiveConstants.PLAY_ERR_NET_DISCONNECT){
            Logger.info("testLive", " PLAY_ERR_NET_DISCONNECT ");
            ToastUtils.showShortToast(getActivity(), "加载失败，请检查网络");
            if(player != null){
                Logger.info("testLive", " 重连 0 ");
                if(this.liveInfo != null){
                    Logger.info("testLive", " 重连 1 ");
                    String[] playUrlArr = this.liveInfo.getPlayUrlArr();
                    if(playUrlArr != null){
                        if(player != null) {
                            // Detaches the listener before stopPlay so that events raised while
                            // stopping are not delivered here, then sets the view, render mode and
                            // listener again exactly as initPlayer does.
                            player.stopRecord();
                            player.setPlayListener(null);
                            player.stopPlay(true);
                            player.setPlayerView(videoView);
                            player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
                            player.setPlayListener(this);
                        }
                        // loadRoomInfo always builds a three-entry array (RTMP, FLV, HLS), so this
                        // picks index 1, the FLV URL. The RTMP branch applies only to a one-entry
                        // array, and startPlay's result is only logged.
                        if(playUrlArr.length>1){
                            Logger.info("testLive", " 重连 2 ");
                            int result = player.startPlay(playUrlArr[1], TXLivePlayer.PLAY_TYPE_LIVE_FLV);
                            Logger.info("testLive", " 重连 3:  "+result);
                        }else if(playUrlArr.length>0){
                            Logger.info("testLive", " 重连 4 ");
                            int result = player.startPlay(playUrlArr[0], TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
                            Logger.info("testLive", " 重连 5:  "+result);
                        }
                    }
                }
            }
        }
    }

    /**
     * Periodic network statistics from the player are ignored.
     */
    @Override
    public void onNetStatus(Bundle bundle) {

    }

    /**
     * 点赞
     */
    private void emitPraise() {
        // Cycles praiseIndex through the five bitmaps. Indices go 0, 1, 2, 3, 4, and the sixth
        // call wraps back to 0 before use. The index, not a bitmap, goes to startDiverge, and the
        // provider set in initViews turns it back into a bitmap.
        if (praiseBitmaps != null && divergeView != null) {
            if (praiseIndex == praiseBitmaps.length) {
                praiseIndex = 0;
            }

            divergeView.startDiverge(praiseIndex);
            praiseIndex++;
        }

    }

    /**
     * 连接聊天室（评论直播）
     */
    private void initCommentClient() {
        // Called from handleLiveStatus once room data is parsed. It connects to the current roomId
        // and installs the listener that routes socket events into the views and host callbacks.
        commentClient = new CommentSocketClient("live");
        commentClient.connect(roomId, "live");
        commentClient.setCommentListener(new CommentListener() {

            @Override
            public void onZanStatus(boolean status) {
                Logger.info("testLive", "socket onStatus : "+status);
                // A false status forwards the anchor's avatar, nickname, follow flag and id to
                // onGiftReceived, the same call handleLiveStatus makes for room status "4". A true
                // status is only logged.
                if(!status){
                    Logger.info("testLive", "socket onStatus 0 : "+status);
                    if (liveRoomCallback != null && liveInfo !=null) {
                        liveRoomCallback.onGiftReceived(header, nickname, followType, liveInfo.getAnchorId());
                    }
                }
            }

            @Override
            public void onZanCount(int count) {
                Logger.info("testLive", "socket refreshThumbs : "+count);
                // A count of zero only updates the label. Any other count plays one praise
                // animation and then shows the number, capped as described in setPraiseNumber.
                if(count != 0)
                    emitPraise();
                setPraiseNumber(count);
            }

            @Override
            public void onOnlineNumber(int count) {
                Logger.info("testLive", "socket refreshNumber : "+count);
                // The count goes straight to setAudienceNumber, which hides the label at zero.
                setAudienceNumber(count);
            }

            @Override
            public void onRecordReceived(CommentRecord record) {
                // Marks the record as the anchor's when its uid equals the anchor id from
                // liveInfo. Without liveInfo, the record is added unmarked.
                if (liveInfo != null) {
                    record.setAnchor(TextUtils.equals(record.getUid(), liveInfo.getAnchorId()));
                }

                commentLayout.addComment(record);
            }

            @Override
            public void onSystemRecord(CommentRecord record) {
                // System records are added as they arrive, with no anchor check.
                commentLayout.addComment(record);
            }
        });
    }

    /**
     * 释放web连接
     */
    private void releaseCommentClient() {
        // Closes the connection but keeps the object, so rejoinCommentRoom can later reconnect the
        // same client to the same roomId.
        if (commentClient != null) {
            commentClient.closeConnection();
        }
    }

    /**
     * 加入评论室
     */
    public void rejoinCommentRoom() {
        // Reconnects with the current roomId. It does nothing if room data never arrived, because
        // the client is only created at that point.
        if (commentClient != null) {
            commentClient.connect(roomId, "live");
        }
    }

    /**
     * 初始化评论布局
     */
    private void initCommentLayout() {
        // A click on the comment area branches on login state. With no stored uid it calls
        // playbackCallback.onPause2. With a uid whose getBindWeixinBoolean flag is true it opens
        // the input dialog. Otherwise it calls onResume2.
        commentLayout = (CommentLayout) getView().findViewById(R.id.cl_comment);
        commentLayout.setCommentListener(new CommentLayout.OnCommentClickListener() {
            //点击评论
            @Override
            public void onClick() {
                if(TextUtils.isEmpty(PreferenceUtils.getUidDefault())){
                    if (playbackCallback != null) {
                        playbackCallback.onPause2();
                    }
                }else{
                    if(PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())){
                        showInputDialog();
                    }else{
                        if (playbackCallback != null) {
                            playbackCallback.onResume2();
                        }
                    }
                }
            }
        });
    }

    /**
     * 显示键盘
     */
    public void showInputDialog() {
        // Builds and shows a new dialog on every call. Input is capped at 200 characters by a
        // LengthFilter on the dialog's EditText, and the hint is set after show().
        inputDialog = new CommentDialog(getContext(), R.style.transparentFrameWindowStyle);
        inputDialog.show();
        inputDialog.setHint("此时我想说...");
        InputFilter inputFilter = new InputFilter.LengthFilter(200);
        inputDialog.getEditText().setFilters(new InputFilter[]{inputFilter});
        inputDialog.setOnSendClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {//点击发送
                // On send, the optional LiveStatusCallback.onEnter is notified first. The text is
                // then sent as getInputText returns it, with roomId and the stored uid, and no
                // length or empty check happens here. Finally the dialog closes.
                if (liveStatusCallback != null) {
                    liveStatusCallback.onEnter();
                }
                if (commentClient != null) {
                    commentClient.sendComment(roomId, inputDialog.getInputText(), PreferenceUtils.getUidDefault());
                }
                dismissInputDialog();
            }
        });
    }

    /**
     * 隐藏键盘
     */
    private void dismissInputDialog() {
        // The null check covers the case where no dialog was ever shown, as when onDestroy runs
        // before any comment was started.
        if (inputDialog != null) {
            inputDialog.dismiss();
        }
    }

    /**
     * 显示网络警告
     */
    private void showNetErrorWarning() {
        if (!netErrorWarning.isShown()) {
            netErrorWarning.setVisibility(View.VISIBLE);
            netErrorWarning.postDelayed(new Runnable() {
                @Override
                public void run() {
                    netErrorWarning.setVisibility(View.GONE);
                }
            }, 5000L);
        }
    }


    /*************************************初始化视图控件*************************************/

    private void initViews() {
        // Every lookup is skipped when getView() is null, which leaves all view fields null.
        if (getView() != null) {
            // 分享按钮
            shareButton = (ImageView) getView().findViewById(R.id.iv_share);
            // 关闭按钮
            closeButton = (ImageView) getView().findViewById(R.id.iv_close);
            // 主播信息布局
            anchorInfoLayout = (LinearLayout) getView().findViewById(R.id.ll_info);
            // 主播头像
            anchorHeader = (ImageView) getView().findViewById(R.id.iv_anchor_header);
            // 点击关注主播
            followButton = (TextView) getView().findViewById(R.id.tv_anchor_follow);
            // 主播名称
            anchorName = (TextView) getView().findViewById(R.id.tv_anchor_name);
            // Limits the anchor name to the display width minus 222 dp converted by
            // DensityUtils.dpToPx. For example, if 222 dp converts to 666 px on a 1080 px display,
            // the name may be at most 414 px wide.
            int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            int maxWidth = screenWidth - DensityUtils.dpToPx(getActivity(), 222.0F);
            anchorName.setMaxWidth(maxWidth);


            // 视频播放布局
            videoView = (TXCloudVideoView) getView().findViewById(R.id.video_view);

            // 网络警告
            netErrorWarning = (TextView) getView().findViewById(R.id.pusher_tv_net_error_warning);

            // 观众数量
            audienceNumberText = (TextView) getView().findViewById(R.id.tv_audience_num);

            // 赞数量
            praiseText = (TextView) getView().findViewById(R.id.tv_praise);
            // 点赞图标
            heartTag = (ImageView) getView().findViewById(R.id.iv_heart_tag);

            // 点赞特效
            divergeView = (DivergeView) getView().findViewById(R.id.divergeView_praise);
            // Posted so it runs after the view is measured, because getMeasuredWidth returns 0
            // before layout. The end point is the top centre of the view; integer division gives
            // (150, 0) for a 301 px wide view.
            divergeView.post(new Runnable() {
                @Override
                public void run() {
                    divergeView.setEndPoint(new PointF(divergeView.getMeasuredWidth() / 2, 0));
                    divergeView.setDivergeViewProvider(new DivergeView.DivergeViewProvider() {
                        @Override
                        public Bitmap getBitmap(Object value) {
                            // The value is the Integer index that emitPraise or the praise click
                            // passed to startDiverge. Both wrap it at 5, so it stays within 0..4.
                            return praiseBitmaps.length == 0 ? null : praiseBitmaps[(Integer) value];
                        }
                    });
                }
            });


        }
    }

    /**
     * 获取缩放后的位图
     */
    private Bitmap decodeScaledBitmap(Resources res, int id) {
        TypedValue value = new TypedValue();
        res.openRawResource(id, value);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        Bitmap bmp = BitmapFactory.decodeResource(res, id, opts);
        return bmp;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes the stream that onPause paused. player is null only after onDestroy.
        if (player != null) {
            player.resume();
        }
    }

    /**
     * 暂停播放
     */
    @Override
    public void onPause() {
        super.onPause();

        // Pauses rather than stops the stream, so onResume can continue the same session.
        if (player != null) {
            player.pause();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 销毁页面 ，退出直播时执行
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // stopPlay(true) also clears the last frame. Setting player to null also makes
        // handleLiveStatus return early if the room response arrives after this point, so it
        // neither plays nor connects the socket.
        if (player != null) {
            // 退出页面的时候记得停止播流
            player.stopPlay(true); // true 代表清除最后一帧画面
            player = null;
        }

        // The render view is destroyed after the player that drew into it has stopped, following
        // the order of these steps.
        if (videoView != null) {
            videoView.onDestroy();
            videoView = null;
        }

        dismissInputDialog();

        // Closes the socket. commentClient itself is not set to null.
        releaseCommentClient();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


    }


    /*************************************(点击事件)*************************************/

    /**
     * 绑定点击监听器
     */
    private void bindClickListeners() {
        // The praise count text and the heart icon both route to the same praise case in onClick.
        shareButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        praiseText.setOnClickListener(this);
        heartTag.setOnClickListener(this);
        anchorInfoLayout.setOnClickListener(this);
        followButton.setOnClickListener(this);
    }

    /**
     * 监听点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 分享按钮
            case R.id.iv_share:
                if (liveRoomCallback != null) {
                    // Passes the title, notice, share link and cover that handleLiveStatus sets
                    // only for room status "3". In any other state, or before data loads, all four
                    // are null.
                    liveRoomCallback.onUserLeft(title, desc, link, imgurl);
                }
                break;
            // 关闭
            case R.id.iv_close:
                // Closing finishes the whole host activity, which in turn reaches onDestroy and
                // releases the player and socket.
                getActivity().finish();
                break;
            // 点赞图标
            case R.id.tv_praise:
            case R.id.iv_heart_tag:
                Logger.info("testLive", " tv_praise click 0: ");
                // Praise requires loaded room data and a current uid that differs from the anchor
                // id, so the anchor cannot praise their own room. It notifies the optional onExit,
                // sends one praise over the socket, and plays the same cycling animation as
                // emitPraise.
                if (liveInfo != null && !TextUtils.equals(liveInfo.getAnchorId(), PreferenceUtils.getUidDefault())) {
                    if (liveStatusCallback != null) {
                        liveStatusCallback.onExit();
                    }

                    commentClient.sendZan(roomId);
                    if (praiseIndex == praiseBitmaps.length) {
                        praiseIndex = 0;
                    }

                    divergeView.startDiverge(praiseIndex);
                    praiseIndex++;
                }

                break;
            // 点击查看主播详情
            case R.id.ll_info:
                if (liveRoomCallback != null && liveInfo != null) {
                    // Passes only the anchor id to onMessage, and only after room data has loaded.
                    liveRoomCallback.onMessage(liveInfo.getAnchorId());
                }
                break;
            // 关注
            case R.id.tv_anchor_follow:
                // Only the unfollowed state (followType 0) sends a request. The button is disabled
                // until a response arrives, and false selects the follow endpoint in
                // changeFollowState.
                if (liveInfo != null && followType == 0) {
                    followButton.setEnabled(false);
                    changeFollowState(liveInfo.getAnchorId(), false);
                }
                break;
        }
    }


    /*************************************加载后台数据*************************************/


    /**
     * 加载直播间数据
     */
    private void loadRoomInfo(@NonNull final View view) {
        // roomId comes from the "roomId" argument. If it is missing or empty, only a toast is
        // shown: no request is sent, the player never starts and the socket never opens.
        Bundle bundle = getArguments();
        if (bundle != null) {
            roomId = bundle.getString("roomId");
        }

        if (TextUtils.isEmpty(roomId)) {
            ToastUtils.showToast(getActivity(), "直播出现异常");
        } else {
            Logger.info("testLive", "pull frg roomID : " + roomId);
            Map<String, String> params = new HashMap<>();
            params.put("id", roomId);
            params.put("uid", PreferenceUtils.getUidDefault());
            // Sends the room id and the stored uid. The response is handled in post on success and
            // in get on transport failure.
            HttpRequests.getWithAccessToken(null, "https://live.example/live/get-anchor-room", params, new StringRequester() {
                @Override
                public void post(String tag, String bodyString, HttpResponse2 httpResponse) {
                    try {
                        // Status 0 means success, and data is expected to hold room (with
                        // play_url), user, share_url and h5_url. If a nested object is missing,
                        // opt returns null, the next call throws, and the generic catch shows the
                        // 数据异常 toast.
                        JSONObject jsonObj = new JSONObject(bodyString);
                        int status = jsonObj.optInt("status");
                        if (status == 0) {
                            JSONObject roomObj = jsonObj.optJSONObject("data").optJSONObject("room");
                            JSONObject playUrlObj = roomObj.optJSONObject("play_url");
                            JSONObject userObj = jsonObj.optJSONObject("data").optJSONObject("user");
                            String shareUrl = jsonObj.optJSONObject("data").optString("share_url");
                            String playBackUrl = jsonObj.optJSONObject("data").optString("h5_url");

                            // The fixed order rtmp, flv, hls is what the playback code indexes
                            // into: 0 is RTMP and 1 is FLV.
                            String[] playUrlArr = {
                                    playUrlObj.optString("rtmp_url"),
                                    playUrlObj.optString("flv_url"),
                                    playUrlObj.optString("hls_url")
                            };



                            // Assigned to the field before handleLiveStatus runs, because that
                            // method reads the room status through this.liveInfo rather than its
                            // parameter.
                            liveInfo = new LiveInfo(
                                    roomObj.optString("id"),
                                    roomObj.optString("title"),
                                    roomObj.optString("notice"),
                                    roomObj.optString("img"),
                                    roomObj.optString("push_url"),
                                    shareUrl,
                                    roomObj.optString("status"),
                                    roomObj.optString("start_time"),
                                    roomObj.optString("now_time"),
                                    playUrlArr,
                                    playBackUrl,
                                    userObj.optString("uid"),
                                    userObj.optString("nickname"),
                                    userObj.optString("avatar"),
                                    userObj.optInt("is_anchor"),
                                    userObj.optInt("is_follow")
                            );

                            handleLiveStatus(view, liveInfo);

                        } else {
                            // A non-zero status is only logged. No toast is shown, and liveInfo
                            // stays null.
                            Logger.error("获取直播信息出错: " + jsonObj.optString("msg"));
                        }
                    }
                    catch (JSONException e){
                        ThrowableExtension.printStackTrace(e);
                        ToastUtils.showShortToast(getContext(), "网络错误");
                    } catch (Exception e){
                        ToastUtils.showShortToast(getContext(), "数据异常");
                    }
                }

                @Override
                public void get(String tag, HttpResponse2 httpResponse) {
                    // On transport failure the error is logged and toasted. liveInfo stays null,
                    // so praise, follow, anchor details and reconnect all remain inactive.
                    Logger.error("获取直播信息出错: " + httpResponse.getMessage());
                    ToastUtils.showShortToast(getContext(), "网络错误");
                }
            });
        }

    }

    /**
     * Copies the avatar, nickname and follow flag first, so they are set even when the player is
     * already gone. It then connects the comment socket and branches on the status string. "2"
     * does nothing more. "3" plays the stream and fills the anchor and share fields. "4" forwards
     * anchor data to onGiftReceived. "5" passes playback data to onUserJoined. Any other value
     * does nothing beyond the socket connection.
     */
    private void handleLiveStatus(@NonNull View view,  LiveInfo liveInfo){

        if (liveInfo != null) {

            header = liveInfo.getAvatar();
            nickname = liveInfo.getNickName();
            followType = liveInfo.getIsFollowed();

            // player is cleared in onDestroy; a response arriving after that starts nothing.
            if (player == null) {
                return;
            }

            initCommentClient();

            if(!TextUtils.equals("2", this.liveInfo.getLiveStatus())){
                if(TextUtils.equals("3", this.liveInfo.getLiveStatus())){
                    // 播放直播
                    String[] playUrlArr = liveInfo.getPlayUrlArr();
                    if(playUrlArr != null){
                        if(playUrlArr.length>1){
                            // With the three-entry array built in loadRoomInfo, this FLV branch is
                            // the one taken.
                            player.startPlay(playUrlArr[1], TXLivePlayer.PLAY_TYPE_LIVE_FLV);
                        }else if(playUrlArr.length>0){
                            player.startPlay(playUrlArr[0], TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
                        }
                    }

                    // 主播信息
                    anchorName.setText(liveInfo.getNickName());

                    // 是否显示关注我
                    if(liveInfo.getIsAnchor() == 1){
                        // The follow button is hidden when is_anchor is 1, when the viewer's uid
                        // equals the anchor id, or when is_follow is 1. It is visible only for a
                        // non-anchor viewer who does not yet follow.
                        followButton.setVisibility(View.GONE);
                    }else {
                        if (TextUtils.equals(liveInfo.getAnchorId(),PreferenceUtils.getUidDefault())) {
                            followButton.setVisibility(View.GONE);
                        } else {
                            followButton.setVisibility(liveInfo.getIsFollowed() == 1 ? View.GONE : View.VISIBLE);
                        }
                    }

                    // Image loading is left to the host. It receives a SoftReference to the header
                    // view and the default head resource.
                    if (liveRoomCallback != null) {
                        // 主播头像
                        liveRoomCallback.onImageUpdated(true, liveInfo.getAvatar(), new SoftReference<ImageView>(anchorHeader), R.mipmap.global_default_head);

                    }

                    // 分享信息
                    title = liveInfo.getLiveTitle();
                    // The share fields are filled only in this "3" branch, and they are what the
                    // share click passes to onUserLeft.
                    desc = liveInfo.getLiveNotice();
                    imgurl = liveInfo.getRoomCover();
                    link = liveInfo.getShareUrl();

                }else if(TextUtils.equals("4", this.liveInfo.getLiveStatus())){

                    if (liveRoomCallback != null && this.liveInfo != null) {
                        // Status "4" makes the same onGiftReceived call as a false socket status,
                        // using the header, nickname and followType copied above.
                        liveRoomCallback.onGiftReceived(header, nickname, followType, this.liveInfo.getAnchorId());
                    }

                }else if(TextUtils.equals("5", this.liveInfo.getLiveStatus())){
                    // 回放
                    if(liveRoomCallback !=null && this.liveInfo != null){
                        // Status "5" hands over the title, notice, cover, share URL and the h5_url
                        // playback URL, and no stream is started.
                        liveRoomCallback.onUserJoined( this.liveInfo.getLiveTitle(), this.liveInfo.getLiveNotice(), this.liveInfo.getRoomCover(), this.liveInfo.getShareUrl(), this.liveInfo.getPlayBackUrl());
                    }
                }
            }
        }
    }

    /**
     * 设置观众数量
     */
    private void setAudienceNumber(int number) {
        // Zero hides the label. Values above 99999 are capped, so 123456 shows as "99999+", while
        // 99999 shows as is.
        if (number == 0) {
            audienceNumberText.setVisibility(View.GONE);
        } else {
            audienceNumberText.setVisibility(View.VISIBLE);
        }
        String num = "";
        if (number > 99999) {
            num = "99999+";
        } else {
            num = String.valueOf(number);
        }
        audienceNumberText.setText(num);
    }

    /**
     * 设置点赞数量
     */
    private void setPraiseNumber(int number) {
        // Uses the same cap as the audience count, but the label stays visible at zero.
        String num = "";
        if (number > 99999) {
            num = "99999+";
        } else {
            num = String.valueOf(number);
        }
        praiseText.setText(num);
    }

	/*************************************关注*************************************/

    /**
     * 修改关注状态
     */
    private void changeFollowState(String fuid, Boolean isFollowed) {

        // With no stored uid, it calls onFinish and re-enables the button without sending a
        // request. Otherwise isFollowed true selects the un-follow endpoint and false selects the
        // follow endpoint.
        if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
            if (liveRoomCallback != null) {
                liveRoomCallback.onFinish();
            }
            followButton.setEnabled(true);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("fuid", fuid);
            params.put("userId", PreferenceUtils.getUidDefault());
            HttpRequests.getWithAccessToken(null, isFollowed ? "https://live.example/live/un-follow" : "https://live.example/live/follow", params, new StringRequester() {
                @Override
                public void post(String tag, String bodyString, HttpResponse2 httpResponse) {
                    // The button is re-enabled here, again in finally, and in get, so either
                    // callback leaves it clickable.
                    if (followButton != null) {
                        followButton.setEnabled(true);
                    }
                    try {
                        JSONObject jsonObj = new JSONObject(bodyString);
                        int status = jsonObj.optInt("status");
                        if (status == 0) {
                            // Status 0 records followType as 1 and hides the button, so onClick
                            // will not send another follow request.
                            followType = 1;
                            if (followButton != null) {
                                followButton.setVisibility(View.GONE);
                            }
                            ToastUtils.showShortToast(getContext(), "关注成功");
                        } else {
                            ToastUtils.showShortToast(getContext(), "关注失败");
                        }
                    }
                    catch (JSONException e){
                        ThrowableExtension.printStackTrace(e);
                        ToastUtils.showShortToast(getContext(), "关注失败");
                    } catch (Exception e){
                        ThrowableExtension.printStackTrace(e);
                        ToastUtils.showShortToast(getContext(), "关注失败");
                    }finally {
                        if (followButton != null) {
                            followButton.setEnabled(true);
                        }
                    }
                }

                @Override
                public void get(String tag, HttpResponse2 httpResponse) {
                    Logger.error("更改关注主播状态出错: " + httpResponse.getMessage());
                    ToastUtils.showShortToast(getContext(), "关注失败");
                    if (followButton != null) {
                        followButton.setEnabled(true);
                    }
                }
            });
        }


    }

    /**
     * Lets the host push a follow state. true hides the button and sets followType to 1; false
     * shows it and sets 0. Before the views exist, nothing changes, including followType.
     */
    public void updateFollowButton(boolean b) {
        if (followButton != null) {
            followButton.setEnabled(true);
            followButton.setVisibility(b ? View.GONE : View.VISIBLE);
            if (b) {
                followType = 1;
            } else {
                followType = 0;
            }
        }
    }

    /*****重新请求直播间信息，刷新关注按钮*****/
    public void refreshFollowState() {
        // Re-fetches the same room data but uses it only to set the follow button's visibility,
        // with the same rules as handleLiveStatus. liveInfo, followType and playback are left
        // unchanged. Failures only log, and the generic catch does nothing at all.
        Map<String, String> params = new HashMap<>();
        params.put("id", roomId);
        params.put("uid", PreferenceUtils.getUidDefault());
        HttpRequests.getWithAccessToken(null, "https://live.example/live/get-anchor-room", params, new StringRequester() {
            @Override
            public void post(String tag, String bodyString, HttpResponse2 httpResponse) {
                try {
                    JSONObject jsonObj = new JSONObject(bodyString);
                    int status = jsonObj.optInt("status");
                    if (status == 0) {
                        JSONObject roomObj = jsonObj.optJSONObject("data").optJSONObject("room");
                        JSONObject playUrlObj = roomObj.optJSONObject("play_url");
                        JSONObject userObj = jsonObj.optJSONObject("data").optJSONObject("user");
                        String shareUrl = jsonObj.optJSONObject("data").optString("share_url");
                        String playBackUrl = jsonObj.optJSONObject("data").optString("h5_url");

                        String[] playUrlArr = {
                                playUrlObj.optString("rtmp_url"),
                                playUrlObj.optString("flv_url"),
                                playUrlObj.optString("hls_url")
                        };

                        LiveInfo mLiveInfo = new LiveInfo(
                                roomObj.optString("id"),
                                roomObj.optString("title"),
                                roomObj.optString("notice"),
                                roomObj.optString("img"),
                                roomObj.optString("push_url"),
                                shareUrl,
                                roomObj.optString("status"),
                                roomObj.optString("start_time"),
                                roomObj.optString("now_time"),
                                playUrlArr,
                                playBackUrl,
                                userObj.optString("uid"),
                                userObj.optString("nickname"),
                                userObj.optString("avatar"),
                                userObj.optInt("is_anchor"),
                                userObj.optInt("is_follow")
                        );
                        if (mLiveInfo.getIsAnchor() == 1) {
                            if (followButton != null)
                                followButton.setVisibility(View.GONE);
                        } else {
                            if (followButton != null) {
                                if (TextUtils.equals(mLiveInfo.getAnchorId(), PreferenceUtils.getUidDefault())) {
                                    followButton.setVisibility(View.GONE);
                                } else {
                                    followButton.setVisibility(mLiveInfo.getIsFollowed() == 1 ? View.GONE : View.VISIBLE);
                                }
                            }
                        }

                    }

                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (Exception e) {
                }
            }

            @Override
            public void get(String tag, HttpResponse2 httpResponse) {
                Logger.error("获取直播信息出错: " + httpResponse.getMessage());
            }
        });
    }

}
