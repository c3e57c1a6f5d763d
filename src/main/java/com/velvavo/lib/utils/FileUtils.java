/*
 * Reads file sizes and existence, and builds per-purpose subdirectories of the app's cache
 * directory. Paths from getCacheDirPath end with a separator so a file name can be appended
 * directly.
 */
package com.velvavo.lib.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * 文件大小、存在判断和应用缓存目录
 */
public class FileUtils {
    /**
     * 可选的 GIF 图片大小上限：5M
     */
    public static final long SIZE_LIMIT = 5L * 1024 * 1024;

    /**
     * Type codes for getCacheDirPath; any other value maps to the "cache" subdirectory.
     */
    public static final int DIR_VIDEO = 2;
    public static final int DIR_DOWNLOAD = 7;

    public static long getFileSize(File file) {
        // A null or missing file reports size 0.
        return file != null && file.exists() ? file.length() : 0;
    }

    /**
     * 不超过上限时为 true
     */
    public static boolean checkSizeLimit(long size) {
        // The limit is inclusive: exactly 5 × 1024 × 1024 = 5,242,880 bytes passes.
        return size <= SIZE_LIMIT;
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 应用缓存目录下按用途分的子目录（video：压缩视频，download：下载的安装包），以分隔符结尾
     */
    public static String getCacheDirPath(Context context, int type) {
        // The external cache directory is null when shared storage is unavailable, so the internal
        // cache directory is used instead.
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        String name;
        switch (type) {
            case DIR_VIDEO:
                name = "video";
                break;
            case DIR_DOWNLOAD:
                name = "download";
                break;
            default:
                name = "cache";
                break;
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            // The mkdirs result is not checked, so the returned path may name a directory that
            // could not be created.
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
