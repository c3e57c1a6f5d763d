/*
 * Shows a pull-to-refresh, paginated list of circle posts with ad entries mixed in, caching the
 * first page under the "new_data" key. initData() runs once, when the fragment is both visible and
 * created: it shows any cached posts and starts a first-page request through FriendFeedRequest.
 * onLoadMore() asks for following pages. onResult3() replaces the list for result type 4103 and
 * appends to it for 4104. A single broadcast receiver, registered on the application context,
 * removes, replaces or refreshes items after changes made elsewhere. The ad3Visible and ad4Visible
 * flags decide whether ad slots three and four are loaded by sendAdStatistics() or by
 * sendDeferredAdStatistics().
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
import com.common.util.Logger2;
import com.common.view.RefreshLayout;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DateUtils2;
import com.velvavo.lib.utils.LogUtils;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.MainActivity;
import com.dramevik.bbs.R;
import com.dramevik.bbs.analytics.AdManager;
import com.dramevik.bbs.entity.CircleAdEntity;
import com.dramevik.bbs.entity.CircleDynamicLogEntity;
import com.dramevik.bbs.net.CircleAdRequester;
import com.dramevik.bbs.receiver.BroadcastHelper;
import com.dramevik.bbs.truckfriends.adapter.CircleFeedAdapter;
import com.dramevik.bbs.truckfriends.request.FriendFeedRequest;
import com.dramevik.bbs.truckfriends.util.CircleDataStore;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.truckfriends.util.TruckFriendsViewUtil;
import com.dramevik.bbs.utils.ClickThrottle;
import com.dramevik.bbs.utils.DailyShareHelper;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.LoadMoreListView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡友圈-最新
 */

public class CircleListFragment3 extends BaseFragment implements RefreshLayout.RefreshListener, LoadMoreListView.LoadListener {
    private RefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private CircleFeedAdapter adapter;
    private View emptyErrLayout, noNetLayout, loadingLayout, netTipArea;
    private String lastId = "0";
    /**
     * Filled by collectAds(), one field per ad slot id. Each one is null when AdManager has no
     * valid ad for that slot.
     */
    private CircleAdEntity adInfo1;
    private CircleAdEntity adInfo2;
    private CircleAdEntity adInfo3;
    private CircleAdEntity adInfo4;
    /**
     * Created in initViews() with this fragment added as its listener. onRefresh() and
     * onLoadMore() both depend on initViews() having run first.
     */
    FriendFeedRequest presenter;


    /**
     * Set in onEvent() for event 12358. onRefresh() clears it on its next online run and calls
     * showFriendsCircleMark() once.
     */
    private boolean refreshPending = false; //是否由点击刷新触发
    private boolean firstRefresh;
    /**
     * Both flags are reset to true on each online refresh. While a flag is true,
     * sendAdStatistics() loads that slot; while it is false, sendDeferredAdStatistics() loads it
     * instead.
     */
    private boolean ad3Visible = true;
    private boolean ad4Visible = true;
    private boolean loaded; //是否已经加载过
    /**
     * Cleared at the end of every setUserVisibleHint() call, so the ad refresh in that method
     * never runs on the first call.
     */
    private boolean userVisibleInit = true; // 是否第一次执行setUserVisibleHint()方法

