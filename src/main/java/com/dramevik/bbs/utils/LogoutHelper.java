/*
 * Clears the login state kept by PreferenceUtils, UserHelper and AuthStorage, either on a full
 * logout or when the stored uid and auth disagree.
 */
package com.dramevik.bbs.utils;

import android.app.Activity;
import android.provider.Settings;
import android.text.TextUtils;

import com.common.util.EventDispatcher;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;

/**
 * 退出登录和登录状态的清理
 */
public class LogoutHelper {

    /**
     * 登录信息不完整（只有 uid 或只有 auth）时清除登录状态，完整的登录不受影响
     */
    public static void checkCleanLogin(Activity activity) {
        if (activity == null) {
            return;
        }
        boolean noUid = TextUtils.isEmpty(PreferenceUtils.getUid(activity));
        boolean noAuth = TextUtils.isEmpty(PreferenceUtils.getAuth(activity));
        // Clears only when exactly one of the two is empty. Both empty already means logged out,
        // and both set is a complete login, so neither case is touched.
        if (noUid != noAuth) {
            UserHelper.clearUserSession();
            AuthStorage.clearCookies(activity);
        }
    }

    /**
     * 退出登录：清除本地的登录信息和 cookie，通知各页面（事件 4129），关闭当前页面
     */
    public static void logoutFully(Activity activity) {
        // Session and cookies are cleared before the event is dispatched, so listeners already see
        // a logged-out state. finish runs last, after the toast is queued.
        UserHelper.clearUserSession();
        AuthStorage.clearCookies(activity);
        EventDispatcher.dispatch(4129);
        ToastUtils.showShortToast(activity, "已退出登录");
        activity.finish();
    }

    /**
     * 登录成功后保存本机的 Android ID（退出登录时随登录信息一起清除）
     */
    public static void saveAid(Activity activity) {
        String aid = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID is stored as an empty string.
        PreferenceUtils.setAid(activity, aid == null ? "" : aid);
    }
}
