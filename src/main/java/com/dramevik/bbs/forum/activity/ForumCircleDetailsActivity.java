/*
 * Shows one forum circle: a collapsing header with its logo, name, member and thread counts, a row
 * of up to six active-member avatars, and a paged list of threads below. A refresh runs a fixed
 * chain of requests: onRefresh calls loadCircleInfo, whose handler stores circleBean and calls
 * loadActiveMembers, whose handler fills the avatars and then calls loadThreads(1). Scrolling to
 * the end of the list calls loadThreads(2) with the saved nextPageToken. circleBean and
 * nextPageToken are shared by all handlers and click paths, and most actions test circleBean for
 * null before using it. Joining, posting, opening circle info and sharing start in onClick, each
 * behind a login check.
 */
package com.dramevik.bbs.forum.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.ui.BaseFragmentActivity;
import com.common.util.CommonUtils;
import com.common.util.DebugLog;
import com.common.util.EventDispatcher;
import com.common.util.ImageLoader;
import com.common.view.RecyclerViewUpRefresh;
import com.common.view.RefreshLayout;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.SettingsUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.forum.adapter.ForumCircleAdapter;
import com.dramevik.bbs.forum.model.CircleActiveListModel;
import com.dramevik.bbs.forum.model.ForumModel;
import com.dramevik.bbs.forum.model.InterestCircleBean;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.personalcenter.activity.BindWeixinActivity;
import com.dramevik.bbs.truckfriends.util.AppBarStateChangeListener;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.DailyShareHelper;
import com.dramevik.bbs.utils.ShareUtils;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.WeixinBindChecker;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子详情
 */
public class ForumCircleDetailsActivity extends BaseFragmentActivity implements RecyclerViewUpRefresh.LoadMoreListener, RefreshLayout.RefreshListener {

    /**
     * Filled by infoHandler from the info response and null until the first successful load, so
     * showCircleInfo and the click paths test it before use. joinHandler changes its join flag in
     * place instead of reloading it.
     */
    private InterestCircleBean circleBean;
    private String circleId;
    private String circleName;
    /**
     * Read from the launch intent, then rewritten in initViews when it matches one of the three
     * recognised kinds. shareListener.onStart puts it into its analytics value.
     */
    private String circleType;
    /**
     * Read from the launch intent. When it equals "1", a refresh request in loadThreads also sends
     * read=1. Load-more requests ignore it.
     */
    private String flagType;
    public String getCircleType() {
        return circleType;
    }

    public void setCircleType(String circleType) {
        this.circleType = circleType;
    }

    public InterestCircleBean getCircleBean() {
        return circleBean;
    }



    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolBar;
    private RelativeLayout infoLayout;
    private ImageView bgImage;
    private ImageView backIcon;
    private LinearLayout shareLayout;
    private LinearLayout circleInfoLayout;
    private ImageView logoImage;
    private TextView nameText;
    private TextView joinCountText;
    private TextView threadCountText;
    private ImageView joinIcon;

    /**
     * Six fixed avatar slots. updateActiveAvatars shows or hides each layout and loads members
     * into the ImageViews in list order.
     */
    private RelativeLayout activeLayout;
    private RelativeLayout memberAvatarLayout1;
    private ImageView memberAvatar1;
    private RelativeLayout memberAvatarLayout2;
    private ImageView memberAvatar2;
    private RelativeLayout memberAvatarLayout3;
    private ImageView memberAvatar3;
    private RelativeLayout memberAvatarLayout4;
    private ImageView memberAvatar4;
    private RelativeLayout memberAvatarLayout5;
    private ImageView memberAvatar5;
    private RelativeLayout memberAvatarLayout6;
    private ImageView memberAvatar6;
    private LinearLayout activeListLayout;

    /**
     * Collapsed-state copies of the header's back button, logo, name, thread count, join icon and
     * share button. showCircleInfo fills both sets, and onClick routes each copy to the same
     * action as its header twin.
     */
    private Toolbar toolBar;
    private ImageView toolBarBackIcon;
    private LinearLayout toolBarInfoLayout;
    private ImageView toolBarLogo;
    private TextView toolBarNameText;
    private TextView toolBarThreadCountText;
    private ImageView toolBarJoinIcon;
    private LinearLayout toolBarShareLayout;

    /**
     * refreshLayout holds the thread list, and scrollView holds the empty or error text in
     * noConnectText. updateListState and the failure branches show one and hide the other.
     */
    private RefreshLayout refreshLayout;
    private RecyclerViewUpRefresh threadRecyclerView;
    private NestedScrollView scrollView;
    private TextView noConnectText;
    private LinearLayout noNetLayout;
    private TextView againRefreshText;
    private LinearLayout loadingLayout;
    private ImageView emptyIcon;
    private ImageView postIcon;

    private ForumCircleAdapter circleAdapter;
    /**
     * Paging cursor from the last thread response. It is empty before any page has loaded and "-1"
     * once the server reports no more pages. Several handlers use emptiness to tell a first load,
     * which gets a full-screen message, from a later one, which only gets a toast or footer state.
     */
    private String nextPageToken;
    /**
     * Reused across refreshes and cleared only when a new non-empty member array arrives, so an
     * empty or failed response leaves the previous members on screen.
     */
    private List<CircleActiveListModel> activeMembers = new ArrayList<>();



