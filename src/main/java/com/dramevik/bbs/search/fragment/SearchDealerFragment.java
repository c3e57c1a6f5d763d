/*
 * Lists dealers matching the host activity's input text in pages of 20, with pull-to-refresh and
 * load-more. lazyLoad starts the first load once the fragment is visible and its view exists,
 * guarded by the initialized flag. refreshContent requests page 1 with action 4097, and
 * onMoreDataRequested requests the next page with 4098. onResult3 replaces the list for 4097 and
 * appends for 4098. A page with fewer than 16 items triggers rvPerson.d() right after it is added.
 */
package com.dramevik.bbs.search.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.common.view.RecyclerViewUpRefresh;
import com.velvavo.lib.base.ApiResponse;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseFragment;
import com.dramevik.bbs.search.activity.SearchMainActivity;
import com.dramevik.bbs.search.adapter.SearchDealerAdapter;
import com.dramevik.bbs.search.api.DealerSearchClient;
import com.dramevik.bbs.utils.UserHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 经销商Tab
 */

public class SearchDealerFragment extends RecyclerViewBaseFragment {

    @BindView(R.id.rv_person_list)
    RecyclerViewUpRefresh rvPerson;
    @BindView(R.id.tv_top_division)
    TextView tvTopDivision;
    private LinearLayoutManager layoutManager;
    private SearchDealerAdapter adapter;
    private DealerSearchClient presenter = new DealerSearchClient(this);

    /**
     * Last page number requested, starting at 1. A failed more-data request moves it back.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_global_list;
    }

    @Override
    public void initViews() {
        tvTopDivision.setVisibility(View.VISIBLE);

        layoutManager = new LinearLayoutManager(getHostActivity());
        rvPerson.setLayoutManager(layoutManager);
        rvPerson.setFlag_load_more(false);

        adapter = new SearchDealerAdapter(getHostActivity());
        rvPerson.setAdapter(adapter);
        setupRefresh(null, rvPerson, 1);
    }

    /**
     * Returns the host's input text when the host is a SearchMainActivity, else an empty string.
     * This text is sent as the term on every request.
     */
    private String updateDefaultView() {
        if (getHostActivity() instanceof SearchMainActivity) {
            return ((SearchMainActivity) getHostActivity()).getInputText();
        }
        return "";
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Loads only while initialized is false, and sets the flag first so later calls skip the
        // load.
        if (userVisible && viewCreated && !initialized) {
            initialized = true;
            loadFirstPage();
        }

    }

    @Override
    public void refreshContent() {
        // Re-enables load more and goes back to page 1 before sending the term, page and size of
        // 20.
        rvPerson.setCanloadMore(true);
        page = 1;
        Map<String, String> params = new HashMap<>();
        params.put("term", updateDefaultView());
        params.put("page", String.valueOf(page));
        params.put("size", "20");
        presenter.requestDealerSearch(4097, params);
    }

    @Override
    public void onMoreDataRequested() {
        rvPerson.setCanloadMore(true);
        // For example, page 1 becomes 2 and "2" is sent with action 4098.
        page += 1;
        Map<String, String> params = new HashMap<>();
        params.put("term", updateDefaultView());
        params.put("page", String.valueOf(page));
        params.put("size", "20");
        presenter.requestDealerSearch(4098, params);
    }

    @Override
    public void onResult3(int action, ApiResponse response) {
        List allData;
        switch (action) {
            case 4097:
                if (response.code == 0) {
                    allData = (List) response.data;
                    if (allData != null && allData.size() > 0) {
                        adapter.replaceItems(allData);
                        // The threshold of 16 is below the requested size of 20. For example, a
                        // first page of 12 dealers calls rvPerson.d(), while a full page of 20
                        // does not.
                        if (allData.size() < 16) {
                            rvPerson.d();
                        }
                    } else {
                        setDefaultState(25);
                    }
                } else {
                    // A failure sets state 2 when the network is reachable and state 0 otherwise.
                    // An empty success sets state 25.
                    if (UserHelper.isNetworkAvailable(getHostActivity())) {
                        setDefaultState(2);
                    } else {
                        setDefaultState(0);
                    }
                }
                hideLoading();
                break;
            case 4098:
                if (response.code == 0) {
                    allData = (List) response.data;
                    if (allData != null && allData.size() > 0) {
                        adapter.appendItems(allData);
                        if (allData.size() < 16) {
                            rvPerson.d();
                        } else {
                            rvPerson.b();
                        }
                        rvPerson.b();
                    } else {
                        // An empty page leaves the adapter unchanged and only calls rvPerson.d().
                        rvPerson.d();
                    }
                } else {
                    // Rolls page back so the next attempt requests the same page. For example, a
                    // failed request for page 3 returns the counter to 2.
                    page -= 1;
                    hideNoNetTip();
                    rvPerson.f();
                }
                break;
        }
    }
}
