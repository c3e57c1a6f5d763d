/*
 * Hosts a forum thread page in a bridge-enabled web view and connects the page's JavaScript calls
 * to native screens. onCreate runs initViews, initData, initWebView, registerJsHandlers and
 * initClickListeners in that order, so the views and the url exist before the web view loads.
 * Requests from the page arrive through named bridge handlers for following, replying, galleries,
 * floor deletion, ads and dialing. Results go back to the page through callHandler: reply results
 * from onActivityResult, delete confirmations from the floor dialogs, and share outcomes from
 * shareListener. The fields tid, pid, replyPid and author carry a reply request from its JS
 * handler to onActivityResult, and replyBackData carries the latest reply or delete result to the
 * broadcast sent in onBackPressed.
 */
package com.dramevik.bbs.bbsche360.luntan;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.common.ui.BaseWebView;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.helper.ActivityHelper;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.CallUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.velvavo.lib.view.LoadingDialog;
import com.dramevik.bbs.MainActivity;
import com.dramevik.bbs.R;
import com.dramevik.bbs.forum.activity.ForumReplyActivity;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.personalcenter.activity.BindWeixinActivity;
import com.dramevik.bbs.receiver.BroadcastHelper;
import com.dramevik.bbs.truckfriends.CircleReportActivity;
import com.dramevik.bbs.truckfriends.TruckFriendsShowGalleryActivity;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.utils.WeixinBindChecker;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 常用浏览器
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class DoubleDeckActivity extends FragmentActivity {
    // Self-reference set in initViews so that anonymous listeners and callbacks can pass this
    // activity as a Context; it is null until initViews runs.
    private DoubleDeckActivity activity;
    // Address the web view loads: the web_url extra with an &uid= query part appended in initData.
    protected String url;
    private String title;
    // Thread id from the bbs_tid extra; a non-empty value makes viewPostButton visible, and the
    // button's click opens Showthread for this id.
    protected String bbsTid;
    // Value of the from_umeng extra; when it equals "umeng", onBackPressed also starts
    // MainActivity and finishes this screen.
    protected String fromUmeng;
    private ImageView backButton;
    // Shows the web_title extra; the page's own title is never copied here because onReceivedTitle
    // only calls super.
    protected TextView titleView;
    protected TextView viewPostButton;
    // 加载进度条
    private ProgressBar progressBar;
    // Bridge-capable web view; handlers are registered on it, and it is destroyed and set to null
    // in onDestroy.
    protected BaseWebView webView;
    // 常量
    protected static final int REPLY_REQUEST_CODE = 1;
    // Reply target captured by the last onToForumReply call and read again when the reply screen
    // returns; tid is also sent back to the page in onActivityResult.
    private String tid;
    private String pid;
    private String replyPid;
    private String author;

    // Latest result handed back to the previous screen: set by onDeleteSuccessBack or by a
    // successful reply in onActivityResult, then broadcast under bbs_double_deck_reply_son on back
    // press; it stays null if neither happened, and a later result replaces an earlier one.
    Bundle replyBackData;
    // Created lazily by showLoading and reused; shown while a floor delete is pending and
    // dismissed when the page calls onDeleteSuccessBack.
    private LoadingDialog loadingDialog;

    // Starts this screen with the three extras initData reads; bbs_tid decides whether the
    // view-post button shows. from_umeng is not set here, so a screen started this way skips the
    // MainActivity step on back.
    public static void launch(Context context, String title, String url, String bbsTid) {
        Intent intent = new Intent(context, DoubleDeckActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_title", title);
        bundle.putString("web_url", url);
        bundle.putString("bbs_tid", bbsTid);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    // The order of the init calls matters: initData writes to titleView and viewPostButton, so
    // initViews must run first, and initWebView needs both webView and url before it loads.
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_common);
        PushAgent.getInstance(this).onAppStart();
        ActivityHelper.onActivityCreate(this);
        initViews();
        initData();
        initWebView();
        registerJsHandlers();
        initClickListeners();
    }

    // Binds the layout views and caches this activity in the activity field; the back button and
    // progress bar start visible, and the onHideHistoryBack handler can later hide the back
    // button.
    public void initViews() {
        activity = this;
        titleView = (TextView) findViewById(R.id.tv_main_title);
        viewPostButton = (TextView) findViewById(R.id.tv_view_post);
        backButton = (ImageView) findViewById(R.id.iv_go_back);
        backButton.setVisibility(View.VISIBLE);
        webView = (BaseWebView) findViewById(R.id.bridge_web_view);
        progressBar = (ProgressBar) findViewById(R.id.pb_top);
        progressBar.setVisibility(View.VISIBLE);
    }

    // Reads the extras that launch supplies, builds the load url and sets the title and view-post
    // button; every key falls back to an empty string when absent.
    public void initData() {
        title = getIntent().getExtras().getString("web_title", "");
        bbsTid = getIntent().getExtras().getString("bbs_tid", "");
        // The uid is joined with &, so web_url is expected to already carry a query string; for
        // example web_url .../page?tid=5 with uid 42 gives .../page?tid=5&uid=42.
        url = getIntent().getExtras().getString("web_url", "") + "&uid="
                + PreferenceUtils.getUidDefault();
        fromUmeng = getIntent().getExtras().getString("from_umeng", "");
        Logger2.d("devTag", "double url : " + url);

        titleView.setText(title);
        // The view-post button appears only when a thread id came with the intent, because its
        // click handler passes bbsTid to Showthread.
        if (!TextUtils.isEmpty(bbsTid)) {
            viewPostButton.setVisibility(View.VISIBLE);
        } else {
            viewPostButton.setVisibility(View.GONE);
        }
    }

    // Attaches the share listener, starts loading url, and installs the bridge's web view client
    // and a chrome client; together they drive the top progress bar and route navigations.
    public void initWebView() {
        webView.setUmShareListener(shareListener);
        webView.loadUrl(url);
        // Extending BridgeWebViewClient keeps the bridge's own URL handling, which the default
        // branch of shouldOverrideUrlLoading reaches through super.
        webView.setWebViewClient(new com.github.lzyzsd.jsbridge.BridgeWebViewClient(webView) {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                /*
				 * 进度条控制：开始加载时，进度条清零 并设置为VISible状态
				 */
                super.onPageStarted(view, url, favicon);
                if (progressBar != null) {
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the bar after each finished page; onPageStarted shows it again for the
                // next navigation.
                super.onPageFinished(view, url);
				/*
				 * 进度条控制：完成页面加载时设置进度条消失
				 */
                progressBar.setVisibility(View.GONE);
            }

            // Decides per navigation. URLs the PayTask recognizes as H5 payment orders go to its
            // interceptor, tel: URLs open the dialer, and all other URLs go to the bridge client,
            // whose return value is passed on. For payment and tel: URLs the method returns true,
            // so the web view itself does not navigate to them.
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                boolean flag = true;
                Logger2.d("devTag", " common tag  url : " + url);
                // A new PayTask is made for each navigation; fetchOrderInfoFromH5PayUrl returns an
                // empty string for an ordinary page, and that selects the non-payment branch.
                PayTask task = new PayTask(activity);
                String s = task.fetchOrderInfoFromH5PayUrl(url);
                if (TextUtils.isEmpty(s)) {
                    // contains rather than startsWith, so any URL with tel: anywhere in it goes to
                    // the dialer; flag stays true, so the web view does not load it.
                    if (url.contains("tel:")) {
                        AnalyticsTracker.trackEvent(DoubleDeckActivity.this, "点击电话按钮", "点击电话按钮");
                        Uri uri = Uri.parse(url);
                        CallUtils.dialUri(DoubleDeckActivity.this, uri);
                    } else {
                        // Lets the bridge client handle its callback scheme and decide about
                        // normal page loads.
                        flag = super.shouldOverrideUrlLoading(view, url);
                    }
                } else {
                    // The interceptor takes the payment URL, with true as its second argument;
                    // when payment finishes, its return URL is loaded back into this web view.
                    boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(final com.alipay.sdk.util.H5PayResultModel result) {
                            // WebView methods must run on the UI thread, so the load is posted
                            // with runOnUiThread; an empty return URL leaves the page as it is.
                            final String url = result.getReturnUrl();
                            if (!TextUtils.isEmpty(url)) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.loadUrl(url);
                                    }
                                });
                            }
                        }
                    });
                    // If the interceptor declines the URL, it is loaded directly; flag stays true
                    // because this load replaces the default navigation.
                    if (!isIntercepted) {
                        view.loadUrl(url);
                    }
                }
                return flag;
            }


        });
        // Passes the loading progress (0 to 100) to the bar; onPageFinished hides the bar when
        // loading completes.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }

            // Only calls super, so titleView keeps the web_title extra set in initData.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    public void initClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so the reply broadcast and the from_umeng redirect
                // run just as they do for the system back key.
                onBackPressed();
            }
        });
        viewPostButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the thread named by bbsTid; the button is visible only when bbsTid is
                // non-empty, so this never runs with an empty id.
                Intent intent = new Intent(activity, Showthread.class);
                Bundle bundle = new Bundle();
                bundle.putString("bbs_tid", bbsTid);
                bundle.putString("bbs_hui", "common");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    // Registers each native function the page can call by name through the bridge. Every handler
    // parses its data as JSON and, on a parse error, only prints the stack trace, so malformed
    // input has no visible effect; no handler answers through its callback argument.
    public void registerJsHandlers() {
        //关注用户
        webView.registerHandler("onFollow", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callback) {

                Logger2.b("Tag", "onFollow  : " + s);
                try {
                    JSONObject json = new JSONObject(s);
                    // Type 1 follows and type 2 unfollows his_uid; optString returns empty strings
                    // for missing keys, so followUser still runs with them.
                    String type = json.optString("type");
                    String his_uid = json.optString("his_uid");


                    followUser(type, his_uid);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });


        // 点击楼层回帖
        webView.registerHandler("onToForumReply", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            // Stores the reply target in fields, then requires login and a Weixin binding before
            // it opens ForumReplyActivity for a result; the stored fields are used again when that
            // result comes back.
            @Override
            public void handler(String data, CallBackFunction callback) {
                Logger2.d("devTag", " onToForumReply  data  : " + data);
                try {
                    JSONObject json = new JSONObject(data);
                    // On a parse error the fields keep their values from an earlier call, or stay
                    // null, and the login checks below still run.
                    tid = JsonUtils.getString(json, "tid");
                    pid = JsonUtils.getString(json, "pid");
                    replyPid = JsonUtils.getString(json, "replypid");
                    author = JsonUtils.getString(json, "author");
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }

                // 是否登录
                if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
                    // Not logged in: the user is sent to login and the reply is not opened; the
                    // page must trigger it again afterwards.
                    LoginNavigator.openLoginMain(activity, "0");
                } else {
                    // 是否绑定微信
                    if (PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())) {
                        Intent intent = new Intent(DoubleDeckActivity.this,
                                ForumReplyActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("huitiezhongbiaoti", "");
                        bundle.putString("tid", tid);
                        bundle.putString("pid", pid);
                        bundle.putString("replypid", replyPid);
                        bundle.putString("authorUid", "");
                        bundle.putString("bbsDate", "");
                        bundle.putString("bbsTime", "");
                        bundle.putString("author", author);
                        // The same extras are built again in the callback below, so a change to
                        // one copy must also be made to the other.
                        bundle.putInt("maxCount", 1);
                        intent.putExtras(bundle);
                        // REPLY_REQUEST_CODE sends the result to onActivityResult, which passes
                        // the new pid back to the page.
                        startActivityForResult(intent, REPLY_REQUEST_CODE);
                    } else {
                        WeixinBindChecker.checkBindWeixin(DoubleDeckActivity.this, new WeixinBindChecker.BindResultCallback() {
                            @Override
                            public void onResult(boolean isBinded) {
                                if (isBinded) {
                                    Intent intent = new Intent(DoubleDeckActivity.this,
                                            ForumReplyActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("huitiezhongbiaoti", "");
                                    bundle.putString("tid", tid);
                                    bundle.putString("pid", pid);
                                    bundle.putString("replypid", replyPid);
                                    bundle.putString("authorUid", "");
                                    bundle.putString("bbsDate", "");
                                    bundle.putString("bbsTime", "");
                                    bundle.putString("author", author);
                                    bundle.putInt("maxCount", 1);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, REPLY_REQUEST_CODE);
                                } else {
                                    // Still unbound: the user is sent to bind and the reply is not
                                    // opened.
                                    startActivity(new Intent(DoubleDeckActivity.this, BindWeixinActivity.class));
                                }
                            }
                        });


                    }
                }

            }

        });

        // 图片打开
        webView.registerHandler("onShowImages",
                new com.github.lzyzsd.jsbridge.BridgeHandler() {

                    // Expects {current, urls}, where current is the start index; for example
                    // current 1 with urls [a, b, c] opens the gallery on b.
                    @Override
                    public void handler(String data, CallBackFunction callback) {
                        Logger2.d("devTag", " onShowImages  data  : "
                                + data);
                        try {
                            JSONObject json = new JSONObject(data);
                            int index = JsonUtils.getInt(json, "current");
                            JSONArray jsonArray = JsonUtils.getJSONArray(json, "urls");
                            // Copies the JSON array into a String array by calling toString on
                            // each element, so the elements do not need to be strings.
                            String[] urls = new String[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                urls[i] = jsonArray.get(i).toString();
                            }
                            TruckFriendsShowGalleryActivity.start(activity, urls, index, "1", "");
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }

                    }

                });

        // 调用native，打开网址
        webView.registerHandler("gourl", new com.github.lzyzsd.jsbridge.BridgeHandler() {

            // URLs containing truckhometype=upload are handed to the system with ACTION_VIEW so
            // another app handles them; every other URL is tracked and opened in
            // ZhangHaoMiMaActivity through the path and biaoti extras.
            @Override
            public void handler(String data, CallBackFunction callback) {
                Logger2.d("Common", "gourl :   " + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getString throws for a missing param key; the catch below then skips the
                    // navigation.
                    String url = jsonObject.getString("param");
                    if (url.contains("truckhometype=upload")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } else {
                        AnalyticsTracker.trackEvent(activity, "阅读帖子", "推广", url);
                        Intent intent = new Intent(activity, ZhangHaoMiMaActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("path", url);
                        bundle.putString("biaoti", "示例社区");
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }

                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

        });

        // 点击打开新的 webview
        webView.registerHandler("onOpenCommonWeb",
                new com.github.lzyzsd.jsbridge.BridgeHandler() {

                    // Opens the given url and title through ZhangHaoMiMaActivity.start3, passing
                    // "0" as its last argument.
                    @Override
                    public void handler(String data, CallBackFunction callback) {
                        Logger2.d("devTag", " onOpenCommonWeb  data  : " + data);
                        try {
                            JSONObject json = new JSONObject(data);

                            String url = JsonUtils.getString(json, "url");
                            String title = JsonUtils.getString(json, "title");

                            ZhangHaoMiMaActivity.start3(activity, title, url, "0");
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                });

        webView.registerHandler("bigImage",
                new com.github.lzyzsd.jsbridge.BridgeHandler() {

                    // Shows a single image: the gallery gets a one-element array and index 0,
                    // unlike onShowImages, which passes a list and a start index.
                    @Override
                    public void handler(String data, CallBackFunction callback) {
                        Logger2.d("Common", "bigImage :   " + data);
                        AnalyticsTracker.trackEvent(activity, "帖子-点击内容图片", "帖子-点击内容图片");
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String imgUrl = jsonObject.getString("url");

                            TruckFriendsShowGalleryActivity.start(activity, new String[]{imgUrl}, 0, "1", null);

                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                });

        // close Web
        webView.registerHandler("onCloseWeb",
                new com.github.lzyzsd.jsbridge.BridgeHandler() {

                    // finish skips onBackPressed, so no reply broadcast is sent and the from_umeng
                    // redirect does not run.
                    @Override
                    public void handler(String data, CallBackFunction callback) {
                        Logger2.d("devTag", " onCloseWeb  data  : " + data);
                        activity.finish();
                    }

                });

        // goBack web
        webView.registerHandler("onGoBackWeb",
                new com.github.lzyzsd.jsbridge.BridgeHandler() {

                    // Takes the same path as the native back button, including the broadcast of
                    // replyBackData.
                    @Override
                    public void handler(String data, CallBackFunction callback) {
                        Logger2.d("devTag", " onGoBackWeb  data  : " + data);
                        onBackPressed();
                    }

                });

        // 隐藏回退按钮
        webView.registerHandler("onHideHistoryBack",
                new com.github.lzyzsd.jsbridge.BridgeHandler() {
                    // Hides only the native back button; the system back key still goes through
                    // onBackPressed.
                    @Override
                    public void handler(String data, CallBackFunction callback) {
                        Logger2.d("devTag", " onHideHistoryBack  data  : " + data);
                        backButton.setVisibility(View.GONE);
                    }

                });

        // 拨打电话
        webView.registerHandler("dial", new com.github.lzyzsd.jsbridge.BridgeHandler() {

            // Dials only when mobile is present and contains tel:. For example, tel:123 is parsed
            // into a tel URI and dialed, while a bare 123 is ignored.
            @Override
            public void handler(String data, CallBackFunction callback) {
                String telPhoneNumber = null;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    telPhoneNumber = jsonObject.getString("mobile");
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                if (telPhoneNumber != null && telPhoneNumber.contains("tel:")) {
                    AnalyticsTracker.trackEvent(DoubleDeckActivity.this, "点击电话按钮", "点击电话按钮");
                    Uri uri = Uri.parse(telPhoneNumber);
                    CallUtils.dialUri(DoubleDeckActivity.this, uri);
                }
            }

        });


        // 广告点击，打开新的 webview
        webView.registerHandler("adClick2",
                new com.github.lzyzsd.jsbridge.BridgeHandler() {

                    // Opens the ad url with an empty title and type "0"; unlike adClick, it does
                    // not filter out a blank url.
                    @Override
                    public void handler(String data, CallBackFunction callback) {
                        Logger2.d("Common", "  adClick2  :  " + data);
                        try {
                            JSONObject jo = new JSONObject(data);
                            String ad_url = jo.getString("url");
                            Intent intent = new Intent(activity,
                                    ZhangHaoMiMaActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("path", ad_url);
                            bundle.putString("biaoti", "");
                            bundle.putString("type", "0");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                });

        // 广告打开
        webView.registerHandler("adClick",
                new com.github.lzyzsd.jsbridge.BridgeHandler() {

                    // url, title and place must all be present, because getString throws for a
                    // missing key; an ad without place is therefore not opened, even though its
                    // place value is never used. A blank url is skipped as well.
                    @Override
                    public void handler(String data, CallBackFunction callback) {
                        Logger2.d("Common", "  adClick  :  " + data);
                        try {
                            JSONObject jo = new JSONObject(data);
                            String ad_url = jo.getString("url");
                            String ad_title = jo.getString("title");
                            jo.getString("place");


                            if (!UserHelper.isBlank(ad_url)) {
                                Intent intent = new Intent(activity,
                                        ZhangHaoMiMaActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("path", ad_url);
                                bundle.putString("biaoti", ad_title);
                                bundle.putString("type", "1");
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }

                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                });

        // 弹出楼层删除dialog
        webView.registerHandler("onShowDeleteDialog",
                new com.github.lzyzsd.jsbridge.BridgeHandler() {

                    // Passes the raw JSON through, so the floor dialog can choose delete or report
                    // by its type and later return the same string to the page when the delete is
                    // confirmed.
                    @Override
                    public void handler(String data, CallBackFunction callback) {
                        Logger2.d("devTag", " onShowDeleteDialog  data  : " + data);
                        showFloorActionDialog(DoubleDeckActivity.this, data, webView);
                    }

                });

        // JS 通知删除成功
        webView.registerHandler("onDeleteSuccessBack",
                new com.github.lzyzsd.jsbridge.BridgeHandler() {

                    // Closes the loading dialog opened by showDeleteConfirmDialog and keeps the
                    // page's result as replyBackData for the broadcast on back press.
                    @Override
                    public void handler(String data, CallBackFunction callback) {
                        //删除完成
                        dismissLoading();
                        Logger2.d("devTag", "onDeleteSuccessBack :   " + data);

                        replyBackData = new Bundle();
                        replyBackData.putString("bbs_double_deck_reply_back_data", data);
                    }

                });


    }

    /****************
     * 楼层dialog
     **************/
    public void showFloorActionDialog(final Activity act, final String tidData, final BridgeWebView webView) {
        // Builds a bottom sheet with a cancel button and one action button whose label and action
        // depend on type. Type 1 deletes the floor after confirmation, type 2 opens the report
        // screen for the floor's pid, and any other type leaves the button with its layout text
        // and no listener.
        final Dialog dialog;
        LayoutInflater inflater = LayoutInflater.from(act);
        View layout2 = inflater.inflate(R.layout.dialog_forum_detail_delete, null);
        dialog = new Dialog(act, R.style.transparentFrameWindowStyle1);
        dialog.setContentView(layout2, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity, full width and wrap-content height make the dialog a sheet along the
        // bottom edge; onWindowAttributesChanged applies the changed params.
        window.setGravity(Gravity.BOTTOM);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(params);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        // The tv_report view serves as the single action button in both branches below.
        TextView tv_delete = (TextView) window.findViewById(R.id.tv_report);
        TextView tv_top = (TextView) window.findViewById(R.id.tv_top);

        try {
            final JSONObject obj = new JSONObject(tidData);
            String type = JsonUtils.getString(obj, "type");
            // gaAction is used only as the analytics label for the chosen action.
            final String gaAction = JsonUtils.getString(obj, "gaAction");
            if ("1".equals(type)) {
                tv_delete.setText("删除");
                tv_delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AnalyticsTracker.trackEvent(act, "帖子-回帖删除", gaAction, "删除楼层");
                        dialog.dismiss();
                        // Dismisses this sheet first, then hands the original JSON to the
                        // confirmation dialog so the page can identify the floor to delete.
                        showDeleteConfirmDialog(webView, tidData);
                    }
                });
            } else if ("2".equals(type)) {
                tv_delete.setText("举报");
                tv_delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AnalyticsTracker.trackEvent(act, "帖子-回帖举报", gaAction, "举报楼层");
                        dialog.dismiss();
                        // Report type "2", with the floor's pid read from the same JSON.
                        CircleReportActivity.start(DoubleDeckActivity.this, "2", JsonUtils.getString(obj, "pid"));
                    }
                });

            }
        } catch (JSONException e1) {
            ThrowableExtension.printStackTrace(e1);
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

    }

    /****************
     * 删除楼层确认 dialog
     **************/
    private void showDeleteConfirmDialog(final BridgeWebView webView, final String tidData) {
        // Asks for confirmation in an alert that uses the dialog_logout layout. On commit it shows
        // the loading dialog and asks the page to delete through onDeleteConfirm, and the loading
        // dialog stays up until the page calls onDeleteSuccessBack.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_dialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        // The content is set on the window after show(), so the custom layout replaces the alert's
        // default content.
        window.setContentView(R.layout.dialog_logout);
        TextView cancle = (TextView) window.findViewById(R.id.tv_cancle);
        TextView messageView = (TextView) window.findViewById(R.id.tv_message);
        messageView.setText("确定要删除吗？");
        TextView commit = (TextView) window.findViewById(R.id.tv_commit);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page's immediate answer to onDeleteConfirm is only logged; completion is
                // reported separately through onDeleteSuccessBack.
                dialog.cancel();
                //删除提示
                showLoading();
                // 执行删除楼层功能
                webView.callHandler("onDeleteConfirm", tidData, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        Logger2.d("devTag", " onDeleteConfirm : " + data);
                    }
                });

            }
        });

    }


    /*****************
     * 关注和取消关注
     ******************/
    private void followUser(final String type, String his_uid) {
        // Needs a logged-in uid and opens login otherwise. It then posts the AddFriend action with
        // operation add for type 1 or delete for type 2, and any other type sends no operation at
        // all. On status 0 it reloads the page and shows a toast.
        String uid = PreferenceUtils.getUid(this);
        if (TextUtils.isEmpty(uid))
            LoginNavigator.openLoginMain(this, "0");
        else {
            RequestParams params = new RequestParams();
            params.add("action", "AddFriend");
            params.add("exituid", uid);
            params.add("newbuddyid", his_uid);
            if (TextUtils.equals("1", type)) {

                params.add("operation", "add");
            } else if (TextUtils.equals("2", type)) {

                params.add("operation", "delete");
            }
            Logger2.b("Tag", "关注 params： " + params.toString());


            HttpUtils.postStringCallback(DoubleDeckActivity.this, "https://bbs-api.example/interface/app/index.php?", params, new HttpUtils.StringCallback() {
                @Override
                public void onResult(String string) {
                    Logger2.b("Tag", "关注 ： " + string);
                    // An empty body or the literal -1 counts as a failure and shows the fixed
                    // failure toast; otherwise status 0 means success, and any other status shows
                    // the server's msg when one is present.
                    if (!TextUtils.isEmpty(string) && !TextUtils.equals("-1", string)) {
                        try {
                            JSONObject object = new JSONObject(string);
                            if (object != null) {
                                if (TextUtils.equals("0", object.optString("status"))) {
                                    if (webView != null) {
                                        // Reloading lets the page redraw the follow state from the
                                        // server.
                                        webView.reload();
                                    }
                                    if (TextUtils.equals("1", type)) {
                                        ToastUtils.showShortToast(DoubleDeckActivity.this, "已关注");
                                    } else if (TextUtils.equals("2", type)) {
                                        ToastUtils.showShortToast(DoubleDeckActivity.this, "取消关注");
                                    }
                                } else {
                                    String msg = object.optString("msg");
                                    if (!TextUtils.isEmpty(msg)) {
                                        ToastUtils.showShortToast(DoubleDeckActivity.this, msg);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }

                    } else {
                        ToastUtils.showShortToast(DoubleDeckActivity.this, "操作失败1001");
                    }
                }
            });


        }

    }


    // Creates the dialog once and reuses it. It is shown only while the activity is not finishing,
    // because a dialog cannot be attached to a window that is going away; the dialog is returned
    // in either case.
    public LoadingDialog showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.LoadingDialog, "请等待……");
            // The user can dismiss it with back or an outside touch, so a missing
            // onDeleteSuccessBack does not leave the screen blocked.
            loadingDialog.setCanceledOnTouchOutside(true);
            loadingDialog.setCancelable(true);
        }
        if (!isFinishing()) {
            loadingDialog.show();
        }
        return loadingDialog;
    }

    // Does nothing when showLoading never created the dialog.
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // API 11 is where WebView.onResume and onPause were added; they resume and pause the
        // page's timers and scripts together with the activity.
        if (Build.VERSION.SDK_INT >= 11) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        if (Build.VERSION.SDK_INT >= 11) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the web view's login receiver before destroying it, then drops the
        // reference; any Throwable here is swallowed so that teardown still completes.
        if (Build.VERSION.SDK_INT >= 11) {
            if (webView != null) {
                try {
                    webView.unregisterLoginReceiver();
                    webView.destroy();
                    webView = null;
                } catch (Throwable e) {
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to UMShareAPI first, so share flows that returned through this
        // activity can finish.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // After a successful reply it builds {"status":"0","data":{tid, pid, threadpid,
                // uid}}, with tid taken from the field set by onToForumReply and the pids from the
                // reply screen. For example tid "10" and pid "55" give data
                // {"tid":"10","pid":"55",...}; a null value is left out, because JSONObject.put
                // with null removes the key.
                case REPLY_REQUEST_CODE:
                    if (data != null) {
                        Bundle b = data.getExtras();
                        if (b != null) {
                            String pid = b.getString("bbs_double_deck_reply_get_pid");
                            String threadpid = b.getString("bbs_double_deck_reply_get_threadpid");

                            try {
                                JSONObject finalJo = new JSONObject();
                                finalJo.put("status", "0");
                                JSONObject childJo = new JSONObject();
                                childJo.put("tid", tid);
                                childJo.put("pid", pid);
                                childJo.put("threadpid", threadpid);
                                childJo.put("uid", PreferenceUtils.getUidDefault());
                                finalJo.put("data", childJo);

                                replyBackData = new Bundle();
                                // Stored as well as sent, so the previous screen also gets the
                                // reply through the broadcast in onBackPressed.
                                replyBackData.putString("bbs_double_deck_reply_back_data", finalJo.toString());

                                webView.callHandler("onToForumReplyBack", finalJo.toString(),
                                        new CallBackFunction() {
                                            @Override
                                            public void onCallBack(String data) {


                                            }
                                        });
                            } catch (JSONException e) {
                            }

                        }

                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first and normally finishes the activity; the broadcast below still goes out
        // afterwards, with replyBackData, which may be null.
        super.onBackPressed();
        BroadcastHelper.send(activity, "bbs_double_deck_reply_son", replyBackData);
        // When from_umeng equals "umeng", MainActivity is started so that leaving this page lands
        // in the main screen.
        if ("umeng".equals(fromUmeng)) {
            startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }

    }

    // 分享界面启动监听
    private UMShareListener shareListener = new UMShareListener() {
        // Nothing is reported when a share begins; only the three outcomes below reach the page.
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        // Reports a successful share to the page through onShareCallback as {status, platform,
        // msg}. The platform enum is mapped to a short name, for example WEIXIN_CIRCLE to
        // pengyouquan, and unlisted platforms send an empty string.
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.showShortToast(activity, getResources().getString(R.string.share_success));
            JSONObject json = new JSONObject();
            try {
                json.put("status", true);
                String platform = "";
                switch (share_media) {
                    case WEIXIN:
                        platform = "weixin";
                        break;
                    case WEIXIN_CIRCLE:
                        platform = "pengyouquan";
                        break;
                    case QQ:
                        platform = "qq";
                        break;
                    case QZONE:
                        platform = "qzone";
                        break;
                    case SINA:
                        platform = "weibo";
                        break;
                    default:
                        break;
                }
                json.put("platform", platform);
                json.put("msg", "分享成功啦");
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
            Logger2.d("devTag", "onShareCallback json data :   " + json.toString());
            webView.callHandler("onShareCallback", json.toString(), new CallBackFunction() {

                @Override
                public void onCallBack(String data) {// 接收web的回调方法

                }

            });
        }

        // Uses the same platform mapping as onResult with status false; a change to the platform
        // names must be made in all three callbacks.
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.showShortToast(activity, getResources().getString(R.string.share_failed));

            JSONObject json = new JSONObject();
            try {
                json.put("status", false);
                String platform = "";
                switch (share_media) {
                    case WEIXIN:
                        platform = "weixin";
                        break;
                    case WEIXIN_CIRCLE:
                        platform = "pengyouquan";
                        break;
                    case QQ:
                        platform = "qq";
                        break;
                    case QZONE:
                        platform = "qzone";
                        break;
                    case SINA:
                        platform = "weibo";
                        break;
                    default:
                        break;
                }
                json.put("platform", platform);
                json.put("msg", "分享失败啦");
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
            Logger2.d("devTag", "onShareCallback json data :   " + json.toString());
            webView.callHandler("onShareCallback", json.toString(), new CallBackFunction() {

                @Override
                public void onCallBack(String data) {// 接收web的回调方法

                }

            });
        }

        // A cancel is reported with status false, just like an error, so the page can tell the two
        // apart only by msg.
        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showShortToast(activity, getResources().getString(R.string.share_cancel));
            JSONObject json = new JSONObject();
            try {
                json.put("status", false);
                String platform = "";
                switch (share_media) {
                    case WEIXIN:
                        platform = "weixin";
                        break;
                    case WEIXIN_CIRCLE:
                        platform = "pengyouquan";
                        break;
                    case QQ:
                        platform = "qq";
                        break;
                    case QZONE:
                        platform = "qzone";
                        break;
                    case SINA:
                        platform = "weibo";
                        break;
                    default:
                        break;
                }
                json.put("platform", platform);
                json.put("msg", "分享取消啦");
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
            Logger2.d("devTag", "onShareCallback json data :   " + json.toString());
            webView.callHandler("onShareCallback", json.toString(), new CallBackFunction() {

                @Override
                public void onCallBack(String data) {// 接收web的回调方法

                }

            });
        }
    };
}
