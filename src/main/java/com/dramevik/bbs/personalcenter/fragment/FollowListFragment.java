/*
 * Shows the accounts a given user follows, as a paged list. initViews creates the presenter and
 * registers the fragment as its listener, so no request can go out before the views are set up.
 * updateDefaultView sends the first-page request, and its reply returns as request code 4099. The
 * load-more listener and onMoreDataRequested send next-page requests, whose replies return as
 * 4100. The page counter is raised before each next-page request and lowered again when the server
 * reports an error.
 */
package com.dramevik.bbs.personalcenter.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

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
 * 他人个人中心 - 关注
 */
public class FollowListFragment extends RecyclerViewBaseFragment {
    private RecyclerViewUpRefresh recyclerView;
    private FollowListAdapter adapter;
    private String userId;
    private FollowListPresenter presenter;
    private List<GuanZhuEntity> followList = new ArrayList<GuanZhuEntity>();
    private int page = 1;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_listview_pullrefrash;
    }

    @Override
    public void initViews() {
        adapter = new FollowListAdapter(getHostActivity(), new ArrayList<>());
        presenter = new FollowListPresenter();
        presenter.addListener(this);
        recyclerView = (RecyclerViewUpRefresh) findView(R.id.lv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));

        recyclerView.setLoadMoreListener(new RecyclerViewUpRefresh.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Same path as onMoreDataRequested: the counter goes up before the request, and
                // onResult3 lowers it again on an error reply.
                page++;
                presenter.requestFollowersPage(userId, page);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    public void refreshContent() {
        updateDefaultView();
    }

    @Override
    public void onMoreDataRequested() {
        page++;
        presenter.requestFollowersPage(userId, page);
    }

    @Override
    protected void onLazyLoad() {
        // Loads once per instance, and only when the page is visible and its view exists; later
        // reloads come from event 4137 or refreshContent.
        if (!userVisible || !viewCreated || initialized) {
            return;
        }

        initialized = true;
        updateDefaultView();
    }

    @Override
    public void onEvent(int event, Object... params) {
        switch (event) {
            case 4137: // 刷新
                updateDefaultView();
                break;
        }
    }

    public void updateDefaultView() {
        page = 1;
        presenter.requestFollowers(userId, page);
    }

    @Override
    public void onResult3(int requestCode, ApiResponse responseJson) {
        hideLoading();
        switch (requestCode) {
            case 4099: // 第一页
                // Every first-page reply, success or not, shows the list, re-enables load-more and
                // empties the adapter, so a refresh never keeps rows from an earlier load.
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setCanloadMore(true);
                adapter.clearItems();
                if (responseJson.code == 0) {
                    Object data = responseJson.data;
                    if (data != null) {
                        List<GuanZhuEntity> list = (List<GuanZhuEntity>) data;
                        adapter.setItems(list);
                    }

                    // With 1 to 10 items the first page counts as complete, so 10 follows disable
                    // load-more while 11 keep it on. An empty list is handled by the empty-state
                    // branch below.
                    if (adapter.getItemCount() > 0 && adapter.getItemCount() <= 10) {
                        // 如果下一页没有数据
                        recyclerView.resetLoadMore();
                        recyclerView.setCanloadMore(false);
                    }

                    // The empty state is 4 when userId equals the logged-in user's stored uid, and
                    // 14 for anyone else.
                    if (adapter == null || adapter.getItemCount() == 0) {
                        // 判断是否是自己才设置
                        if (TextUtils.equals(PreferenceUtils.getUidDefault(), userId)) {
                            setDefaultState(4);
                        } else {
                            setDefaultState(14);
                        }
                    }
                } else {
                    // 容错：处理 加载你更多失败的错误
                    ListLoadHelper.handleLoadResult(adapter == null ? 0 : adapter.getItemCount(), recyclerView, this);
                }
                // Runs on success and failure alike, because the adapter was cleared above in both
                // cases.
                adapter.notifyDataSetChanged();
                break;
            case 4100: // 下一页
                if (responseJson.code == 0) {
                    Object data = responseJson.data;
                    List<GuanZhuEntity> list = null;
                    if (data != null) {
                        list = (List<GuanZhuEntity>) data;
                        adapter.appendItems(list);
                        adapter.notifyDataSetChanged();
                    }
                    // A null or empty page stops load-more, and any other page re-arms it for the
                    // next scroll.
                    if (list != null && list.size() != 0) {
                        recyclerView.resetLoadMore();
                    } else {
                        recyclerView.stopLoadMore();
                    }
                } else {
                    // Undoes the increment made before the request. For example, a failed page 3
                    // sets page back to 2, so the next attempt asks for page 3 again.
                    page--;
                    // 容错：处理 加载你更多失败的错误
                    ListLoadHelper.handleLoadResult(adapter == null ? 0 : adapter.getItemCount(), recyclerView, this);
                }
                break;
        }
    }
}
