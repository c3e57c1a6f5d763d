/*
 * Stand-in for the ShadowBuilder library (com.shadow): Builder().…into(view) sets a background on
 * the view that draws a rounded rectangle in the background colour with a blurred shadow of the
 * given colour and radius round it (moved down by the offset). The shape and side numbers and the
 * tag are taken but not told apart: every shape is a rounded rectangle shadowed on all sides.
 */
package com.shadow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class ShadowBuilder {
    public static class Builder {
        private float shapeRadius;
        private float shadowRadius;
        private int shadowColor = Color.parseColor("#33000000");
        private float offset;
        private int backgroundColor = Color.WHITE;

        public Builder setContext(Context context) {
            return this;
        }

        public Builder with(Activity activity) {
            return this;
        }

        public Builder setShape(int shape) {
            return this;
        }

        public Builder setShapeRadius(float radius) {
            shapeRadius = radius;
            return this;
        }

        public Builder setShadowSide(int side) {
            return this;
        }

        public Builder setShadowRadius(float radius) {
            shadowRadius = radius;
            return this;
        }

        public Builder setShadowColor(int color) {
            shadowColor = color;
            return this;
        }

        public Builder setOffset(float offset) {
            this.offset = offset;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setBgColor(int color) {
            return setBackgroundColor(color);
        }

        public Builder setTag(String tag) {
            return this;
        }

        public void into(View view) {
            if (Build.VERSION.SDK_INT < 28) {
                // before Android 9 only the software pipeline draws the blur of setShadowLayer
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            view.setBackground(new ShadowDrawable(shapeRadius, shadowRadius, shadowColor, offset, backgroundColor));
        }
    }

    static final class ShadowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float cornerRadius;
        private final float shadowRadius;
        private final float offset;

        ShadowDrawable(float cornerRadius, float shadowRadius, int shadowColor, float offset, int backgroundColor) {
            this.cornerRadius = cornerRadius;
            this.shadowRadius = shadowRadius;
            this.offset = offset;
            paint.setColor(backgroundColor);
            if (shadowRadius > 0) {
                paint.setShadowLayer(shadowRadius, 0, offset, shadowColor);
            }
        }

        @Override
        public void draw(Canvas canvas) {
            RectF rect = new RectF(getBounds());
            rect.inset(shadowRadius, shadowRadius);
            rect.bottom -= Math.max(0, offset);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
