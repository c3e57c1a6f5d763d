/*
 * In-app browser screen that loads the URL from its extras into a BaseWebView, shows load progress
 * in a top bar, and uses the page's own title when none was passed. Every start variant builds the
 * same "biaoti", "path" and "type" extras, and startWithShareImage also adds "shareImage";
 * initEvents reads them back before loading. Back first walks the web history, then may open
 * MainActivity for source type "2" before finishing. Sharing reads the current title text and URL,
 * and onActivityResult forwards results to UMShareAPI so the share listener receives its
 * callbacks.
 */
package com.dramevik.bbs.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.ui.BaseFragmentActivity;
import com.common.ui.BaseWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.velvavo.lib.utils.CallUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.MainActivity;
import com.dramevik.bbs.R;
import com.dramevik.bbs.utils.ShareUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 通用H5页面（应用内浏览器）
 * 参数：biaoti 标题（为空时用网页标题）、path 网址、type 来源（"2"：推送或开屏广告打开，返回时进入首页）、
 * shareImage 分享图
 */
public class ZhangHaoMiMaActivity extends BaseFragmentActivity {

    /**
     * Set to null in onDestroy, so the lifecycle methods check it for null before use.
     */
    private BaseWebView webView;
    private ProgressBar progressBar;
    private TextView titleView;
    /**
     * A null or empty value means the title bar follows the page title.
     */
    private String title;
    private String url;
    private String type;
    /**
     * Set only when the screen is started through startWithShareImage; otherwise null is passed to
     * the share dialog.
     */
    private String shareImage;

    public static void start(Context context, String title, String url, String type) {
        Intent intent = new Intent(context, ZhangHaoMiMaActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("biaoti", title);
        bundle.putString("path", url);
        bundle.putString("type", type);
        intent.putExtras(bundle);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * This and the starters below pass their arguments unchanged to start, so they all open the
     * same screen with the same extras.
     */
    public static void start3(Context context, String title, String url, String type) {
        start(context, title, url, type);
    }

    public static void launch(Context context, String title, String url, String type) {
        start(context, title, url, type);
    }

    public static void startWithFlag(Context context, String title, String url, String type) {
        start(context, title, url, type);
    }

    public static void startWithLink(Context context, String title, String url, String type) {
        start(context, title, url, type);
    }

    public static void startWithTitle(Context context, String title, String url, String type) {
        start(context, title, url, type);
    }

    public static void startWithUrl(Context context, String title, String url, String type) {
        start(context, title, url, type);
    }

    /**
     * Same as start, plus the "shareImage" extra that the share button uses.
     */
    public static void startWithShareImage(Context context, String title, String url, String shareImage, String type) {
        Intent intent = new Intent(context, ZhangHaoMiMaActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("biaoti", title);
        bundle.putString("path", url);
        bundle.putString("shareImage", shareImage);
        bundle.putString("type", type);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_zhang_hao_mi_ma);
    }

    @Override
    public void initEvents() {
        findClickView(R.id.iv_go_back);
        findClickView(R.id.iv_share);
        // These lookups need the layout set in initViews to be in place already.
        titleView = findView(R.id.tv_main_title);
        progressBar = findView(R.id.pb_top);
        webView = findView(R.id.bridge_web_view);

        Bundle bundle = getIntent().getExtras();
        // Without extras every value stays null, so no page is loaded and the title stays empty
        // until a page title arrives.
        if (bundle != null) {
            title = bundle.getString("biaoti");
            url = bundle.getString("path");
            type = bundle.getString("type");
            shareImage = bundle.getString("shareImage");
        }
        Logger2.info("ZhangHaoMiMa", "url : " + url + "  type : " + type);
        // An empty title set here is replaced later in onReceivedTitle.
        titleView.setText(title);

        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page resets the bar to 0 and shows it; onProgressChanged then advances
                // it and onPageFinished hides it.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 电话链接交给拨号
                if (url.startsWith("tel:")) {
                    // Returning true keeps the WebView from trying to load the tel: URL itself.
                    CallUtils.dialUri(ZhangHaoMiMaActivity.this, Uri.parse(url));
                    return true;
                }
                // All other URLs get the bridge client's default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // Applies only when no title came in the extras, so a passed title is never
                // overwritten by the page.
                if (TextUtils.isEmpty(title)) {
                    titleView.setText(pageTitle);
                }
            }
        });
        // An empty or missing URL leaves the view blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back:
                onBackPressed();
                break;
            case R.id.iv_share:
                // 分享当前页面
                String shareTitle = titleView.getText().toString();
                // The title text serves as both share title and description; the link is the page
                // shown now, which after navigation can differ from the starting URL.
                ShareUtils.showShareDialog(this, "1", "1", R.mipmap.ic_launcher, shareTitle, shareTitle,
                        webView.getUrl(), shareImage, shareListener, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Web history comes first, so one back press steps back one page instead of closing the
        // screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        // 从推送或开屏广告进入时，返回首页
        if (TextUtils.equals("2", type)) {
            // Started before finish, so closing this screen leaves the main screen in front.
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    /**
     * Reports share success, failure and cancel with short toasts; onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showShortToast(ZhangHaoMiMaActivity.this, getResources().getString(R.string.share_success));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable throwable) {
            ToastUtils.showShortToast(ZhangHaoMiMaActivity.this, getResources().getString(R.string.share_failed));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShortToast(ZhangHaoMiMaActivity.this, getResources().getString(R.string.share_cancel));
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the share SDK complete its platform round trip and then call
        // shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // Keeps the WebView's paused or resumed state in step with the activity.
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The receiver is unregistered before the view is destroyed, and the field is then set
            // to null so later lifecycle calls skip it.
            webView.unregisterLoginReceiver();
            webView.destroy();
            webView = null;
        }
        // super.onDestroy runs last, after the WebView has been torn down.
        super.onDestroy();
    }
}
