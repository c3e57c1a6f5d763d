/*
 * Two small checks: text emptiness through TextUtils, where null and "" both count as empty, and
 * network availability, handed to UserHelper.
 */
package com.dramevik.bbs.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 常用判断
 */
public class CheckUtils {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isNetworkAvailable(Context context) {
        return UserHelper.isNetworkAvailable(context);
    }
}
