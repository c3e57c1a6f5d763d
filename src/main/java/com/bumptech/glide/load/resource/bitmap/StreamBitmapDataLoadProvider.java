/*
 * Creates a stream-to-Bitmap decoder from the pool and format, wraps it in a file decoder for
 * cached data, and pairs both with stateless stream and bitmap encoders. All four objects are
 * built once and the getters only return them, so one provider instance serves every load that
 * uses it.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DecodeFormat;

import java.io.File;
import java.io.InputStream;

/**
 * One pool and format are shared by the stream decoder and the file decoder built over it.
 */
public class StreamBitmapDataLoadProvider implements com.bumptech.glide.provider.DataLoadProvider<InputStream, Bitmap> {
    /**
     * Created eagerly and independent of the pool and format.
     */
    private final com.bumptech.glide.load.model.StreamEncoder streamEncoder = new com.bumptech.glide.load.model.StreamEncoder();
    private final StreamBitmapDecoder streamDecoder;
    private final BitmapEncoder bitmapEncoder;
    private final com.bumptech.glide.load.resource.file.FileToStreamDecoder<Bitmap> bitmapResourceDecoder;

    public StreamBitmapDataLoadProvider(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool, DecodeFormat decodeFormat) {
        // Every Bitmap this provider decodes, from the source or from the cache, comes through
        // this decoder and its pool.
        streamDecoder = new StreamBitmapDecoder(bitmapPool, decodeFormat);
        // Built with no arguments, so how bitmaps are written to the cache does not depend on the
        // pool or format.
        bitmapEncoder = new BitmapEncoder();
        // Built over streamDecoder, so file decodes use the same pool and format as stream
        // decodes.
        bitmapResourceDecoder = new com.bumptech.glide.load.resource.file.FileToStreamDecoder<Bitmap>(streamDecoder);
    }

    @Override
    public com.bumptech.glide.load.ResourceDecoder<File, Bitmap> getCacheDecoder() {
        return bitmapResourceDecoder;
    }

    @Override
    public com.bumptech.glide.load.ResourceDecoder<InputStream, Bitmap> getSourceDecoder() {
        return streamDecoder;
    }

    @Override
    public com.bumptech.glide.load.Encoder<InputStream> getSourceEncoder() {
        // The same stream encoder instance is returned on every call.
        return streamEncoder;
    }

    @Override
    public com.bumptech.glide.load.ResourceEncoder<Bitmap> getEncoder() {
        return bitmapEncoder;
    }
}
