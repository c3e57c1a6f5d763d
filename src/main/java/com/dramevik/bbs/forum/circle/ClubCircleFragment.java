/*
 * Loads the club circles in one request, with no paging, and shows them as a single list in which
 * each group's title comes just before its circles. initViews sets up the list and the clickable
 * empty view, then calls loadClubs. The reply, handled as 4097 in reportEventWithJson, flattens
 * the groups into the adapter. A failed request or an empty result shows the empty view, and
 * tapping it or events 4128, 4129 and 4131 run loadClubs again.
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
import com.common.util.Logger2;
import com.common.view.RecyclerViewUpRefresh;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.forum.adapter.CircleIndexAdapter;
import com.dramevik.bbs.forum.model.InterestCircleBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubCircleFragment extends BaseFragment{

    RecyclerViewUpRefresh recyclerView;
    CircleIndexAdapter adapter;
    private View emptyView;
    private TextView emptyText;

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.forum_fragment_list_circle, null);
    }

    @Override
    public void initViews(View view) {
        recyclerView = (RecyclerViewUpRefresh) findView(R.id.listView);
        adapter = new CircleIndexAdapter(getHostActivity());
        adapter.enableCarMode();
        recyclerView.setLayoutManager(new GridLayoutManager(getHostActivity(), 3));
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        recyclerView.setAdapter(adapter);
        // The empty view is made clickable so that a tap reaches onClick under R.id.ll_no_connect
        // and reloads the clubs.
        emptyView = findClickableView(R.id.ll_no_connect);
        emptyText = (TextView) findView(R.id.tv_no_connect);
        showLoadingDialog().setCanceledOnTouchOutside(true);
        loadClubs();
    }

    private void loadClubs() {
        // Only the uid is sent. The whole list comes back at once, so there is no page counter and
        // no load-more listener.
        reportEventWithTexts(4097, "https://circle-api.example/?c=subForum&m=getClubList", new String[]{"uid", PreferenceUtils.getUidDefault()});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_no_connect:
                showLoadingDialog();
                loadClubs();
                break;
        }
    }

    @Override
    public void onEvent(int whatAction, Object... obj) {
        switch (whatAction) {
            case 4131:
                // emptyText is set only in initViews, so this check keeps a reload from running
                // before the views exist.
                if (emptyText != null) {
                    loadClubs();
                }
                break;
            case 4128:
            case 4129:
                loadClubs();
                break;
        }
    }

    @Override
    public void reportEventWithJson(int whatAction, JSONObject jb) {
        switch (whatAction) {
            case 4097: {
                // Logs the whole reply before its status is checked.
                Logger2.logDebugMessage(jb.toString());
                if (jb.optBoolean("status")) {
                    String users = jb.optString("data");
                    if (!TextUtils.isEmpty(users)) {
                        try {
                            // The adapter is cleared before parsing starts. If getJSONArray or
                            // getJSONObject throws, the adapter is left cleared and the visibility
                            // check below goes by its item count.
                            adapter.clearCircles();;
                            JSONArray array = jb.getJSONArray("data");
                            List<InterestCircleBean> datas = new ArrayList<>();
                            // each group is shown as a title item followed by its circles
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                InterestCircleBean headItemBean = new InterestCircleBean();
                                headItemBean.setTitle(jsonObject.optString("title"));
                                // A group whose forumList parses to null becomes an empty list, so
                                // its title still shows on its own.
                                List<InterestCircleBean> mp = JSON.parseArray(jsonObject.optString("forumList"), InterestCircleBean.class);
                                if (mp == null) {
                                    mp = new ArrayList<>();
                                }
                                // The header bean holds only the title and goes at index 0 of its
                                // group. For example, group A with circles x and y and group B
                                // with none give the list A, x, y, B.
                                mp.add(0,headItemBean);
                                datas.addAll(mp);
                            }
                            adapter.clearCircles();
                            adapter.setCircles(datas);
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                    // Runs whether or not parsing succeeded, so the list redraws after the clear
                    // above.
                    adapter.notifyDataSetChanged();
                    // The list shows only when the data string is non-empty and the adapter has at
                    // least one item; a title with no circles still counts as an item.
                    if (!TextUtils.isEmpty(users) && adapter.getItemCount() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyText.setText("还没有兴趣圈，赶紧去创建吧～");
                    }
                }
            }
            break;
        }
    }

    @Override
    public void reportErrorEvent(int whatAction) {
        // The base handling runs first; a failure of 4097 then hides the list behind the clickable
        // empty view.
        super.reportErrorEvent(whatAction);
        switch (whatAction) {
            case 4097:
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;

        }
    }
}
