/*
 * Stand-in for Glide 3's ImageVideoWrapper (obfuscated name): a stream or a file descriptor of
 * the same source; a() = stream, b() = file descriptor.
 */
package com.bumptech.glide.load.b;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;

public class g {
    private final InputStream stream;
    private final ParcelFileDescriptor fileDescriptor;

    public g(InputStream stream, ParcelFileDescriptor fileDescriptor) {
        this.stream = stream;
        this.fileDescriptor = fileDescriptor;
    }

    public InputStream a() {
        return stream;
    }

    public ParcelFileDescriptor b() {
        return fileDescriptor;
    }
}
