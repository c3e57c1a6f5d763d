/*
 * Builds paths for new video and photo files, writes a Bitmap to a new JPEG, and resolves a Uri to
 * a file path. The path builders make sure the target directory exists through
 * FileUtils.ensureDir, and they name files with System.currentTimeMillis. Two calls in the same
 * millisecond therefore get the same name. saveBitmapToFile takes its path from newPhotoPath, and
 * getFilePath reads the MediaStore DATA column for content Uris.
 */
package com.dramevik.bbs.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.dramevik.bbs.config.AppDirectories;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 视频、图片文件的路径
 */
public class MediaFileUtils {

    /**
     * 视频文件路径：应用的外部视频目录（不可用时内部目录）下的 prefix + 时间戳 + ".mp4"
     */
    public static String buildVideoFilePath(Context context, String prefix) {
        // getExternalFilesDir returns null when external storage is unavailable, hence the
        // fallback under getFilesDir.
        File dir = context.getExternalFilesDir("video");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "video");
        }
        FileUtils.ensureDir(dir);
        // With prefix rec_ and a timestamp of 123, the file is named rec_123.mp4 inside that
        // directory.
        return new File(dir, prefix + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }

    /**
     * 新图片的路径：图片目录下以时间戳命名的 jpg
     */
    public static String newPhotoPath() {
        FileUtils.ensureDir(new File(AppDirectories.IMAGE_DIR));
        // The path is built by plain concatenation, so AppDirectories.IMAGE_DIR must end with a
        // separator, or IMG_ gets glued to the folder name.
        return AppDirectories.IMAGE_DIR + "IMG_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * 把图片存为 JPEG，返回文件路径，失败时返回空串
     */
    public static String saveBitmapToFile(Bitmap bitmap) {
        String path = newPhotoPath();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            // JPEG quality is 90 on a 0 to 100 scale. The path is returned once flush completes;
            // only an IOException leads to the empty string.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            return path;
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    /**
     * 由 file:// 或 content:// 的 Uri 得到文件路径，得不到时返回 null
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries the path, and a content Uri needs a provider query. Any other
        // scheme ends in null.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                // A query that returns no row or lacks the DATA column ends in null. Exceptions
                // from the query are printed and also lead to null.
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
