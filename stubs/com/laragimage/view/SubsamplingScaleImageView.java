/*
 * Stand-in for the subsampling scale image view copy (com.laragimage.view): shows the image of an
 * ImageSource fitted to the view; a file or content address is decoded off the main thread,
 * sampled down to at most four screens of pixels (and 4096 a side). recycle() lets go of the image.
 */
package com.laragimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.InputStream;

public class SubsamplingScaleImageView extends ImageView {
    private Uri pending;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImage(ImageSource source) {
        if (source.bitmap != null) {
            pending = null;
            setImageBitmap(source.bitmap);
            return;
        }
        final Uri uri = source.uri;
        pending = uri;
        final Context context = getContext().getApplicationContext();
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        // This stub decodes the whole image once as a single sampled bitmap and shows it as a
        // plain ImageView, with no zoom or pan gestures. The subsampling scale image view instead
        // decodes tiles at the detail the zoom needs and handles pinch zoom and pan.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    decode(context, uri, options);
                    options.inSampleSize = 1;
                    long maxPixels = 4L * metrics.widthPixels * metrics.heightPixels;
                    while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 4096
                            || (long) (options.outWidth / options.inSampleSize) * (options.outHeight / options.inSampleSize) > maxPixels) {
                        options.inSampleSize *= 2;
                    }
                    options.inJustDecodeBounds = false;
                    return decode(context, uri, options);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (uri.equals(pending)) {
                    pending = null;
                    setImageBitmap(bitmap);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws Exception {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    public void recycle() {
        pending = null;
        setImageDrawable(null);
    }
}
