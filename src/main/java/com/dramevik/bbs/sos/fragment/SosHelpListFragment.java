/*
 * Shows the help list of SosModel items, with an optional broadcast banner in a list header. A
 * refresh runs as a chain: onRefresh requests the banner text (4100) and the pinned items (4099).
 * The 4099 response clears models, adds the pinned items marked as top data, and only then calls
 * loadList (4097), whose items are appended after them. Load-more sends the datetime of the last
 * item as a time cursor (4098) and appends the result. The filters solveFilter, type, isClose and
 * the location are shared fields read by every list request, so a change takes effect on the next
 * request.
 */
package com.dramevik.bbs.sos.fragment;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.ui.BaseFragment;
import com.common.util.EventDispatcher;
import com.common.view.EmojiIndexSpan;
import com.common.view.RefreshLayout;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.sos.adapter.SosListAdapter;
import com.dramevik.bbs.sos.model.SosLocationModel;
import com.dramevik.bbs.sos.model.SosModel;
import com.dramevik.bbs.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 互助圈列表
 */
public class SosHelpListFragment extends BaseFragment implements RefreshLayout.RefreshListener, LoadMoreListView.LoadListener {

    RefreshLayout refreshLayout;
    LoadMoreListView listView;

    /**
     * Lives in the header view and stays hidden until a 4100 response brings non-empty text.
     */
    private TextView notificationText;

    private View noConnectView;
    private TextView noConnectText;

    /**
     * Backing list shared with the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so assigning a new list here would leave the adapter showing the old
     * one.
     */
    private List<SosModel> models = new ArrayList<>();
    private SosListAdapter adapter;
    /**
     * 问题解决状态筛选条件，默认 -1
     */
    private String solveFilter = "-1";

