/*
 * Runs the ten-hot thread list in a pull-to-refresh list. The repository is built from the
 * arguments' params in initViews. The first lazyLoad, with the view created and visible, shows
 * cached items and then refreshes. A refresh asks for data with tag 4097 and replaces the items.
 * Load-more asks with tag 4098 and appends, with no page counter; an empty page turns load-more
 * off until the next refresh.
 */
package com.dramevik.bbs.tribune.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.common.view.RecyclerViewUpRefresh;
import com.common.view.RefreshLayout;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DateUtils2;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.SettingsUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.analytics.AdManager;
import com.dramevik.bbs.base.RecyclerViewBaseFragment;
import com.dramevik.bbs.tribune.adapter.TribuneTenHotAdapter;
import com.dramevik.bbs.tribune.callback.DataCallback;
import com.dramevik.bbs.tribune.data.TenHotTribuneRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TribuneTenHotFragment extends RecyclerViewBaseFragment {

    @BindView(R.id.layout_tribune_list_refresh)
    RefreshLayout refreshLayout;
    @BindView(R.id.rv_tribune_list)
    RecyclerViewUpRefresh tribuneRv;

    private TenHotTribuneRepository presenter;
    private TribuneTenHotAdapter adapter;
    private LinearLayoutManager layoutManager;

    private String tabId, tabName, tabLink;
    private Map<String, String> params;

    /**
     * Makes the cache load in lazyLoad run only once per instance.
     */
    private boolean loadStarted;
    //标识第一次进入
    private boolean firstVisit = true;
    /**
     * Set by setClickRefresh and cleared by refreshContent, where it selects the click analytics
     * label.
     */
    private boolean userVisible3 = false;

    public void setClickRefresh(boolean isClickRefresh) {
        Logger2.info("Alisa", "论坛tab******论坛-十大热帖：setClickRefresh()");
        this.userVisible3 = isClickRefresh;
        autoRefresh();
    }

    private void autoRefresh() {
        Logger2.info("Alisa", "论坛tab******论坛-十大热帖：autoRefresh()");
        refreshLayout.startRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tribune_list;
    }

    @Override
    public void initViews() {
        loadArguments();
        // Must run after loadArguments, since params is handed to the repository here.
        presenter = new TenHotTribuneRepository(params, this);
        //设置RecyclerView
        layoutManager = new LinearLayoutManager(getHostActivity());
        tribuneRv.setLayoutManager(layoutManager);
        adapter = new TribuneTenHotAdapter(getHostActivity());
        tribuneRv.setAdapter(adapter);
        setupRefresh(refreshLayout, tribuneRv, 1);
    }

    //加载参数
    private void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            tabId = args.getString("tabId");
            tabName = args.getString("tabName");
            tabLink = args.getString("tabLink");
            params = (Map<String, String>) args.getSerializable("params");
            if (params == null) {
                params = new HashMap<>();
            }
            // These overwrite any matching keys from the argument map. regionId falls back to "0"
            // when the preference is missing.
            params.put("appType", "android");
            params.put("version", SettingsUtils.getVersionName(getHostActivity()));
            params.put("regionId", PreferenceUtils.getStringWithDefault("ad_regionid_app", "0"));
        }

    }

    @Override
    public int getItemCount() {
        return adapter != null ? adapter.getItemCount() : 0;
    }

    @Override
    public void refreshContent() {
        // firstVisit is cleared only on a non-click refresh, so the first non-click refresh is
        // never tracked as a pull-down.
        if (userVisible3) {
            AnalyticsTracker.trackAction(
                    getActivity(), "论坛-点击刷新", "论坛-十大热帖-点击刷新");
        } else {
            if (!firstVisit) {
                AnalyticsTracker.trackAction(
                        getActivity(), "论坛-下拉刷新", "论坛-十大热帖-下拉刷新");
            }
            firstVisit = false;
        }
        userVisible3 = false;
        tribuneRv.setCanloadMore(true);
        // Re-enables load-more and resets it, since an earlier empty append may have ended it.
        tribuneRv.resetLoadMore();
        checkLogin();
        presenter.requestLastWeek(tabLink, 4097);
    }

    //加载更多
    @Override
    public void onMoreDataRequested() {
        // The same call is sent each time, with no page value, using tag 4098.
        presenter.requestLastTwoDays(tabLink, 4098);
    }

    @Override
    protected void lazyLoad() {
        // userVisible and viewCreated come from the base fragment. loadStarted stops later calls
        // from reloading the cache.
        if (userVisible && viewCreated && !loadStarted) {
            loadStarted = true;
            loadCache();
        }
    }

    private void loadCache() {
        presenter.loadCachedTenHot(new DataCallback<List<Object>>() {
            @Override
            public void onData(List<Object> cache) {
                // Non-empty cache is shown. refreshData runs in every case.
                if (null != cache && cache.size() > 0) {
                    adapter.setItems(cache);
                    hideLoading();
                }
                refreshData();
            }
        });
    }

    private void checkLogin() {
        if (!PreferenceUtils.isHomeAdIsShow(getHostActivity(), "bbs", DateUtils2.getCurrentDate())) {
            //上报后台统计
            AdManager.getInstance().reportHomeShow(getHostActivity());
        }
    }

    @Override
    public void onResult3(int tag, ApiResponse result) {
        Logger2.info("Alisa", "十大热帖状态：" + result.msg);
        switch (tag) {
            case 4097:
                if (result.code == 0) {
                    List<Object> items = (List<Object>) result.data;
                    // A non-empty result replaces the list. An empty result over existing items
                    // ends load-more, and over an empty list shows default state 1.
                    if (null != items && items.size() > 0) {
                        adapter.setItems(items);
                    } else {
                        if (adapter.getItemCount() > 0) {
                            tribuneRv.loadMoreEnd();
                            tribuneRv.setCanloadMore(false);
                        } else {
                            setDefaultState(1);
                        }
                    }
                } else {
                    if (1 == result.code) {
                        if (adapter.getItemCount() <= 0) {
                            setDefaultState(2);
                        }
                    }
                }
                hideLoading();
                refreshLayout.finishRefresh();
                break;
            case 4098:
                if (result.code == 0) {
                    List<Object> list = (List<Object>) result.data;
                    if (null != list && list.size() > 0) {
                        adapter.appendItems(list);
                        tribuneRv.loadMoreComplete();
                    } else {
                        // An empty append ends load more until the next refresh re-enables it.
                        tribuneRv.loadMoreEnd();
                        tribuneRv.setCanloadMore(false);
                    }
                } else {
                    // With code 1, it shows the no-network handling and marks the load-more as
                    // failed so it can be retried.
                    if (1 == result.code) {
                        hideNoNetTip();
                        tribuneRv.loadMoreFailed();
                    }
                }
                break;
            default:
                break;
        }
    }

}
