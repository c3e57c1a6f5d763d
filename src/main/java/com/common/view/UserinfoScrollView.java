/*
 * ScrollView that reports each scroll change to one optional listener; the override lets the
 * platform handle the change first, then forwards only the vertical positions and drops the
 * horizontal ones.
 */
package com.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时回调位置的 ScrollView
 */
public class UserinfoScrollView extends ScrollView {

    /**
     * Receives the new and the previous vertical scroll offset, in pixels.
     */
    public interface ScrollListener {
        void onScroll(int scrollY, int oldScrollY);
    }

    private ScrollListener scrollListener;

    public UserinfoScrollView(Context context) {
        super(context);
    }

    public UserinfoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserinfoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Keeps a single listener; a later call replaces it, and null turns reporting off.
     */
    public void setOnScrollistener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(t, oldt);
        }
    }
}
