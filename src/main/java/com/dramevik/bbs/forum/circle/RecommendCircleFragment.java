/*
 * Requests recommended circles for the current user and shows them in one list. When nothing comes
 * back, it shows the shared no-connection layout with an empty-state message instead. The request
 * runs once the views are set up and again whenever that layout is clicked, and a failed request
 * hides the list.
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
import com.dramevik.bbs.forum.adapter.RecommendAdapter;
import com.dramevik.bbs.forum.model.RecommondModel;

import java.util.List;

import org.json.JSONObject;

/**
 * @Describe 推荐Fragment
 */

public class RecommendCircleFragment extends BaseFragment {
    private static final int EVENTID_RECOMMENDCIRCLE = 4097;
    private static final String HTTP_RECOMMENDCIRCLE = "https://circle-api.example/?c=subForum&m=getRecommend";

    RecyclerViewUpRefresh listView;
    RecommendAdapter adapter;
    private View noConnectLayout;
    private TextView noConnectText;

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.forum_fragment_list_circle, null);
    }

    @Override
    public void initViews(View view) {

        listView = (RecyclerViewUpRefresh) findView(R.id.listView);
        adapter = new RecommendAdapter(getHostActivity());
        listView.setLayoutManager(new GridLayoutManager(getHostActivity(), 3));
        listView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        listView.setAdapter(adapter);

        noConnectLayout = findClickableView(R.id.ll_no_connect);
        noConnectText = (TextView) findView(R.id.tv_no_connect);
        // Tapping outside the dialog can dismiss it while the first request is still pending.
        showLoadingDialog().setCanceledOnTouchOutside(true);
        loadRecommendCircles();
    }


    private void loadRecommendCircles() {
        // The uid is sent as a single key/value pair, and the reply is matched by
        // EVENTID_RECOMMENDCIRCLE.
        reportEventWithTexts(EVENTID_RECOMMENDCIRCLE, HTTP_RECOMMENDCIRCLE,
                new String[]{"uid", PreferenceUtils.getUidDefault()});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_no_connect:
                showLoadingDialog();
                loadRecommendCircles();
                break;
        }

    }


    @Override
    public void reportEventWithJson(int eventId, JSONObject msg) {
        switch (eventId) {
            case EVENTID_RECOMMENDCIRCLE:
                // A false status changes nothing on screen.
                if (msg.optBoolean("status")) {

                    String data = msg.optString("data");
                    // Only a non-empty data string is parsed, and setItems then replaces the
                    // adapter's rows. An empty reply keeps the old rows in the adapter, though the
                    // list is hidden below.
                    if (!TextUtils.isEmpty(data)) {
                        List<RecommondModel> items = JSON.parseArray(data, RecommondModel.class);
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    }

                    // An array that parses to zero models is treated the same as an empty reply.
                    if (TextUtils.isEmpty(data)||adapter.getItemCount() == 0) {// 无推荐圈子

                        listView.setVisibility(View.GONE);
                        noConnectLayout.setVisibility(View.VISIBLE);
                        noConnectText.setText("还没有兴趣圈，赶紧去创建吧～");

                    } else {
                        listView.setVisibility(View.VISIBLE);
                        noConnectLayout.setVisibility(View.GONE);
                    }
                }

                break;
        }
    }

    @Override
    public void reportErrorEvent(int eventId) {
        super.reportErrorEvent(eventId);
        switch (eventId) {
            case EVENTID_RECOMMENDCIRCLE:
                // Unlike the empty case, a failure leaves the message text as it was.
                listView.setVisibility(View.GONE);
                noConnectLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