    /**
     * Static entry point. The four extra keys written here are the same ones initViews reads back,
     * so renaming one means changing both places.
     */
    public static void start(Context context, String circleId, String circleName, String circleType,String flagType) {
        Intent intent = new Intent(context, ForumCircleDetailsActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("circleName", circleName);
        intent.putExtra("circleType", circleType);
        intent.putExtra("flagType", flagType);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_forum_circle_details);

        if (getIntent() != null) {
            circleId = getIntent().getStringExtra("circleId");
            circleName = getIntent().getStringExtra("circleName");
            circleType = getIntent().getStringExtra("circleType");
            flagType = getIntent().getStringExtra("flagType");
        }

        // Both the id and the name are required: the id goes into every request, and the name goes
        // into analytics values and the share title.
        if (TextUtils.isEmpty(circleId) || TextUtils.isEmpty(circleName)) {
            CommonUtils.showToast(this, "");
            finish();
        }

        // Each recognised kind records a page view and an enter stat carrying circleId. Any other
        // value, including null, skips tracking and keeps circleType as it was passed.
        if (TextUtils.equals(circleType, "INTREST")) {
            circleType = "";    //圈子的类型
            AnalyticsTracker.trackPage(this, "论坛-兴趣小组-" + circleName);
            StatTracker.trackEnter(SampleApplicationLike.appContext, "", "enter", "2", "", circleId);
        } else if (TextUtils.equals(circleType, "THEME")) {
            circleType = "";
            AnalyticsTracker.trackPage(this, "" + circleName);
            StatTracker.trackEnter(SampleApplicationLike.appContext, "进入主题详情页", "enter", "2", "", circleId);
        } else if (TextUtils.equals(circleType, "AREA")) {
            circleType = "";
            AnalyticsTracker.trackPage(this, "" + circleName);
            StatTracker.trackEnter(SampleApplicationLike.appContext, "进入地区坛页面", "enter", "2", "", circleId);
        }
        setCircleType(circleType);
    }

