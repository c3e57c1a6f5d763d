/*
 * Static holder for a string constant shared across the library.
 */
package com.velvavo.lib.constants;

public class AppConstants {
    /**
     * 私有 SharedPreferences 文件名
     */
    public static final String HOST = "com.dramevik.bbs";
}
