/*
 * Lists used-car search results for the host screen's input in pages of up to 20 items, with no
 * filters. refreshContent asks for page one under tag 4097, and onMoreDataRequested asks for the
 * next page under tag 4098, both through the UsedCarSearch presenter. onResult3 uses the tag to
 * replace or append adapter items and to decide whether more pages remain. Unlike the news and
 * tribune lists, it keeps no loading flag and sends only term, page and size.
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
import com.dramevik.bbs.search.adapter.SearchUsedCarAdapter;
import com.dramevik.bbs.search.activity.SearchMainActivity;
import com.dramevik.bbs.search.api.UsedCarSearch;
import com.dramevik.bbs.utils.UserHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchUsedCarFragment extends RecyclerViewBaseFragment {

    @BindView(R.id.rv_person_list) RecyclerViewUpRefresh rvPerson;
    @BindView(R.id.tv_top_division) TextView tvTopDivision;

    private LinearLayoutManager layoutManager;
    private SearchUsedCarAdapter adapter;
    private UsedCarSearch presenter = new UsedCarSearch(this);
    /**
     * The page last requested. refreshContent resets it to 1, onMoreDataRequested raises it, and a
     * failed load-more reply lowers it again.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        //得用RecyclerView可下拉刷新上拉加载的布局,每个fragment里面的布局都有些区别
        return R.layout.fragment_global_list;
    }

    @Override
    public void initViews() {
        // The divider is shown here, while the news and tribune lists hide it.
        tvTopDivision.setVisibility(View.VISIBLE);
        layoutManager = new LinearLayoutManager(getHostActivity());
        rvPerson.setLayoutManager(layoutManager);
        rvPerson.setFlag_load_more(false);//如果不用上拉加载更多，设置false，并禁止相关控件，如果要加载更多则反之
        adapter = new SearchUsedCarAdapter(getHostActivity());
        rvPerson.setAdapter(adapter);
        setupRefresh(null, rvPerson, 1);
    }

    /**
     * Returns the current input of a SearchMainActivity host, or an empty string under any other
     * host.
     */
    private String getInput(){
        return (getHostActivity() instanceof SearchMainActivity) ? ((SearchMainActivity)getHostActivity()).getInputText() : "";
    }

    /**
     * The first load runs only once both userVisible and viewCreated hold. The initialized flag
     * then stops later calls from loading again.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (userVisible && viewCreated){
            if (!initialized){
                initialized = true;
                loadFirstPage();
            }
        }
    }

    @Override
    public void refreshContent() {
        // Resets paging to page 1 and sends tag 4097, so the reply replaces the list.
        rvPerson.setCanloadMore(true);
        page = 1;
        Map<String, String> param = new HashMap<>();
        param.put("term", getInput());
        param.put("page", String.valueOf(page));
        // Asks for 20 items per page, while onResult3 treats fewer than 16 as the last page.
        param.put("size", "20");
        presenter.search(4097, param);
    }

    @Override
    public void onMoreDataRequested() {
        // Moves to the next page, for example from 1 to 2, and sends tag 4098 so the reply is
        // appended.
        rvPerson.setCanloadMore(true);
        page++;
        Map<String, String> param = new HashMap<>();
        param.put("term", getInput());
        param.put("page", String.valueOf(page));
        param.put("size", "20");
        presenter.search(4098, param);
    }

    @Override
    public void onResult3(int flag,ApiResponse msg) {
        switch (flag) {
            case 4097: {//第一页数据
                if (msg.code == 0) {
                    List response = (List) msg.data;
                    if (response != null && response.size() > 0) {
                        adapter.replaceItems(response);
                        // Example: a first page of 10 items is under 16, so load-more is switched
                        // off, while 20 items leaves it on.
                        if (response.size() < 16)
                            rvPerson.setNoMoreData();
                        rvPerson.loadMoreComplete();
                    } else {
                        // An empty successful reply sets default state 25 without calling
                        // replaceItems, so the adapter keeps whatever items it already holds.
                        setDefaultState(25);
                    }
                } else {
                    // A failed reply sets state 2 when a network is available and 0 when not,
                    // again leaving the adapter's items untouched.
                    if (UserHelper.isNetworkAvailable(getHostActivity())){
                        setDefaultState(2);
                    } else {
                        setDefaultState(0);
                    }
                }
                hideLoading();
                break;
            }
            case 4098: {//加载更多数据
                if (msg.code == 0) {
                    List response = (List) msg.data;
                    if (response != null && response.size() > 0) {
                        adapter.appendItems(response);
                        // A page of 16 or more items keeps load-more open. A shorter or empty page
                        // marks the end of the data.
                        if (response.size() < 16)
                            rvPerson.setNoMoreData();
                        else
                            rvPerson
                                    .loadMoreComplete();
                        rvPerson.loadMoreComplete();
                    } else {
                        rvPerson.setNoMoreData();
                    }
    
                } else {
                    /**请求出错后（应该是网络问题），重置加载更多的条件*/
                    page--;
                    // Undoing the increment makes the retry ask for the same page: a failed
                    // request for page 3 leaves page at 2, so the next load-more asks for 3 again.
                    hideNoNetTip();
                    rvPerson.loadMoreError();
                }
                break;
            }
        }
    }
}
