/*
 * Hides the soft keyboard by delegating to com.common.util.CommonUtils.hideKeyboard, not this
 * package's CommonUtils.
 */
package com.velvavo.lib.utils;

import android.app.Activity;

import com.common.util.CommonUtils;

/**
 * 与 CommonUtils.hideKeyboard 相同
 */
public class KeyboardUtils {
    public static void hideSoftInput(Activity activity) {
        CommonUtils.hideKeyboard(activity);
    }
}
