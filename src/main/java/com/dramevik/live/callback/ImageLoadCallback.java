/*
 * Reports a loaded image path, its softly referenced ImageView and a number.
 */
package com.dramevik.live.callback;

import android.widget.ImageView;

import java.lang.ref.SoftReference;

public interface ImageLoadCallback {
    void onImageLoaded(String path, SoftReference<ImageView> iv, int num);
}
