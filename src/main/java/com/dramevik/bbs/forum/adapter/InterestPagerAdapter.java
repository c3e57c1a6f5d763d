/*
 * Serves a caller-supplied list of fragments to a ViewPager: getItem returns the fragment at a
 * page index and getCount the list size, so page order follows list order.
 */
package com.dramevik.bbs.forum.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class InterestPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public InterestPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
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
