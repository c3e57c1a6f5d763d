/*
 * Exposes the app cache directory as a shared static field.
 */
package com.common.util;

import com.dramevik.bbs.SampleApplicationLike;

import java.io.File;

/**
 * FileCache 存放序列化对象的目录
 */
public class AppStorage {
    /**
     * Read once when the class loads, so appContext must already be set by then.
     */
    public static File cacheDir = SampleApplicationLike.appContext.getCacheDir();
}
