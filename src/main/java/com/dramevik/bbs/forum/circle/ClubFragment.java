/*
 * Shows a paged list of threads for one circle, with any pinned threads passed in as a JSON
 * argument placed first. Arguments are read in initViews. The first page is requested once the
 * fragment is both visible and created, and again on pull-to-refresh and two broadcast events.
 * Scrolling to the end requests further pages. Replies are routed by event id to
 * reportEventWithJson, which replaces the list for the first page and appends for later pages.
 * page and nextPageToken carry paging state between requests, and reportErrorEvent rolls the page
 * counter back when a request fails.
 */
package com.dramevik.bbs.forum.circle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.common.ui.BaseFragment;
import com.common.util.CommonUtils;
import com.common.view.RecyclerViewUpRefresh;
import com.common.view.RefreshLayout;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.SettingsUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.forum.adapter.ForumCircleAdapter;
import com.dramevik.bbs.forum.model.ForumModel;
import com.dramevik.bbs.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 俱乐部栏目
 */
public class ClubFragment extends BaseFragment implements RefreshLayout.RefreshListener {

    /**
     * Event ids tag each request so its reply can be routed; first-page and later-page requests
     * share one URL but use different ids, so their results are handled as replace versus append.
     */
    private static final int EVENTID_NEWNEWTHREADS = 4097;
    private static final int EVENTID_NEWNEWTHREADSMORE = 4098;
    private static final String HTTP_NEWNEWTHREADS = "https://circle-api.example/?c=subForum&m=newNewThreads";

