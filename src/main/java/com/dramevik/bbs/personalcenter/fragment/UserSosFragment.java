/*
 * Shows the SOS entries posted by uid in a vertical list, loaded page by page from
 * HelpUrls.USER_SOS_LIST. Requests go through reportErrorEventWithTexts with code 4097 for page 1
 * and 4098 for later pages. On success, reportEventWithJson either replaces the contents of
 * sosList or appends to it, then notifies the adapter. On failure, the two error callbacks step
 * page back for 4098. initViews starts loading at once, so setUid must be called before the view
 * is built.
 */
package com.dramevik.bbs.personalcenter.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.common.endpoints.HelpUrls;
import com.common.view.RecyclerViewUpRefresh;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseFragment;
import com.dramevik.bbs.personalcenter.popup.ListLoadHelper;
import com.dramevik.bbs.sos.adapter.SosCompactAdapter;
import com.dramevik.bbs.sos.model.SosModel;
import com.dramevik.bbs.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人中心sos
 */
public class UserSosFragment extends RecyclerViewBaseFragment {
    private SosCompactAdapter adapter;
    private RecyclerViewUpRefresh recyclerView;
    /**
     * Handed to the adapter when it is built. The result handlers change only this list before
     * calling notifyDataSetChanged.
     */
    private List<SosModel> sosList = new ArrayList<>();

    private String uid;
    /**
     * Starts at 0. loadFirstPage2 sets it to 1 before any request is sent.
     */
    private int page;
    private boolean dataLoaded;

    @Override
    public int getLayoutId() {
        return R.layout.user_listview_pullrefrash;
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerViewUpRefresh) findView(R.id.lv_list);
        adapter = new SosCompactAdapter(getHostActivity(), sosList);
        adapter.hideBottomArea();
        recyclerView.setLayoutManager(new GridLayoutManager(getHostActivity(), 3));
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setHeaderClickable(false);
        // The first page is requested before the load-more listener is attached.
        loadFirstPage2();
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

    @Override
    public void refreshContent() {
        loadFirstPage2();
    }

    @Override
    public void onMoreDataRequested() {
        //默认需要网络
        if (UserHelper.isAppNetworkAvailable()) {
            loadNextPage();
        } else {
            ListLoadHelper.handleLoadResult(adapter == null ? 0 : adapter.getItemCount(), recyclerView, this);
        }
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    private void loadFirstPage2() {
        this.page = 1;
        String url = HelpUrls.USER_SOS_LIST;
        // Arguments are key/value pairs: userid, then page.
        reportErrorEventWithTexts(4097, url, "userid", uid, "page", page + "");
    }

    private void loadNextPage() {
        // Advanced before the request; reportEventWithText and reportErrorEvent step it back on
        // failure.
        page++;
        String url = HelpUrls.USER_SOS_LIST;
        reportErrorEventWithTexts(4098, url, "userid", uid, "page", page + "");
    }


    @Override
    public void reportEventWithJson(int requestCode, JSONObject joRoot) {
        switch (requestCode) {
            case 4097:
                // Status here is numeric, with 0 meaning success. Any other value skips the branch
                // with no change to the UI.
                if (joRoot.optInt("status") == 0) {
                    List<SosModel> sosSquareList = JSON.parseArray(joRoot.optString("data"), SosModel.class);
                    if (sosSquareList != null && sosSquareList.size() > 0) {
                        // Contents are replaced only when the new first page has rows. An empty
                        // first page leaves existing rows in place and sets the default state
                        // instead.
                        sosList.clear();
                        sosList.addAll(sosSquareList);
                        adapter.notifyDataSetChanged();
                        // A first page of fewer than 10 entries ends paging. With 6 entries
                        // load-more is switched off; with 12 it stays on.
                        if (sosList.size() < 10) {
                            recyclerView.setCanloadMore(false);
                            recyclerView.resetLoadMore();
                        }
                    } else {
                        // The user's own list uses default state 7; another user's list uses 16.
                        if (TextUtils.equals(uid, PreferenceUtils.getUidDefault())) {
                            setDefaultState(7);
                        } else {
                            setDefaultState(16);
                        }

                    }
                }
                break;
            case 4098:
                if (joRoot.optInt("status") == 0) {
                    List<SosModel> sosSquareList = JSON.parseArray(joRoot.optString("data"), SosModel.class);
                    if (sosSquareList != null && sosSquareList.size() > 0) {
                        // New rows are appended. An empty next page only stops load-more.
                        sosList.addAll(sosSquareList);
                        adapter.notifyDataSetChanged();
                        recyclerView.resetLoadMore();
                    } else {
                        //没有更多了
                        recyclerView.stopLoadMore();
                    }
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
                // Rolls back the loadNextPage increment so a retry asks for the same page.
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
        // Runs after every request, whatever the outcome.
        hideLoading();
    }
}
