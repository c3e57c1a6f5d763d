/*
 * Shows the paginated list of users followed by uid, loading pages through FollowListPresenter and
 * rendering results in onResult3. The 4097 branch of onResult3 replaces the adapter's items, and
 * the 4098 branch appends to them. The page counter is shared by both paths. Lazy loading,
 * refreshContent and event 4137 all go through updateDefaultView, which resets to page 1. The
 * load-more listener and onMoreDataRequested step the counter forward. setUid must run before the
 * first load, because uid is passed into every presenter request.
 */
package com.dramevik.bbs.personalcenter.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.common.view.RecyclerViewUpRefresh;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseFragment;
import com.dramevik.bbs.personalcenter.adapter.FollowListAdapter;
import com.dramevik.bbs.personalcenter.bean.GuanZhuEntity;
import com.dramevik.bbs.personalcenter.popup.ListLoadHelper;
import com.dramevik.bbs.personalcenter.presenter.FollowListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表fragment
 */
public class FollowListFragment2 extends RecyclerViewBaseFragment {
    /**
     * Passed into every presenter request, and compared with the logged-in uid to choose which
     * empty state to show.
     */
    private String uid;
    private FollowListAdapter adapter;
    private RecyclerViewUpRefresh recyclerView;
    private List<GuanZhuEntity> follows = new ArrayList<>();

    /* 无网络的时候的图片 */
    private ImageView noConnectView;

    /* MVP */
    private FollowListPresenter presenter;

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Page number starting at 1. updateDefaultView resets it to 1, and both load-more paths
     * increment it before issuing a request.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.user_listview_pullrefrash;
    }

    @Override
    public void initViews() {

        // Starts empty; onResult3 fills it once the presenter answers.
        adapter = new FollowListAdapter(getHostActivity(), new ArrayList<>());
        presenter = new FollowListPresenter();
        // Registered before any request is made, since updateDefaultView and both load-more paths
        // go through this presenter.
        presenter.addListener(this);

        // 关注默认图片
        noConnectView = (ImageView) findView(R.id.iv_no_connect);
        // 上拉下拉
        recyclerView = (RecyclerViewUpRefresh) findView(R.id.lv_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));

        recyclerView.setLoadMoreListener(new RecyclerViewUpRefresh.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the call so the presenter gets the next number: after the
                // first load, page goes from 1 to 2.
                page++;
                presenter.requestFollowingPage(uid, page);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        // adapter stays null until initViews runs, so this reports 0 before that.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    public void refreshContent() {
        updateDefaultView();
    }

    @Override
    public void onMoreDataRequested() {
        page++;
        presenter.requestFollowingPage(uid, page);
    }

    @Override
    protected void tryLazyLoad() {
        // Loads only once, when the fragment is both visible and has its view. The initialized
        // flag blocks repeats; later reloads come through refreshContent or event 4137.
        if (userVisible && viewCreated && !initialized) {
            initialized = true;
            updateDefaultView();
        }
    }

    @Override
    public void onEvent(int requestCode, Object... args) {
        switch (requestCode) {
            case 4137:
                updateDefaultView();
                break;
        }
    }

    /**
     * Relies on initViews having created presenter; there is no null check here.
     */
    public void updateDefaultView() {
        page = 1;
        presenter.requestFollowing(uid, page);
    }

    @Override
    public void onResult3(int action, ApiResponse response) {
        // The loading indicator is hidden before either branch runs, including on failure.
        hideLoading();
        switch (action) {
            case 4097:
                recyclerView.setVisibility(View.VISIBLE);
                // Load-more is re-enabled on every first-page result; the size check below may
                // switch it off again.
                recyclerView.setCanloadMore(true);
                adapter.clearItems();
                if (response.code == 0) {
                    if (response.data != null) {
                        adapter.setItems((List) response.data);
                    }
                    // A first page of 1 to 10 items counts as complete. With 7 items, load-more is
                    // switched off; with 15 it stays on. Zero items skip this check and fall to
                    // the empty state.
                    if (adapter.getItemCount() > 0 && adapter.getItemCount() <= 10) {
                        recyclerView.resetLoadMore();
                        recyclerView.setCanloadMore(false);
                    }

                    if (null == adapter || adapter.getItemCount() == 0) {
                        // Own list uses default state 3; another user's list uses 13.
                        if (TextUtils.equals(PreferenceUtils.getUidDefault(), uid)) {
                            setDefaultState(3);
                        } else {
                            setDefaultState(13);
                        }

                    }
                } else {
                    ListLoadHelper.handleLoadResult(adapter == null ? 0 : adapter.getItemCount(), recyclerView, this);
                }
                // Runs after both success and failure, so the cleared or new items are always
                // redrawn.
                adapter.notifyDataSetChanged();
                break;
            case 4098:
                if (response.code == 0) {
                    // 设置数据
                    List<GuanZhuEntity> items = null;
                    if (response.data != null) {
                        items = (List<GuanZhuEntity>) response.data;
                        adapter.appendItems(items);
                        adapter.notifyDataSetChanged();
                    }
                    // A missing or empty page ends paging. Any non-empty page re-arms load-more,
                    // with no size threshold, unlike the first page.
                    if (null == items || items.size() == 0) {
                        recyclerView.setCanloadMore(false);
                        recyclerView.stopLoadMore();
                    } else {
                        recyclerView.resetLoadMore();
                    }
                } else {
                    ListLoadHelper.handleLoadResult(adapter != null ? adapter.getItemCount() : 0, recyclerView, this);
                }
                break;
            default:
                break;
        }
    }
}
