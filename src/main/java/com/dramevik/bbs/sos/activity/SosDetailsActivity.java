/*
 * Shows one help post in a bridged WebView and surrounds it with native controls for sharing,
 * forwarding, replying, asking a follow-up and closing with feedback. initEvents reads the post id
 * from the launch intent, builds detailUrl from it and starts three server lookups: feedback
 * status, share info and read info. It then loads the page and registers the JavaScript handlers
 * the page can call. Share outcomes from shareListener and reply outcomes from onActivityResult go
 * to analytics and are pushed back into the page through callHandler. Fields such as isAsk,
 * forwardCount and the share texts are shared by async callbacks, clicks and the bridge, and keep
 * their defaults until the matching request answers.
 */
package com.dramevik.bbs.sos.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.common.endpoints.HelpUrls;
import com.common.ui.BaseFragmentActivity;
import com.common.ui.BaseWebView;
import com.common.util.StatisticsReporter;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DateUtils;
import com.velvavo.lib.utils.DateUtils2;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.personalcenter.activity.BindWeixinActivity;
import com.dramevik.bbs.sos.helper.SosActions;
import com.dramevik.bbs.truckfriends.TruckFriendsShowGalleryActivity;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.DailyShareHelper;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.utils.ShareUtils;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.utils.WeixinBindChecker;
import com.dramevik.bbs.utils.WebViewUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a single help post; the page content comes from detailUrl, while the native layer
 * owns the toolbar, share dialogs and the reply screens started for a result.
 */
public class SosDetailsActivity extends BaseFragmentActivity {
    /**
     * Request codes passed to SosReplyActivity.launch; onActivityResult switches on them to pick
     * which page callback receives the returned JSON.
     */
    public static final int REQUEST_CODE_REPLY = 0;
    public static final int REQUEST_CODE_COMMENT = 1;
    public static final int REQUEST_CODE_ADDITIONAL_QUESTION = 2;
    /**
     * Post id read in initEvents; it is sent with every request on this screen, used to build
     * detailUrl and included in the analytics labels, so it must be set before any of those steps
     * run.
     */
    public String sosId;
    private Unbinder unbinder;
    /**
     * Set from "isforhelp" by loadFeedbackStatus; 1 means the current user owns the post, which
     * decides whether the owner-only bottom bar is shown.
     */
    private int isForHelp;
    /**
     * Set from "isclose" by loadFeedbackStatus; 1 shows the closed label and skips the owner bar
     * logic entirely.
     */
    private int isClose;

    /**
     * 1:追问可提交，0：追问不可提交
     */
    private int isAsk;
    /**
     * Built in initEvents before initWebView. It is reloaded on retry and on refresh events, and
     * the geolocation check compares request origins against it.
     */
    private String detailUrl;
    /**
     * Share texts filled by loadShareInfo; they remain null if that request has not answered, is
     * skipped while offline or fails to parse, and every share dialog is opened with whatever they
     * hold at that moment.
     */
    private String shareTitle;
    private String shareDetail;
    private String shareLink;
    private String shareImgUrl;
    /**
     * When true, a successful share also calls DailyShareHelper.promptDailyShare. Its value comes
     * from the share-info response, or from the page's onShare payload, where it falls back to
     * false when the key is absent.
     */
    private boolean isAddCalorie = false;
    /**
     * Displayed in forwardCountTv, capped to "999+" once above 999.
     */
    private int forwardCount = 0;// 转发数
    private int shareType = 1;//1 为点击的整个贴子分享,2为我的转发,3为网页内分享
    /**
     * userId and tag come from loadReadInfo and are only used inside the reply and follow-up
     * analytics strings; they are null if that request has not succeeded.
     */
    private String userId;// 用户ID
    private String tag;//标记
    /**
     * readDate, readTime and content are filled by loadReadInfo and concatenated into share
     * analytics; before that they print as "null" in the joined string.
     */
    private String readDate; // 阅读日期
    private String readTime; // 阅读时间
    private String content; // 发帖内容

    /**
     * Exposes the read date that loadReadInfo formats from the server timestamp.
     */
    public String getReadDate() {
        return readDate;
    }

