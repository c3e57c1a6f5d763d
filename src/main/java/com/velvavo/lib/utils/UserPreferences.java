/*
 * Adds two lookups to PreferenceUtils: getBindState returns getUidDefault's value, and isBound
 * reads getBindWeixinBoolean under a given key.
 */
package com.velvavo.lib.utils;

/**
 * 与 PreferenceUtils 相同；绑定微信的标记按当前 uid 保存
 */
public class UserPreferences extends PreferenceUtils {

    /**
     * 查绑定标记用的键：当前 uid
     */
    public static String getBindState() {
        return getUidDefault();
    }

    public static boolean isBound(String key) {
        return getBindWeixinBoolean(key);
    }
}
