/*
 * Stand-in for Glide 3's Transformation (obfuscated name): a(resource, width, height) transforms a
 * resource to the target size, a() is its id (part of the memory-cache key).
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.j;

public interface f<T> {
    j<T> a(j<T> resource, int outWidth, int outHeight);

    String a();
}
