/*
 * Stand-in for Glide 3's ResourceEncoder: an Encoder of a resource.
 */
package com.bumptech.glide.load;

public interface ResourceEncoder<T> extends Encoder<com.bumptech.glide.load.engine.Resource<T>> {
}
