/*
 * Stand-in for Glide 3's BitmapResource (obfuscated name): a(bitmap, pool) = obtain, null for a
 * null bitmap; b() = get.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.j;

public class d implements j<Bitmap> {
    private final Bitmap bitmap;
    final com.bumptech.glide.load.engine.bitmap_recycle.c bitmapPool;

    public d(Bitmap bitmap, com.bumptech.glide.load.engine.bitmap_recycle.c bitmapPool) {
        this.bitmap = bitmap;
        this.bitmapPool = bitmapPool;
    }

    public static d a(Bitmap bitmap, com.bumptech.glide.load.engine.bitmap_recycle.c bitmapPool) {
        return bitmap == null ? null : new d(bitmap, bitmapPool);
    }

    @Override
    public Bitmap b() {
        return bitmap;
    }
}
