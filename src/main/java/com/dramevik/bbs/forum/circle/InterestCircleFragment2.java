/*
 * Loads interest circles grouped under titles and shows them as one flat list, falling back to a
 * tappable empty or no-connection layout. The request is sent as soon as the views are set up,
 * again when that layout is clicked, and on three broadcast event ids. The reply is flattened so
 * each group's title row sits directly before that group's circles.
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
import com.dramevik.bbs.forum.adapter.CircleIndexAdapter;
import com.dramevik.bbs.forum.model.InterestCircleBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterestCircleFragment2 extends BaseFragment {
    /**
     * Both event ids and request URLs here are local to this fragment and are matched in
     * reportEventWithJson and reportErrorEvent.
     */
    private static final int EVENTID_THEMELIST = 4097;
    private static final String HTTP_THEMELIST = "https://circle-api.example/?c=subForum&m=getThemeList";

    RecyclerViewUpRefresh listView;
    CircleIndexAdapter adapter;
    private View noConnectLayout;
    private TextView noConnectText;

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.forum_fragment_list_circle, null);
    }

    @Override
    public void initViews(View view) {
        listView = (RecyclerViewUpRefresh) findView(R.id.listView);
        adapter = new CircleIndexAdapter(getHostActivity());
        adapter.enableTitleMode();
        listView.setLayoutManager(new GridLayoutManager(getHostActivity(), 3));
        listView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        listView.setAdapter(adapter);

        // Clicks on this layout reach onClick below, which retries the load.
        noConnectLayout = findClickableView(R.id.ll_no_connect);
        noConnectText = (TextView) findView(R.id.tv_no_connect);
        // The loading dialog opens before the first request, and tapping outside it can dismiss
        // it.
        showLoadingDialog().setCanceledOnTouchOutside(true);

        loadThemeList();

    }

    private void loadThemeList() {
        reportEventWithTexts(EVENTID_THEMELIST, HTTP_THEMELIST,
                new String[]{"uid", PreferenceUtils.getUidDefault()});

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_no_connect:
                // Retrying shows the loading dialog again before sending the same request.
                showLoadingDialog();
                loadThemeList();
                break;
        }

    }


    // 收到这些事件时重新加载列表
    @Override
    public void onEvent(int eventId, Object... objects) {
        switch (eventId) {
            case 4128:
            case 4129:
                loadThemeList();
                break;
            // Unlike 4128 and 4129, 4131 reloads only after initViews has assigned listView.
            case 4131:
                if (listView != null) {
                    loadThemeList();
                }
                break;
        }
    }

    @Override
    public void reportEventWithJson(int eventId, JSONObject msg) {
        switch (eventId) {
            case EVENTID_THEMELIST:
                // A false status leaves both the list and the empty layout unchanged.
                if (msg.optBoolean("status")) {
                    String data = msg.optString("data");
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            // optString above only checked that data is non-empty; getJSONArray
                            // throws if it is not an array, and the catch keeps the previous
                            // circles.
                            JSONArray arrayData = msg.getJSONArray("data");
                            List<InterestCircleBean> items = new ArrayList<>();
                            for (int i = 0; i < arrayData.length(); i++) {
                                JSONObject jsonObject = arrayData.getJSONObject(i);
                                // Each group becomes a title-only bean inserted at index 0 of its
                                // own circles, and groups are joined in server order. For groups
                                // of 2 and 3 circles, the adapter gets 7 rows: title, 2 circles,
                                // title, 3 circles.
                                InterestCircleBean bean = new InterestCircleBean();
                                bean.setTitle(jsonObject.optString("title"));
                                List<InterestCircleBean> item = JSON.parseArray(jsonObject.optString("forumList"), InterestCircleBean.class);
                                // A null parse result is replaced so that a group with no circles
                                // still contributes its title row.
                                if (item == null) {
                                    item = new ArrayList<>();
                                }
                                item.add(0, bean);
                                items.addAll(item);
                            }
                            adapter.clearCircles();
                            adapter.setCircles(items);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // This is called even when data was empty or parsing failed, so the adapter is
                    // redrawn with whatever it holds.
                    adapter.notifyDataSetChanged();
                    // Title rows count as items, so once data is non-empty the message appears
                    // only if the reply held no groups at all.
                    if (TextUtils.isEmpty(data) ||adapter.getItemCount() == 0) {// 无圈子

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
            case EVENTID_THEMELIST:
                // A failed request hides the list but leaves tv_no_connect with whatever text it
                // already had.
                listView.setVisibility(View.GONE);
                noConnectLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
