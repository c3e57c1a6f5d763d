/*
 * Stand-in for Glide 3's Encoder (obfuscated name); the app only passes encoders around.
 */
package com.bumptech.glide.load;

public interface a_2<T> {
}
