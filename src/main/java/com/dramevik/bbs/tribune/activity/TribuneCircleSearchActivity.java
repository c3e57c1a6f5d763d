/*
 * Runs a keyword search typed into an edit field and shows the results as a paged list with
 * pull-up loading. A search starts from the keyboard's search action, the search button, a retry
 * or an event. It checks the network, resets paging and asks the presenter for the first page. The
 * presenter's responses come back through onResult: one branch replaces the list and the other
 * appends a page. Each time, onResult decides from the page size whether more pages may be loaded.
 */
package com.dramevik.bbs.tribune.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.common.callbacks.ResponseListener;
import com.common.util.CommonUtils;
import com.common.view.RecyclerViewUpRefresh;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.LogUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseActivity;
import com.dramevik.bbs.tribune.adapter.CircleSearchAdapter;
import com.dramevik.bbs.tribune.data.TribuneSearchModel;
import com.dramevik.bbs.utils.NetworkUtils;

import java.util.List;

/**
 * Serves as the click listener for the back and search views, and as the ResponseListener passed
 * to the presenter.
 */
public class TribuneCircleSearchActivity extends RecyclerViewBaseActivity implements ResponseListener {
    public static void start(Context context) {
        context.startActivity(new Intent(context, TribuneCircleSearchActivity.class));
    }

    @BindView(R.id.iv_tribune_circle_search_back)
    ImageView searchBackIv;

    @BindView(R.id.et_tribune_circle_search)
    EditText searchEt;

    @BindView(R.id.tv_tribune_circle_search_btn)
    TextView searchTv;

    @BindView(R.id.rv_tribune_circle_search)
    RecyclerViewUpRefresh searchRv;

    /**
     * Number of the last page requested. Each online search resets it to 1, each load-more raises
     * it before the request, and a failed load-more lowers it again.
     */
    private int pageIndex = 1;
    private CircleSearchAdapter searchAdapter;
    private TribuneSearchModel searchPresenter;
    /**
     * Keyword reused by fetchMoreData. Both search() and every editor action overwrite it from the
     * field, so later pages use the latest captured text.
     */
    private String searchKeyword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tribune_circle_search;
    }

    @Override
    public void initViews5() {
        // The presenter receives this activity, whose onResult handles the search responses.
        searchPresenter = new TribuneSearchModel(this);
        setupRefresh(null, searchRv, 1);
        searchAdapter = new CircleSearchAdapter(this);
        searchRv.setLayoutManager(new LinearLayoutManager(this));
        searchRv.setAdapter(searchAdapter);
        updateDefaultView();
    }

    private void updateDefaultView() {
        // Returning true consumes the editor action. This only happens when search() actually sent
        // a request.
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                searchKeyword = searchEt.getText().toString();
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        LogUtils.debug("Mira", "搜索内容：" + searchKeyword);
                        return search();
                    // Action id 28 empties the field and then falls through to return false, so
                    // the action is not consumed.
                    case 28:
                        LogUtils.debug("Mira", "清除内容");
                        searchEt.setText(null);
                        break;
                }
                return false;
            }
        });
        searchBackIv.setOnClickListener(this);
        searchTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tribune_circle_search_back:
                finish();
                break;
            case R.id.tv_tribune_circle_search_btn:
                search();
                break;
        }
    }

    /**
     * Shows the loader before searching. search() hides it again when offline (after its delay) or
     * when the keyword is empty.
     */
    @Override
    public void retryInitialLoad() {
        hideGlobalDefault();
        showLoading();
        search();
    }

    /**
     * Returns true only when a first-page request was sent. Offline or with an empty keyword it
     * returns false.
     */
    private boolean search() {
        hideGlobalDefault();
        if (!NetworkUtils.isNetworkConnected(TribuneCircleSearchActivity.this)) {
            // Show the no-network state after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    setDefaultState(0);
                }
            }, 500);
        } else {
            // Only an online search resets paging and re-enables load-more. Offline, both keep
            // their previous values.
            pageIndex = 1;
            searchRv.setCanloadMore(true);
            searchKeyword = searchEt.getText().toString();
            // An empty keyword sends nothing and hides any loader shown by the caller.
            if (!TextUtils.isEmpty(searchKeyword)) {
                CommonUtils.hideKeyboard(this);
                showLoading();
                searchPresenter.searchFirstPage(searchKeyword);
                return true;
            }
            hideLoading();
        }
        return false;
    }


    @Override
    public void fetchMoreData() {
        // The index is raised before the request. For example, after a first page the next call
        // asks for page "2".
        ++pageIndex;
        searchPresenter.searchNextPage(String.valueOf(pageIndex), searchKeyword);
    }

    @Override
    public void onResult(int i, ApiResponse o) {
        switch (i) {
            case 4097:
                hideLoading();
                // The list is cleared before the code is checked. A failed response therefore also
                // leaves it empty.
                searchAdapter.clear();
                if (o.code == 0) {
                    List list = (List) o.data;
                    if (list != null && list.size() > 0) {
                        searchAdapter.setCircles(list);
                        // First-page sizes pick the load-more state. With 8 items loading finishes
                        // silently and stops. With 15 it shows no more data and stops. With 20 or
                        // more it resets, so further pages can load.
                        if (list.size() <= 10) {
                            searchRv.finishLoadMore();
                            searchRv.setCanloadMore(false);
                        } else if (list.size() > 10 && list.size() < 20) {
                            searchRv.showNoMoreData();
                            searchRv.setCanloadMore(false);
                        } else {
                            searchRv.resetLoadMore();
                        }
                    } else {
                        // A successful but empty result and code 1 each set their own default
                        // state. Any other code leaves the cleared list without one.
                        setDefaultState(17);
                    }
                } else if (o.code == 1) {
                    setDefaultState(2);
                }
                break;
            case 4098:
                if (o.code == 0) {
                    List list = (List) o.data;
                    if (list != null && list.size() > 0) {
                        searchAdapter.addCircles(list);
                    }
                    // Fewer than 20 items, or none, ends paging. For example, 12 items mark no
                    // more data, while 20 keep loading possible.
                    if (list == null || list.size() < 20) {
                        searchRv.showNoMoreData();
                        searchRv.setCanloadMore(false);
                    } else {
                        searchRv.finishLoadMore();
                    }
                } else if (o.code == 1) {
                    // Lowering the index makes the next load-more ask for the same page again. For
                    // example, if page 3 fails, the index returns to 2.
                    --pageIndex;
                    searchRv.loadMoreFailed();
                }
                break;
        }
    }

    @Override
    public void onEvent(int taskWhat, Object... arg) {
        switch (taskWhat) {
            case 4131:
                // Repeats the search only while the inherited resumed flag is false.
                if (!resumed) {
                    search();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard after the base teardown has run.
        CommonUtils.hideKeyboard(this);
    }
}
