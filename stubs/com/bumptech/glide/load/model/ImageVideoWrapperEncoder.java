/*
 * Stand-in for Glide 3's ImageVideoWrapperEncoder, built from a stream encoder and a
 * file-descriptor encoder; the app only passes it around.
 */
package com.bumptech.glide.load.model;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.Encoder;

import java.io.InputStream;

public class ImageVideoWrapperEncoder implements Encoder<ImageVideoWrapper> {
    final Encoder<InputStream> streamEncoder;
    final Encoder<ParcelFileDescriptor> fileDescriptorEncoder;

    public ImageVideoWrapperEncoder(Encoder<InputStream> streamEncoder, Encoder<ParcelFileDescriptor> fileDescriptorEncoder) {
        this.streamEncoder = streamEncoder;
        this.fileDescriptorEncoder = fileDescriptorEncoder;
    }
}
