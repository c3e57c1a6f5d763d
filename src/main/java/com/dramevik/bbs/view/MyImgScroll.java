/*
 * Runs a banner pager over pages the caller builds, using its own list to back the adapter. setup
 * must come first: it replaces the pages, installs the adapter and a listener that refreshes the
 * index label, writes the total, and reports the ad once. Auto-advance is one task that reposts
 * itself; setScroll starts or stops it, detaching cancels it, and attaching restarts it if it is
 * still enabled.
 */
package com.dramevik.bbs.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevik.bbs.analytics.AdManager;
import com.dramevik.bbs.entity.ADEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯首页焦点图：轮播 setup 传入的页面，每 interval 毫秒自动翻到下一页（最后一页之后回到第一页），
 * 页码显示在 indexView/countView 里；setScroll(false) 暂停自动翻页（手指按下时）。
 */
public class MyImgScroll extends ViewPager {

    /**
     * The adapter reads its count and views from this list, which setup clears and refills.
     */
    private final List<RelativeLayout> pages = new ArrayList<>();
    private int interval = 4000;
    private boolean autoScroll;
    private TextView indexView;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // With one page or none, the task stops without reposting, so a single banner never
            // moves. With three pages, on page 2 it computes (2 + 1) % 3 = 0, wraps to the first
            // page and queues the next step after interval.
            if (autoScroll && pages.size() > 1) {
                setCurrentItem((getCurrentItem() + 1) % pages.size());
                postDelayed(this, interval);
            }
        }
    };

    public MyImgScroll(Context context) {
        super(context);
    }

    public MyImgScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param activity  所在页面
     * @param pageViews 每一页的布局
     * @param interval  自动翻页间隔（毫秒）
     * @param indexView 当前页码
     * @param countView 总页数
     * @param adEntity  焦点图里的广告，展示时上报
     */
    public void setup(Activity activity, List<RelativeLayout> pageViews, int interval, TextView indexView, TextView countView, ADEntity adEntity) {
        this.interval = interval;
        this.indexView = indexView;
        pages.clear();
        pages.addAll(pageViews);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                // Pages are reused across setup calls, so a view still held by an earlier
                // container is detached first; adding a view that already has a parent would
                // throw.
                if (page.getParent() != null) {
                    ((ViewGroup) page.getParent()).removeView(page);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Clearing keeps repeated setup calls from stacking index listeners, and it also drops any
        // other listener on this pager.
        clearOnPageChangeListeners();
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        if (countView != null) {
            countView.setText("/" + pages.size());
        }
        // Shows 1 for the first page, because otherwise the label only updates when the page
        // changes.
        showIndex(0);
        if (adEntity != null) {
            AdManager.getInstance().reportAdShow(adEntity, "首页焦点图");
        }
    }

    private void showIndex(int position) {
        if (indexView != null) {
            indexView.setText(String.valueOf(position + 1));
        }
    }

    /**
     * 开始/暂停自动翻页
     */
    public void setScroll(boolean scroll) {
        autoScroll = scroll;
        // Removing first keeps at most one task pending, so repeated setScroll(true) calls do not
        // speed up the rotation.
        removeCallbacks(scrollTask);
        if (scroll) {
            postDelayed(scrollTask, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if auto-scroll was on before detaching, and waits a full interval before
        // the first move.
        if (autoScroll) {
            setScroll(true);
        }
    }
}
