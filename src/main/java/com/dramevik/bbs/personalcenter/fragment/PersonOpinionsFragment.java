/*
 * Shows another user's reputation list in pages of 20, with status "1" sent as a request
 * parameter, for the id passed in "otherUid". Unlike the lazily loaded list fragments, initViews
 * creates the presenter and the request map and calls loadFirstPage at once. One parameter map is
 * reused for every request: refreshContent and onMoreDataRequested only overwrite its "page" entry
 * before sending 4097 or 4098, so uId, size and status stay as initViews set them. onResult3 logs
 * each answer's message and then fills or extends the adapter.
 */
package com.dramevik.bbs.personalcenter.fragment;

import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.common.view.RecyclerViewUpRefresh;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseFragment;
import com.dramevik.bbs.personalcenter.adapter.PersonOpinionsAdapter;
import com.dramevik.bbs.personalcenter.presenter.ReputationListPresenter;
import com.dramevik.bbs.utils.UserHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：他人口碑列表
 */
public class PersonOpinionsFragment extends RecyclerViewBaseFragment {

    @BindView(R.id.rv_person_list)
    RecyclerViewUpRefresh rvPersonOpinions;
    private PersonOpinionsAdapter adapter;

    /**
     * Created in initViews rather than at field initialisation, so it exists only once the views
     * are set up.
     */
    private ReputationListPresenter presenter;
    private LinearLayoutManager layoutManager;

    private int page = 1;
    /**
     * The same map instance is passed to the presenter on every request; only its "page" value
     * changes between calls.
     */
    private Map<String, String> params;

    private String  userId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_global_list;
    }

    @Override
    public void initViews() {
        presenter = new ReputationListPresenter(this);
        // getArguments() is read without a null check, so this fragment must be created with
        // arguments.
        userId = getArguments().getString("otherUid");
        params = new HashMap<>();
        params.put("uId", userId);
        // The page size of 20 matches the fewer-than-20 last-page test in onResult3.
        params.put("size","20");
        params.put("status","1");
        layoutManager = new LinearLayoutManager(getHostActivity());

        rvPersonOpinions.setLayoutManager(layoutManager);
        adapter = new PersonOpinionsAdapter(getHostActivity());
        rvPersonOpinions.setAdapter(adapter);
        setupRefresh(null, rvPersonOpinions, 1);

        // The first page is requested as soon as the views exist, without waiting for the fragment
        // to become visible.
        loadFirstPage();
    }

    @Override
    public void refreshContent() {
        Logger2.info("Tessa", "refresh");
        rvPersonOpinions.setCanloadMore(true);
        // Resets to page 1 and re-enables load-more that a final page may have stopped.
        page = 1;
        params.put("page", String.valueOf(page));
        presenter.loadReputationList(4097, params);
    }


    @Override
    public void onMoreDataRequested() {
        rvPersonOpinions.setCanloadMore(true);
        page++;
        // The counter is raised before it is written into the map; on failure onResult3 lowers it,
        // and the next call writes the same page again.
        params.put("page", String.valueOf(page));
        presenter.reloadReputationList(4098, params);
    }


    @SuppressWarnings("unchecked")
    @Override
    public void onResult3(int action, ApiResponse jsonResult) {
        switch (action) {
            case 4097:
              Logger2.info("Tessa","他人口碑列表：Action_1："+jsonResult.msg);
                if (jsonResult.code == 0) {
                    List beanList = (List) jsonResult.data;
                    if (beanList != null && beanList.size() > 0) {
                        adapter.setItems(beanList);
                        // A page under 20 items is the last; for example 12 items stops load-more,
                        // while exactly 20 leaves it on.
                        if (beanList.size() < 20) {
                            rvPersonOpinions.stopLoadMore();
                        }
                    } else {
                        // A successful but empty first page shows empty state 16.
                        setDefaultState(16);
                    }
                } else {
                    // The error state depends on connectivity: state 2 with a network, state 0
                    // without.
                    if (UserHelper.isNetworkAvailable(getHostActivity())) {
                        setDefaultState(2);
                    } else {
                        setDefaultState(0);
                    }
                }
                hideLoading();
                break;
            case 4098:
                Logger2.info("Tessa","他人口碑列表：Action_2："+jsonResult.msg);
                if (jsonResult.code == 0) {
                    List beanList = (List) jsonResult.data;
                    if (beanList != null && beanList.size() > 0) {
                        adapter.appendItems(beanList);
                        if (beanList.size() < 20) {
                            rvPersonOpinions.stopLoadMore();
                        } else {
                            // A full page re-arms load-more for the following request.
                            rvPersonOpinions.resetLoadMore();
                        }
                    } else {
                        rvPersonOpinions.stopLoadMore();
                    }
                } else {
                   // For example, if page 5 fails, page returns to 4 and the next load-more asks
                   // for 5 again.
                   --page;
                    hideNoNetTip();
                    rvPersonOpinions.showLoadFailed();
                }
                break;
            default:
                break;
        }
    }
}
