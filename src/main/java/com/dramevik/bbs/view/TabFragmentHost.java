/*
 * Adds no behavior to FragmentTabHost; the two constructors let the host be created in code or
 * inflated from a layout.
 */
package com.dramevik.bbs.view;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * 首页底部导航的TabHost，每个tab对应一个Fragment，显示在 R.id.realtabcontent 中
 */
public class TabFragmentHost extends FragmentTabHost {

    public TabFragmentHost(Context context) {
        super(context);
    }

    public TabFragmentHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
