/*
 * Returns the absolute path of the app's internal files directory, without a trailing separator.
 */
package com.velvavo.lib.utils;

import android.content.Context;

public class PathUtils {
    /**
     * 应用内部文件目录
     */
    public static String getInternalFilesPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
