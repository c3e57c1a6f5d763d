/*
 * Stand-in for Glide 3's StreamEncoder; the app only passes it around.
 */
package com.bumptech.glide.load.model;

import com.bumptech.glide.load.Encoder;

import java.io.InputStream;

public class StreamEncoder implements Encoder<InputStream> {
}
