/*
 * Stand-in for Glide 3's GlideDrawable under its real name (the type RequestListener sees); the
 * same drawable as the obfuscated load.resource.b.b.
 */
package com.bumptech.glide.load.resource.drawable;

import android.graphics.drawable.Drawable;

public abstract class GlideDrawable extends com.bumptech.glide.load.resource.b.b {
    protected GlideDrawable(Drawable inner) {
        super(inner);
    }
}
