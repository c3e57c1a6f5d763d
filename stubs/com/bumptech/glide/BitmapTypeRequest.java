/*
 * Stand-in for Glide 3's BitmapTypeRequest (asBitmap): loads into a Bitmap; into(width, height)
 * gives a FutureTarget whose get() waits for it (Integer.MIN_VALUE = the original size).
 */
package com.bumptech.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestFutureTarget;

import java.io.IOException;

public class BitmapTypeRequest<M> extends GenericRequestBuilder<M, Bitmap, BitmapTypeRequest<M>> {

    BitmapTypeRequest(GenericRequestBuilder<M, ?, ?> request) {
        super(request);
    }

    public FutureTarget<Bitmap> into(int width, int height) {
        if (width > 0 && height > 0) {
            override(width, height);
        }
        return into(new RequestFutureTarget<Bitmap>());
    }

    @Override
    Bitmap decode(byte[] data, int width, int height) throws IOException {
        return decodeBitmap(data, width, height);
    }

    @Override
    Bitmap fromCache(Bitmap bitmap) {
        return bitmap;
    }
}
