/*
 * Stand-in for Glide 3's DrawableRequestBuilder: loads into a GlideDrawable (obfuscated
 * load.resource.b.b); a GIF source with no transformation becomes an animated GifDrawable.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.k;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;

import java.io.IOException;

public class DrawableRequestBuilder<M> extends GenericRequestBuilder<M, com.bumptech.glide.load.resource.b.b, DrawableRequestBuilder<M>> {

    DrawableRequestBuilder(Glide glide, Context context, M model) {
        super(glide, context, model);
    }

    public DrawableRequestBuilder<M> listener(RequestListener<? super M, GlideDrawable> requestListener) {
        listener = requestListener;
        return this;
    }

    @Override
    com.bumptech.glide.load.resource.b.b decode(byte[] data, int width, int height) throws IOException {
        if (com.bumptech.glide.load.resource.d.b.isGif(data) && !hasTransformations()) {
            return new com.bumptech.glide.load.resource.d.b(context.getResources(), data);
        }
        return new k(context.getResources(), decodeBitmap(data, width, height));
    }

    @Override
    com.bumptech.glide.load.resource.b.b fromCache(Bitmap bitmap) {
        return new k(context.getResources(), bitmap);
    }
}
