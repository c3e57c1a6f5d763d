/*
 * Stand-in for Glide 3's BitmapEncoder; the app only passes it around.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.ResourceEncoder;

public class BitmapEncoder implements ResourceEncoder<Bitmap> {
}
