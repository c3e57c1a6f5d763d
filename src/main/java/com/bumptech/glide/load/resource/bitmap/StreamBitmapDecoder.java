package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import java.io.InputStream;

/**
 * A class for decoding resources to bitmaps.
 */
public class StreamBitmapDecoder implements com.bumptech.glide.load.ResourceDecoder<InputStream, Bitmap> {
    /**
     * Constant prefix of the id. The full id also depends on the downsampler and the format.
     */
    private static final String ID = "StreamBitmapDecoder.com.bumptech.glide.load.resource.bitmap";
    private String id;
    private com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool;
    private DecodeFormat decodeFormat;
    private final Downsampler streamDownsampler;

    /**
     * Constructor for StreamBitmapDecoder that uses the bitmap pool from the given #{link Context} and
     * #{link DecodeFormat#DEFAULT}.
     *
     * @param context Used to get the bitmap pool that reuses {@link Bitmap}s.
     */
    public StreamBitmapDecoder(Context context) {
        // Uses DecodeFormat.DEFAULT through the one-argument constructor.
        this(Glide.get(context).getBitmapPool());
    }
    /**
     * Constructor for StreamBitmapDecoder that uses the #{link DecodeFormat#DEFAULT}.
     *
     * @param bitmapPool The bitmap pool to obtain #{link Bitmap}s from to decode into.
     */

    public StreamBitmapDecoder(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool) {
        this(bitmapPool, DecodeFormat.DEFAULT);
    }
    /**
     * Constructor for StreamBitmapDecoder that uses the bitmap pool for the given #{link Context}.
     *
     * @param context Used to get the bitmap pool that reuses {@link Bitmap}s.
     * @param decodeFormat The decoder should try to always decode the #{link Bitmap} in this format.
     */
    public StreamBitmapDecoder(Context context, DecodeFormat decodeFormat) {
        this(Glide.get(context).getBitmapPool(), decodeFormat);
    }
    /**
     * Constructor for StreamBitmapDecoder.
     *
     * @param bitmapPool The bitmap pool to obtain #{link Bitmap}s from to decode into.
     * @param decodeFormat The decoder should try to always decode the #{link Bitmap} in this format.
     */
    public StreamBitmapDecoder(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool, DecodeFormat decodeFormat) {
        // Uses the shared Downsampler.AT_LEAST instance unless a downsampler is given explicitly.
        this(Downsampler.AT_LEAST, bitmapPool, decodeFormat);
    }
    /**
     * Constructor for StreamBitmapDecoder.
     *
     * @param streamDownsampler Used to read and downsample in a single step.
     * @param bitmapPool The bitmap pool to obtain #{link Bitmap}s from to decode into.
     * @param decodeFormat The decoder should try to always decode the #{link Bitmap} in this format.
     */

    public StreamBitmapDecoder(Downsampler streamDownsampler, com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool,
                               DecodeFormat decodeFormat) {
        this.streamDownsampler = streamDownsampler;
        this.bitmapPool = bitmapPool;
        this.decodeFormat = decodeFormat;
    }

    @Override
    public com.bumptech.glide.load.engine.Resource<Bitmap> decode(InputStream source, int width, int height) {
        // The requested width and height go straight to the downsampler together with the pool and
        // format.
        Bitmap result = streamDownsampler.decode(source, bitmapPool, width, height, decodeFormat);
        return BitmapResource.obtain(result, bitmapPool);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getId() {
        // Built on first call and cached. Two decoders that differ only in decodeFormat get
        // different ids because the format name is appended.
        if (id == null) {
            id = ID + streamDownsampler.getId() + decodeFormat.name();
        }
        return id;
    }
}
