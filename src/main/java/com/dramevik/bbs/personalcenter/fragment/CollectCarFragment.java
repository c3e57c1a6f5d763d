/*
 * Shows the user's collected cars in a paged list with pull-to-refresh and load-more, and lets a
 * long press remove one after a confirmation dialog. A refresh resets page to 1 and asks for the
 * first page, and load-more raises page and asks for the next one. Both replies arrive in
 * reportEventWithJson, which replaces or appends collectList and then uses the server's latest
 * flag to pause or resume load-more. A delete keeps the chosen item in pendingDelete so the reply
 * can remove that element from collectList, and reportCompletion ends the refresh spinner once a
 * request completes.
 */
package com.dramevik.bbs.personalcenter.fragment;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.ui.BaseFragment;
import com.common.ui.BaseListAdapter;
import com.common.ui.ListViewHolder;
import com.common.util.CommonUtils;
import com.common.view.RefreshLayout;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.bean.CollectCarBean;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists the user's collected cars. Requests go through reportEventWithTexts, and reportEventWithJson
 * handles the replies by request code: 4097 is the first page, 4098 the next page and 4099 a
 * delete.
 */
public class CollectCarFragment extends BaseFragment implements RefreshLayout.RefreshListener, LoadMoreListView.LoadListener {
    private LoadMoreListView listView;
    private TextView noResultText;
    /**
     * Given to the adapter and read by position in both click handlers; each change below is
     * followed by notifyDataSetChanged so the list redraws.
     */
    private List<CollectCarBean> collectList = new ArrayList<>();
    private BaseListAdapter<CollectCarBean> adapter;
    /**
     * Last "latest" value sent by the server; 1 means there are no further pages.
     */
    private int latestFlag = 0;
    private View noResultLayout;
    private RefreshLayout refreshLayout;
    /**
     * 1-based page number; set to 1 on refresh and raised by one before each load-more request.
     */
    private int page = 1;
    /**
     * This is set when a refresh is issued, not when it succeeds, so initData starts loading
     * only once.
     */
    private boolean dataRequested;//是否加载数据了

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fra, null);
    }

    @Override
    public void initViews(View view) {
        // The shared fra layout also carries a progress view that this list does not use, so it is
        // hidden.
        findView(R.id.chakanjindu).setVisibility(View.GONE);
        refreshLayout = (RefreshLayout) findView(R.id.ten_hot_forum_refresh_layout);
        listView = (LoadMoreListView) findView(R.id.xListView);
        noResultText = (TextView) findView(R.id.tv_no_result);
        listView.setLoadListener(this);
        refreshLayout.setRefreshListener(this);
        noResultLayout = findView(R.id.layout_no_result);
        // Tapping the empty-state view retries with the same request a pull gesture sends.
        noResultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectCarFragment.this.onRefresh();
            }
        });
        adapter = new BaseListAdapter<CollectCarBean>(getHostActivity(), collectList, R.layout.item_collect_carshop) {
            @Override
            public void convert(ListViewHolder holder, final CollectCarBean entity) {
                holder.loadImage(R.id.item_carShop_pic, entity.getImguri());
                holder.setTextReturn(R.id.item_carShop_brand, entity.getName());
                holder.setTextReturn(R.id.item_carShop_content, entity.getDetail());
                // The price is shown with a 万元 unit suffix, so a price of 12.5 is displayed as
                // "12.5万元".
                holder.setTextReturn(R.id.item_carShop_price, entity.getPrice() + "万元");
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position indexes collectList directly. Returning true consumes the long
                // press, so the plain click handler below does not also open the item.
                showCancelDialog(collectList.get(position));
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CollectCarBean bean = collectList.get(position);
                ZhangHaoMiMaActivity.start(getHostActivity(), bean.getName(), bean.getUrl(), "0");
            }
        });

    }


    /**
     * Reuses the logout dialog layout and replaces only its message. Cancel just closes it;
     * confirm closes it, shows the loading dialog and sends the delete request.
     */
    private void showCancelDialog(final CollectCarBean bean) {
        final AlertDialog dialog = new AlertDialog.Builder(getHostActivity(), R.style.Theme_dialog).create();
        // The window's content is replaced only after show(), so the custom views can be looked up
        // only once this call has run.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_logout);
        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
        TextView tv_message = (TextView) window.findViewById(R.id.tv_message);
        tv_message.setText("确定要取消收藏吗？");
        TextView tv_commit = (TextView) window.findViewById(R.id.tv_commit);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                showLoadingDialog();
                deleteCollect(bean);
            }
        });
    }

    @Override
    protected void initData() {
        // Loads only when the page is visible, its views exist and no refresh has been issued yet.
        // startRefresh drives the refresh layout, whose registered listener is this fragment.
        if (userVisible && viewCreated && !dataRequested) {
            refreshLayout.startRefresh();
        }
    }

    @Override
    public void onRefresh() {
        dataRequested = true;
        page = 1;
        // Re-enables load-more in case an earlier last-page reply paused it.
        listView.resumeLoading();
        // 4097: 刷新第一页
        reportEventWithTexts(4097, "https://mall.m.example/api/collect/index", new String[]
                {"uid", PreferenceUtils.getUidDefault(),
                        "user_name", PreferenceUtils.getUser(getHostActivity()),
                        "page", String.valueOf(page)
                });
    }


    @Override
    public void onLoadMore() {
        // After a refresh page is 1, so the first load-more asks for page 2, the next for page 3,
        // and so on.
        page = page + 1;
        // 4098: 加载更多
        reportEventWithTexts(4098, "https://mall.m.example/api/collect/index", new String[]
                {"uid", PreferenceUtils.getUidDefault(),
                        "user_name", PreferenceUtils.getUser(getHostActivity()),
                        "page", String.valueOf(page)
                });
    }

    /**
     * Item the confirmed delete applies to, read back by the 4099 reply. It holds only the most
     * recently confirmed item.
     */
    private CollectCarBean pendingDelete;

    private void deleteCollect(CollectCarBean bean) {
        pendingDelete = bean;
        // 4099: 取消收藏
        reportEventWithTexts(4099, "https://mall.m.example/api/collect/delete", new String[]
                {"uid", PreferenceUtils.getUidDefault(),
                        "user_name", PreferenceUtils.getUser(getHostActivity()),
                        "id", bean.getId(),
                });
    }

    @Override
    public void reportEventWithJson(int requestCode, JSONObject result) {
        switch (requestCode) {
            case 4097:
                // On the first page an empty result clears the list and swaps the refresh layout
                // for the no-result view. A non-empty result replaces the whole list.
                latestFlag = result.optInt("latest");
                List<CollectCarBean> collectList1 = JSON.parseArray(result.optString("data"), CollectCarBean.class);
                // A null parse result and an empty page both count as no collections.
                if (collectList1 == null || collectList1.size() <= 0) {
                    collectList.clear();
                    adapter.notifyDataSetChanged();
                    noResultText.setText("您还没有收藏的车哟～");
                    refreshLayout.setVisibility(View.GONE);
                    noResultLayout.setVisibility(View.VISIBLE);
                } else {
                    refreshLayout.setVisibility(View.VISIBLE);
                    noResultLayout.setVisibility(View.GONE);
                    collectList.clear();
                    collectList.addAll(collectList1);
                    adapter.notifyDataSetChanged();
                }
                // latest == 1 marks the last page and pauses load-more. Any other value, including
                // a missing key (optInt gives 0), leaves load-more enabled.
                if (latestFlag == 1) {
                    listView.pauseLoading();
                } else {
                    listView.resumeLoading();
                }
                break;
            case 4098:
                // New items are appended after the existing ones. An empty page adds nothing but
                // still updates latestFlag.
                List<CollectCarBean> collectList2 = JSON.parseArray(result.optString("data"), CollectCarBean.class);
                latestFlag = result.optInt("latest");
                if (collectList2 != null && collectList2.size() > 0) {
                    collectList.addAll(collectList2);
                    adapter.notifyDataSetChanged();
                }
                // On the last page the footer switches to its no-more state. Otherwise the loading
                // footer is hidden and load-more is re-armed.
                if (latestFlag == 1) {
                    listView.pauseLoading();
                    listView.showNoMore();
                } else {
                    listView.resumeLoading();
                    listView.hideLoadingView();
                }
                break;
            case 4099:
                int state = result.optInt("status");
                // Status 1 means the server removed the item. The server's errInfo text is shown
                // as a toast on both outcomes, and only success touches the list.
                if (state == 1) {
                    CommonUtils.showToast(getHostActivity(), result.optString("errInfo"));
                    // Removes the first element equal to pendingDelete.
                    collectList.remove(pendingDelete);
                    adapter.notifyDataSetChanged();
                    // Removing the last item switches to the same empty view that an empty first
                    // page shows.
                    if (collectList.size() == 0) {
                        noResultText.setText("您还没有收藏的车哟～");
                        refreshLayout.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    CommonUtils.showToast(getHostActivity(), result.optString("errInfo"));
                }
                break;
        }
    }

    @Override
    public void reportCompletion(int requestCode) {
        super.reportCompletion(requestCode);
        // Ends the pull-to-refresh state for every request code, including load-more and delete
        // replies.
        refreshLayout.finishRefresh();
    }
}
