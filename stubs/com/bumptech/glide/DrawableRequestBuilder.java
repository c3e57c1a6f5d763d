/*
 * Stand-in for Glide 3's DrawableRequestBuilder: loads into a GlideDrawable; a GIF source with no
 * transformation becomes an animated GifDrawable.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;

import java.io.IOException;

public class DrawableRequestBuilder<M> extends GenericRequestBuilder<M, GlideDrawable, DrawableRequestBuilder<M>> {

    DrawableRequestBuilder(Glide glide, Context context, M model) {
        super(glide, context, model);
    }

    public DrawableRequestBuilder<M> listener(RequestListener<? super M, GlideDrawable> requestListener) {
        listener = requestListener;
        return this;
    }

    @Override
    GlideDrawable decode(byte[] data, int width, int height) throws IOException {
        if (GifDrawable.isGif(data) && !hasTransformations()) {
            return new GifDrawable(context.getResources(), data);
        }
        return new GlideBitmapDrawable(context.getResources(), decodeBitmap(data, width, height));
    }

    @Override
    GlideDrawable fromCache(Bitmap bitmap) {
        return new GlideBitmapDrawable(context.getResources(), bitmap);
    }
}