    /**
     * Starts at 1; loadNextPage pre-increments it before each request and reportErrorEvent undoes
     * that on failure.
     */
    private int page = 1;// 帖子页容
    /**
     * Token returned with each page and sent back with the next request; null until the first page
     * arrives, and the value "-1" marks the last page.
     */
    private String nextPageToken;
    public RefreshLayout refreshLayout;
    private ForumCircleAdapter adapter;
    /**
     * Set as soon as the first load starts, so repeated initData calls issue only one automatic
     * request.
     */
    private boolean loaded;
    private String flagType;
    private String topStr;
    private String circleId;
    private String circleUid;
    /**
     * Pinned threads parsed from the topStr argument; stays null when that argument is empty or
     * absent.
     */
    private List<ForumModel> forumList;
    private String secondId;
    private String typeName;
    private RecyclerViewUpRefresh recyclerView;
    private View noNetLayout;


    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.forum_fragment_club, null);

    }

    @Override
    public void initViews(View v) {
        // Arguments are optional; without them every string field here stays null.
        if (getArguments() != null) {
            flagType = getArguments().getString("flag_type");
            topStr = getArguments().getString("topStr");
            circleId = getArguments().getString("circleId");
            circleUid = getArguments().getString("circleUid");
            secondId = getArguments().getString("secondId");
            typeName = getArguments().getString("typeName");
        }
        Logger2.info("ClubFragment", "flag_type=" + flagType + "******topStr=" + topStr + "******circleId=" + circleId + "******circleUid=" + circleUid
                + "******mSecondId=" + secondId + "******typeName:" + typeName);

        // topStr is parsed only once, so every later first-page load reuses the same pinned list.
        if (!TextUtils.isEmpty(topStr)) {
            forumList = JSON.parseArray(topStr, ForumModel.class);
        }

        recyclerView = (RecyclerViewUpRefresh) findView(R.id.lv_list);
        refreshLayout = (RefreshLayout) findView(R.id.sl_refresh);

        refreshLayout.setRefreshListener(this);

        noNetLayout = findView(R.id.forum_no_net_layout);

        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        adapter = new ForumCircleAdapter(getHostActivity());
        recyclerView.setAdapter(adapter);
        adapter.setCurrentUid(circleUid);

        // Reaching the end of the list asks for the next page.
        recyclerView.setLoadMoreListener(new RecyclerViewUpRefresh.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
    }

    @Override
    protected void initData() {

        // userVisible and viewCreated come from BaseFragment; requiring both defers the request
        // until the fragment is created and shown, and loaded stops any later call from requesting
        // again.
        if (userVisible && viewCreated && !loaded) {
            loaded = true;
            refreshLayout.setVisibility(View.VISIBLE);
            // onRefresh is called directly below, so the refresh indicator is started here to show
            // the load.
            refreshLayout.startRefreshing();
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        Logger2.info("ClubFragment", "typeName：" + typeName + "***onRefresh()");
        loadFirstPage();
        refreshLayout.setDispathFocus(false);
    }


    /**
     * 刷新重新请求第一页数据
     */
    private void loadFirstPage() {
        // A refresh re-enables paging in case the previous list had reached its last page.
        recyclerView.setCanloadMore(true);
        page = 1;// 先恢复页数为1
        // Only when flag_type is "1" is the extra read=1 pair sent; otherwise the parameters
        // match. Both branches ask for page 1 and send no nextPageToken.
        if (TextUtils.equals("1", flagType)) {
            reportErrorEventWithTexts(EVENTID_NEWNEWTHREADS, HTTP_NEWNEWTHREADS,
                    "sub_fid", circleId, "uid", PreferenceUtils.getUidDefault(),
                    "page", "1", "clubTypeId", secondId, "read", "1",
                    "version", SettingsUtils.getVersion(getHostActivity()));
        } else {
            reportErrorEventWithTexts(EVENTID_NEWNEWTHREADS, HTTP_NEWNEWTHREADS,
                    "sub_fid", circleId, "uid", PreferenceUtils.getUidDefault(),
                    "page", "1", "clubTypeId", secondId,
                    "version", SettingsUtils.getVersion(getHostActivity()));
        }

    }

    private void loadNextPage() {
        // When offline, no request is made and page is left unchanged, so the next attempt asks
        // for the same page.
        if (UserHelper.isNetworkAvailable(getContext())) {
            // The counter is committed before the reply arrives; for example page 1 becomes 2 and
            // page=2 is sent, and if that fails reportErrorEvent sets it back to 1.
            int next = ++page;
            reportErrorEventWithTexts(EVENTID_NEWNEWTHREADSMORE, HTTP_NEWNEWTHREADS,
                    "sub_fid", circleId, "uid", PreferenceUtils.getUidDefault(),
                    "page", "" + next, "nextPageToken", nextPageToken, "clubTypeId", secondId,
                    "version", SettingsUtils.getVersion(getHostActivity()));
        } else {
            recyclerView.showLoadFailed();
        }

    }

    // 收到这些事件时重新加载第一页
    @Override
    public void onEvent(int eventId, Object... objects) {
        // 4130 also goes through onRefresh and its focus change, while 4137 only reloads the first
        // page.
        switch (eventId) {
            case 4130:
                onRefresh();
                break;
            case 4137:
                loadFirstPage();
                break;
        }
    }

    @Override
    public void reportEventWithJson(int eventId, JSONObject msg) {
        // A reply whose status is false counts as a failed load for both ids, and the server's msg
        // text is shown as a toast; the list content is left as it was.
        if (!msg.optBoolean("status")) {
            recyclerView.showLoadFailed();
            CommonUtils.showToast((Context) getHostActivity(), msg.optString("msg"));
            return;
        }
        switch (eventId) {
            case EVENTID_NEWNEWTHREADS:
                recyclerView.setCanloadMore(true);
                try {
                    // Missing or empty data hides the list and shows the no-network layout; this
                    // return also skips the scroll to the top.
                    if (TextUtils.isEmpty(msg.optString("data"))) {
                        refreshLayout.setVisibility(View.GONE);
                        noNetLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    // getJSONObject throws if data is present but not an object, and the catch
                    // below leaves the current list untouched.
                    JSONObject jsonObject = msg.getJSONObject("data");
                    JSONArray jsonArray = jsonObject.getJSONArray("threadslist");
                    List<ForumModel> data = JSON.parseArray(jsonArray.toString(), ForumModel.class);
                    // 置顶帖列表作为一个整体放在首位
                    List items = new ArrayList();
                    // The raw list holds the pinned list itself as one element, followed by the
                    // individual ForumModel entries. With 2 pinned and 5 fetched threads, items
                    // therefore has 6 entries.
                    if (forumList != null && forumList.size() > 0) {
                        items.add(forumList);
                    }
                    items.addAll(data);
                    adapter.replaceItems(items);

                    Logger2.info("ClubFragment", "刷新完成*****" + typeName);
                    // items is empty only when there are no pinned threads and the page returned
                    // none.
                    if (items.size() == 0) {// 当前无帖子数据
                        refreshLayout.setVisibility(View.GONE);
                        noNetLayout.setVisibility(View.VISIBLE);
                    } else {
                        refreshLayout.setVisibility(View.VISIBLE);
                        noNetLayout.setVisibility(View.GONE);
                    }

                    // With "-1" no further pages exist, so loading more is turned off. The footer
                    // then stays stopped if this page held more than 10 threads, and is reset
                    // otherwise.
                    nextPageToken = msg.getJSONObject("data").optString("nextPageToken");
                    if (TextUtils.equals(nextPageToken, "-1")) {
                        recyclerView.setCanloadMore(false);// 禁止控件加载更多
                        recyclerView.stopLoadMore();// 停止加载更多
                        if (data.size() > 10) {
                            recyclerView.stopLoadMore();
                        } else {
                            recyclerView.resetLoadMore();// 重置加载更多
                        }
                    } else {
                        recyclerView.resetLoadMore();// 重置加载更多
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after a JSONException too, but not after the empty-data return above.
                recyclerView.scrollToPosition(0);// 滚动到顶端
                break;
            case EVENTID_NEWNEWTHREADSMORE:
                try {
                    // getString throws if data is missing, and the catch then does nothing more.
                    // An empty value leaves page and nextPageToken as they are and only settles
                    // the footer: it is stopped when more than 10 rows are shown and reset
                    // otherwise.
                    if (TextUtils.isEmpty(msg.getString("data"))) {
                        if (adapter.getItemCount() > 10) {
                            recyclerView.stopLoadMore();
                        } else {
                            recyclerView.resetLoadMore();// 重置加载更多
                        }
                        return;
                    }
                    JSONObject jsonObject = msg.getJSONObject("data");
                    String threadslist = jsonObject.getString("threadslist");

                    List<ForumModel> items = JSON.parseArray(threadslist, ForumModel.class);

                    // New threads go after the existing rows; the pinned list is not added again.
                    List<Object> item = new ArrayList<>();
                    item.addAll(items);
                    adapter.appendItems(item);
                    nextPageToken = msg.getJSONObject("data").optString("nextPageToken");
                    // On the last page the footer is first stopped or reset by row count (more
                    // than 10 stops it), and then loading more is disabled and stopped in both
                    // cases.
                    if (TextUtils.equals(nextPageToken, "-1")) {
                        if (adapter.getItemCount() > 10) {
                            recyclerView.stopLoadMore();
                        } else {
                            recyclerView.resetLoadMore();// 重置加载更多
                        }
                        recyclerView.setCanloadMore(false);// 禁止控件加载更多
                        recyclerView.stopLoadMore();// 停止加载更多

                    } else {
                        recyclerView.resetLoadMore();// 重置加载更多
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void reportErrorEvent(int eventId) {
        // Setting page to 1 after a failed first load keeps the next load-more from skipping
        // ahead; a failed later page is decremented so a retry asks for the same page number.
        super.reportErrorEvent(eventId);
        switch (eventId) {
            case EVENTID_NEWNEWTHREADS:
                page = 1;
                recyclerView.showLoadFailed();
                break;
            case EVENTID_NEWNEWTHREADSMORE:
                recyclerView.showLoadFailed();
                page--;
                break;
        }
    }

    @Override
    public void reportCompletion(int eventId) {
        // Runs for every event id, so the refresh indicator ends after either kind of request.
        refreshLayout.finishRefreshing();
    }
}
