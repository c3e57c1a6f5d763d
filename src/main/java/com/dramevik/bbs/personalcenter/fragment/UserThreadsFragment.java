/*
 * Lists the threads started by uid, 20 per page, from the forum endpoint. initViews hands all view
 * setup to updateDefaultView, which builds the list and requests page 1. refreshContent and event
 * 4137 reload page 1 without rebuilding the view. In each response, "info" is an object whose
 * threadslist holds the rows. Code 4097 replaces the adapter's items, and 4098 appends to them.
 * Transport failures on 4098 step page back so the same page is requested again.
 */
package com.dramevik.bbs.personalcenter.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.common.util.CommonUtils;
import com.common.view.RecyclerViewUpRefresh;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseFragment;
import com.dramevik.bbs.forum.model.ForumModel;
import com.dramevik.bbs.personalcenter.adapter.ForumListAdapter;
import com.dramevik.bbs.personalcenter.popup.ListLoadHelper;
import com.dramevik.bbs.utils.UserHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网友个人主页列表 发帖fragment
 * */

public class UserThreadsFragment extends RecyclerViewBaseFragment {
    private String uid;
    /* 分页 */
    private int page = 1;
    /* 发帖adapter */
    private ForumListAdapter adapter;
    private RecyclerViewUpRefresh recyclerView;
    private boolean isSelf;// 当前是否显示自己

    @Override
    public int getLayoutId() {
        return R.layout.user_listview_pullrefrash;
    }

    @Override
    public void initViews() {
        // All view setup happens in updateDefaultView. Because it is public, calling it again
        // creates a new adapter and drops the rows already loaded.
        updateDefaultView();
    }

    @Override
    public int getItemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    public void refreshContent() {
        loadFirstPage2();
    }

    @Override
    public void onMoreDataRequested() {
    }

    public void updateDefaultView() {
        findView(R.id.line_shadow).setVisibility(View.GONE);
        recyclerView = (RecyclerViewUpRefresh) findView(R.id.lv_list);
        adapter = new ForumListAdapter(getHostActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        recyclerView.setAdapter(adapter);
        // Page 1 is requested before the load-more listener is attached.
        loadFirstPage2();
        recyclerView.setLoadMoreListener(new RecyclerViewUpRefresh.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
    }

    public void setUid(String uid) {
        this.uid = uid;
        isSelf = TextUtils.equals(uid, PreferenceUtils.getUidDefault());
    }

    private void loadFirstPage2() {
        page = 1;
        // Parameters are alternating key/value pairs. The perpage value of 20 matches the size
        // checks in reportEventWithJson.
        String[] postParams = {"c", "thread", "m", "userThreads", "uid", uid, "curuid", PreferenceUtils.getUidDefault(), "page", page + "", "perpage", 20 + ""};
        String url = "https://circle-api.360che.com/index.php?";
        reportEventWithTexts(4097, url, postParams);
    }

    private void loadNextPage() {
        // With no network, no request is sent and page is not advanced.
        if (!UserHelper.isNetworkAvailable(getContext())) {
            ListLoadHelper.handleLoadResult(adapter != null ? adapter.getItemCount() : 0, recyclerView, this);
        } else {
            // Advanced before the request; reportEventWithText and reportErrorEvent decrement it
            // on failure.
            page++;
            String[] postParams = {"c", "thread", "m", "userThreads", "uid", uid, "curuid", PreferenceUtils.getUidDefault(), "page", page + "", "perpage", 20 + ""};
            String url = "https://circle-api.360che.com/index.php?";
            reportEventWithTexts(4098, url, postParams);
        }

    }

    @Override
    public void onEvent(int requestCode, Object... args) {
        switch (requestCode) {
            case 4137:
                loadFirstPage2();
                break;
        }
    }

    @Override
    public void reportEventWithJson(int requestCode, JSONObject joRoot) {
        String status = joRoot.optString("status");
        // A status other than "ok" only toasts the server's msg; the list and page are left as
        // they are.
        if (!TextUtils.equals(status, "ok")) {
            CommonUtils.showToast(getHostActivity(), joRoot.optString("msg"));
            return;
        }
        switch (requestCode) {
            case 4097:
                try {
                    // org.json's getString throws JSONException when "info" is absent. The catch
                    // below then leaves the list untouched.
                    String info = joRoot.getString("info");
                    Logger2.info("Tag", "个人中心发帖：" + info);
                    List<ForumModel> threadslist = null;
                    if (!TextUtils.isEmpty(info)) {
                        // A non-empty info is read as an object, and its threadslist is parsed.
                        // getJSONObject throws if info is not an object, and that is caught below.
                        threadslist = JSON.parseArray(joRoot.getJSONObject("info").getString("threadslist"), ForumModel.class);

                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.setItems(threadslist);
                        adapter.notifyDataSetChanged();
                        // Thresholds on the first page: 10 or fewer rows resets load-more and
                        // turns it off; 11 to 19 stops it; exactly 20 leaves it on so page 2 can
                        // load.
                        if (adapter.getItemCount() <= 10) {
                            recyclerView.setCanloadMore(false);
                            recyclerView.resetLoadMore();
                        } else if (adapter.getItemCount() < 20) {
                            recyclerView.setCanloadMore(false);
                            recyclerView.stopLoadMore();
                        }
                    }
                    if (null == threadslist || threadslist.size() == 0) {
                        // The user's own list uses default state 5; another user's list uses 16.
                        if (TextUtils.equals(PreferenceUtils.getUidDefault(),uid)) {
                            setDefaultState(5);
                        } else {
                            setDefaultState(16);
                        }
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                break;
            case 4098:
                try {
                    // 下一页
                    if (!TextUtils.isEmpty(joRoot.getString("info"))) {
                        // Here threadslist is read as an array and re-serialized for fastjson. A
                        // missing key throws and is caught, leaving the list unchanged.
                        List<ForumModel> nextlist = JSON.parseArray(joRoot.getJSONObject("info").getJSONArray("threadslist").toString(), ForumModel.class);
                        adapter.appendItems(nextlist);
                        adapter.notifyDataSetChanged();
                        // A page shorter than 20 is the last one; a full page of 20 re-arms
                        // load-more.
                        if (null != nextlist && nextlist.size() < 20) {
                            recyclerView.setCanloadMore(false);
                            recyclerView.stopLoadMore();
                        } else {
                            recyclerView.resetLoadMore();
                        }
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                break;
        }
    }

    @Override
    public void reportEventWithText(int requestCode, String errorMsg) {
        switch (requestCode) {
            case 4097:
                ListLoadHelper.handleLoadResult(adapter != null ? adapter.getItemCount() : 0, recyclerView, this);
                break;
            case 4098:
                // Undoes the loadNextPage increment so a retry requests the same page.
                --page;
                ListLoadHelper.handleLoadResult(adapter != null ? adapter.getItemCount() : 0, recyclerView, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void reportErrorEvent(int requestCode) {
        switch (requestCode) {
            case 4097:
                ListLoadHelper.handleLoadResult(adapter != null ? adapter.getItemCount() : 0, recyclerView, this);
                break;
            case 4098:
                --page;
                ListLoadHelper.handleLoadResult(adapter != null ? adapter.getItemCount() : 0, recyclerView, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void reportCompletion(int requestCode) {
        // Runs for every request code, after success or failure.
        hideLoading();
    }

}
