/*
 * A search screen for help posts that shows up to five recent keywords and pages through the
 * results. initViews5 sets up the list, loads the saved history and shows the keyboard. The search
 * button, the IME search key and a tap on a history entry (onResult) all lead to search(), which
 * records the keyword, switches the list to the result adapter and sends event 4098. Scrolling
 * calls fetchMoreData, which sends event 4099 with the last result's datetime as its cursor, and
 * reportCompletionWithJson handles both replies. keywordHistory is edited here, pushed to
 * historyAdapter by notify calls, and written back to SearchHistory in onDestroy.
 */
package com.dramevik.bbs.sos.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.common.endpoints.HelpUrls;
import com.common.util.CommonUtils;
import com.common.view.RecyclerViewUpRefresh;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.base.RecyclerViewBaseActivity;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.personalcenter.activity.BindWeixinActivity;
import com.dramevik.bbs.sos.adapter.SosHistorySearchAdapter;
import com.dramevik.bbs.sos.adapter.SosSearchAdapter;
import com.dramevik.bbs.sos.listener.SosListener;
import com.dramevik.bbs.sos.model.SosModel;
import com.dramevik.bbs.utils.SearchHistory;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.utils.WeixinBindChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 求助搜索页
 */
public class SosSearchActivity extends RecyclerViewBaseActivity implements
        SosListener {

    @BindView(R.id.tip_clear)
    View clearView;
    @BindView(R.id.tv_search)
    View tvSearch;
    @BindView(R.id.et_intput)
    EditText edtInput;
    @BindView(R.id.lv_list)
    RecyclerViewUpRefresh recyclerView;
    @BindView(R.id.iv_go_back)
    ImageView backIv;

    @BindView(R.id.input_area)
    View inputArea;

    @BindView(R.id.sos_city_search)
    LinearLayout sosCitySearchLayout;

    /**
     * The keyword of the last search() call; loadMore reuses it so that later pages match the
     * first, and the adapter highlights it.
     */
    private String keyword;

    private SosHistorySearchAdapter historyAdapter;
    private SosSearchAdapter searchAdapter;
    /**
     * Holds the newest keyword first. search() keeps it at five entries or fewer, and
     * updateDefaultView makes it non-null before any other method uses it.
     */
    private List<String> keywordHistory;

    /**
     * Holds every loaded result in order; its last element's datetime is the cursor for the next
     * page.
     */
    private List<SosModel> results = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.sos_activity_serach;
    }

    @Override
    public void initViews5() {
        StatTracker.sendAppStatTwoParams(SampleApplicationLike.appContext,
                "", "enter", "6", "3");

        setupRefresh(null, recyclerView, 1);
        historyAdapter = new SosHistorySearchAdapter(this, this);
        searchAdapter = new SosSearchAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        bindListeners();
        // This must run before search, onDestroy or onStateChanged, because they all call methods
        // on keywordHistory without a null check.
        updateDefaultView();

        //自动弹出键盘
        CommonUtils.focusAndShowKeyboard(edtInput);

        // The server-supplied hint replaces the layout hint only when it is non-empty.
        if (!TextUtils.isEmpty(HelpUrls.cityUrl)) {
            edtInput.setHint(HelpUrls.cityUrl);
        }
    }

    /**
     * When saved history exists, the list shows it and load-more is turned off, since history
     * entries have no further pages. With no saved history the list stays without an adapter and
     * an empty list is created so that later searches can add to it.
     */
    private void updateDefaultView() {
        keywordHistory = SearchHistory.loadSearchRemnant();
        if (keywordHistory != null) {
            recyclerView.setAdapter(historyAdapter);
            historyAdapter.replaceHistory(keywordHistory);
            recyclerView.setCanloadMore(false);
        } else {
            keywordHistory = new ArrayList<>();
        }
    }

    private void bindListeners() {
        backIv.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        clearView.setOnClickListener(this);
        edtInput.setOnClickListener(this);
        sosCitySearchLayout.setOnClickListener(this);

        edtInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This tests the untrimmed text, so a box of only spaces still enables search and
                // shows the clear icon.
                if (s.toString().length() > 0) {
                    tvSearch.setEnabled(true);
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    tvSearch.setEnabled(false);
                    clearView.setVisibility(View.GONE);
                }
            }
        });
        edtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action triggers a query, and blank trimmed input is ignored.
                // Returning false in every case leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(edtInput.getText().toString().trim())) {
                        return false;
                    }
                    search();
                }
                return false;
            }
        });

    }

    @Override
    public void fetchMoreData() {
        // The datetime of the last loaded item is the paging cursor; with no results there is no
        // cursor, so load-more is stopped instead.
        if (results.size() > 0) {
            SosModel lastItem = results.get(results.size() - 1);
            loadMore(lastItem.getDatetime());
        } else {
            recyclerView.stopLoadMore();
        }
    }

    @Override
    public void retryInitialLoad() {
        //网络不畅错误处理，重新刷新。
        search();
    }

    /**
     * The network check comes first, so offline attempts leave the history and the keyword
     * unchanged. A new keyword goes to the front: with a full list [a,b,c,d,e], searching f drops
     * e and gives [f,a,b,c,d]. A keyword that is already present stays where it is. The list then
     * switches to the result adapter with load-more on, and event 4098 sends userid and content;
     * its reply arrives in reportCompletionWithJson.
     */
    private void search() {
        hideGlobalDefault();
        if (!UserHelper.isNetworkAvailable(this)) {
            setDefaultState(0);
            return;
        }
        String input = edtInput.getText().toString().trim();
        if (!keywordHistory.contains(input)) {
            if (keywordHistory.size() == 5) {
                keywordHistory.remove(keywordHistory.size() - 1);
                keywordHistory.add(0, input);
            } else {
                keywordHistory.add(0, input);
            }
            historyAdapter.notifyDataSetChanged();
        }
        recyclerView.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
        recyclerView.setCanloadMore(true);
        showLoading();
        // The keyword is stored only after the request is built from input, and loadMore reads it
        // later.
        keyword = input;
        reportEventWithTexts(4098,
                HelpUrls.sosSearchUrl,
                "userid",
                PreferenceUtils.getUidDefault(),
                "content",
                input);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back:
                finish();
                break;
            case R.id.tv_search:
                StatTracker.sendAppStatTwoParams(SampleApplicationLike.appContext,
                        "", "click", "6", "3");
                search();
                break;
            case R.id.lay_item:
                // A result row carries its SosModel as a tag under the sos_item_search layout id,
                // and the details screen receives the id as a string.
                SosModel historyEntity = (SosModel) v.getTag(R.layout.sos_item_search);
                SosDetailsActivity.start(this, historyEntity.getId() + "");
                break;
            case R.id.tip_clear:
                edtInput.setText(null);
                break;
            case R.id.sos_city_search:
                // The city search bar hides itself and reveals the real input area in its place.
                v.setVisibility(View.GONE);
                inputArea.setVisibility(View.VISIBLE);
                //自动弹出键盘
                CommonUtils.focusAndShowKeyboard(edtInput);
                break;
            default:
                break;
        }
    }

    @Override
    public void openSos() {
        if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
            LoginNavigator.openLoginMain(this, "");
        } else if (PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())) {
            SosPostSelectLinkActivity.start(this);
            finish();
        } else {
            WeixinBindChecker.checkBindWeixin(this, new WeixinBindChecker.BindResultCallback() {
                @Override
                public void onResult(boolean weixinBinded) {
                    if (weixinBinded) {
                        SosPostSelectLinkActivity.start(SosSearchActivity.this);
                    } else {
                        startActivity(new Intent(SosSearchActivity.this, BindWeixinActivity.class));
                    }
                    finish();
                }
            });
        }
    }


    private void loadMore(String dateTime) {
        // Event 4099 repeats the original keyword and adds the last item's datetime as "time", so
        // the server returns the items that follow it.
        reportEventWithTexts(4099,
                HelpUrls.sosSearchUrl,
                "userid",
                PreferenceUtils.getUidDefault(),
                "content",
                keyword,
                "time",
                dateTime);
    }

    @Override
    public void reportCompletionWithJson(int eventMatrix, JSONObject completion) {
        // 4098 is a first search: a non-empty list replaces both results and the adapter, and an
        // empty list shows the no-result default state. 4099 is a further page: items are
        // appended, or load-more stops when none come back. Replies whose status is not 0 change
        // nothing here.
        switch (eventMatrix) {
            case 4098:
                if (completion.optInt("status") == 0) {
                    List<SosModel> items = JSON.parseArray(completion.optString("data"), SosModel.class);
                    if (items != null && items.size() > 0) {
                        results.clear();
                        results.addAll(items);
                        recyclerView.setAdapter(searchAdapter);
                        searchAdapter.setKeyword(keyword);
                        searchAdapter.replaceItems(items);
                        // resetLoadMore re-arms paging after a page arrives.
                        recyclerView.resetLoadMore();
                    } else {
                        setDefaultState(18);
                        showGlobalDefault();
                    }
                }
                break;
            case 4099:
                if (completion.optInt("status") == 0) {
                    List<SosModel> items = JSON.parseArray(completion.optString("data"), SosModel.class);
                    if (items != null && items.size() > 0) {
                        results.addAll(items);
                        searchAdapter.addItems(items);
                        recyclerView.resetLoadMore();
                    } else {
                        recyclerView.stopLoadMore();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.hideKeyboard(this);
        // At most the first five keywords are saved as a JSON array. An empty history saves an
        // empty string, which overwrites any older saved list.
        if (keywordHistory.size() >= 5) {
            List<String> records = keywordHistory.subList(0, 5);
            SearchHistory.saveSearchRemnant(JSON.toJSONString(records));
        } else if (keywordHistory.size() > 0) {
            SearchHistory.saveSearchRemnant(JSON.toJSONString(keywordHistory));
        } else {
            SearchHistory.saveSearchRemnant("");
        }
    }

    @Override
    public void onResult(String value) {
        // A tapped history keyword fills the box, the cursor moves to its end, and the search runs
        // straight away.
        edtInput.setText(value);
        edtInput.setSelection(edtInput.getText().length());
        search();

    }

    @Override
    public void onStateChanged(int position) {
        // Removes the history entry at the tapped position; when only one entry is left, the whole
        // list is cleared.
        if (keywordHistory.size() == 1) {
            keywordHistory.clear();
        } else {
            keywordHistory.remove(position);
        }
        // The adapter is notified after each edit so that the history rows match keywordHistory.
        historyAdapter.notifyDataSetChanged();
    }
}
