/*
 * Shows a paged list of forum activity entries with pull-to-refresh and load-more. initViews binds
 * the views, and initEvents, which needs those bindings, sets up the adapter and listeners and
 * starts an automatic refresh. onRefresh and onLoadMore set page and call loadData with type 1 for
 * a refresh or 2 for load-more. The type travels with the request and comes back as arg1, so
 * handler knows whether to replace or append the parsed ForumActivityBean items. Every failure
 * path rolls page back and shows either the no-network layout for a refresh or a footer state for
 * load-more.
 */
package com.dramevik.bbs.forum.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.common.endpoints.ApiUrls;
import com.common.ui.BaseFragmentActivity;
import com.common.view.RefreshLayout;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.forum.adapter.ForumActivityAdapter;
import com.dramevik.bbs.forum.model.ForumActivityBean;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialActivity extends BaseFragmentActivity implements RefreshLayout.RefreshListener,LoadMoreListView.LoadListener{
    @BindView(R.id.special_back_iv)
    protected ImageView specialBackIv;
    @BindView(R.id.special_refresh_layout)
    protected RefreshLayout specialRefreshLayout;
    @BindView(R.id.special_lv)
    protected LoadMoreListView specialLv;
    @BindView(R.id.forum_no_net_layout)
    protected LinearLayout noNetLayout;
    @BindView(R.id.again_refresh_tv)
    protected TextView againRefreshTv;
    private ForumActivityAdapter adapter;
    /**
     * 1-based page number sent with each request. Example: with page 3 loaded, load-more sets it
     * to 4, and an empty reply rolls it back to 3.
     */
    private int page = 1;
    private Unbinder unbinder;

    /**
     * Starts this screen with no extras; from a non-activity context the caller must ensure the
     * intent can start an activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SpecialActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_special);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void initEvents() {
        // Records a statistics event for entering the screen.
        StatTracker.sendAppStatTwoParams(SampleApplicationLike.appContext, "", "enter", "2", "");
        adapter = new ForumActivityAdapter(this);
        specialLv.setAdapter(adapter);
        specialBackIv.setOnClickListener(this);
        againRefreshTv.setOnClickListener(this);
        specialRefreshLayout.setRefreshListener(this);
        specialLv.setLoadListener(this);
        // Loads the first page as soon as the screen is set up.
        specialRefreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.special_back_iv:
                finish();
                break;
            case R.id.again_refresh_tv:
                // Retry after a failure: bring the list back, hide the no-network layout and
                // reload from page 1.
                specialRefreshLayout.setVisibility(View.VISIBLE);
                noNetLayout.setVisibility(View.GONE);
                page = 1;
                specialRefreshLayout.autoRefresh();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData(1);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request so loadData sends the next page number; the failure paths
        // undo it.
        page += 1;
        loadData(2);
    }

    private void loadData(int type){
        // Offline: a refresh swaps in the no-network layout, while load-more keeps the list and
        // undoes the page increment.
        if (!UserHelper.isNetworkAvailable(this)) {
            if (type == 1) {
                page = 1;
                specialRefreshLayout.stopRefresh();
                specialRefreshLayout.setVisibility(View.GONE);
                noNetLayout.setVisibility(View.VISIBLE);
            } else {
                page--;
                specialLv.hideFooter();
                ToastUtils.showToast(this, "");
            }
        }else {
            if (type == 1) {
                specialLv.resetLoadingView();
            }
            RequestParams params = new RequestParams();
            params.put("type","2");
            params.put("platform", "1");
            params.put("version", "10004");
            params.put("page", page);
            // type is passed so the reply can be matched to refresh or load-more mode.
            HttpUtils.postWithHandlerArg(this , ApiUrls.SPECIAL_LIST_URL, params, handler,type);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 页面销毁后视图已解绑，迟到的结果不再处理
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    Logger2.info("Tag",""+ result);
                    // An empty response is handled like a failed request in the else branch below.
                    if (!TextUtils.isEmpty(result)){
                        try {
                        JSONObject object = new JSONObject(result);
                        // Only status "1" counts as success; a missing status key throws
                        // JSONException and goes to the catch.
                        if ("1".equals(object.getString("status"))) {
                            List<ForumActivityBean> temp = new ArrayList<>();
                            JSONArray array = object.getJSONArray("data");
                            // An empty page: on refresh it shows the no-network layout, and on
                            // load-more it marks the end of the list and undoes the page
                            // increment.
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    ForumActivityBean bean = new ForumActivityBean();
                                    // A missing or mistyped key in any item throws and discards
                                    // the whole page, not just that item.
                                    JSONObject temp_json = array.getJSONObject(i);
                                    bean.setTypeId(temp_json.getString("TypeId"));
                                    bean.setRelationId(temp_json.getString("RelationId"));
                                    bean.setImg(temp_json.getString("Img"));
                                    bean.setTitle(temp_json.getString("Title"));
                                    bean.setLink(temp_json.getString("Link"));
                                    bean.setCurrentDate(temp_json.getLong("CurrentDate"));
                                    bean.setStartDate(temp_json.getLong("StartDate"));
                                    bean.setEndDate(temp_json.getLong("EndDate"));
                                    bean.setNums(temp_json.getInt("Nums"));
                                    bean.setCategory(temp_json.getString("Category"));
                                    temp.add(bean);
                                }
                                // arg1 1 means refresh, so the list is replaced; otherwise the
                                // items are appended to what is shown.
                                if (msg.arg1 == 1) {
                                    adapter.setItems(temp);
                                    specialRefreshLayout.stopRefresh();
                                } else {
                                    adapter.appendItems(temp);
                                    specialLv.hideLoadingView();
                                }
                            } else {
                                if (msg.arg1 == 1) {
                                    page = 1;
                                    specialRefreshLayout.stopRefresh();
                                    specialRefreshLayout.setVisibility(View.GONE);
                                    noNetLayout.setVisibility(View.VISIBLE);
                                } else {
                                    page--;
                                    specialLv.showNoMore();
                                }
                            }
                        } else {
                            if (msg.arg1 == 1) {
                                page = 1;
                                specialRefreshLayout.stopRefresh();
                                specialRefreshLayout.setVisibility(View.GONE);
                                noNetLayout.setVisibility(View.VISIBLE);
                            } else {
                                page--;
                                specialLv.hideFooter();
                                ToastUtils.showToast(SpecialActivity.this, "");
                            }
                        }
                        } catch (JSONException e) {
                            // The posted message runs on a later pass of this handler, so the
                            // isDestroyed check applies to it again.
                            e.printStackTrace();
                            // 数据解析失败，按请求失败处理
                            sendMessage(obtainMessage(0, msg.arg1, 0));
                        }
                    }else {
                        if (msg.arg1 == 1) {
                            page = 1;
                            specialRefreshLayout.stopRefresh();
                            specialRefreshLayout.setVisibility(View.GONE);
                            noNetLayout.setVisibility(View.VISIBLE);
                        } else {
                            page--;
                            specialLv.hideFooter();
                            ToastUtils.showToast(SpecialActivity.this, "");
                        }
                    }
                    break;
                // Request failure: same recovery as the other failure branches, chosen by arg1.
                case 0:
                    if (msg.arg1 == 1) {
                        page = 1;
                        specialRefreshLayout.stopRefresh();
                        specialRefreshLayout.setVisibility(View.GONE);
                        noNetLayout.setVisibility(View.VISIBLE);
                    } else {
                        page--;
                        specialLv.hideFooter();
                        ToastUtils.showToast(SpecialActivity.this, "");
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
