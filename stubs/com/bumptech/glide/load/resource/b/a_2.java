/*
 * Stand-in for Glide 3's DrawableResource (obfuscated name): holds the drawable in a; b() = get,
 * c() = size in bytes, d() = recycle.
 */
package com.bumptech.glide.load.resource.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.j;

public abstract class a_2<T extends Drawable> implements j<T> {
    protected final T a;

    public a_2(T drawable) {
        if (drawable == null) {
            throw new NullPointerException("Drawable must not be null!");
        }
        this.a = drawable;
    }

    @Override
    public T b() {
        return a;
    }

    public abstract int c();

    public abstract void d();
}
