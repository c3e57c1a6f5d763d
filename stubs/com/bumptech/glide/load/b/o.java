/*
 * Stand-in for Glide 3's StreamEncoder (obfuscated name); the app only passes it around.
 */
package com.bumptech.glide.load.b;

import com.bumptech.glide.load.a_2;

import java.io.InputStream;

public class o implements a_2<InputStream> {
}
