/*
 * Shows the interest circles as a paged list that loads more as the user scrolls, and falls back
 * to a clickable empty view when nothing comes back or the first request fails. initViews sets up
 * the list, adapter and empty view and calls loadFirstPage; later pages come from onLoadMore
 * through loadNextPage. Each reply is handled in reportEventWithJson under the code it was sent
 * with. The page number advances only when a reply fills all 20 slots. Tapping the empty view, or
 * events 4128, 4129 and 4131, starts again from page 1.
 */
package com.dramevik.bbs.forum.circle;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.ui.BaseFragment;
import com.common.view.RecyclerViewUpRefresh;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.forum.adapter.InterestCircleAdapter;
import com.dramevik.bbs.forum.model.InterestCircleBean;

import java.util.List;

import org.json.JSONObject;

public class InterestCircleFragment extends BaseFragment implements RecyclerViewUpRefresh.LoadMoreListener {


    RecyclerViewUpRefresh recyclerView;
    InterestCircleAdapter adapter;
    private View emptyView;
    private TextView emptyText;
    /**
     * Page that the next request asks for. It is set to 1 on every first-page load and raised only
     * after a full reply.
     */
    private int page = 1;

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.forum_fragment_list_circle, null);
    }

    @Override
    public void initViews(View view) {
        recyclerView = (RecyclerViewUpRefresh) findView(R.id.listView);
        // Needed so that reaching the end of the list calls onLoadMore.
        recyclerView.setLoadMoreListener(this);
        adapter = new InterestCircleAdapter(getHostActivity());
        adapter.enableClassMode();
        adapter.setType("interestCircle");
        recyclerView.setLayoutManager(new GridLayoutManager(getHostActivity(), 3));
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        recyclerView.setAdapter(adapter);
        // The empty view is clickable, so a tap on it goes to onClick under R.id.ll_no_connect and
        // retries the first page.
        emptyView = findClickableView(R.id.ll_no_connect);
        emptyText = (TextView) findView(R.id.tv_no_connect);
        showLoadingDialog().setCanceledOnTouchOutside(true);
        loadFirstPage();
    }

    // request 4097 loads the first page, 4098 the following ones
    private void loadFirstPage() {
        // Reset first, so a reload always asks for page 1, even after several pages were loaded.
        page = 1;
        reportErrorEventWithTexts(4097, "https://circle-api.example/?c=subForum&m=getList", "uid", PreferenceUtils.getUidDefault(), "items", String.valueOf(20), "page", String.valueOf(page), "type", "INTREST");
    }

    private void loadNextPage() {
        // Uses page as already advanced by the last full reply: after a first page of 20 items it
        // asks for page 2.
        reportErrorEventWithTexts(4098, "https://circle-api.example/?c=subForum&m=getList", "uid", PreferenceUtils.getUidDefault(), "items", String.valueOf(20), "page", String.valueOf(page), "type", "INTREST");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 4128:
            case 4129:
                loadFirstPage();
                break;
            case R.id.ll_no_connect:
                showLoadingDialog();
                loadFirstPage();
                break;
        }
    }

    @Override
    public void onEvent(int whatAction, Object... obj) {
        switch (whatAction) {
            case 4131:
                if (recyclerView != null) {
                    // Reloads unless the first argument is an Integer. The recyclerView check
                    // skips the reload before initViews has run.
                    if (obj == null || obj.length == 0 || !(obj[0] instanceof Integer)) {
                        loadFirstPage();
                    }
                }
                break;
            case 4128:
            case 4129:
                loadFirstPage();
                break;
        }
    }


    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    @Override
    public void reportEventWithJson(int whatAction, JSONObject jb) {
        switch (whatAction) {
            case 4097: {
                // When status is false or missing, nothing on screen changes.
                if (jb.optBoolean("status")) {
                    String users = jb.optString("data");
                    if (!TextUtils.isEmpty(users)) {
                        List<InterestCircleBean> datas = JSON.parseArray(users, InterestCircleBean.class);
                        // The first page replaces the adapter's items instead of adding to them.
                        adapter.setCircles(datas);
                    }
                    // With an empty data string setCircles is skipped, so older items remain in
                    // the adapter, hidden behind the empty view.
                    if (!TextUtils.isEmpty(users) && adapter.getItemCount() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        int mSize = adapter.getItemCount();
                        // Uses the adapter's item count. Counts up to 19 turn load-more off; only
                        // 20 or more turn it on and move page from 1 to 2.
                        if (mSize <= 10) {
                            recyclerView.resetLoadMore();
                            recyclerView.setCanloadMore(false);
                        } else if (mSize > 10 && mSize < 20) {
                            recyclerView.stopLoadMore();
                            recyclerView.setCanloadMore(false);
                        } else {
                            recyclerView.setCanloadMore(true);
                            page++;
                            recyclerView.resetLoadMore();
                        }
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyText.setText("还没有兴趣圈，赶紧去创建吧～");
                    }
                }
            }
            break;
            case 4098: {
                if (jb.optBoolean("status")) {
                    String datas = jb.optString("data");
                    List<InterestCircleBean> mp = null;
                    if (!TextUtils.isEmpty(datas)) {
                        mp = JSON.parseArray(datas, InterestCircleBean.class);
                        adapter.addCircles(mp);
                    }
                    // A missing data string is treated as 0 items, which ends paging.
                    int mSize = mp == null ? 0 : mp.size();
                    // Fewer than 20 items means there are no more pages. A full 20 moves page, for
                    // example from 2 to 3, and allows another load.
                    if (mSize < 20) {
                        recyclerView.stopLoadMore();
                        recyclerView.setCanloadMore(false);
                    } else {
                        page++;
                        recyclerView.resetLoadMore();
                    }
                }
            }
            break;
        }
    }

    @Override
    public void reportErrorEvent(int whatAction) {
        // Only a failed first page swaps in the empty view; a failed next page keeps the loaded
        // list visible.
        super.reportErrorEvent(whatAction);
        switch (whatAction) {
            case 4097:
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
