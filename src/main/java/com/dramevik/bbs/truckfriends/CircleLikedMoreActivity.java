/*
 * Shows a paged list of the users returned for one topic, whose id comes from the starting intent,
 * with pull-to-refresh and load-more. onCreate looks up the views, then initData either shows the
 * no-connection panel or starts the refresh layout. The refresh layout calls onRefresh, which
 * after 600 ms calls loadPage(1, ...), and scrolling to the end of the list calls loadPage(2,
 * ...); both calls share pageIndex and the inner adapter. loadPage parses the JSON response into
 * CircleUserEntity items and either replaces the adapter's list or appends to it. A
 * "personal_login" broadcast starts the same refresh, and each row offers a follow icon that
 * updates local state at once and then sends a follow or unfollow request.
 */
package com.dramevik.bbs.truckfriends;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.common.endpoints.MainApiUrls;
import com.common.util.ImageLoader;
import com.common.view.RefreshLayout;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.entity.CircleUserEntity;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.receiver.BroadcastHelper;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.LoadMoreListView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞用户
 */
public class CircleLikedMoreActivity extends Activity implements RefreshLayout.RefreshListener, LoadMoreListView.LoadListener {

    /**
     * Repeats initData's network check, so a login broadcast either shows the offline panel or
     * reloads the list from page one.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            if ("personal_login".equals(intent.getAction())) {
                // When offline, any running spinner is stopped and the no-connection panel is
                // shown, and no request is sent.
                if (!UserHelper.isNetworkAvailable(CircleLikedMoreActivity.this)) {
                    refreshLayout.stopRefresh();
                    noConnectLayout.setVisibility(View.VISIBLE);
                    noConnectText.setText("");
                } else {
                    // post defers startRefresh to the view's message queue, and the refresh layout
                    // then drives onRefresh.
                    refreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.startRefresh();
                        }
                    });
                }
            }
        }
    };

    private RefreshLayout refreshLayout;
    private RelativeLayout noConnectLayout;
    private LoadMoreListView listView;
    private CircleLikedAdapter likedAdapter;

    private TextView backButton;
    private TextView titleView;
    private TextView noConnectText;

    /**
     * Page counter for load-more requests. A refresh resets it to 1, and each load-more increments
     * it before the request, so the first load-more asks for page 2.
     */
    private int pageIndex = 1;

