/*
 * Shows an H5 tab inside the news pages by building a URL from the fragment arguments and loading
 * it into a BaseWebView. A thin progress bar follows the page's loading progress. The fragment
 * lifecycle is forwarded to the web view, which is destroyed and dropped on destroy. The layout
 * must contain bridge_web_view and pb_top.
 */
package com.dramevik.bbs.news.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.common.ui.BaseFragment;
import com.common.ui.BaseWebView;
import com.dramevik.bbs.R;

import java.util.Map;

/**
 * H5 页面的 tab（pageType 2）：加载 tabLink，params 作为 query 参数拼在链接后面
 */
public class WebViewFragment extends BaseFragment {

    private BaseWebView webView;
    private ProgressBar progressBar;

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_web_view, null);
    }

    @Override
    public void initViews(View view) {
        webView = (BaseWebView) view.findViewById(R.id.bridge_web_view);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_top);
        // WebChromeClient reports progress as 0 to 100, so a max of 100 lets newProgress be used
        // directly.
        progressBar.setMax(100);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // The bar is hidden once loading reaches 100 and shown again for any lower value,
                // so it reappears when a new page starts loading.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        String url = buildUrl(getArguments());
        // With no usable tabLink, buildUrl returns null and nothing is loaded, leaving the web
        // view blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * tabLink with every params entry appended as a query parameter; null without arguments or
     * tabLink.
     */
    private String buildUrl(Bundle arguments) {
        if (arguments == null || TextUtils.isEmpty(arguments.getString("tabLink"))) {
            return null;
        }
        // Parsing then buildUpon keeps any query already in tabLink, and new pairs are appended
        // after it. For example, a link ending in ?b=1 with params {c=2} becomes ...?b=1&c=2.
        Uri.Builder builder = Uri.parse(arguments.getString("tabLink")).buildUpon();
        // The map must have been put into the Bundle as a Serializable String-to-String map; the
        // unchecked cast does not verify the key and value types.
        Map<String, String> params = (Map<String, String>) arguments.getSerializable("params");
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // appendQueryParameter encodes each key and value. Pairs are added in the map's
                // own iteration order.
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The web view is destroyed before super.onDestroy and the field is then cleared. Any
            // later onResume or onPause call skips it through the null check.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
