/*
 * Stand-in for Glide 3's SimpleTarget (obfuscated name): subclasses take the resource in
 * a(resource, animation); loaded at the original size.
 */
package com.bumptech.glide.request.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.Target;

public abstract class j<Z> implements Target<Z> {
    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
    }
}
