/*
 * Stand-in for Glide 3's Util (obfuscated name): b(bitmap) = getBitmapByteSize,
 * c() = isOnMainThread.
 */
package com.bumptech.glide.h;

import android.graphics.Bitmap;
import android.os.Looper;

public final class i {
    private i() {
    }

    public static int b(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }

    public static boolean c() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
