/*
 * Stand-in for Glide 3's GlideBitmapDrawable: a GlideDrawable of one bitmap; getBitmap().
 */
package com.bumptech.glide.load.resource.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public class GlideBitmapDrawable extends GlideDrawable {
    private final Bitmap bitmap;

    public GlideBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(new BitmapDrawable(resources, bitmap));
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