    /**
     * Null until a 12310 event carries a location; while null, the cityid parameter is sent as
     * null.
     */
    private SosLocationModel location;

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_circle_list_common, null);
    }

    @Override
    public void initViews(View view) {

        // The header is added to the list before setAdapter is called below, the order ListView
        // has long required for addHeaderView on older Android versions.
        View headView = inflater.inflate(R.layout.sos_item_notifation, null);
        notificationText = (TextView) headView.findViewById(R.id.tv_notification);
        notificationText.setVisibility(View.GONE);
        noConnectView = findView(R.id.rl_no_connect);
        noConnectText = (TextView) findView(R.id.tv_no_connect);
        refreshLayout = (RefreshLayout) findView(R.id.sl_refresh);
        refreshLayout.setRefreshListener(this);
        listView = (LoadMoreListView) findView(R.id.lv_list);
        listView.setLoadListener(this);
        listView.addHeaderView(headView);
        adapter = new SosListAdapter(getHostActivity(), models);
        listView.setAdapter(adapter);
        // The loading dialog is shown first, then onRefresh starts the first request chain at
        // once.
        showLoadingDialog().setLoadingIcon(R.mipmap.truckloading, 44);
        onRefresh();
    }

    /**
     * Both stay null until setFilter is called and are then sent unchanged with every list
     * request.
     */
    String type;
    String isClose;

    /**
     * Stores the three filters and restarts through the refresh layout; refreshLayout is only
     * assigned in initViews, so calling this earlier throws a NullPointerException.
     */
    public void setFilter(String isSolveFilter, String typeStr,String isClose) {
        this.solveFilter = isSolveFilter;
        this.type = typeStr;
        this.isClose = isClose;
        refreshLayout.startRefresh();
    }

    private void loadTopData() {
        // Pinned-items request; its 4099 response is the step that clears the list and then starts
        // loadList.
        reportErrorEventWithTexts(4099,"https://help-api.example/v2/ForHelpList.ashx?action=gettop", "userid", PreferenceUtils.getUidDefault());
    }

    private void loadList() {
        EventDispatcher.dispatch(12320, "", "");
        // locationId stays null when no location has been chosen, so the request carries no city.
        String locationId = null;
        if (location != null) {
            locationId = location.getLocationId();
        }

        Logger2.i("Verena", "" +
                PreferenceUtils.getUidDefault() + "&issolve=" + solveFilter + "&type=" + type + "&cityid=" + locationId + "&isclose=" + isClose);
        reportErrorEventWithTexts(4097,"https://help-api.example/v2/ForHelpList.ashx?action=getList", "userid", PreferenceUtils.getUidDefault(),
                "issolve", solveFilter, "type", type, "cityid", locationId,"isclose",isClose);
    }

    private void loadMoreByTime(String time) {
        String locationId = null;
        if (location != null) {
            locationId = location.getLocationId();
        }
        // Same query as loadList plus time, which onLoadMore fills with the last item's datetime
        // so the next batch continues from that item.
        reportErrorEventWithTexts(4098,"https://help-api.example/v2/ForHelpList.ashx?action=getList", "userid", PreferenceUtils.getUidDefault(), "time", time,
                "issolve", solveFilter, "type", type, "cityid", locationId,"isclose",isClose);
    }


    @Override
    public void onRefresh() {
        listView.smoothScrollToPosition(0);
        // The banner text is fetched on its own; its 4100 response only touches the header view.
        reportEventWithTexts(4100,"https://help-api.example/v2/ForHelpList.ashx?action=broadcastContent", new String[0]);
        loadTopData();
    }

    @Override
    public void handleEvent(int eventType, Object... data) {
        switch (eventType) {
            case 12310:
                //刷新数据
                if (data != null && data.length > 0)
                    location = (SosLocationModel) data[0];
                // refreshLayout is null before initViews, so an event arriving earlier only stores
                // the location.
                if (refreshLayout != null) {
                    listView.smoothScrollToPosition(0);
                    refreshLayout.startRefresh();
                }
                break;
            case 12313:
                if (refreshLayout != null) {
                    listView.smoothScrollToPosition(0);
                    // Unlike 12310, this calls onRefresh directly instead of going through the
                    // refresh layout.
                    onRefresh();
                }
                break;
        }
    }


    @Override
    public void onLoadMore() {
        // With an empty list there is no datetime cursor, so the footer shows no-more instead of
        // sending a request.
        if (models.size() > 0) {
            loadMoreByTime(models.get(models.size() - 1).getDatetime());
        } else {
            listView.showNoMore();
        }
    }

    @Override
    public void reportCompletionWithJson(int what, JSONObject response) {

        switch (what) {
            case 4097:
                listView.resumeLoading();
                listView.hideLoadingView();
                refreshLayout.setRefreshing();

                // Only status 0 is handled; with any other status the list stays as the 4099 step
                // left it.
                if (response.optInt("status") == 0) {
                    List<SosModel> ds = JSON.parseArray(response.optString("data"), SosModel.class);

                    // 列表有数据,显示出来
                    if (ds != null && ds.size() > 0) {
                        //正常显示
                        refreshLayout.setVisibility(View.VISIBLE);
                        noConnectView.setVisibility(View.GONE);
                        // Appended, not replaced, because models already holds the pinned items
                        // from the 4099 step; for example 2 pinned plus 10 regular items gives 12
                        // rows.
                        models.addAll(ds);
                        adapter.notifyDataSetChanged();
                        listView.setSelection(0);
                        listView.resumeLoading();
                    } else {
                        // 没有数据,取消加载更多
                        adapter.notifyDataSetChanged();
                        // pauseLoading keeps load-more from firing again after the list request
                        // returned nothing.
                        listView.pauseLoading();
                        listView.hideLoadingView();

                        // 列表为空时显示无数据提示
                        if (null == models || models.size() == 0) {
                            refreshLayout.setVisibility(View.GONE);
                            noConnectView.setVisibility(View.VISIBLE);
                            noConnectText.setText("暂无求助信息");
                        }
                    }
                }
                break;
            case 4099: // 置顶消息
                listView.hideLoadingView();
                refreshLayout.setRefreshing();
                // The list is cleared even when the status is not 0, and loadList still runs
                // afterwards, so a failed pinned request still ends with a fresh regular list.
                models.clear();
                if (response.optInt("status") == 0) {
                    List<SosModel> ds = JSON.parseArray(response.optString("data"), SosModel.class);
                    if (ds != null && ds.size() > 0) {
                        for (SosModel model : ds) {
                            // Each pinned item carries the top flag into the shared list, where it
                            // sits ahead of the regular items added by 4097.
                            model.setTopData(true);
                        }
                        models.addAll(ds);
                    }
                }
                adapter.notifyDataSetChanged();
                listView.setSelection(0);
                loadList();
                break;
            case 4098:
                if (response.optInt("status") == 0) {
                    List<SosModel> ds = JSON.parseArray(response.optString("data"), SosModel.class);
                    if (ds != null && ds.size() > 0) {
                        models.addAll(ds);
                        adapter.notifyDataSetChanged();
                        listView.hideLoadingView();
                    } else {
                        // An empty or missing batch ends paging in the footer; with a non-zero
                        // status nothing changes.
                        listView.showNoMore();
                    }
                }
                break;
            case 4100: //广播消息
                // The status is compared as a string here, unlike the optInt checks above;
                // optString turns a numeric 0 into "0", so both forms match.
                if (TextUtils.equals(response.optString("status"), "0")) {
                    String text = response.optString("data");
                    // Empty text leaves the header as it was, hidden or showing earlier text.
                    if (!TextUtils.isEmpty(text)) {
                        notificationText.setVisibility(View.VISIBLE);
                        notificationText.setText(buildHashtagText(text));
                    }
                }
                break;

        }
    }

    private SpannableString buildHashtagText(String str) {
        // A '#' is put in front so the span over index 0 to 1 has a character to cover; for
        // example "abc" becomes "#abc" and only the '#' is drawn as the icon.
        String text = "#" + str;
        SpannableString hashtagTxt = new SpannableString(text);
        // 用图标替换开头的 "#"
        hashtagTxt.setSpan(new EmojiIndexSpan(getHostActivity(), R.mipmap.bbs_tribune_sos_help_each), 0, 1,
                1);

        return hashtagTxt;
    }


    @Override
    public void reportCompletion(int what) {
        super.reportCompletion(what);
        // Runs after the base handling so the refresh layout is reset whatever the request code
        // was.
        refreshLayout.setRefreshing();
    }


}