    @Override
    public View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_circle_list_common, null);
        return view;
    }

    @Override
    public void initViews(View headerView) {
        // The adapter below takes shareListener, which is a field initializer and is therefore
        // already assigned when this runs.
        presenter = new FriendFeedRequest();
        presenter.addListener(this);
        emptyErrLayout = findView(R.id.layout_global_empty_err);
        noNetLayout = findView(R.id.layout_global_no_net);
        findClickableView(R.id.iv_empty_err_again_loading);
        findClickableView(R.id.iv_no_net_again_loading);
        // Both error layouts start hidden and the loading layout starts visible. The cache branch
        // in initData() or the first 4103 result hides the loading layout later.
        emptyErrLayout.setVisibility(View.GONE);
        noNetLayout.setVisibility(View.GONE);
        netTipArea = findView(R.id.area_net_tip);
        loadingLayout = findView(R.id.layout_loading);
        loadingLayout.setVisibility(View.VISIBLE);
        refreshLayout = (RefreshLayout) findView(R.id.sl_refresh);
        refreshLayout.setRefreshListener(this);
        listView = (LoadMoreListView) findView(R.id.lv_list);
        listView.setLoadListener(this);
        listView.disableLoadToast();
        adapter = new CircleFeedAdapter(getHostActivity(), "1", shareListener);
        // The header view passed in by the caller is placed above the posts by the adapter.
        adapter.setHeaderView(headerView);
        listView.setAdapter(adapter);
        adapter.setTabName("allNewest");
        // Registers the receiver on the application context. onDestroy() is where it is
        // unregistered.
        initReceivers();
    }

    public View getRefreshLayout() {
        return refreshLayout;
    }

    private void initReceivers() {
        //注册广播
        registerReceivers();
    }

    /**
     * When offline, this stops any running refresh and shows only the no-network layout. When
     * online, it starts an automatic refresh and then calls disableRefreshTemporarily on the same
     * layout, as initData() does after its own refresh.
     */
    public void updateNetState() {
        if (!UserHelper.isNetworkAvailable(getHostActivity())) {
            refreshLayout.finishRefresh();
            emptyErrLayout.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
        } else {
            refreshLayout.autoRefresh();
            TruckFriendUtils.disableRefreshTemporarily(refreshLayout);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_empty_err_again_loading:
            case R.id.iv_no_net_again_loading:
                // Both retry buttons take the same path with mode 3. A count of 0 is passed when
                // the adapter does not exist yet.
                TruckFriendsViewUtil.applyRefreshResult(adapter == null ? 0 : adapter.getCount(), refreshLayout, emptyErrLayout, noNetLayout, loadingLayout, netTipArea, 3);
                break;
        }
    }

    @Override
    protected void initData() {
        // userVisible and viewCreated come from BaseFragment. The load runs on whichever
        // initData() call first sees both of them true.
        if (userVisible && viewCreated) {
            // This guard makes the initial load run once per fragment instance, however often
            // initData() is called.
            if (loaded) {
                return;
            }
            loaded = true;
            refreshLayout.setVisibility(View.VISIBLE);
            // The network request starts before the cache is read, so cached posts are on screen
            // until the 4103 result replaces them through replaceItems().
            if (UserHelper.isNetworkAvailable(getHostActivity())) {
                onRefresh();
                TruckFriendUtils.disableRefreshTemporarily(refreshLayout);
            }
            // Reads the list that onResult3() saved under the same key. For example, three cached
            // posts are copied into a List<Object> and shown right away in place of any current
            // items.
            List<CircleDynamicLogEntity> dynamicLogs = CircleDataStore.loadDynamicLogs("new_data");
            if (dynamicLogs != null && dynamicLogs.size() > 0) {
                Logger2.logDebugMessage("读取视屏缓存_size" + dynamicLogs.size());
                List<Object> temp = new ArrayList<>();
                temp.addAll(dynamicLogs);
                loadingLayout.setVisibility(View.GONE);
                adapter.clearItems();
                adapter.appendItems(temp);
                loadingLayout.setVisibility(View.GONE);
            } else if (!UserHelper.isNetworkAvailable(getHostActivity())) {
                loadingLayout.setVisibility(View.GONE);
                emptyErrLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                noNetLayout.setVisibility(View.VISIBLE);
                refreshLayout.finishRefresh();
            }
        }
    }

    /**
     * Loads the first two slot ids every time, and slots three and four only while their flags are
     * true. For example, with ad3Visible true and ad4Visible false, this loads slots one, two and
     * three, and sendDeferredAdStatistics() loads slot four. Calling both methods, as
     * setUserVisibleHint() does, therefore loads each slot once.
     */
    private void sendAdStatistics() {
        CircleAdRequester.loadAd(
                getHostActivity(), "106328674",
                null, null, null, null, null, null, null, null,
                null, null, null, null, null
        );
        CircleAdRequester.loadAd(
                getHostActivity(), "106124125",
                null, null, null, null, null, null, null, null,
                null, null, null, null, null
        );
        if (ad3Visible) {
            CircleAdRequester.loadAd(
                    getHostActivity(), "106114457",
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null
            );
        }
        if (ad4Visible) {
            CircleAdRequester.loadAd(
                    getHostActivity(), "106102900",
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null
            );
        }
    }

    /**
     * Complements sendAdStatistics(): it loads slots three and four only while their flags are
     * false. It is called after every next-page result.
     */
    private void sendDeferredAdStatistics() {
        if (!ad3Visible) {
            CircleAdRequester.loadAd(
                    getHostActivity(), "106114457",
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null
            );
        }
        if (!ad4Visible) {
            CircleAdRequester.loadAd(
                    getHostActivity(), "106102900",
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null
            );
        }
    }

    @Override
    public void onRefresh() {
        // The first call only sets the flag, so the refresh started by initData() is not tracked
        // as a pull-down. Every later call is tracked.
        if(firstRefresh){
            AnalyticsTracker.trackEvent(getHostActivity(),
                    "卡友圈交互行为", "下拉刷新", "卡友圈-最新-下拉刷新");
        }
        firstRefresh = true;

        // Event 4114 is posted with 0 on every call, whether or not the network is available.
        EventDispatcher.post(4114, 0);
        // This check uses isAppNetworkAvailable(), while initData() and updateNetState() use
        // isNetworkAvailable() with the activity.
        if (UserHelper.isAppNetworkAvailable()) {

            if (refreshPending) {
                refreshPending = false;
                ((MainActivity) getHostActivity()).showFriendsCircleMark();
            }
            // The ad report and the flag reset happen before the request, so the 4103 result uses
            // the reset flags when it calls sendAdStatistics().
            refreshAdCache();
            ad3Visible = true;
            ad4Visible = true;
            // Scrolls to the top before the first page is requested, because the result replaces
            // the whole list.
            listView.setSelection(0);
            presenter.loadNewIndexFirstPage();
        } else {
            // Offline, the refresh spinner is stopped and the network layouts are set with mode 1
            // from the current item count.
            refreshLayout.finishRefresh();
            TruckFriendsViewUtil.applyNetworkVisibility(
                    getHostActivity(), adapter != null ? adapter.getCount() : 0, netTipArea, emptyErrLayout, noNetLayout, 1
            );
        }
    }


    /**
     * All four fields are cleared and fetched again, so an ad from an earlier call is never kept.
     * The result holds only the non-null ads, in slot order. For example, if slot two has no valid
     * ad, the list is [ad1, ad3, ad4].
     */
    private List<CircleAdEntity> collectAds() {
        adInfo1 = null;
        adInfo2 = null;
        adInfo3 = null;
        adInfo4 = null;
        adInfo1 = AdManager.getInstance().findValidCircleAd("106328674");
        adInfo2 = AdManager.getInstance().findValidCircleAd("106124125");
        adInfo3 = AdManager.getInstance().findValidCircleAd("106114457");
        adInfo4 = AdManager.getInstance().findValidCircleAd("106102900");
        List<CircleAdEntity> result = new ArrayList<>();
        if (adInfo1 != null) {
            LogUtils.debug("Nadia", "卡友圈-最新-广告adInfo1 != null");
            result.add(adInfo1);
        }
        if (adInfo2 != null) {
            LogUtils.debug("Nadia", "卡友圈-最新-广告adInfo2 != null");
            result.add(adInfo2);
        }
        if (adInfo3 != null) {
            LogUtils.debug("Nadia", "卡友圈-最新-广告adInfo3 != null");
            result.add(adInfo3);
        }
        if (adInfo4 != null) {
            LogUtils.debug("Nadia", "卡友圈-最新-广告adInfo4 != null");
            result.add(adInfo4);
        }
        return result;
    }

    private void refreshAdCache() {
        // reportBbsShow() is called only when PreferenceUtils reports that the "circle" ad has not
        // been shown for the current date.
        boolean mCachShowStr = PreferenceUtils.isHomeAdIsShow(getHostActivity(), "circle", DateUtils2.getCurrentDate());
        if (!mCachShowStr) {
            AdManager.getInstance().reportBbsShow(getHostActivity());
        }
    }

    @Override
    public void onLoadMore() {
        // The event is tracked on every call, even when offline. The next page is requested only
        // when finishLoadMoreIfOffline() returns false.
        AnalyticsTracker.trackEvent(getHostActivity(), "加载下一页", "卡友圈-首页-最新-全部");
        if (!TruckFriendsViewUtil.finishLoadMoreIfOffline(listView, netTipArea))
            presenter.loadNewIndexNextPage();
    }

    /**
     * Seven filters, each with one action, are all registered for the same receiver. Its
     * onReceive() tells them apart by the intent's action.
     */
    private void registerReceivers() {

        // 注册登录退出广播
        IntentFilter loginIntentFilter = new IntentFilter();
        loginIntentFilter.addAction("personal_login");
        registerAppReceiver(loginIntentFilter);

        // 动态变更后更新列表项
        IntentFilter nbFilterb = new IntentFilter();
        nbFilterb.addAction("bbs_circle_log_change");
        registerAppReceiver(nbFilterb);

        // 删除圈子动态
        IntentFilter nbFilter = new IntentFilter();
        nbFilter.addAction("bbs_circle_log_delete");
        registerAppReceiver(nbFilter);

        // 管理操作：刷新列表
        IntentFilter manageRefreshFilter = new IntentFilter();
        manageRefreshFilter.addAction("admin_manage_since_hi");
        registerAppReceiver(manageRefreshFilter);

        // 管理操作：刷新列表
        IntentFilter manageTopFilter = new IntentFilter();
        manageTopFilter.addAction("admin_manage_setting_the_devil");
        registerAppReceiver(manageTopFilter);

        // 管理操作：删除圈子动态
        IntentFilter manageDeleteFilter = new IntentFilter();
        manageDeleteFilter.addAction("admin_manage_delete");
        registerAppReceiver(manageDeleteFilter);

        //卡友圈广告统计
        IntentFilter trkCache = new IntentFilter();
        trkCache.addAction("truck_home_circle_ad_tongji");
        registerAppReceiver(trkCache);
    }

    /**
     * On API 33 and above, RECEIVER_NOT_EXPORTED is passed, so only broadcasts sent from this app
     * are delivered. Older versions use the two-argument overload.
     */
    private void registerAppReceiver(IntentFilter filter) {
        Context appContext = getHostActivity().getApplicationContext();
        if (Build.VERSION.SDK_INT >= 33) {
            appContext.registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(this.receiver, filter);
        }
    }

    @Override
    public void onEvent(int event, Object... data) {
        switch (event) {
            case 8197:
                // Runs the same path as the retry buttons, but with mode 1.
                TruckFriendsViewUtil.applyRefreshResult(adapter == null ? 0 : adapter.getCount(), refreshLayout, emptyErrLayout, noNetLayout, loadingLayout, netTipArea, 1);
                break;
            case 12358:
                // Only the fragment whose simple class name matches TruckFriendUtils.TAG handles
                // this event.
                if (TextUtils.equals(TruckFriendUtils.TAG, CircleListFragment3.class.getSimpleName())) {
                    if (adapter != null && adapter.getCount() > 0) {
                        listView.setSelection(0);
                    }
                    // The flag is set before the call and cleared again when the call returns
                    // false. So it stays set, and the click is tracked, only after a true result.
                    refreshPending = true;
                    if (TruckFriendsViewUtil.applyRefreshResult(adapter == null ? 0 : adapter.getCount(), refreshLayout, emptyErrLayout, noNetLayout, loadingLayout, netTipArea, 1)) {
                        AnalyticsTracker.trackEvent(getHostActivity(),
                                "卡友圈交互行为", "点击刷新", "卡友圈-最新-点击刷新");
                    } else {
                        TruckFriendsViewUtil.applyNetworkVisibility(
                                getHostActivity(), adapter == null ? 0 : adapter.getCount(), netTipArea, emptyErrLayout, noNetLayout, 1
                        );
                        refreshPending = false;
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in initViews().
        BroadcastHelper.unregister(getContext(), receiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends playback in every player managed by JZVideoPlayerManager whenever the fragment
        // pauses.
        cn.jzvd.JZVideoPlayerManager.completeAll();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only when the fragment is being hidden, is not on its first call, and ClickThrottle
        // reports that its interval has passed.
        if (!isVisibleToUser && !userVisibleInit && ClickThrottle.isIntervalPassed()) {
            collectAds();
            // Unlike the result of collectAds(), this list always has four entries in slot order,
            // with null for any slot that has no ad.
            List<CircleAdEntity> ads = new ArrayList<>();
            ads.add(adInfo1);
            ads.add(adInfo2);
            ads.add(adInfo3);
            ads.add(adInfo4);
            adapter.updateAds(ads);
            sendAdStatistics();
            sendDeferredAdStatistics();
        }
        userVisibleInit = false;
    }

    @Override
    public void onResult3(int requestType, ApiResponse data) {
        switch (requestType) {
            case 4103: {
                // The loading layout is hidden whether the request succeeded or failed.
                loadingLayout.setVisibility(View.GONE);
                if (data.code == 0) {
                    List<CircleDynamicLogEntity> list = (List<CircleDynamicLogEntity>) data.data;
                    adapter.replaceItems(list);
                    // Ads are set after the posts are replaced. They use collectAds(), so empty
                    // slots are left out.
                    adapter.updateAds(collectAds());
                    // The list is saved under the same "new_data" key that initData() reads, even
                    // when it is null or empty.
                    CircleDataStore.saveDynamicLogs(list, "new_data");
                    // A null or empty first page shows the empty layout. That empty result has
                    // also been saved to the cache.
                    if (list == null || list.size() <= 0) {
                        emptyErrLayout.setVisibility(View.VISIBLE);
                        noNetLayout.setVisibility(View.GONE);
                    } else {
                        emptyErrLayout.setVisibility(View.GONE);
                        noNetLayout.setVisibility(View.GONE);
                    }
                } else {
                    TruckFriendsViewUtil.applyNetworkVisibility(
                            getHostActivity(), adapter != null ? adapter.getCount() : 0, netTipArea, emptyErrLayout, noNetLayout, 1
                    );
                }
                // The spinner is stopped and the unread mark refreshed on both success and
                // failure.
                refreshLayout.finishRefresh();
                //修改unread 标志
                ((MainActivity) getHostActivity()).refreshFriendsCircleMark();
                // Uses the flags that onRefresh() reset to true, so all four slots are loaded
                // here.
                sendAdStatistics();
            }
            break;
            case 4104: {
                if (data.code == 0) {
                    List<CircleDynamicLogEntity> list = (List<CircleDynamicLogEntity>) data.data;
                    // Appends the page before checking its size. An empty or null page shows the
                    // no-more footer instead of hiding the loading view.
                    adapter.addMoreItems(list);
                    if (list != null && list.size() > 0) {
                        listView.hideLoadingView();
                        AnalyticsTracker.trackEvent(getHostActivity(), "卡友圈交互行为",
                                "帖子流加载下一页", "有更多内容");
                    } else {
                        listView.showNoMore();
                        AnalyticsTracker.trackEvent(getHostActivity(), "卡友圈交互行为",
                                "帖子流加载下一页", "无更多内容");
                    }
                } else {
                    // On failure, the footer's loading view is hidden and the network layouts are
                    // set with mode 2.
                    listView.hideLoadingView();
                    TruckFriendsViewUtil.applyNetworkVisibility(
                            getHostActivity(), adapter != null ? adapter.getCount() : 0, netTipArea, emptyErrLayout, noNetLayout, 2
                    );
                }
                sendDeferredAdStatistics();
            }
            break;
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            String aciton = intent.getAction();
            // Both delete paths remove by id, but the user delete reads the "log_aid" extra while
            // the admin delete reads "aid".
            if ("bbs_circle_log_delete".equals(aciton)) {
                // 删除圈子
                adapter.removeEntityById(intent.getStringExtra("log_aid"));
                adapter.notifyDataSetChanged();
            } else if ("bbs_circle_log_change".equals(aciton)) {
                // 动态变更后更新列表项
                if (isVisible() && !isHidden()) {
                    CircleDynamicLogEntity orignalLog = (CircleDynamicLogEntity) intent.getSerializableExtra("log_item");
                    adapter.replaceEntity(orignalLog);
                    adapter.notifyDataSetChanged();
                }
            } else if ("personal_login".equals(aciton)) {
                //登录或者退出
                TruckFriendsViewUtil.applyRefreshResult(
                        adapter == null ? 0 : adapter.getCount(), refreshLayout, emptyErrLayout, noNetLayout, loadingLayout, netTipArea, 1
                );
            } else if ("admin_manage_since_hi".equals(aciton)) {
                // Both admin refresh actions go through updateNetState().
                updateNetState();
            } else if ("admin_manage_setting_the_devil".equals(aciton)) {
                updateNetState();
            } else if ("admin_manage_delete".equals(aciton)) {
                String id = intent.getStringExtra("aid");
                adapter.removeEntityById(id);
                adapter.notifyDataSetChanged();
            } else if ("truck_home_circle_ad_tongji".equals(aciton)) {
                // 广告统计
                if (isVisible() && !isHidden()) {
                    // Redraws the list only while the fragment is visible and not hidden.
                    adapter.notifyDataSetChanged();
                }

            }
        }
    };

    private UMShareListener shareListener = new UMShareListener() {
        // Nothing happens when sharing starts.
        @Override public void onStart(SHARE_MEDIA share_media) {}
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // The adapter is given the platform's enum name before the daily-share prompt is
            // shown.
            adapter.reportShare(share_media.name());
            DailyShareHelper.promptDailyShare(getHostActivity());
        }
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Both failure and cancel only show a short toast, using the share_failed and
            // share_cancel strings.
            ToastUtils.showShortToast(
                    getHostActivity(), getHostActivity().getResources().getString(R.string.share_failed)
            );
        }
        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showShortToast(
                    getHostActivity(), getHostActivity().getResources().getString(R.string.share_cancel)
            );
        }
    };
}
