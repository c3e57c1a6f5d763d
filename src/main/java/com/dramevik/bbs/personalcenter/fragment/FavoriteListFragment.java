/*
 * Shows the signed-in user's saved image galleries as a paged list, fetched 20 at a time from a
 * favourites endpoint. A pull-to-refresh or the retry button goes through onRefresh, which waits
 * 600 ms, scrolls to the top and requests page 1. Scrolling to the end goes through onLoadMore,
 * which requests the next page. loadFavorites builds the query and parses each JSON item into a
 * NewsRecommendBean. The page field is shared by these methods: page 1 replaces the adapter
 * contents, later pages append, and a failed later page rolls the counter back. The loading, empty
 * and network-error layouts are switched on or off depending on whether the adapter already holds
 * items.
 */
package com.dramevik.bbs.personalcenter.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ui.LazyFragment;
import com.common.view.RefreshLayout;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.news.dataModel.NewsRecommendBean;
import com.dramevik.bbs.personalcenter.adapter.NewsAtlasAdapter;
import com.dramevik.bbs.personalcenter.callback.CompleteListener;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the refresh listener of the refresh layout and the load listener of the list, so
 * pull and scroll gestures arrive in onRefresh and onLoadMore.
 */
public class FavoriteListFragment extends LazyFragment implements RefreshLayout.RefreshListener,LoadMoreListView.LoadListener{
    /**
     * Set in onAttach and handed to the adapter in initViews, so it must be assigned before the
     * views are built.
     */
    private Activity activity5;
    private LoadMoreListView listView;
    private RelativeLayout progressLayout;

