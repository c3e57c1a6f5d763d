/*
 * Pages a ViewPager through a fixed list of fragments: page i is the list's i-th fragment and the
 * page count is the list's size.
 */
package com.dramevik.bbs.tribune.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 *
 * <b>类描述</b>  FragmentPagerAdapter
 *
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    /**
     * Holds the caller's list by reference, so later changes to that list are what getItem and
     * getCount see.
     */
    private List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
