/*
 * Supplies the same divider group for every position: a white left divider, built fresh on each
 * call, with all its numeric arguments set to 0.
 */
package com.velvavo.lib.view;

import android.content.Context;
import android.graphics.Color;

import com.velvavo.lib.decoration.DividerDecoration;
import com.velvavo.lib.decoration.DividerGroup;
import com.velvavo.lib.decoration.DividerGroupBuilder;

public class DividerProvider extends DividerDecoration {
    public DividerProvider(Context context) {
        super(context);
    }

    @Override
    public DividerGroup getDividerGroup(int position) {
        return new DividerGroupBuilder().setLeft(true, Color.WHITE, 0, 0, 0).build();
    }
}
