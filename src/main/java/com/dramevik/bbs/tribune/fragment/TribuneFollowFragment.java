/*
 * Shows the forum follow tab as a paged list, filled first from cached follow or recommendation
 * lists and then from network requests through FollowRepository. lazyLoad runs once, when the
 * fragment is visible and its view exists; it shows the cached items and then calls refreshData.
 * refreshContent sends a request tagged 4097 and onMoreDataRequested sends one tagged 4098, and
 * onResult3 routes each response back by that tag. Both requests share the page counter and the
 * params map, so a failed next page rolls page back. Click refreshes and later pull refreshes go
 * to AnalyticsTracker under different labels.
 */
package com.dramevik.bbs.tribune.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import butterknife.BindView;

import com.common.view.RecyclerViewUpRefresh;
import com.common.view.RefreshLayout;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DateUtils2;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.analytics.AdManager;
import com.dramevik.bbs.base.RecyclerViewBaseFragment;
import com.dramevik.bbs.tribune.adapter.TribuneFollowAdapter;
import com.dramevik.bbs.tribune.bean.TribuneFollowBean;
import com.dramevik.bbs.tribune.bean.TribuneFollowRecommendBean;
import com.dramevik.bbs.tribune.data.FollowRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注
 */

public class TribuneFollowFragment extends RecyclerViewBaseFragment {
    @BindView(R.id.layout_tribune_list_refresh)
    RefreshLayout refreshLayout;
    @BindView(R.id.rv_tribune_list)
    RecyclerViewUpRefresh tribuneRv;
    private LinearLayoutManager layoutManager;
    private TribuneFollowAdapter adapter;
    /**
     * Sent as the "page" param. A refresh sets it to 1 and each next-page request raises it by
     * one; a next page that fails with code 1 lowers it again.
     */
    private int page = 1;
    private String tabId;
    /**
     * Shared by refresh and next-page calls. Each call overwrites "page" (and, on refresh, "uid")
     * in this same map instead of building a new one.
     */
    private Map<String, String> params;
    private String tabName;
    private String tabLink;
    private FollowRepository presenter;
    /**
     * Lets the first refresh that is not a click skip the pull-refresh analytics event; that
     * refresh clears it.
     */
    private boolean firstRefresh = true;    // 首次刷新
    /**
     * Read once by refreshContent to pick the analytics label, then reset to false.
     */
    private boolean clickRefresh = false;   // 点击刷新
    /**
     * Keeps lazyLoad from loading the cache and calling refreshData more than once per instance.
     */
    private boolean hasLoaded;

    public TribuneFollowFragment() {

    }

    /**
     * While true, the next visible hint of true reaches the base class as false and this flag is
     * cleared; see setUserVisibleHint.
     */
    private boolean visibleHintPending = true;

    public void setVisibleHintPending(boolean visibleHintPending) {
        this.visibleHintPending = visibleHintPending;
    }

    /**
     * Stores the flag before starting the refresh so refreshContent can label the analytics event
     * as a click refresh; refreshLayout must already be bound.
     */
    public void setClickRefresh(boolean clickRefresh) {
        Logger2.info("Tovenka", "论坛tab******论坛-关注：setClickRefresh()");

        this.clickRefresh = clickRefresh;
        updateDefaultView();
    }

    /**
     * Starts refreshLayout's automatic refresh; both setClickRefresh and the listed keys in
     * onEvent call it.
     */
    private void updateDefaultView() {
        Logger2.info("Tovenka", "论坛tab******论坛-关注：autoRefresh()");
        refreshLayout.autoRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tribune_list;
    }

