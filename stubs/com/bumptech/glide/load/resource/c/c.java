/*
 * Stand-in for Glide 3's FileToStreamDecoder (obfuscated name): opens the file and hands the
 * stream to the given stream decoder.
 */
package com.bumptech.glide.load.resource.c;

import com.bumptech.glide.load.d;
import com.bumptech.glide.load.engine.j;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class c<T> implements d<File, T> {
    private final d<InputStream, T> streamDecoder;

    public c(d<InputStream, T> streamDecoder) {
        this.streamDecoder = streamDecoder;
    }

    @Override
    public j<T> a(File source, int width, int height) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            return streamDecoder.a(in, width, height);
        } finally {
            in.close();
        }
    }

    @Override
    public String a() {
        return "";
    }
}
