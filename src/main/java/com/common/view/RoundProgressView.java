/*
 * Subclass that adds nothing to CircleProgress; both constructors pass their arguments straight to
 * the matching parent constructor.
 */
package com.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dramevik.bbs.view.CircleProgress;

/**
 * 与 com.dramevik.bbs.view.CircleProgress 相同
 */
public class RoundProgressView extends CircleProgress {

    public RoundProgressView(Context context) {
        super(context);
    }

    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
