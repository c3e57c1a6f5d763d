/*
 * Adds nothing to NoSlidingGridView. Both constructors forward unchanged, so layouts that name
 * this class get the same full-height measuring.
 */
package com.dramevik.bbs.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与 NoSlidingGridView 是同一个控件（按全部内容的高度测量），这里只沿用旧名字。
 */
public class MyGridView extends NoSlidingGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
