package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.InputStream;

/**
 * A {@link com.bumptech.glide.f.b} for {@link com.bumptech.glide.load.b.g} models that combines the given
 * stream and file descriptor providers into one decoder and one encoder for {@link android.graphics.Bitmap}s.
 */
public class ImageVideoDataLoadProvider implements com.bumptech.glide.f.b<com.bumptech.glide.load.b.g, Bitmap> {
    private final com.bumptech.glide.load.e<Bitmap> bitmapEncoder;
    private final com.bumptech.glide.load.b.h streamFileDescriptorDecoder;
    private final com.bumptech.glide.load.d<File, Bitmap> fileDecoder;
    private final m videoModelDecoder;

    /**
     * Both sources are built from the two providers. File decoding and bitmap encoding come from
     * bitmapDecoder alone.
     */
    public ImageVideoDataLoadProvider(com.bumptech.glide.f.b<InputStream, Bitmap> bitmapDecoder,
             com.bumptech.glide.f.b<ParcelFileDescriptor, Bitmap> videoDecoder) {
        bitmapEncoder = bitmapDecoder.d();
        // The two c() results are joined into one h for g models.
        streamFileDescriptorDecoder = new com.bumptech.glide.load.b.h(bitmapDecoder.c(), videoDecoder.c());
        fileDecoder = bitmapDecoder.a();
        // The stream and file descriptor decoders are combined, so one decoder serves g models
        // from either source.
        videoModelDecoder = new m(bitmapDecoder.b(), videoDecoder.b());
    }

    @Override
    public com.bumptech.glide.load.d<File, Bitmap> a() {
        return fileDecoder;
    }

    /**
     * Returns a decoder that uses the given stream and file descriptor decoders to decode a
     * {@link com.bumptech.glide.load.b.g} to a {@link Bitmap}.
     */

    @Override
    public com.bumptech.glide.load.d<com.bumptech.glide.load.b.g, Bitmap> b() {
        return videoModelDecoder;
    }

    /**
     * Returns an encoder built from the given stream and {@link ParcelFileDescriptor} encoders.
     */
    @Override
    public com.bumptech.glide.load.a_2<com.bumptech.glide.load.b.g> c() {
        return streamFileDescriptorDecoder;
    }

    @Override
    public com.bumptech.glide.load.e<Bitmap> d() {
        return bitmapEncoder;
    }

}
