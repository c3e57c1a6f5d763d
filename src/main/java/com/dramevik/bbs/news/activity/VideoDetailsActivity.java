/*
 * Shows one video's detail page. A bridge-enabled WebView loads either the full link passed in the
 * intent or a URL built from the video id, and a native bottom bar handles liking, sharing,
 * commenting and the favorite menu. onCreate runs a fixed sequence: bind views, read the intent
 * extras and start the page and detail requests, configure the WebView clients, register the
 * JavaScript handlers, then attach click listeners. Server replies for detail info, praise, share
 * and comment submission all come back through the single commentCallback, which tells them apart
 * by the request tag echoed in resp.extra. The page calls in through named bridge handlers, and
 * the activity calls back into it to finish a comment, return a reply or jump to the comments.
 */
package com.dramevik.bbs.news.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.common.endpoints.MediaUrls;
import com.common.ui.BaseWebView;
import com.common.util.CommonUtils;
import com.common.util.EventDispatcher;
import com.common.util.StatisticsReporter;
import com.common.util.TokenUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.utils.Crc32;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.callback.ResponseCallback;
import com.velvavo.lib.constants.AppConstants;
import com.velvavo.lib.http.HttpRequests;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.CommentPreferences;
import com.velvavo.lib.utils.DateUtils;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.MainActivity;
import com.dramevik.bbs.R;
import com.dramevik.bbs.analytics.ViewBeanCache;
import com.dramevik.bbs.database.VideoDaoProvider;
import com.dramevik.bbs.entity.VideoPraiseEntity;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.news.dataModel.NewsSummary;
import com.dramevik.bbs.news.feed.NewsLoader;
import com.dramevik.bbs.news.feed.RequestHelper;
import com.dramevik.bbs.personalcenter.activity.BindWeixinActivity;
import com.dramevik.bbs.service.AudioService;
import com.dramevik.bbs.truckfriends.CirclePostActivity;
import com.dramevik.bbs.utils.DailyShareHelper;
import com.dramevik.bbs.utils.ShareUtils;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.utils.WeixinBindChecker;
import com.dramevik.bbs.view.CommentInputDialog;
import com.dramevik.bbs.view.CommentSuccessDialog;
import com.dramevik.bbs.view.LoadingDialog;
import com.dramevik.bbs.view.MoreMenuDialog;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频详情页
 */
public class VideoDetailsActivity extends Activity implements View.OnClickListener, EventDispatcher.LifecycleListener {
    /**
     * Receives the WebView's custom (fullscreen) video view in onShowCustomView; while it holds a
     * view, contentLayout is hidden, and onHideCustomView empties it again.
     */
    private FrameLayout fullscreenContainer;
    private LinearLayout contentLayout;
    private ImageView backButton;
    private ImageView moreButton;
    private LinearLayout noResultLayout;
    private LinearLayout detailsLayout;
    private ProgressBar topProgressBar;
    /**
     * Set to null in onDestroy, which is why commentCallback checks it before calling into the
     * page after a late server reply.
     */
    private BaseWebView webView;
    private TextView commentTextView;
    private RelativeLayout likeArea;
    private TextView plusOneText;
    private TextView newsLastPageLikeText;
    private TextView likeText;
    private ImageView likeIcon;
    private RelativeLayout shareLayout;
    private TextView shareCountText;
    private RelativeLayout commentLayout;
    private TextView commentCountText;
    private String logTag = "videoTag";
    /**
     * Used as the page name for the page-view report in onResume and the stay-time report in
     * onPause.
     */
    private String className = VideoDetailsActivity.class.getName();
    /**
     * When false, onResume and onPause skip the generic page-view and stay-time reports, but the
     * per-video event and stay time are still queued.
     */
    public boolean statEnabled = true;
    /**
     * Starts empty and is replaced in initData by the "videoId" extra; for push launches it is
     * replaced a second time by the "vidTid" extra.
     */
    private String videoId = "";
    /**
     * Counts are kept as decimal strings because NewsSummary supplies them that way; they are
     * parsed with Integer.parseInt whenever they are shown or incremented, so they must hold plain
     * integers.
     */
    private String praiseCount = "0";
    private String shareCount = "0";
    private String commentCount = "0";
    private String videoUrl;
    private String shareDesc = "点击查看详情";
    private String shareTitle = "示例站点";
    private String fromFlag = "0";//视频来源: 0 视频频道, 1 详情页更多推荐, 2 焦点图, 3 推荐栏
    private boolean hasPlayed = false;   //是否播放过视频,用来判断是否切换了视频
    private String lastVideoId;
    /**
     * Becomes "umeng" for every push channel name and also for the "launcher" tag; onBackPressed
     * then opens MainActivity before finishing instead of just finishing.
     */
    private String pushType = "not";   //推送内容类型
    /**
     * Read from the "video_whole_url" extra with "" as default; when it is empty, initData builds
     * videoUrl from the id instead.
     */
    private String wholeUrl; //视频完整链接
    /**
     * Stays null until the detail request succeeds; until then the share dialog, the page's share
     * handlers and the favorite actions do nothing, and the video comment is sent without
     * relationid and topicid.
     */
    private NewsSummary videoDetail;
    /**
     * Holds a millisecond timestamp after onResume, but onPause overwrites it with the elapsed
     * time in whole seconds before reporting it.
     */
    public long viewStartTime;
    InputMethodManager inputMethodManager;
    /**
     * Every button in the share dialog sets this to "2", and shareListener reports it with each
     * successful share.
     */
    private String shareSlot = "2";  //分享位置
    /**
     * Holds the push channel name when the activity was opened from a push, otherwise stays empty;
     * bindVideoInfo uses it to choose which push-click label to report.
     */
    private String channelType = "";
    /**
     * Video Praise
     */
    private Animation plusOneAnim;
    /**
     * Stays null if VideoDaoProvider throws in initData; bindVideoInfo checks for that before
     * querying.
     */
    private Dao<VideoPraiseEntity, Integer> videoDao;
    /**
     * Non-null means this video is already liked on this device; set from the database in
     * bindVideoInfo or created by the like click, and a second like click only shows a toast.
     */
    private VideoPraiseEntity praiseRecord;

    /**
     * Video Share Info.
     */
    private String shareUrl;
    private String shareImage;

    /**
     * Shown while a comment is being submitted and dismissed by commentCallback on both the
     * failure and the success path of "tag_comment_post".
     */
    private LoadingDialog loadingDialog;
    private CommentInputDialog replyDialog;
    private String audioPlayFromType;
    private SharedPreferences prefs;
    /**
     * Rebuilt on each showMoreDialog call, so updateFavoriteText always changes the most recent
     * menu.
     */
    private MoreMenuDialog moreDialog;
    /**
     * Kept as a field so onBackPressed can leave fullscreen by calling its onHideCustomView.
     */
    private WebChromeClient chromeClient;

    private String videoTitle;
    NewsLoader newsLoader = new NewsLoader();
    //评论状态: 0 空闲
    //         1 评论视频
    //         2 H5评论/回复
    private int commentMode = 0;
    /**
     * Request tags that RequestHelper and NewsLoader echo back in resp.extra; commentCallback
     * compares against them to route each reply, and comment posts use the literal
     * "tag_comment_post" the same way.
     */
    private static final String TAG_VIDEO_PRAISE = "tag_video_praise";
    private static final String TAG_VIDEO_DETAIL_INFO = "tag_video_detail_info";
    private static final String TAG_VIDEO_SHARE = "tag_video_share";

