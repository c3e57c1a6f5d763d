/*
 * Pages a fixed list of pre-built views. Each page's key object is the View itself, so
 * isViewFromObject is an identity check, and instantiating or destroying a page only adds or
 * removes that view in the container.
 */
package com.dramevik.bbs.forum.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ForumPagerAdapter extends PagerAdapter {
	public List<View> views;

	public ForumPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
