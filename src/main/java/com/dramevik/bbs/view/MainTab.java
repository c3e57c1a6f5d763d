/*
 * Lists the home screen's bottom tabs. Each one pairs a title string, an icon drawable and the
 * fragment class shown for that tab. Other code reads tabs by position, so the declaration order
 * is also their index, and reordering the constants changes which index each tab gets.
 */
package com.dramevik.bbs.view;

import com.dramevik.bbs.R;
import com.dramevik.bbs.news.fragment.NewsHomeFragment;
import com.dramevik.bbs.personalcenter.fragment.MineInfoFragment;
import com.dramevik.bbs.product.carselect.ProductCarFragment;
import com.dramevik.bbs.tribune.fragment.TribuneHomeFragment;
import com.dramevik.bbs.truckfriends.circlelist.CircleHomeFragment;

/**
 * 首页底部导航，按声明顺序排列（MainActivity 按下标处理角标、气泡和重复点击）
 */
public enum MainTab {

    NEWS(R.string.main_tab_news, R.drawable.main_tab_news, NewsHomeFragment.class),
    FORUM(R.string.main_tab_forum, R.drawable.main_tab_forum, TribuneHomeFragment.class),
    CIRCLE(R.string.main_tab_circle, R.drawable.main_tab_circle, CircleHomeFragment.class),
    EXPLORE(R.string.main_tab_explore, R.drawable.main_tab_explore, ProductCarFragment.class),
    ME(R.string.main_tab_me, R.drawable.main_tab_me, MineInfoFragment.class);

    /**
     * The title text ID, the icon ID and the fragment class are fixed for each constant when it is
     * declared.
     */
    private final int resName;
    private final int resIcon;
    private final Class<?> clz;

    MainTab(int resName, int resIcon, Class<?> clz) {
        this.resName = resName;
        this.resIcon = resIcon;
        this.clz = clz;
    }

    public int getResName() {
        return resName;
    }

    public int getResIcon() {
        return resIcon;
    }

    public Class<?> getClz() {
        return clz;
    }
}
