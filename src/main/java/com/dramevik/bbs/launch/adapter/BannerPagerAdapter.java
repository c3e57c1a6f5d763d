/*
 * Serves a fixed list of ImageViews to a ViewPager as an endless sequence. The page count is
 * Integer.MAX_VALUE whenever the list has items, and each page position maps to an image by taking
 * it modulo the list size. The same views are handed out again and again, so instantiateItem
 * detaches a view before adding it, and destroyItem leaves views in place.
 */
package com.dramevik.bbs.launch.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvavo.lib.utils.Logger2;

import java.util.List;

/**
 * 引导页适配器
 */

public class BannerPagerAdapter extends PagerAdapter {

    private List<ImageView> views;
    /**
     * Holds the view most recently placed by instantiateItem and is returned as the page key,
     * which isViewFromObject compares by identity.
     */
    private ImageView currentView;
    private Context context;

    public BannerPagerAdapter(Context context, List<ImageView> views) {
        this.context = context;
        this.views = views;
    }

    //有数据时返回极大值以实现无限轮播
    @Override
    public int getCount() {
        return (views != null && !views.isEmpty())? Integer.MAX_VALUE:0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return (view == o);
    }

    //第一个参数是父容器，第二参数是当前位置
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        try {
            //取余数保证position在一个有效的范围内
            currentView = views.get((position % views.size()));
            // With 3 images, position 7 picks index 1, so a view already attached for another
            // position is removed and added again here.
            if (container != null) {
                //因为会重复使用，所以先移除原来的View再加入
                container.removeView(currentView);
            }
            container.addView(currentView);
        }catch (Exception e){
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            Logger2.info("Dana","轮播图Adapter异常");
        }

        return currentView;
    }

    //不移除View，由instantiateItem负责复用
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
