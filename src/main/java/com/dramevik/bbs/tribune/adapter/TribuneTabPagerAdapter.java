/*
 * Tabbed ViewPager adapter over a list of fragments and their titles; refreshData can swap the
 * whole fragment set. refreshData marks every new position as dirty and notifies the pager.
 * getItemPosition answers POSITION_NONE, so the pager instantiates every page again.
 * instantiateItem, for a dirty position, removes the fragment FragmentPagerAdapter has under that
 * position's tag and adds the new list's fragment under the same tag in one transaction, then
 * clears the flag. destroyItem does nothing, so pages the pager drops stay attached.
 */
package com.dramevik.bbs.tribune.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.velvavo.lib.utils.Logger2;

import java.util.List;

/**
 *
 * <b>类描述</b>  FragmentPagerAdapter
 *
 */
public class TribuneTabPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;

    /**
     * Kept so instantiateItem can run its own transactions for swapped pages.
     */
    private FragmentManager fragmentManager;
    /**
     * One flag per position of the latest fragment list; null until the first refreshData, so
     * until then every page takes the base path.
     */
    private boolean[] refreshFlags;

    public TribuneTabPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, String[] titles) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * 需要刷新的数据
     * @param fragmentList  fragment
     * @param titles        fragment标题
     */
    public void refreshData(List<Fragment> fragmentList, String[] titles) {
        Logger2.info("Mira", "*******设置刷新数据并刷新");

        // The check is on the current list, not the new one; the flags are sized by the new list.
        if (fragments != null) {
            refreshFlags = new boolean[fragmentList.size()];
            for (int i=0; i<fragmentList.size(); ++i) {
                refreshFlags[i] = true;
            }
        }

        this.fragments = fragmentList;
        this.titles = titles;

        this.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from titles, so titles and fragments must have the same length and
        // order.
        return titles.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * The base version would detach the fragment; with an empty body the page's fragment stays
     * attached and in the FragmentManager.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object object = null;
        // The base call returns the fragment already held under this position's tag, or adds
        // getItem's fragment if there is none.
        if (refreshFlags != null && refreshFlags[position]) {
            // 获取要切换的fragment
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // When the held fragment is already the new one, there is nothing to swap and only the
            // flag is cleared.
            if (fragment == fragments.get(position)) {
                refreshFlags[position] = false;
                return fragment;
            }

            // 获取原fragment的标签
            String tag = fragment.getTag();

            // 创建一个fragment事务
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // 将原来的fragment删除
            fragmentTransaction.remove(fragment);

            // 从获取的fragments的集合中取出要切换的fragment对象
            fragment = fragments.get(position);

            // 添加fragment，第一个参数是Fragment容器的id，第二个参数是要添加的fragment，第三个参数是标签
            fragmentTransaction.add(container.getId(), fragment, tag);

            // 附加fragment
            fragmentTransaction.attach(fragment);

            // 提交事务
            fragmentTransaction.commitAllowingStateLoss();

            // Clearing the flag sends later calls for this position down the base path. That path
            // finds the new fragment by the reused tag.
            refreshFlags[position] = false;

            // 返回切换后新的fragment实例
            object = fragment;
        }
        // Clean positions take the base behaviour: reuse by tag or add getItem's fragment.
        return (object == null ? super.instantiateItem(container, position) : object);
    }

    /**
     * POSITION_NONE for every object makes each notifyDataSetChanged rebuild all pages, which lets
     * refreshData's swaps show.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // 将每个Fragment的位置设置为POSITION_NONE，这样不会被缓存
        // 保证每次都能刷新页面
        return POSITION_NONE;
    }
}
