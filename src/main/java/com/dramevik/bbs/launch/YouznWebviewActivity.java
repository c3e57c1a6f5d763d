/*
 * Shows a shop or web page URL in a YouzanBrowser and keeps the user's login synced into the
 * Youzan SDK. initEvents reads the title, url and fromType extras, loads the URL and subscribes to
 * auth and file-chooser events. An auth request with no stored user id opens the login page. With
 * a user id, syncLoginToYouzan sends a signed request with id 4097, and reportCompletionWithJson
 * turns the reply into a YouzanToken pushed to both SDK and browser. A WebChromeClient subclass
 * swaps the page for a fullscreen custom view, and onBackPressed unwinds fullscreen, then page
 * history, then the screen.
 */
package com.dramevik.bbs.launch;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.baidu.mobstat.StatService;
import com.common.endpoints.YzUrls;
import com.common.ui.BaseFragmentActivity;
import com.common.util.SignUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.MainActivity;
import com.dramevik.bbs.R;
import com.dramevik.bbs.login.LoginMainActivity;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.WebViewUtils;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.basic.YouzanBrowser;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;

import org.json.JSONObject;

public class YouznWebviewActivity extends BaseFragmentActivity {
    /**
     * Defaults to "0", but any extras bundle overwrites it, and a bundle from start() yields null.
     * Both values mean ordinary Back behaviour; only "1" sends the user to MainActivity on exit.
     */
    private String fromType = "0";
    private FrameLayout container;
    private String title;
    private String url;

