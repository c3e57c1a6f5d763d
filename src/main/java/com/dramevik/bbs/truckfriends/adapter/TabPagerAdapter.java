/*
 * Serves a fixed list of fragments, with matching tab titles, to a ViewPager.
 */
package com.dramevik.bbs.truckfriends.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Fragment 分页适配器
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    /**
     * Titles are indexed by the same position as fragments, so this array must have at least as
     * many entries.
     */
    private String titles[];

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence)titles[position];
    }

    /**
     * FragmentPagerAdapter's own destroyItem detaches the fragment. Skipping it keeps each visited
     * page's fragment attached after it is swiped away.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不调用父类实现，页面切走后不销毁
    }
}
