/*
 * Shows a paged list of reputation entries for the user id passed in the "otherUid" argument.
 * initViews wires the list to its adapter, and lazyLoad starts the first load only once, after the
 * fragment is both visible and has its view. refreshContent and onMoreDataRequested send requests
 * tagged 4097 (first page) and 4098 (next page) through the presenter, and onResult3 receives both
 * answers to replace or extend the adapter's items. The page counter is shared by the request
 * methods and the result handler, which rolls it back when a next-page load fails.
 */
package com.dramevik.bbs.personalcenter.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.common.view.RecyclerViewUpRefresh;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseFragment;
import com.dramevik.bbs.personalcenter.adapter.MineOpinionsAdapter;
import com.dramevik.bbs.personalcenter.presenter.ReputationListPresenter;
import com.dramevik.bbs.utils.UserHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 口碑列表
 */
public class MineOpinionsFragment extends RecyclerViewBaseFragment {

    @BindView(R.id.rv_person_list)
    RecyclerViewUpRefresh rvPerson;
    @BindView(R.id.tv_top_division)
    TextView tvTopDivision;
    private MineOpinionsAdapter adapter;
    /**
     * Built when the field is initialised, with this fragment passed in; its answers arrive in
     * onResult3 under the action tags used below.
     */
    private ReputationListPresenter presenter = new ReputationListPresenter(this);
    private LinearLayoutManager layoutManager;

    /**
     * Last page number requested: reset to 1 by refreshContent, raised by one for each load-more,
     * lowered again on a failed load-more.
     */
    private int page = 1;
    private String userId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_global_list;
    }

    @Override
    public void initViews() {
        tvTopDivision.setVisibility(View.VISIBLE);
        // Without arguments, userId stays null and is put into the request map as it is.
        if (getArguments() != null) {
            userId = getArguments().getString("otherUid");
        }
        Logger2.info("Tessa","他人uid："+userId);
        layoutManager = new LinearLayoutManager(getHostActivity());
        rvPerson.setLayoutManager(layoutManager);
        rvPerson.setFlag_load_more(false);
        adapter = new MineOpinionsAdapter(getHostActivity());
        rvPerson.setAdapter(adapter);
        setupRefresh(null, rvPerson, 1);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The inherited flags make the first load happen once: both conditions must hold, and
        // afterwards initialized stays true, so later visibility changes load nothing.
        if (userVisible && viewCreated && !initialized) {
            initialized = true;
            loadFirstPage();
        }
    }

    @Override
    public void refreshContent() {
        // Turns load-more back on, since a short or empty page from an earlier load may have
        // stopped it.
        rvPerson.setCanloadMore(true);
        page = 1;
        Map<String, String> firstParam = new HashMap<>();
        firstParam.put("uId", userId);
        firstParam.put("page", String.valueOf(page));
        presenter.loadReputationList(4097, firstParam);
    }

    @Override
    public void onMoreDataRequested() {
        rvPerson.setCanloadMore(true);
        // The counter is raised before the request is sent; a failed answer to 4098 lowers it
        // again in onResult3.
        page++;
        Map<String, String> firstParam = new HashMap<>();
        firstParam.put("uId", userId);
        firstParam.put("page", String.valueOf(page));
        presenter.reloadReputationList(4098, firstParam);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult3(int action, ApiResponse jsonResult) {
        switch (action) {
            case 4097:
                if (jsonResult.code == 0) {
                    // The unchecked cast assumes the presenter delivers a List for this action.
                    List beanList = (List) jsonResult.data;
                    if (beanList != null && beanList.size() > 0) {
                        adapter.setItems(beanList);
                        // A page shorter than 16 items is treated as the last one; for example 10
                        // items stops load-more, while 16 leaves it available.
                        if (beanList.size() < 16) {
                            rvPerson.stopLoadMore();
                        }
                    } else {
                        // A successful but empty or null first page shows empty state 24 instead
                        // of a list.
                        setDefaultState(24);
                    }
                } else {
                    // The error state depends on connectivity: state 2 when a network is
                    // available, state 0 when none is.
                    if (UserHelper.isNetworkAvailable(getHostActivity())) {
                        setDefaultState(2);
                    } else {
                        setDefaultState(0);
                    }
                }
                // Loading is hidden after every first-page answer, whether it succeeded or failed.
                hideLoading();
                break;
            case 4098:
                if (jsonResult.code == 0) {
                    List beanList = (List) jsonResult.data;
                    if (beanList != null && beanList.size() > 0) {
                        adapter.appendItems(beanList);
                        if (beanList.size() < 16) {
                            rvPerson.stopLoadMore();
                        } else {
                            // A full page of 16 or more re-arms load-more so the next scroll can
                            // request the following page.
                            rvPerson.resetLoadMore();
                        }
                    } else {
                        rvPerson.stopLoadMore();
                    }
                } else {
                    // Rolling back keeps the counter on the last page that loaded; if page 3
                    // fails, page returns to 2 and the next load-more asks for 3 again.
                    --page;
                    hideNoNetTip();
                    rvPerson.showLoadFailed();
                }
                break;
            default:
                break;
        }
    }
}