    @Override
    public void initEvents() {
        // The ids fetched with findClickView are exactly the ones onClick switches on; views
        // fetched with plain findView are only displayed or updated.
        appBarLayout = (AppBarLayout) findView(R.id.layout_app_bar_forum_circle_details);
        collapsingToolBar = (CollapsingToolbarLayout) findView(R.id.layout_tool_bar_forum_circle_details);
        infoLayout = (RelativeLayout) findView(R.id.layout_forum_circle_details_info);
        bgImage = (ImageView) findView(R.id.iv_forum_circle_details_bg);
        backIcon = (ImageView) findClickView(R.id.iv_forum_circle_details_back);
        shareLayout = (LinearLayout) findClickView(R.id.layout_forum_circle_details_share);
        circleInfoLayout = (LinearLayout) findClickView(R.id.layout_circle_details_info);
        logoImage = (ImageView) findView(R.id.iv_forum_circle_details_logo);
        nameText = (TextView) findView(R.id.tv_forum_circle_details_name);
        joinCountText = (TextView) findView(R.id.tv_forum_circle_details_join_count);
        threadCountText = (TextView) findView(R.id.tv_forum_circle_details_thread_count);
        joinIcon = (ImageView) findClickView(R.id.iv_forum_circle_details_join);
        activeLayout = (RelativeLayout) findView(R.id.layout_forum_circle_details_active);
        memberAvatarLayout1 = (RelativeLayout) findView(R.id.layout_forum_circle_details_member_avatar_1);
        memberAvatar1 = (ImageView) findView(R.id.iv_forum_circle_details_member_avatar_1);
        memberAvatarLayout2 = (RelativeLayout) findView(R.id.layout_forum_circle_details_member_avatar_2);
        memberAvatar2 = (ImageView) findView(R.id.iv_forum_circle_details_member_avatar_2);
        memberAvatarLayout3 = (RelativeLayout) findView(R.id.layout_forum_circle_details_member_avatar_3);
        memberAvatar3 = (ImageView) findView(R.id.iv_forum_circle_details_member_avatar_3);
        memberAvatarLayout4 = (RelativeLayout) findView(R.id.layout_forum_circle_details_member_avatar_4);
        memberAvatar4 = (ImageView) findView(R.id.iv_forum_circle_details_member_avatar_4);
        memberAvatarLayout5 = (RelativeLayout) findView(R.id.layout_forum_circle_details_member_avatar_5);
        memberAvatar5 = (ImageView) findView(R.id.iv_forum_circle_details_member_avatar_5);
        memberAvatarLayout6 = (RelativeLayout) findView(R.id.layout_forum_circle_details_member_avatar_6);
        memberAvatar6 = (ImageView) findView(R.id.iv_forum_circle_details_member_avatar_6);
        activeListLayout = (LinearLayout) findClickView(R.id.layout_forum_circle_details_active_list);
        toolBar = (Toolbar) findView(R.id.tool_bar_forum_circle_details);
        toolBarBackIcon = (ImageView) findClickView(R.id.iv_circle_details_back_tool_bar);
        toolBarInfoLayout = (LinearLayout) findClickView(R.id.layout_circle_details_tool_bar_info);
        toolBarLogo = (ImageView) findView(R.id.iv_circle_details_logo_tool_bar);
        toolBarNameText = (TextView) findView(R.id.tv_forum_circle_details_tool_bar_name);
        toolBarThreadCountText = (TextView) findView(R.id.tv_forum_circle_details_tool_bar_thread_count);
        toolBarJoinIcon = (ImageView) findClickView(R.id.iv_forum_circle_details_tool_bar_join);
        toolBarShareLayout = (LinearLayout) findClickView(R.id.layout_forum_circle_details_tool_bar_share);
        refreshLayout = (RefreshLayout) findView(R.id.layout_forum_circle_details_refresh);
        threadRecyclerView = (RecyclerViewUpRefresh) findView(R.id.rv_forum_circle_details);
        scrollView = (NestedScrollView) findClickView(R.id.sv_forum_circle_details);
        noConnectText = (TextView) findView(R.id.tv_no_connect);
        noNetLayout = (LinearLayout) findView(R.id.forum_no_net_layout);
        againRefreshText =  (TextView) findClickView(R.id.again_refresh_tv);
        loadingLayout = (LinearLayout) findView(R.id.layout_loading);
        postIcon = (ImageView) findClickView(R.id.iv_forum_circle_details_post);


        // The loading view stays up until a failed info request or a thread response hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        threadRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        circleAdapter = new ForumCircleAdapter(this);
        threadRecyclerView.setAdapter(circleAdapter);
        // This activity is both the pull-to-refresh listener and the list's load-more listener, so
        // the two gestures arrive at onRefresh and onLoadMore.
        refreshLayout.setRefreshListener(this);
        threadRecyclerView.setLoadMoreListener(this);

        // The compact toolbar is visible only when the app bar is fully collapsed. setDispathFocus
        // is false only while the bar is expanded and true in both the collapsed and in-between
        // states.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    toolBar.setVisibility(View.GONE);
                    refreshLayout.setDispathFocus(false);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    toolBar.setVisibility(View.VISIBLE);
                    refreshLayout.setDispathFocus(true);
                } else {
                    //中间状态
                    toolBar.setVisibility(View.GONE);
                    refreshLayout.setDispathFocus(true);
                }
            }
        });

        // Nothing earlier in initEvents sends a request. Loading begins with this refresh on the
        // layout whose listener was set to this activity above.
        refreshLayout.startRefresh();

    }

    /**
     * Posts a join for circleId as the stored user, and the result arrives in joinHandler. The
     * no-network exit hides the loading view so it is not left on screen when no request is sent.
     */
    private void joinCircle() {
        if (!DeviceUtils.isNetworkAvailable(this)) {
            ToastUtils.showLongToast(this, "无网络，请连接后在操作~");
            hideLoading();
            return;
        }

        RequestParams params = new RequestParams();
        // Uses getUidDefault, the same value onClick checks before letting a user reach this
        // method.
        params.put("uid", PreferenceUtils.getUidDefault());
        params.put("", circleId);

        HttpUtils.postWithContextHandler(this, "https://circle-api.forum.example/?c=subForum&m=join", params, joinHandler);
    }

    /**
     * Created without an explicit looper while the activity is built, so it runs on the main
     * thread and may touch views directly. msg.obj carries the response body when what is 1.
     */
    private Handler joinHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //请求失败
                    hideLoading();
                    CommonUtils.showToast(ForumCircleDetailsActivity.this, "");
                    break;
                case 1:
                    //请求成功
                    hideLoading();
                    String result = (String) msg.obj;
                    Logger2.info("Mara", "" + result);
                    try {
                        JSONObject ob = new JSONObject(result);
                        // On success the local bean is marked joined, the event is broadcast with
                        // the circle id and the new flag, and showCircleInfo swaps both join icons
                        // to the joined image.
                        if (ob.getBoolean("status")) {
                            CommonUtils.showToast(ForumCircleDetailsActivity.this, "");
                            circleBean.setJoin(true);
                            EventDispatcher.notifyEvent(4131, 1, circleId, circleBean.isJoin());
                            showCircleInfo();
                            AnalyticsTracker.trackEventWithValue(ForumCircleDetailsActivity.this, "", "", "");
                            // The analytics event name depends on the circle type. A type outside
                            // these four sends no type-specific event.
                            if (TextUtils.equals(circleBean.getType(), "INTREST")) {
                                AnalyticsTracker.trackEvent(ForumCircleDetailsActivity.this, "加入论坛兴趣小组", circleName);
                            } else if (TextUtils.equals(circleBean.getType(), "CLUB")) {
                                AnalyticsTracker.trackEvent(ForumCircleDetailsActivity.this, "", circleName);
                            } else if (TextUtils.equals(circleBean.getType(), "THEME")) {
                                AnalyticsTracker.trackEvent(ForumCircleDetailsActivity.this, "加入主题论坛", circleName);
                            } else if (TextUtils.equals(circleBean.getType(), "AREA")) {
                                AnalyticsTracker.trackEvent(ForumCircleDetailsActivity.this, "加入地区论坛", circleName);
                            }
                            // The extra click stat is sent only when TruckFriendUtils.isTipShown
                            // is set, and its last argument carries the circle id.
                            if (TruckFriendUtils.isTipShown) {
                                if (TextUtils.equals(circleBean.getType(),"THEME")) {
                                    StatTracker.trackClick(ForumCircleDetailsActivity.this, "推荐进去之后－点击添加按钮", "click", "2", "2",""+ circleId);
                                }else if (TextUtils.equals(circleBean.getType(),"CLUB")) {
                                    StatTracker.trackClick(ForumCircleDetailsActivity.this, "推荐进去之后－点击添加按钮", "click", "2", "2", ""+circleId);
                                }else {
                                    StatTracker.trackClick(ForumCircleDetailsActivity.this, "推荐进去之后－点击添加按钮", "click", "2", "2", circleId);
                                }
                            }
                        } else {
                            // A false status shows the server's msg text and leaves the join flag
                            // untouched.
                            CommonUtils.showToast(ForumCircleDetailsActivity.this, ob.getString("msg"));
                        }
                    } catch (JSONException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                    break;
            }
        }
    };

    /**
     * First request of the refresh chain. Its handler decides whether the member and thread
     * requests run at all.
     */
    private void loadCircleInfo() {
        RequestParams params = new RequestParams();
        params.put("uid", PreferenceUtils.getUidDefault());
        params.put("", circleId);
        HttpUtils.postWithContextHandler(this, "https://circle-api.forum.example/?c=subForum&m=info", params, infoHandler);
    }

    /**
     * Parses the info response into circleBean with fastjson. The finally block runs even after a
     * JSONException, so the outcome depends only on whether circleBean exists. If a bean came from
     * this load or an earlier one, the screen shows the header and continues to loadActiveMembers.
     * If there is none, the loading view is replaced by the no-network layout.
     */
    private Handler infoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //请求失败
                    loadingLayout.setVisibility(View.GONE);
                    noNetLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    //请求成功
                    String result = (String) msg.obj;
                    Logger2.info("Mara", "" + result);
                    try {
                        JSONObject ob = new JSONObject(result);
                        // Needs both a true status and non-empty data. Otherwise circleBean keeps
                        // whatever it held before, which is null on the first load.
                        if (ob.getBoolean("status") && !TextUtils.isEmpty(ob.getString("data"))) {
                            circleBean = JSON.parseObject(ob.getString("data"), InterestCircleBean.class);
                        }
                    } catch (JSONException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    } finally {
                        if (circleBean != null) {
                            noNetLayout.setVisibility(View.GONE);
                            // Hands the owner's uid to the adapter before loadThreads fills it
                            // with rows.
                            circleAdapter.setCurrentUid(circleBean.getUid());
                            showCircleInfo();
                            loadActiveMembers();
                        } else {
                            loadingLayout.setVisibility(View.GONE);
                            noNetLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Type 1 asks for a fresh first page and may add read=1. Type 2 continues from nextPageToken.
     * The type travels with the request, and threadsHandler reads it back from msg.arg1 to choose
     * between replacing and appending.
     */
    private void loadThreads(int type) {
        RequestParams params = new RequestParams();
        params.put("uid", PreferenceUtils.getUidDefault());
        params.put("", circleId);
        // The app version name is sent with every thread request, both first page and later pages.
        params.put("version", SettingsUtils.getVersionName(this));
        if (type == 1) {
            if (TextUtils.equals("1", flagType)){
                params.put("read", "1");
            }
        } else {
            params.put("nextPageToken", nextPageToken);
        }
        HttpUtils.postWithHandlerArg(this, "https://circle-api.forum.example/?c=subForum&m=newNewThreads", params, threadsHandler, type);
    }

    /**
     * Turns a thread page into adapter items: a refresh replaces the list, and a load-more appends
     * to it. Failures split three ways: a first load with no token yet shows the message area, a
     * refresh with a token keeps the list and toasts, and a failed load-more marks only the list
     * footer.
     */
    private Handler threadsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //请求失败
                    if (msg.arg1 == 1) {
                        loadingLayout.setVisibility(View.GONE);
                        refreshLayout.finishRefresh();
                        // An empty token means no page has been shown yet, so the message area
                        // replaces the list. Otherwise the existing rows stay and only a toast
                        // appears.
                        if (TextUtils.isEmpty(nextPageToken)) {
                            refreshLayout.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
                            noConnectText.setText("");
                        }else {
                            ToastUtils.showLongToast(ForumCircleDetailsActivity.this, "");
                        }
                    } else {
                        threadRecyclerView.showLoadFailed();
                    }
                    break;
                case 1:
                    //请求成功
                    loadingLayout.setVisibility(View.GONE);
                    String result = (String) msg.obj;
                    Logger2.info("Mara", "" + result);
                    try {
                        JSONObject ob = new JSONObject(result);
                        if (ob.getBoolean("status")) {
                            if (!TextUtils.isEmpty(ob.getString("data"))) {
                                // toplist is optional because optString returns an empty string
                                // when it is absent. threadslist is read with getJSONArray, so a
                                // missing one throws and lands in the catch below.
                                String toplist = ob.getJSONObject("data").optString("toplist");
                                Logger2.info("Mara", "" + toplist);

                                List<ForumModel> tops = null;
                                if (!TextUtils.isEmpty(toplist)) {
                                    tops = JSON.parseArray(toplist, ForumModel.class);
                                }

                                String threadslist = ob.getJSONObject("data").getJSONArray("threadslist").toString();
                                List<ForumModel> normals = JSON.parseArray(threadslist, ForumModel.class);

                                // the pinned threads go in as one single item
                                List items = new ArrayList<>();
                                // The adapter's items therefore mix types: first a
                                // List<ForumModel> of pinned threads when there are any, then one
                                // ForumModel per normal thread. For example, 2 pinned and 20
                                // normal threads give 21 items.
                                if (tops != null && tops.size() > 0) {
                                    items.add(tops);
                                }
                                if (normals != null && normals.size() > 0) {
                                    items.addAll(normals);
                                }
                                // A refresh clears and replaces the items and ends the pull
                                // indicator. A load-more appends, so a later page that also
                                // carries a toplist adds another nested list after the earlier
                                // rows.
                                if (msg.arg1 == 1) {
                                    circleAdapter.clear();
                                    circleAdapter.replaceItems(items);
                                    refreshLayout.finishRefresh();
                                } else if (msg.arg1 == 2) {
                                    circleAdapter.appendItems(items);
                                }
                                // optString yields an empty string when the key is missing, which
                                // the refresh and failure branches then treat as no page loaded.
                                nextPageToken = ob.getJSONObject("data").optString("nextPageToken");
                                // With "-1", load-more is stopped and then reset again when the
                                // adapter holds more than 10 items. For example, 12 items end with
                                // resetLoadMore, while 8 items stay stopped. Any other token
                                // resets load-more for the next page.
                                if (TextUtils.equals(nextPageToken, "-1")) {
                                    //加载完状态
                                    threadRecyclerView.stopLoadMore();
                                    if (circleAdapter.getItemCount() > 10) {
                                        threadRecyclerView.resetLoadMore();
                                    } else {
                                        threadRecyclerView.stopLoadMore();
                                    }
                                } else {
                                    threadRecyclerView.resetLoadMore();
                                }
                                updateListState();
                            }else {
                                // Empty data: a refresh ends the pull indicator and, when no token
                                // exists yet, shows the message area and lets updateListState
                                // choose the text. A load-more just stops loading.
                                if (msg.arg1 == 1) {
                                    refreshLayout.finishRefresh();
                                    if (TextUtils.isEmpty(nextPageToken)) {
                                        // Shows scrollView without hiding refreshLayout here;
                                        // updateListState then decides which of the two stays
                                        // visible.
                                        scrollView.setVisibility(View.VISIBLE);
                                        updateListState();
                                    }
                                }else {
                                    threadRecyclerView.stopLoadMore();
                                    updateListState();
                                }

                            }
                        } else {
                            // A false status ends the pull indicator on both paths, then splits
                            // like a request failure but shows the server's msg text.
                            refreshLayout.finishRefresh();
                            if (msg.arg1 == 1) {
                                if (TextUtils.isEmpty(nextPageToken)) {
                                    refreshLayout.setVisibility(View.GONE);
                                    scrollView.setVisibility(View.VISIBLE);
                                    noConnectText.setText(ob.getString("msg"));
                                }else {
                                    ToastUtils.showLongToast(ForumCircleDetailsActivity.this, ob.getString("msg"));
                                }
                            }else {
                                threadRecyclerView.showLoadFailed();
                            }
                        }
                    } catch (JSONException e) {
                        // The resent message keeps msg.arg1, so the failure branch above applies
                        // the same refresh or load-more handling.
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        // 数据解析失败，按请求失败处理
                        sendMessage(obtainMessage(0, msg.arg1, 0));
                    }
                    break;
            }
        }
    };

    /**
     * Shows the message area when the adapter is empty and the list otherwise. The empty text
     * depends on whether the stored uid equals the circle owner and whether the type is AREA. For
     * example, a visitor in a non-AREA circle sees the circle name followed by the prompt to post.
     */
    private void updateListState() {
        if (circleAdapter == null || circleAdapter.getItemCount() == 0) {
            refreshLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            if (TextUtils.equals(circleBean.getUid(), PreferenceUtils.getUid(this))) {
                if(TextUtils.equals(circleBean.getType(), "AREA")){
                    noConnectText.setText("您创建的地区论坛还没有发帖哦~");
                } else {
                    noConnectText.setText("您创建的兴趣圈还没有发帖\n快来发帖子邀请更多人参与吧！");
                }
            } else {
                if (TextUtils.equals(circleBean.getType(),"AREA")) {
                    noConnectText.setText("该地区论坛还没有发帖，快来抢先发帖哟~");
                }else {
                    noConnectText.setText(circleBean.getName() + "还没有发帖，\n发个帖问候一下大家吧！");
                }
            }
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills both the expanded header and the collapsed toolbar from circleBean. The logo URL goes
     * to the background image directly and through displayBlurImage, with the default head image,
     * to both logo views.
     */
    private void showCircleInfo() {
        if(circleBean==null){
            CommonUtils.showToast(this, "");
            DebugLog.logDebugMessage(circleBean.toString());
            finish();
        }
        ImageLoader.displayImage(circleBean.getLogo(), bgImage);
        ImageLoader.displayBlurImage(circleBean.getLogo(), logoImage,R.mipmap.global_default_head);
        ImageLoader.displayBlurImage(circleBean.getLogo(), toolBarLogo,R.mipmap.global_default_head);
        nameText.setText(circleBean.getName());
        toolBarNameText.setText(circleBean.getName());
        joinCountText.setText("" + circleBean.getMembers() + "");
        threadCountText.setText(circleBean.getThreads() + "");
        toolBarThreadCountText.setText(circleBean.getThreads() + "");

        // Called again after a successful join, so both join icons always switch together.
        if (circleBean.isJoin()) {
            joinIcon.setImageResource(R.mipmap.global_jia_pre);
            toolBarJoinIcon.setImageResource(R.mipmap.global_jia_pre);
        } else {
            joinIcon.setImageResource(R.mipmap.global_jia_recommend);
            toolBarJoinIcon.setImageResource(R.mipmap.global_jia_recommend);
        }
    }

    /**
     * Unlike the other handlers, it compares status as the string "0". loadThreads(1) runs in
     * every branch, whether the request fails, the JSON is bad, or the status differs, so the
     * thread list still loads without members. updateActiveAvatars runs from the finally block
     * only once a response arrived.
     */
    private Handler activeMembersHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				//请求失败
            	loadThreads(1);
				break;
			case 1:				
				//请求成功
				String threadResult = (String) msg.obj;
				Logger2.info("Mara", "" + threadResult);
				try {
					JSONObject ob = new JSONObject(threadResult);
					if ("0".equals(ob.getString("status"))) {
						JSONArray array = ob.getJSONArray("data");
						
						if (array != null && array.length() > 0) {
							if (activeMembers.size() > 0) {
								activeMembers.clear();
							}
							// Each entry must have uid, avatar, username, follower, num and total.
							// A missing key throws partway through, leaving only the members added
							// since the clear above.
							for (int i= 0; i < array.length(); i++) {
								JSONObject object = array.getJSONObject(i);
								CircleActiveListModel model = new CircleActiveListModel();
								model.setUid(object.getString("uid"));
								model.setAvatar(object.getString("avatar"));
								model.setUserName(object.getString("username"));
								model.setFansCount(object.getInt("follower"));
								model.setMonthNum(object.getInt("num"));
								model.setCircleThreadTotal(object.getInt("total"));																
								
								activeMembers.add(model);
							}
						}
					}
				} catch (JSONException e) {
					com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
				} finally {
					updateActiveAvatars();
					loadThreads(1);
				}
				break;
			}
		}
	};	
	
	/**
	 * Sends circleId with size 10, although updateActiveAvatars draws at most six of the returned
	 * members.
	 */
	private void loadActiveMembers(){
		RequestParams p = new RequestParams();
		p.put("", circleId);
		p.put("size", "10");
		HttpUtils.postWithContextHandler(this, "https://circle-api.forum.example/?c=subForum&m=getActiveMembers", p, activeMembersHandler);
	}
	
	/**
	 * Shows one slot per member in list order, capped at six. With 8 members, slots 1–6 show
	 * members 0–5. With 3, slots 1–3 show and slots 4–6 are hidden. With none, all six are hidden.
	 */
	public void updateActiveAvatars() {
		if (activeMembers.size() >= 6) {
			memberAvatarLayout1.setVisibility(View.VISIBLE);
			memberAvatarLayout2.setVisibility(View.VISIBLE);
			memberAvatarLayout3.setVisibility(View.VISIBLE);
			memberAvatarLayout4.setVisibility(View.VISIBLE);
			memberAvatarLayout5.setVisibility(View.VISIBLE);
			memberAvatarLayout6.setVisibility(View.VISIBLE);
			ImageLoader.displayBlurImage(activeMembers.get(0).getAvatar(), memberAvatar1,R.mipmap.global_default_head);
			ImageLoader.displayBlurImage(activeMembers.get(1).getAvatar(), memberAvatar2,R.mipmap.global_default_head);
			ImageLoader.displayBlurImage(activeMembers.get(2).getAvatar(), memberAvatar3,R.mipmap.global_default_head);
			ImageLoader.displayBlurImage(activeMembers.get(3).getAvatar(), memberAvatar4,R.mipmap.global_default_head);
			ImageLoader.displayBlurImage(activeMembers.get(4).getAvatar(), memberAvatar5,R.mipmap.global_default_head);
			ImageLoader.displayBlurImage(activeMembers.get(5).getAvatar(), memberAvatar6,R.mipmap.global_default_head);
			
		} else if (activeMembers.size() == 5) {			
			memberAvatarLayout1.setVisibility(View.VISIBLE);
			memberAvatarLayout2.setVisibility(View.VISIBLE);
			memberAvatarLayout3.setVisibility(View.VISIBLE);
			memberAvatarLayout4.setVisibility(View.VISIBLE);
			memberAvatarLayout5.setVisibility(View.VISIBLE);
			memberAvatarLayout6.setVisibility(View.GONE);
			ImageLoader.displayBlurImage(activeMembers.get(0).getAvatar(), memberAvatar1,R.mipmap.global_default_head);
			ImageLoader.displayBlurImage(activeMembers.get(1).getAvatar(), memberAvatar2,R.mipmap.global_default_head);
			ImageLoader.displayBlurImage(activeMembers.get(2).getAvatar(), memberAvatar3,R.mipmap.global_default_head);
			ImageLoader.displayBlurImage(activeMembers.get(3).getAvatar(), memberAvatar4,R.mipmap.global_default_head);
			ImageLoader.displayBlurImage(activeMembers.get(4).getAvatar(), memberAvatar5,R.mipmap.global_default_head);
		} else if (activeMembers.size() == 4) {
			memberAvatarLayout1.setVisibility(View.VISIBLE);
			memberAvatarLayout2.setVisibility(View.VISIBLE);
			memberAvatarLayout3.setVisibility(View.VISIBLE);
			memberAvatarLayout4.setVisibility(View.VISIBLE);
			memberAvatarLayout5.setVisibility(View.GONE);
			memberAvatarLayout6.setVisibility(View.GONE);
			ImageLoader.displayBlurImage(activeMembers.get(0).getAvatar(), memberAvatar1,R.mipmap.global_default_head);
			ImageLoader.displayBlurImage(activeMembers.get(1).getAvatar(), memberAvatar2,R.mipmap.global_default_head);
			ImageLoader.displayBlurImage(activeMembers.get(2).getAvatar(), memberAvatar3,R.mipmap.global_default_head);
			ImageLoader.displayBlurImage(activeMembers.get(3).getAvatar(), memberAvatar4,R.mipmap.global_default_head);
		}  else if (activeMembers.size() == 3){
			memberAvatarLayout1.setVisibility(View.VISIBLE);
			memberAvatarLayout2.setVisibility(View.VISIBLE);
			memberAvatarLayout3.setVisibility(View.VISIBLE);
			memberAvatarLayout4.setVisibility(View.GONE);
			memberAvatarLayout5.setVisibility(View.GONE);
			memberAvatarLayout6.setVisibility(View.GONE);
			ImageLoader.displayBlurImage(activeMembers.get(0).getAvatar(), memberAvatar1,R.mipmap.global_default_head);
			ImageLoader.displayBlurImage(activeMembers.get(1).getAvatar(), memberAvatar2,R.mipmap.global_default_head);
			ImageLoader.displayBlurImage(activeMembers.get(2).getAvatar(), memberAvatar3,R.mipmap.global_default_head);
		}  else if (activeMembers.size() ==2) {
			memberAvatarLayout1.setVisibility(View.VISIBLE);
			memberAvatarLayout2.setVisibility(View.VISIBLE);
			memberAvatarLayout3.setVisibility(View.GONE);
			memberAvatarLayout4.setVisibility(View.GONE);
			memberAvatarLayout5.setVisibility(View.GONE);
			memberAvatarLayout6.setVisibility(View.GONE);
			ImageLoader.displayBlurImage(activeMembers.get(0).getAvatar(), memberAvatar1,R.mipmap.global_default_head);
			ImageLoader.displayBlurImage(activeMembers.get(1).getAvatar(), memberAvatar2,R.mipmap.global_default_head);
		}  else if (activeMembers.size() == 1) {
			memberAvatarLayout1.setVisibility(View.VISIBLE);
			memberAvatarLayout2.setVisibility(View.GONE);
			memberAvatarLayout3.setVisibility(View.GONE);
			memberAvatarLayout4.setVisibility(View.GONE);
			memberAvatarLayout5.setVisibility(View.GONE);
			memberAvatarLayout6.setVisibility(View.GONE);
			ImageLoader.displayBlurImage(activeMembers.get(0).getAvatar(), memberAvatar1,R.mipmap.global_default_head);
		}  else if (activeMembers.size()  == 0) {
			memberAvatarLayout1.setVisibility(View.GONE);
			memberAvatarLayout2.setVisibility(View.GONE);
			memberAvatarLayout3.setVisibility(View.GONE);
			memberAvatarLayout4.setVisibility(View.GONE);
			memberAvatarLayout5.setVisibility(View.GONE);
			memberAvatarLayout6.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Offered when a non-member taps post. Cancel only closes the dialog, while confirm closes it
	 * and starts the join.
	 */
	private void showJoinDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this,R.style.Theme_dialog).create();
		dialog.show();
		Window window = dialog.getWindow();
		// The custom layout replaces the dialog's content after show, and the three views are then
		// looked up in that window.
		window.setContentView(R.layout.dialog_logout);
		
		TextView cancel = (TextView) window.findViewById(R.id.tv_cancle);
		TextView message = (TextView) window.findViewById(R.id.tv_message);
		TextView commit = (TextView) window.findViewById(R.id.tv_commit);
		
		message.setText("加入该论坛后才可发帖哦～");
		cancel.setText("");
		commit.setText("");
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		
		commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				joinCircle();
				showLoading();
			}
		});
	}

    /**
     * Cases are paired so that each expanded-header view and its collapsed-toolbar twin run the
     * same action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the empty-state scroll view or the retry text reruns the whole refresh chain
            // through onRefresh.
            case R.id.sv_forum_circle_details:
            case R.id.again_refresh_tv:
                onRefresh();
                break;
            case R.id.iv_forum_circle_details_back:
            case R.id.iv_circle_details_back_tool_bar:
                finish();
                break;
            case R.id.iv_forum_circle_details_join:
            case R.id.iv_forum_circle_details_tool_bar_join:
                // Checks run in order: login first, then a loaded circle. A member is sent to the
                // info page that matches the type. A non-member gets the loading view before
                // joinCircle, so its no-network exit can hide it.
                if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
                    LoginNavigator.openLoginAccountPwd(ForumCircleDetailsActivity.this);
                    break;
                }
                if (circleBean == null) {
                    CommonUtils.showToast(this, "");
                    break;
                }

                if (circleBean.isJoin()) {
                    if(TextUtils.isEmpty(PreferenceUtils.getUidDefault())){
                        LoginNavigator.openLoginAccountPwd(ForumCircleDetailsActivity.this);
                        break;
                    }
                    if (TextUtils.equals(circleBean.getType(),"AREA")) {
                        ForumAreaInfoActivity.start(this, circleId);
                    }else {
                        ForumCircleInfoActivity.start(this, circleId);
                    }
                } else {
                    showLoading();
                    joinCircle();
                }
                break;
            case R.id.layout_circle_details_info:
            case R.id.layout_circle_details_tool_bar_info:
                if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
                    LoginNavigator.openLoginAccountPwd(ForumCircleDetailsActivity.this);
                    break;
                }
                // Also requires a non-empty type, because the type decides between the area info
                // page and the circle info page.
                if (circleBean == null || TextUtils.isEmpty(circleBean.getType())) {
                    CommonUtils.showToast(this, "");
                    break;
                }
                if (TextUtils.equals(circleBean.getType(), "AREA")) {
                    ForumAreaInfoActivity.start(this, circleId);
                }else {
                    ForumCircleInfoActivity.start(this, circleId);
                }
                break;
            case R.id.iv_forum_circle_details_post:
                // Tracked before any check, so taps by logged-out users are counted too.
                AnalyticsTracker.trackEvent(this,"点击发帖按钮","");
                if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
                    LoginNavigator.openLoginAccountPwd(ForumCircleDetailsActivity.this);
                    break;
                }
                if (circleBean == null) {
                    CommonUtils.showToast(this, "");
                    break;
                }
                // Posting needs membership and a bound account. When the stored bind flag is
                // false, WeixinBindChecker decides in its callback between opening the post editor
                // and starting BindWeixinActivity.
                if (circleBean.isJoin()) {
                    if(PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())){
                        ForumLauncher.openPostWithId(this, circleId,true);
                    }else{
                        WeixinBindChecker.checkBindWeixin(this, new WeixinBindChecker.BindResultCallback() {
                            @Override
                            public void onResult(boolean bindResult) {
                                if(bindResult){
                                    ForumLauncher.openPostWithId(ForumCircleDetailsActivity.this, circleId,true);
                                }else {
                                    startActivity(new Intent(ForumCircleDetailsActivity.this, BindWeixinActivity.class));
                                }
                            }
                        });
                    }


                } else {
                    showJoinDialog();
                }
                break;
            case R.id.layout_forum_circle_details_active_list:
                Bundle bundle = new Bundle();
                bundle.putString("circleId", circleId);
                // Only the circle id is passed to the active members list.
                ForumCircleActiveListActivity.start(ForumCircleDetailsActivity.this, bundle);
                AnalyticsTracker.trackEventWithValue(this, "", "","");
                break;
            case R.id.layout_forum_circle_details_share:
            case R.id.layout_forum_circle_details_tool_bar_share:
                // Sharing needs a loaded bean with both a share url and a logo. The title is the
                // name from the intent, not the bean's name.
                if (circleBean != null && circleBean.getShareurl() != null && circleBean.getLogo() != null) {
                    ShareUtils.showShareDialog(this, "1", "1",
                            R.mipmap.ic_launcher, circleName,
                            "欢迎大家加入本论坛，发布优质帖子可以获得更多曝光哦!",
                            circleBean.getShareurl(), circleBean.getLogo(), shareListener, false);
                } else {
                    CommonUtils.showToast(this, "");
                }
                break;
        }
    }

    /**
     * Share callbacks from the Umeng SDK. onStart and onResult each send one analytics event and
     * one share stat for each listed platform, with a fixed platform code per case. The last stat
     * argument is "0" at start and "1" on success, and an unlisted platform sends nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            String circleId1 = circleId;
            // Reads circleBean without a null test; the share dialog is only opened by onClick
            // when the bean exists.
            if (TextUtils.equals(circleBean.getType(), "THEME")) {
                circleId1 = ""+circleId1;
            }
            switch (share_media) {
                case WEIXIN:
                    AnalyticsTracker.trackEventWithValue(ForumCircleDetailsActivity.this, "", circleType + "|" + circleName, "");
                    StatTracker.trackShare(SampleApplicationLike.appContext, circleId1, "1", "0");
                    break;
                case WEIXIN_CIRCLE:
                    AnalyticsTracker.trackEventWithValue(ForumCircleDetailsActivity.this, "", circleType + "|" + circleName, "");
                    StatTracker.trackShare(SampleApplicationLike.appContext, circleId1, "3", "0");
                    break;
                case QQ:
                    AnalyticsTracker.trackEventWithValue(ForumCircleDetailsActivity.this, "", circleType + "|" + circleName, "");
                    StatTracker.trackShare(SampleApplicationLike.appContext, circleId1, "5", "0");
                    break;
                case QZONE:
                    AnalyticsTracker.trackEventWithValue(ForumCircleDetailsActivity.this, "", circleType + "|" + circleName, "");
                    StatTracker.trackShare(SampleApplicationLike.appContext, circleId1, "4", "0");
                    break;
                case SINA:
                    AnalyticsTracker.trackEventWithValue(ForumCircleDetailsActivity.this, "", circleType + "|" + circleName, "");
                    StatTracker.trackShare(SampleApplicationLike.appContext, circleId1, "6", "0");
                    break;
            }
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // A completed share is first passed to DailyShareHelper, and the stats are sent after
            // it.
            DailyShareHelper.promptDailyShare(ForumCircleDetailsActivity.this);
            String type = "";
            String circleId1 = circleId;
            // type is chosen from the circle type and joined to circleName with a bar in the
            // analytics value.
            if (TextUtils.equals(circleBean.getType(), "INTREST")) {
                type = "";
            } else if (TextUtils.equals(circleBean.getType(), "CLUB")) {
                type = "";
            }else if (TextUtils.equals(circleBean.getType(), "THEME")) {
                type = "";
                circleId1 = ""+circleId1;
            }else if (TextUtils.equals(circleBean.getType(), "AREA")) {
                type = "";
            }
            switch (share_media) {
                case WEIXIN:
                    AnalyticsTracker.trackEventWithValue(SampleApplicationLike.appContext, "", type + "|" + circleName,"");
                    StatTracker.trackShare(ForumCircleDetailsActivity.this, circleId1, "1", "1");
                    break;
                case WEIXIN_CIRCLE:
                    AnalyticsTracker.trackEventWithValue(SampleApplicationLike.appContext, "", type + "|" + circleName,"");
                    StatTracker.trackShare(ForumCircleDetailsActivity.this, circleId1, "3", "1");
                    break;
                case QQ:
                    AnalyticsTracker.trackEventWithValue(SampleApplicationLike.appContext, "", type + "|" + circleName,"");
                    StatTracker.trackShare(ForumCircleDetailsActivity.this, circleId1, "5", "1");
                    break;
                case QZONE:
                    AnalyticsTracker.trackEventWithValue(SampleApplicationLike.appContext, "", type + "|" + circleName,"");
                    StatTracker.trackShare(ForumCircleDetailsActivity.this, circleId1, "4", "1");
                    break;
                case SINA:
                    AnalyticsTracker.trackEventWithValue(SampleApplicationLike.appContext, "", type + "|" + circleName,"");
                    StatTracker.trackShare(ForumCircleDetailsActivity.this, circleId1, "6", "1");
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            CommonUtils.showToast(ForumCircleDetailsActivity.this,
                    getResources().getString(R.string.share_failed));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            CommonUtils.showToast(ForumCircleDetailsActivity.this,
                    getResources().getString(R.string.share_cancel));
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI so the share SDK sees what the sharing apps
        // return.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNotify(int type, Object... params) {
        switch (type) {
            case 4128:
                loadCircleInfo();
                break;
            case 4130:
                onRefresh();
                break;
            case 4131:
                onRefresh();
                break;
            case 4132:
                onRefresh();
                break;
            case 4137:
                onRefresh();
                break;
        }
    }

    @Override
    public void onRefresh() {
        if (!DeviceUtils.isNetworkAvailable(this)) {
            if(TextUtils.isEmpty(nextPageToken)){
                noNetLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
            }else {
                threadRecyclerView.showLoadFailed();
                noNetLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
            }
        } else {
            if (threadRecyclerView != null) {
            	threadRecyclerView.scrollToPosition(0);
            }
            loadCircleInfo();
        }
    }

    @Override
    public void onLoadMore() {
        loadThreads(2);
    }
}
