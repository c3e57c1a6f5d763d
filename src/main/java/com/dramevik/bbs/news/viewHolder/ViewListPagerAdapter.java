/*
 * Pager adapter whose pages are the PagerItem views themselves: instantiateItem adds a page's view
 * to the container and returns it as the page key, and destroyItem removes it again by position.
 */
package com.dramevik.bbs.news.viewHolder;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import lib.photo.zoom.view.PagerItem;

public class ViewListPagerAdapter extends PagerAdapter {

    private Context context;
    private List<PagerItem> items;

    public ViewListPagerAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * A null or empty list is ignored and the old list is kept; this method does not call
     * notifyDataSetChanged itself.
     */
    public void setItems(List<PagerItem> items) {
        if (items != null && items.size() != 0) {
            this.items = items;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // An identity check is enough because addItemView returns the same view object it added to
        // the container.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return addItemView(container, position);
    }

    public View addItemView(ViewGroup container, int position){
        container.addView(items.get(position), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return items.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(items.get(position));
    }
}
