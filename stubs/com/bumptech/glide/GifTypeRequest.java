/*
 * Stand-in for Glide 3's GifTypeRequest (asGif): loads into a GifDrawable that keeps the source
 * bytes. GIFs are not held in the memory cache.
 */
package com.bumptech.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.IOException;

public class GifTypeRequest<M> extends GenericRequestBuilder<M, GifDrawable, GifTypeRequest<M>> {

    GifTypeRequest(GenericRequestBuilder<M, ?, ?> request) {
        super(request);
    }

    @Override
    GifDrawable decode(byte[] data, int width, int height) throws IOException {
        return new GifDrawable(context.getResources(), data);
    }

    @Override
    GifDrawable fromCache(Bitmap bitmap) {
        return null;
    }
}
