/*
 * Stand-in for Glide 3's ResourceDecoder (obfuscated name): a(source, width, height) decodes,
 * a() is the id.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.j;

import java.io.IOException;

public interface d<T, Z> {
    j<Z> a(T source, int width, int height) throws IOException;

    String a();
}