    /**
     * Starts a new detail page. videoTag is stored as "flag" and becomes fromFlag unless the id is
     * a push channel name; the onOpenNewsVideoWeb handler also uses this to open another video on
     * top of the current one.
     */
    public static void start(Context context, String videoId, String videoTag, String videoUrl) {
        Intent intent = new Intent(context, VideoDetailsActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("videoId", videoId);
        bundle.putString("flag", videoTag);
        bundle.putString("video_whole_url", videoUrl);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    /**
     * Same extras as start plus "tag"; a tag of "launcher" makes initData set pushType so that
     * back navigation opens MainActivity.
     */
    public static void startWithTag(Context context, String videoId, String videoTag, String videoUrl, String tag){
        Intent intent = new Intent(context, VideoDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("videoId", videoId);
        bundle.putString("flag", videoTag);
        bundle.putString("video_whole_url", videoUrl);
        bundle.putString("tag", tag);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run first, because the later steps use the views it binds; initData
        // already starts loading the page and the detail request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);
        PushAgent.getInstance(this).onAppStart();
        initViews();
        initData();
        setupWebView();
        registerJsHandlers();
        bindClickListeners();
    }

    private void initViews() {
        // Paired with the unregister in onDestroy; while registered, onEvent receives the
        // dispatcher's events.
        EventDispatcher.register(this);

        loadingDialog = new LoadingDialog(this, R.layout.zidingyidialog, R.style.Theme_dialog);
        // The user cannot dismiss this while a comment request is pending; only commentCallback
        // closes it.
        loadingDialog.setCancelable(false);

        fullscreenContainer = (FrameLayout) findViewById(R.id.video_container_fullscreen_layout);
        contentLayout = (LinearLayout) findViewById(R.id.video_content_layout);
        backButton = (ImageView) findViewById(R.id.video_detail_back_iv);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        detailsLayout = (LinearLayout) findViewById(R.id.video_details_layout);
        webView = (BaseWebView) findViewById(R.id.video_detail_webview);

        topProgressBar = (ProgressBar) findViewById(R.id.pb_top);
        // The bar starts visible at zero; onPageStarted resets it, onProgressChanged advances it,
        // and onPageFinished or onReceivedError hides it.
        topProgressBar.setVisibility(View.VISIBLE);
        topProgressBar.setProgress(0);

        commentTextView = (TextView) findViewById(R.id.comment_tv);
        likeArea = (RelativeLayout) findViewById(R.id.layout_like_area);
        plusOneText = (TextView) findViewById(R.id.tv_plus_one);
        newsLastPageLikeText = (TextView) findViewById(R.id.tv_news_last_page_like);
        likeIcon = (ImageView) findViewById(R.id.iv_news_last_page_like);

        shareLayout = (RelativeLayout) findViewById(R.id.article_details_share_layout);
        shareCountText = (TextView) findViewById(R.id.news_share_details_share_tv);

        commentLayout = (RelativeLayout) findViewById(R.id.layout_comment);
        commentCountText = (TextView) findViewById(R.id.tv_comment_count);
        noResultLayout = (LinearLayout) findViewById(R.id.ll_no_result_layout);
        likeText = (TextView) findViewById(R.id.tv_like);
    }

    @Override
    public void onClick(View v) {
        // Every view bound in bindClickListeners lands here and is routed by its id.
        switch (v.getId()) {
            case R.id.video_detail_back_iv:
                onBackPressed();
                break;
            case R.id.iv_more:
                showMoreDialog();
                break;
            case R.id.comment_tv:
                //评论视频
                AnalyticsTracker.trackEvent(this, "APP视频最终页", "点击评论视频", videoTitle);
                // Commenting has three gates: with no uid the login screen opens; if the cached
                // WeChat-bound flag is true the input dialog opens at once; otherwise an
                // asynchronous check either opens the dialog or sends the user to the bind screen.
                if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())){
                    LoginNavigator.openLoginMain(this, "0");
                }else if (PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())){
                    showCommentDialog(null, null);
                }else {
                    WeixinBindChecker.checkBindWeixin(this, new WeixinBindChecker.BindResultCallback() {
                        @Override
                        public void onResult(boolean isBind) {
                            if (isBind) {
                                showCommentDialog(null, null);
                            }else {
                                startActivity(new Intent(VideoDetailsActivity.this, BindWeixinActivity.class));
                            }
                        }
                    });
                }
                break;
            case R.id.layout_like_area:
                AnalyticsTracker.trackEvent(this, "APP视频最终页", "点赞-视频", videoId);
                //点赞
                if (praiseRecord == null) {
                    praiseRecord = new VideoPraiseEntity();
                    likeIcon.setImageResource(R.mipmap.global_details_like_pre);
                    likeText.setTextColor(getResources().getColor(R.color.color_ff6600));
                    likeText.setText("已赞");
                    plusOneText.setText("+1");
                    plusOneText.setVisibility(View.VISIBLE);
                    plusOneText.startAnimation(plusOneAnim);
                    // Hides the floating +1 one second after the animation starts.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            plusOneText.setVisibility(View.GONE);
                        }
                    }, 1000);
                    //插入到表中
                    praiseRecord.setVideoPraiseId(videoId);
                    try {
                        // Persisting the record lets bindVideoInfo find it on the next visit and
                        // show the video as liked; a database error is only printed, and the
                        // in-memory record still blocks a second like.
                        videoDao.create(praiseRecord);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    //后台请求点赞
                    postPraise();
                    StatTracker.sendEventStat(VideoDetailsActivity.this
                            , "视频详情页最底端点赞"
                            , "act"
                            , "1"
                            , videoId
                            , "1"
                            , "2"
                            , ""
                            , ""
                            , "");
                } else {
                    // Already liked, either earlier on this device or during this visit, so no
                    // request is sent.
                    ToastUtils.showShortToast(this, " 您已点赞过");

                }
                break;
            case R.id.article_details_share_layout:
                showShareDialog();
                break;
            case R.id.layout_comment:
                AnalyticsTracker.trackAction(this, "APP视频最终页", "点击评论按钮");
                // Asks the page to move to its comment section; the page's reply is not used.
                webView.callHandler("goToComment", "", new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
                break;
            case R.id.ll_no_result_layout:
                // Retry path: onReceivedError shows the no-result layout and hides the details, so
                // tapping it swaps them back and reloads the same URL.
                detailsLayout.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
                webView.loadUrl(videoUrl);
                break;
        }

    }

    /**
     * With params null the comment is about the video itself (commentMode 1); with params from the
     * SubmitComment handler it is a page comment or reply (commentMode 2). toUserName only decides
     * whether the hint shows a reply target.
     */
    private void showCommentDialog(final Map<String, String> params, String toUserName) {
        replyDialog = new CommentInputDialog(this, R.style.transparentFrameWindowStyle);
        if (!isFinishing() && replyDialog != null) {
            replyDialog.show();
            if (UserHelper.isBlank(toUserName)) {
                replyDialog.setHint("此时我想说...");
            } else {
                replyDialog.setHint("回复 " + toUserName + " ");
            }

            replyDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is read and the field cleared before validation, so a blank
                    // submission also leaves the field empty and only shows a toast.
                    String content = replyDialog.getText();
                    replyDialog.clear();
                    if (UserHelper.isBlank(content)) {
                        ToastUtils.showShortToast(VideoDetailsActivity.this, "内容不能为空！");
                    }else{
                        if (!isFinishing() && loadingDialog != null){
                            loadingDialog.show();
                        }

                        // r is the current time in whole seconds and k is the CRC32 of the stored
                        // comment key followed by r, as a decimal string; with key "K1" and r
                        // "1500" the checksum covers the bytes of "K11500". Both go to the server
                        // with the comment.
                        String r = String.valueOf(System.currentTimeMillis() / 1000);
                        String s = CommentPreferences.getPreference("key_video_comment") + r;
                        String k = String.valueOf(Crc32.bytes(s.getBytes(), 0, s.length()));

                        if (params != null) {//H5评论

                            // Set before the request so commentCallback can tell a page reply,
                            // which leaves the native counter alone, from a video comment, which
                            // raises it.
                            commentMode = 2;
                            params.put("content", content);
                            params.put("r", r);
                            params.put("k", k);
                            RequestHelper.requestWithResult("tag_comment_post", "https://api.portal.example/comment/submit.aspx", params, commentCallback);//新评论接口

                        } else {//评论视频

                            commentMode = 1;
                            Map<String,String> param = new HashMap<>();
                            param.put("r", r);
                            param.put("k", k);
                            param.put("typeid","2");//视频
                            // Without loaded details the request goes out without relationid and
                            // topicid.
                            if (videoDetail != null){
                                param.put("relationid", videoDetail.getId());
                                param.put("topicid", videoDetail.getTopicId());
                            }
                            param.put("content", content);
                            param.put("siteid", "6");
                            param.put("userid", PreferenceUtils.getUidDefault());
                            param.put("viewterminal", "android");
                            RequestHelper.requestWithResult("tag_comment_post", "https://api.portal.example/comment/submit.aspx", param, commentCallback);
                        }
                        // The dialog closes as soon as the request is sent; the outcome is handled
                        // in commentCallback.
                        replyDialog.cancel();
                    }
                }
            });

        }
    }

    private void initData() {
        // The key used to sign comments is fetched in the background only when none is stored yet,
        // so a comment sent before the fetch ends signs with whatever the preference holds then.
        String commentKey = CommentPreferences.getPreference("key_video_comment");
        if (TextUtils.isEmpty(commentKey)){
            RequestHelper.fetchCommentKey("https://api.portal.example/comment/getkey.aspx", "6");
        }
        prefs = getSharedPreferences(AppConstants.HOST, MODE_PRIVATE);
        // Defaults to "1"; it is forwarded in the pause broadcast that onPlayVideo sends to the
        // audio service.
        audioPlayFromType = prefs.getString("AudioPlayFromType", "1");
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Requires the launch intent to carry extras, as start and startWithTag always do; all
        // later reads use the same bundle.
        videoId = getIntent().getExtras().getString("videoId");
        wholeUrl = getIntent().getExtras().getString("video_whole_url", "");


        //来自推送时,videoId为推送渠道名
        if ("umeng".equals(videoId)) {
            pushType = "umeng";
            channelType = "umeng";
            videoId = getIntent().getExtras().getString("vidTid");
        }else if ("xiaomi".equals(videoId)) {
            pushType = "umeng";
            channelType = "xiaomi";
            videoId = getIntent().getExtras().getString("vidTid");
        }else if ("meizu".equals(videoId)) {
            pushType = "umeng";
            channelType = "meizu";
            videoId = getIntent().getExtras().getString("vidTid");
        }else if ("huawei".equals(videoId)) {
            pushType = "umeng";
            channelType = "huawei";
            videoId = getIntent().getExtras().getString("vidTid");
        } else {
            fromFlag = getIntent().getExtras().getString("flag");
        }

        if ("launcher".equals(getIntent().getExtras().getString("tag",""))){
            pushType = "umeng";
        }
        // A full link from the caller wins; otherwise MediaUrls builds the page URL from the id.
        if (TextUtils.isEmpty(wholeUrl)) {
            Logger2.info(logTag, "视频完整链接  没有");
            videoUrl = MediaUrls.getVideoInfoUrl(videoId);
        } else {
            Logger2.info(logTag, "视频完整链接  有");
            videoUrl = wholeUrl;
        }
        ViewBeanCache.saveVideo(videoId);
        Logger2.info(logTag, " 视频url ： " + videoUrl);
        webView.loadUrl(videoUrl);
        // Reports the view to the server without waiting for or handling a response.
        recordVideoClick(videoId);

        try {
            // If this fails, videoDao stays null; liked state is then not restored in
            // bindVideoInfo.
            videoDao = new VideoDaoProvider(this).getVideoInfoDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The reply arrives in commentCallback under TAG_VIDEO_DETAIL_INFO, which stores
        // videoDetail and calls bindVideoInfo.
        loadVideoInfo(videoId);
        plusOneAnim = AnimationUtils.loadAnimation(this, R.anim.news_last_page_like_plus_one);
    }

    @Override
    public void onBackPressed() {
        CommonUtils.hideKeyboard(this);
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            chromeClient.onHideCustomView();
            return;
        }

        // Push launches may have no activity beneath this one, so the main screen is opened before
        // finishing.
        if ("umeng".equals(pushType)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters from the dispatcher and the WebView's login receiver, then destroys the
        // WebView and drops the reference that late callbacks check.
        super.onDestroy();
        EventDispatcher.unregister(this);
        webView.unregisterLoginReceiver();
        webView.destroy();
        webView = null;
    }

    @Override
    public void onEvent(int event, Object... args) {
        switch (event) {
            // Carries a JSON string; only objects whose "type" is "video" apply. For num 1200,
            // commentCount becomes "1200" and the label shows "999+"; for 42 both read "42".
            case 12388:
                if (args != null && args.length > 0) {
                    String obj = (String) args[0];
                    try {
                        JSONObject jsonObject = new JSONObject(obj);
                        if (jsonObject != null && TextUtils.equals("video", jsonObject.optString("type"))) {
                            int n = jsonObject.optInt("num");
                            if (commentCountText != null) {
                                commentCount = "" + n;
                                commentCountText.setVisibility(View.VISIBLE);
                                if (n > 999) {
                                    commentCountText.setText("999+");
                                } else {
                                    commentCountText.setText(commentCount);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case 8194:
                Logger2.info(logTag, "视频详情页分享 ");
                // Sends the share request only when the first argument equals "3"; other values
                // are ignored.
                if ("3".equals(args[0])) {
                    postShare();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 弹出更多窗口
     */
    private void showMoreDialog() {
        // A new menu is built each time; the favorite label is refreshed after show, from the
        // collection flag in the loaded details.
        moreDialog = new MoreMenuDialog(this, R.style.transparentFrameWindowStyle);
        if (!isFinishing()) {
            moreDialog.show();
            updateFavoriteText();
            moreDialog.initItems();
            moreDialog.initEvents();
        }

        moreDialog.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreDialog.dismiss();

                // Favorite sync needs a logged-in user. The token is a digest of a fixed string,
                // digested again with the uid appended, and it is sent along with the video id,
                // the uid and type "7".
                if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
                    LoginNavigator.openLoginMain(VideoDetailsActivity.this, "0");
                } else {
                    String token = TokenUtils.digest("SYNC_FAVORITE_SALT_PLACEHOLDER");
                    token = TokenUtils.digest(token + PreferenceUtils.getUidDefault());
                    RequestParams params = new RequestParams();
                    params.put("id", videoId);
                    params.put("uid", PreferenceUtils.getUidDefault());
                    params.put("type", "7");
                    params.put("token", token);

                    if (videoDetail != null) {
                        // Collection "0" sends an add and "1" sends a cancel; with details not yet
                        // loaded, or any other value, nothing is sent.
                        if (TextUtils.equals("0", videoDetail.getCollection())) {
                            params.put("action", "add");
                            HttpUtils.postStringCallbackNoContext(VideoDetailsActivity.this, "https://circle-api.portal.example/index.php?c=favorite&m=syncFavorite", params, new HttpUtils.StringCallback() {
                                @Override
                                public void onResult(String result) {
                                    // A "-1" or blank result is skipped without a message;
                                    // otherwise the JSON "status" decides between success and
                                    // showing the server's "msg".
                                    if (!result.equals("-1") && !UserHelper.isBlank(result)) {
                                        try {
                                            JSONObject json = new JSONObject(result);
                                            if (json.optBoolean("status")) {
                                                ToastUtils.showShortToast(VideoDetailsActivity.this, "收藏成功");
                                                // The local flag changes only after the server
                                                // confirms, and the menu label is then refreshed to
                                                // match.
                                                videoDetail.setCollection("1");
                                                updateFavoriteText();
                                            } else {
                                                ToastUtils.showShortToast(VideoDetailsActivity.this, json.optString("msg"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        } else if (TextUtils.equals("1", videoDetail.getCollection())) {
                            params.put("action", "cancel");
                            HttpUtils.postStringCallbackNoContext(VideoDetailsActivity.this, "https://circle-api.portal.example/index.php?c=favorite&m=syncFavorite", params, new HttpUtils.StringCallback() {
                                @Override
                                public void onResult(String result) {
                                    if (!result.equals("-1") && !UserHelper.isBlank(result)) {
                                        try {
                                            JSONObject json = new JSONObject(result);
                                            if (json.optBoolean("status")) {
                                                ToastUtils.showShortToast(VideoDetailsActivity.this, "取消收藏成功");
                                                videoDetail.setCollection("0");
                                                updateFavoriteText();
                                                // After a cancel, event 12340 is dispatched with the
                                                // video id so other registered listeners can react.
                                                EventDispatcher.dispatch(12340, videoId);
                                            } else {
                                                ToastUtils.showShortToast(VideoDetailsActivity.this, json.optString("msg"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    }

                }
            }
        });
    }

    /**
     * Does nothing until both the details and the menu exist; a collection value other than "0" or
     * "1" leaves the label unchanged.
     */
    private void updateFavoriteText() {
        if (videoDetail != null && moreDialog != null) {
            if (TextUtils.equals("1", videoDetail.getCollection())) {
                moreDialog.setFavoriteText("取消收藏");
            } else if (TextUtils.equals("0", videoDetail.getCollection())) {
                moreDialog.setFavoriteText("收藏");
            }
        }
    }

    private void loadVideoInfo(String videoId) {
        // The reply goes to commentCallback, tagged so it is routed to bindVideoInfo.
        newsLoader.requestDetail(TAG_VIDEO_DETAIL_INFO, "https://api.portal.example/videoChannel/app/Videoinfo.aspx", videoId, commentCallback);
    }

    /**
     * On success commentCallback raises praiseCount by one; a failed reply changes nothing on
     * screen.
     */
    private void postPraise() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("Id", videoId);
        RequestHelper.requestOperation(TAG_VIDEO_PRAISE, "https://api.portal.example/VideoChannel/app/VideoPraise.aspx", param, commentCallback);
    }

    /**
     * Called after a successful third-party share and on event 8194; a successful reply raises the
     * share counter in commentCallback.
     */
    private void postShare() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("Id", videoId);
        RequestHelper.requestOperation(TAG_VIDEO_SHARE, "https://api.portal.example/VideoChannel/app/VideoShare.aspx", param, commentCallback);
    }

    /**
     * Static and context-free so it can run without an instance; the response is not read.
     */
    public static void recordVideoClick(String id) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("Id", id);
        HttpRequests.postQuietly(null, "https://api.portal.example/VideoChannel/app/VideoClick.aspx", param);
    }

    /**
     * Copies counts and share fields from the details; shareTitle takes the video title in place
     * of its default.
     */
    private void bindVideoInfo(final NewsSummary videoDetail) {
        videoTitle = videoDetail.getTitle();
        praiseCount = videoDetail.getPraiseNum();
        shareCount = videoDetail.getShareNum();
        commentCount = videoDetail.getCommentNum();
        shareUrl = videoDetail.getShareLink();
        shareImage = videoDetail.getShareImg();
        shareDesc = videoDetail.getShareDesc();
        shareTitle = videoDetail.getTitle();

        if (videoDao != null) {
            // Looks up a like record for this id; praiseRecord takes the result, null when none
            // exists, so the like button behaves as the database says.
            QueryBuilder<VideoPraiseEntity, Integer> queryBuilder = videoDao.queryBuilder();
            try {
                VideoPraiseEntity videoPraiseEntity = queryBuilder.where().eq("videoPraiseId", videoId).queryForFirst();
                if (videoPraiseEntity != null) {
                    likeIcon.setImageResource(R.mipmap.global_details_like_pre);
                    likeText.setTextColor(getResources().getColor(R.color.color_ff6600));
                    likeText.setText("已赞");
                } else {
                    likeIcon.setImageResource(R.mipmap.global_details_like_nor);
                    likeText.setTextColor(getResources().getColor(R.color.color_9917181a));
                    likeText.setText("点赞");
                }
                praiseRecord = videoPraiseEntity;
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }

        // A zero count is hidden with INVISIBLE rather than GONE, so the bottom bar keeps its
        // layout.
        if (!TextUtils.isEmpty(praiseCount)) {
            if (Integer.parseInt(praiseCount) == 0) {
                newsLastPageLikeText.setVisibility(View.INVISIBLE);
            } else {
                newsLastPageLikeText.setVisibility(View.VISIBLE);
            }
        }

        if (!TextUtils.isEmpty(shareCount)) {
            if (Integer.parseInt(shareCount) == 0) {
                shareCountText.setVisibility(View.INVISIBLE);
            } else {
                shareCountText.setVisibility(View.VISIBLE);
            }
        }

        if (!TextUtils.isEmpty(commentCount)) {
            if (Integer.parseInt(commentCount) == 0) {
                commentCountText.setVisibility(View.INVISIBLE);
            } else {
                commentCountText.setVisibility(View.VISIBLE);
            }
        }

        // Counts above 999 are capped for display: "1500" shows "999+", "42" shows "42". An empty
        // string leaves the label untouched.
        if (!TextUtils.isEmpty(praiseCount)) {
            if (Integer.parseInt(praiseCount) > 999) {
                newsLastPageLikeText.setText("999+");
            } else {
                newsLastPageLikeText.setText(praiseCount);
            }
        }

        if (!TextUtils.isEmpty(shareCount)) {
            if (Integer.parseInt(shareCount) > 999) {
                shareCountText.setText("999+");
            } else {
                shareCountText.setText(shareCount);
            }
        }

        if (!TextUtils.isEmpty(commentCount)) {
            if (Integer.parseInt(commentCount) > 999) {
                commentCountText.setText("999+");
            } else {
                commentCountText.setText(commentCount);
            }
        }


        // For push launches, reports the click on the notification with a label of the form
        // 无|无|title|id, naming the channel that delivered it.
        if ("umeng".equals(channelType)) {
            //用户点击通知栏埋点 友盟推送
            AnalyticsTracker.trackCustomDimension(this, "点击推送内容", "无|无|" + videoTitle + "|" + videoId, "视频", 3, "友盟");
        }else if ("xiaomi".equals(channelType)) {
            //用户点击通知栏埋点 小米推送
            AnalyticsTracker.trackCustomDimension(this, "点击推送内容", "无|无|" + videoTitle + "|" + videoId, "视频", 3, "小米");
        }else if ("huawei".equals(channelType)) {
            //用户点击通知栏埋点 华为推送
            AnalyticsTracker.trackCustomDimension(this, "点击推送内容", "无|无|" + videoTitle + "|" + videoId, "视频", 3, "华为");
        }else if ("meizu".equals(channelType)) {
            //用户点击通知栏埋点 魅族推送
            AnalyticsTracker.trackCustomDimension(this, "点击推送内容", "无|无|" + videoTitle + "|" + videoId, "视频", 3, "魅族");
        }

        // Builds date|time|title|id from the publish time reformatted twice, once to yyyy-MM-dd
        // and once to HH:mm.
        String dateEventLabel = DateUtils.reformatDateString(videoDetail.getTime(), "yyyy-MM-dd") + "|" + DateUtils.reformatDateString(videoDetail.getTime(), "HH:mm") + "|" + videoTitle + "|" + videoId;
        //阅读资讯事件埋点
        if (fromFlag.equals("0")) {
            AnalyticsTracker.trackCustomDimension(this, "阅读资讯-视频", dateEventLabel, "无", 2, "无");
        } else if (fromFlag.equals("1")){
            //视频详情页更多推荐
            AnalyticsTracker.trackCustomDimension(this, "阅读资讯-视频-详情页更多推荐", dateEventLabel, "无", 2, "无");
        } else if (TextUtils.equals("2",fromFlag)) { //视频焦点图
            AnalyticsTracker.trackCustomDimension(this, "阅读资讯-视频", dateEventLabel, "焦点图", 2, "无");
        } else if (TextUtils.equals("3",fromFlag)) { //视频频道推荐栏
            AnalyticsTracker.trackCustomDimension(this, "阅读资讯-视频-推荐栏", dateEventLabel, "无", 2, "无");
        }
    }

    private void registerJsHandlers() {
        // Called by the page when playback starts. If the background audio service reports playing
        // or continuing, a pause broadcast is sent so that audio does not play over the video.
        webView.registerHandler("onPlayVideo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger2.info(logTag, "onPlayVideo : " + data);
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject != null) {
                            String id = jsonObject.optString("id");
                            String date = jsonObject.optString("date");
                            String time = jsonObject.optString("time");
                            String title = jsonObject.optString("title");
                            String author = jsonObject.optString("author");

                            if (hasPlayed) {
                                if (!lastVideoId.equals(id)) {
                                    lastVideoId = videoId;
                                    hasPlayed = true;
                                }
                            } else {
                                lastVideoId = videoId;
                                hasPlayed = true;
                            }
                            if (!TextUtils.isEmpty(AudioService.playState)) {
                                if (AudioService.playState.equals("com.dramevik.bbs.audioService.play") || AudioService.playState.equals("com.dramevik.bbs.audioService.continuing")) {
                                    Logger2.info(logTag, "暂停音频");
                                    Intent intent = new Intent();
                                    intent.setAction("com.dramevik.bbs.audioService");
                                    intent.putExtra("playState", "com.dramevik.bbs.audioService.pause");
                                    intent.putExtra("type", audioPlayFromType);
                                    sendBroadcast(intent);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Opens another video in a new detail page on top of this one, with flag "0" and the
        // page-supplied link as the full URL.
        webView.registerHandler("onOpenNewsVideoWeb", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger2.info(logTag, "onOpenNewsVideoWeb:" + data);
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject obj = new JSONObject(data);
                        String id = obj.optString("videoId");
                        String link = obj.optString("link");
                        start(VideoDetailsActivity.this, id, "0", link);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // A comment or reply started in the page. Login is checked first; the page's JSON fills
        // the request, with topicId, parentId, replyId and toUserId renamed to lowercase keys, and
        // the local uid is added before the same WeChat-bound gate as the native comment button.
        webView.registerHandler("SubmitComment", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //评论
                Logger2.error(logTag, "SubmitComment  :  " + data);
                if (UserHelper.isBlank(PreferenceUtils.getUid(VideoDetailsActivity.this))) {//未登录
                    LoginNavigator.openLoginMain(VideoDetailsActivity.this, "0");
                } else {
                    try {
                        JSONObject obj = new JSONObject(data);
                        if (obj != null) {

                            final String toUserName = obj.optString("toUserName");
                            final Map<String, String> params = new HashMap<String, String>();
                            params.put("typeid", obj.optString("typeid"));
                            params.put("relationid", obj.optString("relationid"));
                            params.put("topicid", obj.optString("topicId"));
                            params.put("parentid", obj.optString("parentId"));
                            params.put("replyid", obj.optString("replyId"));
                            params.put("touserid", obj.optString("toUserId"));
                            params.put("siteid", obj.optString("siteid"));
                            params.put("userid", PreferenceUtils.getUidDefault());
                            params.put("viewterminal", "android");

                            if (PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())){
                                showCommentDialog(params, toUserName);
                            }else {
                                WeixinBindChecker.checkBindWeixin(VideoDetailsActivity.this, new WeixinBindChecker.BindResultCallback() {
                                    @Override
                                    public void onResult(boolean isBind) {
                                        if (isBind) {
                                            showCommentDialog(params, toUserName);
                                        }else {
                                            startActivity(new Intent(VideoDetailsActivity.this, BindWeixinActivity.class));
                                        }
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Opens the reply screen for one comment floor using only the page-supplied ids and link,
        // marked as coming from "video".
        webView.registerHandler("OpenReply", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger2.info(logTag, "OpenReply  :  " + data);
                try {
                    JSONObject json = new JSONObject(data);
                    if (json != null) {
                        String typeId = json.optString("typeid");
                        String relationId = json.optString("relationid");
                        String siteId = json.optString("siteid");
                        String topicId = json.optString("topicid");
                        String floorId = json.optString("floorid");
                        String postType = json.optString("posttype");
                        String shareLink = json.optString("link");
                        NewsCommentActivity.launch(VideoDetailsActivity.this, typeId, relationId, siteId, topicId, floorId, postType, shareLink, "video");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        webView.registerHandler("onShareToWeChat", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page's data is echoed back at once, so the page gets its callback even when
                // nothing is shared because the details are not loaded.
                function.onCallBack(data);
                Logger2.info(logTag, " " + "onShareToWeChat" + "  data  : " + data);
                if (videoDetail != null) {
                    //视频详情页分享到微信好友 事件埋点
                    StatTracker.sendEventStat(VideoDetailsActivity.this
                            , "视频详情页下方分享微信好友"
                            , "act"
                            , "1"
                            , videoId
                            , "2"
                            , "1"
                            , ""
                            , "1"
                            , "0");

                    //资讯分享微信好友 页面埋点
                    AnalyticsTracker.trackCustomDimension(VideoDetailsActivity.this, "分享资讯-视频", "无|无|" + videoTitle + "|" + videoId, "微信好友", 2, "无");
                    AnalyticsTracker.trackEvent(VideoDetailsActivity.this, "分享资讯-视频", "无|无|" + videoTitle + "|" + videoId, "微信好友");

                    // Share fields come from the loaded details; the outcome arrives in
                    // shareListener.
                    ShareUtils.shareToWeixin(VideoDetailsActivity.this, "2", shareTitle, shareDesc, shareUrl, shareImage, shareListener, R.mipmap.ic_launcher);
                }
            }
        });
        webView.registerHandler("onShareToTimeLine", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(data);
                Logger2.info(logTag, " " + "onShareToTimeLine" + "  data  : " + data);
                if (videoDetail != null) {
                    //资讯分享微信朋友圈 页面埋点
                    AnalyticsTracker.trackCustomDimension(VideoDetailsActivity.this, "分享资讯-视频", "无|无|" + videoTitle + "|" + videoId, "微信朋友圈", 2, "无");
                    AnalyticsTracker.trackEvent(VideoDetailsActivity.this, "分享资讯-视频", "无|无|" + videoTitle + "|" + videoId, "微信朋友圈");

                    //视频详情页分享到微信朋友圈  事件埋点
                    StatTracker.sendEventStat(VideoDetailsActivity.this
                            , "视频详情页下方分享微信朋友圈"
                            , "act"
                            , "1"
                            , videoId
                            , "2"
                            , "1"
                            , ""
                            , "3"
                            , "0");

                    ShareUtils.shareToWeixinCircle(VideoDetailsActivity.this, "2", shareTitle, shareDesc, shareUrl, shareImage, shareListener, R.mipmap.ic_launcher);
                }

            }
        });
        webView.registerHandler("onShareToQZone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(data);
                Logger2.info(logTag, " " + "onShareToQZone" + "  data  : " + data);
                if (videoDetail != null) {
                    // QZone and Weibo shares from the page send only the event report, not the
                    // custom-dimension or StatTracker reports the other targets send.
                    AnalyticsTracker.trackEvent(VideoDetailsActivity.this, "分享资讯-视频", "无|无|" + videoTitle + "|" + videoId, "QQ空间");

                    ShareUtils.shareToQzone(VideoDetailsActivity.this, "2", shareTitle, shareDesc, shareUrl, shareImage, shareListener, R.mipmap.ic_launcher);
                }
            }
        });
        webView.registerHandler("onShareToQQ", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(data);
                Logger2.info(logTag, " " + "onShareToQQ" + "  data  : " + data);
                if (videoDetail != null) {
                    //视频详情页分享QQ好友 事件埋点
                    StatTracker.sendEventStat(VideoDetailsActivity.this
                            , "视频详情页下方分享QQ好友"
                            , "act"
                            , "1"
                            , videoId
                            , "2"
                            , "1"
                            , ""
                            , "5"
                            , "0");

                    //资讯分享QQ好友 页面埋点
                    AnalyticsTracker.trackCustomDimension(VideoDetailsActivity.this, "分享资讯-视频", "无|无|" + videoTitle + "|" + videoId, "QQ好友", 2, "无");
                    AnalyticsTracker.trackEvent(VideoDetailsActivity.this, "分享资讯-视频", "无|无|" + videoTitle + "|" + videoId, "QQ好友");

                    ShareUtils.shareToQq(VideoDetailsActivity.this, "2", shareTitle, shareDesc, shareUrl, shareImage, shareListener, R.mipmap.ic_launcher);
                }

            }
        });
        webView.registerHandler("onShareToWeibo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(data);
                Logger2.info(logTag, " " + "onShareToWeibo" + "  data  : " + data);
                if (videoDetail != null) {
                    AnalyticsTracker.trackEvent(VideoDetailsActivity.this, "分享资讯-视频", "无|无|" + videoTitle + "|" + videoId, "新浪微博");

                    ShareUtils.shareToSina(VideoDetailsActivity.this, "2", shareTitle, shareDesc, shareUrl, shareImage, shareListener, R.mipmap.ic_launcher);
                }
            }
        });
    }

    private void showShareDialog() {
        // Opens nothing until the details are loaded, since every share target needs shareUrl,
        // shareTitle and shareImage from them.
        if (videoDetail != null) {
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_share_calories, null);
            final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle1);
            dialog.setContentView(dialogView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Anchors the dialog to the bottom at full width; tapping outside it closes it.
            window.setGravity(Gravity.BOTTOM);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.onWindowAttributesChanged(layoutParams);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            LinearLayout chatFriendLayout = (LinearLayout) dialogView.findViewById(R.id.lay_chat_friend);
            LinearLayout qqLayout = (LinearLayout) dialogView.findViewById(R.id.lay_qq);
            LinearLayout sinaLayout = (LinearLayout) dialogView.findViewById(R.id.lay_sina);
            LinearLayout chatCircleLayout = (LinearLayout) dialogView.findViewById(R.id.lay_chat_circle);
            LinearLayout qqZoneLayout = (LinearLayout) dialogView.findViewById(R.id.lay_qq_zone);
            LinearLayout linkLayout = (LinearLayout) dialogView.findViewById(R.id.lay_link);
            LinearLayout rulesLayout = (LinearLayout) dialogView.findViewById(R.id.lay_rules);

            ImageView closeView = (ImageView) dialogView.findViewById(R.id.iv_close);
            TextView caloriesText = (TextView) dialogView.findViewById(R.id.tv_calories_number);
            LinearLayout circleLayout = (LinearLayout) dialogView.findViewById(R.id.layout_circle);

            // Fills the dialog's calorie figure.
            DailyShareHelper.showDailyCalories(this, caloriesText);

            circleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareSlot = "2";
                    // The stat is sent before the login check, so it is reported even when the
                    // user is sent to log in and the dialog stays open.
                    StatTracker.sendEventStat(VideoDetailsActivity.this
                            , "视频详情页最底端分享卡友圈"
                            , "act"
                            , "1"
                            , videoId
                            , "2"
                            , "2"
                            , ""
                            , "7"
                            , "0");
                    AnalyticsTracker.trackEvent(VideoDetailsActivity.this, "分享到卡友圈", "无|无|" + videoTitle + "|" + videoId, "资讯-视频");
                    if (UserHelper.isBlank(PreferenceUtils.getUid(VideoDetailsActivity.this))) {//未登录
                        LoginNavigator.openLoginMain(VideoDetailsActivity.this, "0");
                    } else {
                        dialog.dismiss();
                        // Both branches build the same bundle for CirclePostActivity; a blank
                        // share image is sent as "" so the key is always present.
                        if (PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())) {
                            Intent intent = new Intent(VideoDetailsActivity.this, CirclePostActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("post_id", "");
                            bundle.putString("source", "forward_video");
                            bundle.putString("sourceId", videoId);
                            if (UserHelper.isBlank(shareImage)) {
                                bundle.putString("sourceImg", "");
                            } else {
                                bundle.putString("sourceImg", shareImage);
                            }
                            bundle.putString("sourceTitle", shareTitle);
                            bundle.putString("sourceUrl", shareUrl);
                            bundle.putString("sourceShareSlot", "2");
                            bundle.putString("sourceType", "3");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else {
                            WeixinBindChecker.checkBindWeixin(VideoDetailsActivity.this, new WeixinBindChecker.BindResultCallback() {
                                @Override
                                public void onResult(boolean isBind) {
                                    if (isBind) {
                                        Intent intent = new Intent(VideoDetailsActivity.this, CirclePostActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("post_id", "");
                                        bundle.putString("source", "forward_video");
                                        bundle.putString("sourceId", videoId);
                                        if (UserHelper.isBlank(shareImage)) {
                                            bundle.putString("sourceImg", "");
                                        } else {
                                            bundle.putString("sourceImg", shareImage);
                                        }
                                        bundle.putString("sourceTitle", shareTitle);
                                        bundle.putString("sourceUrl", shareUrl);
                                        bundle.putString("sourceShareSlot", "2");
                                        bundle.putString("sourceType", "3");
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }else {
                                        startActivity(new Intent(VideoDetailsActivity.this, BindWeixinActivity.class));
                                    }
                                }
                            });
                        }
                    }
                }
            });

            rulesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the rules page in a web page activity only when a network is
                    // available; otherwise only a toast is shown.
                    if (!DeviceUtils.isNetworkConnected(VideoDetailsActivity.this)){
                        ToastUtils.showShortToast(VideoDetailsActivity.this, getResources().getString(R.string.network_err));
                    }else {
                        Intent intent = new Intent(VideoDetailsActivity.this, ZhangHaoMiMaActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("path", "https://bbs.portal.example/m/rule-page.html");
                        bundle.putString("biaoti", "卡路里规则");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }
            });

            chatFriendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    shareSlot = "2";
                    // The last-but-one argument is the share target code, using the same values
                    // shareListener reports: 1 WeChat friend, 3 Moments, 4 QZone, 5 QQ, 6 Weibo, 7
                    // for the in-app circle.
                    StatTracker.sendEventStat(VideoDetailsActivity.this
                            , "视频详情页最底端分享微信好友"
                            , "act"
                            , "1"
                            , videoId
                            , "2"
                            , "2"
                            , ""
                            , "1"
                            , "0");
                    //资讯分享微信好友 页面埋点
                    AnalyticsTracker.trackCustomDimension(VideoDetailsActivity.this, "分享资讯-视频", "无|无|" + videoTitle + "|" + videoId, "微信好友", 2, "无");

                    ShareUtils.shareToWeixin(VideoDetailsActivity.this, "2", shareTitle, shareDesc, shareUrl, shareImage, shareListener, R.mipmap.ic_launcher);
                }
            });

            qqLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    shareSlot = "2";
                    StatTracker.sendEventStat(VideoDetailsActivity.this
                            , "视频详情页最底端分享QQ好友"
                            , "act"
                            , "1"
                            , videoId
                            , "2"
                            , "2"
                            , ""
                            , "5"
                            , "0");
                    AnalyticsTracker.trackCustomDimension(VideoDetailsActivity.this, "分享资讯-视频", "无|无|" + videoTitle + "|" + videoId, "QQ好友", 2, "无");

                    ShareUtils.shareToQq(VideoDetailsActivity.this, "2", shareTitle, shareDesc, shareUrl, shareImage, shareListener, R.mipmap.ic_launcher);
                }
            });

            sinaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    shareSlot = "2";
                    StatTracker.sendEventStat(VideoDetailsActivity.this
                            , "视频详情页最底端分享新浪微博"
                            , "act"
                            , "1"
                            , videoId
                            , "2"
                            , "2"
                            , ""
                            , "6"
                            , "0");
                    AnalyticsTracker.trackCustomDimension(VideoDetailsActivity.this, "分享资讯-视频", "无|无|" + videoTitle + "|" + videoId, "新浪微博", 2, "无");

                    ShareUtils.shareToSina(VideoDetailsActivity.this, "2", shareTitle, shareDesc, shareUrl, shareImage, shareListener, R.mipmap.ic_launcher);
                }
            });

            chatCircleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    shareSlot = "2";
                    StatTracker.sendEventStat(VideoDetailsActivity.this
                            , "视频详情页最底端分享微信朋友圈"
                            , "act"
                            , "1"
                            , videoId
                            , "2"
                            , "2"
                            , ""
                            , "3"
                            , "0");
                    AnalyticsTracker.trackCustomDimension(VideoDetailsActivity.this, "分享资讯-视频", "无|无|" + videoTitle + "|" + videoId, "微信朋友圈", 2, "无");
                    ShareUtils.shareToWeixinCircle(VideoDetailsActivity.this, "2", shareTitle, shareDesc, shareUrl, shareImage, shareListener, R.mipmap.ic_launcher);
                }
            });


            qqZoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    shareSlot = "2";
                    StatTracker.sendEventStat(VideoDetailsActivity.this
                            , "视频详情页最底端分享QQ空间"
                            , "act"
                            , "1"
                            , videoId
                            , "2"
                            , "2"
                            , ""
                            , "4"
                            , "0");

                    AnalyticsTracker.trackCustomDimension(VideoDetailsActivity.this, "分享资讯-视频", "无|无|" + videoTitle + "|" + videoId, "QQ空间", 2, "无");
                    ShareUtils.shareToQzone(VideoDetailsActivity.this, "2", shareTitle, shareDesc, shareUrl, shareImage, shareListener, R.mipmap.ic_launcher);
                }
            });

            linkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    //复制链接
                    if (Build.VERSION.SDK_INT > 11) {
                        android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText(shareTitle, shareUrl);
                        clipboardManager.setPrimaryClip(clipData);
                    } else {
                        android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        clipboardManager.setText(shareUrl);
                    }
                    ToastUtils.showShortToast(VideoDetailsActivity.this, "已复制");
                    AnalyticsTracker.trackEvent(VideoDetailsActivity.this, "分享资讯-视频", "无|无|" + videoTitle + "|" + videoId, "复制链接");
                }
            });

            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }


    }

    /**
     * Single handler for every request this page makes; resp.extra carries the request tag. On
     * failure only comment posts and detail loads show the server message, while praise and share
     * failures stay silent.
     */
    ResponseCallback commentCallback = new ResponseCallback() {
        @Override
        public void onResponse(ApiResponse resp) {
            if (resp.code != 0) {
                if (resp.msg != null) {
                    if(resp.extra != null && TextUtils.equals(resp.extra, "tag_comment_post")){
                        // Resetting the mode and dismissing the loader lets the user try again
                        // after a failed post.
                        commentMode = 0;       //还原评论状态
                        if (!isFinishing() && loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        ToastUtils.showShortToast(VideoDetailsActivity.this, resp.msg);
                    }
                    if (resp.extra != null && TextUtils.equals(resp.extra, TAG_VIDEO_DETAIL_INFO)){
                        ToastUtils.showShortToast(VideoDetailsActivity.this, resp.msg);
                    }
                }
            }else{
                if (resp.extra != null && TextUtils.equals(resp.extra, TAG_VIDEO_PRAISE)){
                    newsLastPageLikeText.setVisibility(View.VISIBLE);
                    // The new total comes from the stored count, not the label: "999" becomes
                    // 1000, the label shows "999+" and praiseCount becomes "1000".
                    int praiseNum = Integer.parseInt(praiseCount) + 1;
                    if (praiseNum > 999) {
                        newsLastPageLikeText.setText("999+");
                    } else {
                        newsLastPageLikeText.setText(String.valueOf(praiseNum));
                    }
                    praiseCount = String.valueOf(praiseNum);
                }

                if (resp.extra != null && TextUtils.equals(resp.extra, TAG_VIDEO_SHARE)){
                    shareCountText.setVisibility(View.VISIBLE);
                    // The share label is raised from its displayed text, and shareCount separately
                    // from its stored value; with "12" showing, the label becomes "13".
                    if (TextUtils.isEmpty(shareCountText.getText())) {
                        shareCount = "0";
                        shareCountText.setText(shareCount);
                    }
                    if (shareCountText.getText().toString().equals("999+")) {
                        shareCountText.setText("999+");
                    } else {
                        int shareNum = Integer.parseInt(shareCountText.getText().toString()) + 1;
                        if (shareNum > 999) {
                            shareCountText.setText("999+");
                        } else {
                            shareCountText.setText(String.valueOf(Integer.parseInt(shareCountText.getText().toString()) + 1));
                        }
                    }
                    shareCount = String.valueOf((Integer.parseInt(shareCount) + 1));
                }

                if (resp.data != null) {
                    // Only a NewsSummary under the detail tag is accepted; it becomes videoDetail
                    // and is bound to the bottom bar.
                    if (resp.extra != null && TextUtils.equals(resp.extra, TAG_VIDEO_DETAIL_INFO)  &&  resp.data instanceof NewsSummary) {
                        videoDetail = (NewsSummary) resp.data;

                        if (videoDetail != null) {
                            bindVideoInfo(videoDetail);
                        }
                    }
                    // A successful post returns a non-empty string, which is handed to the page's
                    // CompleteComment handler so the page can show the new comment.
                    if (resp.extra != null && TextUtils.equals(resp.extra, "tag_comment_post") && !TextUtils.isEmpty((String) resp.data)) {
                        AnalyticsTracker.trackEvent(VideoDetailsActivity.this, "APP视频最终页", "评论成功", videoTitle);
                        if (webView != null) {
                            webView.callHandler("CompleteComment", (String) resp.data, new CallBackFunction() {
                                @Override
                                public void onCallBack(String data) {
                                }
                            });
                        }
                        if (!isFinishing() && loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        final Dialog dialog = new CommentSuccessDialog(VideoDetailsActivity.this, R.style.Theme_dialog);
                        if (!isFinishing() && dialog != null) {
                            dialog.show();
                        }

                        // Only a video comment raises the native counter; a page reply in mode 2
                        // does not. With commentCount "999", n becomes 1000 and the label shows
                        // "999+".
                        if (commentMode == 1) {
                            int n = Integer.parseInt(commentCount);
                            ++n;
                            commentCount = n + "";
                            commentCountText.setVisibility(View.VISIBLE);
                            if (n > 999) {
                                commentCountText.setText("999+");
                            } else {
                                commentCountText.setText(commentCount);
                            }
                        }
                        commentMode = 0;

                        // Closes the success dialog after two seconds unless the page is finishing
                        // or the dialog was already closed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing() && dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        }, 2000);
                    }
                }
            }
        }
    };



    /**
     * Every bottom-bar control and the retry layout share the activity's onClick.
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        commentTextView.setOnClickListener(this);
        likeArea.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        noResultLayout.setOnClickListener(this);
    }

    private void setupWebView() {
        if (Build.VERSION.SDK_INT >= 11) {
            // Hardware layers exist only from API 11 on, hence the version check.
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any TLS certificate error cancels that load instead of continuing.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger2.info(logTag, "onReceivedError()");
                // Swaps the details for the retry layout and stops the load; tapping the retry
                // layout in onClick reverses this and reloads.
                noResultLayout.setVisibility(View.VISIBLE);
                if (webView != null) {
                    webView.stopLoading();
                }

                // Hide progress bar.
                topProgressBar.setVisibility(View.GONE);
                detailsLayout.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger2.info(logTag, "onPageStarted()");
                // Show progress bar.
                topProgressBar.setVisibility(View.VISIBLE);
                topProgressBar.setProgress(0);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger2.info(logTag, "onPageFinished()");
                topProgressBar.setVisibility(View.GONE);
                // Hide progress bar.
            }
        });
        // Assigned inline so onBackPressed can reach onHideCustomView through the field.
        webView.setWebChromeClient(chromeClient = new WebChromeClient() {
            private CustomViewCallback customViewCallback;
            private int orientation = Configuration.ORIENTATION_PORTRAIT;

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // The callback is kept until the view is hidden, because the WebView must be told
                // when its fullscreen view is gone.
                customViewCallback = callback;
                contentLayout.setVisibility(View.GONE);
                fullscreenContainer.setVisibility(View.VISIBLE);
                fullscreenContainer.addView(view);
                // Forcing landscape is also what onBackPressed checks to detect fullscreen.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                enterFullscreen();
            }

            @Override
            public void onHideCustomView() {
                // The callback is notified once and cleared, so a later hide call does not notify
                // it a second time.
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                fullscreenContainer.removeAllViews();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                exitFullscreen();
                contentLayout.setVisibility(View.VISIBLE);
                fullscreenContainer.setVisibility(View.GONE);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // A finishing page denies the request at once; otherwise a non-cancelable dialog
                // makes sure one of its two buttons answers it. retain is false in both, so the
                // choice is not remembered.
                if (isFinishing()) {
                    callback.invoke(origin, false, false);
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(VideoDetailsActivity.this);
                builder.setTitle("提示").setMessage(origin + " 请求获取您的位置信息");
                builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                });
                builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                });
                builder.setCancelable(false);
                builder.create().show();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Drives the top bar, which onPageStarted resets and onPageFinished hides.
                topProgressBar.setProgress(newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
                localBuilder.setTitle("提示").setMessage(message).setPositiveButton("确定", null);
                localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    // 禁止响应按back键的事件
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                });

                // 禁用响应触摸其它区域的点击事件
                localBuilder.setCancelable(false);
                localBuilder.create().show();

                result.confirm();
                return true;
            }
        });
        // Lets the layout background show through the page until it paints its own.
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    private void enterFullscreen() {
        // Hides the status bar while a fullscreen video is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void exitFullscreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears FULLSCREEN through the attributes and then also clears LAYOUT_NO_LIMITS,
        // returning the window to normal layout after fullscreen playback.
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK gets every result first, whatever the code, so its callbacks in
        // shareListener can fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A successful reply returns its floor id and post type, which are sent to the
                // page's onReplyBack handler as JSON so the page can refresh that floor.
                case 1://回复
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            String floorId = bundle.getString("bundle_come_back_floorid");
                            String postType = bundle.getString("bundle_come_back_posttype");
                            //H5页面的回复，回传给H5
                            JSONObject obj = new JSONObject();
                            try {
                                obj.put("floorid", floorId);
                                obj.put("posttype", postType);
                                webView.callHandler("onReplyBack", obj.toString(), new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {

                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Receives results of every third-party share started here. Only a successful share sends
     * postShare and the success report; error and cancel just show a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            DailyShareHelper.promptDailyShare(VideoDetailsActivity.this);
            postShare();
            String shareMediaType  = "";
            // Maps the share target to the same codes used in the click reports; unlisted targets
            // report an empty code.
            switch (share_media) {
                case QQ:
                    shareMediaType = "5";
                    break;
                case QZONE:
                    shareMediaType = "4";
                    break;
                case WEIXIN:
                    shareMediaType = "1";
                    break;
                case WEIXIN_CIRCLE:
                    shareMediaType = "3";
                    break;
                case SINA:
                    shareMediaType = "6";
                    break;
                default:
                    break;
            }
            StatTracker.sendEventStat(VideoDetailsActivity.this
                    , "视频详情页最底端分享成功后"
                    , "act"
                    , "1"
                    , videoId
                    , "2"
                    ,  shareSlot
                    , ""
                    , shareMediaType
                    , "1");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.showShortToast(VideoDetailsActivity.this, getResources().getString(R.string.share_failed));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showShortToast(VideoDetailsActivity.this, getResources().getString(R.string.share_cancel));
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        webView.onResume();
        // Start of the visible period; onPause turns it into a duration.
        viewStartTime = System.currentTimeMillis();
        if (statEnabled) {
            StatisticsReporter.addPageView("CHE_00000000", "", "", className);
        }
        // The per-video view event is queued on every resume, whatever statEnabled says.
        StatisticsReporter.queueEvent("CHE_00000064","", videoId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        webView.onPause();
        // Converts to whole seconds: resumed at 10000 ms and paused at 25500 ms gives 15500 / 1000
        // = 15. The per-video stay time is queued as id|seconds.
        viewStartTime = (System.currentTimeMillis() - viewStartTime) / 1000;
        if (statEnabled) {
            StatisticsReporter.addStayTime("CHE_00000000", "", viewStartTime + "", className);
        }
        StatisticsReporter.queueStayTime("CHE_00000064", "", videoId + "|" + viewStartTime);
    }
}
