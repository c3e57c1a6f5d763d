/*
 * Stand-in for Glide 3's Util: getBitmapByteSize and isOnMainThread.
 */
package com.bumptech.glide.util;

import android.graphics.Bitmap;
import android.os.Looper;

public final class Util {
    private Util() {
    }

    public static int getBitmapByteSize(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
