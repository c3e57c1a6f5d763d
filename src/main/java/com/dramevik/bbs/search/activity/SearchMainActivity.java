/*
 * Runs the search screen: typed text either fetches suggestions through SearchQueryClient or, on
 * submit, fills six result tabs in a ViewPager. History and hot-term labels sit in a default
 * scroll view. Tapping a label fills the input and, through the fromHistory flag that the text
 * watcher reads, runs the search at once. Network replies arrive in onResult keyed by request
 * code: 4097 for hot terms and 4098 for suggestions. initViews must run before initEvents, because
 * initEvents uses the views that ButterKnife binds.
 */
package com.dramevik.bbs.search.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.callback.RequestCallback;
import com.common.util.StatisticsReporter;
import com.common.ui.BaseActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.KeyboardUtils;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.search.adapter.DynamicFragmentPagerAdapter;
import com.dramevik.bbs.search.adapter.SearchQueryAdapter;
import com.dramevik.bbs.search.api.SearchQueryClient;
import com.dramevik.bbs.search.bean.SearchQuery;
import com.dramevik.bbs.search.fragment.SearchAllFragment;
import com.dramevik.bbs.search.fragment.SearchBrandCarSeriesFragment;
import com.dramevik.bbs.search.fragment.SearchDealerFragment;
import com.dramevik.bbs.search.fragment.SearchNewsFragment;
import com.dramevik.bbs.search.fragment.SearchTribuneFragment;
import com.dramevik.bbs.search.fragment.SearchUsedCarFragment;
import com.dramevik.bbs.search.listener.IndexListener;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements RequestCallback to receive the replies handled in onResult, and IndexListener so the
 * first result tab can move the pager to another tab.
 */
