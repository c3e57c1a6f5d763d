/*
 * Shows the signed-in user's circle notifications as a paged list with pull-to-refresh and
 * load-more. Both gestures go through loadPage, which builds the URL from the stored uid and a
 * page counter, parses the JSON reply and either replaces or appends the adapter's rows. The page
 * counter is shared state: refresh resets it to 1, load-more increments it before the request and
 * rolls it back if the request fails. The empty/error layout is chosen after every reply from the
 * adapter's row count and whether the request succeeded.
 */
package com.dramevik.bbs.truckfriends;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.util.ImageLoader;
import com.common.view.RefreshLayout;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.personalcenter.bean.NoticeCommonModel;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.truckfriends.util.TruckFriendsViewUtil;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡友圈新消息（别人对我的动态的评论、点赞）
 */
public class CircleNewsMessageActivity extends Activity implements RefreshLayout.RefreshListener, LoadMoreListView.LoadListener {

    /**
     * Ends with "uid=", so loadPage appends the uid directly and then "&page=N".
     */
    private static final String MESSAGE_URL = "https://api.forum.example/interface/app/index.php?action=member&method=notifiesByType&notetype=kyq&uid=";

    private TextView backButton;
    private TextView titleView;
    private RelativeLayout noConnectLayout;
    private TextView noConnectText;
    private RefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private MessageAdapter adapter;

    /**
     * The page last requested; it only stays correct because failed load-more calls decrement it
     * again.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_all_topic_list);
        initViews();
        // When offline no request is made at all; the spinner is stopped and the error text is
        // shown in place of the list.
        if (!UserHelper.isNetworkAvailable(this)) {
            refreshLayout.stopRefresh();
            noConnectLayout.setVisibility(View.VISIBLE);
            noConnectText.setText(getResources().getString(R.string.network_err));
        } else {
            // Posting delays startRefresh until the view is attached and the message loop runs
            // again; it is the only starting point for the first load here.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.startRefresh();
                }
            });
        }
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.tv_top_back);
        titleView = (TextView) findViewById(R.id.tv_top_title);
        titleView.setText("新消息");
        noConnectLayout = (RelativeLayout) findViewById(R.id.rl_no_connect);
        noConnectText = (TextView) findViewById(R.id.tv_no_connect);
        refreshLayout = (RefreshLayout) findViewById(R.id.sl_refresh);
        refreshLayout.setRefreshListener(this);
        listView = (LoadMoreListView) findViewById(R.id.lv_list);
        listView.setLoadListener(this);
        adapter = new MessageAdapter(this);
        listView.setAdapter(adapter);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // action: 1 刷新, 2 加载更多
    private void loadPage(final int action) {
        // Refresh clears the footer state and goes back to the first page before the URL is built.
        if (action == 1) {
            listView.resetLoadingView();
            pageIndex = 1;
        } else {
            // Load-more advances first: after page 3 has loaded, this asks for page 4.
            pageIndex++;
        }
        // Example: uid 123 on a refresh gives ...&uid=123&page=1.
        String url = MESSAGE_URL + PreferenceUtils.getUidDefault() + "&page=" + pageIndex;
        HttpUtils.getWithStringCallback(this, url, new HttpUtils.StringCallback() {
            @Override
            public void onResult(String result) {
                // Stopped for both actions and both outcomes, so a failed refresh still ends the
                // spinner.
                refreshLayout.stopRefresh();
                List<NoticeCommonModel> messages = null;
                // The callback reports "-1" or an empty body on failure; both skip parsing and
                // leave messages null.
                if (!"-1".equals(result) && !UserHelper.isBlank(result)) {
                    try {
                        JSONObject reader = new JSONObject(result);
                        // Only status 0 counts as success; a missing status defaults to -1 and is
                        // treated as failure.
                        if (reader.optInt("status", -1) == 0) {
                            messages = JSON.parseArray(reader.optString("data"), NoticeCommonModel.class);
                        }
                    } catch (JSONException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }
                // A null list covers every failure path: network error, bad JSON, or a non-zero
                // status.
                if (messages == null) {
                    // 失败时翻页退回
                    if (action == 2) {
                        // Undoes the increment, so a failed request for page 4 leaves the counter
                        // at 3 and the next load-more asks for page 4 again.
                        pageIndex--;
                    }
                    listView.hideFooter();
                } else {
                    if (action == 1) {
                        // Stores the parsed list itself, so later appendItems calls add to this
                        // same list object.
                        adapter.replaceItems(messages);
                    } else {
                        adapter.appendItems(messages);
                    }
                    adapter.notifyDataSetChanged();
                    // Fewer than 20 rows is read as the last page: 19 rows stops further loading,
                    // while exactly 20 allows one more request even if nothing is left.
                    listView.onDataLoaded(messages.size() >= 20);
                }
                // Decided from the adapter's total rows, not from this reply, so a failed
                // load-more with rows already shown keeps the list visible.
                if (adapter.getCount() > 0) {
                    noConnectLayout.setVisibility(View.GONE);
                } else {
                    noConnectLayout.setVisibility(View.VISIBLE);
                    // An empty list from a successful reply shows the no-messages text; a failure
                    // shows the network error.
                    noConnectText.setText(messages == null ? getResources().getString(R.string.network_err) : "暂时还没有新消息");
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Scrolls to the top before reloading, so the user sees page 1 once it replaces the rows.
        listView.setSelection(0);
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        // Offline load-more sends no request and leaves pageIndex unchanged, so no rollback is
        // needed.
        if (!DeviceUtils.isNetworkConnected(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.network_err));
            listView.hideFooter();
        } else {
            loadPage(2);
        }
    }

    class MessageAdapter extends BaseAdapter {

        private Context context;
        /**
         * Starts as an empty list so getCount works before the first reply arrives.
         */
        private List<NoticeCommonModel> items = new ArrayList<>();

