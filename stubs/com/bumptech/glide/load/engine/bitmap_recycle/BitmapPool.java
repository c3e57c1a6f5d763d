/*
 * Stand-in for Glide 3's BitmapPool: get(width, height, config) (null when the pool has no such
 * bitmap), put(bitmap) (false when the pool does not keep it).
 */
package com.bumptech.glide.load.engine.bitmap_recycle;

import android.graphics.Bitmap;

public interface BitmapPool {
    Bitmap get(int width, int height, Bitmap.Config config);

    boolean put(Bitmap bitmap);
}
