/*
 * Builds a Bitmap load provider for ImageVideoWrapper models by combining a stream provider and a
 * file descriptor provider. The constructor pulls what it needs from both providers once, and
 * every getter then returns the same stored object. Source decoding and encoding use both
 * providers, but cache decoding and bitmap encoding come only from the stream provider.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.InputStream;

/**
 * A {@link com.bumptech.glide.provider.DataLoadProvider} for {@link com.bumptech.glide.load.model.ImageVideoWrapper} models that combines the given
 * stream and file descriptor providers into one decoder and one encoder for {@link android.graphics.Bitmap}s.
 */
public class ImageVideoDataLoadProvider implements com.bumptech.glide.provider.DataLoadProvider<com.bumptech.glide.load.model.ImageVideoWrapper, Bitmap> {
    private final com.bumptech.glide.load.ResourceEncoder<Bitmap> bitmapEncoder;
    /**
     * Despite its name, holds the combined source encoder that getSourceEncoder() returns.
     */
    private final com.bumptech.glide.load.model.ImageVideoWrapperEncoder streamFileDescriptorDecoder;
    private final com.bumptech.glide.load.ResourceDecoder<File, Bitmap> fileDecoder;
    private final ImageVideoBitmapDecoder videoModelDecoder;

    /**
     * Both sources are built from the two providers. File decoding and bitmap encoding come from
     * bitmapDecoder alone.
     */
    public ImageVideoDataLoadProvider(com.bumptech.glide.provider.DataLoadProvider<InputStream, Bitmap> bitmapDecoder,
             com.bumptech.glide.provider.DataLoadProvider<ParcelFileDescriptor, Bitmap> videoDecoder) {
        // Bitmaps are encoded for the cache with the stream provider's encoder only, and
        // videoDecoder.getEncoder() is never called.
        bitmapEncoder = bitmapDecoder.getEncoder();
        // The two getSourceEncoder() results are joined into one ImageVideoWrapperEncoder for ImageVideoWrapper models.
        streamFileDescriptorDecoder = new com.bumptech.glide.load.model.ImageVideoWrapperEncoder(bitmapDecoder.getSourceEncoder(), videoDecoder.getSourceEncoder());
        // Cached files are decoded with the stream provider's cache decoder alone, whichever
        // source produced the bitmap.
        fileDecoder = bitmapDecoder.getCacheDecoder();
        // The stream and file descriptor decoders are combined, so one decoder serves ImageVideoWrapper models
        // from either source.
        videoModelDecoder = new ImageVideoBitmapDecoder(bitmapDecoder.getSourceDecoder(), videoDecoder.getSourceDecoder());
    }

    @Override
    public com.bumptech.glide.load.ResourceDecoder<File, Bitmap> getCacheDecoder() {
        // Returns the object read at construction, so later changes to the providers don't affect
        // this provider.
        return fileDecoder;
    }

    /**
     * Returns a decoder that uses the given stream and file descriptor decoders to decode a
     * {@link com.bumptech.glide.load.model.ImageVideoWrapper} to a {@link Bitmap}.
     */

    @Override
    public com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, Bitmap> getSourceDecoder() {
        return videoModelDecoder;
    }

    /**
     * Returns an encoder built from the given stream and {@link ParcelFileDescriptor} encoders.
     */
    @Override
    public com.bumptech.glide.load.Encoder<com.bumptech.glide.load.model.ImageVideoWrapper> getSourceEncoder() {
        return streamFileDescriptorDecoder;
    }

    @Override
    public com.bumptech.glide.load.ResourceEncoder<Bitmap> getEncoder() {
        // Returns the same encoder on every call, shared by every load that uses this provider.
        return bitmapEncoder;
    }

}
