/*
 * Builds paths for compressed images inside the temp directory.
 */
package com.common.util;

import com.dramevik.bbs.config.AppDirectories;

import java.io.File;

public class PathUtils {
    /**
     * 压缩图片的保存路径，每次调用给出临时目录下的新文件名
     */
    public static String getImagePath() {
        File dir = new File(AppDirectories.TEMP_DIR);
        if (!dir.exists()) {
            // mkdirs also creates any missing parent folders.
            dir.mkdirs();
        }
        // Plain concatenation, so TEMP_DIR needs a trailing separator; two calls within one
        // millisecond return the same path.
        return AppDirectories.TEMP_DIR + System.currentTimeMillis() + ".jpg";
    }
}
