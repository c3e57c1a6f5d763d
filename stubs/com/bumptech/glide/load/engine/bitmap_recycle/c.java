/*
 * Stand-in for Glide 3's BitmapPool (obfuscated name): a(width, height, config) = get (null when
 * the pool has no such bitmap), a(bitmap) = put (false when the pool does not keep it).
 */
package com.bumptech.glide.load.engine.bitmap_recycle;

import android.graphics.Bitmap;

public interface c {
    Bitmap a(int width, int height, Bitmap.Config config);

    boolean a(Bitmap bitmap);
}
