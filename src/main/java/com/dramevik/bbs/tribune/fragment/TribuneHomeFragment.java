/*
 * Shows the forum home screen: a tab strip over a ViewPager whose pages are built from a
 * TribuneTabBean, plus a message entry with an unread dot and a post button. initViews shows the
 * loading layout and asks TabRepository for cached tabs; a cache hit builds the pages at once, and
 * refreshData then requests fresh tabs whenever the network is up. onResult3 handles the tag-4097
 * response by rebuilding the pages and then calls showDefaultState. buildFragments and setupPager
 * share the state that ties tabItems, fragments and tabTitles together by index. currentIndex
 * tracks the selected page for the app-bar listener, refresh events and statistics.
 */
package com.dramevik.bbs.tribune.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.common.ui.BaseFragment;
import com.common.util.EventDispatcher;
import com.common.util.StatisticsReporter;
import com.flyco.tablayout.SlidingTabLayout;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.personalcenter.activity.BindWeixinActivity;
import com.dramevik.bbs.tribune.adapter.TribuneTabPagerAdapter;
import com.dramevik.bbs.tribune.activity.TribunePostEntryActivity;
import com.dramevik.bbs.tribune.bean.TribuneTabBean;
import com.dramevik.bbs.tribune.bean.TribuneTabItemBean;
import com.dramevik.bbs.tribune.callback.DataCallback;
import com.dramevik.bbs.tribune.data.TabRepository;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.news.fragment.WebViewFragment;
import com.dramevik.bbs.utils.AdRouter;
import com.dramevik.bbs.utils.BrandDisplayUtil;
import com.dramevik.bbs.utils.LogoutHelper;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.utils.WeixinBindChecker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 论坛首页布局
 */

public class TribuneHomeFragment extends BaseFragment {

    /**
     * The views in this block are bound by ButterKnife in createContentView and stay null until
     * that bind has run.
     */
    @BindView(R.id.stl_top_navigation)
    SlidingTabLayout forumTabStrip;
    @BindView(R.id.layout_forum_app_bar)
    AppBarLayout forumAppBarLayout;
    @BindView(R.id.view_pager_forum)
    ViewPager forumViewPager;
    @BindView(R.id.layout_forum_msg)
    RelativeLayout forumMsgLayout;
    @BindView(R.id.iv_forum_post)
    ImageView forumPostIv;
    @BindView(R.id.tv_forum_msg_tip)
    TextView forumMsgTipTv;
    @BindView(R.id.layout_loading)
    LinearLayout loadingLayout;
    @BindView(R.id.layout_global_default)
    LinearLayout defaultLayout;
    @BindView(R.id.iv_global_default)
    ImageView defaultIv;
    @BindView(R.id.tv_global_default)
    TextView defaultTv;
    @BindView(R.id.iv_global_default_button)
    ImageView defaultBtnIv;
    /**
     * Created in initViews with this fragment. It supplies cached tabs through a DataCallback and
     * starts the network tab request.
     */
    private TabRepository presenter;
    private TribuneTabPagerAdapter pagerAdapter;

    /**
     * Latest tab data, replaced by the cache callback or by a successful network result.
     * buildFragments prunes tabItems so that each index lines up with the same index in fragments
     * and tabTitles.
     */
    private TribuneTabBean tabBean;
    private List<TribuneTabItemBean> tabItems;
    private String[] tabTitles;
    /**
     * The pages handed to the pager adapter, in tab order. The list object is reused, but each
     * build fills it with new fragment instances.
     */
    List<Fragment> fragments;

    /**
     * Icons for the post button, stepped through by iconHandler. The handler increments iconIndex
     * before loading, so it only ever loads entries 1 to 5.
     */
    private int[] tabIcons = new int[]{R.mipmap.tribune_add, R.mipmap.tribune_add_text_one, R.mipmap.tribune_add_sos_two, R.mipmap.tribune_add, R.mipmap.tribune_add_text_one, R.mipmap.tribune_add_sos_two};
    private int iconIndex = 0;
    /**
     * Index of the selected page, used to pick a fragment in the app-bar listener and in
     * onRefreshTab. It starts at 1 and is overwritten by buildFragments, setupPager and
     * onPageSelected.
     */
    private int currentIndex = 1;

