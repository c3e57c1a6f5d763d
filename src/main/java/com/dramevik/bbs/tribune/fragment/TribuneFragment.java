/*
 * Shows a general forum tab list for the tab given in the arguments, paged through
 * TribuneListModel. lazyLoad runs once, when the fragment is visible and its view exists; it shows
 * the cached list for tabId through a callback and then calls refreshData. refreshContent resets
 * paging and sends a refresh tagged 4097, onMoreDataRequested advances the page and sends 4098,
 * and onResult3 handles each by tag. Tab "3" has its own end-of-list rules driven by
 * response.extra, and it is the only tab that events 4130 and 4137 refresh.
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
import com.velvavo.lib.utils.SettingsUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.analytics.AdManager;
import com.dramevik.bbs.base.RecyclerViewBaseFragment;
import com.dramevik.bbs.tribune.adapter.TribuneMixedAdapter;
import com.dramevik.bbs.tribune.callback.DataCallback;
import com.dramevik.bbs.tribune.data.TribuneListModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TribuneFragment extends RecyclerViewBaseFragment {
    @BindView(R.id.layout_tribune_list_refresh)
    RefreshLayout refreshLayout;
    @BindView(R.id.rv_tribune_list)
    RecyclerViewUpRefresh tribuneRv;
    private LinearLayoutManager layoutManager;
    private TribuneMixedAdapter adapter;
    /**
     * Sent as "page". A refresh sets it to 1, each next page raises it by one, and a failed next
     * page lowers it again.
     */
    private int page;
    private String tabId;
    private Map<String, String> params;
    private String tabName;
    private String tabLink;
    private TribuneListModel presenter;
    private boolean firstRefresh = true;   // 首次刷新
    private boolean clickRefresh = false;  // 点击刷新
    private boolean hasLoaded;

    public TribuneFragment() {

    }

    public void setClickRefresh(boolean clickRefresh) {
        this.clickRefresh = clickRefresh;
        updateDefaultView();
    }

    private void updateDefaultView() {
        refreshLayout.autoRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tribune_list;
    }

    @Override
    public void initViews() {
        readArguments();
        presenter = new TribuneListModel(this);

        layoutManager = new LinearLayoutManager(getHostActivity());
        tribuneRv.setLayoutManager(layoutManager);
        tribuneRv.setFlag_load_more(false);
        // The adapter receives tabName, so readArguments must run before this.
        adapter = new TribuneMixedAdapter(getHostActivity(), tabName);
        tribuneRv.setAdapter(adapter);
        setupRefresh(refreshLayout, tribuneRv, 1);
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabId = bundle.getString("tabId");
            tabName = bundle.getString("tabName");
            tabLink = bundle.getString("tabLink");
            params = (Map<String, String>) bundle.getSerializable("params");
            if (params == null) {
                params = new HashMap<>();
            }
            // Adds the app version, a page size of 20 and the stored ad region id, which is "0"
            // when none is stored.
            params.put("version", SettingsUtils.getVersionName(getHostActivity()));
            params.put("size", "20");
            String regionId = PreferenceUtils.getStringWithDefault("ad_regionid_app", "0");
            params.put("regionId", regionId);
        }
    }

    @Override
    protected void lazyLoad() {
        if (userVisible && viewCreated) {
            // 如果已经初始化view并且可见时，加载数据。
            if (hasLoaded) {
                return;
            } else {
                hasLoaded = true;
                // 这里进行加载数据的操作

                loadData();
            }
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        presenter.loadCache(tabId, new DataCallback<List<Object>>() {
            @Override
            public void onData(List<Object> t) {
                // A null cache leaves the list as it is; refreshData runs in both cases once the
                // callback fires.
                if (t != null) {
                    adapter.setItems(t);
                    hideLoading();
                }
                refreshData();
            }
        });
    }

    private void ensureLogin() {
        // 请求开屏广告
        if (!PreferenceUtils.isHomeAdIsShow(getHostActivity(), "bbs", DateUtils2.getCurrentDate())) {
            AdManager.getInstance().reportHomeShow(getHostActivity());
        }
    }

    @Override
    public int getItemCount() {
        return adapter != null ? adapter.getItemCount() : 0;
    }

    @Override
    public void refreshContent() {
        if (clickRefresh) {
            AnalyticsTracker.trackAction(getActivity(), "论坛-点击刷新", "论坛-" + tabName + "-点击刷新");
        } else {
            if (!firstRefresh) {
                AnalyticsTracker.trackAction(getActivity(), "论坛-下拉刷新", "论坛-" + tabName + "-点击刷新");
            }
            firstRefresh = false;
        }
        clickRefresh = false;

        // Every refresh reopens load-more, since an earlier refresh or next page may have closed
        // it.
        tribuneRv.setCanloadMore(true);
        tribuneRv.resetLoadMore();

        ensureLogin();
        page = 1;
        params.put("page", String.valueOf(page));
        params.put("uid", PreferenceUtils.getUid(getHostActivity()));
        // Unlike the next-page request, the refresh request also carries tabId.
        presenter.requestTribune(tabLink, params, tabId, 4097);
    }

    @Override
    public void onMoreDataRequested() {
        AnalyticsTracker.trackAction(getHostActivity(), "加载下一页", "论坛-首页-" + tabName);

        page += 1;
        params.put("page", String.valueOf(page));
        presenter.requestNextPage(tabLink, params, 4098);
    }

    @Override
    public void onResult3(int requestType, ApiResponse response) {
        switch (requestType) {
            case 4097:
                Logger2.info("Tovenka", "论坛-通用刷新返回状态：" + response.msg);
                if (response.code == 0) {
                    List<Object> items = (List<Object>) response.data;
                    if (items != null && items.size() > 0) {
                        adapter.setItems(items);
                        // For tab "3", an extra of "加载数据结束" closes load-more even when items came
                        // back; for other tabs load-more stays open.
                        if (TextUtils.equals("3", tabId) && TextUtils.equals("加载数据结束", response.extra)) {
                            tribuneRv.setCanloadMore(false);
                            tribuneRv.stopLoadMore();
                        }
                    } else if (adapter.getItemCount() > 0) {
                        if (TextUtils.equals("3", tabId)) {
                            tribuneRv.setCanloadMore(false);
                        } else {
                            tribuneRv.stopLoadMore();
                        }
                    } else {
                        setDefaultState(1);
                    }
                } else {
                    if (adapter.getItemCount() <= 0) {
                        setDefaultState(2);
                    }
                    page = 1;
                }
                hideLoading();
                refreshLayout.finishRefresh();
                break;
            case 4098:
                Logger2.info("Tovenka", "论坛-通用加载返回状态：" + response.msg);
                if (response.code == 0) {
                    List<Object> items = (List<Object>) response.data;
                    if (items != null && items.size() > 0) {
                        adapter.addItems(items);
                        tribuneRv.resetLoadMore();
                    } else {
                        // An empty next page ends paging for every other tab. Tab "3" ends it only
                        // when extra is "加载数据结束" and otherwise leaves load-more as it is.
                        if (TextUtils.equals("3", tabId)) {
                            if (TextUtils.equals("加载数据结束", response.extra)) {
                                tribuneRv.setCanloadMore(false);
                                tribuneRv.stopLoadMore();
                            }
                        } else {
                            tribuneRv.setCanloadMore(false);
                            tribuneRv.stopLoadMore();
                        }
                    }
                } else {
                    // Any non-zero code rolls back the page so that the next try requests it
                    // again.
                    page -= 1;
                    hideNoNetTip();
                    tribuneRv.showLoadFailed();
                }
                break;
        }
    }

    @Override
    public void onEvent(int key, Object... args) {
        switch (key) {
            case 4130:
            case 4137:
                // These events refresh only tab "3".
                if (TextUtils.equals("3", tabId)) {
                    updateDefaultView();
                }
                break;
        }
    }
}
