/*
 * Pages a fixed fragment list with titles; the page count comes from titles, so the fragment list
 * needs at least that many entries.
 */
package com.dramevik.bbs.search.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class StaticFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private String[] titles;
    private FragmentManager fragmentManager;

    public StaticFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * Left empty without calling super, so pages out of range are never detached and keep their
     * views.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
