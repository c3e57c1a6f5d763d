/*
 * Stores strings in two private SharedPreferences files reached through
 * SampleApplicationLike.appContext: one for ordinary entries, one for long-term entries. Writes
 * use apply, so they return before reaching disk, but later reads in the same process see them.
 * The long-term file has put, get and remove, and each clear method decides which files to empty.
 */
package com.dramevik.bbs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dramevik.bbs.SampleApplicationLike;

/**
 * 基于 SharedPreferences 的键值缓存：普通缓存随“清除缓存”一起清掉，长期缓存（如地区数据）单独管理
 */
public class SharedPrefsCache {

    private static final String CACHE_NAME = "shared_prefs_cache";
    private static final String LONG_TERM_CACHE_NAME = "shared_prefs_long_term_cache";

    /**
     * appContext must be set before any method here runs; each call looks the file up by its name.
     */
    private static SharedPreferences cache() {
        return SampleApplicationLike.appContext.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences longTermCache() {
        return SampleApplicationLike.appContext.getSharedPreferences(LONG_TERM_CACHE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        cache().edit().putString(key, value).apply();
    }

    public static void putLongTermCache(String key, String value) {
        longTermCache().edit().putString(key, value).apply();
    }

    public static String getLongTermCache(String key) {
        // A missing key returns an empty string, so a stored "" and an absent key look the same.
        return longTermCache().getString(key, "");
    }

    /**
     * @return 删除前是否存有该键
     */
    public static boolean removeLongTermCache(String key) {
        SharedPreferences prefs = longTermCache();
        // contains is checked before the edit, because once apply runs the key is already gone
        // from the in-memory map.
        boolean existed = prefs.contains(key);
        prefs.edit().remove(key).apply();
        return existed;
    }

    /**
     * 清除普通缓存
     */
    public static void clearCache() {
        cache().edit().clear().apply();
    }

    /**
     * 清除普通缓存和长期缓存
     */
    public static void clearAll() {
        cache().edit().clear().apply();
        longTermCache().edit().clear().apply();
    }

    /**
     * 从两种缓存中删除指定的键
     */
    public static void clearByName(String name) {
        // Removing a key that a file does not hold has no effect, so this works for keys stored in
        // only one of the two files.
        cache().edit().remove(name).apply();
        longTermCache().edit().remove(name).apply();
    }
}
