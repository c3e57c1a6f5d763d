/*
 * Stand-in for Glide 3's ImageVideoBitmapDecoder (obfuscated name): decodes the stream of an
 * ImageVideoWrapper (load.b.g) where there is one, else its file descriptor.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.b.g;
import com.bumptech.glide.load.d;
import com.bumptech.glide.load.engine.j;

import java.io.IOException;
import java.io.InputStream;

public class m implements d<g, Bitmap> {
    private final d<InputStream, Bitmap> streamDecoder;
    private final d<ParcelFileDescriptor, Bitmap> fileDescriptorDecoder;

    public m(d<InputStream, Bitmap> streamDecoder, d<ParcelFileDescriptor, Bitmap> fileDescriptorDecoder) {
        this.streamDecoder = streamDecoder;
        this.fileDescriptorDecoder = fileDescriptorDecoder;
    }

    @Override
    public j<Bitmap> a(g source, int width, int height) throws IOException {
        j<Bitmap> result = null;
        if (source.a() != null) {
            result = streamDecoder.a(source.a(), width, height);
        }
        if (result == null && source.b() != null) {
            result = fileDescriptorDecoder.a(source.b(), width, height);
        }
        return result;
    }

    @Override
    public String a() {
        return "ImageVideoBitmapDecoder.com.bumptech.glide.load.resource.bitmap";
    }
}
