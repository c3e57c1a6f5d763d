/*
 * Recursive deletion and directory creation on java.io.File; both do nothing when given null.
 */
package com.dramevik.bbs.utils;

import java.io.File;

/**
 * 文件和目录操作
 */
public class FileUtils {

    /**
     * 删除文件；是目录时连同其中的内容一起删除
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are removed first because File.delete fails on a non-empty directory. listFiles
        // returns null when the directory cannot be read, and that case is skipped.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // The boolean result of delete is ignored, so a failed delete passes silently.
        file.delete();
    }

    /**
     * 目录不存在时创建
     */
    public static void ensureDir(File dir) {
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }
}
