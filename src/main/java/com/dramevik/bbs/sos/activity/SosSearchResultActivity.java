/*
 * Shows help-post search results for the keyword passed in the "searchContent" extra, with
 * pull-to-refresh and a list that loads more on scroll. Refresh and load-more both call
 * requestList, with 1 for the first page and 2 for the next; that value rides along with the HTTP
 * post and returns as msg.arg1 in resultHandler. The handler parses the JSON on the thread that
 * created it, then either replaces the adapter's items or appends to them. lastDatetime is the
 * paging cursor: it is cleared on refresh and set from the last parsed item after each non-empty
 * page. The result, no-network and no-result panels are switched by these paths.
 */
package com.dramevik.bbs.sos.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.common.ui.BaseFragmentActivity;
import com.common.view.RefreshLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.sos.adapter.SosSearchResultAdapter;
import com.dramevik.bbs.sos.model.SosModel;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 求助搜索结果页
 */
public class SosSearchResultActivity extends BaseFragmentActivity
        implements RefreshLayout.RefreshListener, LoadMoreListView.LoadListener {

    @BindView(R.id.no_net_layout)
    protected LinearLayout noNetLayout;
    @BindView(R.id.no_search_result_layout)
    protected RelativeLayout noSearchResultLayout;
    @BindView(R.id.sos_search_result_refresh_layout)
    protected RefreshLayout refreshLayout;
    @BindView(R.id.sos_search_result_layout)
    protected LinearLayout resultLayout;
    @BindView(R.id.sos_search_result_lv)
    protected LoadMoreListView resultLv;
    @BindView(R.id.sos_location_back_iv)
    protected ImageView backIv;
    private String keyword;
    private SosSearchResultAdapter resultAdapter;
    /**
     * No code in the methods here reads or changes page.
     */
    private int page = 1;
    /**
     * The time sent with each request. It is empty for a first page and otherwise holds the
     * datetime of the last loaded item.
     */
    private String lastDatetime = "";
    private Unbinder unbinder;

    /**
     * Created with no arguments during activity construction, this Handler runs handleMessage on
     * that thread's looper. msg.what gives success (1) or failure (0), and msg.arg1 gives first
     * page (1) or load-more (2).
     */
    private Handler resultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 页面销毁后视图已解绑，迟到的结果不再处理
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                // On failure, a first page swaps to the no-network panel, while a failed load-more
                // only hides the footer and shows a toast.
                case 0:// 失败
                    Logger2.info("Tag", "");
                    if (msg.arg1 == 1) {
                        if (refreshLayout != null) {
                            refreshLayout.stopRefresh();
                        }
                        resultLayout.setVisibility(View.GONE);
                        noNetLayout.setVisibility(View.VISIBLE);
                        noSearchResultLayout.setVisibility(View.GONE);
                    } else {
                        resultLv.hideFooter();
                        ToastUtils.showShortToast(SosSearchResultActivity.this, "");
                    }
                    break;
                case 1:
                    String response = (String) msg.obj;
                    Logger2.info("Tag", "" + response);
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if ("0".equals(jsonObject.getString("status"))) {
                                List<SosModel> list = null;
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // An empty page on refresh shows the no-result panel, while on
                                // load-more it marks the end of the list. The break leaves the
                                // switch without changing the cursor.
                                if (jsonArray == null || jsonArray.length() <= 0) {
                                    if (msg.arg1 == 1) {
                                        if (refreshLayout != null) {
                                            refreshLayout.stopRefresh();
                                        }
                                        noSearchResultLayout.setVisibility(View.VISIBLE);
                                        noNetLayout.setVisibility(View.GONE);
                                        resultLayout.setVisibility(View.GONE);
                                    } else {
                                        resultLv.showNoMore();
                                    }
                                    break;
                                }
                                list = new ArrayList<SosModel>();
                                // Each item is mapped field by field. A missing or mistyped key
                                // throws JSONException, which the catch below only logs, so the
                                // page is not shown.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    SosModel model = new SosModel();
                                    JSONObject info = jsonArray.getJSONObject(i);
                                    model.setId(info.getInt(""));
                                    model.setReward(info.getInt("reward"));
                                    model.setIssolve(info.getInt("issolve"));
                                    model.setHeadpic(info.getString("headpic"));
                                    model.setNikename(info.getString("nikename"));
                                    model.setTotal(info.getInt("total"));
                                    model.setDate(info.getString("date"));
                                    model.setTag(info.getString("tag"));
                                    model.setContent(info.getString("content"));
                                    model.setUserid(info.getString("userid"));
                                    model.setPath(info.getString("path"));
                                    model.setGrade(info.getInt("grade"));
                                    model.setDatetime(info.getString("datetime"));

                                    // Every model gets a gallery list, which is empty when the
                                    // gallery array has no entries.
                                    List<String> glist = new ArrayList<String>();
                                    JSONArray jary = info.getJSONArray("gallery");
                                    if (jary != null && jary.length() > 0) {
                                        for (int j = 0; j < jary.length(); j++) {
                                            String spath = jary.getJSONObject(j).getString("");
                                            glist.add(spath);
                                        }
                                    }
                                    model.setGalleryList(glist);

                                    list.add(model);
                                }
                                // The cursor advances to the last item; for example, if a page
                                // ends with datetime T, the next onLoadMore posts time=T.
                                lastDatetime = list.get(list.size() - 1).getDatetime();
                                if (msg.arg1 == 1) {
                                    if (refreshLayout != null) {
                                        refreshLayout.stopRefresh();
                                    }
                                    // A first page replaces the adapter's contents, and a later
                                    // page appends to them.
                                    resultAdapter.replaceItems(list);
                                } else {
                                    resultAdapter.addItems(list);
                                    resultLv.hideLoadingView();
                                }
                            } else {
                                // A non-zero status is handled the same way as a network failure.
                                if (msg.arg1 == 1) {
                                    if (refreshLayout != null) {
                                        refreshLayout.stopRefresh();
                                    }
                                    resultLayout.setVisibility(View.GONE);
                                    noNetLayout.setVisibility(View.VISIBLE);
                                    noSearchResultLayout.setVisibility(View.GONE);
                                } else {
                                    resultLv.hideFooter();
                                    ToastUtils.showShortToast(SosSearchResultActivity.this, "");
                                }
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The extra key must match the one read in setupResultList.
     */
    public static void start(Context context, String keyWord) {
        Intent intent = new Intent(context, SosSearchResultActivity.class);
        intent.putExtra("searchContent", keyWord);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_sos_search_result);
        // The Unbinder is kept so that onDestroy can release the bound views.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void initEvents() {
        setupResultList();
        bindListeners();

        // The first page is requested only through the refresh layout, since nothing in initEvents
        // calls requestList directly.
        refreshLayout.startRefresh();
    }

    private void requestList(int what) {
        // When offline, no request is sent: a first page shows the no-network panel, and a
        // load-more shows a toast.
        if (!UserHelper.isNetworkAvailable(this)) {
            if (what == 1) {
                noNetLayout.setVisibility(View.VISIBLE);
                noSearchResultLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
            } else {
                ToastUtils.showShortToast(this, "");
            }

        } else {
            RequestParams params = new RequestParams();
            // "time" carries lastDatetime, so an empty value asks for the first page.
            params.put("userid", PreferenceUtils.getUidDefault());
            params.put("time", lastDatetime);
            params.put("content", keyword);
            Logger2.info("Tag", "params:" + params);

            // The request code what is passed through to resultHandler as msg.arg1.
            HttpUtils.postWithHandlerArg(this, "https://help-api.example/v2/ForHelpList.ashx?action=getList", params, resultHandler, what);
        }
    }

    private void bindListeners() {
        backIv.setOnClickListener(this);
        noNetLayout.setOnClickListener(this);
        refreshLayout.setRefreshListener(this);
        resultLv.setLoadListener(this);
    }

    /**
     * The keyword is read here, before initEvents starts the first refresh, so requests never go
     * out without it.
     */
    private void setupResultList() {
        noNetLayout.setVisibility(View.GONE);
        noSearchResultLayout.setVisibility(View.GONE);

        keyword = getIntent().getStringExtra("searchContent");

        resultAdapter = new SosSearchResultAdapter(this);
        resultLv.setAdapter(resultAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views are unbound after super.onDestroy, and resultHandler's isDestroyed check keeps
        // late replies from reaching the cleared fields.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // The cursor is cleared so that a refresh starts again from the newest results.
        lastDatetime = "";
        requestList(1);
    }

    @Override
    public void onLoadMore() {
        // Load-more keeps the current cursor, so it continues after the last loaded item.
        requestList(2);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.sos_location_back_iv:
                finish();
                break;
            case R.id.no_net_layout:
                //网络不畅错误处理，重新刷新。
                lastDatetime = "";
                refreshLayout.startRefresh();
                resultLayout.setVisibility(View.VISIBLE);
                noNetLayout.setVisibility(View.GONE);
                noSearchResultLayout.setVisibility(View.GONE);
                requestList(1);
                break;
            default:
                break;
        }
    }
}
