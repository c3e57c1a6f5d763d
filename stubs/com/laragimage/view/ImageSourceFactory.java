/*
 * Stand-in for com.laragimage.view.ImageSourceFactory: fromPath(path) = the ImageSource of a
 * local file path or address.
 */
package com.laragimage.view;

public final class ImageSourceFactory {
    private ImageSourceFactory() {
    }

    public static ImageSource fromPath(String path) {
        return ImageSource.uri(path);
    }
}