    public void setReadDate(String readDate) {
        this.readDate = readDate;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    /**
     * Returns the post text captured by loadReadInfo, not anything the user typed.
     */
    public String getPostContent() {
        return content;
    }

    public void setPostContent(String content) {
        this.content = content;
    }

    @BindView(R.id.sos_details_back_iv)
    protected ImageView backIv;
    @BindView(R.id.sos_details_share_layout)
    protected LinearLayout shareLayout;
    @BindView(R.id.sos_details_forward_layout)
    protected RelativeLayout forwardLayout;
    @BindView(R.id.sos_details_help_layout)
    protected LinearLayout helpLayout;
    @BindView(R.id.sos_details_wv)
    protected BaseWebView sosDetailsWv;
    @BindView(R.id.sos_details_forward_count_tv)
    protected TextView forwardCountTv;// 转发数
    @BindView(R.id.sos_details_progress_bar)
    protected ProgressBar sosDetailsProgressBar;
    @BindView(R.id.ll_no_result_layout)
    protected LinearLayout noResultLayout;
    /**
     * Owner-only bar holding the follow-up and end-feedback actions; loadFeedbackStatus shows it
     * only for an open post owned by the current user.
     */
    @BindView(R.id.layout_self_bottom)
    LinearLayout layoutSelfBottom;
    // 问题关闭
    @BindView(R.id.tv_problem_close)
    TextView tvProblemClose;
    // 追加问题
    @BindView(R.id.tv_additional_questions)
    TextView tvAdditionalQuestions;
    // 结束问题，去反馈
    @BindView(R.id.tv_end_feedback)
    TextView tvEndFeedback;
    // 添问删除
    @BindView(R.id.iv_additional_questions)
    ImageView ivAdditionalQuestions;
    // 结束反馈删除
    @BindView(R.id.iv_area_end_feedback)
    ImageView ivAreaEndFeedback;

    /**
     * One-time guide overlay shown to the post owner; it is hidden by tapping it or by finishing
     * its two steps via the close icons.
     */
    @BindView(R.id.rl_guide)
    RelativeLayout rlGuide;

    /**
     * Opens this screen for a post id, storing the id as the intent extra that initEvents reads
     * back into sosId.
     */
    public static void start(Context c, String id) {
        Intent it = new Intent(c, SosDetailsActivity.class);
        it.putExtra("", id);
        c.startActivity(it);
    }

    /**
     * Receives share SDK callbacks for every share dialog on this screen. onStart and onResult
     * send the same analytics event, ending with "0" and "1" respectively. Every end state reports
     * a JSON status object to the page's onShareCallback handler.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // The label stays null for platforms outside the five listed cases and is passed to
            // the tracker as is.
            String strPlatform = null;
            switch (platform) {//根据平台判断类型
                case WEIXIN:
                    strPlatform = "";
                    break;
                case WEIXIN_CIRCLE:
                    strPlatform = "";
                    break;
                case QQ:
                    strPlatform = "";
                    break;
                case QZONE:
                    strPlatform = "";
                    break;
                case SINA:
                    strPlatform = "";
                    break;
                default:
                    break;
            }
            StatTracker.trackEventWithLabel(SosDetailsActivity.this.getApplicationContext(), "", "share", "1",
                    sosId, strPlatform, "0");//埋点，分享开始
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A completed share first bumps the forward count, so header shares, forwards and
            // shares started by the page all raise the counter.
            Logger2.info("Tag", "");
            // 转发次数加一
            addForwardCount();
            if (isAddCalorie) {
                DailyShareHelper.promptDailyShare(SosDetailsActivity.this);
            }
            // Result sent to the page, for example {"status":true,"platform":"qq","msg":""}; a
            // platform outside the switch leaves platform empty.
            JSONObject obj = new JSONObject();
            String strPlatform = "";
            try {
                obj.put("status", true);
                String strPlatform1 = "";
                switch (platform) {//根据平台判断类型
                    case WEIXIN:
                        strPlatform1 = "weixin";
                        strPlatform = "";
                        AnalyticsTracker.trackEvent(SosDetailsActivity.this, "分享求助帖子", readDate + "|" + readTime + "|" + content + "|" + sosId, "");// 分享事件
                        break;
                    case WEIXIN_CIRCLE:
                        strPlatform1 = "pengyouquan";
                        strPlatform = "";
                        AnalyticsTracker.trackEvent(SosDetailsActivity.this, "分享求助帖子", readDate + "|" + readTime + "|" + content + "|" + sosId, "");// 分享事件
                        break;
                    case QQ:
                        strPlatform1 = "qq";
                        strPlatform = "";
                        AnalyticsTracker.trackEvent(SosDetailsActivity.this, "分享求助帖子", readDate + "|" + readTime + "|" + content + "|" + sosId, "");// 分享事件
                        break;
                    case QZONE:
                        strPlatform1 = "qzone";
                        strPlatform = "";
                        AnalyticsTracker.trackEvent(SosDetailsActivity.this, "分享求助帖子", readDate + "|" + readTime + "|" + content + "|" + sosId, "");// 分享事件
                        break;
                    case SINA:
                        strPlatform1 = "weibo";
                        strPlatform = "";
                        AnalyticsTracker.trackEvent(SosDetailsActivity.this, "分享求助帖子", readDate + "|" + readTime + "|" + content + "|" + sosId, "");// 分享事件
                        break;
                    default:
                        break;
                }
                obj.put("platform", strPlatform1);
                obj.put("msg", "");
                StatTracker.trackEventWithLabel(SosDetailsActivity.this.getApplicationContext(), "", "share", "1",
                        sosId, strPlatform, "1");//分享完成埋点
                TruckFriendUtils.reportAction("help", "share", SosDetailsActivity.this);// 埋点
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
            String category_name = null; // 分享类别
            // shareType was set by whoever opened the dialog: 1 by the share button, 2 by the
            // forward button, 3 by the page's onShare handler. Any other value leaves
            // category_name null in the joined string.
            if (shareType == 1) {
                category_name = "";
            } else if (shareType == 2) {
                category_name = "";
            } else if (shareType == 3) {
                category_name = "邀请好友回答";
            }
            // 记录分享求助帖子日期|时间|类别|平台
            String value = DateUtils2.getCurrentDate() + "|" + DateUtils2.getCurrentTime() + "|" + category_name + "|" + strPlatform;
            AnalyticsTracker.trackEvent(SosDetailsActivity.this, "",
                    "分享求助帖子", value);//分享求助帖子事件
            Logger2.error("Tag", "onShareCallback json data :   " + obj.toString());
            // Tells the page the share succeeded; the page's reply is ignored.
            sosDetailsWv.callHandler("onShareCallback", obj.toString(), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShortToast(SosDetailsActivity.this, getResources().getString(R.string.share_failed));
            JSONObject obj = new JSONObject();
            try {
                obj.put("status", false);
                String strPlatform = "";
                switch (platform) {
                    case WEIXIN:
                        strPlatform = "";
                        break;
                    case WEIXIN_CIRCLE:
                        strPlatform = "";
                        break;
                    case QQ:
                        strPlatform = "";
                        break;
                    case QZONE:
                        strPlatform = "";
                        break;
                    case SINA:
                        strPlatform = "";
                        break;
                    default:
                        break;
                }
                obj.put("platform", strPlatform);
                obj.put("msg", "");
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
            Logger2.error("Tag", "onShareCallback json data :   " + obj.toString());
            sosDetailsWv.callHandler("onShareCallback", obj.toString(), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShortToast(SosDetailsActivity.this, getResources().getString(R.string.share_cancel));
            JSONObject obj = new JSONObject();
            try {
                obj.put("status", false);
                String strPlatform = "";
                switch (platform) {
                    case WEIXIN:
                        strPlatform = "";
                        break;
                    case WEIXIN_CIRCLE:
                        strPlatform = "";
                        break;
                    case QQ:
                        strPlatform = "";
                        break;
                    case QZONE:
                        strPlatform = "";
                        break;
                    case SINA:
                        strPlatform = "";
                        break;
                    default:
                        break;
                }
                obj.put("platform", strPlatform);
                obj.put("msg", "");
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
            Logger2.error("", "onShareCallback json data :   " + obj.toString());
            sosDetailsWv.callHandler("onShareCallback", obj.toString(), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });
        }
    };

    /**
     * Raises the visible forward count after a share. When offline, it only increments the local
     * counter. When online, it posts the post id to FORWARD_URL and updates the counter from the
     * handler's reply.
     */
    private void addForwardCount() {
        // 转发求助帖子
        Logger2.info("Tag", "");
        if (!UserHelper.isNetworkAvailable(this)) {
            // Offline increments are never sent to the server; the next successful share-info or
            // forward response overwrites them with the server's count.
            forwardCount++;
            forwardCountTv.setVisibility(View.VISIBLE);
            // Display cap: 999 shows "999", 1000 shows "999+".
            if (forwardCount > 999) {
                forwardCountTv.setText("999+");
            } else {
                forwardCountTv.setText(String.valueOf(forwardCount));
            }
        } else {
            RequestParams params = new RequestParams();
            params.put("", sosId);
            HttpUtils.postWithParamsHandler(SosDetailsActivity.this, HelpUrls.FORWARD_URL, params,
                    new Handler() {

                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // The response can arrive after the screen has closed, so finished
                            // activities skip all view updates.
                            if (SosDetailsActivity.this == null || SosDetailsActivity.this.isFinishing()) {
                                return;
                            }
                            String data;
                            switch (msg.what) {
                                // A message with what 0 is taken as a forward without a usable
                                // body, so the count is just bumped locally.
                                case 0:
                                    forwardCount++;
                                    forwardCountTv.setVisibility(View.VISIBLE);
                                    if (forwardCount > 999) {
                                        forwardCountTv.setText("999+");
                                    } else {
                                        forwardCountTv.setText(String.valueOf(forwardCount));
                                    }
                                    break;
                                // A message with what 1 carries a JSON string. When its status is
                                // "0", the server's "forwarding" value replaces the local count
                                // instead of adding to it, so a response of 0 hides the badge.
                                case 1:
                                    data = (String) msg.obj;
                                    Logger2.info("Tag", "" + data);
                                    if (!TextUtils.isEmpty(data)) {
                                        try {
                                            JSONObject objFailed = new JSONObject(data);
                                            if ("0".equals(objFailed.getString("status"))) {
                                                forwardCount = objFailed.getInt("forwarding");
                                                if (forwardCount > 0) {
                                                    forwardCountTv.setVisibility(View.VISIBLE);
                                                    if (forwardCount > 999) {
                                                        forwardCountTv.setText("999+");
                                                    } else {
                                                        forwardCountTv.setText(String.valueOf(forwardCount));
                                                    }
                                                } else {
                                                    // INVISIBLE rather than GONE keeps the badge's space
                                                    // reserved in the forward layout.
                                                    forwardCountTv.setVisibility(View.INVISIBLE);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            ThrowableExtension.printStackTrace(e);
                                        }
                                    }
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
        }
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_sos_details);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void initEvents() {
        // sosId must be read first because the feedback request, detailUrl, the share-info request
        // and the read-info request all use it.
        sosId = getIntent().getStringExtra("");
        StatisticsReporter.queuePageView("", "", sosId);// 求助详情页面进入统计
        StatTracker.trackEvent(SampleApplicationLike.appContext, "进入贴子详情页", "enter", "6", "6", sosId);
        loadFeedbackStatus();
        detailUrl = "https://help-api.example/v2/Detail.html?id=" + sosId;
        loadShareInfo();
        initWebView();
        registerJsHandlers();
        initListeners();
        loadReadInfo();
        // Requests the hint text; the JSON answer arrives in reportCompletionWithJson under the
        // same id 4097.
        reportEventWithTexts(4097, "https://help-api.example/v2/Basic.ashx?action=commentsCopyCase", new String[0]);// 模版
    }

    /**
     * Routes every tappable control to this activity's onClick, which switches on the view id.
     */
    private void initListeners() {
        backIv.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        forwardLayout.setOnClickListener(this);
        rlGuide.setOnClickListener(this);

        ivAdditionalQuestions.setOnClickListener(this);
        ivAreaEndFeedback.setOnClickListener(this);
        tvAdditionalQuestions.setOnClickListener(this);
        tvEndFeedback.setOnClickListener(this);
        tvProblemClose.setOnClickListener(this);
        noResultLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; this switch then acts on this screen's own ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sos_details_back_iv: // 返回键
                finish();
                break;
            case R.id.sos_details_share_layout: // 分享
                // shareType must be set before the dialog opens, because shareListener.onResult
                // reads it later to pick the analytics category.
                shareType = 1;
                ShareUtils.showShareDialog(this, "1", "1", R.mipmap.ic_launcher,
                        shareTitle, shareDetail, shareLink, shareImgUrl, shareListener, false);
                break;
            case R.id.sos_details_help_layout:
                // 我要回复
                StatTracker.trackEventWithLabel(SampleApplicationLike.appContext, "", "enter", "6", "6", sosId, "6");
                AnalyticsTracker.trackAction(this, "", "");
                // An empty stored uid means nobody is logged in, so the login screen opens instead
                // of the reply screen.
                if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) { // 未登录
                    LoginNavigator.openLoginMain(this, "");
                } else {
                    // A cached bound flag lets the reply screen open at once. Otherwise
                    // WeixinBindChecker answers asynchronously: true opens the reply, false opens
                    // BindWeixinActivity.
                    if (PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())) {
                        SosReplyActivity.launch(this, sosId, "", "", REQUEST_CODE_REPLY, "");
                    } else {
                        WeixinBindChecker.checkBindWeixin(this, new WeixinBindChecker.BindResultCallback() {
                            @Override
                            public void onResult(boolean result) {
                                if (result) {
                                    SosReplyActivity.launch(SosDetailsActivity.this, sosId, "", "", REQUEST_CODE_REPLY, "");
                                } else {
                                    startActivity(new Intent(SosDetailsActivity.this, BindWeixinActivity.class));
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.sos_details_forward_layout:// 转发
                shareType = 2;
                ShareUtils.showShareDialog(this, "1", "1", R.mipmap.ic_launcher, shareTitle, shareDetail, shareLink, shareImgUrl, shareListener, false);
                break;
            case R.id.rl_guide:
                rlGuide.setVisibility(View.GONE);
                break;
            // 追加问题
            case R.id.tv_additional_questions: {
                StatTracker.trackEventWithLabel(SampleApplicationLike.appContext, "", "enter", "6", "6", sosId, "3");
                AnalyticsTracker.trackAction(this, "", "");
                if(isAsk == 1) {//追问能否提交
                    if (PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())) {
                        SosReplyActivity.launch(this, sosId, "", "", REQUEST_CODE_ADDITIONAL_QUESTION, "");
                    } else {
                        WeixinBindChecker.checkBindWeixin(this, new WeixinBindChecker.BindResultCallback() {
                            @Override
                            public void onResult(boolean result) {
                                if (result) {
                                    SosReplyActivity.launch(SosDetailsActivity.this, sosId, "", "", REQUEST_CODE_ADDITIONAL_QUESTION, "");
                                } else {
                                    startActivity(new Intent(SosDetailsActivity.this, BindWeixinActivity.class));
                                }
                            }
                        });
                    }
                }else{
                    ToastUtils.showLongToast(this, "您已经追加过此问题了");
                }
                break;
            }
            case R.id.tv_end_feedback:
                // 结束问题，去反馈
                StatTracker.trackEventWithLabel(SampleApplicationLike.appContext, "结束问题去反馈", "enter", "6", "6", sosId, "4");
                AnalyticsTracker.trackAction(this, "", "");
                // Ending the question goes to SosActions.openFeedback, with the same
                // cached-bind-flag and async bind-check fallback as replying.
                if (PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())) {
                    SosActions.openFeedback(this, sosId);
                } else {
                    WeixinBindChecker.checkBindWeixin(SosDetailsActivity.this, new WeixinBindChecker.BindResultCallback() {
                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                SosActions.openFeedback(SosDetailsActivity.this, sosId);
                            } else {
                                startActivity(new Intent(SosDetailsActivity.this, BindWeixinActivity.class));
                            }
                        }
                    });
                }
                break;
            // First guide step: hides this hint and reveals the second one.
            case R.id.iv_additional_questions:
                ivAdditionalQuestions.setVisibility(View.GONE);
                ivAreaEndFeedback.setVisibility(View.VISIBLE);
                break;
            // Second guide step: hides its hint together with the whole guide overlay.
            case R.id.iv_area_end_feedback:
                ivAreaEndFeedback.setVisibility(View.GONE);
                rlGuide.setVisibility(View.GONE);
                break;
            case R.id.ll_no_result_layout:
                // Retry from the error view. onPageStarted then hides noResultLayout and shows the
                // WebView again.
                sosDetailsWv.loadUrl(detailUrl);//求助详情web地址
                break;
            default:
                break;
        }
    }

    /**
     * Loads share texts, the isAddCalorie flag and the forward count for this post. It is skipped
     * entirely when offline, so those fields keep their defaults and the share layout keeps its
     * inflated visibility.
     */
    private void loadShareInfo() {
        if (!UserHelper.isNetworkAvailable(this)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("", sosId);
        HttpUtils.postWithParamsHandler(SosDetailsActivity.this, HelpUrls.SHARE_INFO_URL, params,
                new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Skips view updates when the response arrives after the screen has
                        // started finishing.
                        if (SosDetailsActivity.this == null || SosDetailsActivity.this.isFinishing()) {
                            return;
                        }
                        String data;
                        switch (msg.what) {
                            // Only a what-1 message is parsed; every other what value is ignored.
                            case 1:
                                data = (String) msg.obj;
                                Logger2.info("Tag", "" + data);
                                try {
                                    JSONObject objFailed = new JSONObject(data);
                                    // Each getString, getBoolean or getInt throws JSONException on
                                    // a missing key. Fields assigned before the failing key keep
                                    // their new values, and the rest stay unchanged.
                                    if ("0".equals(objFailed.getString("status"))) {
                                        shareTitle = objFailed.getString("title");
                                        shareDetail = objFailed.getString("detailed");
                                        shareLink = objFailed.getString("link");
                                        shareImgUrl = objFailed.getString("imgUrl");
                                        isAddCalorie = objFailed.getBoolean("isAddCalorie");
                                        forwardCount = objFailed.getInt("forwarding");
                                        // The share button is only revealed when a link exists; an
                                        // empty or absent link leaves it in its layout state.
                                        if (!TextUtils.isEmpty(shareLink)) {  // 分享地址
                                            shareLayout.setVisibility(View.VISIBLE);
                                        }
                                        if (forwardCount > 0) {
                                            forwardCountTv.setVisibility(View.VISIBLE);
                                            if (forwardCount > 999) {
                                                forwardCountTv.setText("999+");
                                            } else {
                                                forwardCountTv.setText(String.valueOf(forwardCount));
                                            }
                                        } else {
                                            if (forwardCountTv != null) {
                                                forwardCountTv.setVisibility(View.INVISIBLE);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                                break;

                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Registers the native handlers the page calls through the bridge. Each handler parses its
     * JSON payload and logs parse failures without answering the page's callback.
     */
    private void registerJsHandlers() {
        sosDetailsWv.registerHandler("backhome", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction callBack) { // 返回
                Logger2.info("Tag", "backhome：" + data);
                try {
                    JSONObject obj = new JSONObject(data);
                    // getString throws when "type" is missing, so a payload without it never
                    // finishes the screen.
                    String type = obj.getString("type");
                    if (TextUtils.equals("", type)) {
                        finish();
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
        sosDetailsWv.registerHandler("onShare", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction callBack) {//分享
                Logger2.info("Tag", "" + data);
                // Marks the share as started by the page (category 3). The dialog reuses the texts
                // loaded by loadShareInfo rather than anything in the payload.
                shareType = 3;
                try {
                    JSONObject obj = new JSONObject(data);
                    if (obj.has("isAddCalorie")) {
                        isAddCalorie = obj.getBoolean("isAddCalorie");
                    } else {
                        isAddCalorie = false;
                    }

                    ShareUtils.showShareDialog(SosDetailsActivity.this, "1", "1",
                            R.mipmap.ic_launcher, shareTitle, shareDetail, shareLink, shareImgUrl, shareListener, false);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
        sosDetailsWv.registerHandler("onShowImages", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction callBack) {
                Logger2.info("Tag", "" + data);
                try {
                    JSONObject obj = new JSONObject(data);
                    // Expects a start index "current" and an array "urls"; each entry is turned
                    // into a string and the gallery opens at that index.
                    int current = JsonUtils.getInt(obj, "current");
                    JSONArray urls = JsonUtils.getJSONArray(obj, "urls");
                    String[] imagesUrl = new String[urls.length()];
                    for (int i = 0; i < urls.length(); i++) {
                        imagesUrl[i] = urls.get(i).toString();
                    }
                    TruckFriendsShowGalleryActivity.start(SosDetailsActivity.this, imagesUrl, current, "1", "");
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
        sosDetailsWv.registerHandler("onCommentHelp", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction callBack) {
                Logger2.info("Tag", "" + data);
                String pid;
                String pname;
                String parentId;
                String strData = data;
                // An empty payload is ignored. optString turns missing keys into empty strings, so
                // partial payloads still open the reply screen, and its result returns through
                // REQUEST_CODE_COMMENT.
                if (!TextUtils.isEmpty(strData)) {
                    try {
                        JSONObject obj = new JSONObject(strData);
                        pid = obj.optString("");
                        pname = obj.optString("");
                        parentId = obj.optString("parentid");
                        String name = obj.optString("name");
                        SosReplyActivity.launch(SosDetailsActivity.this, pid, pname, parentId, REQUEST_CODE_COMMENT, name);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        });
    }

    /**
     * Applies shared settings, starts loading detailUrl, and installs a bridge-aware client that
     * drives the progress bar and the error view. The settings must be applied before loadUrl so
     * the first load uses them.
     */
    private void initWebView() {
        WebViewUtils.initWebSettings(this, sosDetailsWv);
        Logger2.error("", "" + detailUrl);
        sosDetailsWv.loadUrl(detailUrl);
        // BridgeWebViewClient is extended rather than replaced so the JavaScript bridge keeps
        // handling its messages; overrides that call super keep that behaviour.
        sosDetailsWv.setWebViewClient(new BridgeWebViewClient(sosDetailsWv) {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Swaps the WebView for the error layout. Each view is null-checked because the
                // bound fields are cleared by unbinder.unbind in onDestroy.
                if (noResultLayout != null) {
                    noResultLayout.setVisibility(View.VISIBLE);
                }
                if (sosDetailsProgressBar != null) {
                    sosDetailsProgressBar.setVisibility(View.GONE);
                }
                if (sosDetailsWv != null) {
                    sosDetailsWv.stopLoading();
                    sosDetailsWv.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (sosDetailsProgressBar != null) {
                    sosDetailsProgressBar.setVisibility(View.VISIBLE);
                    // Resets to 0 so a reload starts the bar from empty; onProgressChanged then
                    // advances it.
                    sosDetailsProgressBar.setProgress(0);
                }
                if (sosDetailsWv != null) {
                    sosDetailsWv.setVisibility(View.VISIBLE);
                }
                if (noResultLayout != null) {
                    noResultLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (sosDetailsProgressBar != null) {
                    sosDetailsProgressBar.setVisibility(View.GONE);
                }
            }

        });
        sosDetailsWv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // 只允许本页加载的求助详情所在站点定位
                Uri own = Uri.parse(detailUrl);
                Uri asking = Uri.parse(origin);
                callback.invoke(origin, TextUtils.equals(own.getScheme(), asking.getScheme())
                        && TextUtils.equals(own.getAuthority(), asking.getAuthority()), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (sosDetailsProgressBar != null) {
                    sosDetailsProgressBar.setProgress(newProgress);
                }
            }
        });
    }

    /**
     * Both listed event ids refresh the owner and closed state and reload the page, so the native
     * bar and the page content stay in step.
     */
    @Override
    public void handleEvent(int configurationId, Object... args) {
        super.handleEvent(configurationId, args);
        switch (configurationId) {
            case 12293:
                loadFeedbackStatus();
                sosDetailsWv.loadUrl(detailUrl);
                break;
            case 12328:
                loadFeedbackStatus();
                sosDetailsWv.loadUrl(detailUrl);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK must see every result first, because some share platforms report back
        // through it and then call shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Cancelled screens, or results without data, are ignored entirely, so the page is never
        // told about them.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // JSON produced by the reply screen, passed to the page untouched.
            String callbackData = data.getStringExtra("data"); // h5(保存成功或者失败的json数据)
            Logger2.info("Tag", "" + callbackData);
            switch (requestCode) {
                // New reply: logs the analytics string, then hands the reply screen's JSON to the
                // page's onInsertHelpCallback.
                case REQUEST_CODE_REPLY: // 刷新数据 新增评论
                    String content = data.getStringExtra("content");// 评论内容
                    // 记录标记回复日期|时间|评论内容|标记|用户ID|求助帖子ID
                    String value1 = DateUtils2.getCurrentDate() + "|" + DateUtils2.getCurrentTime() + "|" + content + "|"
                            + userId + "|" + PreferenceUtils.getUidDefault() + "|" + tag;
                    AnalyticsTracker.trackEvent(this, "",
                            "", value1);

                    sosDetailsWv.callHandler("onInsertHelpCallback", callbackData,
                            new CallBackFunction() {

                                @Override
                                public void onCallBack(String data) {
                                    Logger2.info("Tag", "" + data);
                                }
                            });
                    break;
                // A comment on an existing reply goes to onCommentHelpCallback, with no analytics
                // entry.
                case REQUEST_CODE_COMMENT:

                    sosDetailsWv.callHandler("onCommentHelpCallback", callbackData,
                            new CallBackFunction() {

                                @Override
                                public void onCallBack(String data) {
                                    Logger2.info("Tag", "" + data);
                                }
                            });
                    break;
                case REQUEST_CODE_ADDITIONAL_QUESTION:
                    // A follow-up is allowed once, so the flag is cleared locally without waiting
                    // for the server; the next tap shows the "already added" toast.
                    isAsk = 0;
                    String content1 = data.getStringExtra("content");// 追问内容
                    // 记录追问问题日期|时间|评论内容|标记|用户ID|求助帖子ID
                    String value = DateUtils2.getCurrentDate() + "|" + DateUtils2.getCurrentTime() + "|" + content1 + "|" + userId + "|"
                            + PreferenceUtils.getUidDefault() + "|" + tag;
                    AnalyticsTracker.trackEvent(this, "", "",
                            value);// 新增追问问题事件
                    Logger2.info("Tag", "" + callbackData);
                    sosDetailsWv.callHandler("onInsertAdditionalQuestionCallback", callbackData,
                            new CallBackFunction() {

                                @Override
                                public void onCallBack(String data) {
                                    Logger2.info("Tag", "" + data);
                                }
                            });
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WebView.onResume and onPause are only called on API level 11 and above.
        if (Build.VERSION.SDK_INT >= 11) {
            sosDetailsWv.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= 11) {
            sosDetailsWv.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is released before unbind. After unbind the bound view fields are null,
        // which is why later callbacks null-check or check isFinishing before touching views.
        super.onDestroy();
        if (sosDetailsWv != null) {
            sosDetailsWv.release();
        }
        unbinder.unbind();
    }

    // 阅读 数
    private void loadReadInfo() {
        if (!TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
            RequestParams params = new RequestParams();
            params.put("", sosId);
            params.put("userid", PreferenceUtils.getUidDefault());

            HttpUtils.postStringCallbackNoContext(this, HelpUrls.READ_INFO_URL,
                    params, new HttpUtils.StringCallback() {

                        @Override
                        public void onResult(String data) {//阅读
                            Logger2.info("Tag", "" + data);
                            // Responses that are empty or exactly "-1" are dropped before parsing.
                            if (!TextUtils.isEmpty(data) && !TextUtils.equals("-1", data)) {
                                try {
                                    JSONObject obj = new JSONObject(data);
                                    int status = obj.optInt("status");
                                    // optInt returns 0 for a missing key, so a response without
                                    // "status" is handled the same as a successful one.
                                    if (status == 0) {
                                        userId = obj.optString("userid"); // 用户ID
                                        tag = obj.optString("tag"); // 标记
                                        long timestamp = obj.optLong("timestamp");
                                        // The server timestamp is turned into milliseconds-based
                                        // date and time strings; a missing timestamp becomes 0 and
                                        // formats as that instant.
                                        readDate = DateUtils.formatMillis(timestamp, "yyyy-MM-dd"); // 阅读日期
                                        readTime = DateUtils.formatMillis(timestamp, ""); // 阅读时间
                                        content = obj.optString("content");//阅读内容
                                        // 记录阅读求助帖子日期|时间|内容|标记
                                        String value = readDate + "|" + readTime + "|" + content + "|"
                                                + tag;
                                        AnalyticsTracker.trackEvent(SosDetailsActivity.this, "",
                                                "阅读帖子-求助", readDate + "|" + readTime + "|" + content + "|" + sosId);
                                    }

                                } catch (JSONException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }

                            }
                        }
                    });
        }
    }

    // 判断是否已反馈
    private void loadFeedbackStatus() {
        if (!TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
            RequestParams params = new RequestParams();
            params.put("userid", PreferenceUtils.getUidDefault());
            params.put("", sosId);
            HttpUtils.postStringCallbackNoContext(this, "https://help-api.example/v2/ForHelpDetail.ashx?action=getisfeedback", params, new HttpUtils.StringCallback() {
                @Override
                public void onResult(String data) {
                    // Stops if the screen is finishing, because the branches below update bound
                    // views.
                    if (isFinishing() || TextUtils.isEmpty(data) || TextUtils.equals("-1", data))
                        return;
                    try {
                        JSONObject obj = new JSONObject(data);
                        // Unlike loadReadInfo, this requires an explicit status of "0"; an absent
                        // status leaves every flag and view unchanged.
                        if (obj != null && obj.has("status")
                                && TextUtils.equals("0", obj.optString("status"))) {
                            isForHelp = obj.optInt("isforhelp"); // 判断是否是本贴主，1 是本帖制作人， 0 不是本帖制作人
                            isClose = obj.optInt("isclose"); // 1是问题关闭 0是问题可追问
                            isAsk = obj.optInt("isask");//1:追问可提交，0：追问不可提交
                            // A closed post only shows the closed label; layoutSelfBottom keeps
                            // whatever visibility it had before.
                            if (isClose == 1) { // 问题关闭
                                tvProblemClose.setVisibility(View.VISIBLE);
                            } else {    //  问题可追问
                                tvProblemClose.setVisibility(View.GONE);
                                if (isForHelp == 1) {
                                    layoutSelfBottom.setVisibility(View.VISIBLE);
                                    // The guide is shown once per install. For example, the first
                                    // open of one's own open post shows it and clears the
                                    // preference, and later opens hide it.
                                    if (PreferenceUtils.isDetailSelfSosOpen()) {
                                        PreferenceUtils.disableDetailSelfSosOpen();
                                        rlGuide.setVisibility(View.VISIBLE);
                                    } else {
                                        rlGuide.setVisibility(View.GONE);
                                    }
                                } else {
                                    layoutSelfBottom.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            });
        }
    }

    @Override
    public void reportCompletionWithJson(int id, JSONObject response) {
        switch (id) {
            case 4097:// 模版
                if (TextUtils.equals(response.optString("status"), "0")) {
                    String data = response.optString("data");
                    if (!TextUtils.isEmpty(data)) {
                        setText(R.id.tv_hint, data);
                    }
                }
                break;

            default:
                break;
        }
    }
}
