/*
 * Stand-in for Glide 3's DrawableTypeRequest: asBitmap and asGif.
 */
package com.bumptech.glide;

import android.content.Context;

public class DrawableTypeRequest<M> extends DrawableRequestBuilder<M> {

    DrawableTypeRequest(Glide glide, Context context, M model) {
        super(glide, context, model);
    }

    public BitmapTypeRequest<M> asBitmap() {
        return new BitmapTypeRequest<M>(this);
    }

    public GifTypeRequest<M> asGif() {
        return new GifTypeRequest<M>(this);
    }
}
