/*
 * Stand-in for Glide 3's GifTypeRequest (asGif): loads into a GifDrawable (obfuscated
 * load.resource.d.b) that keeps the source bytes. GIFs are not held in the memory cache.
 */
package com.bumptech.glide;

import android.graphics.Bitmap;

import java.io.IOException;

public class GifTypeRequest<M> extends GenericRequestBuilder<M, com.bumptech.glide.load.resource.d.b, GifTypeRequest<M>> {

    GifTypeRequest(GenericRequestBuilder<M, ?, ?> request) {
        super(request);
    }

    @Override
    com.bumptech.glide.load.resource.d.b decode(byte[] data, int width, int height) throws IOException {
        return new com.bumptech.glide.load.resource.d.b(context.getResources(), data);
    }

    @Override
    com.bumptech.glide.load.resource.d.b fromCache(Bitmap bitmap) {
        return null;
    }
}
