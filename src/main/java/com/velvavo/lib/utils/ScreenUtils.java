/*
 * Extends com.dramevik.bbs.utils.ScreenUtils and adds the display height in pixels from the
 * context's display metrics.
 */
package com.velvavo.lib.utils;

import android.content.Context;

/**
 * 与 com.dramevik.bbs.utils.ScreenUtils 相同，另有屏幕高度
 */
public class ScreenUtils extends com.dramevik.bbs.utils.ScreenUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
