/*
 * Loads local images at a reduced size and checks their format before use. decodeScaledBitmap
 * first calls decodeSampledBitmap, which reads only the bounds, picks a power-of-two sample size
 * through calculateInSampleSize and then decodes again; any size still over the limit is removed
 * by an exact proportional rescale. getImageType reads the first twelve bytes of the file and
 * compares them with each format's signature. isValidImage only checks that the decoder can report
 * a positive width and height.
 */
package com.dramevik.bbs.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 本地图片的解码工具：上传前按最大宽高缩小图片，判断图片类型
 */
public class BitmapUtils {

    /**
     * 按采样率解码图片，解码后的宽高不小于 reqWidth × reqHeight 的一半（2 的幂次采样）
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        // An empty or null path returns null before any file access.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight and allocates no pixel memory, so
        // the sample size can be chosen from the real image size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be reset, otherwise the second decode would also return only bounds and the method
        // would return null.
        options.inJustDecodeBounds = false;
        // Can still return null if the file is missing or cannot be decoded, which
        // decodeScaledBitmap passes on.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 先按采样率解码，再等比缩放到不超过 maxWidth × maxHeight
     */
    public static Bitmap decodeScaledBitmap(String path, int maxWidth, int maxHeight) {
        Bitmap bitmap = decodeSampledBitmap(path, maxWidth, maxHeight);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Already within bounds, so it is returned as is and no second bitmap is created.
        if (width <= maxWidth && height <= maxHeight) {
            return bitmap;
        }
        // Taking the smaller ratio keeps the aspect ratio and fits both limits; e.g. a 2000×1500
        // sample with limits 1080×1920 gives min(0.54, 1.28) = 0.54, so 1080×810.
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        // Math.max(1, …) keeps each side at least one pixel when a very thin image rounds down to
        // zero.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        // createScaledBitmap can hand back the same instance, and recycling it then would free the
        // bitmap being returned.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * 由文件头判断图片类型：jpg、png、gif、bmp、webp，无法识别时返回空串
     */
    public static String getImageType(String path) {
        byte[] head = new byte[12];
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // A file shorter than twelve bytes cannot be matched, so it is reported as unknown.
            if (in.read(head) < head.length) {
                return "";
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        // Checks run in order and the first match wins; only the webp test looks past the first
        // four bytes, at offsets 8 to 11.
        if ((head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8) {
            return "jpg";
        }
        if ((head[0] & 0xFF) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return "png";
        }
        if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
            return "gif";
        }
        if (head[0] == 'B' && head[1] == 'M') {
            return "bmp";
        }
        if (head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F' && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
            return "webp";
        }
        return "";
    }

    /**
     * 文件存在且能解析出宽高时是有效图片
     */
    public static boolean isValidImage(String path) {
        // Paths that are not regular files, such as directories, are rejected before any decoding.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Any file the decoder cannot size leaves these non-positive, so it gives false.
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * Doubles the sample size while either half-dimension divided by it still reaches the request;
     * e.g. 4000×3000 with a 1080×1920 request gives halves 2000 and 1500, 2000 ≥ 1080 so 2, then
     * 1000 and 750 both fall short, so the result is 2 and the decode is 2000×1500.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // An image already within the request in both directions keeps a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight || (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