public class SearchMainActivity extends BaseActivity implements RequestCallback,
        IndexListener {

    @BindView(R.id.ll_search_query_result)
    LinearLayout llQueryResult;

    /**
     * Tab labels in pager order; index i must name the fragment added i-th in initFragments, and
     * onPageSelected and search() report these labels to analytics.
     */
    private String[] tabTitles = {"综合", "报价库", "经销商", "文章", "论坛",
            "二手车"};
    
    private SearchAllFragment allFragment;
    
    private SearchBrandCarSeriesFragment brandCarSeriesFragment;
    
    private SearchDealerFragment dealerFragment;
    
    private SearchNewsFragment newsFragment;
    
    private SearchTribuneFragment tribuneFragment;
    
    private SearchUsedCarFragment usedCarFragment;


    @BindView(R.id.tv_search_cancel)
    TextView tvCancel;

    @BindView(R.id.iv_search_history_delete)
    ImageView ivHistoryDelete;


    @BindView(R.id.tv_search_query_result)
    TextView tvQueryResult;

    @BindView(R.id.sv_search_default)
    ScrollView scDefault;

    @BindView(R.id.et_search_input)
    EditText etInput;

    @BindView(R.id.iv_search_delete)
    ImageView ivDelete;

    
    /**
     * Lets search() record the first tab's screen view only once per activity.
     */
    private boolean firstSearch = true;
    
    /**
     * Set by a history or hot label click just before it fills the input, so the next
     * afterTextChanged runs search() instead of fetching suggestions; it is cleared right after
     * that search.
     */
    private boolean fromHistory = false;
    
    /**
     * Set when a search shows the result pager, and cleared when a new suggestion request is
     * sent, so that a late suggestion reply does not cover the results.
     */
    private boolean resultsShown = false;
    
    private SearchQueryClient searchPresenter;
    
    private LayoutInflater inflater;

    @BindView(R.id.stl_top_navigation)
    SlidingTabLayout stlTab;
    
    private LinearLayoutManager layoutManager;

    @BindView(R.id.vp_search)
    ViewPager vpSearch;

    @BindView(R.id.ll_search_history)
    LinearLayout llHistory;

    @BindView(R.id.fl_search_history)
    FlowLayout flHistory;

    /**
     * Mirrors the children of flHistory index for index, newest first, so saveHistory can remove a
     * label view at the same index as its list entry.
     */
    private List<String> historyList;

    @BindView(R.id.ll_search_hot)
    LinearLayout llHot;

    @BindView(R.id.fl_search_hot)
    FlowLayout flHot;


    @BindView(R.id.iv_search_default_ad)
    ImageView ivDefaultAd;

    @BindView(R.id.rv_search_query)
    RecyclerView rvQuery;

    @BindView(R.id.ll_search_query)
    LinearLayout llQuery;

    @BindView(R.id.rl_search_default_ad)
    RelativeLayout rlDefaultAd;

    private DynamicFragmentPagerAdapter pagerAdapter;

    private SearchQueryAdapter queryAdapter;

    private FragmentManager fragmentManager;

    /**
     * The six result fragments in tab order; the same instances are handed back to the pager on
     * every search.
     */
    private List<Fragment> fragments;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_search_main);
        ButterKnife.bind(this);
    }

    @Override
    public void initEvents() {
        // Order matters: setupViews creates historyList and searchPresenter, which loadHistory and
        // loadHotWords use right after.
        setupViews();
        loadHistory();
        loadHotWords();
        bindListeners();
    }

    private void setupViews() {
        searchPresenter = new SearchQueryClient(this);
        inflater = LayoutInflater.from(this);
        // Sections stay hidden until their data is known: history after loadHistory, hot terms
        // after the 4097 reply, suggestions after a 4098 reply.
        llHistory.setVisibility(View.GONE);
        llHot.setVisibility(View.GONE);
        rlDefaultAd.setVisibility(View.GONE);
        llQuery.setVisibility(View.GONE);

        etInput.setFocusable(true);
        etInput.requestFocus();

        historyList = new ArrayList<String>();

        layoutManager = new LinearLayoutManager(this);
        rvQuery.setLayoutManager(layoutManager);
        queryAdapter = new SearchQueryAdapter(this);
        rvQuery.setAdapter(queryAdapter);

        // The fragment list and manager set in initFragments must exist before the pager adapter
        // is built from them.
        initFragments();
        pagerAdapter = new DynamicFragmentPagerAdapter(fragmentManager, fragments, tabTitles);
        vpSearch.setAdapter(pagerAdapter);
        // With the limit equal to the page count, six, the pager keeps every tab's fragment
        // created instead of destroying pages out of range.
        vpSearch.setOffscreenPageLimit(fragments.size());
        stlTab.setViewPager(vpSearch);
        vpSearch.setCurrentItem(0);
    }

    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        fragments = new ArrayList<Fragment>();

        allFragment = new SearchAllFragment();
        // Only the first tab gets the activity as its listener; its calls arrive in
        // onIndexChanged, which relies on the add order below.
        allFragment.setAdapterListener(this);
        brandCarSeriesFragment = new SearchBrandCarSeriesFragment();
        dealerFragment = new SearchDealerFragment();
        newsFragment = new SearchNewsFragment();
        tribuneFragment = new SearchTribuneFragment();
        usedCarFragment = new SearchUsedCarFragment();

        fragments.add(allFragment);
        fragments.add(brandCarSeriesFragment);
        fragments.add(dealerFragment);
        fragments.add(newsFragment);
        fragments.add(tribuneFragment);
        fragments.add(usedCarFragment);
    }


    private void bindListeners() {
        etInput.addTextChangedListener(textWatcher);
        etInput.setOnEditorActionListener(editorActionListener);
        ivDelete.setOnClickListener(clickListener);
        tvCancel.setOnClickListener(clickListener);
        ivHistoryDelete.setOnClickListener(clickListener);
        llQueryResult.setOnClickListener(clickListener);
        vpSearch.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each tab switch reports the tab title, and the queued event label is that title,
                // a '|' and the trimmed input, for example tabTitles[3] followed by '|' and the
                // query on page 3.
                AnalyticsTracker.trackScreen(SearchMainActivity.this, "搜索结果页-" + tabTitles[position]);
                StatisticsReporter.queueEvent("CHE_00000025", "", tabTitles[position] + "|" + getInputText());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Only toggles the clear icon and updates the prompt row text; requests are made in
            // afterTextChanged.
            if (s.toString().trim() != null && s.toString().trim().length() > 0) {
                ivDelete.setVisibility(View.VISIBLE);
            } else {
                ivDelete.setVisibility(View.GONE);
            }
            tvQueryResult.setText("查看“" + s.toString().trim() + "”的搜索结果");
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the cursor at the end, which matters after fillInput replaces the whole text.
            etInput.setSelection(s.length());
            // A label click set fromHistory before calling setText, so this change searches
            // directly and then resets the flag.
            if (fromHistory) {
                search();
                fromHistory = false;
            } else {
                if (s.toString().trim() != null
                        && s.toString().trim().length() > 0) {
                    loadQuerySuggestions();
                } else {
                    // Empty input drops the suggestion rows and returns to the default history and
                    // hot-term view.
                    queryAdapter.clearQueries();
                    llQuery.setVisibility(View.GONE);
                    scDefault.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean isHandled = false;
            // Only the keyboard's search action is consumed; other actions return false and keep
            // their default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                isHandled = true;
            }
            return isHandled;
        }
    };
    
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.iv_search_delete:
                    // Clearing the text goes through the text watcher, which hides suggestions and
                    // shows the default view.
                    fillInput("");
                    break;
                case R.id.tv_search_cancel:
                    AnalyticsTracker.trackAction(SearchMainActivity.this, "搜索", "取消搜索");
                    onBackPressed();
                    break;
                case R.id.iv_search_history_delete:
                    clearHistory();
                    break;

                case R.id.ll_search_query_result:
                    search();
                    break;
            }
        }
    };
    
    /**
     * Runs a full search on the trimmed input, hiding the keyboard first whether or not the input
     * is empty. On non-empty input it saves history, rebuilds the result pages and hides the
     * default and suggestion panels. It also sets resultsShown so that a late suggestion reply
     * cannot reopen its panel.
     */
    private void search() {
        KeyboardUtils.hideSoftInput(this);
        if (TextUtils.isEmpty(etInput.getText().toString().trim())) {
            ToastUtils.showShortToast(this, "搜索内容为空！");
        } else {
            saveHistory();
            showResults(fragments);
            scDefault.setVisibility(View.GONE);
            llQuery.setVisibility(View.GONE);
            resultsShown = true;
            // The first search records tab 0's screen view here, once per activity; later tab
            // views come from onPageSelected.
            if (firstSearch) {
                AnalyticsTracker.trackScreen(this, "搜索结果页-" + tabTitles[0]);
                firstSearch = false;
            }
            // Same event label format as onPageSelected, with the first tab's title fixed in front
            // of the input.
            StatisticsReporter.queueEvent("CHE_00000025", "", "综合|" + getInputText());
            AnalyticsTracker.trackEvent(this, "搜索", "搜索页-完成搜索", etInput
                    .getText().toString().trim());
        }
    }

    /**
     * Replaces the pages through DynamicFragmentPagerAdapter.setFragments, which removes the old
     * fragments from the manager so that every tab is instantiated again, then returns to the
     * first tab. Does nothing if called before setupViews has built the adapter.
     */
    public void showResults(List<Fragment> fragments){
        if (vpSearch == null || pagerAdapter == null || fragments == null)
            return;
        pagerAdapter.setFragments(fragments);
        if (allFragment != null) {
            // Only the first fragment receives the keyword here; the other five just have their
            // initialized flag reset.
            allFragment.setKeyword(etInput.getText().toString().trim());
        }

        if (brandCarSeriesFragment != null) {
            brandCarSeriesFragment.initialized = false;
        }

        if (dealerFragment != null) {
            dealerFragment.initialized = false;
        }

        if (newsFragment != null) {
            newsFragment.initialized = false;
        }

        if (tribuneFragment != null) {
            tribuneFragment.initialized = false;
        }

        if (usedCarFragment != null) {
            usedCarFragment.initialized = false;
        }
        vpSearch.setCurrentItem(0);
    }

    
    private void loadHistory() {
        // Needs historyList from setupViews; a null or empty stored list leaves the history
        // section hidden.
        List<String> list = PreferenceUtils.getSearchHistoryLabels(this);
        if (list != null && list.size() > 0) {
            historyList.addAll(list);
            showHistoryLabels();
        } else {
            llHistory.setVisibility(View.GONE);
        }
    }
    
    /**
     * Moves the raw, untrimmed input to the front of the history, first dropping an equal entry
     * together with the label at the same index.
     */
    private void saveHistory() {
        String input = etInput.getText().toString();
        if (historyList.size() > 0) {
            for (int i = 0; i < historyList.size(); i++) {
                if (TextUtils.equals(input, historyList.get(i))) {
                    historyList.remove(i);
                    flHistory.removeViewAt(i);
                }
            }
        }
        
        // When more than nine entries remain, only the one at index nine is dropped; with ten
        // entries this leaves nine, and the insert below brings the count back to ten.
        if (historyList.size() > 9) {
            historyList.remove(9);
        }
        
        historyList.add(0, input);
        // Must follow the list insert: if the flow layout is empty, addHistoryLabel rebuilds every
        // label from historyList, which already holds the new term.
        addHistoryLabel(input);
        // The stored copy is cleared and rewritten whole, so its order matches historyList.
        PreferenceUtils.clearSearchHistoryLabels(this);
        PreferenceUtils.setSearchHistoryLabels(this, historyList);
    }
    
    /**
     * Puts the label for a new term at the front of the flow layout, mirroring the list insert in
     * saveHistory.
     */
    private void addHistoryLabel(String newHistory) {
        if (flHistory.getChildCount() == 0) {
            showHistoryLabels();
        } else {
            // Drops the label at index nine when more than nine are shown, like the list trim in
            // saveHistory.
            if (flHistory.getChildCount() > 9) {
                flHistory.removeViewAt(9);
            }
            TextView label = (TextView) inflater.inflate(
                    R.layout.layout_search_label, flHistory, false);
            label.setText(newHistory);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before fillInput because setText fires the text watcher right away.
                    fromHistory = true;
                    fillInput(label.getText().toString());
                }
            });
            flHistory.addView(label, 0);
        }
    }
    
    /**
     * Appends one label per history entry in list order and shows the section; it is only reached
     * with an empty flow layout, so labels are not repeated.
     */
    private void showHistoryLabels() {
        for (int i = 0; i < historyList.size(); i++) {
            TextView label = (TextView) inflater.inflate(
                    R.layout.layout_search_label, flHistory, false);
            label.setText(historyList.get(i));
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fromHistory = true;
                    fillInput(label.getText().toString());
                }
            });
            flHistory.addView(label);
        }
        llHistory.setVisibility(View.VISIBLE);
    }
    
    /**
     * Clears the list, the stored copy and the label views together, so they stay index-aligned.
     */
    private void clearHistory() {
        this.historyList.clear();
        PreferenceUtils.clearSearchHistoryLabels(SearchMainActivity.this);
        flHistory.removeAllViews();
        llHistory.setVisibility(View.GONE);
    }
    
    /**
     * Hot-term labels also set fromHistory, so tapping one searches immediately and, through
     * search(), adds the term to history.
     */
    private void showHotLabels(List<String> hotWords) {
        for (int i = 0; i < hotWords.size(); i++) {
            TextView label = (TextView) inflater.inflate(
                    R.layout.layout_search_label, flHot, false);
            label.setText(hotWords.get(i));
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fromHistory = true;
                    fillInput(label.getText().toString());
                }
            });
            flHot.addView(label);
        }

        llHot.setVisibility(View.VISIBLE);
    }

    private void fillInput(String input) {
        etInput.setText(input);
        // Sets the clear icon here as well as in onTextChanged.
        if (TextUtils.isEmpty(input)){
            ivDelete.setVisibility(View.GONE);
        }else {
            ivDelete.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Returns an empty string instead of failing when the input view is not bound yet.
     */
    public String getInputText(){
        return etInput != null ? etInput.getText().toString().trim() : "";
    }

    private void loadHotWords() {
        // Offline, no request is made and the hot section stays hidden.
        if (!UserHelper.isNetworkAvailable(this)) {
            llHot.setVisibility(View.GONE);
        } else {
            searchPresenter.requestHotTerms(4097);
        }
    }

    private void loadQuerySuggestions() {
        if (UserHelper.isNetworkAvailable(this)){
            // Cleared before each request so that its reply may open the suggestion panel;
            // offline, nothing is sent and the panel is left as it is.
            resultsShown = false;
            searchPresenter.requestSearchPrompt(4098, etInput.getText().toString().trim());
        }
    }
    
    @Override
    public void onResult(int code, ApiResponse result) {
        // Dispatches on the request code that was passed to searchPresenter.
        switch (code) {

            // hot search terms
            case 4097:
                // On success with words the labels are added; a failure or an empty list hides the
                // section.
                if (result.code == 0){
                    List<String> hotWords = (List<String>) result.data;
                    if (hotWords != null && hotWords.size() > 0){
                        showHotLabels(hotWords);
                    }else{
                        llHot.setVisibility(View.GONE);
                    }
                }else{
                    llHot.setVisibility(View.GONE);
                }
                // The default view is shown after every hot-term reply, whatever its outcome.
                scDefault.setVisibility(View.VISIBLE);
                break;

            // query suggestions
            case 4098:
                // A failed or empty result keeps the previous suggestions. The input check stops a
                // late reply from reopening the panel after the input was cleared, and the
                // resultsShown check stops it from covering results shown since the request.
                if (result.code == 0){
                    List<SearchQuery> news = (List<SearchQuery>) result.data;
                    if (news != null && news.size() > 0){
                        queryAdapter.setQueries(news);
                    }
                }
                if (!resultsShown && !TextUtils.isEmpty(etInput.getText().toString().trim())){
                    llQuery.setVisibility(View.VISIBLE);
                    scDefault.setVisibility(View.GONE);
                }
                break;
        }
    }
    
    @Override
    public void onBackPressed() {
        // finish() follows in every case, after the keyboard is hidden if the activity was not
        // already finishing.
        super.onBackPressed();
        if (!isFinishing()){
            KeyboardUtils.hideSoftInput(this);
        }
        finish();
    }
    
    @Override
    public void onIndexChanged(int position) {
        switch (position) {
            case 0:// 车系
                stlTab.setCurrentTab(1);
                vpSearch.setCurrentItem(1, true);
                AnalyticsTracker.trackEvent(this, "搜索", "搜索结果页-点击更多", "热门车系");
                break;
            case 1:// 二手车
                stlTab.setCurrentTab(5);
                vpSearch.setCurrentItem(5, true);
                AnalyticsTracker.trackEvent(this, "搜索", "搜索结果页-点击更多", "二手车");
                break;
            case 2:// 经销商
                stlTab.setCurrentTab(2);
                vpSearch.setCurrentItem(2, true);
                AnalyticsTracker.trackEvent(this, "搜索", "搜索结果页-点击更多", "经销商");
                break;
            case 3:// 文章
                stlTab.setCurrentTab(3);
                vpSearch.setCurrentItem(3, true);
                AnalyticsTracker.trackEvent(this, "搜索", "搜索结果页-点击更多", "文章");
                break;
            case 4:// 帖子
                stlTab.setCurrentTab(4);
                vpSearch.setCurrentItem(4, true);
                AnalyticsTracker.trackEvent(this, "搜索", "搜索结果页-点击更多", "帖子");
                break;
        }
    }
}
