/*
 * Shows a paged feed of dynamic logs from followed users, backed by a cached list stored under the
 * key "concern". initData shows that cache and, when online, starts onRefresh. The
 * FriendFeedRequest answers in onResult3, which replaces the list for code 4097 and appends to it
 * for code 4098. Login state is checked through showNoLoginIfNeeded, which also switches the login
 * prompt. One broadcast receiver, registered on the application context, edits or reloads the
 * list, and onDestroy unregisters it.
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerManager;

import com.common.ui.BaseFragment;
import com.common.view.RefreshLayout;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DateUtils2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.MainActivity;
import com.dramevik.bbs.R;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.analytics.AdManager;
import com.dramevik.bbs.entity.CircleDynamicLogEntity;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.receiver.BroadcastHelper;
import com.dramevik.bbs.truckfriends.CircleSearchActivity;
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

/**
 * The fragment is its own pull-to-refresh and load-more listener, so both list gestures come back
 * to onRefresh and onLoadMore.
 */
public class CircleListFragment extends BaseFragment implements RefreshLayout.RefreshListener, LoadMoreListView.LoadListener {

    /**
     * Created in initViews with this fragment as its listener, so its answers arrive in onResult3.
     */
    private FriendFeedRequest presenter;
    private RefreshLayout refreshLayout;
    private LoadMoreListView listView;
    /**
     * Last page loaded. It is reset to 1 by every first-page answer, raised before a load-more
     * request and lowered again if that request fails.
     */
    private int page = 1;
    private CircleFeedAdapter adapter;
    /**
     * Set by the first initData that passes its guards and never cleared here, so the cache
     * display and the first refresh happen once per instance.
     */
    private boolean loading;
    /**
     * 默认界面的总布局
     */
    private View defaultLayout;
    /**
     * 默认界面 的文字
     */
    private TextView defaultText;

    /**
     * 默认界面 的 button
     */
    private ImageView defaultButton;
    private ImageView defaultImage;

    /**
     * 没数据 的 tip
     * 显示 没有关注的人
     */
    private boolean followEmpty;
    private View loadingLayout;

    private View noLoginArea;
    private TextView noLoginText;

