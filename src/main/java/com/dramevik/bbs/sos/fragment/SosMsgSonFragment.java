/*
 * Shows one of three SOS message lists, chosen by tabIndex, with page-numbered loading. setFilter
 * has to run before initViews, because initViews hands tabIndex to the adapter and calls reload at
 * once. reload sets page to 1 and asks for the first page (4097), whose response replaces models.
 * onLoadMore increments page and appends the next page (4098). Events 12312, 12323 and 12328 from
 * elsewhere either mark all items read or restart from page 1.
 */
package com.dramevik.bbs.sos.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.endpoints.HelpUrls;
import com.common.ui.BaseFragment;
import com.common.util.EventDispatcher;
import com.common.view.RefreshLayout;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.sos.adapter.SosSonMsgAdapter;
import com.dramevik.bbs.sos.model.SosMsgSonModel;
import com.dramevik.bbs.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 求助消息列表 fragment
 */
public class SosMsgSonFragment extends BaseFragment implements RefreshLayout.RefreshListener, LoadMoreListView.LoadListener {

    RefreshLayout refreshLayout;
    LoadMoreListView listView;
    private TextView noConnectText;
    private LinearLayout noDataArea;

    private SosSonMsgAdapter adapter;
    private List<SosMsgSonModel> models = new ArrayList<>();
    /**
     * Number of the last page requested: reload sets it to 1, onLoadMore increments it, and an
     * empty load-more response steps it back.
     */
    private int page = 1;
    private String isSolve;
    private String isClose;
    /**
     * Selects the endpoint: 0, 1 or 2; any other value makes reload and loadPage send no request.
     */
    private int tabIndex = 0;

    @Override
    public View createContentView(LayoutInflater inflater) {
        return  inflater.inflate(R.layout.fragment_sos_msg_son_select,null);
    }

    /**
     *
     * @param tabIndex 选择请求的消息列表(0、1、2)
     */
    public void setFilter(int tabIndex,String isClose,String isSolve){
        // Only stores the values and reloads nothing; the adapter's selected position is taken
        // from tabIndex in initViews alone.
        this.tabIndex = tabIndex;
        this.isClose = isClose;
        this.isSolve = isSolve;
    }

    @Override
    public void initViews(View view) {
        noDataArea = (LinearLayout) findView(R.id.area_nodata);
        noConnectText = (TextView) findView(R.id.tv_no_connect);
        noDataArea.setVisibility(View.GONE);

        refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
        refreshLayout.setRefreshListener(this);
        listView = (LoadMoreListView) findView(R.id.listView);
        listView.setLoadListener(this);
        listView.setDefult_load_data(0);

        adapter = new SosSonMsgAdapter(getHostActivity(),models);
        adapter.setSelectedPosition(tabIndex);
        listView.setAdapter(adapter);
        showLoadingDialog().setLoadingIcon(R.mipmap.truckloading, 90);
        reload();
    }


    private void reload(){
        page = 1;
        // Re-enables load-more and resets the footer, undoing an earlier showNoMore.
        listView.resumeLoading();
        listView.resetLoadingView();
        EventDispatcher.dispatch(12321,"","");
        if(tabIndex == 0){
            // The literal "1" matches page = 1 set above, so the next load-more asks for page 2.
            reportErrorEventWithTexts(4097,HelpUrls.SOS_MSG_LIST_FIRST_TAB,"userid", PreferenceUtils.getUidDefault(),"page","1","issolve",this.isSolve,"isclose",isClose);
        }else if(tabIndex == 1){
            reportErrorEventWithTexts(4097,HelpUrls.SOS_MSG_LIST_SECOND_TAB,"userid",PreferenceUtils.getUidDefault(),"page","1","issolve",this.isSolve,"isclose",isClose);
        }else if(tabIndex == 2){
            reportErrorEventWithTexts(4097,HelpUrls.SOS_MSG_LIST_THIRD_TAB,"userid",PreferenceUtils.getUidDefault(),"page","1","issolve",this.isSolve,"isclose",isClose);
        }
    }

    /**
     * Same endpoints as reload, but tagged 4098 so the response is appended instead of replacing
     * the list.
     */
    private void loadPage(String page){
        if(tabIndex == 0){
            reportErrorEventWithTexts(4098,HelpUrls.SOS_MSG_LIST_FIRST_TAB,"userid",PreferenceUtils.getUidDefault(),"page",page,"issolve",this.isSolve,"isclose",isClose);
        }else if(tabIndex == 1){
            reportErrorEventWithTexts(4098,HelpUrls.SOS_MSG_LIST_SECOND_TAB,"userid",PreferenceUtils.getUidDefault(),"page",page,"issolve",this.isSolve,"isclose",isClose);
        }else if(tabIndex == 2){
            reportErrorEventWithTexts(4098,HelpUrls.SOS_MSG_LIST_THIRD_TAB,"userid",PreferenceUtils.getUidDefault(),"page",page,"issolve",this.isSolve,"isclose",isClose);
        }
    }

    @Override
    public void onRefresh() {
        reload();
    }

    @Override
    public void onLoadMore() {
        // An empty list has nothing to continue, so no request is sent and page is left unchanged;
        // after reload, the first load-more sends page 2.
        if (models.size() > 0) {
            page++;
            loadPage(page + "");
        } else {
            listView.showNoMore();
        }
    }

    @Override
    public void reportCompletionWithJson(int what, JSONObject response) {
        switch (what) {
            case 4097:
                if (response.optInt("status") == 0) {
                    List<SosMsgSonModel> ds = JSON.parseArray(response.optString("data"), SosMsgSonModel.class);
                    if (ds != null) {
                        // The list is cleared only once a parsed list exists, so a non-zero status
                        // or unparsable data keeps the previous items on screen.
                        models.clear();
                        models.addAll(ds);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Visibility follows the adapter count, so it is checked even when the status was
                // not 0.
                if (adapter != null && adapter.getCount() > 0) {
                    noDataArea.setVisibility(View.GONE);
                } else {
                    noDataArea.setVisibility(View.VISIBLE);
                    noConnectText.setText("");
                }
                break;
            case 4098:
                if (response.optInt("status") == 0) {
                    List<SosMsgSonModel> d = JSON.parseArray(response.optString("data"), SosMsgSonModel.class);
                    if (d != null && d.size() > 0) {
                        models.addAll(d);
                        adapter.notifyDataSetChanged();
                        listView.hideLoadingView();
                    } else {
                        // 没有更多数据，页码回退
                        page--;
                        listView.showNoMore();
                    }
                }

                break;
        }
    }

    @Override
    public void reportCompletion(int what) {
        super.reportCompletion(what);
        refreshLayout.setRefreshing();
    }

    @Override
    public void handleEvent(int eventType, Object... data) {
        super.handleEvent(eventType, data);
        switch (eventType) {
            case 12312: //全部标为已读
                // Sets each item's unread value to 0 locally; no request is sent from here.
                if (models != null && models.size() > 0) {
                    for (int i = 0; i < models.size(); i++) {
                        models.get(i).setUnread(0);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            // Both events restart from page 1 with the current filters.
            case 12323:
                reload();
                break;
            case 12328:
                reload();
                break;
        }
    }
}
