/*
 * Repackages the shared FlowLayout with the same behavior.
 */
package com.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与 com.dramevik.bbs.view.FlowLayout 相同
 */
public class FlowLayout extends com.dramevik.bbs.view.FlowLayout {
    /**
     * The only constructor, so code that creates this view must pass an AttributeSet, possibly
     * null.
     */
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