    /**
     * Uid last read from preferences. showNoLoginIfNeeded overwrites it whenever a uid is present.
     */
    private String userId = null;
    /**
     * Set when notifyData code 12358 starts a refresh, so that the next onRefresh calls
     * showFriendsCircleMark once. That call clears it, as do a refresh that does not start and any
     * broadcast delivered to logReceiver.
     */
    private boolean pendingRefresh = false;

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_circle_list_common, null);
    }

    @Override
    public void initViews(View findViewById) {
        defaultLayout = findView(R.id.layout_global_default);
        defaultText = findView(R.id.tv_global_default);
        defaultButton = findClickableView(R.id.iv_global_default_button);
        defaultImage = findView(R.id.iv_global_default);
        presenter = new FriendFeedRequest();
        // Registering before any request is sent ensures the first-page answer reaches onResult3.
        presenter.addListener(this);
        loadingLayout = findView(R.id.layout_loading);
        // The loading overlay stays up until cached items, a first-page answer, or a no-login or
        // no-network state hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        noLoginArea = findView(R.id.area_nologin);
        noLoginText = findView(R.id.tv_no_login);

        refreshLayout = findView(R.id.sl_refresh);
        refreshLayout.setRefreshListener(this);
        listView = findView(R.id.lv_list);
        listView.setLoadListener(this);
        listView.disableLoadToast();

        netTipView = findView(R.id.area_net_tip);
        // shareListener is passed in so that shares started from feed items report back to this
        // fragment.
        adapter = new CircleFeedAdapter(getHostActivity(), "1", shareListener);
        listView.setAdapter(adapter);
        adapter.setSelfPage(true);
        initReceivers();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_global_default_button:
                // followEmpty chooses between sending the user to find people to follow and
                // retrying the load.
                if (followEmpty) {
                    startActivity(new Intent(getHostActivity(), CircleSearchActivity.class));
                } else {

                    // Asks the helper to restart a refresh with mode 3, passing the current item
                    // count. When offline, the no-network default view is shown again.
                    TruckFriendsViewUtil.applyRefreshResult(adapter == null ? 0 : adapter.getCount(), refreshLayout, null, null, loadingLayout, netTipView, 3);
                    if (!UserHelper.isNetworkAvailable(getHostActivity())) {
                        showDefaultView("", View.VISIBLE, R.mipmap.default_global_cutting_current, R.mipmap.global_button_default_push);
                    }
                }
                break;
        }
    }


    @Override
    protected void initData() {
        // Runs only when the fragment is visible, its view exists, no earlier call got through and
        // a uid exists. Because the check is short-circuited, showNoLoginIfNeeded touches the
        // views only if the other checks pass.
        if (!userVisible || !viewCreated || loading || showNoLoginIfNeeded()) {
            return;
        }
        loading = true;
        refreshLayout.setVisibility(View.VISIBLE);
        if (UserHelper.isNetworkAvailable(getHostActivity())) {
            // The network refresh starts before the cache is shown. Its 4097 answer later replaces
            // whatever the cache put into the adapter.
            onRefresh();
            TruckFriendUtils.disableRefreshTemporarily(refreshLayout);
        }

        // Cached logs saved by the last successful first page. Showing them first gives the user
        // content before the network answers.
        List<CircleDynamicLogEntity> list = CircleDataStore.loadDynamicLogs("concern");
        if (list != null && list.size() > 0) {
            loadingLayout.setVisibility(View.GONE);
            defaultLayout.setVisibility(View.GONE);
            List<Object> pres = new ArrayList<>();
            pres.addAll(list);
            adapter.appendItems(pres);
        } else {
            // 没网
            if (!UserHelper.isNetworkAvailable(getHostActivity())) {
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                showDefaultView("", View.VISIBLE, R.mipmap.default_global_cutting_current, R.mipmap.global_button_default_push);
            }
        }
    }

    private void initReceivers() {
        if (!showNoLoginIfNeeded()) {

        }
        registerReceivers();
    }

    public View getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Every caller passes an empty text, so the default states differ only by image and button
     * resources.
     */
    private void showDefaultView(String text, int visibility, int defaultImageId, int imgBtnId) {
        defaultLayout.setVisibility(visibility);
        defaultText.setText(text);
        defaultImage.setImageResource(defaultImageId);
        defaultButton.setImageResource(imgBtnId);
    }

    /**
     * @return 是否显示 登录页面
     */
    private boolean showNoLoginIfNeeded() {
        // Has view side effects besides its result. With no uid it hides the loading and default
        // layouts, shows the login prompt wired to LoginNavigator, and returns true. Otherwise it
        // stores the uid in userId and returns false.
        boolean login;
        if (UserHelper.isEmpty(PreferenceUtils.getUid(getHostActivity()))) {
            loadingLayout.setVisibility(View.GONE);
            noLoginArea.setVisibility(View.VISIBLE);
            defaultLayout.setVisibility(View.GONE);
            login = true;

            noLoginText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginNavigator.openLoginMain(getHostActivity(), "");
                }
            });
        } else {
            login = false;
            userId = PreferenceUtils.getUid(getHostActivity());
        }
        return login;
    }

    /**
     * 刷新 列表
     */
    public void reloadList() {
        // Used by the two admin broadcasts. Online, it hides the default view, scrolls to the top
        // and starts the layout's automatic refresh. Offline, it stops any spinner and shows the
        // no-network default view.
        noLoginArea.setVisibility(View.GONE);
        if (!UserHelper.isNetworkAvailable(getHostActivity())) {
            refreshLayout.finishRefresh();
            showDefaultView("", View.VISIBLE, R.mipmap.default_global_cutting_current, R.mipmap.global_button_default_push);
        } else {
            defaultLayout.setVisibility(View.GONE);
            listView.setSelection(0);
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void notifyData(int what, Object... data) {
        switch (what) {
            case 8197:
                TruckFriendsViewUtil.applyRefreshResult(adapter == null ? 0 : adapter.getCount(), refreshLayout, null, null, loadingLayout, netTipView, 1);
                break;
            case 12358:
                // Code 12358 is acted on only when TruckFriendUtils.TAG holds this class's simple
                // name, and only for a logged-in user.
                if (!TextUtils.equals(TruckFriendUtils.TAG, CircleListFragment.class.getSimpleName())) {
                    return;
                }
                if (showNoLoginIfNeeded()) {
                    return;
                }
                if (adapter != null && adapter.getCount() > 0) {
                    listView.setSelection(0);
                }
                // The flag is set before the helper is asked to refresh, so a refresh it triggers
                // can show the circle mark. If the helper reports that no refresh started, the
                // flag is cleared and the network tip is updated instead.
                pendingRefresh = true;
                boolean refresh = TruckFriendsViewUtil.applyRefreshResult(adapter == null ? 0 : adapter.getCount(), refreshLayout, null, null, loadingLayout, netTipView, 1);
                if (refresh) {
                    AnalyticsTracker.trackEvent(getHostActivity(), "卡友圈交互行为", "", "");
                } else {
                    pendingRefresh = false;
                    TruckFriendsViewUtil.applyNetworkVisibility(getHostActivity(), adapter != null ? adapter.getCount() : 0, netTipView, null, null, 1);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The first refresh in the fragment's life is not tracked, and every later one sends the
        // interaction event.
        if (hasTracked) {
            AnalyticsTracker.trackEvent(getHostActivity(), "卡友圈交互行为", "", "");
        }
        hasTracked = true;
        showCircleGuide();
        if (UserHelper.isAppNetworkAvailable()) {
            if (pendingRefresh) {
                pendingRefresh = false;
                ((MainActivity) getHostActivity()).showFriendsCircleMark();
            }
            listView.setSelection(0);
            // The first-page answer is handled by case 4097 of onResult3.
            presenter.loadConcernFirstPage();
        } else {
            // Offline, the spinner is stopped at once and the network tip is updated from the
            // current item count.
            refreshLayout.finishRefresh();
            TruckFriendsViewUtil.applyNetworkVisibility(getHostActivity(), adapter != null ? adapter.getCount() : 0, netTipView, null, null, 1);
        }
    }

    private void showCircleGuide() {
        // A BBS show is reported to AdManager only when the stored flag for "circle" on today's
        // date says it has not been shown yet.
        boolean isShow = PreferenceUtils.isHomeAdIsShow(getHostActivity(), "circle", DateUtils2.getCurrentDate());
        if (!isShow) {
            AdManager.getInstance().reportBbsShow(getHostActivity());
        }
    }


    @Override
    public void onLoadMore() {
        AnalyticsTracker.trackAction(getHostActivity(), "", "");
        // The page counter advances only if the helper did not end the load-more for being
        // offline. If the request then fails, case 4098 steps the counter back.
        if (!TruckFriendsViewUtil.finishLoadMoreIfOffline(listView, netTipView)) {
            page++;
            presenter.loadConcernPage(page);
        }
    }

    /**
     * False until the first onRefresh, which skips its tracking event and then sets this.
     */
    private boolean hasTracked;

    @Override
    public void onResult3(int what, ApiResponse res) {
        switch (what) {
            case 4097:// 首页加载关注
                // Every first-page answer, success or failure, stops the spinner, resets page to 1
                // and hides the loading overlay.
                refreshLayout.finishRefresh();
                page = 1;
                loadingLayout.setVisibility(View.GONE);
                if (res.code == 0) {
                    List<CircleDynamicLogEntity> pres = (List<CircleDynamicLogEntity>) res.data;
                    // The list goes to the adapter and to the "concern" cache as received, before
                    // the empty check. The next initData therefore shows exactly this result.
                    adapter.replaceItems(pres);
                    CircleDataStore.saveDynamicLogs(pres, "concern");
                    if (pres == null || pres.size() <= 0) {
                        followEmpty = true;
                        showDefaultView("", View.VISIBLE, R.mipmap.default_mine_follow, R.mipmap.global_button_default_follow);
                    } else {
                        defaultLayout.setVisibility(View.GONE);
                    }
                } else {
                    // On failure the items already shown are kept. The default view appears only
                    // when the adapter is empty, with the no-network image when offline and the
                    // empty image otherwise.
                    if (adapter == null || adapter.getCount() == 0) {
                        followEmpty = false;
                        if (!UserHelper.isNetworkAvailable(getHostActivity())) {
                            showDefaultView("", View.VISIBLE, R.mipmap.default_global_cutting_current, R.mipmap.global_button_default_push);
                        } else {
                            showDefaultView("", View.VISIBLE, R.mipmap.default_global_empty, R.mipmap.global_button_default_push);
                        }
                    }
                    TruckFriendsViewUtil.applyNetworkVisibility(getHostActivity(), adapter != null ? adapter.getCount() : 0, netTipView, null, null, 1);
                }
                ((MainActivity) getHostActivity()).updateNoticeCount(PreferenceUtils.getUid(getHostActivity()));
                break;
            case 4098://下一页
                if (res.code == 0) {
                    List<CircleDynamicLogEntity> pres = (List<CircleDynamicLogEntity>) res.data;
                    adapter.addMoreItems(pres);
                    // An empty next page shows the no-more footer and pauses further loading. A
                    // non-empty page only hides the loading footer.
                    if (pres == null || pres.size() <= 0) {
                        listView.showNoMore();
                        listView.pauseLoading();
                        AnalyticsTracker.trackEvent(getHostActivity(), "卡友圈交互行为", "关注流加载下一页", "");
                    } else {
                        listView.hideLoadingView();
                        AnalyticsTracker.trackEvent(getHostActivity(), "卡友圈交互行为", "关注流加载下一页", "");
                    }
                } else {
                    // A failed page is given back so the next load-more asks for it again, and the
                    // check keeps page at 1 or above. Example: the request for page 3 fails, page
                    // returns to 2, and the next onLoadMore requests 3 again.
                    if (page > 1) {
                        page--;
                    }
                    listView.hideLoadingView();
                    TruckFriendsViewUtil.applyNetworkVisibility(getHostActivity(), adapter != null ? adapter.getCount() : 0, netTipView, null, null, 2);

                }
                break;

        }
    }

    /**
     * One receiver serves all six actions registered in registerReceivers, and every delivery
     * first clears pendingRefresh.
     */
    private BroadcastReceiver logReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pendingRefresh = false;
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("bbs_circle_log_delete".equals(action)) {
                adapter.removeEntityById(intent.getStringExtra(""));
                adapter.notifyDataSetChanged();
            } else if ("bbs_circle_log_change".equals(action)) {
                if (intent != null) {
                    // A changed log arrives as the serializable "log_item" extra and is handed to
                    // the adapter before the list is redrawn.
                    adapter.replaceEntity((CircleDynamicLogEntity) intent.getSerializableExtra("log_item"));
                    adapter.notifyDataSetChanged();
                }
            } else if ("personal_login".equals(action)) {
                // A login broadcast rechecks login state through the same path used when the
                // fragment is shown again.
                refreshOnLogin();
            } else if ("admin_manage_since_hi".equals(action)) {
                reloadList();
            } else if ("admin_manage_setting_the_devil".equals(action)) {
                reloadList();
            } else if ("admin_manage_delete".equals(action)) {
                adapter.removeEntityById(intent.getStringExtra(""));
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 注册广播
     */
    private void registerReceivers() {
        // 登录
        IntentFilter loginFilter = new IntentFilter();
        // Each action gets its own filter, and the same receiver is registered once per filter,
        // six registrations in all.
        loginFilter.addAction("personal_login");
        registerLogReceiver(loginFilter);

        IntentFilter clearFilter = new IntentFilter();
        clearFilter.addAction("bbs_circle_log_change");
        registerLogReceiver(clearFilter);

        IntentFilter delFilter = new IntentFilter();
        delFilter.addAction("bbs_circle_log_delete");
        registerLogReceiver(delFilter);

        IntentFilter hiFilter = new IntentFilter();
        hiFilter.addAction("admin_manage_since_hi");
        registerLogReceiver(hiFilter);

        IntentFilter devilFilter = new IntentFilter();
        devilFilter.addAction("admin_manage_setting_the_devil");
        registerLogReceiver(devilFilter);

        IntentFilter manageDeleteFilter = new IntentFilter();
        manageDeleteFilter.addAction("admin_manage_delete");
        registerLogReceiver(manageDeleteFilter);
    }

    private void registerLogReceiver(IntentFilter filter) {
        // The application context outlives the fragment, which is why onDestroy has to unregister
        // the receiver.
        Context context = getHostActivity().getApplicationContext();
        // From Android 13 (API 33) the receiver is registered as not exported, so only this app's
        // broadcasts reach it. Older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(logReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(logReceiver, filter);
        }
    }

    /**
     * 销毁  广播 接收者
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here ends the registrations made on the application context in
        // registerReceivers.
        BroadcastHelper.unregister(getContext(), logReceiver);
    }

    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // A completed share is reported through the adapter using the platform enum's name,
            // and then the daily share prompt is shown.
            adapter.reportShare(share_media.name());
            DailyShareHelper.promptDailyShare(getHostActivity());
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.showShortToast(getHostActivity(), getHostActivity().getResources().getString(R.string.share_failed));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showShortToast(getHostActivity(), getHostActivity().getResources().getString(R.string.share_cancel));
        }
    };
    /**
     * Network tip area found in initViews. It is passed to every TruckFriendsViewUtil call, which
     * decides whether it shows.
     */
    private View netTipView;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, login state is rechecked and the list refreshed
        // or cleared.
        if (!hidden) {
            refreshOnLogin();
        }
    }

    /**
     * 登录 退出 刷新 页面
     */
    private void refreshOnLogin() {
        // The uid is first read through the application context. showNoLoginIfNeeded then reads it
        // again whenever one is present.
        userId = PreferenceUtils.getUid(SampleApplicationLike.appContext);
        if (showNoLoginIfNeeded()) {
            if (adapter != null) {
                // When logged out, the items are cleared so the previous user's feed no longer
                // shows behind the login prompt.
                adapter.clearItems();
            }
            noLoginArea.setVisibility(View.VISIBLE);
        } else {

            // 登录状态
            if (!showNoLoginIfNeeded() && !TextUtils.equals(userId, PreferenceUtils.getUid(getHostActivity()))) {
                noLoginArea.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(userId)) {
                    TruckFriendsViewUtil.applyRefreshResult(adapter != null ? adapter.getCount() : 0, refreshLayout, null, null, loadingLayout, netTipView, 1);
                }
            } else {
                noLoginArea.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(userId)) {
                    TruckFriendsViewUtil.applyRefreshResult(adapter != null ? adapter.getCount() : 0, refreshLayout, null, null, loadingLayout, netTipView, 1);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the fragment ends every video player through completeAll, so playback does not
        // continue while the feed is off screen.
        JZVideoPlayerManager.completeAll();
    }


    @Override
    public void reportCompletion(int what) {
        super.reportCompletion(what);
        // Whichever request completes, the pull-to-refresh spinner is stopped.
        refreshLayout.finishRefresh();
    }

}
