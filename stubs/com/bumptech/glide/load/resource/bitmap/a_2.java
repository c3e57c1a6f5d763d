/*
 * Stand-in for Glide 3's BitmapDecoder (obfuscated name): a(source, pool, width, height, format)
 * decodes a bitmap, a() is the id.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.c;

public interface a_2<T> {
    Bitmap a(T resource, c bitmapPool, int outWidth, int outHeight, DecodeFormat decodeFormat) throws Exception;

    String a();
}
