/*
 * Alias class: authorize only forwards the activity and callback to the inherited
 * AccountUtils.authorizeWeChat.
 */
package com.dramevik.bbs.utils;

import android.app.Activity;

import com.dramevik.bbs.callback.ObjectStringCallback;

/**
 * 微信授权，与 AccountUtils.authorizeWeChat 相同
 */
public class WeixinAuthUtils extends AccountUtils {

    public static void authorize(Activity activity, ObjectStringCallback callback) {
        authorizeWeChat(activity, callback);
    }
}
