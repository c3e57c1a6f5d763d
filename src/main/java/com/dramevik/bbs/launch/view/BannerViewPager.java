/*
 * Endless image carousel built on ViewPager, with its own auto-advance timer. initBanner must be
 * called first. It builds one ImageView per drawable id, fills the indicator row with one dot per
 * image, installs BannerPagerAdapter and a page listener that maps the selected position back to
 * an image index, and attaches ViewPagerScroller. startTimer and stopTimer create and discard a
 * java.util.Timer whose task posts a one-page advance to the UI thread. Touching an image stops
 * the timer on press and restarts it on release or cancel.
 */
package com.dramevik.bbs.launch.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.R;
import com.dramevik.bbs.launch.adapter.BannerPagerAdapter;
import com.dramevik.bbs.view.ViewPagerScroller;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 轮播图（自带定时器）
 */

public class BannerViewPager extends ViewPager {

    //全局变量图片View
    private List<ImageView> imageViews;
    private LinearLayout indicatorLayout;
    private BannerPagerAdapter adapter;
    private Context context;
    /**
     * Used as both the first delay and the period of the timer, in milliseconds; it is set only by
     * initBanner.
     */
    private int intervalMillis = 0;
    /**
     * Null whenever no timer runs; startTimer relies on that to avoid scheduling a second one.
     */
    private Timer timer;
    private TimerTask timerTask;

    public BannerViewPager(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public BannerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 初始化轮播图
     * @param images
     * @param indicatorLayout
     * @param intervalMillis
     */
    public void initBanner(int[] images, LinearLayout indicatorLayout, int intervalMillis){
        // Must be assigned before loadImages, which builds the dots in this layout through
        // updateIndicators.
        this.indicatorLayout = indicatorLayout;
        this.intervalMillis = intervalMillis;
        //加载banner图片
        loadImages(images);

        adapter = new BannerPagerAdapter(context,imageViews);
        this.setAdapter(adapter);
        setCurrentItem(0);
        adapter.notifyDataSetChanged();

        this.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //用当前页数模上页面的总个数得到当前下标
                int currentIndex = position % imageViews.size();
                // The dot index is the position modulo the image count, so with 3 images page 5
                // selects dot 2.
                selectIndicator(currentIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 控制滑动速率 为过渡做准备
        ViewPagerScroller seleScroller = new ViewPagerScroller(context);
        seleScroller.attach(this, 300);
    }

    /**
     * 加载banner图片
     * @param imageIds
     */
    private void loadImages(int[] imageIds) {
        Logger2.info("Tag","initData");
        // The list is appended to, so calling initBanner again adds a second set of images after
        // the first.
        if (imageViews == null) {
            imageViews = new ArrayList<>();
        }
        if (imageIds != null && imageIds.length > 0) {
            for (int i = 0; i < imageIds.length; i++) {
                final ImageView view = new ImageView(context);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setImageResource(imageIds[i]);

                // Returning true consumes the touch; a press pauses auto-advance and a release
                // resumes it.
                view.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN://按下
                                Logger2.info("Tag","引导页*****按下");
                                stopTimer();
                                break;
                            case MotionEvent.ACTION_UP://抬起
                                Logger2.info("Tag","引导页*****抬起");
                                startTimer();
                                break;
                            // When the pager takes over a drag, the image receives ACTION_CANCEL,
                            // so a swipe also restarts the timer.
                            case MotionEvent.ACTION_CANCEL://取消
                                Logger2.info("Tag","引导页*****取消");
                                startTimer();
                                break;
                        }
                        return true;
                    }
                });
                imageViews.add(view);
            }
        }
        updateIndicators();
    }

    /**
     * 加载指示圆点
     */
    private void updateIndicators() {
        // With no images or no layout the row is left as it was.
        if(imageViews == null || imageViews.isEmpty() || indicatorLayout == null)return;

        indicatorLayout.removeAllViews();
        LayoutInflater inflater=LayoutInflater.from(context);
        for (int i = 0; i < imageViews.size(); i++) {
            View view = inflater.inflate(R.layout.item_guide_index, null);
            View space = view.findViewById(R.id.view_guide_space);
            // Each dot layout carries a trailing spacer, hidden on the last one so the row ends
            // without a gap: 3 images give dot, gap, dot, gap, dot.
            if(i == imageViews.size()-1){
                space.setVisibility(View.GONE);
            }else{
                space.setVisibility(View.VISIBLE);
            }
            indicatorLayout.addView(view);
        }
        //刚开始默认选中第一个圆点
        selectIndicator(0);
    }

    /**
     * 选中指示圆点
     * @param currentIndex
     */
    private void selectIndicator(int currentIndex) {
        // Without a layout, page changes have no dots to update.
        if (indicatorLayout == null) return;
        // Shows iv_guide_index_left on the selected dot and iv_guide_index on every other one.
        // This relies on the layout holding one child per image, as updateIndicators builds it.
        for (int i = 0; i < imageViews.size(); i++) {
            if (i == currentIndex) {
                indicatorLayout.getChildAt(currentIndex).findViewById(R.id.iv_guide_index).setVisibility(View.GONE);
                indicatorLayout.getChildAt(currentIndex).findViewById(R.id.iv_guide_index_left).setVisibility(View.VISIBLE);
            } else {
                indicatorLayout.getChildAt(i).findViewById(R.id.iv_guide_index).setVisibility(View.VISIBLE);
                indicatorLayout.getChildAt(i).findViewById(R.id.iv_guide_index_left).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 启动定时器
     */
    public void startTimer(){
        Logger2.info("Tag","引导页*****打开定时器");
        // The null check keeps repeated calls, such as a release after an earlier start, from
        // scheduling a second advance task.
        if(timer == null){
            scheduleTimer();
        }
    }

    /**
     * 创建定时器
     */
    private void scheduleTimer(){
        // A new Timer is created on each start; the first advance comes after intervalMillis and
        // then every intervalMillis.
        timer = new Timer();
        // The task runs on the Timer's own thread, so the page change is posted to the UI thread,
        // which requires context to be an Activity.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Advances one page; with Integer.MAX_VALUE pages the pager does not run
                        // out, and onPageSelected then moves the dot.
                        setCurrentItem(getCurrentItem() + 1);
                    }
                });

            }
        };
        //启动定时器
        timer.schedule(timerTask,intervalMillis,intervalMillis);
    }

    /**
     * 停止定时器
     */
    public void stopTimer(){
        Logger2.info("Tag","引导页*****关闭定时器");
        // Both are cancelled and cleared so that startTimer sees null and can schedule afresh;
        // with no timer running this does nothing.
        if(timer != null){
            timerTask.cancel();
            timer.cancel();
            timerTask = null;
            timer = null;
        }
    }

}
