/*
 * Stand-in for Glide 3's DecodeFormat: the decoders decode DEFAULT as ARGB_8888.
 */
package com.bumptech.glide.load;

public enum DecodeFormat {
    DEFAULT
}
