package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import java.io.InputStream;

/**
 * A class for decoding resources to bitmaps.
 */
public class StreamBitmapDecoder implements com.bumptech.glide.load.d<InputStream, Bitmap> {
    /**
     * Constant prefix of the id. The full id also depends on the downsampler and the format.
     */
    private static final String ID = "StreamBitmapDecoder.com.bumptech.glide.load.resource.bitmap";
    private String id;
    private com.bumptech.glide.load.engine.bitmap_recycle.c bitmapPool;
    private DecodeFormat decodeFormat;
    private final g streamDownsampler;

    /**
     * Constructor for StreamBitmapDecoder that uses the bitmap pool from the given #{link Context} and
     * #{link DecodeFormat#DEFAULT}.
     *
     * @param context Used to get the bitmap pool that reuses {@link Bitmap}s.
     */
    public StreamBitmapDecoder(Context context) {
        // Uses DecodeFormat.DEFAULT through the one-argument constructor.
        this(Glide.b(context).c());
    }
    /**
     * Constructor for StreamBitmapDecoder that uses the #{link DecodeFormat#DEFAULT}.
     *
     * @param bitmapPool The bitmap pool to obtain #{link Bitmap}s from to decode into.
     */

    public StreamBitmapDecoder(com.bumptech.glide.load.engine.bitmap_recycle.c bitmapPool) {
        this(bitmapPool, DecodeFormat.DEFAULT);
    }
    /**
     * Constructor for StreamBitmapDecoder that uses the bitmap pool for the given #{link Context}.
     *
     * @param context Used to get the bitmap pool that reuses {@link Bitmap}s.
     * @param decodeFormat The decoder should try to always decode the #{link Bitmap} in this format.
     */
    public StreamBitmapDecoder(Context context, DecodeFormat decodeFormat) {
        this(Glide.b(context).c(), decodeFormat);
    }
    /**
     * Constructor for StreamBitmapDecoder.
     *
     * @param bitmapPool The bitmap pool to obtain #{link Bitmap}s from to decode into.
     * @param decodeFormat The decoder should try to always decode the #{link Bitmap} in this format.
     */
    public StreamBitmapDecoder(com.bumptech.glide.load.engine.bitmap_recycle.c bitmapPool, DecodeFormat decodeFormat) {
        // Uses the shared g.a instance unless a downsampler is given explicitly.
        this(g.a, bitmapPool, decodeFormat);
    }
    /**
     * Constructor for StreamBitmapDecoder.
     *
     * @param streamDownsampler Used to read and downsample in a single step.
     * @param bitmapPool The bitmap pool to obtain #{link Bitmap}s from to decode into.
     * @param decodeFormat The decoder should try to always decode the #{link Bitmap} in this format.
     */

    public StreamBitmapDecoder(g streamDownsampler, com.bumptech.glide.load.engine.bitmap_recycle.c bitmapPool,
                               DecodeFormat decodeFormat) {
        this.streamDownsampler = streamDownsampler;
        this.bitmapPool = bitmapPool;
        this.decodeFormat = decodeFormat;
    }

    @Override
    public com.bumptech.glide.load.engine.j<Bitmap> a(InputStream source, int width, int height) {
        // The requested width and height go straight to the downsampler together with the pool and
        // format.
        Bitmap result = streamDownsampler.a(source, bitmapPool, width, height, decodeFormat);
        return d.a(result, bitmapPool);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String a() {
        // Built on first call and cached. Two decoders that differ only in decodeFormat get
        // different ids because the format name is appended.
        if (id == null) {
            id = ID + streamDownsampler.a() + decodeFormat.name();
        }
        return id;
    }
}
