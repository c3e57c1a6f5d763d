/*
 * Adds getString(key, default) to PreferenceUtils, forwarding to getStringWithDefault.
 */
package com.velvavo.lib.utils;

/**
 * 与 PreferenceUtils 相同
 */
public class SpUtil extends PreferenceUtils {
    public static String getString(String key, String defaultValue) {
        return getStringWithDefault(key, defaultValue);
    }
}
