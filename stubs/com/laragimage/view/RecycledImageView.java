/*
 * Stand-in for com.laragimage.view.RecycledImageView: an ImageView that skips a frame instead of
 * failing when its bitmap has already been recycled.
 */
package com.laragimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RecycledImageView extends ImageView {
    public RecycledImageView(Context context) {
        super(context);
    }

    public RecycledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            // "trying to use a recycled bitmap": nothing to draw
        }
    }
}
