/*
 * Shows news search results for the term typed on the host search screen as a paged list, with two
 * drop-down filters for sort order and time range. refreshContent and onMoreDataRequested build
 * the same query map, which differs only in page number and request tag, and pass it to the
 * NewsSearch presenter. onResult3 routes the reply by that tag, either replacing or appending
 * adapter items. The loading flag is set before each request and cleared when the reply is
 * handled, and while it is set both filter rows ignore taps. A filter choice stores its value in
 * sortOrder or timeRange, then reloads page one.
 */
package com.dramevik.bbs.search.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.common.callbacks.SelectListener;
import com.common.view.RecyclerViewUpRefresh;
import com.velvavo.lib.base.ApiResponse;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseFragment;
import com.dramevik.bbs.search.activity.SearchMainActivity;
import com.dramevik.bbs.search.adapter.SearchNewsAdapter;
import com.dramevik.bbs.search.api.NewsSearch;
import com.dramevik.bbs.search.bean.SearchNewsTimeBean;
import com.dramevik.bbs.search.bean.SearchNewsTypeBean;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.SearchNewsFilterPopup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchNewsFragment extends RecyclerViewBaseFragment {

    @BindView(R.id.rv_person_list) RecyclerViewUpRefresh rvPerson;
    @BindView(R.id.tv_top_division) TextView tvTopDivision;
    @BindView(R.id.tv_type) TextView tvType;
    @BindView(R.id.ll_type) LinearLayout llType;
    @BindView(R.id.tv_time) TextView tvTime;
    @BindView(R.id.ll_time) LinearLayout llTime;

    private LinearLayoutManager layoutManager;
    private SearchNewsAdapter adapter;
    /**
     * Built when the field is initialised, with this fragment passed in. onResult3 handles 4097
     * and 4098, the same tags this fragment gives to its search calls.
     */
    private NewsSearch presenter = new NewsSearch(this);
    /**
     * The page last requested. refreshContent resets it to 1, onMoreDataRequested raises it, and a
     * failed load-more reply lowers it again.
     */
    private int page = 1;
    /**
     * True from sending a request until onResult3 handles the reply. While it is set, taps on
     * either filter row return at once.
     */
    private boolean loading;
    /**
     * Sent as the order parameter. It starts as score and is replaced by the type name of the
     * chosen SearchNewsTypeBean.
     */
    private String sortOrder = "score";
    /**
     * Sent as time_range. It starts as all and is replaced by the type name of the chosen
     * SearchNewsTimeBean.
     */
    private String timeRange = "all";

    @Override
    public int getLayoutId() {
        //得用RecyclerView可下拉刷新上拉加载的布局,每个fragment里面的布局都有些区别
        return R.layout.fragment_search_news;
    }

    @Override
    public void initViews() {
        // The divider is hidden here, while the used-car list makes the same divider visible.
        tvTopDivision.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(getHostActivity());
        rvPerson.setLayoutManager(layoutManager);
        rvPerson.setFlag_load_more(false);//如果不用上拉加载更多，设置false，并禁止相关控件，如果要加载更多则反之
        adapter = new SearchNewsAdapter(getHostActivity());
        rvPerson.setAdapter(adapter);
        setupRefresh(null, rvPerson, 1);
        initClickListeners();
    }

    /**
     * Returns the current input of a SearchMainActivity host, or an empty string under any other
     * host, in which case the search term sent is empty.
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

    /**
     * Each popup is created on the first tap of its row and reused afterwards, so its options and
     * listener are set up only once.
     */
    SearchNewsFilterPopup typePopup, timePopup;
    private void initClickListeners() {
        llType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loading) return;
                if (typePopup == null){
                    typePopup = new SearchNewsFilterPopup(getHostActivity());
                    typePopup.initTypeOptions();
                    typePopup.setOnSelectListener(new SelectListener() {
                        @Override
                        public void onSelect(Object o) {
                            // A choice is applied only when a network is available: the label and
                            // sortOrder change, then page one is reloaded with the new order.
                            // Offline, the choice is dropped and hideNoNetTip is called.
                            if (UserHelper.isNetworkAvailable(getHostActivity())){
                                if (o != null && o instanceof SearchNewsTypeBean){
                                    tvType.setText(((SearchNewsTypeBean)o).getTypeTitle());
                                    sortOrder = ((SearchNewsTypeBean)o).getTypeName();
                                    showLoading();
                                    hideGlobalDefault();
                                    loadFirstPage();
                                }
                            } else {
                                hideNoNetTip();
                            }
                        }
                    });
                }
                typePopup.showAsDropDown(llType);
            }
        });

        llTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loading) return;
                if (timePopup == null){
                    timePopup = new SearchNewsFilterPopup(getHostActivity());
                    timePopup.initTimeOptions();
                    timePopup.setOnSelectListener(new SelectListener() {
                        @Override
                        public void onSelect(Object o) {
                            // Same flow as the type filter, but it sets tvTime and timeRange from
                            // a SearchNewsTimeBean.
                            if (UserHelper.isNetworkAvailable(getHostActivity())){
                                if (o != null && o instanceof SearchNewsTimeBean){
                                    tvTime.setText(((SearchNewsTimeBean)o).getTypeTitle());
                                    timeRange = ((SearchNewsTimeBean)o).getTypeName();
                                    showLoading();
                                    hideGlobalDefault();
                                    loadFirstPage();
                                }
                            } else {
                                hideNoNetTip();
                            }
                        }
                    });
                }
                timePopup.showAsDropDown(llTime);
            }
        });
    }

    @Override
    public void refreshContent() {
        // Resets paging to page 1 and sends tag 4097, so the reply replaces the list instead of
        // extending it.
        rvPerson.setCanloadMore(true);
        page = 1;
        Map<String, String> param = new HashMap<>();
        param.put("term", getInput());
        param.put("page", String.valueOf(page));
        // Asks for 20 items per page, while onResult3 treats any page with fewer than 16 items as
        // the last one.
        param.put("size", "20");
        param.put("order", sortOrder);
        param.put("time_range", timeRange);
        loading = true;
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
        param.put("order", sortOrder);
        param.put("time_range", timeRange);
        loading = true;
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
                        // Example: a first page of 12 items is under 16, so load-more is switched
                        // off. A page of 20 leaves it on.
                        if (response.size() < 16)
                            rvPerson.setNoMoreData();
                        scrollToTop();
                    } else {
                        // An empty successful reply clears the list and sets default state 25. A
                        // failed reply clears it too, setting state 2 when a network is available
                        // and 0 when not.
                        adapter.replaceItems(null);
                        setDefaultState(25);
                    }
                } else {
                    if (UserHelper.isNetworkAvailable(getHostActivity())){
                        adapter.replaceItems(null);
                        setDefaultState(2);
                    } else {
                        adapter.replaceItems(null);
                        setDefaultState(0);
                    }
                }
                // Reached on every first-page outcome, so the spinner shown by a filter choice
                // goes away and the filter rows work again.
                hideLoading();
                loading = false;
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
                // Cleared on success and on failure alike, so the filter rows accept taps again.
                loading = false;
                break;
            }
        }
    }
}
