/*
 * Image span that is centred vertically on the text line. Its onClick is called by
 * ClickableLinkMovement when the icon is tapped.
 */
package com.dramevik.bbs.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

//链接Icon处理
public abstract class LinkIconSpan extends ImageSpan {

    public LinkIconSpan(Drawable drawable, int verticalAlignment)
    {
        super(drawable, verticalAlignment);
    }
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
    {
        Drawable drawable = getDrawable();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Centres the drawable on the midpoint between ascent and descent around baseline y. For
        // example, y=100, ascent -40, descent 10 and a bounds bottom of 30 give (200-30)/2 - 15 =
        // 70.
        int transY = ((y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2);
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm)
    {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // Sets the line height equal to the icon height, shifted up by a quarter of the font
            // height. For example, a font height of 56 and an icon height of 30 give top 1 and
            // bottom 29, so the ascent becomes -29 and the descent 1.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }

        // The span's width is the right edge of the drawable's bounds, so those bounds must be set
        // before the span is measured.
        return rect.right;
    }


    public abstract void onClick(View v);
}
