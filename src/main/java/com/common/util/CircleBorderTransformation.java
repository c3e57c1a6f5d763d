/*
 * A Glide bitmap transformation that either crops the image to a centred circle ringed by a stroke
 * or, once enableRectMode is called, keeps the full rectangle and strokes its edge. Both
 * constructors build one stroke Paint that every transform call reuses; transform picks the
 * drawing path by the mode flag. getId folds colour, width and mode into Glide's cache key, so
 * enableRectMode has to be called before the instance is handed to Glide for the key and the
 * drawing to agree.
 */
package com.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * 圆形边框
 */
public class CircleBorderTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
    /**
     * Stroke width in pixels for the colour-only constructor; a Paint stroke is centred on its
     * path, so half its width lies on each side of the shape.
     */
    private float borderWidth = 0.5F;
    private Paint borderPaint;
    private boolean enableRectMode;// 是否绘制矩形边框

    public CircleBorderTransformation(Context context, int borderColor) {
        super(context);
        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    /**
     * The int width is widened to float and replaces the 0.5 default.
     */
    public CircleBorderTransformation(Context context, int borderWidth, int borderColor) {
        super(context);
        this.borderWidth = borderWidth;
        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(this.borderWidth);
    }

    public void enableRectMode() {
        enableRectMode = true;
    }

    @Override
    protected android.graphics.Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, android.graphics.Bitmap toTransform, int outWidth, int outHeight) {
        return enableRectMode ? drawRectWithBorder(toTransform) : cropToCircle(pool, toTransform);
    }

    private android.graphics.Bitmap cropToCircle(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, android.graphics.Bitmap source) {
        if (source == null) return null;

        // Side of the square crop: the shorter edge minus half the stroke, truncated. Example:
        // 200x300 with width 1 gives (int)(200-0.5)=199, so x=(200-199)/2=0 and y=(300-199)/2=50.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (borderWidth / 2));
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        android.graphics.Bitmap squared = android.graphics.Bitmap.createBitmap(source, x, y, size, size);

        // Reuses a bitmap of this size and config from Glide's pool when one is available,
        // otherwise allocates a new one.
        android.graphics.Bitmap result = pool.get(size, size, android.graphics.Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = android.graphics.Bitmap.createBitmap(size, size, android.graphics.Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The crop and the output have the same size, so the CLAMP shader maps pixels one to one
        // and the filled circle samples the crop without scaling.
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        if (borderPaint != null) {
            // Pulling the radius in by half the stroke keeps the whole ring inside the bitmap;
            // with size 199 and width 1 that is 99.5-0.5=99.
            float borderRadius = r - (borderWidth / 2);
            canvas.drawCircle(r, r, borderRadius, borderPaint);
        }

        return result;
    }

    /**
     * Does not use the pool: allocates a same-size ARGB_8888 bitmap, draws the source unchanged
     * with an identity matrix, then strokes a rectangle on the bitmap's edge, where only the inner
     * half of the stroke lands on the bitmap.
     */
    private android.graphics.Bitmap drawRectWithBorder(android.graphics.Bitmap source) {
        if (source == null) return null;
        android.graphics.Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Matrix m = new Matrix();
        canvas.drawBitmap(source, m, new Paint());

        RectF r = new RectF(0, 0, source.getWidth(), source.getHeight());
        canvas.drawRect(r, borderPaint);
        return result;
    }

    @Override
    public String getId() {
        // Differs by border colour, width and mode.
        return getClass().getName() + "-" + borderPaint.getColor() + "-" + borderWidth + "-" + enableRectMode;
    }
}
