/*
 * Stand-in for Glide 3's Resource: get() gives the resource.
 */
package com.bumptech.glide.load.engine;

public interface Resource<Z> {
    Z get();
}
