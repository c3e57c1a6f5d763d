/*
 * Shows the nearby SOS list for the chosen location, filtered by solve state and type. The
 * starting location is taken from a parent SosManagerFragment when there is one, and a 12310 event
 * replaces it and saves it to the location history. onRefresh requests the first batch (4097),
 * whose response replaces models and reports the item count through event 12327. onLoadMore
 * requests the batch after the last item's datetime (4098) and appends it. The coordinate
 * parameter is added only when latitude and longitude are both non-empty, and the shown callers
 * always pass null for both.
 */
package com.dramevik.bbs.sos.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.ui.BaseFragment;
import com.common.util.EventDispatcher;
import com.common.view.RefreshLayout;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.sos.adapter.SosListAdapter;
import com.dramevik.bbs.sos.helper.SosActions;
import com.dramevik.bbs.sos.model.SosLocationModel;
import com.dramevik.bbs.sos.model.SosModel;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 求助列表
 */
public class SosNearbyListFragment extends BaseFragment implements RefreshLayout.RefreshListener, LoadMoreListView.LoadListener {

    RefreshLayout refreshLayout;
    LoadMoreListView listView;

    private View noConnectView;
    private TextView noConnectText;

    private List<SosModel> models = new ArrayList<>();
    private SosListAdapter adapter;
    private SosLocationModel location;
    /**
     * 问题解决状态筛选条件，默认 null
     */
    private String solveFilter = null;
    /**
     * 请求参数 isHelp 的值
     */
    private String helpFlag = "0";

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_circle_list_common, null);
    }

    @Override
    public void initViews(View view) {
        // The location is read once here; a later change in the parent only reaches this fragment
        // through a 12310 event.
        if(getParentFragment() instanceof SosManagerFragment) {
            location = ((SosManagerFragment) getParentFragment()).location;
        }
        refreshLayout = (RefreshLayout) findView(R.id.sl_refresh);
        refreshLayout.setRefreshListener(this);
        listView = (LoadMoreListView) findView(R.id.lv_list);
        listView.setLoadListener(this);
        adapter = new SosListAdapter(getHostActivity(), models);
        listView.setAdapter(adapter);
        noConnectView = findView(R.id.rl_no_connect);
        noConnectText = (TextView) findView(R.id.tv_no_connect);
        showLoadingDialog().setLoadingIcon(R.mipmap.truckloading, 44);

        onRefresh();
        // Reported each time the views are built, after the first request has been sent.
        TruckFriendUtils.reportDailyTask("help_tohelp","view",getHostActivity());

    }

    @Override
    public void handleEvent(int eventType, Object... data) {
        switch (eventType) {
            case 12310:
                //刷新数据
                if (data != null && data.length > 0) {
                    location = (SosLocationModel) data[0];
                    // The new location is saved before the refresh, so the history holds it even
                    // if the request fails.
                    SosActions.saveLocationHistory(getHostActivity(),location);
                    if (refreshLayout != null) {
                        refreshLayout.startRefresh();
                    }
                }
                break;
            case 12313:
                if (refreshLayout != null) {
                    listView.smoothScrollToPosition(0);
                    onRefresh();
                }
                break;
        }
    }

    //设置筛选条件并刷新
    public void setFilter(String solveFilter, String type) {
        this.solveFilter = solveFilter;
        this.type = type;
        refreshLayout.startRefresh();

    }

    /**
     * Null until setFilter is called, then sent as the type parameter.
     */
    String type;

    private void loadByCity(String locationId,String laitude,String longtiude) {
        // Both values must be non-empty for the coordinate parameter, which is sent as
        // "latitude,longitude", for example "30.5,114.3".
        if (!TextUtils.isEmpty(laitude) && !TextUtils.isEmpty(longtiude)) {
            reportErrorEventWithTexts(4097, "https://help-api.example/v2/ForHelpList.ashx?action=getList", "userid", PreferenceUtils.getUidDefault(), "cityid", locationId,
                    "coordinate", laitude+","+longtiude, "issolve", solveFilter, "isHelp", helpFlag,"type",type);
        } else {
            reportErrorEventWithTexts(4097, "https://help-api.example/v2/ForHelpList.ashx?action=getList", "userid", PreferenceUtils.getUidDefault(), "cityid", locationId,
                    "issolve", solveFilter, "isHelp", helpFlag,"type",type);
        }
    }

    private void loadMoreByCity(String locationId,String laitude,String longtiude,String time) {
        if (!TextUtils.isEmpty(laitude) && !TextUtils.isEmpty(longtiude)) {
            reportErrorEventWithTexts(4098, "https://help-api.example/v2/ForHelpList.ashx?action=getList",
                    "userid", PreferenceUtils.getUidDefault(), "cityid", locationId, "coordinate", laitude+","+longtiude, "issolve", solveFilter, "isHelp", helpFlag,"time",time,"type",type);
        } else {
            reportErrorEventWithTexts(4098, "https://help-api.example/v2/ForHelpList.ashx?action=getList",
                    "userid", PreferenceUtils.getUidDefault(), "cityid", locationId, "issolve", solveFilter, "isHelp", helpFlag,"time",time,"type",type);
        }
    }

    @Override
    public void onRefresh() {
        // Brings the list back in case an earlier empty result had swapped in the no-data view.
        refreshLayout.setVisibility(View.VISIBLE);
        noConnectView.setVisibility(View.GONE);

        if (location != null){
            loadByCity(location.getLocationId(), null, null);
        }else{
            loadByCity(null, null, null);
        }
    }

    @Override
    public void onLoadMore() {
        if (models.size() > 0) {
            // The last item's datetime is the cursor; with no location, cityid is sent as null.
            loadMoreByCity(location == null ? null : location.getLocationId(), null, null, models.get(models.size() - 1).getDatetime());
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
                if (response.optInt("status") == 0) {
                    List<SosModel> ds = JSON.parseArray(response.optString("data"), SosModel.class);
                    // 列表有数据,显示出来
                    if (ds != null && ds.size() > 0) {
                        // 通知列表条数
                        EventDispatcher.dispatch(12327,ds.size());
                        //正常显示
                        refreshLayout.setVisibility(View.VISIBLE);
                        noConnectView.setVisibility(View.GONE);
                        // The 4097 result replaces the list, unlike SosHelpListFragment, which
                        // appends after its pinned items.
                        models.clear();
                        models.addAll(ds);
                        adapter.notifyDataSetChanged();
                        listView.setSelection(0);
                        listView.resumeLoading();
                        EventDispatcher.dispatch(12327,ds.size());
                    } else {
                        EventDispatcher.dispatch(12327,0);
                        // An empty successful result clears old items, stops load-more and shows
                        // the no-data view.
                        models.clear();
                        // 没有数据,取消加载更多
                        adapter.notifyDataSetChanged();
                        listView.pauseLoading();
                        listView.hideLoadingView();
                        // 显示无数据提示
                        refreshLayout.setVisibility(View.GONE);
                        noConnectView.setVisibility(View.VISIBLE);
                        noConnectText.setText("暂无求助信息");

                        EventDispatcher.dispatch(12327,0);
                    }
                }
                break;
            case 4098:
                if (response.optInt("status") == 0) {
                    List<SosModel> ds = JSON.parseArray(response.optString("data"), SosModel.class);
                    if (ds != null && ds.size() > 0) {
                        models.addAll(ds);
                        adapter.notifyDataSetChanged();
                        listView.hideLoadingView();
                    } else {
                        // The loading footer is hidden before no-more is shown; with a non-zero
                        // status nothing changes.
                        listView.hideLoadingView();
                        listView.showNoMore();
                    }
                }
                break;
        }
    }


    @Override
    public void reportCompletion(int what) {
        super.reportCompletion(what);
        // Runs after the base handling so the refresh layout is reset whatever the request code
        // was.
        refreshLayout.setRefreshing();
    }
}
