/*
 * Stand-in for Glide 3's BitmapEncoder (obfuscated name); the app only passes it around.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.e;

public class c implements e<Bitmap> {
}