    @Override
    public void initViews() {
        // Must run first, since the arguments supply tabLink and the params map used by every
        // request.
        readArguments();
        presenter = new FollowRepository(this);
        layoutManager = new LinearLayoutManager(getHostActivity());
        tribuneRv.setLayoutManager(layoutManager);
        adapter = new TribuneFollowAdapter(getHostActivity());
        tribuneRv.setAdapter(adapter);
        setupRefresh(refreshLayout, tribuneRv, 1);
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabId = bundle.getString("tabId");
            tabName = bundle.getString("tabName");
            tabLink = bundle.getString("tabLink");
            // Uses the caller's map if one was passed. The "size" of 20 set below is the page size
            // that onResult3 checks to detect the last page.
            params = (Map<String, String>) bundle.getSerializable("params");
            if (params == null) {
                params = new HashMap<>();
            }
            params.put("size", "20");
        }
    }

    @Override
    public int getItemCount() {
        return adapter != null ? adapter.getItemCount() : 0;
    }

    @Override
    public void refreshContent() {
        if (clickRefresh) {
            AnalyticsTracker.trackAction(getActivity(), "论坛-点击刷新", "论坛-关注-点击刷新");
        } else {
            if (!firstRefresh) {
                AnalyticsTracker.trackAction(getActivity(), "论坛-下拉刷新", "论坛-关注-下拉刷新");
            }
            firstRefresh = false;
        }
        clickRefresh = false;

        // Runs on every refresh, whether it was clicked, pulled or started automatically.
        ensureLogin();
        page = 1;
        // Each refresh restarts at page 1 and reads the current uid, so a changed uid takes effect
        // on the next refresh.
        params.put("uid", PreferenceUtils.getUid(getHostActivity()));
        params.put("page", String.valueOf(page));
        presenter.postFollowRequest(tabLink, params, 4097);
    }

    @Override
    public void onMoreDataRequested() {
        // The page advances before the request. If the request fails with code 1, onResult3 lowers
        // it again, so a retry asks for the same page.
        page += 1;
        params.put("page", String.valueOf(page));
        presenter.postFollowRequest(tabLink, params, 4098);
    }

    @Override
    protected void lazyLoad() {
        Logger2.error("Tovenka", "论坛-关注：mVisiable=" + userVisible + "***mInitView=" + viewCreated);
        // userVisible and viewCreated come from the base fragment, and both must be true before
        // anything loads.
        if (userVisible && viewCreated) {
            // 如果已经初始化view并且可见时，加载数据。
            if (hasLoaded) {
                return;
            } else {
                hasLoaded = true;
                // 这里进行加载数据的操作

                loadCache();
            }
        }
    }

    /**
     * 加载 关注 缓存数据
     */
    private void loadCache() {
        Logger2.error("Tovenka", "论坛-关注：getCache()");
        List<TribuneFollowBean> follows = presenter.getCachedFollowList();
        List<TribuneFollowRecommendBean> recommends = presenter.getCachedRecommendList();

        // With no stored uid, only cached recommendations are shown and load-more is turned off.
        // With a uid, cached follows come first; if there are none, recommendations are shown with
        // load-more off.
        if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
            if (recommends != null && recommends.size() > 0) {

                List<Object> followList = new ArrayList<>();
                followList.addAll(recommends);

                adapter.setItems(followList);
                hideLoading();
                tribuneRv.setCanloadMore(false);
            }
        } else {
            if (follows != null && follows.size() > 0) {
                List<Object> followList = new ArrayList<>();
                followList.addAll(follows);

                adapter.setItems(followList);
                hideLoading();
            } else if (recommends != null && recommends.size() > 0) {
                List<Object> followList = new ArrayList<>();
                followList.addAll(recommends);

                adapter.setItems(followList);
                hideLoading();
                tribuneRv.setCanloadMore(false);
            }
        }
        // Runs whether or not any cache was shown, so fresh data follows the cached list.
        refreshData();
    }

    @Override
    public void onResult3(int requestType, ApiResponse response) {
        // requestType is the tag passed to postFollowRequest: 4097 for a refresh, 4098 for a next
        // page.
        switch (requestType) {
            case 4097:
                // 下拉刷新
                Logger2.info("Tovenka", "论坛-关注下拉刷新：" + response.msg);
                if (response.code == 0) {
                    // 请求数据成功时的处理
                    List<Object> items = (List<Object>) response.data;
                    // response.extra chooses the handling. "user" results replace the list with
                    // load-more turned off, and "thread" results turn load-more on. Any other
                    // value leaves the list untouched but still finishes the refresh.
                    if (TextUtils.equals("user", response.extra)) {
                        if (items != null && items.size() > 0) {
                            adapter.setItems(items);
                            tribuneRv.setCanloadMore(false);
                            tribuneRv.resetLoadMore();
                        } else if (adapter.getItemCount() > 0) {
                            tribuneRv.setCanloadMore(false);
                            tribuneRv.resetLoadMore();
                        } else {
                            setDefaultState(1);
                        }
                    } else if (TextUtils.equals("thread", response.extra)) {
                        if (items != null && items.size() > 0) {
                            adapter.setItems(items);
                            tribuneRv.setCanloadMore(true);
                        } else if (adapter.getItemCount() > 0) {
                            tribuneRv.stopLoadMore();
                        } else {
                            setDefaultState(1);
                        }
                    }
                    refreshLayout.finishRefresh();
                } else if (1 == response.code) {
                    page = 1;
                    refreshLayout.finishRefresh();
                    if (adapter.getItemCount() <= 0) {
                        setDefaultState(2);
                    }
                }
                hideLoading();
                break;
            case 4098:
                // 上拉加载更多
                Logger2.info("Tovenka", "论坛-关注上拉加载：" + response.msg);
                if (response.code == 0) {
                    List<Object> items = (List<Object>) response.data;
                    if (items != null && items.size() > 0) {
                        adapter.addItems(items);
                        // A page shorter than the requested size of 20 is treated as the last: 20
                        // items keep load-more open, while 13 items stop it.
                        if (items.size() < 20) {
                            tribuneRv.stopLoadMore();
                            tribuneRv.setCanloadMore(false);
                        } else {
                            tribuneRv.resetLoadMore();
                        }
                    } else {
                        tribuneRv.stopLoadMore();
                        tribuneRv.setCanloadMore(false);
                    }
                } else if (1 == response.code) {
                    // Rolls back the page raised in onMoreDataRequested, so the next attempt
                    // requests it again.
                    page -= 1;
                    hideNoNetTip();
                    tribuneRv.showLoadFailed();
                }
                break;
        }
    }

    @Override
    public void onEvent(int key, Object... args) {
        // Each of these event keys starts an automatic refresh.
        switch (key) {
            case 4129:
            case 4153:
            case 4160:
            case 12293:
                updateDefaultView();
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The first true hint while the flag is set reaches the base class as false, so that hint
        // alone does not mark the fragment visible. After that, every hint passes through
        // unchanged, and false hints always pass through.
        if (visibleHintPending) {
            if (isVisibleToUser) {
                super.setUserVisibleHint(false);
                visibleHintPending = false;
            } else {
                super.setUserVisibleHint(isVisibleToUser);
            }
        } else {
            super.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Reports the home ad show to AdManager unless PreferenceUtils records it as shown for "bbs"
     * on the current date.
     */
    private void ensureLogin() {
        // 请求开屏广告
        if (!PreferenceUtils.isHomeAdIsShow(getHostActivity(), "bbs", DateUtils2.getCurrentDate())) {
            AdManager.getInstance().reportHomeShow(getHostActivity());
        }
    }
}