    private RefreshLayout refreshLayout;
    private TextView retryButton;//无网络按钮
    private LinearLayout networkErrorLayout;//无网络
    private LinearLayout loadingLayout;//加载中
    private LinearLayout emptyLayout;//暂无数据
    private TextView emptyText;//暂无数据文字
    private NewsAtlasAdapter favoriteAdapter;
    /**
     * Last page requested. onRefresh resets it to 1, onLoadMore increments it, and a failed later
     * page decrements it. For example, at page 2 a load-more makes it 3, and if that request fails
     * it drops back to 2.
     */
    int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fra;
    }

    @Override
    protected void initViews() {
        refreshLayout = (RefreshLayout)findView(R.id.ten_hot_forum_refresh_layout);
        listView = (LoadMoreListView)findView(R.id.xListView);
        progressLayout = (RelativeLayout)findView(R.id.chakanjindu);
        emptyLayout = (LinearLayout)findView(R.id.layout_no_result);
        emptyText = (TextView) findView(R.id.tv_no_result);
        networkErrorLayout = (LinearLayout)findView(R.id.layout_no_network);//无网络
        retryButton = (TextView)findView(R.id.tv_again_refresh);//再试试按钮
        loadingLayout = (LinearLayout)findView(R.id.layout_loading);//加载中
        // Starts in the loading state. The loading layout stays visible until loadData finds no
        // network or the first response arrives.
        progressLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshListener(this);
        listView.setLoadListener(this);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the error screen before retrying, so it only comes back if the retry fails
                // with an empty list.
                networkErrorLayout.setVisibility(View.GONE);
                onRefresh();
            }
        });

        // The adapter calls this back to re-check the empty state from its own item count, showing
        // the "no saved galleries" message when the count is 0.
        favoriteAdapter = new NewsAtlasAdapter(activity5, new CompleteListener() {
            @Override
            public void onComplete() {
                if(favoriteAdapter==null||favoriteAdapter.getCount()==0){
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText("您还没有收藏图集哦~");
                }else{
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        });
        listView.setAdapter(favoriteAdapter);
    }

    @Override
    protected void loadData() {
        // When online, this method only starts the refresh layout's indicator and sends no request
        // itself.
        if (DeviceUtils.isNetworkAvailable(getHostActivity())) {
            refreshLayout.startRefresh();
        }else{
            refreshLayout.stopRefresh();
            loadingLayout.setVisibility(View.GONE);
            // When offline, the full error screen appears only if there is nothing to show. With
            // items already listed, they stay visible and a toast is shown instead.
            if (favoriteAdapter == null || favoriteAdapter.getCount() == 0) {
                networkErrorLayout.setVisibility(View.VISIBLE);
            }else{
                networkErrorLayout.setVisibility(View.GONE);
                ToastUtils.showLongToast((Context) getActivity(), "网络异常，请检查网络设置");
            }
        }
    }

    @Override
    public void onRefresh() {
        // Does nothing once the fragment has no host activity.
        if (getHostActivity() != null){
            if (DeviceUtils.isNetworkDisconnected(getHostActivity())) {
                // Both branches wait 600 ms before acting, so the refresh indicator is visible for
                // a moment even when the device is offline.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.stopRefresh();
                        if (favoriteAdapter == null || favoriteAdapter.getCount() == 0) {
                            networkErrorLayout.setVisibility(View.VISIBLE);
                        }else{
                            networkErrorLayout.setVisibility(View.GONE);
                            ToastUtils.showLongToast((Context) getActivity(), "网络异常，请检查网络设置");
                        }
                    }
                }, 600);
            } else {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Scrolls to the top and resets page before the request, so the page-1
                        // response replaces the list instead of appending to it.
                        listView.setSelection(0);
                        page = 1;
                        loadFavorites(page);
                    }
                }, 600);
            }
    }
    }

    @Override
    public void onLoadMore() {

        // When offline, page is not incremented. After one second the footer is hidden and loading
        // is resumed, so a later scroll can trigger load-more again.
        if (!DeviceUtils.isNetworkAvailable(getHostActivity())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortToast(getHostActivity(), getHostActivity().getResources().getString(R.string.network_err));
                    listView.resumeLoading();
                    listView.hideFooter();
                }
            }, 1000);
        } else {
            // Increments before the request. onResult undoes this if the page fails.
            page++;
            loadFavorites(page);
        }
    }


    /**
     * The parameter page only selects replace versus append. The failure branches instead read and
     * change the field through FavoriteListFragment.this.page.
     */
    private void loadFavorites(final int page) {
        RequestParams params = new RequestParams();
        params.put("uid", PreferenceUtils.getUid(getHostActivity()));
        params.put("platform", "1");
        params.put("type", "8");//收藏类型
        // Page size of 20 items.
        params.put("items", 20);
        params.put("page", page);
        Logger2.d("fengTag", " collect params  :  " + params.toString());
        HttpUtils.getWithParamsCallback(getHostActivity(), "https://circle-api.example/index.php?c=favorite&m=favList", params,
                new HttpUtils.StringCallback() {

                    @Override
                    public void onResult(String content) {
                        // Every response, good or bad, first clears the refresh spinner, the
                        // loading layout and the empty layout. The empty state is worked out again
                        // after parsing.
                        refreshLayout.stopRefresh();
                        listView.resumeLoading();
                        emptyLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                        Logger2.d("fengTag", " collect result  :  " + content);
                        JSONObject object;
                        // Empty content or the literal "-1" counts as a failed request and goes to
                        // the final else branch.
                        if (!TextUtils.isEmpty(content) && !"-1".equals(content)) {
                            try {
                                object = new JSONObject(content);
                                // Only a status of "1" counts as success. Any other status takes
                                // the same failure path as a network error.
                                if ("1".equals(JsonUtils.getString(object, "status"))) {
                                    List<NewsRecommendBean> news = new ArrayList<NewsRecommendBean>();
                                    JSONArray array = JsonUtils.getJSONArray(object, "data");
                                    if (array != null && array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject obj = array.getJSONObject(i);
                                            NewsRecommendBean news_bean = new NewsRecommendBean();
                                            news_bean.setNewsid(JsonUtils.getString(obj,
                                                    "id"));
                                            news_bean.setTitle(JsonUtils.getString(obj,
                                                    "title"));
                                            news_bean.setAuthor(JsonUtils.getString(obj,
                                                    "author"));
                                            news_bean.setCategoryid(JsonUtils.getString(obj,
                                                    "categoryid"));
                                            news_bean.setCategoryname(JsonUtils.getString(obj,
                                                    "categoryname"));
                                            news_bean.setImgtotal(JsonUtils.getString(obj,
                                                    "imgtotal"));
                                            news_bean.setCommentnum(JsonUtils.getString(obj,
                                                    "commentnum"));
                                            news_bean.setViewnum(JsonUtils.getString(obj,
                                                    "viewnum"));
                                            news_bean.setTime(JsonUtils.getString(obj,
                                                    "time"));
                                            // Only entries that are JSON objects add their "url".
                                            // Other entries are skipped, and a missing array gives
                                            // the bean an empty image list.
                                            JSONArray imgArray = obj.optJSONArray("img");
                                            List<String> threeImgList = new ArrayList<>();
                                            if(imgArray!=null&&imgArray.length()>0){
                                                for (int j = 0; j < imgArray.length(); j++) {
                                                    JSONObject imgObj = imgArray.optJSONObject(j);
                                                    if (imgObj!=null){
                                                        threeImgList.add(imgObj.optString("url"));
                                                    }
                                                }
                                            }
                                            news_bean.setImg(threeImgList);
                                            news.add(news_bean);
                                        }
                                        // For example, a refresh requests page 1 and replaces the
                                        // whole list, while a load-more for page 2 appends its
                                        // items and hides the loading view.
                                        if (page == 1) {
                                            favoriteAdapter.setNewsList(news);
                                        } else {
                                            favoriteAdapter.addNewsList(news);
                                            listView.hideLoadingView();
                                        }
                                        listView.resumeLoading();
                                    }else{
                                        // An empty page after the first pauses load-more. An empty
                                        // first page empties the adapter.
                                        if(page!=1){
                                            listView.pauseLoading();
                                        }else{
                                            favoriteAdapter.setNewsList(news);
                                        }
                                    }
                                    // Checked after every successful response, so an empty first
                                    // page or an empty adapter shows the "no saved galleries"
                                    // message.
                                    if(favoriteAdapter==null||favoriteAdapter.getCount()==0){
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        emptyText.setText("您还没有收藏图集哦~");
                                    }else{
                                        emptyLayout.setVisibility(View.GONE);
                                        listView.hideLoadingView();
                                    }

                                }else {
                                        // On failure with page 1, the full error screen appears
                                        // only when nothing is listed, and a toast appears
                                        // otherwise. On a later page, the footer is hidden and the
                                        // field is decremented so the next load-more asks for the
                                        // same page again. For example, 3 becomes 2 and the next
                                        // scroll requests 3.
                                        if (FavoriteListFragment.this.page == 1) {
                                            if (favoriteAdapter == null || favoriteAdapter.getCount() == 0) {
                                                networkErrorLayout.setVisibility(View.VISIBLE);
                                            }else{
                                                ToastUtils.showLongToast((Context) getActivity(), "网络异常，请检查网络设置");
                                            }
                                        } else {
                                            listView.hideFooter();
                                            FavoriteListFragment.this.page-=1;
                                        }

                                }
                            } catch (JSONException e) {
                                // A malformed response is handled exactly like a non-success
                                // status.
                                e.printStackTrace();
                                if (FavoriteListFragment.this.page == 1) {
                                    if (favoriteAdapter == null || favoriteAdapter.getCount() == 0) {
                                        networkErrorLayout.setVisibility(View.VISIBLE);
                                    }else{
                                        ToastUtils.showLongToast((Context) getActivity(), "网络异常，请检查网络设置");
                                    }
                                } else {
                                    listView.hideFooter();
                                    FavoriteListFragment.this.page-=1;
                                }
                            }
                        } else {
                            // Same first-page versus later-page handling, here for an empty or
                            // "-1" response.
                            if (FavoriteListFragment.this.page == 1) {
                                if (favoriteAdapter == null || favoriteAdapter.getCount() == 0) {
                                    networkErrorLayout.setVisibility(View.VISIBLE);
                                }else {
                                    ToastUtils.showLongToast((Context) getActivity(), "网络异常，请检查网络设置");
                                }
                            } else {
                                listView.hideFooter();
                                FavoriteListFragment.this.page-=1;
                            }
                        }
                    }

                });
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This runs before initViews, where the adapter is built with this activity.
        activity5 = (Activity)context;
    }

    @Override
    public void handleEvent(int what, Object... arg) {
        // Event 12339 passes the id of a removed item as its first argument. The item is removed
        // from the adapter, and the empty message is shown if that leaves the list empty.
        switch (what) {
            case 12339:
                String id = (String) arg[0];
                favoriteAdapter.removeNewsById(id);
                if (favoriteAdapter == null || favoriteAdapter.getCount() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText("您还没有收藏图集哦~");
                }
                break;
        }

    }
}
