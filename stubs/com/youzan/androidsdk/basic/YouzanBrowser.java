/*
 * Stand-in for the Youzan shop browser (com.youzan.androidsdk.basic.YouzanBrowser), a shop
 * service not rebuilt here: a plain WebView that loads the shop pages. The page events it
 * subscribes to are kept but never raised; sync(token) sets the token's cookie for the page.
 */
package com.youzan.androidsdk.basic;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;

public class YouzanBrowser extends WebView {

    private AbsAuthEvent authEvent;
    private AbsChooserEvent chooserEvent;

    public YouzanBrowser(Context context) {
        super(context);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void subscribe(AbsAuthEvent event) {
        authEvent = event;
    }

    public void subscribe(AbsChooserEvent event) {
        chooserEvent = event;
    }

    public void sync(YouzanToken token) {
        String url = getUrl();
        if (url != null && token.getCookieKey() != null) {
            CookieManager.getInstance().setCookie(url, token.getCookieKey() + "=" + token.getCookieValue());
            reload();
        }
    }

    /**
     * Empty: a picked file never reaches the page, unlike Youzan's browser, which hands it to the
     * page's pending file chooser.
     */
    public void receiveFile(int requestCode, Intent data) {
    }

    public boolean pageCanGoBack() {
        return canGoBack();
    }

    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}
