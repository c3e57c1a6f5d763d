/*
 * Forces a fixed scroll duration on a ViewPager by putting this scroller into its private field
 * through reflection. attach stores the duration and installs the scroller. From then on, both
 * startScroll overloads ignore the duration they are given and use the stored one.
 */
package com.dramevik.bbs.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

/**
 * 控制ViewPager翻页的速度：attach 后每次翻页都用固定的时长滑动
 */
public class ViewPagerScroller extends Scroller {

    private int scrollDuration;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Before attach, scrollDuration is 0, so any scroll started here finishes at once.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    /**
     * 替换 viewPager 里的 mScroller，翻页时长为 duration 毫秒
     */
    public void attach(ViewPager viewPager, int duration) {
        this.scrollDuration = duration;
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (Exception e) {
            // A failed lookup or write is only printed, and the pager keeps its own scroller.
            ThrowableExtension.printStackTrace(e);
        }
    }
}
