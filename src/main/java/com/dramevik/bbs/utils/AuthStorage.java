/*
 * Stores login credentials as WebView cookies so that pages loaded in the app's web views see the
 * signed-in user. saveAuth and saveLoginAuth both call setCookies, which writes one cookie for the
 * uid and one for the auth value through setCookie. clearCookies empties the whole cookie store.
 */
package com.dramevik.bbs.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class AuthStorage {

    public static void setCookies(Context context, String uid, String oauth) {
        // The auth value and the uid use the same host, domain and root path, so both cookies are
        // sent to every page under that domain.
        setCookie(context, ".vehicleportal.example", "AbcfN_authapp", oauth, ".vehicleportal.example", "/");
        setCookie(context, ".vehicleportal.example", "ForHelp_ajaxuid", uid, ".vehicleportal.example", "/");
    }

    /**
     * 登录后把登录信息写入网页 cookie
     */
    public static void saveAuth(Context context, String uid, String auth) {
        setCookies(context, uid, auth);
    }

    public static void saveLoginAuth(Context context, String uid, String auth) {
        setCookies(context, uid, auth);
    }

    //写入cookie并同步, 需先初始化CookieSyncManager再获取实例CookieManager
    public static void setCookie(Context context, String host,String key,String value,String Domain,String path){
        // Builds a cookie string of the form key=value;domain=D;path=P. An empty key writes
        // nothing, an empty value is written as empty, and an empty path falls back to "/". Any
        // exception is swallowed, so callers never learn that a write failed.
        try {
            if (!TextUtils.isEmpty(key)) {
                if(TextUtils.isEmpty(value)){
                    value = "";
                }
                if(TextUtils.isEmpty(Domain)){
                    Domain = "";
                }
                if(TextUtils.isEmpty(path)){
                    path = "/";
                }
                //createInstance
                CookieSyncManager.createInstance(context);
                CookieManager instance = CookieManager.getInstance();
                instance.setAcceptCookie(true);
                // For example, key "k", value "v", domain ".d" and path "/" give
                // "k=v;domain=.d;path=/".
                instance.setCookie(host, String.format(key+"=%s", value) + String.format(";domain=%s", Domain) + String.format(";path=%s", path));
                //同步cookie
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                    CookieSyncManager.getInstance().sync();
                }else{
                    CookieManager.getInstance().flush();
                }
                if (instance.getCookie(host) != null) {
                }
            }
        } catch (Exception e) {
            // 忽略写入cookie时的异常
        }
    }

    /**
     * Removes every cookie in the WebView store, not only the two written above, so sessions for
     * other sites are lost as well.
     */
    public static void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }
}
