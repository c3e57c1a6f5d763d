/*
 * Shows the active-member ranking of one circle in a pull-to-refresh list. initEvents reads
 * circleId from the intent extras, attaches ActiveListAdapter and calls startRefresh on the
 * RefreshLayout. onRefresh, registered as that layout's listener, calls loadActiveMembers, which
 * posts the circle id. dataHandler parses the reply into CircleActiveListModel items for the
 * adapter. The success, failure and no-network paths each end the refresh and hide the loading
 * layout, and failures show the no-network layout, whose retry text refreshes again.
 */
package com.dramevik.bbs.forum.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.ui.BaseFragmentActivity;
import com.common.view.RefreshLayout;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.R;
import com.dramevik.bbs.forum.adapter.ActiveListAdapter;
import com.dramevik.bbs.forum.model.CircleActiveListModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子里的活跃榜单
 */

public class ForumCircleActiveListActivity extends BaseFragmentActivity implements RefreshLayout.RefreshListener {

    /**
     * Read from the "circleId" extra in initEvents and sent as sid.
     */
    private String circleId;

    private ImageView backIv;

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ActiveListAdapter activeListAdapter;
    private LinearLayout noNetLayout;
    private TextView againRefreshTv;
    private LinearLayout loadingLayout;


    /**
     * Gets what 0 when the request fails and what 1 with the response text. Here success is the
     * status string "0", not a boolean.
     */
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    refreshLayout.finishRefresh();
                    noNetLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    String json = (String) msg.obj;
                    Logger2.info("Tag", "活跃榜数据：" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // Any status other than "0" is treated like a failed request and shows the
                        // no-network layout.
                        String status = jsonObject.getString("status");
                        if ("0".equals(status)) {
                            // A missing data field, or one that is not an array, throws
                            // JSONException and ends in the no-network layout.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Only a non-empty array replaces the adapter data.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                List<CircleActiveListModel> datas = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    CircleActiveListModel model = new CircleActiveListModel();
                                    // Each entry needs uid, avatar, username, follower, num and
                                    // total. A single missing field throws and drops the whole
                                    // list, so the adapter keeps its previous data.
                                    model.setUid(object.getString("uid"));
                                    model.setAvatar(object.getString("avatar"));
                                    model.setUserName(object.getString("username"));
                                    model.setFansCount(object.getInt("follower"));
                                    model.setMonthNum(object.getInt("num"));
                                    model.setCircleThreadTotal(object.getInt("total"));
                                    datas.add(model);
                                }
                                activeListAdapter.loadData(datas);
                            }
                            refreshLayout.finishRefresh();
                            noNetLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.GONE);
                        } else {
                            refreshLayout.finishRefresh();
                            noNetLayout.setVisibility(View.VISIBLE);
                            loadingLayout.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        refreshLayout.finishRefresh();
                        noNetLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    private ImageView headerIv;

    /**
     * The bundle must hold "circleId", because initEvents reads it from the extras.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ForumCircleActiveListActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_forum_circle_active_list);
    }

    @Override
    public void initEvents() {
        // getExtras() is used without a null check, so the screen must be started with extras, as
        // start does.
        circleId = getIntent().getExtras().getString("circleId");
        backIv = (ImageView) findClickView(R.id.iv_forum_circle_active_list_back);
        refreshLayout = (RefreshLayout) findView(R.id.layout_forum_circle_active_list_refresh);
        recyclerView = (RecyclerView) findView(R.id.rv_forum_circle_active_list);
        noNetLayout = (LinearLayout) findView(R.id.forum_no_net_layout);
        againRefreshTv = (TextView) findClickView(R.id.again_refresh_tv);
        loadingLayout = (LinearLayout) findView(R.id.layout_loading);
        // The no-network layout starts hidden, and loading stays visible until a response or the
        // network check hides it.
        noNetLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);


        recyclerView
                .setLayoutManager(new LinearLayoutManager(this));
        activeListAdapter = new ActiveListAdapter(this);
        recyclerView.setAdapter(activeListAdapter);
        refreshLayout.setRefreshListener(this);
        refreshLayout.startRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_forum_circle_active_list_back:
                finish();
                break;
            // Retry hides the no-network layout and calls onRefresh directly, without going
            // through the RefreshLayout.
            case R.id.again_refresh_tv:
                noNetLayout.setVisibility(View.GONE);
                onRefresh();
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadActiveMembers();
    }

    /**
     * 获取活跃榜
     */

    private void loadActiveMembers() {

        // Without network, no request is sent; the refresh ends and the no-network layout is
        // shown.
        if (!DeviceUtils.isNetworkAvailable(this)) {
            refreshLayout.finishRefresh();
            noNetLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        } else {
            if (recyclerView != null) {
                // Scrolls to the top before requesting, so the reloaded list is shown from its
                // first entry.
                recyclerView.scrollToPosition(0);
            }
            RequestParams params = new RequestParams();
            params.put("sid", circleId);
            HttpUtils.postWithContextHandler(this, "https://circle-api.forum.example/?c=subForum&m=getActiveMembers", params, dataHandler);
        }
    }
}
