/*
 * Shows one user's circle posts in a paged list. A lazy load, refresh event 4137 or refreshContent
 * resets to page 1 and requests the first page; scrolling to the end or onMoreDataRequested
 * requests the next one. Both replies come back through onResult3, under request code 4097 for the
 * first page and 4098 for later pages. They replace or extend the adapter's items and switch
 * load-more on or off. Share outcomes from the adapter return through shareListener.
 */
package com.dramevik.bbs.personalcenter.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.common.view.RecyclerViewUpRefresh;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseFragment;
import com.dramevik.bbs.entity.CircleDynamicLogEntity;
import com.dramevik.bbs.personalcenter.popup.ListLoadHelper;
import com.dramevik.bbs.truckfriends.adapter.CircleDynamicAdapter;
import com.dramevik.bbs.truckfriends.request.UserDynamicRequest;
import com.dramevik.bbs.utils.DailyShareHelper;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡友圈动态
 */
public class CircleDynamicFragment extends RecyclerViewBaseFragment {
    private RecyclerViewUpRefresh recyclerView;
    private CircleDynamicAdapter adapter;
    private String userId;
    /**
     * One-based page counter: updateDefaultView resets it to 1, and loadNextPage raises it before
     * each next-page request.
     */
    private int page = 1;
    private List<CircleDynamicLogEntity> dynamicList = new ArrayList<>();
    UserDynamicRequest presenter;

    @Override
    public int getLayoutId() {
        // The presenter is only created here, so every load path depends on getLayoutId having run
        // first.
        presenter = new UserDynamicRequest(this);
        return R.layout.user_listview_pullrefrash;
    }

    @Override
    public void refreshContent() {
        updateDefaultView();
    }

    @Override
    public void onMoreDataRequested() {
        loadNextPage();
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerViewUpRefresh) findView(R.id.lv_list);
        // shareListener is a field initializer, so it is already set by construction when the
        // adapter receives it here.
        adapter = new CircleDynamicAdapter(getHostActivity(), R.layout.fragment_circle_whole_list_item, dynamicList, shareListener);
        adapter.disableInteraction();
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(new RecyclerViewUpRefresh.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
    }

    @Override
    public int getItemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    protected void onLazyLoad() {
        // Loads at most once per fragment instance, and only after the view exists and the page is
        // visible to the user; later reloads go through refreshContent or event 4137.
        if (!userVisible || !viewCreated || initialized) {
            return;
        }

        initialized = true;
        updateDefaultView();
    }

    @Override
    public void onResult3(int requestCode, final ApiResponse responseJson) {
        // The loading indicator is hidden first for every request code, whether the request
        // succeeded or failed.
        hideLoading();
        switch (requestCode) {
            case 4097: // 第一页
                if (responseJson.code == 0) {
                    List<CircleDynamicLogEntity> infos = (List<CircleDynamicLogEntity>) responseJson.data;
                    adapter.setItems(infos);
                    adapter.notifyDataSetChanged();
                    if (infos != null && infos.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        // A first page shorter than 10 items is treated as the whole list. For
                        // example, 7 items disable load-more so page 2 is never requested, while
                        // exactly 10 leave it enabled.
                        if (adapter.getData().size() < 10) {
                            // 如果下一页没有数据
                            recyclerView.resetLoadMore();
                            recyclerView.setCanloadMore(false);
                        }
                        // A non-empty page ends here, so only an empty or null page falls through
                        // to the empty-state choice.
                        break;
                    }
                    // The empty state depends on whose list this is: 6 when userId equals the
                    // stored uid of the logged-in user, 16 otherwise.
                    if (TextUtils.equals(PreferenceUtils.getUidDefault(), userId)) {
                        setDefaultState(6);
                    } else {
                        setDefaultState(16);
                    }
                } else {
                    // The helper gets the current row count, which is 0 while the adapter does not
                    // exist yet.
                    ListLoadHelper.handleLoadResult(adapter == null ? 0 : adapter.getItemCount(), recyclerView, this);
                }
                break;
            case 4098: // 下一页
                if (responseJson.code == 0) {
                    List<CircleDynamicLogEntity> infos = (List<CircleDynamicLogEntity>) responseJson.data;
                    adapter.appendItems(infos);
                    adapter.notifyDataSetChanged();
                    // A non-empty page re-arms load-more for the next scroll, and an empty or null
                    // page stops it. Each outcome is also logged as its own analytics event.
                    if (infos != null && infos.size() > 0) {
                        recyclerView.resetLoadMore();
                        AnalyticsTracker.trackEvent(getHostActivity(), "卡友圈交互行为", "帖子流加载下一页", "有更多内容");
                    } else {
                        recyclerView.stopLoadMore();
                        AnalyticsTracker.trackEvent(getHostActivity(), "卡友圈交互行为", "帖子流加载下一页", "无更多数据");
                    }
                } else {
                    ListLoadHelper.handleLoadResult(adapter == null ? 0 : adapter.getItemCount(), recyclerView, this);
                }
                break;
        }
    }

    public void updateDefaultView() {
        page = 1;
        presenter.loadUserDynamics(userId, page);
    }

    public void loadNextPage() {
        // Without a network the counter is left unchanged, so the next attempt asks for the same
        // page.
        if (DeviceUtils.isNetworkAvailable(getHostActivity())) {
            page++;
            presenter.loadUserDynamicsPage(userId, page);
        } else {
            ListLoadHelper.handleLoadResult(adapter == null ? 0 : adapter.getItemCount(), recyclerView, this);
        }
    }

    @Override
    public void onEvent(int event, Object... params) {
        switch (event) {
            case 4137: // 刷新
                updateDefaultView();
                break;
            case 4164: // 动态内容变化
                // Only acts when the first parameter is a CircleDynamicLogEntity; any other
                // payload is ignored.
                if (null != params && params.length > 0 && params[0] instanceof CircleDynamicLogEntity) {
                    adapter.replaceItem((CircleDynamicLogEntity) params[0]);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A completed share is reported under the platform's enum name before the daily-share
            // prompt appears.
            adapter.reportShare(platform.name());
            DailyShareHelper.promptDailyShare(getContext());
        }

        // Failures and cancellations only show a toast and report nothing.
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShortToast(getHostActivity(), getResources().getString(R.string.share_failed));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShortToast(getHostActivity(), getResources().getString(R.string.share_cancel));
        }
    };
}
