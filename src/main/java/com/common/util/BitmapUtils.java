/*
 * Loads an image file as a downsampled bitmap turned upright, can save that bitmap as a JPEG file,
 * and keeps a static map from resource keys to local file paths. loadCompressedBitmap first
 * decodes only the bounds, gets a sample factor from calculateInSampleSize against a 480x800 box,
 * decodes for real, then rotates by the angle readExifRotation reads; compressToFile passes that
 * result to saveBitmapToFile. The path map is static state shared by putCachedPath, getCachedPath
 * and deleteCachedBatFiles.
 */
package com.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BitmapUtils {

    /**
     * Holds only non-empty keys and paths; entries are added by putCachedPath and removed only by
     * getCachedPath once a path's file is gone.
     */
    private static HashMap<String, String> pathCache = new HashMap<String, String>();

    public static Bitmap loadCompressedBitmap(String videoPath) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the size
        // is known before the real decode.
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(videoPath, options);

        // Example: a 1920x1080 image gives round(1080/800)=1 and round(1920/480)=4, so factor 4
        // and a decoded bitmap of about 480x270.
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        // Must be reset, or the second decode would again return only bounds and no bitmap.
        options.inJustDecodeBounds = false;

        bitmap = android.graphics.BitmapFactory.decodeFile(videoPath, options);
        // decodeFile gives null for a missing or undecodable file, and that null is returned as
        // is.
        if (bitmap != null) {
            int rotation = readExifRotation(videoPath);
            // Applies the EXIF angle so the bitmap is upright however the camera stored it.
            bitmap = rotateBitmap(bitmap, rotation);
            ByteArrayOutputStream os = null;
            try {
                os = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, os);
            } finally {
                if (null != os) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Returns null when the image cannot be decoded or the file cannot be written; the location
     * comes from PathUtils.getImagePath().
     */
    public static File compressToFile(String path) {
        Bitmap src = loadCompressedBitmap(path);
        return saveBitmapToFile(src);
    }

    private static File saveBitmapToFile(Bitmap bitmap) {
        File file = null;
        if (bitmap != null) {
            // FileOutputStream truncates, so whatever is already at that path is overwritten.
            File target = new File(PathUtils.getImagePath());
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(target);
            } catch (FileNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
                return null;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);

            try {
                os.flush();
                os.close();
                // Set only after flush and close succeed, so a partly written file is not
                // returned.
                file = target;
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        // Null when the bitmap is null, the target cannot be opened, or flush/close fails.
        return file;
    }

    /**
     * Rotates about the origin; createBitmap with the matrix moves the result back into view and
     * swaps width and height for 90 or 270, and filter=true smooths the resampling.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        Bitmap retVal = null;
        if (bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            Matrix m = new Matrix();
            m.postRotate(rotation);
            retVal = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, m, true);
        }
        return retVal;
    }

    /**
     * Maps the EXIF orientation tag to degrees clockwise. Any other value, including mirrored
     * orientations or a missing tag (read as ORIENTATION_NORMAL), gives 0, as does an IOException
     * from reading the file.
     */
    private static int readExifRotation(String videoPath) {
        int rotation = 0;
        ExifInterface exif;
        try {
            exif = new ExifInterface(videoPath);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return rotation;
    }

    /**
     * Needs options already filled by a bounds-only decode. Returns 1 when the image fits within
     * reqWidth x reqHeight; otherwise the larger rounded ratio. Example: 3000 wide by 4000 high
     * against 480x800 gives round(6.25)=6 and round(5.0)=5, so 6. Rounding means a small overflow,
     * such as width 600 against 480, still gives 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
// 原图片大小
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
// 高宽比
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
// 取两个比例中的较大值
            inSampleSize = heightRatio >= widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Reads the whole file into memory in 1 KB chunks; returns null if the file is missing or a
     * read fails, and an empty array for an empty file.
     */
    public static byte[] readFileBytes(File f) {
        byte[] bytes = null;
        try {
            FileInputStream fis = new FileInputStream(f);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] tmp = new byte[1024];
            int i = 0;
            while ((i = fis.read(tmp)) != -1) {
                out.write(tmp, 0, i);
            }
            fis.close();
            out.close();
            bytes = out.toByteArray();
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return bytes;
    }

    public static void putCachedPath(String resUri, String destFilePath) {
        // Does nothing when either argument is null or empty; an existing key is replaced by the
        // new path.
        if (!(destFilePath == null || destFilePath.equals("") || resUri == null || resUri.equals(""))) {
            if (pathCache.containsKey(resUri)) {
                pathCache.remove(resUri);
            }
            pathCache.put(resUri, destFilePath);
        }
    }

    /**
     * Returns null for an unknown key; if the cached file is no longer on disk the entry is
     * evicted and null returned, so a non-null result named a file that existed at the check.
     */
    public static String getCachedPath(String resUri) {
        try {
            String path = pathCache.get(resUri);
            if (path == null || path.equals("")) {
                return null;
            }
            File apkFile = new File(path);
            if (!apkFile.exists()) {
                pathCache.remove(resUri);
                return null;
            }
            return pathCache.get(resUri);
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return null;
    }

    /**
     * Deletes from disk each cached file that still exists and whose absolute path ends in ".bat";
     * map entries stay, and getCachedPath evicts them later because their files are gone.
     */
    public static void deleteCachedBatFiles() {
        for (Map.Entry<String, String> entry : pathCache.entrySet()) {
            String resUri = entry.getKey();
            String path = entry.getValue();
            File apkFile = new File(path);
            if (apkFile.exists()) {
                if (apkFile.getAbsolutePath().endsWith(".bat")) {
                    apkFile.delete();
                }
            }
        }
    }

    /**
     * Decodes the whole file only to test it; false when Drawable.createFromPath gives null, such
     * as for a missing or undecodable file.
     */
    public static boolean isDrawableFile(String path) {
        Drawable drawable = Drawable.createFromPath(path);
        if (drawable == null) {
            return false;
        }
        return true;
    }
}
