/*
 * LinearLayoutManager whose smooth scrolls run at a speed set by scrollSpeed, which the two update
 * methods scale by screen density. The three-argument constructor starts with the slow setting;
 * the one-argument constructor keeps the field's 0.03.
 */
package com.velvavo.lib.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 调整RecyclerView之间滚动的速度
 */

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    private Context context;
    /**
     * Larger values mean slower scrolling, since this value becomes the time per pixel.
     */
    private float scrollSpeed = 0.03f;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
        this.context = context;
    }

    public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
        this.updateScrollSpeed();
    }

    /**
     * Each call builds a new scroller, so a speed change applies from the next call.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        return ScrollSpeedLinearLayoutManger.this
                                .computeScrollVectorForPosition(targetPosition);
                    }

                    //This returns the milliseconds it takes to
                    //scroll one pixel.
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // At density 3, updateScrollSpeed gives 0.9 / 3 = 0.3 ms per pixel, so
                        // 1000 px take about 300 ms; resetScrollSpeed gives 0.03 ms, so the same
                        // distance takes about 30 ms.
                        return scrollSpeed / (displayMetrics.density);
                    }
                };


        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    public void updateScrollSpeed() {
        scrollSpeed = context.getResources().getDisplayMetrics().density * 0.3f;
    }

    public void resetScrollSpeed() {
        scrollSpeed = context.getResources().getDisplayMetrics().density * 0.03f;
    }
}
