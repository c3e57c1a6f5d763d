/*
 * ViewPager with two additions: a lock flag that, while set, makes the pager ignore all touch so
 * it can't be swiped, and a guard that catches IllegalArgumentException from the superclass touch
 * handling and treats that event as unhandled.
 */
package com.dramevik.bbs.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * 看大图用的ViewPager
 * 图片缩放时多指触摸会让 ViewPager 抛出 pointerIndex out of range，这里吞掉该异常；
 * 锁定后不能左右滑动翻页。
 */
public class HackyViewPager extends ViewPager {

    private boolean locked;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the event to the children, such as a zoomed image that pans
        // itself.
        if (locked) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (locked) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    /**
     * Each call flips the state, so two calls return to unlocked; there is no direct setter.
     */
    public void toggleLock() {
        locked = !locked;
    }

    public boolean isLocked() {
        return locked;
    }
}
