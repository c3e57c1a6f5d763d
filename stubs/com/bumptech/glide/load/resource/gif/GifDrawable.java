/*
 * Stand-in for Glide 3's GifDrawable: keeps the GIF bytes (getData()) and shows them animated
 * through ImageDecoder on Android 9 and later, as the first frame before.
 */
package com.bumptech.glide.load.resource.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import java.io.IOException;
import java.nio.ByteBuffer;

public class GifDrawable extends GlideDrawable {
    private final byte[] data;

    public GifDrawable(Resources resources, byte[] data) throws IOException {
        super(frames(resources, data));
        this.data = data;
    }

    private static Drawable frames(Resources resources, byte[] data) throws IOException {
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                return ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(data)));
            } catch (IOException e) {
                // falls back to the first frame
            }
        }
        Bitmap first = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (first == null) {
            throw new IOException("Cannot decode image data");
        }
        return new BitmapDrawable(resources, first);
    }

    public static boolean isGif(byte[] data) {
        return data.length > 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F' && data[3] == '8';
    }

    public byte[] getData() {
        return data;
    }
}
