/*
 * Runs the news home screen, where a tab strip sits over a ViewPager whose pages are built from a
 * list of tabs. initViews shows a loading view, creates the NewsTabLoader, shows any cached tab
 * list at once and then asks for a fresh list when the network is up. The answer comes back
 * through onResult, which either rebuilds the pages or falls back to a default error view. The
 * fragments and tabItems lists stay index-aligned and are shared by the pager adapter, the
 * page-change and app-bar listeners and the tab handlers. Those handlers use currentPosition,
 * lastPosition and focusPosition to send entry statistics, turn pull-to-refresh on or off and
 * start or stop focus-image switching.
 */
package com.dramevik.bbs.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.util.EventDispatcher;
import com.common.util.StatisticsReporter;
import com.common.helper.ImageLoadUtil;
import com.common.ui.BaseFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.DateUtils2;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.entity.ADEntity;
import com.dramevik.bbs.news.adapter.NewsTabPagerAdapter;
import com.dramevik.bbs.news.feed.NewsTabLoader;
import com.dramevik.bbs.news.feed.RequestHelper;
import com.dramevik.bbs.news.entity.NewsTab;
import com.dramevik.bbs.news.entity.NewsTabItem;
import com.dramevik.bbs.search.activity.SearchMainActivity;
import com.dramevik.bbs.utils.AdRouter;
import com.dramevik.bbs.utils.ChannelUtils;
import com.dramevik.bbs.utils.ClickThrottle;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.BrandDisplayUtil;
import com.dramevik.bbs.analytics.AdManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewsHomeFragment extends BaseFragment {

    private final static String TAG = NewsHomeFragment.class.getName();

    @BindView(R.id.layout_appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.news_container_layout)
    CoordinatorLayout newsContainerLayout;
    @BindView(R.id.stl_top_navigation)
    SlidingTabLayout tabLayout;
    @BindView(R.id.vp_news_home)
    ViewPager vp;
    @BindView(R.id.ll_home_search)
    LinearLayout llSearch;
    @BindView(R.id.layout_loading)
    LinearLayout loadingLayout;
    @BindView(R.id.layout_global_default)
    LinearLayout defaultLayout;
    @BindView(R.id.iv_news_menu)
    ImageView iv_news_menu;

    @BindView(R.id.tv_global_default)
    TextView defaultTv;
    @BindView(R.id.iv_global_default)
    ImageView defaultIv;
    @BindView(R.id.iv_global_default_button)
    ImageView defaultBtnIv;

    /**
     * Created on the first setupPager call and reused after that; a non-null value means the
     * one-time pager wiring has already run.
     */
    private NewsTabPagerAdapter pagerAdapter;
    private NewsTabLoader presenter;
    private NewsTab newsTab;
    private List<NewsTabItem> tabItems;
    /**
     * One page for each remaining entry of tabItems, in the same order. buildTabFragments clears
     * and refills this same list object, so the adapter and listeners always read the current
     * pages.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Index of the page selected before the current one. onPageSelected passes it to
     * onTabDeselected and then overwrites it with the new index.
     */
    private int lastPosition = 0;
    /**
     * Changed only in onPageSelected. The app-bar offset listener uses it to pick which page's
     * refresh layout to turn on or off.
     */
    private int currentPosition = 0;
    /**
     * onTabSelected sets it only for a type-1 tab whose id is "1". Until then it stays 0, so the
     * first page is treated as the focus-image page.
     */
    private int focusPosition = 0; //推荐tab的位置，用于焦点图切换
    /**
     * Mirrors the last onHiddenChanged value. The refresh event in handleEvent and the reselect
     * step in onResume are skipped while it is true.
     */
    private boolean hidden = false;
    /**
     * Set in onPause and cleared in onResume, so onResume reselects the current tab only when
     * coming back from a pause, not on the first resume.
     */
    private boolean paused = false;

    public NewsHomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        Logger2.error("NewsDebug","NewsHomeFragment****setContentView");
        // Inflated with no parent. ButterKnife then fills the @BindView fields from this view, so
        // those fields are usable only after this method has run.
        View view = inflater.inflate(R.layout.fragment_news_home, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initViews(View view) {
        Logger2.error("NewsDebug","NewsHomeFragment****initView");
        // The loading view stays up until setupPager builds the pager for the first time or
        // showLocalCache finds nothing to show.
        loadingLayout.setVisibility(View.VISIBLE);
        // The presenter must exist before loadTabs, because loadTabs reads its cache and loadData
        // calls requestTab on it.
        presenter = new NewsTabLoader(this);
        loadTabs();
        bindListeners();
    }

    private void bindListeners() {
        // Both views share one listener, which branches on the clicked view's id.
        llSearch.setOnClickListener(clickListener);
        defaultBtnIv.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Retry button of the default view: it swaps the error view for the loading view
                // and runs the same network-or-cache path as startup, but without reading the
                // cache again.
                case R.id.iv_global_default_button:
                    Logger2.info("NewsDebug","NewsHomeFragment*****tab点击重新加载");
                    loadingLayout.setVisibility(View.VISIBLE);
                    defaultLayout.setVisibility(View.GONE);
                    loadData();
                    break;
                case R.id.ll_home_search:
                    // Search opens only when isClickBlocked returns false, and three analytics
                    // calls are made before the activity starts.
                    if (!DeviceUtils.isClickBlocked(getHostContext())) {
                        StatTracker.sendAppStat(getHostContext(), "资讯 搜索 点击","sea_click","1");
                        AnalyticsTracker.trackAction(getHostContext(), "点击搜索图标", "屏幕右上角");
                        StatisticsReporter.queueEvent("CHE_00000025", "新闻-搜索", "");
                        startActivity(new Intent(getHostContext(), SearchMainActivity.class));
                    }
                    break;
            }

        }
    };

    /**
     * On the first call it creates the adapter and does all one-time wiring. Later calls only hand
     * the new lists to the adapter and refresh the tab strip, so listeners are never added twice.
     * Example: cached tabs build the adapter at startup, then the network result arrives and takes
     * the update branch.
     */
    private void setupPager(){
        if(pagerAdapter!=null){
            Logger2.info("NewsDebug","*******newsPageViewIndexAdapter不为空");
            pagerAdapter.updateTabs(fragments,tabItems);
            tabLayout.notifyDataSetChanged();
        }else{
            Logger2.info("NewsDebug","*******newsPageViewIndexAdapter为空");
            pagerAdapter = new NewsTabPagerAdapter(getChildFragmentManager(), fragments, tabItems);
            vp.setAdapter(pagerAdapter);
            loadingLayout.setVisibility(View.GONE);
            // The offscreen limit equals the page count, so all pages stay alive once created;
            // with 6 tabs the limit is 6. It is set only here.
            vp.setOffscreenPageLimit(fragments.size());
            tabLayout.setViewPager(vp);
            vp.setCurrentItem(0);
            setupListeners();
            prefetchCommentKeys();
            initStatistics();
            // The page-change listener is registered after setCurrentItem(0), so the first page's
            // selection is reported by this direct call.
            onTabSelected(0);
        }

    }

    /**
     * With a network connection the answer arrives later in onResult. Offline, showLocalCache acts
     * only when no cached tab exists, so pages already built from the cache stay on screen.
     */
    private void loadData(){
        if(UserHelper.isNetworkAvailable(getHostActivity())){
            presenter.requestTab();
            Logger2.info("NewsDebug","*******NewsHomeFragment*****获取网络数据");
        }else{
           showLocalCache();
        }

    }

    private void showLocalCache() {
        // Runs only when there is nothing to display. It hides the loading view and picks a
        // default view: variant 2 when the network is up (the request itself failed) and variant 0
        // when offline.
        if(newsTab==null){
            Logger2.info("NewsDebug","*******NewsHomeFragment*****数据库无数据，展示默认页");
            loadingLayout.setVisibility(View.GONE);
            if(UserHelper.isNetworkAvailable(getHostActivity())){
                Logger2.info("NewsDebug","*******NewsHomeFragment*****数据库无数据，展示列表错误");
                BrandDisplayUtil.showDefaultView(defaultLayout, defaultIv, defaultTv, defaultBtnIv, BrandDisplayUtil.getDefaultImage(2),
                        BrandDisplayUtil.getDefaultText(2), BrandDisplayUtil.getDefaultButton(2), 0, 0, 0);
            }else{
                Logger2.info("NewsDebug","*******NewsHomeFragment*****数据库无数据，展示无网络");
                BrandDisplayUtil.showDefaultView(defaultLayout, defaultIv, defaultTv, defaultBtnIv, BrandDisplayUtil.getDefaultImage(0),
                        BrandDisplayUtil.getDefaultText(0), BrandDisplayUtil.getDefaultButton(0), 0, 0, 0);
            }
        }
    }

    private void loadTabs() {
        // The cache is read first, so cached tabs appear before the network answer. loadData
        // always runs afterwards, and a successful answer rebuilds the pages through the update
        // branch of setupPager.
        newsTab = presenter.getCachedTab();
        if (newsTab != null) {
            Logger2.info("NewsDebug","*******NewsHomeFragment*****数据库有数据，展示数据");
            tabItems = newsTab.getNewsTabItemList();
            buildTabFragments();
        }
        loadData();
    }

    private void initStatistics() {
        // Runs only once, during the first pager setup, and starts an ad request through
        // AdManager.
        AdManager.getInstance().requestAds(getActivity());
    }

    private void prefetchCommentKeys() {
        // Three key fetches with arguments "3", "6" and "7" against the same endpoint. They run
        // once, when the pager is first built.
        RequestHelper.fetchCommentKey("https://api.newsportal.example/comment/getkey.aspx", "3");
        RequestHelper.fetchCommentKey("https://api.newsportal.example/comment/getkey.aspx", "6");
        RequestHelper.fetchCommentKey("https://api.newsportal.example/comment/getkey.aspx", "7");
    }

    /**
     * Maps each page type to a fragment: 1 to NewsFragment, 3 to ShoppingGuideFragment, 4 to
     * AudioFragment, 5 to NewsChannelFragment and 7 to LiveListFragment. Any other type is removed
     * from tabItems through the iterator, which keeps both lists the same length. Example: types
     * [1, 2, 5] become fragments [NewsFragment, NewsChannelFragment] and two tab items.
     */
    private void buildTabFragments() {
        fragments.clear();

        for (Iterator<NewsTabItem> iterator = tabItems.iterator(); iterator.hasNext();) {
            // A new Bundle is made for each item. Types 3 and 4 get no arguments at all.
            Bundle bundle = new Bundle();
            NewsTabItem item = iterator.next();
            Logger2.info("NewsDebug","*******初始化："+item.getTabName());
            if (item.getPageType() == 1) {
                NewsFragment fragment = new NewsFragment();
                bundle.putString("tabId", item.getTabId());
                bundle.putString("tabName", item.getTabName());
                bundle.putString("tabLink", item.getTabLink());
                // getParams must return a Serializable object, or this cast throws
                // ClassCastException.
                bundle.putSerializable("params", (Serializable) item.getParams());
                fragment.setArguments(bundle);

                fragments.add(fragment);
            } else if (item.getPageType() == 3) {
                ShoppingGuideFragment fragment = new ShoppingGuideFragment();
                fragments.add(fragment);
            } else if (item.getPageType() == 4) {
                AudioFragment fragment = new AudioFragment();
                fragments.add(fragment);
            } else if (item.getPageType() == 5) {
                NewsChannelFragment fragment = new NewsChannelFragment();
                // Channel pages read their tab id and name under different keys from the news and
                // live pages.
                bundle.putString("channel_type", item.getTabId());
                bundle.putString("channel_name", item.getTabName());
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else if (item.getPageType() == 7) {   //直播
                LiveListFragment fragment = new LiveListFragment();
                bundle.putString("tabId", item.getTabId());
                bundle.putString("tabName", item.getTabName());
                bundle.putString("tabLink", item.getTabLink());
                bundle.putSerializable("params", (Serializable) item.getParams());
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }else {
                iterator.remove();
            }
        }
        // The pager is set up only after the list is final, so the adapter never sees an item that
        // is about to be removed.
        setupPager();
    }

    private void setupListeners() {
        //ViewPager滑动切换Tab事件
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The new page is handled before the old one is deselected. Example: a swipe from
                // 0 to 2 sets currentPosition to 2, calls onTabSelected(2), then
                // onTabDeselected(0), then sets lastPosition to 2.
                currentPosition = position;
                onTabSelected(position);
                onTabDeselected(lastPosition);    //对上一个tab操作
                lastPosition = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //AppBar完全展开时才允许下拉刷新
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 turns on the current page's refresh layout; any other offset
                // turns it off and also calls setDispathFocus(false). Each page class exposes its
                // refresh layout under its own field name. The null checks skip pages whose views
                // are not created yet, and other page types are left unchanged.
                if (fragments != null && fragments.size() > 0) {
                    if (verticalOffset == 0) {  //展开
                        if (fragments.get(currentPosition) instanceof NewsFragment) {
                            if (((NewsFragment) fragments.get(currentPosition)).newsRefreshLayout != null){
                                ((NewsFragment) fragments.get(currentPosition)).newsRefreshLayout.setEnabled(true);
                            }
                        } else if (fragments.get(currentPosition) instanceof NewsChannelFragment) {
                            if (((NewsChannelFragment) fragments.get(currentPosition)).rl_news_channel != null){
                                ((NewsChannelFragment) fragments.get(currentPosition)).rl_news_channel.setEnabled(true);
                            }
                        } else if (fragments.get(currentPosition) instanceof ShoppingGuideFragment) {
                            if (((ShoppingGuideFragment) fragments.get(currentPosition)).rlNewsChannel != null){
                                ((ShoppingGuideFragment) fragments.get(currentPosition)).rlNewsChannel.setEnabled(true);
                            }
                        }else if (fragments.get(currentPosition) instanceof AudioFragment) {
                            if (((AudioFragment) fragments.get(currentPosition)).rlNewsChannel != null){
                                ((AudioFragment) fragments.get(currentPosition)).rlNewsChannel.setEnabled(true);
                            }
                        }else if(fragments.get(currentPosition) instanceof LiveListFragment){
                            if(((LiveListFragment)fragments.get(currentPosition)).newsRefreshLayout != null){
                                ((LiveListFragment)fragments.get(currentPosition)).newsRefreshLayout.setEnabled(true);
                            }
                        }
                    } else {    //移动
                        // Turning refresh off during any collapse keeps a pull gesture from
                        // starting while the app bar is only partly open.
                        if (fragments.get(currentPosition) instanceof NewsFragment) {
                            if (((NewsFragment) fragments.get(currentPosition)).newsRefreshLayout != null){
                                ((NewsFragment) fragments.get(currentPosition)).newsRefreshLayout.setEnabled(false);
                                ((NewsFragment) fragments.get(currentPosition)).newsRefreshLayout.setDispathFocus(false);

                            }
                        } else if (fragments.get(currentPosition) instanceof NewsChannelFragment) {
                            if (((NewsChannelFragment) fragments.get(currentPosition)).rl_news_channel != null){
                                ((NewsChannelFragment) fragments.get(currentPosition)).rl_news_channel.setEnabled(false);
                                ((NewsChannelFragment) fragments.get(currentPosition)).rl_news_channel.setDispathFocus(false);

                            }
                        } else if (fragments.get(currentPosition) instanceof ShoppingGuideFragment) {
                            if (((ShoppingGuideFragment) fragments.get(currentPosition)).rlNewsChannel != null){
                                ((ShoppingGuideFragment) fragments.get(currentPosition)).rlNewsChannel.setEnabled(false);
                                ((ShoppingGuideFragment) fragments.get(currentPosition)).rlNewsChannel.setDispathFocus(false);
                            }

                        }else if (fragments.get(currentPosition) instanceof AudioFragment) {
                            if (((AudioFragment) fragments.get(currentPosition)).rlNewsChannel != null){
                                ((AudioFragment) fragments.get(currentPosition)).rlNewsChannel.setEnabled(false);
                                ((AudioFragment) fragments.get(currentPosition)).rlNewsChannel.setDispathFocus(false);
                            }

                        }else if(fragments.get(currentPosition) instanceof LiveListFragment){
                            if(((LiveListFragment)fragments.get(currentPosition)).newsRefreshLayout!=null){
                                ((LiveListFragment)fragments.get(currentPosition)).newsRefreshLayout.setEnabled(false);
                                ((LiveListFragment)fragments.get(currentPosition)).newsRefreshLayout.setDispathFocus(false);
                            }
                        }
                    }
                }

            }
        });
    }

    @Override
    public void handleEvent(int event, Object... objects) {

        switch (event) {
            // Refreshes the visible page, but not while the fragment is hidden or before the pager
            // is bound.
            case 12370:
                if (!hidden && vp != null) {
                    refreshCurrentPage(vp.getCurrentItem());
                }
                break;
            case 12373:
                // The first argument must be an ADEntity or the cast throws. A null entity hides
                // the floating image, and an empty argument array changes nothing.
                if (objects != null && objects.length > 0) {
                    final ADEntity ad = (ADEntity) objects[0];
                    if (ad != null) {
                        iv_news_menu.setVisibility(View.VISIBLE);
                        Logger2.error("NewsDebug", "首页悬浮广告："+ad.getAdImageUrl());

                        ImageLoadUtil.displayImage(ad.getAdImageUrl(),iv_news_menu);

                        // Exposure is reported each time the event brings an ad. The click
                        // listener is replaced each time, so it always holds the latest ad.
                        AdManager.getInstance().reportExposure(ad, "首页悬浮广告");
                        iv_news_menu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AdManager.getInstance().reportClick(ad, "首页悬浮广告");
                                AdRouter.handleAdClick(getActivity(), ad, "newsHomeSuspend");
                            }
                        });
                    } else {
                        iv_news_menu.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts event 12295 on every resume while the preference check returns true.
        if (PreferenceUtils.isBirthday(getHostContext())) {
            EventDispatcher.post(12295);
        }
        if (paused) {
            // Reselecting sends the entry statistics again and restarts focus switching for the
            // visible tab after a pause.
            if (vp != null && !hidden) {
                onTabSelected(vp.getCurrentItem());
            }
            paused = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * 刷新当前页
     *
     * @param position
     */
    private void refreshCurrentPage(final int position) {
        // The app bar expands with animation first, which through the offset listener turns
        // refresh back on at offset 0. The page's refresh flag is then set 50 ms later on the app
        // bar's message queue. Here position is the pager's current item.
        if(mAppBarLayout!=null){
            mAppBarLayout.setExpanded(true, true);
            mAppBarLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each page type has its own refresh setter. The flag is set only when the
                    // page's refresh view exists, meaning its view has been created.
                    if (fragments != null && fragments.size() > 0) {
                        if (fragments.get(position) instanceof NewsFragment) {
                            if (((NewsFragment) fragments.get(position)).newsRefreshLayout != null){
                                ((NewsFragment) fragments.get(position)).setRefreshByClick(true);
                            }
                        } else if (fragments.get(position) instanceof NewsChannelFragment) {
                            if (((NewsChannelFragment) fragments.get(position)).rl_news_channel!= null) {
                                ((NewsChannelFragment) fragments.get(position)).setClickRefresh(true);
                            }
                        } else if (fragments.get(position) instanceof ShoppingGuideFragment) {
                            if (((ShoppingGuideFragment) fragments.get(position)).rlNewsChannel != null){
                                ((ShoppingGuideFragment) fragments.get(position)).setManualRefresh(true);
                            }

                        }else if (fragments.get(position) instanceof AudioFragment) {
                            if (((AudioFragment) fragments.get(position)).rlNewsChannel != null){
                                ((AudioFragment) fragments.get(position)).setClickRefresh(true);
                            }

                        }else if(fragments.get(position) instanceof LiveListFragment){
                            if(((LiveListFragment)fragments.get(position)).newsRefreshLayout!=null){
                                ((LiveListFragment)fragments.get(position)).setClickRefresh(true);
                            }
                        }
                    }
                }
            }, 50);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // On hide, the current page is deselected only once the pager has child views. On show, it
        // is selected again, which sends its entry statistics once more.
        if (hidden && vp != null && vp.getChildCount() > 0) {
            onTabDeselected(vp.getCurrentItem());
        }
        if (!hidden && vp != null) {
            onTabSelected(vp.getCurrentItem());
        }

        Logger2.info("testDev", " 资讯home onHiddenChanged hidden " + hidden);

        // Runs after the select or deselect step above. Hiding stops focus-image switching on the
        // focus page, and showing calls enableFocusSwitch on it whenever it is a NewsFragment.
        if (this.hidden && fragments.size()>0) {
            if (fragments.get(focusPosition) instanceof NewsFragment) {
                Logger2.info("NewsDebug", " 资讯home 焦点图停止切换");
                ((NewsFragment) fragments.get(focusPosition)).disableFocusSwitch();
            }
        } else {
            if (fragments.size() > 0 && fragments.get(focusPosition) instanceof NewsFragment) {
                Logger2.info("NewsDebug", " 资讯home 焦点图停止切换");
                ((NewsFragment) fragments.get(focusPosition)).enableFocusSwitch();
            }
        }
    }

    private void onTabSelected(int position) {
        if (fragments != null && fragments.size() > 0) {
            // Every branch sends the same three entry statistics. A type-1 tab with id "1" also
            // records focusPosition, calls ensureLocationPermission, and sends a screen event with
            // channel and device info. A null tab id on a type-1 tab throws here.
            if (tabItems.get(position).getPageType() == 1) {
                if (tabItems.get(position).getTabId().equals("1")) {
                    focusPosition = position;
                    ensureLocationPermission();
                    StatTracker.sendAppStatTwoParams(getHostContext(), "进入资讯-" + tabItems.get(position).getTabName() + "页面", "enter", "1", tabItems.get(position).getStatisId());
                    AnalyticsTracker.trackScreenDimensions(getHostContext(), "首页-" + tabItems.get(position).getTabName(), 5, ChannelUtils.getChannel(), 7, DeviceUtils.getDeviceInfo(getHostContext()));
                } else {
                    StatTracker.sendAppStatTwoParams(getHostContext(), "进入资讯-" + tabItems.get(position).getTabName() + "页面", "enter", "1", tabItems.get(position).getStatisId());
                    AnalyticsTracker.trackScreen(getHostContext(), "首页-" + tabItems.get(position).getTabName());
                }
                StatisticsReporter.queueEvent("CHE_00000060", "首页-顶部导航", tabItems.get(position).getTabName());
            } else if (tabItems.get(position).getPageType() == 2) {
                StatTracker.sendAppStatTwoParams(getHostContext(), "进入资讯-" + tabItems.get(position).getTabName() + "页面", "enter", "1", tabItems.get(position).getStatisId());
                AnalyticsTracker.trackScreen(getHostContext(), "首页-" + tabItems.get(position).getTabName());
                StatisticsReporter.queueEvent("CHE_00000060", "首页-顶部导航", tabItems.get(position).getTabName());
            } else {
                StatTracker.sendAppStatTwoParams(getHostContext(), "进入资讯-" + tabItems.get(position).getTabName() + "页面", "enter", "1", tabItems.get(position).getStatisId());
                AnalyticsTracker.trackScreen(getHostContext(), "首页-" + tabItems.get(position).getTabName());
                StatisticsReporter.queueEvent("CHE_00000060", "首页-顶部导航", tabItems.get(position).getTabName());
            }

            // Focus switching runs only while the focus page is selected. Example: with the focus
            // tab at 0, selecting 3 leaves focusPosition at 0 and calls disableFocusSwitch on page
            // 0.
            if (focusPosition == position) { //第一个推荐tab
                Logger2.info("testDev", " 资讯home 焦点图开始切换 ");
                if (fragments.get(focusPosition) instanceof NewsFragment) {
                    ((NewsFragment) fragments.get(focusPosition)).enableFocusSwitch();
                }
            } else {
                Logger2.info("testDev", " 资讯home 焦点图停止切换 ");
                if (fragments.get(focusPosition) instanceof NewsFragment) {
                    ((NewsFragment) fragments.get(focusPosition)).disableFocusSwitch();
                }
            }
        }

    }

    private void ensureLocationPermission() {
        // Shows the home ad through AdManager only when the preference says it has not yet been
        // shown for "news" on the current date.
        if (!PreferenceUtils.isHomeAdIsShow(getHostContext(), "news", DateUtils2.getCurrentDate())) {
            AdManager.getInstance().showHomeAd(getHostContext());
        }
    }

    private void onTabDeselected(int position) {
        Logger2.info("NewsDebug", "  切换前一个位置 ：  " + position);
        // When the user leaves a shopping-guide or channel page, its ads are reloaded, but only
        // when ClickThrottle.checkInterval allows it.
        if (fragments != null && fragments.size() > 0) {
            if (fragments.get(position) instanceof ShoppingGuideFragment) {
                if (ClickThrottle.checkInterval()) {
                    ((ShoppingGuideFragment) fragments.get(position)).refreshAds();
                }
            }
            if (fragments.get(position) instanceof NewsChannelFragment) {
                if (ClickThrottle.checkInterval()) {
                    ((NewsChannelFragment) fragments.get(position)).refreshAds();
                }
            }
        }

    }

    @Override
    public void onResult(int event, ApiResponse result) {
        switch (event) {
            // Code 0 carries a NewsTab in data and rebuilds the pages; code 1 falls back to
            // showLocalCache. Any other code does nothing, so the loading view stays up if nothing
            // was cached.
            case 4097:
                if(result.code==0){
                    newsTab = (NewsTab) result.data;
                    tabItems = newsTab.getNewsTabItemList();
                    buildTabFragments();
                }else if(1==result.code){
                    showLocalCache();
                }
                break;
        }
    }

}
