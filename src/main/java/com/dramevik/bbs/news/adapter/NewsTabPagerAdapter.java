/*
 * Serves tab fragments to a ViewPager and lets the whole tab set be swapped at runtime.
 * destroyItem does nothing, so pages are never removed from the FragmentManager. getItemPosition
 * returns POSITION_NONE, so every notifyDataSetChanged makes the pager instantiate each page
 * again. After updateTabs, instantiateItem replaces, once per position, the fragment the base
 * class finds for that position with the one from the new list, reusing its tag; later calls go
 * straight to the base class.
 */
package com.dramevik.bbs.news.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.dramevik.bbs.news.entity.NewsTabItem;

import java.util.List;

/***
 * Tab页面
 */
public class NewsTabPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fragmentManager;
    private List<Fragment> fragments;
    private List<NewsTabItem> tabItems;

    /**
     * Holds one flag per position of the latest fragment list. True means that page still shows an
     * old fragment and is swapped on its next instantiateItem.
     */
    private boolean[] reusedFlags;

    public NewsTabPagerAdapter(FragmentManager fm,
                               List<Fragment> fragments,
                               List<NewsTabItem> tabItems) {
        super(fm);
        this.fragmentManager=fm;
        this.fragments = fragments;
        this.tabItems = tabItems;
    }

    public void updateTabs(List<Fragment> fragments,
                           List<NewsTabItem> tabItems) {
        // Flags are set only when a list was already present. fragments and tabItems must have the
        // same size, because getCount reads tabItems while getItem and the flags follow fragments.
        if (this.fragments != null) {
            reusedFlags = new boolean[fragments.size()];
            for (int i = 0; i < fragments.size(); i++) {
                reusedFlags[i] = true;
            }
        }
        this.fragments = fragments;
        this.tabItems = tabItems;
        notifyDataSetChanged();
    }


    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.tabItems.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return this.tabItems.get(position).getTabName();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        //不销毁页面，保留已创建的Fragment
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object obj;
        // Takes the base path when no swap is pending for this position. The base class looks up
        // an existing fragment by its tag, or adds the one from getItem.
        if (reusedFlags == null || !reusedFlags[position]) {
            obj = super.instantiateItem(container, position);
        } else {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            String tag = fragment.getTag();
            FragmentTransaction ft = fragmentManager.beginTransaction();

            // The old fragment is removed and the new one added under the same tag, so the base
            // class's tag lookup finds the new fragment next time. commitAllowingStateLoss lets
            // this run even after state has been saved, in which case the change is not kept in
            // that saved state.
            ft.remove(fragment);
            fragment = fragments.get(position);
            ft.add(container.getId(), fragment, tag);
            ft.attach(fragment);
            ft.commitAllowingStateLoss();
            // Clearing the flag sends later calls for this position down the base path.
            reusedFlags[position] = false;
            obj = fragment;
            if (obj == null) {
                obj = super.instantiateItem(container, position);
            }
        }
        return obj;
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reports every page as moved, so the pager rebuilds all of them on each data change.
        return POSITION_NONE;
    }
}
