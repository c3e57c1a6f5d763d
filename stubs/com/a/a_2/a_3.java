/*
 * Stand-in for the obfuscated copy of the shadow builder (com.a.a_2.a_3): a(Activity) = with,
 * c(int) = shadow side, b(float) = shape radius, a(float) = shadow radius, a(int) = shadow colour,
 * b(int) = background colour, a(String) = tag, a(View) = into. Hands on to com.shadow.ShadowBuilder.
 */
package com.a.a_2;

import android.app.Activity;
import android.view.View;

import com.shadow.ShadowBuilder;

public class a_3 {
    private final ShadowBuilder.Builder builder = new ShadowBuilder.Builder();

    public a_3 a(Activity activity) {
        builder.with(activity);
        return this;
    }

    public a_3 c(int side) {
        builder.setShadowSide(side);
        return this;
    }

    public a_3 b(float radius) {
        builder.setShapeRadius(radius);
        return this;
    }

    public a_3 a(float radius) {
        builder.setShadowRadius(radius);
        return this;
    }

    public a_3 a(int color) {
        builder.setShadowColor(color);
        return this;
    }

    public a_3 b(int color) {
        builder.setBackgroundColor(color);
        return this;
    }

    public a_3 a(String tag) {
        builder.setTag(tag);
        return this;
    }

    public void a(View view) {
        builder.into(view);
    }
}
