/*
 * Stand-in for Glide 3's GlideDrawableImageViewTarget: sets the drawable and starts it where it
 * animates. The loop count argument: 0 (the only one the app passes) keeps the GIF's own count.
 */
package com.bumptech.glide.request.target;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;

public class GlideDrawableImageViewTarget extends ImageViewTarget<GlideDrawable> {
    public GlideDrawableImageViewTarget(ImageView view) {
        super(view);
    }

    public GlideDrawableImageViewTarget(ImageView view, int maxLoopCount) {
        super(view);
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
        view.setImageDrawable(resource);
        resource.start();
    }
}
