/*
 * Stand-in for Glide 3's SimpleTarget: subclasses take the resource in
 * onResourceReady(resource, animation); loaded at the original size.
 */
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

public abstract class SimpleTarget<Z> implements Target<Z> {
    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
    }
}
