package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DecodeFormat;

import java.io.File;
import java.io.InputStream;

/**
 * One pool and format are shared by the stream decoder and the file decoder built over it.
 */
public class StreamBitmapDataLoadProvider implements com.bumptech.glide.f.b<InputStream, Bitmap> {
    /**
     * Created eagerly and independent of the pool and format.
     */
    private final com.bumptech.glide.load.b.o streamEncoder = new com.bumptech.glide.load.b.o();
    private final StreamBitmapDecoder streamDecoder;
    private final c bitmapEncoder;
    private final com.bumptech.glide.load.resource.c.c<Bitmap> bitmapResourceDecoder;

    public StreamBitmapDataLoadProvider(com.bumptech.glide.load.engine.bitmap_recycle.c bitmapPool, DecodeFormat decodeFormat) {
        streamDecoder = new StreamBitmapDecoder(bitmapPool, decodeFormat);
        bitmapEncoder = new c();
        // Built over streamDecoder, so file decodes use the same pool and format as stream
        // decodes.
        bitmapResourceDecoder = new com.bumptech.glide.load.resource.c.c<Bitmap>(streamDecoder);
    }

    @Override
    public com.bumptech.glide.load.d<File, Bitmap> a() {
        return bitmapResourceDecoder;
    }

    @Override
    public com.bumptech.glide.load.d<InputStream, Bitmap> b() {
        return streamDecoder;
    }

    @Override
    public com.bumptech.glide.load.a_2<InputStream> c() {
        return streamEncoder;
    }

    @Override
    public com.bumptech.glide.load.e<Bitmap> d() {
        return bitmapEncoder;
    }
}
