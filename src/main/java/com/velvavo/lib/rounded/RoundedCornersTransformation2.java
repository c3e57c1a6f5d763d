/*
 * Glide BitmapTransformation that redraws a bitmap at its own size in ARGB_8888 with rounded
 * corners of a fixed radius. transform hands off to roundCorners, which reuses a pooled bitmap or
 * creates one and paints the source through a clamped BitmapShader as an anti-aliased rounded
 * rectangle. getId includes the radius, so Glide keeps results of different radii apart.
 */
package com.velvavo.lib.rounded;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Description 圆角转换
 */
public class RoundedCornersTransformation2 extends BitmapTransformation {
    /**
     * Per instance. The constructor given a dp sets it; otherwise it is 0.
     */
    private float radius = 0f;

    /**
     * radius stays 0 here, so drawRoundRect draws square corners.
     */
    public RoundedCornersTransformation2(Context context) {
        super(context);
    }

    public RoundedCornersTransformation2(BitmapPool pool) {
        super(pool);
    }
    public RoundedCornersTransformation2(Context context, int dp) {
        super(context);
        // The dp value is scaled by the system display density, not by the given context. Example:
        // 8 dp at density 2.0 gives a radius of 16.0 pixels.
        radius = dp * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, toTransform);
    }

    @Override
    public String getId() {
        // Follows this instance's radius, e.g. the class name followed by "16.0".
        return getClass().getName() + String.valueOf(radius);
    }

    /**
     * @param pool           Glide的Bitmap复用池
     * @param toTransform    需要转换的bitmap对象
     * @return 返回圆角矩形的bitmap
     */
    private Bitmap roundCorners(BitmapPool pool, Bitmap toTransform) {
        if (toTransform == null) {
            return null;
        }
        // The result always matches the source's size, and a bitmap reused from the pool is drawn
        // over by the rectangle, which covers the whole area.
        Bitmap dirty = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        if (dirty == null) {
            dirty = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(dirty);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, toTransform.getWidth(), toTransform.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return dirty;
    }

}
