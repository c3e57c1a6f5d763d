/*
 * TextView that draws a left compound drawable and its text as one centered block by shifting the
 * canvas before the normal draw.
 */
package com.velvavo.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables(); // drawableLeft, drawableTop,
        // drawableRight drawableBottom
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];// drawableLeft,
            if (drawableLeft != null) {
                // Measures the whole text as a single line.
                float textWidth = getPaint().measureText(getText()// 测量text的宽度
                        .toString());
                // 居中 = （tv_WIDTH - ( drawable宽度 + drawable与text之间的间距 + text的宽度 ) ） / 2
                float bodyWidth = textWidth + drawableLeft.getIntrinsicWidth() + getCompoundDrawablePadding();// 反回compoundDrawable的padding
                // The shift is half the free width: for width 300, text 100, drawable 40 and
                // padding 10, the body is 150 and drawing moves right by 75. Without a left
                // drawable nothing moves.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);// centerInside
            }
        }

        super.onDraw(canvas);
    }
}