    /**
     * Omits the fromType extra, so leaving the last page uses the default Back behaviour.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, YouznWebviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_title", title);
        bundle.putString("web_url", url);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Passing "1" as fromType makes the last Back press open MainActivity instead of returning to
     * the caller.
     */
    public static void startWithFromType(Context context, String title, String url, String fromType) {
        Intent intent = new Intent(context, YouznWebviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_title", title);
        bundle.putString("web_url", url);
        bundle.putString("fromType", fromType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_youzan_webview);
    }

    /**
     * Looks up views from the layout set in initViews, so that layout must already be applied.
     */
    @Override
    public void initEvents() {
        container = (FrameLayout) findViewById(R.id.fl_container);
        findClickView(R.id.iv_go_back).setVisibility(View.VISIBLE);
        if (null != getIntent()) {
            final Bundle bundle = getIntent().getExtras();
            if (null != bundle) {
                title = bundle.getString("web_title");
                url = bundle.getString("web_url");
                // With no extras bundle, title and url stay null and loadUrl gets null.
                fromType = bundle.getString("fromType");
            }
        }
        setText(R.id.tv_main_title, title);
        //初始化YouzanBrowser，获得youzanBrowser实例
        browser = (YouzanBrowser) findView(R.id.webView);
        WebViewUtils.setupWebView(this, browser);
        //加载H5页面
        browser.loadUrl(url);

        //绑定登录授权事件：未同步令牌时，未登录则跳转登录页，已登录则向有赞同步登录
        browser.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean isNeedAuth) {
                Logger2.info("testYZ", " 是否需要登录 ： " + isNeedAuth);
                // Runs only when the page asks for auth. With no stored user id the login page
                // opens; otherwise the signed sync request goes out and its reply later supplies
                // the token.
                if (token == null) {
                    if (isNeedAuth) {
                        if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
                            Intent intent = new Intent(YouznWebviewActivity.this, LoginMainActivity.class);
                            YouznWebviewActivity.this.startActivity(intent);
                        } else {
                            syncLoginToYouzan();
                        }
                    }
                } else {
                    // When a token is already held, it is pushed straight to the SDK and the
                    // browser, with no server round trip.
                    YouzanSDK.sync(getApplicationContext(), token);
                    browser.sync(token);
                }

            }
        });

        //通知原生上报用户停留在商城页面信息
        TruckFriendUtils.reportDailyTask("shop", "view", this);

        // The page's file picker is started for a result, and onActivityResult hands the chosen
        // file back to the browser under the same request code.
        browser.subscribe(new AbsChooserEvent() {
            @Override
            public void call(Context context, Intent chooserIntent, int requestCode) throws ActivityNotFoundException {
                startActivityForResult(chooserIntent, requestCode);
            }
        });

        browser.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load, so the page never finishes over an invalid
                // certificate.
                handler.cancel();
            }
        });
        // Kept in a field so onBackPressed can see whether a fullscreen view is showing.
        chromeClient = new FullscreenChromeClient();
        browser.setWebChromeClient(chromeClient);
    }

    YouzanBrowser browser;
    private FullscreenChromeClient chromeClient;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick is forwarded; a cancelled chooser never reaches the browser.
        if (resultCode == RESULT_OK) {
            browser.receiveFile(requestCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * 授权登录有赞
     */
    private void syncLoginToYouzan() {
        String uid = PreferenceUtils.getUidDefault();
        String telephone = PreferenceUtils.getLoginPhoneNumber(YouznWebviewActivity.this);
        if (TextUtils.isEmpty(telephone)) {
            // An empty phone number is replaced by a single space, so the signed string is never
            // the bare uid. For example, uid "42" with no phone signs " 42".
            telephone = " ";
        }
        // Uses request id 4097, the same id reportCompletionWithJson waits for. The signature
        // covers the telephone followed by the uid.
        reportErrorEventWithTexts(4097, YzUrls.loginUrl, "user_id", uid, "telephone", telephone, "sign", SignUtils.sign(telephone + uid));
    }

    @Override
    public void onEvent(int what, Object... arg1) {
        switch (what) {
            // Event 4128 repeats the login sync.
            case 4128:
                Logger2.info("testYZ", " 登录有赞 success ： ");
                syncLoginToYouzan();
                break;
        }
    }


    @Override
    public void reportCompletionWithJson(int requestId, JSONObject rootObject) {
        switch (requestId) {
            case 4097:
                // A non-zero code or a missing "data" object leaves the browser unsynced, with no
                // retry here. Missing token fields become empty strings because optString is used.
                if (rootObject.optInt("code") == 0) {
                    JSONObject data = rootObject.optJSONObject("data");
                    if (data != null) {
                        YouzanToken token = new YouzanToken();
                        token.setAccessToken(data.optString("access_token"));
                        token.setCookieKey(data.optString("cookie_key"));
                        token.setCookieValue(data.optString("cookie_value"));
                        YouzanSDK.sync(getApplicationContext(), token);
                        browser.sync(token);
                    }
                }
                break;
        }
    }

    YouzanToken token;

    @Override
    public void onBackPressed() {
        // Back first closes a fullscreen custom view, and nothing else happens on that press.
        if (chromeClient != null && chromeClient.customViewCallback != null) {
            chromeClient.onHideCustomView();
            return;
        }
        // Web history is consumed before the activity itself is left.
        if (browser == null || !browser.pageCanGoBack()) {
            if (TextUtils.equals("1", fromType)) {
                MainActivity.start(YouznWebviewActivity.this);
                finish();
            } else {
                super.onBackPressed();
            }
        } else {
            browser.pageGoBack();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the status bar and portrait shows it again, so fullscreen video uses the
        // whole screen.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    /**
     * Requests the opposite of the orientation the current configuration reports, so each show and
     * hide of a custom view flips the screen once.
     */
    private void toggleOrientation() {
        if (this.getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Log.i("ToVmp", "横屏");
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Log.i("ToVmp", "竖屏");
        }
    }

    /**
     * Its customViewCallback field doubles as the "fullscreen is showing" flag that onBackPressed
     * checks.
     */
    private class FullscreenChromeClient extends WebChromeClient {

        CustomViewCallback customViewCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

            Log.i("ToVmp", "onShowCustomView");

            toggleOrientation();
            browser.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            // The custom view goes into the separate container while the browser is hidden, so the
            // two never show together.
            container.addView(view);
            customViewCallback = callback;
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {

            Log.i("ToVmp", "onHideCustomView");

            // A second hide, or a hide with nothing shown, returns early, so the orientation is
            // not flipped twice.
            if (customViewCallback == null) {
                return;
            }
            CustomViewCallback callback = customViewCallback;
            // The field is cleared before the rest of the teardown, so a nested hide call hits the
            // guard above.
            customViewCallback = null;
            toggleOrientation();
            browser.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            container.removeAllViews();
            callback.onCustomViewHidden();
            super.onHideCustomView();
        }
    }

    @Override
    protected void onDestroy() {
        // The browser is destroyed before the superclass teardown; the null check covers the case
        // where initEvents never assigned it.
        if (browser != null) {
            browser.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both resume and pause go to StatService and then to the browser, so page timers and
        // media follow the activity's lifecycle.
        StatService.onResume(this);
        if (browser != null) {
            browser.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        if (browser != null) {
            browser.onPause();
        }
    }
}
