/*
 * Stand-in for Glide 3's ResourceEncoder (obfuscated name): an Encoder of a resource.
 */
package com.bumptech.glide.load;

public interface e<T> extends a_2<com.bumptech.glide.load.engine.j<T>> {
}
