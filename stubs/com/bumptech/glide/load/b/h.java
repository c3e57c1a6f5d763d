/*
 * Stand-in for Glide 3's ImageVideoWrapperEncoder (obfuscated name), built from a stream encoder
 * and a file-descriptor encoder; the app only passes it around.
 */
package com.bumptech.glide.load.b;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.a_2;

import java.io.InputStream;

public class h implements a_2<g> {
    final a_2<InputStream> streamEncoder;
    final a_2<ParcelFileDescriptor> fileDescriptorEncoder;

    public h(a_2<InputStream> streamEncoder, a_2<ParcelFileDescriptor> fileDescriptorEncoder) {
        this.streamEncoder = streamEncoder;
        this.fileDescriptorEncoder = fileDescriptorEncoder;
    }
}
