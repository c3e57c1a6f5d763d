/*
 * Hosts a bridge-enabled WebView that plays an H5 live-replay page, opened through launch() with
 * share metadata and the page URL as Intent extras. initViews() runs a fixed order: bind views,
 * read extras, configure and load the WebView, register JavaScript handlers, then wire the back
 * and share buttons. Link clicks are routed in shouldOverrideUrlLoading to the Alipay SDK, the
 * dialer, external apps or the WebView itself, while bridge handlers let the page open native
 * screens, toggle a loading dialog or request a comment box whose text is sent back to the page.
 * Page file inputs park a WebView callback in a field until onActivityResult answers it.
 * Fullscreen video is shown by adding an overlay to the window decor view and removed by back or
 * by the WebView.
 */
package com.dramevik.bbs.live;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.common.ui.BaseFragmentActivity;
import com.common.ui.BaseWebView;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.CallUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.SettingsUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.bbsche360.luntan.Showthread;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.news.activity.AtlasDetailsActivity;
import com.dramevik.bbs.news.activity.VideoDetailsActivity;
import com.dramevik.bbs.truckfriends.CircleDynamicDetailsActivity;
import com.dramevik.bbs.utils.DailyShareHelper;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.utils.MediaFileUtils;
import com.dramevik.bbs.utils.ShareUtils;
import com.dramevik.bbs.utils.WebViewUtils;
import com.dramevik.bbs.view.LoadingDialog;
import com.dramevik.live.views.CommentDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播回放H5
 *
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class LivePlayBackActivity extends BaseFragmentActivity {

    // Self-reference set in initViews10(); anonymous listeners and bridge handlers use it as their
    // Context, so it must be assigned before initWebView() and registerJsHandlers() run.
    private LivePlayBackActivity activity; // 上下文
    private LinearLayout backLayout; // 返回按钮
    private LinearLayout shareLayout; // 分享按钮

    private FrameLayout videoContainer; // 视频容器

    private BaseWebView webView; // webview
    private ProgressBar progressBar; // 进度条

    // The four share fields come from the extras and stay null if a key is absent; shareTitle can
    // later be overwritten with a default title by the share button.
    private String shareTitle; // 分享标题
    private String shareContent; // 分享描述
    private String shareImageUrl; // 分享图标
    private String shareUrl; // 分享链接
    // Must be non-empty for the page to be kept open; readIntentExtras() finishes the activity
    // when the extras hold no usable URL.
    private String webUrl; // 加载的H5地址

    /**
     * 加载中对话框
     */
    private LoadingDialog loadingDialog; // 加载中对话框
    // Message view found inside the dialog's own layout, not the activity layout, which is why it
    // is looked up on loadingDialog.
    private TextView loadingMessageView; // 加载中文字信息


    /**
     * ---------------- 视频播放 ----------------
     */
    private CommentDialog commentDialog; // 评论输入对话框

    // A non-null customView means fullscreen video is on screen; showCustomView() sets all three
    // fields together and hideCustomView() clears them, and onBackPressed() relies on this field
    // to decide what back does.
    private View customView; // 自定义View
    private FrameLayout customViewContainer; // 网页视频容器
    private WebChromeClient.CustomViewCallback customViewCallback; // 自定义视频回调

    // One shared MATCH_PARENT params object, reused both for the video view inside its container
    // and for the container inside the decor view.
    protected static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


    /**
     * 启动入口
     *
     * @param context 上下文
     * @param shareTitle 分享标题
     * @param shareContent 分享内容
     * @param shareImageUrl 分享图标
     * @param shareUrl 分享链接
     * @param webUrl 加载的H5地址
     */
    public static void launch(Context context, String shareTitle, String shareContent, String shareImageUrl, String shareUrl, String webUrl) {
        // The bundle keys written here must match the ones read in readIntentExtras(); a renamed
        // key leaves the matching field null.
        Intent intent = new Intent(context, LivePlayBackActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("shareTitle", shareTitle);
        bundle.putString("shareContent", shareContent);
        bundle.putString("shareImageUrl", shareImageUrl);
        bundle.putString("shareUrl", shareUrl);
        bundle.putString("webUrl", webUrl);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 初始化界面
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public void initViews() {
        // Order matters: initViews10() assigns activity and webView that later steps use, and
        // readIntentExtras() must run before initWebView() so webUrl is set when loadUrl() is
        // called. finish() in readIntentExtras() only schedules closing, so the remaining steps
        // still run in this call.
        setContentView(R.layout.activity_live_playback);
        initViews10(); // 初始化界面
        readIntentExtras(); // 读取页面传递过来的数据
        initWebView(); // 初始化H5界面
        registerJsHandlers(); // 注册Js网页回调方法
        setClickListeners(); // 设置点击监听
    }

    // Left empty; all listeners are attached in setClickListeners() from initViews().
    @Override
    public void initEvents() {

    }

    /**
     * 初始化界面
     */
    public void initViews10() {
        activity = LivePlayBackActivity.this;
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        videoContainer = (FrameLayout) findViewById(R.id.fl_video_content);
        webView = (BaseWebView) findViewById(R.id.bridge_web_view); // webview
        progressBar = (ProgressBar) findViewById(R.id.pb_top); // 顶部进度条
        // Shown before the first page starts so progress is visible at once; onPageFinished()
        // hides it.
        progressBar.setVisibility(View.VISIBLE);

        // Built here but not shown; the page shows it through the onShowLoading handler, and it is
        // dismissed by onHideLoading or when any page finishes. Being cancelable, the user can
        // also close it by back or an outside tap.
        loadingDialog = new LoadingDialog(activity, R.layout.zidingyidialog, R.style.Theme_dialog);
        loadingMessageView = (TextView) loadingDialog.findViewById(R.id.message);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingMessageView.setText("加载中,请稍后...");
    }

    /**
     * 读取页面传递过来的数据
     */
    public void readIntentExtras() {
        // With no Intent or no extras every field stays null and the activity is not finished
        // here; the close-on-empty rule only applies when extras exist.
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                shareTitle = extras.getString("shareTitle"); // 分享标题
                shareContent = extras.getString("shareContent"); // 分享描述
                shareImageUrl = extras.getString("shareImageUrl"); // 分享图标
                shareUrl = extras.getString("shareUrl"); // 分享链接
                webUrl = extras.getString("webUrl"); // 加载的H5地址

                // 如果加载的H5地址为空，关闭当前页面
                if (TextUtils.isEmpty(webUrl)) {
                    finish();
                }
            }
        }
    }

    /**
     * 初始化H5页面
     */
    public void initWebView() {
        WebViewUtils.initWebSettings(activity, webView); // 设置webview的相关属性
        webView.setUmShareListener(shareListener); // 设置分享监听
        webView.setDefaultHandler(new DefaultHandler()); // 处理Javascript
        webView.loadUrl(webUrl);
        // Subclasses the bridge library's client so its message handling keeps working; overrides
        // call super for that reason, and the final else branch of shouldOverrideUrlLoading hands
        // unknown schemes back to it.
        webView.setWebViewClient(new BridgeWebViewClient(webView) {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the load, so a page with any certificate problem never
                // displays.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressBar != null) {
                    // Reset on every page start, including redirects, so the bar restarts from 0
                    // instead of showing the previous page's value.
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                // Dismissing a dialog while the activity is finishing can fail because its window
                // is being torn down, hence the check.
                if (!isFinishing()) {
                    loadingDialog.dismiss(); // 关闭加载中框
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                Logger2.error("guoTag", " common tag  url : " + url);
                // true means the app consumed the URL and the WebView must not load it; only the
                // http branch and the library fallback change it.
                boolean overRide = true;
                // 支付宝支付
                PayTask task = new PayTask(activity);
                String ex = task.fetchOrderInfoFromH5PayUrl(url);
                Logger2.error("guoTag", "ex:" + ex);
                // A non-empty order string from the Alipay SDK marks the URL as an H5 payment page
                // the SDK can take over.
                if (!TextUtils.isEmpty(ex)) {
                    boolean isInterceptor = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(final com.alipay.sdk.util.H5PayResultModel result) {
                            // The shadowing local url is the return address after payment, not the
                            // clicked URL.
                            final String url = result.getReturnUrl();
                            // 支付结束后加载返回的地址
                            if (!TextUtils.isEmpty(url)) {
                                // The pay callback is not guaranteed to arrive on the UI thread,
                                // and the WebView may only be touched there.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.loadUrl(url);
                                    }
                                });
                            }
                        }
                    });
                    // 未被支付宝拦截时直接加载
                    if (!isInterceptor) {
                        // overRide stays true here, so the WebView does not also start its own
                        // load of the same URL.
                        view.loadUrl(url);
                    }
                } else if (url.contains("tel:")) { // 拨打电话
                    // Uses contains, so any URL with "tel:" anywhere in it, not only at the start,
                    // is handed to the dialer.
                    AnalyticsTracker.onEvent(activity, "点击电话按钮", "点击电话按钮");
                    Uri uri = Uri.parse(url);
                    CallUtils.dialUri(activity, uri);
                } else if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // If no app handles this pay scheme the exception is swallowed, the click does
                    // nothing visible and the URL is still reported as consumed.
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (url.contains("bdapp") || url.contains("baidumap")) {
                    // 跳百度地图
                    boolean isInstalled = SettingsUtils.isAppInstalled(activity, "com.baidu.BaiduMap");
                    // Installation is checked by package name first; when missing only a toast
                    // appears and the URL is still consumed, so the WebView never tries to open
                    // the app scheme itself.
                    if (isInstalled) {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent); // 启动调用
                    } else {
                        ToastUtils.showShortToast(activity, "您没有安装百度地图");
                    }
                } else if (url.contains("androidamap")) {
                    // 跳高德地图
                    boolean isInstalled = SettingsUtils.isAppInstalled(activity, "com.autonavi.minimap");
                    if (isInstalled) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                    } else {
                        ToastUtils.showShortToast(activity, "您没有安装高德地图");
                    }
                } else if (url.startsWith("http")) {
                    // 普通网页交给WebView自己加载
                    overRide = false;
                } else {
                    // Remaining schemes, including the bridge's own message URLs, are handed to
                    // the library client to decide.
                    overRide = super.shouldOverrideUrlLoading(view, url);
                }
                return overRide;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                Logger2.error("guoTag", " onGeolocationPermissionsShowPrompt: ");
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
                dialogBuilder.setTitle("提示");
                dialogBuilder.setMessage(origin + "想使用您当前的位置").setCancelable(true).setPositiveButton("好", new
                        DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The third argument true asks the WebView to remember the choice
                                // for this origin. If the dialog is cancelled by back or an
                                // outside tap, neither button runs and the callback is never
                                // invoked.
                                callback.invoke(origin, true, true);
                            }
                        }).setNegativeButton("不允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, true);
                    }
                });
                AlertDialog dialog = dialogBuilder.create();
                dialog.show();

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs 0 to 100, matching the bar's default maximum.
                progressBar.setProgress(newProgress);
            }

            // 旧版系统的文件选择回调(非公开API)
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                }

                uploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(
                        Intent.createChooser(intent, "File Chooser"),
                        FILE_CHOOSER_REQUEST);

            }

            public void openFileChooser(ValueCallback uploadMsg,
                                        String acceptType) {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                }
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                // An empty accept type falls back to any file.
                i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
                startActivityForResult(
                        Intent.createChooser(i, "File Chooser"),
                        FILE_CHOOSER_REQUEST);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                }
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
                startActivityForResult(
                        Intent.createChooser(i, "File Chooser"),
                        FILE_CHOOSER_REQUEST);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Only calls super; the page title is not shown anywhere.
                super.onReceivedTitle(view, title);
            }

            // 新版系统的文件选择回调
            @Override
            @SuppressLint("NewApi")
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                }
                // Stored for onActivityResult(), which must answer it exactly once whether the
                // user picks a file or cancels.
                uploadMessageAboveL = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                if (null != fileChooserParams && null != fileChooserParams.getAcceptTypes() && fileChooserParams
                        .getAcceptTypes().length > 0) {
                    intent.setType(fileChooserParams.getAcceptTypes()[0]);

                } else {
                    intent.setType("*/*");
                }
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILE_CHOOSER_REQUEST);
                // true tells the WebView the app will deliver the result through filePathCallback
                // later.
                return true;
            }
        });
    }

    /**
     * 设置点击监听
     */
    public void setClickListeners() {
        // 返回按钮
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same path as the hardware back key, so the button also leaves fullscreen video
                // or goes back in page history before closing.
                onBackPressed(); // 返回
            }
        });

        // 分享按钮
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分享标题
                if (TextUtils.isEmpty(shareTitle)) {
                    // Written into the field, so later shares from this page keep the default
                    // title.
                    shareTitle = "来自示例App的分享";
                }

                // 分享URL
                if (TextUtils.isEmpty(shareUrl)) {
                    // Without a share URL no dialog opens; the other share fields may still be
                    // null when the dialog is shown.
                    ToastUtils.showShortToast(activity, "没有分享链接，不能分享");
                } else {
                    ShareUtils.showShareDialog(
                            activity, "1", "1",
                            R.mipmap.bbs_tribune_moren,
                            shareTitle, shareContent, shareUrl,
                            shareImageUrl, shareListener, false);
                }
            }
        });
    }

    /**
     * 分享监听
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA arg0) {
        }

        @Override
        public void onResult(SHARE_MEDIA arg0) {
            // Runs only after a successful share, reported through the same listener the WebView
            // was given in initWebView().
            DailyShareHelper.promptDailyShare(activity); // 提示每日分享
        }

        @Override
        public void onError(SHARE_MEDIA arg0, Throwable arg1) {
            ToastUtils.showShortToast(LivePlayBackActivity.this, getResources().getString(R.string.share_failed));
        }

        @Override
        public void onCancel(SHARE_MEDIA arg0) {
            ToastUtils.showShortToast(LivePlayBackActivity.this, getResources().getString(R.string.share_cancel));
        }
    };

    /**
     * ---------------- 选取文件上传处理 --------------
     */
    private final static int FILE_CHOOSER_REQUEST = 1;
    // Callback for older WebViews taking a single Uri; the next field takes a Uri array. Both are
    // cleared after being answered so a callback is never invoked twice.
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to the share SDK first, whatever the request code, so share and
        // login flows started from the share dialog can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // Any cancelled result answers pending file callbacks with null, which lets the page's
        // file input be used again.
        if (resultCode == RESULT_CANCELED) {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
        }

        if (resultCode == RESULT_OK) {
            // Only FILE_CHOOSER_REQUEST is handled; other successful results are left to the share
            // SDK call above.
            switch (requestCode) {
                case FILE_CHOOSER_REQUEST:
                    if (uploadMessage != null || uploadMessageAboveL != null) {
                        // data is null when the picker returns nothing, which leads to the
                        // null-answer branch below.
                        Uri result = (data == null || resultCode != RESULT_OK)
                                ? null : data.getData();
                        if (result != null) {
                            String path = MediaFileUtils.getFilePath(this, result);
                            if (!TextUtils.isEmpty(path)) {
                                File file = new File(path);
                                result = Uri.fromFile(file);
                                // Lollipop and later go through onShowFileChooser and expect an
                                // array; earlier versions used openFileChooser and expect one Uri.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    uploadMessageAboveL.onReceiveValue(new Uri[]{result});
                                } else {
                                    uploadMessage.onReceiveValue(result);
                                }
                                uploadMessage = null;
                                uploadMessageAboveL = null;
                            } else {
                                // When no path can be resolved the page is told nothing was chosen
                                // rather than left waiting.
                                if (uploadMessage != null) {
                                    uploadMessage.onReceiveValue(null);
                                    uploadMessage = null;
                                }
                                if (uploadMessageAboveL != null) {
                                    uploadMessageAboveL.onReceiveValue(null);
                                    uploadMessageAboveL = null;
                                }
                            }
                        } else {
                            if (uploadMessage != null) {
                                uploadMessage.onReceiveValue(null);
                                uploadMessage = null;
                            }
                            if (uploadMessageAboveL != null) {
                                uploadMessageAboveL.onReceiveValue(null);
                                uploadMessageAboveL = null;
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 注册Js网页回调方法
     */
    public void registerJsHandlers() {
        // Each handler name is invoked from the page through the bridge with a JSON string as
        // data. None of them call function, so the page gets no reply.
        webView.registerHandler("onShowLoading", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction
                    function) {
                Logger2.error("guoTag", " onShowLoading  data  : " + data);
                // The dialog is created in initViews10(), which runs before handlers are
                // registered, so it is normally non-null here.
                if (loadingDialog != null) {
                    loadingDialog.show(); // 显示加载中框
                }
            }
        });

        webView.registerHandler("onHideLoading", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction
                    function) {
                Logger2.error("guoTag", " onHideLoading  data  : " + data);
                if (loadingDialog != null && !activity.isFinishing()) {
                    loadingDialog.dismiss(); // 关闭加载中框
                }
            }
        });

        // 资讯详情
        webView.registerHandler("onOpenNewsWeb", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction
                    function) {
                Logger2.error("guoTag", " onOpenNewsWeb  data  : " + data);
                try {
                    // Malformed data throws JSONException, which is only printed, so nothing
                    // opens.
                    JSONObject jsonObject = new JSONObject(data);
                    String articleId = JsonUtils.getString(jsonObject, "articleId");
                    String link = JsonUtils.getString(jsonObject, "link");
                    WenZhangZuiZhongYeXinActivity.launch(activity, articleId, link); // 启动资讯页面
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // 论坛详情
        webView.registerHandler("onOpenBbsWeb", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction
                    function) {
                Logger2.error("guoTag", " onOpenBbsWeb  data  : " + data);

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String bbsId = JsonUtils.getString(jsonObject, "bbsId");
                    Intent intent = new Intent(activity, Showthread.class);
                    Bundle bundle_bbs_shuju = new Bundle();
                    // The thread id from the page is forwarded with the fixed type value "common".
                    bundle_bbs_shuju.putString("bbs_tid", bbsId); // 帖子ID
                    bundle_bbs_shuju.putString("bbs_hui", "common"); // 普通帖子
                    intent.putExtras(bundle_bbs_shuju);
                    activity.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        // 普通连接Web
        webView.registerHandler("onOpenCommonWeb", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction
                    function) {
                Logger2.error("guoTag", " onOpenCommonWeb  data  : " + data);

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String url = JsonUtils.getString(jsonObject, "url");
                    String title = JsonUtils.getString(jsonObject, "title");
                    // Title and URL come straight from the page; "0" is passed through unchanged.
                    ZhangHaoMiMaActivity.start3(activity, title, url, "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        // 图集Web
        webView.registerHandler("onOpenNewsPictureWeb", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction
                    function) {
                Logger2.error("guoTag", " onOpenNewsPictureWeb  data  : " + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String pictureId = JsonUtils.getString(jsonObject, "pictureId");
                    Intent intent = new Intent(activity, AtlasDetailsActivity.class);
                    // The page's pictureId becomes the atlasId extra, with the type fixed at "0".
                    intent.putExtra("atlasId", pictureId);
                    intent.putExtra("typeId", "0");
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        // 视屏详情
        webView.registerHandler("onOpenNewsVideoWeb", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction
                    function) {
                Logger2.error("guoTag", " onOpenNewsVideoWeb  data  : " + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);

                    // optString returns an empty string for missing keys, so here only the
                    // JSONObject constructor can throw.
                    String videoId = jsonObject.optString("videoId");
                    String link = jsonObject.optString("link");
                    VideoDetailsActivity.start(activity, videoId, "0", link);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        //卡友圈详情
        webView.registerHandler("onOpenKYQWeb", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction
                    function) {
                Logger2.error("guoTag", " onOpenKYQWeb  data  : " + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The page sends logAid, which is forwarded under the key "aid".
                    String aid = JsonUtils.getString(jsonObject, "logAid");

                    Intent intent = new Intent(activity, CircleDynamicDetailsActivity.class);
                    Bundle bundleKYQXiangQing = new Bundle();
                    bundleKYQXiangQing.putString("aid", aid);
                    intent.putExtras(bundleKYQXiangQing);
                    activity.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        //直播评论
        webView.registerHandler("onLiveComment", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction
                    function) {
                Logger2.error("guoTag", " onLiveComment  data  : " + data);
                // The payload is ignored; the typed comment later goes back to the page through
                // onCommentCallBack.
                showCommentDialog(); // 显示输入框
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The statistics library needs matching onResume and onPause calls to measure time on this
        // page.
        StatService.onResume(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Pausing and resuming the WebView with the activity stops page media and timers while
            // in the background.
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen video, then walks back through page history, and only
        // closes the activity when no history is left.
        if (customView != null) {
            hideCustomView();
        } else {
            if (webView.canGoBack()) {
                webView.goBack(); // 返回
            } else {
                activity.finish(); // 返回
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is nulled after destroy, and any error from release or destroy is ignored so
        // teardown never crashes the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && webView != null) {
            try {
                webView.release();
                webView.destroy();
                webView = null;
            } catch (Throwable localThrowable) {

            }
        }
    }


    // ---------------------------------- 视频逻辑----------------------------------

    /**
     * 显示自定义视频
     *
     * @param view     视频View
     * @param callback 回调
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback
            callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            // Only one fullscreen view may exist; a second request is refused by telling the
            // WebView at once that it was hidden, and the current one stays.
            callback.onCustomViewHidden();
            return;
        }

        // Add the custom view to the view hierarchy
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        // The container covers the whole window above the normal layout and swallows touches, so
        // the page underneath cannot be tapped during fullscreen video.
        customViewContainer = new BlackOverlayLayout(this);
        customViewContainer.addView(view, LivePlayBackActivity.fullScreenParams);
        decor.addView(customViewContainer, LivePlayBackActivity.fullScreenParams);

        // Stash the current state
        customView = view;

        // Change the state of the window
        setFullScreen(false);

        // Stash the custom view callback
        customViewCallback = callback;
    }

    /**
     * 隐藏自定义视频
     */
    private void hideCustomView() {
        if (customView != null) {
            // Steps run in order: restore the window, remove the overlay, clear the state fields
            // and only then notify the WebView, so customView is already null if the WebView calls
            // back into onHideCustomView().
            setFullScreen(true);
            FrameLayout decor = (FrameLayout) getWindow().getDecorView();
            decor.removeView(customViewContainer);
            customViewContainer = null;
            customView = null;
            customViewCallback.onCustomViewHidden();
            videoContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置全屏显示
     *
     * @param enabled 为 true 时取消全屏，为 false 时全屏
     */
    private void setFullScreen(boolean enabled) {
        int fullscreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // The parameter is inverted: setFullScreen(false) sets FLAG_FULLSCREEN and true clears it.
        // setFlags only changes bits in the mask, so other window flags are untouched.
        int attrs = enabled ? 0 : fullscreen;
        getWindow().setFlags(attrs, fullscreen);
    }

    /**
     * 黑色蒙版View
     */
    static class BlackOverlayLayout extends FrameLayout {

        public BlackOverlayLayout(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Returning true consumes every touch that reaches the overlay, keeping it from
            // passing through to views beneath.
            return true;
        }
    }

    // ---------------------------------- 视频逻辑----------------------------------

    /**
     * 弹出输入框
     */
    private void showCommentDialog() {
        if (!isFinishing()) {
            // A new dialog is made on each request and replaces the field; the previous instance
            // is not dismissed here.
            commentDialog = new CommentDialog(LivePlayBackActivity.this, R.style.transparentFrameWindowStyle);
            commentDialog.show();
            commentDialog.setHint("此时我想说...");
            commentDialog.setOnSendClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = commentDialog.getInputText();

                    // Empty text and anything over 200 characters are refused with a toast and the
                    // dialog stays open; 200 characters pass and 201 do not. length() counts
                    // UTF-16 units, so some emoji count as two.
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showShortToast(activity, "输入内容不能为空");
                    } else if (content.length() > 200) {
                        ToastUtils.showShortToast(activity, "最多输入200个字哦~");
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // The page receives {"content": text} through its onCommentCallBack
                            // handler; its reply is ignored.
                            jsonObject.put("content", content);
                            webView.callHandler("onCommentCallBack", jsonObject.toString(), new CallBackFunction() {
                                @Override
                                public void onCallBack(String data) {

                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs even when building the JSON fails, so the dialog closes after any
                        // accepted input.
                        dismissCommentDialog(); // 关闭
                    }

                }
            });
        }
    }

    /**
     * 关闭弹框
     */
    private void dismissCommentDialog() {
        // Skipped while finishing or when no dialog was ever created.
        if (!isFinishing() && commentDialog != null) {
            commentDialog.dismiss();

        }
    }
}
