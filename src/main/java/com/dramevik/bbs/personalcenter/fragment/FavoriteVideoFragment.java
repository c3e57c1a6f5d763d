/*
 * Builds a lazily loaded list on top of LazyFragment. initViews wires the views, both listeners
 * and a NewsVideoAdapter, while loadData only starts the refresh indicator or shows the offline
 * state. Rows are fetched by loadFavorites, which turns each JSON item into a NewsRecommendBean
 * and then replaces or appends the adapter's rows. The shared page field ties the entry points
 * together: onRefresh sets it to 1, onLoadMore increments it, and the response handler reads it to
 * choose between the first-page failure views and the later-page footer. onEvent removes one row
 * by id on the cancel event and refreshes the empty view.
 */
package com.dramevik.bbs.personalcenter.fragment;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ui.LazyFragment;
import com.common.view.RefreshLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.news.dataModel.NewsRecommendBean;
import com.dramevik.bbs.personalcenter.adapter.NewsVideoAdapter;
import com.dramevik.bbs.personalcenter.callback.CompleteListener;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user's collected videos, 20 per request. Pull-to-refresh reloads from page 1 and
 * load-more asks for the next page. A later page that fails rolls the page number back.
 */
public class FavoriteVideoFragment extends LazyFragment implements RefreshLayout.RefreshListener, LoadMoreListView.LoadListener{

    private RefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private NewsVideoAdapter newsAdapter;

    /**
     * Hidden in initViews and never shown again here. loadingLayout is the indicator used for the
     * first load.
     */
    private RelativeLayout progressLayout;
    private LinearLayout noResultLayout;
    private TextView noResultText;
    /**
     * Full-screen offline view. It is shown only when a failure leaves the adapter empty, and
     * retryText inside it runs onRefresh again.
     */
    private LinearLayout noNetworkLayout;
    private TextView retryText;
    private LinearLayout loadingLayout;

