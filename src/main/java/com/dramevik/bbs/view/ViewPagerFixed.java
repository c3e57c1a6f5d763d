/*
 * Adds nothing to HackyViewPager; both constructors forward unchanged so layouts can name either
 * class.
 */
package com.dramevik.bbs.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与 HackyViewPager 是同一个控件（吞掉多指触摸的 pointerIndex 异常），这里只沿用旧名字。
 */
public class ViewPagerFixed extends HackyViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