        MessageAdapter(Context context) {
            this.context = context;
        }

        void replaceItems(List<NoticeCommonModel> list) {
            items = list;
        }

        void appendItems(List<NoticeCommonModel> list) {
            items.addAll(list);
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
            // Uses the row position as the id, so ids are not stable across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and looks up the child views only for a new row; recycled rows reuse the
            // holder kept in the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.circle_item_news_message, parent, false);
                holder = new ViewHolder();
                holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_message_avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_message_name);
                holder.noteView = (TextView) convertView.findViewById(R.id.tv_message_note);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_message_time);
                holder.rightImage = (ImageView) convertView.findViewById(R.id.iv_message_right);
                holder.rightText = (TextView) convertView.findViewById(R.id.tv_message_right);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final NoticeCommonModel item = items.get(position);
            ImageLoader.displayBlurImage(item.getAvatar(), holder.avatarView, R.mipmap.default_avatar);
            // Long names are cut to a fixed GBK byte length with "..." appended.
            TruckFriendUtils.setTruncatedGbk(holder.nameView, item.getAuthor());
            holder.noteView.setText(item.getNote());
            // A digits-only dateline is read as a number and shown as relative time; any other
            // text, for example one already formatted, is shown as it is.
            if (!TextUtils.isEmpty(item.getDateline()) && TextUtils.isDigitsOnly(item.getDateline())) {
                holder.timeView.setText(UserHelper.formatTimeAgo(Long.parseLong(item.getDateline())));
            } else {
                holder.timeView.setText(item.getDateline());
            }
            // 右侧显示被评论/点赞的动态：图片或文字
            if (TextUtils.equals(item.getNoteRightType(), "img") || TextUtils.equals(item.getNoteRightType(), "video")) {
                // Only the values "img" and "video" show the image; any other value, including
                // null, shows noteRight as text instead.
                holder.rightImage.setVisibility(View.VISIBLE);
                holder.rightText.setVisibility(View.GONE);
                ImageLoader.displayImageWithPlaceholder(item.getNoteRight(), holder.rightImage, R.mipmap.moment_loading);
            } else {
                holder.rightImage.setVisibility(View.GONE);
                holder.rightText.setVisibility(View.VISIBLE);
                holder.rightText.setText(item.getNoteRight());
            }
            // Set again on every bind, so a recycled row opens the tid of the item it now shows,
            // not the item it was created for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TruckFriendsViewUtil.openDynamicDetailById(CircleNewsMessageActivity.this, item.getTid());
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView avatarView;
            TextView nameView;
            TextView noteView;
            TextView timeView;
            ImageView rightImage;
            TextView rightText;
        }
    }
}