    /**
     * 1-based page number. Load-more increments it before the request and every failure path
     * decrements it, so after a failure it again names the last page that loaded.
     */
    int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fra;
    }

    @Override
    protected void initViews() {
        // The casts assume the view types in the layout. A different type there throws
        // ClassCastException when initViews runs.
        refreshLayout = (RefreshLayout) findView(R.id.ten_hot_forum_refresh_layout);
        listView = (LoadMoreListView) findView(R.id.xListView);
        progressLayout = (RelativeLayout) findView(R.id.chakanjindu);
        noResultLayout = (LinearLayout) findView(R.id.layout_no_result);
        noResultText = (TextView) findView(R.id.tv_no_result);
        noNetworkLayout = (LinearLayout) findView(R.id.layout_no_network);
        retryText = (TextView) findView(R.id.tv_again_refresh);
        loadingLayout = (LinearLayout) findView(R.id.layout_loading);

        // The loading view stays until the first response or the offline branch of loadData hides
        // it.
        progressLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        // Both listeners are this fragment: a pull-down calls onRefresh, and reaching the end of
        // the list calls onLoadMore.
        refreshLayout.setRefreshListener(this);
        listView.setLoadListener(this);

        // The offline view is hidden before refreshing, so it only reappears if this attempt also
        // fails.
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noNetworkLayout.setVisibility(View.GONE);
                onRefresh();
            }
        });
        // 视频数据适配器
        newsAdapter = new NewsVideoAdapter(getHostActivity(), new CompleteListener() {
            @Override
            public void onComplete() {
                // The adapter reports through this callback. The "no collected videos" view is
                // shown whenever the adapter holds no rows.
                if(newsAdapter == null || newsAdapter.getCount() == 0){
                    noResultLayout.setVisibility(View.VISIBLE);
                    noResultText.setText("您还没有收藏视频哦~");
                }else{
                    noResultLayout.setVisibility(View.GONE);
                }
            }
        });
        listView.setAdapter(newsAdapter);
    }

    @Override
    protected void loadData() {
        // When online this only starts the refresh indicator. No request is sent from here.
        if (DeviceUtils.isNetworkAvailable(getHostActivity())){
            refreshLayout.startRefreshing();
        }else{
            // Offline here means no response will ever arrive to stop the indicators, so both are
            // stopped directly.
            refreshLayout.stopRefreshing();
            loadingLayout.setVisibility(View.GONE);

            // Offline with no rows shows the full offline view. With rows already listed it keeps
            // them and only shows a toast.
            if (newsAdapter == null || newsAdapter.getCount() == 0) {
                noNetworkLayout.setVisibility(View.VISIBLE);
            } else {
                noNetworkLayout.setVisibility(View.GONE);
                ToastUtils.showLongToast((Context) getActivity(), "网络异常，请检查网络设置");
            }
        }
    }

    //--------------------下拉刷新------------------------------------
    @Override
    public void onRefresh() {
        // Nothing is scheduled without a host activity.
        if (getHostActivity() != null) {
            if (DeviceUtils.isMobileNetwork(getHostActivity())) {
                refreshLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        refreshLayout.stopRefreshing();
                        if (newsAdapter == null || newsAdapter.getCount() == 0) {
                            noNetworkLayout.setVisibility(View.VISIBLE);
                        } else {
                            noNetworkLayout.setVisibility(View.GONE);
                            ToastUtils.showLongToast((Context) getActivity(), "网络异常，请检查网络设置");
                        }
                    }
                }, 600);
            } else {
                // After 600 ms the list scrolls to the top and page 1 is requested.
                refreshLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        listView.setSelection(0);
                        // The field must be reset before the request, because the response handler
                        // compares this field with 1.
                        page = 1;
                        loadFavorites(page);
                    }
                }, 600);
            }
        }
    }

    //--------------------上拉加载------------------------------------

    @Override
    public void onLoadMore() {
        // Offline: page is left unchanged. After one second the footer is hidden and loading
        // resumed, so the user can pull up again.
        if (!DeviceUtils.isNetworkAvailable(getHostActivity())) {
            // new Handler() binds to the looper of the calling thread, so the toast and footer
            // calls run on that thread after the one-second delay.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    ToastUtils.showShortToast(getHostActivity(), getHostActivity().getResources().getString(R.string.network_err));
                    listView.resumeLoading();
                    listView.hideFooter();
                }
            }, 1000);
        } else {
            // Incremented before the request, so the field already names the page in flight. After
            // pages 1 and 2 have loaded it becomes 3, and a failed reply brings it back to 2.
            page++;
            loadFavorites(page);
        }
    }

    /**
     * Requests one page of favourites. The parameter page is the page this request asked for,
     * while FavoriteVideoFragment.this.page is the field. Replace-or-append uses the parameter, and
     * the failure handling uses the field.
     */
    private void loadFavorites(final int page) {
        RequestParams params = new RequestParams();
        params.put("uid", PreferenceUtils.getUid(getHostActivity()));
        params.put("platform", "1");
        // platform and type are fixed values; only page changes from one call to the next.
        params.put("type", "7");
        // Page size 20.
        params.put("items", 20);
        params.put("page", page);

        Logger2.error("collectTag", " collect params  :  " + params.toString());

        HttpUtils.getWithParamsCallback(getHostActivity(), "https://circle-api.forum.example/index.php?c=favorite&m=favList", params, new HttpUtils.StringCallback() {
            @Override
            public void onResult(String response) {
                // Every response first stops the refresh and loading indicators, whatever its
                // outcome.
                refreshLayout.stopRefreshing();
                listView.resumeLoading();
                // Hidden up front and shown again below only when a successful response leaves the
                // adapter empty. None of the failure branches here show it again.
                noResultLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);

                Logger2.error("collectTag", " collect result  :  " + response);

                // An empty body or "-1" is treated as a network failure. On page 1 this shows the
                // offline view or a toast; on later pages the footer is hidden and the page rolled
                // back.
                if (TextUtils.isEmpty(response) || "-1".equals(response)) {
                    // Reads the field, not the parameter. If a reply for page 2 arrives after a
                    // refresh has reset the field to 1, its failure is handled as a first-page
                    // failure.
                    if (FavoriteVideoFragment.this.page == 1) {
                        if (newsAdapter == null || newsAdapter.getCount() == 0) {
                            noNetworkLayout.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.showLongToast((Context) getActivity(), "网络异常，请检查网络设置");
                        }
                    } else {
                        listView.hideFooter();
                        // Undoes the increment from onLoadMore, so the next pull-up asks for the
                        // same page again.
                        FavoriteVideoFragment.this.page--;
                    }
                    return;
                } else {
                    try {
                        JSONObject obj = new JSONObject(response);

                        // Success is the string status "1". Any other value goes to the failure
                        // branch below.
                        if ("1".equals(obj.getString("status"))) {
                            List<NewsRecommendBean> newsList = new ArrayList<>();

                            // getJSONArray throws JSONException when data is absent or is not an
                            // array. Such a reply goes to the catch block, not to the empty-array
                            // branch.
                            JSONArray array = obj.getJSONArray("data");
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);

                                    NewsRecommendBean newsRecommendBean = new NewsRecommendBean();
                                    newsRecommendBean.setNewsid(JsonUtils.getString(jsonObject, "id"));
                                    newsRecommendBean.setTitle(JsonUtils.getString(jsonObject, "title"));
                                    newsRecommendBean.setAuthor(JsonUtils.getString(jsonObject, "author"));
                                    newsRecommendBean.setCategoryid(JsonUtils.getString(jsonObject, "categoryid"));
                                    newsRecommendBean.setCategoryname(JsonUtils.getString(jsonObject, "categoryname"));

                                    newsRecommendBean.setLink(JsonUtils.getString(jsonObject, "link"));
                                    // jsonObject.getString throws JSONException when the key is
                                    // absent. One item without commentnum or viewnum therefore
                                    // fails the whole response into the catch block.
                                    newsRecommendBean.setCommentnum(jsonObject.getString("commentnum"));
                                    newsRecommendBean.setViewnum(jsonObject.getString("viewnum"));

                                    newsRecommendBean.setTime(JsonUtils.getString(jsonObject, "time"));

                                    // img is optional. Entries that are not objects are skipped,
                                    // so the list can be shorter than the array.
                                    JSONArray imgUrlArray = jsonObject.optJSONArray("img");
                                    List<String> imgUrlList = new ArrayList<>();
                                    if(imgUrlArray != null && imgUrlArray.length() > 0){
                                        for(int j = 0; j < imgUrlArray.length(); j++){
                                            JSONObject imgJsonObject = imgUrlArray.optJSONObject(j);
                                            if(imgJsonObject != null){
                                                // An entry without url is still added, because
                                                // optString falls back to a default instead of
                                                // throwing.
                                                imgUrlList.add(imgJsonObject.optString("url"));
                                            }
                                        }
                                    }
                                    newsRecommendBean.setImg(imgUrlList);

                                    newsList.add(newsRecommendBean);
                                }
                                // Page 1 replaces the adapter contents and later pages append.
                                if(page == 1){
                                    newsAdapter.setNewsList(newsList);
                                }else{
                                    newsAdapter.addNewsList(newsList);
                                    // Only appended pages hide the loading view here; a first page
                                    // relies on the empty-state check below.
                                    listView.hideLoadingView();
                                }
                                newsAdapter.notifyDataSetChanged();

                                listView.resumeLoading();
                            } else {
                                // An empty data array on a later page pauses load-more, so no
                                // further pages are requested.
                                if (page != 1) {
                                    listView.pauseLoading();
                                } else {
                                    // An empty first page replaces the rows with the empty list,
                                    // so a refresh that returns nothing clears whatever was shown
                                    // before.
                                    newsAdapter.setNewsList(newsList);
                                    newsAdapter.notifyDataSetChanged();
                                }
                            }

                            // The empty state is recomputed after every successful response.
                            if(newsAdapter == null || newsAdapter.getCount() == 0){
                                noResultLayout.setVisibility(View.VISIBLE);
                                noResultText.setText("您还没有收藏视频哦~");
                            }else{
                                noResultLayout.setVisibility(View.GONE);
                                // Reached for both first and later pages whenever at least one row
                                // remains.
                                listView.hideLoadingView();
                            }

                        } else {
                            // Uses the same rule as the empty-body case. On page 1 the offline
                            // view or a toast is shown; otherwise the footer is hidden and the
                            // field rolled back, so status "0" on page 3 returns it to 2.
                            if (FavoriteVideoFragment.this.page == 1) {
                                // 第一页联网失败

                                if (newsAdapter == null || newsAdapter.getCount() == 0) {
                                    noNetworkLayout.setVisibility(View.VISIBLE);
                                } else {
                                    ToastUtils.showLongToast((Context) getActivity(), "网络异常，请检查网络设置");
                                }

                            } else {
                                listView.hideFooter();
                                FavoriteVideoFragment.this.page--;
                            }
                        }
                    } catch (JSONException e) {
                        // A parse failure is handled exactly like a network failure.
                        ThrowableExtension.printStackTrace(e);

                        if (FavoriteVideoFragment.this.page == 1) {
                            // 第一页联网失败
                            if (newsAdapter == null || newsAdapter.getCount() == 0) {
                                noNetworkLayout.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtils.showLongToast((Context) getActivity(), "网络异常，请检查网络设置");
                            }
                        } else {
                            // The rollback keeps the field consistent with the rows shown, so the
                            // next load-more repeats the page that failed to parse.
                            listView.hideFooter();
                            FavoriteVideoFragment.this.page--;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onEvent(int event, Object... params) {
        // Any other event value falls through the switch and is ignored.
        switch (event) {
            // Removes the row by id and shows the empty view if it was the last one.
            case 12340: //取消收藏
                // The first argument must be the removed item's id as a String. A call without
                // arguments throws ArrayIndexOutOfBoundsException here.
                String key = (String) params[0];
                newsAdapter.removeNewsById(key);

                // Only the show case is handled: removing a row can empty the list but can never
                // fill it, so there is nothing to hide.
                if(newsAdapter == null || newsAdapter.getCount() == 0){
                    noResultLayout.setVisibility(View.VISIBLE);
                    noResultText.setText("您还没有收藏视频哦~");
                }
                break;
        }
    }
}
