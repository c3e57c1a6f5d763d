/*
 * Shows the user's collected feed posts in a refreshable list, with a loading overlay, an empty
 * state and a network-error state that offers a retry button. Loading starts once from initData
 * through the refresh layout, or directly through onRefresh from a retry tap or from the
 * activity_cirlce_collect event code in handleEvent; onRefresh sends request 4097. The reply is
 * parsed into CircleDynamicLogEntity items and handed to CircleFeedAdapter, and the empty state
 * replaces the list when there are none. Both error callbacks switch to the error state, and
 * reportCompletion clears the overlay and the refresh spinner.
 */
package com.dramevik.bbs.personalcenter.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.ui.BaseFragment;
import com.common.util.CommonUtils;
import com.common.view.RefreshLayout;
import com.dramevik.bbs.R;
import com.dramevik.bbs.entity.CircleDynamicLogEntity;
import com.dramevik.bbs.truckfriends.adapter.CircleFeedAdapter;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 动态收藏
 */
public class CollectDynamicFragment extends BaseFragment implements RefreshLayout.RefreshListener {

    private RefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private CircleFeedAdapter adapter;
    private View loadingLayout;
    private TextView emptyText;
    private View emptyLayout;
    private ImageView emptyImage;
    private ImageView retryImage;
    /**
     * This is set on the first onRefresh so initData starts loading only once.
     */
    private boolean dataRequested;//是否加载数据了

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.collect_fragment_dongtai, null);
    }

    @Override
    public void initViews(View view) {
        loadingLayout = findView(R.id.layout_loading);
        emptyLayout = findView(R.id.layout_global_default);
        emptyImage = (ImageView) findView(R.id.iv_global_default);
        // Taps on this retry image are handled by the iv_global_default_button case in onClick.
        retryImage = (ImageView) findClickableView(R.id.iv_global_default_button);
        emptyText = (TextView) findView(R.id.tv_global_default);

        refreshLayout = (RefreshLayout) findView(R.id.refresh);
        listView = (LoadMoreListView) findView(R.id.listView);
        refreshLayout.setRefreshListener(this);

        adapter = new CircleFeedAdapter(getHostActivity(), "1");
        listView.setAdapter(adapter);
        // The loading overlay is visible from the start until reportCompletion hides it.
        loadingLayout.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initData() {
        if (userVisible && viewCreated && !dataRequested) {
            refreshLayout.startRefresh();
        }
    }

    @Override
    public void onRefresh() {
        dataRequested = true;
        // The full-screen overlay appears only when nothing is listed yet. With items on screen,
        // the pull-to-refresh indicator alone shows progress.
        if (adapter != null && adapter.getCount() != 0) {
            loadingLayout.setVisibility(View.GONE);
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
        }

        // 4097: 查询收藏的动态
        reportErrorEventWithTexts(
                4097,
                "https://k.example/f/collectList.php?type=ajax&version=7",
                "ts", String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void handleEvent(int code, Object... args) {
        super.handleEvent(code, args);

        switch (code) {

            // A layout resource id serves as the event code here; receiving it reloads the list.
            case R.layout.activity_cirlce_collect:
                onRefresh();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_global_default_button:
                //重试
                if (UserHelper.isAppNetworkAvailable()) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    onRefresh();
                } else {
                    loadingLayout.setVisibility(View.VISIBLE);

                    loadingLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }, 500L);
                }
                break;
        }
    }

    @Override
    public void reportEventWithJson(int requestCode, JSONObject result) {
        super.reportEventWithJson(requestCode, result);

        // A non-zero status only adds a toast; the 4097 case below still parses the reply.
        if (result.optInt("status") != 0) {
            CommonUtils.showToast(getHostActivity(), result.optString("数据错误"));
        }

        switch (requestCode) {
            case 4097:
                refreshLayout.setVisibility(View.VISIBLE);
                try {
                    // getJSONArray throws JSONException when "data" is missing or not an array.
                    // The catch below then shows the empty state, not the error state.
                    JSONArray data = result.getJSONArray("data");
                    List<CircleDynamicLogEntity> items = JSON.parseArray(data.toString(), CircleDynamicLogEntity.class);
                    // Items are copied into a List<Object> because that is the type setItems
                    // takes.
                    List<Object> list = new ArrayList<Object>();
                    list.addAll(items);
                    adapter.setItems(list);
                    adapter.setTimeMode(false);
                    if (items == null || items.size() == 0) {
                        showEmptyState();
                    } else {
                        refreshLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    showEmptyState();
                }

                break;
        }
    }

    /**
     * Replaces the list with the empty message and image and hides the retry button.
     */
    private void showEmptyState() {
        refreshLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyText.setText("您还没有收藏吆～");
        emptyImage.setImageResource(R.mipmap.default_global_empty);
        retryImage.setVisibility(View.GONE);
    }

    /**
     * Chooses the message by checking connectivity when the error arrives: online means a parse
     * failure, offline shows the network message. Only the offline case shows the retry button.
     */
    private void showErrorState() {
        if (UserHelper.isAppNetworkAvailable()) {
            //网络正常解析失败，显示解析错误
            refreshLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText("数据解析失败");
            emptyImage.setImageResource(R.mipmap.default_global_empty);

        } else {
            //网络异常显示空网络
            refreshLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.network_err);
            emptyImage.setImageResource(R.mipmap.default_global_cutting_current);
            retryImage.setImageResource(R.mipmap.global_button_default_push);
            retryImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void reportErrorEvent(int actionId) {
        // Both error callbacks lead to the same error state; neither uses its own arguments.
        showErrorState();
    }

    @Override
    public void reportEventWithText(int actionId, String errorMessage) {
        showErrorState();
    }

    @Override
    public void reportCompletion(int actionId) {
        super.reportCompletion(actionId);
        // Clears both the loading overlay and the pull-to-refresh spinner when a request
        // completes.
        loadingLayout.setVisibility(View.GONE);
        refreshLayout.finishRefresh();
    }

}
