/*
 * Stand-in for Glide 3's Transformation: transform(resource, width, height) transforms a resource
 * to the target size, getId() is its id (part of the memory-cache key).
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.Resource;

public interface Transformation<T> {
    Resource<T> transform(Resource<T> resource, int outWidth, int outHeight);

    String getId();
}
