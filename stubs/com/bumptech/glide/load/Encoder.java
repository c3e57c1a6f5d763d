/*
 * Stand-in for Glide 3's Encoder; the app only passes encoders around.
 */
package com.bumptech.glide.load;

public interface Encoder<T> {
}
