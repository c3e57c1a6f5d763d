/*
 * Stand-in for Glide 3's BitmapDecoder: decode(source, pool, width, height, format) decodes a
 * bitmap, getId() is the id.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public interface BitmapDecoder<T> {
    Bitmap decode(T resource, BitmapPool bitmapPool, int outWidth, int outHeight, DecodeFormat decodeFormat) throws Exception;

    String getId();
}
