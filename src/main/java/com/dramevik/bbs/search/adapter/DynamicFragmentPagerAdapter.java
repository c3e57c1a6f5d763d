/*
 * Pages a replaceable fragment list and can discard every page it created, so the pager builds
 * them again. instantiateItem records the manager tag of each page it creates, and setFragments
 * removes those fragments synchronously. Because getItemPosition returns POSITION_NONE, the
 * following notifyDataSetChanged instantiates every page afresh. Pages leaving the pager are
 * hidden rather than detached, and shown again when instantiated.
 */
package com.dramevik.bbs.search.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DynamicFragmentPagerAdapter extends FragmentPagerAdapter{

    private List<Fragment> fragments;
    /**
     * Tags of pages created since the last setFragments, with one entry added per instantiateItem
     * call.
     */
    private List<String> tags = new ArrayList<String>();
    String[] titles;
    private FragmentManager fragmentManager;

    public DynamicFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;
    }

    public void setFragments(List<Fragment> fragments) {
        if (tags != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();

            for (int i = 0; i < tags.size(); i++) {
                Fragment currFrag = fragmentManager.findFragmentByTag(tags.get(i));
                ft.remove(currFrag);
            }

            ft.commit();
            // Runs the removals now, so the following notifyDataSetChanged finds no fragment under
            // these tags and calls getItem for each page again.
            fragmentManager.executePendingTransactions();
            tags.clear();
        }

        this.fragments = fragments;
        notifyDataSetChanged();
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Uses FragmentPagerAdapter's own tag format, with getItemId defaulting to the position,
        // so setFragments can later find the page by this tag.
        String tag = buildFragmentTag(container.getId(), getItemId(position));
        tags.add(tag);

        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Shows the page again in case destroyItem hid it earlier.
        fragmentManager.beginTransaction().show(fragment).commit();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Hides instead of detaching, so the fragment and its view stay in the manager.
        fragmentManager.beginTransaction().hide(fragment).commit();
    }

    @Override
    public int getItemPosition(Object object) {
        // forces every page to be recreated on notifyDataSetChanged
        return POSITION_NONE;
    }

    private static String buildFragmentTag(int viewPagerId, long id) {
        return "android:switcher:" + viewPagerId + ":" + id;
    }
}
