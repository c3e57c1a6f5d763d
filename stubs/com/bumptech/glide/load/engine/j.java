/*
 * Stand-in for Glide 3's Resource (obfuscated name): b() = get.
 */
package com.bumptech.glide.load.engine;

public interface j<Z> {
    Z b();
}