    /**
     * A follow page gets setVisibleHintPending(false) only when both flags are true. That happens
     * on the network rebuild that follows a cache hit.
     */
    private boolean hasCachedTabs;
    private boolean tabsFetched;

    /**
     * hidden mirrors onHiddenChanged and starts true. paused is set in onPause and cleared in
     * onResume. Together they decide when a tab view is reported.
     */
    private boolean hidden=true;
    private boolean paused = false;

    /**
     * The first refresh event on a recommend page only sets this flag. Every later event triggers
     * a real refresh.
     */
    private boolean recommendLoaded = false;

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflated without a parent, then bound so the @BindView fields are filled before
        // initViews uses them.
        View rootView = inflater.inflate(R.layout.fragment_forum_home, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void initViews(View rootView) {
        // The repository must exist before loadTabs runs. The loading layout stays visible until
        // setupPager creates the adapter or showDefaultState hides it.
        presenter = new TabRepository(this);
        loadingLayout.setVisibility(View.VISIBLE);
        // The unread dot starts from the stored notify state and is later toggled by event 12291
        // in onEvent.
        if (PreferenceUtils.isNotifyState(getHostActivity())) {//未读消息标志
            forumMsgTipTv.setVisibility(View.VISIBLE);
        } else {
            forumMsgTipTv.setVisibility(View.GONE);
        }
        loadTabs();
        bindClickListeners();
        // Starts the post-button icon cycle one second after setup.
        iconHandler.sendEmptyMessageDelayed(1, 1000);
    }

    private void bindClickListeners() {
        forumMsgLayout.setOnClickListener(clickListener);
        forumPostIv.setOnClickListener(clickListener);
        defaultBtnIv.setOnClickListener(clickListener);
    }

    /**
     * One listener serves the message entry, the post button and the retry button, switching on
     * the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Reports the click to three statistics helpers, then opens the message screen.
                case R.id.layout_forum_msg://我的消息
                    StatisticsReporter.queueEvent("", "", "");
                    StatTracker.sendAppStatTwoParams(SampleApplicationLike.appContext,
                            "",
                            "enter", "1", "4");
                    AnalyticsTracker.trackScreen(getHostActivity(), "论坛-我的消息");
                    AnalyticsTracker.trackAction(getActivity(), "",
                            "");
                    AdRouter.openMessages(getHostActivity());
                    break;
                case R.id.iv_forum_post://发帖
                    // After the login-state check, a missing uid sends the user to login.
                    // Otherwise the stored WeChat-bound flag opens the post entry directly.
                    // Without that flag, an asynchronous check chooses between the post entry and
                    // the bind screen.
                    LogoutHelper.checkCleanLogin(getHostActivity());
                    if (UserHelper.isBlank(PreferenceUtils.getUid(getHostActivity()))) {
                        LoginNavigator.openLoginMain(getHostActivity(), "");
                    } else {
                        if (PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())) {
                            startActivity(new Intent(getHostActivity(), TribunePostEntryActivity.class));
                        } else {
                            WeixinBindChecker.checkBindWeixin(getHostActivity(), new WeixinBindChecker.BindResultCallback() {
                                @Override
                                public void onResult(boolean isBound) {
                                    if (isBound){
                                        startActivity(new Intent(getHostActivity(), TribunePostEntryActivity.class));
                                    }else{
                                        startActivity(new Intent(getHostActivity(), BindWeixinActivity.class));
                                    }
                                }
                            });
                        }
                    }
                    break;
                // Retry swaps the default page back to the loading layout and repeats the network
                // path.
                case R.id.iv_global_default_button://展示默认页时的重试按钮
                    loadingLayout.setVisibility(View.VISIBLE);
                    defaultLayout.setVisibility(View.GONE);
                    refreshData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 请求论坛的tab数据
     */
    private void loadTabs() {
        Logger2.info("Rovan", "getTribuneHomeCache");
        // A cached bean builds the pages immediately so cached tabs appear before the network
        // answers. refreshData is called whether or not the cache hit, so the cache is always
        // followed by a network attempt.
        presenter.loadCachedTab(new DataCallback<TribuneTabBean>() {
            @Override
            public void onData(TribuneTabBean bean) {
                tabBean = bean;
                if (tabBean != null) {
                    Logger2.info("Rovan", "");
                    tabItems = tabBean.getTabItemList();
                    hasCachedTabs = true;
                    buildFragments();
                } else {
                    hasCachedTabs = false;
                }
                refreshData();
            }
        });
    }

    /**
     * 获取列表数据
     */
    private void refreshData() {
        // When offline, only showDefaultState runs, and tabsFetched is cleared so follow pages
        // built later keep their pending visible hint. When online, the request result is handled
        // in onResult3.
        if (!UserHelper.isNetworkAvailable(getActivity())) {
            showDefaultState();
            tabsFetched = false;
        } else {
            presenter.requestTabs();
        }
    }

    /**
     * 无网络加载无数据时展示默认页面
     */
    private void showDefaultState() {
        // Always hides the loading layout. The default page appears only when there are no tabs at
        // all, so cached tabs stay on screen after a failed refresh.
        loadingLayout.setVisibility(View.GONE);
        if (tabBean == null || tabItems == null || tabItems.size() == 0) {
            // The index passed to BrandDisplayUtil picks the server-error variant when the network
            // is up and the no-network variant otherwise.
            if (UserHelper.isAppNetworkAvailable()) {//网络正常，服务端返回错误
                Logger2.info("Rovan", "论坛-主页列表错误");
                BrandDisplayUtil.showDefaultView(defaultLayout, defaultIv, defaultTv, defaultBtnIv, BrandDisplayUtil.getDefaultImage(2), BrandDisplayUtil.getDefaultTip(2), BrandDisplayUtil.getDefaultButton(2), 0, 0, 0);
            } else {//无网络
                Logger2.info("Rovan", "论坛-主页无网");
                BrandDisplayUtil.showDefaultView(defaultLayout, defaultIv, defaultTv, defaultBtnIv, BrandDisplayUtil.getDefaultImage(0), BrandDisplayUtil.getDefaultTip(0), BrandDisplayUtil.getDefaultButton(0), 0, 0, 0);
            }
        }
    }

    /**
     * tab和fragment的绑定
     */
    private void buildFragments() {
        // Each tab's page type selects the fragment class, and each fragment receives tabId,
        // tabName, tabLink and params in its arguments Bundle. Web pages get no tabId.
        if (fragments == null) {
            fragments = new ArrayList();
        }
        fragments.clear();

        Iterator<TribuneTabItemBean> iterator = tabItems.iterator();
        while (iterator.hasNext()) {
            Bundle bundle = new Bundle();
            TribuneTabItemBean tabItem = iterator.next();
            if ("1".equals(tabItem.getPageType())) {//默认
                bundle.putString("tabId", tabItem.getTabId());
                bundle.putString("tabName", tabItem.getTabName());
                bundle.putString("tabLink", tabItem.getTabLink());
                bundle.putSerializable("params", (Serializable) tabItem.getParams());
                TribuneFragment tribuneFragment = new TribuneFragment();
                tribuneFragment.setArguments(bundle);
                fragments.add(tribuneFragment);
            } else if ("2".equals(tabItem.getPageType())) {
                WebViewFragment webFragment = new WebViewFragment();
                bundle.putString("tabName", tabItem.getTabName());
                bundle.putString("tabLink", tabItem.getTabLink());
                bundle.putSerializable("params", (Serializable) tabItem.getParams());
                webFragment.setArguments(bundle);
                fragments.add(webFragment);
            } else if ("3".equals(tabItem.getPageType())) {//关注
                TribuneFollowFragment followFragment = new TribuneFollowFragment();
                bundle.putString("tabId", tabItem.getTabId());
                bundle.putString("tabName", tabItem.getTabName());
                bundle.putString("tabLink", tabItem.getTabLink());
                bundle.putSerializable("params", (Serializable) tabItem.getParams());
                followFragment.setArguments(bundle);
                // Only a follow page created after both a cache hit and a network fetch has its
                // pending visible hint cleared. Pages from the first cache build keep the default.
                if (hasCachedTabs && tabsFetched) {
                    followFragment.setVisibleHintPending(false);
                }
                fragments.add(followFragment);
            } else if ("4".equals(tabItem.getPageType())) {//推荐
                TribuneRecommendFragment recommendFragment = new TribuneRecommendFragment();
                bundle.putString("tabId", tabItem.getTabId());
                bundle.putString("tabName", tabItem.getTabName());
                bundle.putString("tabLink", tabItem.getTabLink());
                bundle.putSerializable("params", (Serializable) tabItem.getParams());
                recommendFragment.setArguments(bundle);
                fragments.add(recommendFragment);
                // Records the recommend page's position as the start page. For example, page types
                // [1, 4, 3] give currentIndex 1. With several recommend tabs, setupPager later
                // resets this to the first one.
                currentIndex = fragments.size() - 1;
            } else if ("5".equals(tabItem.getPageType())) {
                TribuneTenHotFragment tenHotFragment = new TribuneTenHotFragment();
                bundle.putString("tabId", tabItem.getTabId());
                bundle.putString("tabName", tabItem.getTabName());
                bundle.putString("tabLink", tabItem.getTabLink());
                bundle.putSerializable("params", (Serializable) tabItem.getParams());
                tenHotFragment.setArguments(bundle);
                fragments.add(tenHotFragment);
            } else {
                // Unknown page types are removed from tabItems itself, not just skipped. This
                // keeps tabItems, tabTitles and fragments the same length with matching indices.
                iterator.remove();
            }
        }
        // Always followed by setupPager, so titles and the adapter reflect the list just built.
        setupPager();
    }

    private void setupPager() {
        // Titles are taken from the pruned tabItems, so tabTitles[i] names fragments.get(i).
        if (tabItems != null && tabItems.size() > 0) {
            tabTitles = new String[tabItems.size()];
            for (int i = 0; i < tabItems.size(); i++) {
                tabTitles[i] = tabItems.get(i).getTabName();
            }
        }
        // Picks the first recommend page. If there is none, currentIndex keeps its earlier value,
        // which is 1 on the first build.
        if (fragments != null && fragments.size() > 0) {
            for (int j = 0; j < fragments.size(); j++) {
                if (fragments.get(j) instanceof TribuneRecommendFragment) {
                    currentIndex = j;
                    break;
                }
            }
        }

        // Once an adapter is attached, later builds only swap its data and refresh the strip. The
        // current item is not reset here.
        if (pagerAdapter != null && forumViewPager.getAdapter() == pagerAdapter) {
            Logger2.info("Rovan", "*******tribunePagerAdapter不为空");
            pagerAdapter.refreshData(fragments, tabTitles);
            forumTabStrip.notifyDataSetChanged();
        } else {
            Logger2.info("Rovan", "*******newsPageViewIndexAdapter为空");
            // First build only: the offscreen limit equals the page count, so every page is kept
            // alive. The scroll listeners are attached here, so they are added once per adapter
            // creation.
            pagerAdapter = new TribuneTabPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
            forumViewPager.setAdapter(pagerAdapter);
            forumViewPager.setOffscreenPageLimit(fragments.size());
            forumTabStrip.setViewPager(forumViewPager);
            forumViewPager.setCurrentItem(currentIndex);
            // ViewPager clamps the requested item to the page range. Reading it back keeps
            // currentIndex valid; for example, a request for 1 with a single page leaves both at
            // 0.
            currentIndex = forumViewPager.getCurrentItem();
            loadingLayout.setVisibility(View.GONE);
            bindScrollListeners();
        }

        // The home-enter statistic is sent on every pager setup. Screen and page-view tracking are
        // skipped while the fragment is paused.
        StatTracker.sendHomeStat(SampleApplicationLike.appContext, "",
                "enter", "2", "", "1");

        if (!paused) {
            AnalyticsTracker.trackScreen(getHostActivity(), "");
            StatisticsReporter.queuePageView("", "", "");
        }
    }

    private void bindScrollListeners() {
        // Pull-to-refresh on the current page works only while the app bar is fully expanded
        // (offset 0). At any other offset it is disabled and its focus dispatch is turned off.
        // Recommend pages keep their refresh layout under a different field name.
        forumAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (fragments != null && fragments.size() > 0) {
                    if (verticalOffset == 0) {
                        if (fragments.get(currentIndex) instanceof TribuneFragment) {
                            if (((TribuneFragment) fragments.get(currentIndex)).refreshLayout != null) {
                                ((TribuneFragment) fragments.get(currentIndex)).refreshLayout.setEnabled(true);
                            }
                        } else if (fragments.get(currentIndex) instanceof TribuneFollowFragment) {
                            if (((TribuneFollowFragment) fragments.get(currentIndex)).refreshLayout != null) {
                                ((TribuneFollowFragment) fragments.get(currentIndex)).refreshLayout.setEnabled(true);
                            }
                        } else if (fragments.get(currentIndex) instanceof TribuneRecommendFragment) {
                            if (((TribuneRecommendFragment) fragments.get(currentIndex)).forumRecommendRefreshLayout != null) {
                                ((TribuneRecommendFragment) fragments.get(currentIndex)).forumRecommendRefreshLayout.setEnabled(true);
                            }
                        } else if (fragments.get(currentIndex) instanceof TribuneTenHotFragment) {
                            if (((TribuneTenHotFragment) fragments.get(currentIndex)).refreshLayout != null) {
                                ((TribuneTenHotFragment) fragments.get(currentIndex)).refreshLayout.setEnabled(true);
                            }
                        }
                    } else {
                        if (fragments.get(currentIndex) instanceof TribuneFragment) {
                            if (((TribuneFragment) fragments.get(currentIndex)).refreshLayout != null) {
                                ((TribuneFragment) fragments.get(currentIndex)).refreshLayout.setEnabled(false);
                                ((TribuneFragment) fragments.get(currentIndex)).refreshLayout.setDispathFocus(false);
                            }
                        } else if (fragments.get(currentIndex) instanceof TribuneFollowFragment) {
                            if (((TribuneFollowFragment) fragments.get(currentIndex)).refreshLayout != null) {
                                ((TribuneFollowFragment) fragments.get(currentIndex)).refreshLayout.setEnabled(false);
                                ((TribuneFollowFragment) fragments.get(currentIndex)).refreshLayout.setDispathFocus(false);
                            }
                        } else if (fragments.get(currentIndex) instanceof TribuneRecommendFragment) {
                            if (((TribuneRecommendFragment) fragments.get(currentIndex)).forumRecommendRefreshLayout != null) {
                                ((TribuneRecommendFragment) fragments.get(currentIndex)).forumRecommendRefreshLayout.setEnabled(false);
                                ((TribuneRecommendFragment) fragments.get(currentIndex)).forumRecommendRefreshLayout.setDispathFocus(false);
                            }
                        } else if (fragments.get(currentIndex) instanceof TribuneTenHotFragment) {
                            if (((TribuneTenHotFragment) fragments.get(currentIndex)).refreshLayout != null) {
                                ((TribuneTenHotFragment) fragments.get(currentIndex)).refreshLayout.setEnabled(false);
                                ((TribuneTenHotFragment) fragments.get(currentIndex)).refreshLayout.setDispathFocus(false);
                            }
                        }

                    }
                }
            }
        });
        // Only onPageSelected does work. It keeps currentIndex in step with the pager and reports
        // the newly shown tab.
        forumViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {//pageView滑动监听
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                reportTabEvent(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Each message advances iconIndex and loads the next icon. The previous drawable serves as
     * placeholder and animation is off, so each switch does not flash.
     */
    private Handler iconHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            iconIndex++;
            if (iconIndex < 6) {
                Glide.with(SampleApplicationLike.appContext)
                        .load(tabIcons[iconIndex])
                        .placeholder(forumPostIv.getDrawable())
                        .skipMemoryCache(false)
                        .dontAnimate()
                        .into(new GlideDrawableImageViewTarget(forumPostIv) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation transition) {
                                super.onResourceReady(resource, transition);
                                // The next step is scheduled only after an icon is ready, so the
                                // timing is one second after each load finishes. If a load never
                                // becomes ready, the cycle stops there.
                                iconHandler.sendEmptyMessageDelayed(1, 1000);
                            }
                        });
            } else {
                // The sixth message sets iconIndex to 6, restores the base icon and sends no
                // further message, so the cycle runs once.
                forumPostIv.setImageResource(R.mipmap.tribune_add);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Re-reports the current tab when returning from a pause while the fragment is shown. A
        // first resume after onCreate does not report because paused starts false.
        if (paused && forumViewPager != null && !hidden) {
            reportTabEvent(forumViewPager.getCurrentItem());
        }
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * 埋点统计
     * @param position
     */
    private void reportTabEvent(int position) {
        // position is a pager index, which matches tabItems because buildFragments pruned it. The
        // branches switch on tabId, not page type. Id 4 sends nothing; ids 5 and 6 send only the
        // StatTracker event; unlisted ids send only the screen track.
        if (tabItems != null && tabItems.size() > 0) {
            AnalyticsTracker.trackScreen(getHostActivity(), "" + tabItems.get(position).getTabName());
            if ("1".equals(tabItems.get(position).getTabId())) {
                StatTracker.sendAppStatTwoParams(SampleApplicationLike.appContext, tabItems.get(position).getTabName(),
                        "enter", "2", "");
                StatisticsReporter.queuePageView("", "" +
                        tabItems.get(position).getTabName(), "");
            } else if ("2".equals(tabItems.get(position).getTabId())) {
                StatTracker.sendHomeStat(SampleApplicationLike.appContext, "" +
                                tabItems.get(position).getTabName() + "",
                        "enter", "2", "",
                        "1");
                StatisticsReporter.queuePageView("", "" +
                        tabItems.get(position).getTabName(), "");
            } else if ("3".equals(tabItems.get(position).getTabId())) {
                StatTracker.sendAppStatTwoParams(SampleApplicationLike.appContext, tabItems.get(position).getTabName(),
                        "enter", "2", "");
                StatisticsReporter.queuePageView("", "" +
                        tabItems.get(position).getTabName(), "");
            } else if ("4".equals(tabItems.get(position).getTabId())) {//不统计
            } else if ("5".equals(tabItems.get(position).getTabId())) {
                StatTracker.sendAppStatTwoParams(SampleApplicationLike.appContext, tabItems.get(position).getTabName(),
                        "enter", "2", "");
            } else if ("6".equals(tabItems.get(position).getTabId())) {
                StatTracker.sendAppStatTwoParams(SampleApplicationLike.appContext, tabItems.get(position).getTabName(),
                        "enter", "2", "");
            }
        }
    }

    @Override
    public void onEvent(int eventCode, Object... args) {
        switch (eventCode) {
            // 4135 asks the current page to refresh. 12291 carries a View visibility value in
            // args[0] for the unread dot.
            case 4135:
                Logger2.info("Rovan", "");
                onRefreshTab();
                break;
            case 12291://重要，通知tab消息是否显示小红点
                // Values other than VISIBLE and GONE leave the dot unchanged.
                if (((int) args[0]) == View.VISIBLE) {
                    forumMsgTipTv.setVisibility(View.VISIBLE);
                } else if (View.GONE == ((int) args[0])) {
                    forumMsgTipTv.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private void onRefreshTab() {
        Logger2.info("Rovan", "论坛tab******TribuneHomeFragment:onRefresh()");
        // Expands the app bar with animation first, which also re-enables pull-to-refresh through
        // the offset listener. The page refresh is posted 50 ms later on the app bar. Each page is
        // told to refresh only when its refresh layout is already bound.
        if (forumAppBarLayout != null) {
            forumAppBarLayout.setExpanded(true, true);
            forumAppBarLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fragments != null && fragments.size() > 0) {
                        if (fragments.get(currentIndex) instanceof TribuneFragment) {
                            if (((TribuneFragment) fragments.get(currentIndex)).refreshLayout != null) {
                                ((TribuneFragment) fragments.get(currentIndex)).setClickRefresh(true);
                            }
                        } else if (fragments.get(currentIndex) instanceof TribuneFollowFragment) {
                            if (((TribuneFollowFragment) fragments.get(currentIndex)).refreshLayout != null) {
                                ((TribuneFollowFragment) fragments.get(currentIndex)).setClickRefresh(true);
                            }
                        } else if (fragments.get(currentIndex) instanceof TribuneFollowFragment) {
                            if (((TribuneFollowFragment) fragments.get(currentIndex)).refreshLayout != null) {
                                ((TribuneFollowFragment) fragments.get(currentIndex)).setClickRefresh(true);
                            }
                        } else if (fragments.get(currentIndex) instanceof TribuneRecommendFragment) {
                            if (((TribuneRecommendFragment) fragments.get(currentIndex)).forumRecommendRefreshLayout != null) {
                                // The first 4135 event on a recommend page only sets
                                // recommendLoaded. From the second event on, the top-refresh
                                // preference is stored and the page refreshes.
                                if (recommendLoaded){
                                    PreferenceUtils.setTribuneRecommendTopRefresh(getActivity(),true);
                                    ((TribuneRecommendFragment) fragments.get(currentIndex)).setClickRefresh(true);
                                }
                                recommendLoaded = true;
                            }
                        } else if (fragments.get(currentIndex) instanceof TribuneTenHotFragment) {
                            if (((TribuneTenHotFragment) fragments.get(currentIndex)).refreshLayout != null) {
                                ((TribuneTenHotFragment) fragments.get(currentIndex)).setClickRefresh(true);
                            }
                        }
                    }
                }
            }, 50);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the current tab is reported. A recommend page that is
        // user-visible and past its first visit triggers event 12389 with true. Both checks read
        // the pager's current item rather than currentIndex.
        this.hidden = hidden;
        Logger2.error("Rovan", "TribuneHomeFragment***********hidden:" + hidden);
        if (!hidden) {
            if (forumViewPager != null){
                reportTabEvent(forumViewPager.getCurrentItem());
            }
            if (fragments != null && fragments.size() > 0 && fragments.get(forumViewPager.getCurrentItem()) instanceof TribuneRecommendFragment){
                if (!((TribuneRecommendFragment) fragments.get(forumViewPager.getCurrentItem())).getFirstVisit() &&
                        ((TribuneRecommendFragment) fragments.get(forumViewPager.getCurrentItem())).getUserVisible()){
                    EventDispatcher.post(12389,true);
                }
            }
        } else {
            // When hidden, event 12374 is always posted with false, and event 12389 with false
            // only when the current page is a recommend page.
            Logger2.error("Rovan", "" + hidden);
            EventDispatcher.post(12374,false);
            if (fragments != null && fragments.size() > 0 && fragments.get(forumViewPager.getCurrentItem()) instanceof TribuneRecommendFragment) {
                EventDispatcher.post(12389, false);
            }
        }
        // Whatever the direction, a current recommend page is told it may load only while this
        // fragment is shown.
        if (fragments != null && fragments.size() > 0 && fragments.get(forumViewPager.getCurrentItem()) instanceof TribuneRecommendFragment){
            ((TribuneRecommendFragment) fragments.get(forumViewPager.getCurrentItem())).setReadyToLoad(!hidden);
        }
    }

    @Override
    public void onResult3(int tag, ApiResponse json) {
        switch (tag) {
            case 4097:
                Logger2.info("Rovan", ""+json.msg);
                if (json != null && json.code == 0) {
                    tabBean = (TribuneTabBean) json.data;
                    if (tabBean != null) {
                        tabItems = tabBean.getTabItemList();
                        if (tabItems != null && tabItems.size() > 0) {
                            // Set before buildFragments so that follow pages created in this
                            // rebuild see a completed fetch.
                            tabsFetched = true;
                            buildFragments();
                        }
                    }
                }
                // Runs after every 4097 response, successful or not. It hides the loading layout,
                // and it shows the default page only when no tabs exist from either the cache or
                // this response.
                showDefaultState();
                break;
            default:
                break;
        }
    }
}
