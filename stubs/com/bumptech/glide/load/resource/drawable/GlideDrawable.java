/*
 * Stand-in for Glide 3's GlideDrawable (the type RequestListener sees): a drawable that draws the
 * one it wraps (a bitmap or an animated image) and starts and stops it where it animates.
 */
package com.bumptech.glide.load.resource.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class GlideDrawable extends Drawable implements Animatable, Drawable.Callback {
    protected final Drawable inner;

    protected GlideDrawable(Drawable inner) {
        this.inner = inner;
        inner.setCallback(this);
    }

    @Override
    public void draw(Canvas canvas) {
        inner.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        inner.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return inner.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return inner.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        inner.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        inner.setColorFilter(colorFilter);
    }

    @Override
    @SuppressWarnings("deprecation")
    public int getOpacity() {
        return inner.getOpacity();
    }

    @Override
    public void start() {
        if (inner instanceof Animatable) {
            ((Animatable) inner).start();
        }
    }

    @Override
    public void stop() {
        if (inner instanceof Animatable) {
            ((Animatable) inner).stop();
        }
    }

    @Override
    public boolean isRunning() {
        return inner instanceof Animatable && ((Animatable) inner).isRunning();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
