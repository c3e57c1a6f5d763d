/*
 * Gives the app's web views one set of settings. The link-resolving bridge view and the shop
 * browser both go through applySettings. A BaseWebView is handed to its own initWebView instead,
 * which sets it up together with its JS handlers. applySettings uses the Activity only as a
 * Context, for the user agent.
 */
package com.dramevik.bbs.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.common.ui.BaseWebView;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.velvavo.lib.utils.UserAgentUtils;
import com.youzan.androidsdk.basic.YouzanBrowser;

/**
 * 应用内网页的通用设置
 */
public class WebViewUtils {

    /**
     * 只用于解析链接的 BridgeWebView（不显示）
     */
    public static void attach(Activity activity, BridgeWebView webView) {
        applySettings(activity, webView);
    }

    /**
     * 带 JS 桥接的 BaseWebView：设置和各个 JS 处理器由 BaseWebView.initWebView 完成
     */
    public static void initWebSettings(Activity activity, BaseWebView webView) {
        webView.initWebView(activity, webView);
    }

    /**
     * 有赞商城页面
     */
    public static void setupWebView(Activity activity, YouzanBrowser browser) {
        applySettings(activity, browser);
    }

    private static void applySettings(Context context, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setTextZoom(100);
        // setMixedContentMode and MIXED_CONTENT_COMPATIBILITY_MODE exist from API 21, so older
        // devices keep the platform default.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The current agent is read before the set, so UserAgentUtils gets the WebView's default
        // string to build on rather than replacing it outright.
        settings.setUserAgentString(UserAgentUtils.getUserAgent(context, settings.getUserAgentString()));
    }
}
