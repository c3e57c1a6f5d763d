/*
 * Shows a feed of video circle posts in a pull-to-refresh list that loads more pages as it
 * scrolls. When the fragment is first both visible and created, initData shows cached posts saved
 * under "video" and, if online, starts a first-page load through the FriendFeedRequest presenter.
 * Results come back to onResult3: type 4099 replaces the list and re-caches it, and type 4100
 * appends a page. App broadcasts (post delete or change, login, admin actions) and dispatched
 * events 12358 and 8197 edit the adapter or restart the refresh. Throughout, the loading, empty,
 * no-network and network-tip views are switched to match the item count and the result.
 */
package com.dramevik.bbs.truckfriends.circlelist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.common.ui.BaseFragment;
import com.common.util.EventDispatcher;
import com.common.view.RefreshLayout;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.DateUtils2;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.MainActivity;
import com.dramevik.bbs.R;
import com.dramevik.bbs.analytics.AdManager;
import com.dramevik.bbs.entity.CircleDynamicLogEntity;
import com.dramevik.bbs.receiver.BroadcastHelper;
import com.dramevik.bbs.truckfriends.adapter.CircleFeedAdapter;
import com.dramevik.bbs.truckfriends.request.FriendFeedRequest;
import com.dramevik.bbs.truckfriends.util.CircleDataStore;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.truckfriends.util.TruckFriendsViewUtil;
import com.dramevik.bbs.utils.DailyShareHelper;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.LoadMoreListView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class CircleVideoFragment extends BaseFragment implements RefreshLayout.RefreshListener, LoadMoreListView.LoadListener {

    /**
     * Set once, inside initData, so the first load runs a single time per instance even if
     * initData is called again.
     */
    private boolean dataLoaded;

    private LoadMoreListView listView;
    private CircleFeedAdapter adapter;
    private View loadingView;

    private RefreshLayout refreshLayout;

    private View netTipView;
    private View emptyErrView;
    private View noNetView;

    private FriendFeedRequest presenter;

    /**
     * Set by event 12358, a tap refresh, so that the next online onRefresh shows the friends
     * circle mark. It is cleared after use, when the refresh cannot start, and by every broadcast.
     */
    private boolean clickRefresh = false;
    /**
     * Stays false until the first onRefresh, so the automatic refresh from initData is not tracked
     * as a pull-down.
     */
    private boolean hasRefreshed;



    /**
     * One receiver instance is registered six times, once per action, on the application context.
     * It relies on adapter having been created in initViews before registration.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast cancels a pending tap refresh, so the mark is only shown if onRefresh
            // follows the tap without a broadcast in between.
            clickRefresh = false;
            if (intent != null) {
                String action = intent.getAction();
                if ("bbs_circle_log_delete".equals(action)) {
                    // 删除帖子
                    String aid = intent.getStringExtra("log_aid");
                    adapter.removeEntityById(aid);
                    adapter.notifyDataSetChanged();
                } else if ("bbs_circle_log_change".equals(action)) {
                    // 替换item
                    CircleDynamicLogEntity logEntity = (CircleDynamicLogEntity) intent.getSerializableExtra
                            ("log_item");
                    adapter.replaceEntity(logEntity);
                    adapter.notifyDataSetChanged();
                } else if ("personal_login".equals(action)) {
                    // 登录成功
                    TruckFriendsViewUtil.applyRefreshResult(adapter!=null? adapter.getCount() : 0, refreshLayout, emptyErrView,
                            noNetView, loadingView,
                            netTipView, 1);
                } else if (TextUtils.equals("admin_manage_since_hi", action)) {
                    // Both admin setting actions only restart the refresh when online. When
                    // offline they show the no-network view instead.
                    refreshState();
                } else if (TextUtils.equals("admin_manage_setting_the_devil", action)) {
                    refreshState();
                } else if (TextUtils.equals("admin_manage_delete", action)) {
                    //删除
                    String aid = intent.getStringExtra("aid");
                    adapter.removeEntityById(aid);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The share is reported by the SHARE_MEDIA enum constant's name, and then the daily
            // share prompt is offered.
            adapter.reportShare(platform.name());
            DailyShareHelper.promptDailyShare(getHostActivity());
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.showShortToast(getHostActivity(), getHostActivity().getResources().getString(R.string.share_failed));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showShortToast(getHostActivity(), getHostActivity().getResources().getString(R
                    .string.share_cancel));
        }
    };

    @Override
    public View createContentView(LayoutInflater inflater) {
        // The view is inflated with a null parent, so layout parameters on the layout's root
        // element are not applied.
        return inflater.inflate(R.layout.fragment_circle_list_common, null);
    }

    @Override
    public void initViews(View contentView) {
        presenter = new FriendFeedRequest();
        // With the fragment as listener, page results arrive in onResult3.
        presenter.addListener(this);

        refreshLayout = (RefreshLayout) findView(R.id.sl_refresh);
        refreshLayout.setRefreshListener(this);
        listView = (LoadMoreListView) findView(R.id.lv_list);
        listView.setLoadListener(this);
        listView.disableLoadToast();

        loadingView = findView(R.id.layout_loading);
        loadingView.setVisibility(View.VISIBLE);
        emptyErrView = findView(R.id.layout_global_empty_err);
        noNetView = findView(R.id.layout_global_no_net);

        // These are the two retry buttons whose ids onClick handles.
        findClickableView(R.id.iv_empty_err_again_loading);
        findClickableView(R.id.iv_no_net_again_loading);
        emptyErrView.setVisibility(View.GONE);
        noNetView.setVisibility(View.GONE);

        netTipView = findView(R.id.area_net_tip);

        // The adapter must exist before initReceivers, because registering the receiver lets broadcasts
        // reach adapter right away.
        adapter = new CircleFeedAdapter(getHostActivity(), "1", shareListener);
        listView.setAdapter(adapter);

        initReceivers();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_empty_err_again_loading:
            case R.id.iv_no_net_again_loading:
                // Both retry buttons use mode 3, while the other callers use mode 1.
                TruckFriendsViewUtil.applyRefreshResult(adapter == null ? 0 : adapter.getCount(), refreshLayout, emptyErrView,
                        noNetView, loadingView,
                        netTipView, 3);

                break;
        }
    }

    @Override
    protected void initData() {
        // userVisible and viewCreated come from BaseFragment, so the load waits until the fragment
        // has its views and is shown.
        if (userVisible && viewCreated && !dataLoaded) {
            dataLoaded = true;
            refreshLayout.setVisibility(View.VISIBLE);
            if (UserHelper.isNetworkAvailable(getHostActivity())) {
                // This first onRefresh is not tracked as a pull-down, because hasRefreshed is
                // still false. The refresh gesture is then disabled for a while.
                onRefresh();
                TruckFriendUtils.disableRefreshTemporarily(refreshLayout);
            }

            // The cache is shown while the network load may still be running. A successful 4099
            // result later replaces these items through replaceItems.
            List<CircleDynamicLogEntity> entities = CircleDataStore.loadDynamicLogs("video");
            if (entities != null && entities.size() > 0) {
                loadingView.setVisibility(View.GONE);
                emptyErrView.setVisibility(View.GONE);
                noNetView.setVisibility(View.GONE);

                List<Object> items = new ArrayList<>();
                items.addAll(entities);
                adapter.appendItems(items);
            } else {
                // With no cache and no network, the no-network view is shown. With no cache but a
                // network, the loading view stays visible until the 4099 result hides it.
                if (!UserHelper.isNetworkAvailable(getHostActivity())) {
                    loadingView.setVisibility(View.GONE);
                    emptyErrView.setVisibility(View.GONE);
                    noNetView.setVisibility(View.VISIBLE);

                    refreshLayout.stopRefresh();
                }
            }
        }
    }

    private void initReceivers() {
        registerReceivers();
    }

    public View getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Called from the admin broadcasts. It clears the error views and starts the refresh, or shows
     * no-network if the device is offline.
     */
    public void refreshState() {
        if (!UserHelper.isNetworkAvailable(getHostActivity())) {
            refreshLayout.stopRefresh();
            emptyErrView.setVisibility(View.GONE);
            noNetView.setVisibility(View.VISIBLE);
        } else {
            emptyErrView.setVisibility(View.GONE);
            noNetView.setVisibility(View.GONE);
            refreshLayout.startRefresh();
        }
    }

    @Override
    public void onRefresh() {
        if (hasRefreshed) {
            AnalyticsTracker.trackEvent(getHostActivity(), "卡友圈交互行为", "下拉刷新", "卡友圈-视频-下拉刷新");
        }
        hasRefreshed = true;
        // This dispatch happens on every refresh, before the network check.
        EventDispatcher.dispatch(4114, 0);
        // This uses isAppNetworkAvailable, a different check from the isNetworkAvailable used in
        // initData and refreshState.
        if (UserHelper.isAppNetworkAvailable()) {
            if (clickRefresh) {
                // 点击刷新
                clickRefresh = false;
                ((MainActivity) getHostActivity()).showFriendsCircleMark();
            }
            // The list jumps back to the top, so the first page appears from its start once
            // replaceItems swaps the data.
            listView.setSelection(0);
            presenter.loadVideoFirstPage();

            showGuide();
        } else {
            // Offline: the spinner is stopped and applyNetworkVisibility picks the views from the
            // item count with mode 1.
            refreshLayout.stopRefresh();
            TruckFriendsViewUtil.applyNetworkVisibility(getHostActivity(), adapter != null ? adapter.getCount() : 0, netTipView,
                    emptyErrView, noNetView, 1);
        }
    }

    // 当天尚未标记展示 "circle" 广告时上报
    private void showGuide() {
        String currentDate = DateUtils2.getCurrentDate();
        // The flag is keyed by "circle" and the current date, so each new date starts unflagged.
        // This method only reads the flag and never sets it.
        boolean isShowCloudAd = PreferenceUtils.isHomeAdIsShow(getHostActivity(), "circle", currentDate);
        if (!isShowCloudAd) {
            AdManager.getInstance().reportBbsShow(getHostActivity());
        }
    }

    @Override
    public void onLoadMore() {
        AnalyticsTracker.trackLabelEvent(getHostActivity(), "加载下一页", "卡友圈-首页-最新-视频");
        // The next page is requested only when finishLoadMoreIfOffline returns false. When it
        // returns true, the load is not requested.
        if (!TruckFriendsViewUtil.finishLoadMoreIfOffline(listView, netTipView)) {
            presenter.loadVideoNextPage();
        }
    }

    @Override
    public void onEvent(int aid, Object... obj) {
        switch (aid) {
            case 12358:
                // The event is handled only when TruckFriendUtils.TAG equals
                // "CircleVideoFragment", this class's simple name.
                if (TextUtils.equals(TruckFriendUtils.TAG, CircleVideoFragment.class.getSimpleName())) {
                    if (adapter != null && adapter.getCount() > 0) {
                        listView.setSelection(0);
                    }
                    clickRefresh = true;
                    // When applyRefreshResult returns true, the tap refresh is tracked. When it
                    // returns false, the network views are updated and clickRefresh is reset so a
                    // later refresh does not show the mark.
                    if (TruckFriendsViewUtil.applyRefreshResult(adapter == null ? 0 :adapter.getCount(), refreshLayout, emptyErrView,
                            noNetView, loadingView,
                            netTipView, 1)) {
                        AnalyticsTracker.trackEvent(getHostActivity(), "卡友圈交互行为", "点击刷新", "卡友圈-视频-点击刷新");
                    } else {
                        TruckFriendsViewUtil.applyNetworkVisibility(getHostActivity(), adapter == null ? 0 : adapter.getCount(),
                                netTipView, emptyErrView, noNetView, 1);
                        clickRefresh = false;
                    }
                }
                break;
            case 8197:
                TruckFriendsViewUtil.applyRefreshResult(adapter == null ? 0 : adapter.getCount(), refreshLayout, emptyErrView, noNetView, loadingView,
                        netTipView, 1);
                break;
            default:
                break;
        }
    }

    /**
     * 注册广播
     */
    private void registerReceivers() {
        // Each action gets its own filter and registration, all pointing to the same receiver.
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("personal_login");
        registerAppReceiver(loginFilter);

        IntentFilter changeFilter = new IntentFilter();
        changeFilter.addAction("bbs_circle_log_change");
        registerAppReceiver(changeFilter);

        IntentFilter deleteFilter = new IntentFilter();
        deleteFilter.addAction("bbs_circle_log_delete");
        registerAppReceiver(deleteFilter);

        IntentFilter sinceHiFilter = new IntentFilter();
        sinceHiFilter.addAction("admin_manage_since_hi");
        registerAppReceiver(sinceHiFilter);
        IntentFilter settingTheDevilFilter = new IntentFilter();
        settingTheDevilFilter.addAction("admin_manage_setting_the_devil");
        registerAppReceiver(settingTheDevilFilter);

        IntentFilter adminDeleteFilter=new IntentFilter();
        adminDeleteFilter.addAction("admin_manage_delete");
        registerAppReceiver(adminDeleteFilter);
    }

    /**
     * On API 33 (TIRAMISU) and above, the receiver is registered with RECEIVER_NOT_EXPORTED, so
     * other apps cannot deliver to it. Older versions take no flag.
     */
    private void registerAppReceiver(IntentFilter filter) {
        Context appContext = getHostActivity().getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastHelper.unregister(this.getContext(),receiver);
    }

    @Override
    public void onResult3(int type, ApiResponse response) {
        switch (type) {
            //首页刷新
            case 4099: {
                // The loading view is hidden whether or not the first page succeeded.
                loadingView.setVisibility(View.GONE);
                if (response.code == 0) {
                    List<CircleDynamicLogEntity> list = (List<CircleDynamicLogEntity>) response.data;
                    adapter.replaceItems(list);
                    // The fresh first page overwrites the "video" cache that initData reads on a
                    // later start.
                    CircleDataStore.saveDynamicLogs(list, "video");

                    // A successful but empty page shows the empty view rather than the no-network
                    // view.
                    if (list != null && list.size() > 0) {
                        emptyErrView.setVisibility(View.GONE);
                        noNetView.setVisibility(View.GONE);
                    } else {
                        emptyErrView.setVisibility(View.VISIBLE);
                        noNetView.setVisibility(View.GONE);
                    }
                } else {
                    TruckFriendsViewUtil.applyNetworkVisibility(getHostActivity(), adapter != null ? adapter.getCount() : 0,
                            netTipView, emptyErrView, noNetView, 1);
                }

                ((MainActivity) getHostActivity()).refreshFriendsCircleMark();
                // Called on both success and failure, so the pull-to-refresh spinner always ends
                // when a first-page result arrives.
                refreshLayout.stopRefresh();
                break;
            }
            case 4100: {
                if (response.code == 0) {
                    List<CircleDynamicLogEntity> list = (List<CircleDynamicLogEntity>) response.data;
                    // Items are appended before the size check. An empty page adds nothing and
                    // marks the end of the list.
                    adapter.addMoreItems(list);

                    if (list != null && list.size() > 0) {
                        listView.hideLoadingView();
                        AnalyticsTracker.trackEvent(getHostActivity(), "卡友圈交互行为", "视频流加载下一页", "有更多内容");
                    } else {
                        listView.showNoMore();
                        AnalyticsTracker.trackEvent(getHostActivity(), "卡友圈交互行为", "视频流加载下一页", "无更多内容");
                    }
                } else {
                    // A failed page hides the footer and uses mode 2, unlike the mode 1 used for
                    // first-page failures.
                    listView.hideLoadingView();
                    TruckFriendsViewUtil.applyNetworkVisibility(getHostActivity(), adapter != null ? adapter.getCount() : 0, netTipView,
                            emptyErrView, noNetView, 2);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends playback in every player held by the JZ video player manager, so video does not
        // keep playing after the fragment is paused.
        cn.jzvd.JZVideoPlayerManager.completeAll();
    }
}
