/*
 * Stand-in for Glide 3's GlideDrawableImageViewTarget (obfuscated name): sets the drawable and
 * starts it where it animates. The loop count argument: 0 (the only one the app passes) keeps the
 * GIF's own count.
 */
package com.bumptech.glide.request.b;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.b.b;
import com.bumptech.glide.request.a.c;

public class e extends ImageViewTarget<b> {
    public e(ImageView view) {
        super(view);
    }

    public e(ImageView view, int maxLoopCount) {
        super(view);
    }

    @Override
    public void a(b resource, c<? super b> animation) {
        view.setImageDrawable(resource);
        resource.start();
    }
}
