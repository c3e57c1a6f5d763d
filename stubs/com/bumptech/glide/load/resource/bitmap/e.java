/*
 * Stand-in for Glide 3's BitmapTransformation (obfuscated name): subclasses give
 * a(pool, bitmap, outWidth, outHeight) and the id a(); the resource form applies it, sizes given
 * as Integer.MIN_VALUE (original) standing for the bitmap's own.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.c;
import com.bumptech.glide.load.engine.j;

public abstract class e implements Transformation<Bitmap> {
    private final c bitmapPool;

    public e(Context context) {
        this(Glide.b(context).c());
    }

    public e(c bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public final j<Bitmap> a(j<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap toTransform = resource.b();
        int width = outWidth > 0 ? outWidth : toTransform.getWidth();
        int height = outHeight > 0 ? outHeight : toTransform.getHeight();
        Bitmap transformed = a(bitmapPool, toTransform, width, height);
        return transformed == toTransform ? resource : d.a(transformed, bitmapPool);
    }

    protected abstract Bitmap a(c pool, Bitmap toTransform, int outWidth, int outHeight);
}
