/*
 * Converts dp to whole pixels using the display density of the context's resources. Every other
 * method forwards to dp2px.
 */
package com.velvavo.lib.utils;

import android.content.Context;

/**
 * dp 转 px（各页面里的几种叫法）
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds half up for positive values: 10dp at density 2.75 is 27.5 + 0.5 =
        // 28px. Negative results are truncated toward zero instead.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int dipToPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int dpIntToPx(Context context, int dpValue) {
        // The int is widened to float, so the result matches dp2px exactly.
        return dp2px(context, dpValue);
    }
}
