/*
 * Shows the user's collected second-hand cars as a paged list with pull-to-refresh and load-more.
 * Each row can add or remove a reminder, open a detail screen, or be removed from favorites. Every
 * network action goes through reportEvent or reportErrorEvent with a numeric tag, and
 * reportEventWithJson switches on that tag to update the shared cars list and the adapter. Row
 * actions first store their row in selectedCar so that the reply knows which item to change.
 * reportCompletion then hides the first-load overlay and ends the refresh spinner, whatever the
 * tag.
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
import com.common.utils.LogUtils;
import com.common.view.RefreshLayout;
import com.common.ui.BaseListAdapter;
import com.common.ui.ListViewHolder;
import com.dramevik.bbs.R;
import com.dramevik.bbs.bean.CollectSecondCarBean;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.utils.DesEncryptor;
import com.dramevik.bbs.view.LoadMoreListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Receives both refresh and load-more callbacks, and also acts as the click listener for the
 * reminder buttons inside each row.
 */
public class CollectSecondCarFragment extends BaseFragment implements RefreshLayout.RefreshListener, LoadMoreListView.LoadListener {
    private View loadingView;
    private RefreshLayout refreshLayout;
    private LoadMoreListView listView;
    /**
     * A 1-based page number sent with list requests. onRefresh resets it to 1 and onLoadMore
     * increments it; nothing in this class steps it back after an empty or failed page.
     */
    private int page = 1;
    private View noResultView;
    private TextView noResultText;
    /**
     * Backs the adapter. It is always changed in place (clear, addAll, remove) rather than
     * replaced, and each change is followed by notifyDataSetChanged.
     */
    private List<CollectSecondCarBean> cars = new ArrayList<CollectSecondCarBean>();
    private BaseListAdapter<CollectSecondCarBean> adapter;
    /**
     * The server's "latest" flag from the last list reply; after a refresh, 1 disables further
     * load-more.
     */
    private int latest;
    /**
     * Set by the first onRefresh, so initData fetches only once however often the fragment becomes
     * visible.
     */
    private boolean requested;
    /**
     * Holds one row at a time, so the 4099, 4100 and 4101 callbacks act on whichever row was set
     * most recently.
     */
    private CollectSecondCarBean selectedCar;

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fra, null);
    }

    @Override
    public void initViews(View rootView) {
        loadingView = findView(R.id.layout_loading);
        // The shared fra layout contains a chakanjindu view that this screen never shows.
        findView(R.id.chakanjindu).setVisibility(View.GONE);
        refreshLayout = (RefreshLayout) findView(R.id.ten_hot_forum_refresh_layout);
        listView = (LoadMoreListView) findView(R.id.xListView);
        noResultText = (TextView) findView(R.id.tv_no_result);
        listView.setLoadListener(this);
        refreshLayout.setRefreshListener(this);
        noResultView = findView(R.id.layout_no_result);
        // Tapping the empty-state panel retries the first page.
        noResultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        adapter = new BaseListAdapter<CollectSecondCarBean>(getHostActivity(), cars, R.layout.item_collect_secondcar) {
            @Override
            public void convert(ListViewHolder holder, final CollectSecondCarBean t) {
                holder.loadImage(R.id.item_carShop_pic, t.getCover());
                holder.setTextReturn(R.id.item_carShop_name, t.getBrand() + t.getHorse());
                holder.setTextReturn(R.id.item_carShop_type, t.getSubSeries());
                holder.setTextReturn(R.id.item_carShop_price, t.getFavorite_price() + "万元");
                // Only publisher value 2 shows the item_carShop_renzheng view. Both branches set
                // visibility, so a recycled row never keeps the badge from an earlier car.
                if (t.getPublisher() == 2) {
                    holder.getView(R.id.item_carShop_renzheng).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.item_carShop_renzheng).setVisibility(View.GONE);
                }
                // A null remind_id shows the needRemain button, and any non-null id shows
                // haveRemain. The bean is tagged under the button's own id so that onClick can
                // read it back with v.getTag(v.getId()).
                if (t.getRemind_id() == null) {
                    View v = holder.getView(R.id.item_carShop_needRemain);
                    v.setVisibility(View.VISIBLE);
                    v.setTag(v.getId(), t);
                    v.setOnClickListener(CollectSecondCarFragment.this);
                    holder.getView(R.id.item_carShop_haveRemain).setVisibility(View.GONE);
                } else {
                    View v = holder.getView(R.id.item_carShop_haveRemain);
                    v.setVisibility(View.VISIBLE);
                    v.setTag(v.getId(), t);
                    v.setOnClickListener(CollectSecondCarFragment.this);
                    holder.getView(R.id.item_carShop_needRemain).setVisibility(View.GONE);
                }

            }
        };
        listView.setAdapter(adapter);
        // Returning true consumes the long press, so the item click that opens the detail screen
        // does not also fire.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showCancelDialog(cars.get(position));
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CollectSecondCarBean car = cars.get(position);
                // The title passed is brand plus horse, the same text the row shows, together with
                // the car's href.
                ZhangHaoMiMaActivity.start3(getHostActivity(), car.getBrand() + car.getHorse(), car.getHref(), "0");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // haveRemain means a reminder exists, so a tap removes it; needRemain adds one. A loading
        // dialog is shown before each request.
        switch (v.getId()) {
            case R.id.item_carShop_haveRemain:
                CollectSecondCarBean car = (CollectSecondCarBean) v.getTag(v.getId());
                showLoadingDialog();
                removeRemind(car);
                break;
            case R.id.item_carShop_needRemain:
                car = (CollectSecondCarBean) v.getTag(v.getId());
                showLoadingDialog();
                addRemind(car);
                break;
        }
    }

    /**
     * Asks for confirmation before removing a favorite. The dialog is shown first, and then its
     * window content is replaced with dialog_logout, so the views are looked up on that window.
     */
    private void showCancelDialog(final CollectSecondCarBean car) {
        final AlertDialog dialog = new AlertDialog.Builder(getHostActivity(), R.style.Theme_dialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_logout);
        TextView cancleTextView = (TextView) window.findViewById(R.id.tv_cancle);

        TextView alertTextView = (TextView) window.findViewById(R.id.tv_message);
        String contextStr = "确定要取消收藏吗？";
        alertTextView.setText(contextStr);

        TextView commitTextView = (TextView) window.findViewById(R.id.tv_commit);

        cancleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        commitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the delete request is sent. The row is removed only
                // when the 4101 reply reports success.
                dialog.cancel();
                showLoadingDialog();
                deleteFavorite(car);
            }
        });

    }

    @Override
    protected void initData() {
        // userVisible and viewCreated must both be true, so the first load waits until the view
        // exists and the page is on screen.
        if (userVisible && viewCreated && !requested) {
            loadingView.setVisibility(View.VISIBLE);
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging and re-enables load-more before fetching page 1 under tag 4097, whose
        // reply replaces the whole list.
        requested = true;
        page = 1;
        listView.resumeLoading();
        reportEvent(
                4097,
                "https://tao-api.m.forum.example/v1/favorite",
                new String[]{
                        "access-token",
                        DesEncryptor.buildEncryptedToken(),
                        "page",
                        String.valueOf(page),
                        "fromApp",
                        "true"});
    }

    @Override
    public void onLoadMore() {
        // Increments before requesting, so the first load-more after a refresh asks for page 2
        // under tag 4098, whose reply is appended.
        page++;
        reportEvent(
                4098,
                "https://tao-api.m.forum.example/v1/favorite",
                new String[]{
                        "access-token",
                        DesEncryptor.buildEncryptedToken(),
                        "page",
                        String.valueOf(page),
                        "fromApp",
                        "true"});
    }

    private void removeRemind(CollectSecondCarBean t) {
        // selectedCar is set before the request so that the 4099 reply clears the reminder on this
        // row. The encrypted token is URL-encoded into the query string, and only rid travels as a
        // parameter.
        selectedCar = t;
        try {
            reportEvent(
                    4099,
                    "https://tao-api.m.forum.example/v1/remind/delete?" + ("fromApp=true&access-token=" + URLEncoder.encode(DesEncryptor.buildEncryptedToken(), "UTF-8")).trim(),
                    new String[]{
                            "rid",
                            t.getRemind_id()});
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this catch is not expected to run.
            e.printStackTrace();
        }
    }

    private void addRemind(CollectSecondCarBean t) {
        // Sent through reportErrorEvent as key/value pairs, fav_id and truck_id. truck_id is the
        // car's getId. The tag 4100 matches the add-reminder branch below.
        selectedCar = t;
        try {
            reportErrorEvent(
                    4100,
                    "https://tao-api.m.forum.example/v1/remind?" + ("fromApp=true&access-token=" + URLEncoder.encode(DesEncryptor.buildEncryptedToken(), "UTF-8")).trim(),
                    "fav_id",
                    t.getFav_id(),
                    "truck_id",
                    t.getId());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void deleteFavorite(CollectSecondCarBean t) {
        selectedCar = t;
        // Here the token is sent as an ordinary parameter rather than in the URL. The car is
        // identified by truck_id, which is its getId.
        reportEvent(
                4101,
                "https://tao-api.m.forum.example/v1/favorite/delete",
                new String[]{
                        "access-token",
                        DesEncryptor.buildEncryptedToken(),
                        "truck_id",
                        t.getId(),
                        "fromApp",
                        "true"});
    }

    @Override
    public void reportEventWithJson(int tag, JSONObject jo) {
        LogUtils.log(jo.toString());
        switch (tag) {
            case 4097:
                // 刷新列表的回调
                latest = jo.optInt("latest");
                List<CollectSecondCarBean> datas = JSON.parseArray(jo.optString("data"), CollectSecondCarBean.class);
                if (datas != null && datas.size() > 0) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    noResultView.setVisibility(View.GONE);
                    cars.clear();
                    cars.addAll(datas);
                    adapter.notifyDataSetChanged();
                } else {
                    cars.clear();
                    adapter.notifyDataSetChanged();
                    noResultText.setText("你还没有收藏二手车哟～");
                    refreshLayout.setVisibility(View.GONE);
                    noResultView.setVisibility(View.VISIBLE);
                }
                // latest 1 marks the last page and stops load-more. Any other value re-enables it.
                if (latest == 1) {
                    listView.pauseLoading();
                } else {
                    listView.resumeLoading();
                }
                break;
            case 4098:
                // A load-more reply appends rows. An empty page stops further loading, and the
                // footer is hidden either way.
                datas = JSON.parseArray(jo.optString("data"), CollectSecondCarBean.class);
                latest = jo.optInt("latest");
                if (datas != null && datas.size() > 0) {
                    cars.addAll(datas);
                    adapter.notifyDataSetChanged();
                } else {
                    listView.pauseLoading();
                }
                listView.hideLoadingView();
                break;
            case 4099:
                // 删除提醒的回调
                if (jo.optInt("status") == 0) {
                    selectedCar.setRemind_id(null);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 4100:
                // 添加提醒的回调
                if (jo.optInt("status") == 0) {
                    // The reply's data is stored as the new remind_id, so the row switches to the
                    // haveRemain button.
                    selectedCar.setRemind_id(jo.optString("data"));
                    adapter.notifyDataSetChanged();
                }
                break;
            case 4101:
                // 删除收藏的回调
                if (jo.optInt("status") == 0) {
                    // remove(Object) drops the first element equal to selectedCar. The empty check
                    // below runs whatever the status.
                    cars.remove(selectedCar);
                    adapter.notifyDataSetChanged();
                }
                if (cars.size() == 0) {
                    noResultText.setText("你还没有收藏二手车哟～");
                    refreshLayout.setVisibility(View.GONE);
                    noResultView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void reportCompletion(int tag) {
        // Runs once the request for any tag completes. It hides the first-load overlay and ends
        // any pull-to-refresh spinner.
        super.reportCompletion(tag);
        loadingView.setVisibility(View.GONE);
        refreshLayout.finishRefresh();
    }

}
