/*
 * Stand-in for Glide 3's DrawableResource: holds the drawable (field drawable); get(), getSize()
 * (size in bytes) and recycle().
 */
package com.bumptech.glide.load.resource.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

public abstract class DrawableResource<T extends Drawable> implements Resource<T> {
    protected final T drawable;

    public DrawableResource(T drawable) {
        if (drawable == null) {
            throw new NullPointerException("Drawable must not be null!");
        }
        this.drawable = drawable;
    }

    @Override
    public T get() {
        return drawable;
    }

    public abstract int getSize();

    public abstract void recycle();
}
