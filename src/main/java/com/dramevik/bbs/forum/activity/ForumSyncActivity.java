/*
 * Shows the forums the current user has joined as a vertical list, with the thread id from the
 * launch intent handed to the adapter. initEvents finds the views, reads tid, attaches the
 * adapter, and then requests the joined list from the server. The response handler turns each JSON
 * entry into an InterestCircleBean, appends it to circleList, and passes the list to the adapter.
 * Network, request and server errors only show a toast, and JSON parse errors are just printed.
 * The back arrow closes the screen.
 */
package com.dramevik.bbs.forum.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.ui.BaseFragmentActivity;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.forum.adapter.ForumSyncAdapter;
import com.dramevik.bbs.forum.model.InterestCircleBean;
import com.dramevik.bbs.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumSyncActivity extends BaseFragmentActivity {

    private ImageView backIv;

    private TextView titleTv;

    private RecyclerView listRv;
    private ForumSyncAdapter adapter;

    private String tid;

    /**
     * Items are only ever added to this list. loadJoinedCircles, which fills it, is called once,
     * from initEvents.
     */
    private List<InterestCircleBean> circleList = new ArrayList<>();

    /**
     * tid is passed through unchanged to the adapter and may be null.
     */
    public static void start(Context context, String tid) {
        Intent intent = new Intent(context, ForumSyncActivity.class);
        intent.putExtra("tid", tid);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_forum_sync);

    }

    @Override
    public void initEvents() {
        // Only the back arrow is looked up with findClickView, and onClick handles only its id.
        backIv = (ImageView)findClickView(R.id.forum_circle_title_back_iv);
        titleTv = (TextView)findView(R.id.forum_circle_title_tv);
        listRv = (RecyclerView)findView(R.id.forum_sync_rv);

        titleTv.setText("选择论坛");

        tid = getIntent().getStringExtra("tid");
        // The adapter must exist and be attached before the request starts, because the response
        // handler calls adapter.setCircles.
        adapter = new ForumSyncAdapter(this,tid);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listRv.setLayoutManager(linearLayoutManager);
        listRv.setAdapter(adapter);

        loadJoinedCircles();

    }

    private void loadJoinedCircles() {
        // With no network nothing is requested and the list stays empty.
        if (!UserHelper.isNetworkAvailable(this)) {
            ToastUtils.showLongToast(this,"网络不稳定！");
        } else {
            final RequestParams params = new RequestParams();
            // The server picks the joined forums by the user id stored in preferences.
            params.put("uid", PreferenceUtils.getUid(this));
            HttpUtils.postWithContextHandler(this, "https://circle-api.forum.example/?c=subForum&m=listJoined",
                    params, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // A message with what 1 carries the response body as a String in obj,
                            // and what 0 means the request failed. Any other code is ignored.
                            switch (msg.what) {
                                case 1:
                                    String responseString = (String) msg.obj;
                                    if (!TextUtils.isEmpty(responseString)) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(responseString);
                                            // If status is true and data is a non-empty array, the
                                            // list is filled. If status is true but data is not an
                                            // array, or the array is empty, nothing changes and no
                                            // message is shown. If status is false, the server's
                                            // msg is shown as a toast.
                                            if (jsonObject.getBoolean("status")) {
                                                Object object = jsonObject.get("data");
                                                if (object instanceof JSONArray) {
                                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                                    if (jsonArray != null && jsonArray.length() > 0) {
                                                        for (int i = 0; i < jsonArray.length(); i++) {
                                                            InterestCircleBean interestCircleBean = new InterestCircleBean();
                                                            // Each field is read with a strict getter. If one
                                                            // entry lacks a key, or its members or threads value
                                                            // is not numeric, JSONException stops the loop.
                                                            // Entries parsed before it stay in circleList, but
                                                            // setCircles is never called.
                                                            JSONObject dataJsonObject = jsonArray.getJSONObject(i);
                                                            interestCircleBean.setId(dataJsonObject.getString("id"));
                                                            interestCircleBean.setUid(dataJsonObject.getString("uid"));
                                                            interestCircleBean.setName(dataJsonObject.getString("name"));
                                                            interestCircleBean.setLogo(dataJsonObject.getString("logo"));
                                                            interestCircleBean.setType(dataJsonObject.getString("type"));
                                                            interestCircleBean.setMembers(dataJsonObject.getInt("members"));
                                                            interestCircleBean.setThreads(dataJsonObject.getInt("threads"));
                                                            interestCircleBean.setIntroduction(dataJsonObject.getString("introduction"));
                                                            // The create_at value is stored as an unparsed
                                                            // string.
                                                            interestCircleBean.setCreateTimeStamp(dataJsonObject.getString("create_at"));

                                                            circleList.add(interestCircleBean);
                                                        }
                                                        // Runs once, after every entry has been parsed, with
                                                        // the same list instance the activity holds.
                                                        adapter.setCircles(circleList);
                                                    }
                                                }
                                            } else {
                                                String data = jsonObject.getString("msg");
                                                ToastUtils.showLongToast(ForumSyncActivity.this,data);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                case 0:
                                    ToastUtils.showLongToast(ForumSyncActivity.this,"请求数据失败！");
                                    break;
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Only the back arrow has a case here; every click has already gone through the base
            // class's onClick above.
            case R.id.forum_circle_title_back_iv:
                finish();
                break;
        }
    }
}
