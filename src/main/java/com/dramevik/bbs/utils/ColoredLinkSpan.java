/*
 * A clickable span that only restyles its text: the color_4d6f99 color, no underline, and a tap
 * that does nothing.
 */
package com.dramevik.bbs.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dramevik.bbs.R;

public class ColoredLinkSpan extends ClickableSpan {

    private Context context;

    public ColoredLinkSpan(Context ctx) {
        context = ctx;
    }

    @Override
    public void onClick(View widget) {

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Called first so that the color and underline set next replace the defaults it applies.
        super.updateDrawState(ds);
        ds.setColor(context.getResources().getColor(R.color.color_4d6f99));
        ds.setUnderlineText(false);
    }
}
