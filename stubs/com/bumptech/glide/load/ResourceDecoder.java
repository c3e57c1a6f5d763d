/*
 * Stand-in for Glide 3's ResourceDecoder: decode(source, width, height) decodes, getId() is the
 * id.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {
    Resource<Z> decode(T source, int width, int height) throws IOException;

    String getId();
}
