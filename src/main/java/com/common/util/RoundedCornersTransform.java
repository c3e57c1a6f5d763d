/*
 * Glide bitmap transformation that redraws an image with rounded corners; the radius is given in
 * dp at construction and converted to pixels once.
 */
package com.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class RoundedCornersTransform extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation
{

    /**
     * Each instance keeps the radius set by its constructor, and the
     * cache id below reads the same value.
     */
    private float cornerRadius = 0.0f;

    public RoundedCornersTransform(Context paramContext)
    {
        // Defaults to a 4 dp radius.
        this(paramContext, 4);
    }

    /**
     * @param paramInt 圆角半径, 单位 dp
     */
    public RoundedCornersTransform(Context paramContext, int paramInt)
    {
        super(paramContext);
        // Uses the system display density rather than the context's: 4 dp at density 3.0 gives a
        // 12 px radius.
        cornerRadius = paramInt * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool paramBitmapPool, Bitmap paramBitmap, int paramInt1, int paramInt2)
    {
        return roundBitmap(paramBitmapPool, paramBitmap);
    }

    private Bitmap roundBitmap(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool paramBitmapPool, Bitmap paramBitmap) {
        Bitmap localBitmap = null;
        if (paramBitmap == null)
            return null;
        // Reuses a pooled ARGB_8888 bitmap of the source size, else allocates one; the requested
        // output size is not used.
        localBitmap = paramBitmapPool.get(paramBitmap.getWidth(), paramBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (localBitmap == null)
            localBitmap = Bitmap.createBitmap(paramBitmap.getWidth(), paramBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(localBitmap);
        Paint p = new Paint();
        // The clamped shader paints source pixels, so drawRoundRect copies the image clipped to
        // the rounded outline.
        p.setShader(new BitmapShader(paramBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        p.setAntiAlias(true);
        c.drawRoundRect(new RectF(0.0f, 0.0f, paramBitmap.getWidth(), paramBitmap.getHeight()), cornerRadius, cornerRadius, p);
        return localBitmap;
    }

    @Override
    public String getId()
    {
        // The id carries the rounded pixel radius, e.g. com.common.util.RoundedCornersTransform12,
        // so different radii get separate cache entries.
        return getClass().getName() + Math.round(cornerRadius);
    }

}
