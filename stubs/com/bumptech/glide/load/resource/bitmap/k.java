/*
 * Stand-in for Glide 3's GlideBitmapDrawable (obfuscated name): a GlideDrawable of one bitmap;
 * b() = getBitmap.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public class k extends GlideDrawable {
    private final Bitmap bitmap;

    public k(Resources resources, Bitmap bitmap) {
        super(new BitmapDrawable(resources, bitmap));
        this.bitmap = bitmap;
    }

    public Bitmap b() {
        return bitmap;
    }
}
