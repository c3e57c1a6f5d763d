/*
 * Stand-in for the image source of the subsampling image view copy (com.laragimage.view):
 * bitmap(bitmap) shows a bitmap, uri(text) a file path, file:// or content:// address.
 */
package com.laragimage.view;

import android.graphics.Bitmap;
import android.net.Uri;

public final class ImageSource {
    final Bitmap bitmap;
    final Uri uri;

    private ImageSource(Bitmap bitmap, Uri uri) {
        this.bitmap = bitmap;
        this.uri = uri;
    }

    public static ImageSource bitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new NullPointerException("Bitmap must not be null");
        }
        return new ImageSource(bitmap, null);
    }

    public static ImageSource uri(String uri) {
        if (uri == null) {
            throw new NullPointerException("Uri must not be null");
        }
        return new ImageSource(null, uri.contains("://") ? Uri.parse(uri) : Uri.fromFile(new java.io.File(uri)));
    }
}
