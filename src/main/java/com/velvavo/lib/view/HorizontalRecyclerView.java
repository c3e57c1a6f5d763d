/*
 * RecyclerView that settles touch conflicts with its parents: on each move it keeps the gesture
 * when horizontal travel is at least the vertical travel, and otherwise hands it back to the
 * direct parent. On every event it also asks the nearest ViewPager ancestor not to intercept, then
 * dispatches normally.
 */
package com.velvavo.lib.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

public class HorizontalRecyclerView extends RecyclerView {
    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Raw screen coordinates of the previous move event; only ACTION_MOVE updates them.
     */
    int lastX = 0;
    int lastY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        int x = (int) motionEvent.getRawX();
        int y = (int) motionEvent.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);    //请求父控件及祖宗控件不要拦截事件，子view需要自己处理
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = 0;
                int deltaY = 0;
                deltaX += Math.abs(x - lastX);  //横向移动距离之和
                deltaY += Math.abs(y - lastY);  //纵向移动距离之和
                // Ties favour this view: a step of 5 px across and 5 px down keeps the parent from
                // intercepting.
                if (deltaX >= deltaY) {
                    getParent().requestDisallowInterceptTouchEvent(true);    //子view被拖动
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);    //父view被拖动
                }
                lastX = x;
                lastY = y;
                break;
            default:
                break;
        }


        /**
         * 上面只阻止了其父控件对当前View的滚动事件拦截，那么对于嵌套滚动中外层可上下滚动的ScrollView或者ViewPager也存在此问题，因此需要继续向上追溯。
         *
         * */

        ViewParent  scrollView = this;
        // Walks up the ancestors and stops at the first ViewPager; with none, the loop ends with
        // null and the call below is skipped.
        while (scrollView != null) {
            scrollView = scrollView.getParent();
            //此处继续判断外层控件，如果是ViewPager，那么就需要阻止其向下分发事件，否则会阻断onInterceptTouchEvent事件导致粘性事件的触发
            if(scrollView instanceof ViewPager) {
                break;
            }
        }
        if (scrollView != null) {
            // This runs after the switch, so the ViewPager is held off even when a vertical move
            // released the direct parent.
            scrollView.requestDisallowInterceptTouchEvent(true);        //阻止ScrollView对事件的拦截，请注意此处不是阻止其dispatchTouchEvent，否则其将接收不到ViewPager的onInterceptTouchEvent方法
        }
        return super.dispatchTouchEvent(motionEvent);
    }
}
