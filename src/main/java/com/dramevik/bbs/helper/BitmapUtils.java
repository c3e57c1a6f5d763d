/*
 * Subclasses the image BitmapUtils to add alias names for two of its decoders, plus a size probe;
 * the aliases pass their arguments straight through.
 */
package com.dramevik.bbs.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 与 com.dramevik.bbs.image.BitmapUtils 是同一个工具，发帖页用的方法名
 */
public class BitmapUtils extends com.dramevik.bbs.image.BitmapUtils {

    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
        return decodeSampledBitmap(path, reqWidth, reqHeight);
    }

    public static Bitmap decodeScaled(String path, int maxWidth, int maxHeight) {
        return decodeScaledBitmap(path, maxWidth, maxHeight);
    }

    /**
     * 图片的宽高 {width, height}，无法解析时为 {0, 0}
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without allocating
        // pixels, so its return value is ignored, and any negative size is floored to 0.
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }
}
