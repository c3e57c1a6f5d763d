/*
 * Stand-in for Glide 3's DataLoadProvider (obfuscated name): a() = cache decoder, b() = source
 * decoder, c() = source encoder, d() = encoder.
 */
package com.bumptech.glide.f;

import com.bumptech.glide.load.a_2;
import com.bumptech.glide.load.d;
import com.bumptech.glide.load.e;

import java.io.File;

public interface b<T, Z> {
    d<File, Z> a();

    d<T, Z> b();

    a_2<T> c();

    e<Z> d();
}
