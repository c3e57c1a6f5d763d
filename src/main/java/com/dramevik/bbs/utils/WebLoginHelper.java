/*
 * Copies the stored uid and auth value from preferences into web cookies through
 * AuthStorage.setCookies, so that pages loaded afterwards see the app's login.
 */
package com.dramevik.bbs.utils;

import android.content.Context;

import com.common.ui.BaseWebView;
import com.velvavo.lib.utils.PreferenceUtils;

/**
 * 把 App 的登录状态同步给网页：写入登录 cookie（网页随后由 onLoginCallback 得到登录信息）
 */
public class WebLoginHelper {

    public static void syncLogin(Context context, BaseWebView webView) {
        AuthStorage.setCookies(context, PreferenceUtils.getUid(context), PreferenceUtils.getAuth(context));
    }
}