    /**
     * Read once in initData and appended to the list URL for every refresh and load-more.
     */
    private String topicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_all_topic_list);
        PushAgent.getInstance(this).onAppStart();
        // Must run before initData and setListeners, because both use the views that initViews
        // looks up.
        initViews();

        initData();
        setListeners();
        registerLoginReceiver();
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        backButton = (TextView) findViewById(R.id.tv_top_back);
        titleView = (TextView) findViewById(R.id.tv_top_title);
        titleView.setText("");
        noConnectLayout = (RelativeLayout) findViewById(R.id.rl_no_connect);
        noConnectText = (TextView) findViewById(R.id.tv_no_connect);

        // The refresh layout calls back onRefresh, and the list calls onLoadMore when the user
        // scrolls to its end.
        refreshLayout = (RefreshLayout) findViewById(R.id.sl_refresh);
        refreshLayout.setRefreshListener(this);

        listView = (LoadMoreListView) findViewById(R.id.lv_list);
        listView.setLoadListener(this);


        likedAdapter = new CircleLikedAdapter(this);
        listView.setAdapter(likedAdapter);

    }

    @TargetApi(12)
    public void initData() {
        // The starting intent must carry extras, because getExtras() is dereferenced directly.
        topicId = getIntent().getExtras().getString("", "");
        if (!UserHelper.isNetworkAvailable(this)) {
            refreshLayout.stopRefresh();
            noConnectLayout.setVisibility(View.VISIBLE);
            noConnectText.setText("");
        } else {
            // The refresh layout is started here rather than calling loadPage directly, so its
            // indicator is shown and it triggers onRefresh.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.startRefresh();
                }
            });
        }
    }

    /**
     * 设置监听
     */
    public void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // action: 1 刷新, 2 加载更多
    public void loadPage(final int action, String url) {
        // Action 1 resets pageIndex to 1 and sends the URL unchanged. Action 2 increments
        // pageIndex and appends "&page=N", so after one refresh and two load-mores the URL ends
        // with "&page=3". Any other action sends an empty URL.
        if (action == 1) {
            listView.resetLoadingView();
            pageIndex = 1;
        } else if (action == 2) {
            pageIndex++;
            url = url + "&page=" + pageIndex;
        } else {
            url = "";
        }
        Logger2.error("", "" + url);
        HttpUtils.getWithStringCallback(this, url, new HttpUtils.StringCallback() {
            @Override
            public void onResult(String result) {
                // A result of "-1" is handled as a failed request. The footer is hidden, and the
                // no-connection panel appears only when nothing has been loaded yet, so rows
                // loaded earlier stay visible.
                if (result.equals("-1")) {
                    listView.hideFooter();
                    if (likedAdapter.getCount() > 0) {
                        noConnectLayout.setVisibility(View.GONE);
                        refreshLayout.stopRefresh();
                    } else {
                        refreshLayout.stopRefresh();
                        noConnectLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A blank body only hides the footer and leaves the adapter's contents
                    // unchanged.
                    if (UserHelper.isBlank(result)) {
                        listView.hideFooter();
                    } else {
                        List<CircleUserEntity> userList = new ArrayList<CircleUserEntity>();
                        // A JSONException is caught, and any users parsed before the failing
                        // element stay in userList and are still applied below.
                        try {
                            JSONObject reader = new JSONObject(result);
                            JSONArray array = reader.getJSONArray("");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject activitylistObj = array.getJSONObject(i);
                                CircleUserEntity user = new CircleUserEntity();
                                user.setId(JsonUtils.getString(activitylistObj, ""));
                                user.setAvatar(JsonUtils.getString(activitylistObj, "avatar"));
                                user.setUsername(JsonUtils.getString(activitylistObj, "username"));
                                user.setUid(JsonUtils.getString(activitylistObj, "uid"));
                                user.setConcern(JsonUtils.getString(activitylistObj, "concern"));
                                user.setConcernReverse(JsonUtils.getString(activitylistObj, "concernReverse"));
                                userList.add(user);
                            }
                        } catch (JSONException e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                        // A refresh replaces the whole list and a load-more appends to it, so the
                        // rows stay in page order. The adapter only redraws after
                        // notifyDataSetChanged.
                        if (action == 1) {
                            likedAdapter.replaceItems(userList);
                        } else if (action == 2){
                            likedAdapter.appendItems(userList);
                        }
                        likedAdapter.notifyDataSetChanged();
                        refreshLayout.stopRefresh();
                        // The empty-list message is chosen from the adapter's total count after
                        // the merge, not from the size of this page.
                        if (likedAdapter.getCount() > 0) {
                            noConnectLayout.setVisibility(View.GONE);
                        } else {
                            noConnectLayout.setVisibility(View.VISIBLE);
                            noConnectText.setText("\u6682\u65f6\u8fd8\u6ca1\u6709\u4eba\u70b9\u8d5e");
                        }
                        // A non-empty page only hides the loading view. An empty page is reported
                        // to the list through onDataLoaded(false).
                        if (userList.size() > 0) {
                            listView.hideLoadingView();
                        } else {
                            listView.onDataLoaded(false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Without a network connection, load-more ends with a toast and a hidden footer. pageIndex
        // is not advanced, because loadPage is not called.
        if (!DeviceUtils.isNetworkConnected(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.network_err));
            listView.hideFooter();
        } else {
            loadPage(2, MainApiUrls.zanListUrl + topicId);
        }
    }

    @Override
    public void onRefresh() {
        // The request waits 600 ms. setSelection(0) scrolls back to the top before the first page
        // replaces the list.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(0);
                loadPage(1, MainApiUrls.zanListUrl + topicId);
            }
        }, 600);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // StatService.onResume here and StatService.onPause in onPause are called as a pair for
        // the statistics service.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * 注册登录广播，收到后刷新列表
     */
    private void registerLoginReceiver() {
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("personal_login");
        // Registered on the application context, not on the activity itself.
        getApplicationContext().registerReceiver(loginReceiver, loginFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerLoginReceiver and runs when the activity is destroyed.
        BroadcastHelper.unregister(this, loginReceiver);
    }

    /**
     * Backing store for the list rows. replaceItems and appendItems only change the data, so
     * callers must call notifyDataSetChanged afterwards, as loadPage does.
     */
    class CircleLikedAdapter extends BaseAdapter {

        private Context context;
        private List<CircleUserEntity> users;

        public CircleLikedAdapter(Context context) {
            this.context = context;
            users = new ArrayList<>();
        }

        /**
         * A null list keeps the current rows. Otherwise the passed list itself becomes the backing
         * list, so later appends go into that same list.
         */
        public void replaceItems(List<CircleUserEntity> list) {
            if(list != null) {
                users = list;
            }
        }

        public void appendItems(List<CircleUserEntity> list) {
            // A null or empty page is ignored, so the current rows are left unchanged.
            if( list != null && list.size() != 0) {
                users.addAll(list);
            }
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable after replaceItems.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A recycled row already carries its ViewHolder in its tag, so findViewById runs only
            // when a new row is inflated.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_circle_liked_more_item, parent, false);
                viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_topic_item);
                viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.iv_header);
                viewHolder.relationView = (ImageView) convertView.findViewById(R.id.iv_relation);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            }

            ImageLoader.displayBlurImage(users.get(position).getAvatar(), viewHolder.avatarView, R.mipmap.default_avatar);
            TruckFriendUtils.setTruncatedGbk(viewHolder.nameView, users.get(position).getUsername());
            // The listeners are set again on every bind, so a recycled row acts on the user now at
            // this position and not on an earlier one.
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    TruckFriendUtils.jiaoquanSource = 1;
                    TruckFriendUtils.openUserProfile(context, users.get(position).getUid());
                }
            });

            //自己不显示
            if (PreferenceUtils.getUidDefault().equals(users.get(position).getUid())) {
                // The follow icon is hidden on the signed-in user's own row. Both branches set the
                // visibility because rows are recycled.
                viewHolder.relationView.setVisibility(View.GONE);
            } else {
                viewHolder.relationView.setVisibility(View.VISIBLE);
            }

            // Both flags are trimmed without a null check, so every parsed user needs non-null
            // concern values.
            final String logConcern = users.get(position).getConcern().trim();// 自己是否关注用户
            final String logConcernReverse = users.get(position).getConcernReverse().trim();
            // 反关注

            if (UserHelper.isBlank(PreferenceUtils.getUid(context))) {
                // A signed-out viewer always sees the plain add icon.
                viewHolder.relationView.setImageResource(R.mipmap.global_add);
            } else {
                // If either flag is blank, the plain add icon is shown. Otherwise concernReverse
                // "yes" selects the mutual icon and any other value selects the one-way icon.
                if (UserHelper.isBlank(logConcern) || UserHelper.isBlank(logConcernReverse)) {
                    viewHolder.relationView.setImageResource(R.mipmap.global_add);
                } else {
                    if (logConcern.equals("")) {
                        viewHolder.relationView.setImageResource(R.mipmap.global_add);
                    } else if (logConcernReverse.equals("yes")) {
                        viewHolder.relationView.setImageResource(R.mipmap.global_add_each);
                    } else {
                        viewHolder.relationView.setImageResource(R.mipmap.global_add_pre);
                    }
                }
            }

            // Kept in a final local so the click listener below updates this row's icon.
            final ImageView relationView = viewHolder.relationView;
            viewHolder.relationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // A signed-out click opens the login screen instead of changing any follow
                    // state.
                    if (UserHelper.isBlank(PreferenceUtils.getUid(context))) {
                        LoginNavigator.openLoginMain(context, "");
                    } else {
                        // If concern is already "yes", a confirmation dialog handles the unfollow.
                        // Otherwise concern is set and the icon is changed before the request is
                        // sent, and concernReverse only decides between the mutual and one-way
                        // icons.
                        if ("yes".equals(users.get(position).getConcernReverse().trim())) {
                            if ("yes".equals(users.get(position).getConcern().trim())) {
                                showCancelDialog(position, relationView);
                            } else {
                                users.get(position).setConcern("yes");
                                relationView.setImageResource(R.mipmap.global_add_each);
                                HttpUtils.getWithStringCallback(context, MainApiUrls.logAddConcernUrl + users.get(position).getId(), new HttpUtils.StringCallback() {
                                    @Override
                                    public void onResult(String result) {
                                        // The response is not used, so the local follow state and
                                        // icon stay as set even if the request fails.
                                        if (result.equals("-1") || !UserHelper.isBlank(result)) {
                                            return;
                                        }
                                    }
                                });
                            }
                        } else {
                            if ("yes".equals(users.get(position).getConcern().trim())) {
                                showCancelDialog(position, relationView);
                            } else {
                                users.get(position).setConcern("yes");
                                relationView.setImageResource(R.mipmap.global_add_pre);
                                HttpUtils.getWithStringCallback(context, MainApiUrls.logAddConcernUrl + users.get(position).getId(), new HttpUtils.StringCallback() {
                                    @Override
                                    public void onResult(String result) {
                                        if (result.equals("-1") || !UserHelper.isBlank(result)) {
                                            return;
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            });
            return convertView;
        }

        private void showCancelDialog(final int position, final ImageView relationView) {
            // The layout is set on the window after show(), because the dialog installs its own
            // content when it is first shown.
            final AlertDialog dialog = new AlertDialog.Builder(context, R.style.Theme_dialog).create();
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_logout);
            TextView cancel = (TextView) window.findViewById(R.id.tv_cancle);
            TextView message = (TextView) window.findViewById(R.id.tv_message);
            message.setText("");
            TextView commit = (TextView) window.findViewById(R.id.tv_commit);
            // Cancel only closes the dialog and leaves the follow state unchanged.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On confirm, concern is cleared and the plain add icon is restored before the
                    // unfollow request is sent. The dialog closes without waiting for the
                    // response.
                    users.get(position).setConcern("");
                    relationView.setImageResource(R.mipmap.global_add);
                    HttpUtils.getWithStringCallback(context, MainApiUrls.logDeleteConcernUrl + users.get(position).getId(), new HttpUtils.StringCallback() {
                        @Override
                        public void onResult(String result) {
                            if (result.equals("-1") || !UserHelper.isBlank(result)) {
                                return;
                            }
                        }
                    });
                    dialog.cancel();
                }
            });
        }

        /**
         * Caches the four row views so that rebinding a recycled row avoids looking them up again.
         */
        class ViewHolder {
            RelativeLayout itemLayout;
            ImageView avatarView;
            ImageView relationView;
            TextView nameView;
        }
    }
}
