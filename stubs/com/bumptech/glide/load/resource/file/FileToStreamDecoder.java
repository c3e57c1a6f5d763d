/*
 * Stand-in for Glide 3's FileToStreamDecoder: opens the file and hands the stream to the given
 * stream decoder.
 */
package com.bumptech.glide.load.resource.file;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileToStreamDecoder<T> implements ResourceDecoder<File, T> {
    private final ResourceDecoder<InputStream, T> streamDecoder;

    public FileToStreamDecoder(ResourceDecoder<InputStream, T> streamDecoder) {
        this.streamDecoder = streamDecoder;
    }

    @Override
    public Resource<T> decode(File source, int width, int height) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            return streamDecoder.decode(in, width, height);
        } finally {
            in.close();
        }
    }

    @Override
    public String getId() {
        return "";
    }
}
