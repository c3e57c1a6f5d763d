/*
 * Lists the user's collected news articles in pages of 20, with pull-to-refresh, load-more, and
 * long-press removal. loadData checks connectivity and either shows the no-network state or starts
 * the refresh layout. onRefresh and onLoadMore set the shared page field and call tryLazyLoad,
 * which replaces the adapter's list on page 1 and appends to it on later pages. When a later page
 * fails, page is decremented so the next load-more asks for the same page again. Removal happens
 * through the confirmation dialog's POST or through handleEvent, when another screen reports a
 * cancelled article.
 */
package com.dramevik.bbs.personalcenter.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ui.LazyFragment;
import com.common.util.ImageLoader;
import com.common.utils.MD5Generator;
import com.common.view.RefreshLayout;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.news.dataModel.NewsRecommendBean;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsCollectFragment extends LazyFragment implements RefreshLayout.RefreshListener, LoadMoreListView.LoadListener {

    private RefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private NewsAdapter newsAdapter;
    private RelativeLayout progressLayout;
    /**
     * A 1-based page number. It is reset in onRefresh, advanced in onLoadMore, and stepped back
     * when a page above 1 fails.
     */
    int page = 1;
    private LinearLayout noResultLayout;
    private TextView noResultText;

    /**
     * Shown only when the adapter is empty. When rows are already present, network failures show a
     * toast instead.
     */
    private LinearLayout noNetworkLayout;
    private LinearLayout loadingLayout;
    private TextView retryText;

    @Override
    protected int getLayoutId() {
        return R.layout.fra;
    }

    @Override
    protected void initViews() {
        refreshLayout = (RefreshLayout) findView(R.id.ten_hot_forum_refresh_layout);
        listView = (LoadMoreListView) findView(R.id.xListView);
        // The shared fra layout contains a chakanjindu progress view that this screen hides. The
        // loading panel stays visible until the first response arrives.
        progressLayout = (RelativeLayout) findView(R.id.chakanjindu);

        noResultLayout = (LinearLayout) findView(R.id.layout_no_result);
        noResultText = (TextView) findView(R.id.tv_no_result);

        noNetworkLayout = (LinearLayout) findView(R.id.layout_no_network);
        retryText = (TextView) findView(R.id.tv_again_refresh);
        loadingLayout = (LinearLayout) findView(R.id.layout_loading);

        progressLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        newsAdapter = new NewsAdapter(getHostActivity());

        listView.setAdapter(newsAdapter);
        refreshLayout.setRefreshListener(this);
        listView.setLoadListener(this);

        // Retry hides the no-network panel before refreshing, so it does not linger over the
        // loading state.
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noNetworkLayout.setVisibility(View.GONE);
                onRefresh();
            }
        });
    }

    @Override
    protected void loadData() {
        // When offline, this stops the spinner and the loading panel, then shows either the
        // full-screen no-network panel (empty list) or a toast (rows already present). When
        // online, it starts the refresh layout's refresh.
        if (!DeviceUtils.isNetworkAvailable(getHostActivity())) {
            refreshLayout.finishRefresh();
            loadingLayout.setVisibility(View.GONE);
            if (newsAdapter == null || newsAdapter.getCount() == 0) {
                noNetworkLayout.setVisibility(View.VISIBLE);
            } else {
                noNetworkLayout.setVisibility(View.GONE);
                ToastUtils.showLongToast(getActivity(), "网络异常，请检查网络设置");
            }

        } else {

            refreshLayout.startRefresh();
        }

    }

    @Override
    public void onRefresh() {
        // This returns early once the fragment is detached, because both branches need the host
        // activity.
        if (getHostActivity() == null) {
            return;
        }
        if (DeviceUtils.isNetworkDisconnected(getHostActivity())) {
            // Offline handling runs after a 600 ms delay, so the refresh spinner is visible
            // briefly before it closes.
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.finishRefresh();

                    if (newsAdapter == null || newsAdapter.getCount() == 0) {
                        noNetworkLayout.setVisibility(View.VISIBLE);
                    } else {
                        noNetworkLayout.setVisibility(View.GONE);
                        ToastUtils.showLongToast(getActivity(), "网络异常，请检查网络设置");
                    }
                }
            }, 600);

        } else {
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Scrolls to the top and resets to page 1 before fetching, because the page 1
                    // reply replaces the whole list.
                    listView.setSelection(0);
                    page = 1;
                    tryLazyLoad();
                }
            }, 600);
        }
    }

    @Override
    public void onLoadMore() {
        // When offline, page is not advanced. After 600 ms a toast shows, the footer hides, and
        // loading is re-enabled so that a later scroll can retry.
        if (!DeviceUtils.isNetworkAvailable(getHostActivity())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortToast(getHostActivity(), getHostActivity().getResources().getString(R.string.network_err));
                    listView.hideFooter();
                    listView.resumeLoading();
                }
            }, 600);

            return;
        }
        page++;
        tryLazyLoad();
    }

    private void tryLazyLoad() {

        // Requests 20 items per page. type "0" and platform "1" are also sent when a favorite is
        // cancelled below, together with the user id from preferences.
        RequestParams params = new RequestParams();
        params.put("uid", PreferenceUtils.getUserId(getHostActivity()));
        params.put("platform", "1");
        params.put("type", "0");
        params.put("items", 20);
        params.put("page", page);

        Logger2.error("devTag", " collect params  :  " + params.toString());

        HttpUtils.getWithParamsCallback(getHostActivity(), "https://circle-api.forum.example/index.php?c=favorite&m=favList", params, new HttpUtils.StringCallback() {
            @Override
            public void onResult(String result) {

                // Every reply, whether good or bad, first ends the spinner, re-enables load-more,
                // and hides the empty and loading panels.
                refreshLayout.finishRefresh();

                listView.resumeLoading();
                noResultLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                Logger2.error("devTag", " collect result  :  " + result);
                // An empty body or "-1" counts as a failure. On page 1 the user sees either the
                // no-network panel or a toast. On later pages the footer hides and page steps
                // back. For example, when page 3 fails, page returns to 2 and the next load-more
                // requests 3 again.
                if (TextUtils.isEmpty(result) || "-1".equals(result)) {
                    if (page == 1) {

                        if (newsAdapter == null || newsAdapter.getCount() == 0) {
                            noNetworkLayout.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.showLongToast(getActivity(), "网络异常，请检查网络设置");
                        }
                    } else {
                        listView.hideFooter();
                        page--;
                    }
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);

                    // Success is the string "1" in status. Any other value is handled like a
                    // network failure below.
                    if ("1".equals(JsonUtils.getString(object, "status"))) {
                        List<NewsRecommendBean> list = new ArrayList<>();
                        JSONArray array = JsonUtils.getJSONArray(object, "data");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                NewsRecommendBean bean = new NewsRecommendBean();
                                bean.setType(JsonUtils.getString(jsonObject, "type"));
                                bean.setSubtype(JsonUtils.getString(jsonObject, "subtype"));
                                bean.setNewsid(JsonUtils.getString(jsonObject, "id"));
                                bean.setTitle(JsonUtils.getString(jsonObject, "title"));
                                bean.setAuthor(JsonUtils.getString(jsonObject, "author"));
                                bean.setLink(JsonUtils.getString(jsonObject, "link"));
                                bean.setLable(JsonUtils.getString(jsonObject, "lable"));
                                bean.setCommentnum(JsonUtils.getString(jsonObject, "commentnum"));
                                bean.setIcon(JsonUtils.getString(jsonObject, "icon"));
                                bean.setTime(JsonUtils.getString(jsonObject, "time"));

                                // img is an array of objects, and only each object's url is kept.
                                // Entries that are not objects are skipped, and a missing array
                                // gives an empty list.
                                JSONArray array1 = jsonObject.optJSONArray("img");
                                List<String> list1 = new ArrayList<>();
                                if (array1 != null && array1.length() > 0) {
                                    for (int j = 0; j < array1.length(); j++) {
                                        JSONObject object1 = array1.optJSONObject(j);
                                        if (object1 != null) {
                                            list1.add(object1.optString("url"));
                                        }
                                    }
                                }

                                bean.setImg(list1);
                                list.add(bean);

                            }
                            // Page 1 replaces the adapter's list with this new list. Later pages
                            // append to it and hide the loading footer.
                            if (page == 1) {
                                newsAdapter.setItems(list);
                            } else {
                                newsAdapter.addItems(list);
                                listView.hideLoadingView();
                            }

                            newsAdapter.notifyDataSetChanged();
                            listView.resumeLoading();

                        } else {

                            // An empty data array on a later page means the end of the list, so
                            // load-more is paused. On page 1 it replaces the list with an empty
                            // one, which clears earlier rows.
                            if (page != 1) {
                                listView.pauseLoading();
                            } else {
                                newsAdapter.setItems(list);
                                newsAdapter.notifyDataSetChanged();
                            }

                        }

                        // This check runs after both the non-empty and empty cases, so page 1 with
                        // no data shows the "no collected articles" message.
                        if (newsAdapter == null || newsAdapter.getCount() == 0) {
                            noResultLayout.setVisibility(View.VISIBLE);
                            noResultText.setText("您还没有收藏文章哦~");
                        } else {
                            noResultLayout.setVisibility(View.GONE);
                            listView.hideLoadingView();
                        }

                    } else { //请求不成功

                        // A status other than "1" gets the same handling as an empty or "-1" body:
                        // an error on page 1, or a step back for later pages.
                        if (page == 1) {

                            if (newsAdapter == null || newsAdapter.getCount() == 0) {
                                noNetworkLayout.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtils.showLongToast(getActivity(), "网络异常，请检查网络设置");
                            }
                        } else {
                            listView.hideFooter();
                            page--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply gets the same page 1 versus later-page handling, so a bad
                    // page can be requested again.
                    if (page == 1) {

                        if (newsAdapter == null || newsAdapter.getCount() == 0) {
                            noNetworkLayout.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.showLongToast(getActivity(), "网络异常，请检查网络设置");
                        }
                    } else {
                        listView.hideFooter();
                        page--;
                    }
                }

            }
        });

    }

    @Override
    public void handleEvent(int code, Object... param) {
        switch (code) {

            case 12337:  // 某篇文章被取消收藏后，从列表中移除
                String newsId = (String) param[0];
                newsAdapter.removeNews(newsId);
                if (newsAdapter == null || newsAdapter.getCount() == 0) {
                    noResultLayout.setVisibility(View.VISIBLE);
                    noResultText.setText("您还没有收藏文章哦~");
                }
                break;
        }
    }

    /**
     * Owns the list of rows. The dialog below receives the same list, so both removal paths change
     * the data the adapter displays.
     */
    class NewsAdapter extends BaseAdapter {

        private List<NewsRecommendBean> items;
        private Context context;

        public NewsAdapter(Context context) {
            this.context = context;
            items = new ArrayList<>();
        }

        /**
         * Stores the given list itself rather than a copy. A null argument leaves the current rows
         * untouched.
         */
        public void setItems(List<NewsRecommendBean> items) {
            if (items != null) {
                this.items = items;
            }
        }

        public void addItems(List<NewsRecommendBean> items) {
            // A null or empty page adds nothing.
            if (items != null && items.size() != 0) {
                this.items.addAll(items);
            }
        }

        public void removeNews(String newsId) {
            // Removes each entry whose getNewsid equals newsId, then refreshes the list. equals is
            // called on newsId, so it must not be null.
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    if (newsId.equals(items.get(i).getNewsid())) {
                        items.remove(i);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids are not stable across removals.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row brings its ViewHolder in its tag, and only new rows inflate
            // adapter_news_recommend and look up their views.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_news_recommend, parent, false);
                holder.newsImage = (ImageView) convertView.findViewById(R.id.iv_news);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                holder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
                holder.commentCountText = (TextView) convertView.findViewById(R.id.tv_count_comment);
                holder.threeImageLayout = (RelativeLayout) convertView.findViewById(R.id.layout_three_image_item);
                convertView.setTag(holder);
            }

            // The three-image layout is always hidden. Only the first img URL is loaded into the
            // single image view, with a placeholder while it loads.
            holder.threeImageLayout.setVisibility(View.GONE);
            holder.titleText.setText(items.get(position).getTitle());
            if (items.get(position).getImg().size() > 0) {
                ImageLoader.displayPlaceholderImage(items.get(position).getImg().get(0), holder.newsImage, R.mipmap.global_default_small);
            }

            holder.typeText.setText(items.get(position).getLable());
            // The comment count gets a "评论" suffix. For example, "12" shows as "12评论".
            holder.commentCountText.setText(items.get(position).getCommentnum() + "评论");

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records an analytics event with the article's id before opening the article
                    // by its id and link.
                    AnalyticsTracker.trackEvent(getHostActivity(), "阅读资讯", "推广", "https://app.forum.example/app/ArticleNew/Article.aspx?articleid=" + items.get(position).getNewsid());
                    WenZhangZuiZhongYeXinActivity.launch(getHostActivity(), items.get(position).getNewsid(), items.get(position).getLink());
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Passes the adapter's own list and the position bound to this row. Returning
                    // true keeps the click listener from also firing.
                    showCancelDialog(items, position);
                    return true;
                }
            });

            return convertView;
        }

        class ViewHolder {
            /**
             * Caches the row's views so that recycled rows skip findViewById.
             */
            ImageView newsImage;
            TextView titleText;
            TextView typeText;
            TextView commentCountText;
            RelativeLayout threeImageLayout;


        }

    }

    /**
     * Confirms removal of one article. The list and position come from getView, so the removal
     * targets the row that was long-pressed.
     */
    private void showCancelDialog(final List<NewsRecommendBean> list, final int position) {

        final AlertDialog dialog = new AlertDialog.Builder(getHostActivity(), R.style.Theme_dialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_logout);

        TextView cancleTextView = (TextView) window.findViewById(R.id.tv_cancle);
        TextView alertTextView  = (TextView) window.findViewById(R.id.tv_message);
        String contextStr= "确定要取消收藏吗？";
        alertTextView.setText(contextStr);
        TextView commitTextView = (TextView) window.findViewById(R.id.tv_commit);

        cancleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });


        commitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The token is md5 of the md5 of a fixed string, followed by the user id. It is
                // computed per request.
                String token = MD5Generator.md5(MD5Generator.md5("YOUR_SYNC_FAVORITE_SALT") + PreferenceUtils.getUserId(getHostActivity()));

                RequestParams requestParams = new RequestParams();
                requestParams.put("uid", PreferenceUtils.getUserId(getHostActivity()));
                requestParams.put("id", list.get(position).getNewsid());
                requestParams.put("type", "0");
                requestParams.put("token", token);
                // action "cancel" with type "0" removes this article from the user's favorites.
                requestParams.put("action", "cancel");

                // the token is masked so it does not end up in the log
                Logger2.error("devTag", "news collect params 0 :  " + requestParams.toString().replace(String.valueOf(token), "***"));

                HttpUtils.postStringCallbackNoContext(getHostActivity(), "https://circle-api.forum.example/index.php?c=favorite&m=syncFavorite", requestParams, new HttpUtils.StringCallback() {
                    @Override
                    public void onResult(String result) {

                        // An empty body or "-1" is ignored silently, and the row stays in the
                        // list.
                        if (TextUtils.isEmpty(result) || "-1".equals(result)) {
                            return;
                        }

                        try {
                            JSONObject object = new JSONObject(result);

                            // Unlike the list request, status is read here as a boolean.
                            if (object.optBoolean("status")) {

                                // Removes by the captured position, then refreshes the list. When
                                // the last row is gone, the empty-state message appears.
                                list.remove(position);
                                newsAdapter.notifyDataSetChanged();

                                if (list.size() == 0) {
                                    noResultLayout.setVisibility(View.VISIBLE);
                                    noResultText.setText("您还没有收藏文章哦~");
                                }

                            } else {
                                // A failure shows the server's msg. getString throws JSONException
                                // if msg is missing, and the catch below handles it.
                                ToastUtils.showLongToast(getActivity(), object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

                // The dialog closes as soon as the request is sent, without waiting for the reply.
                dialog.cancel();
            }
        });

    }

}
