/*
 * Shows a list of live items for one tab and keeps three start-id cursors for paging. initViews
 * reads the tab arguments and builds the list; lazyLoad then runs once to show the loader's cached
 * lives and call refreshData. refreshContent requests the first page with every cursor at "0", and
 * onMoreDataRequested sends the current cursors. The loader answers through onResult3, which
 * replaces or appends adapter items, moves the cursors and turns load-more on or off. The
 * refreshing, firstLoad and clickRefresh flags are shared across these calls and decide the
 * analytics and the post-refresh event.
 */
package com.dramevik.bbs.news.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.common.util.EventDispatcher;
import com.common.view.RecyclerViewUpRefresh;
import com.common.view.RefreshLayout;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.NumberUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseFragment;
import com.dramevik.bbs.news.adapter.NewsLiveAdapter;
import com.dramevik.bbs.news.entity.NewsLive;
import com.dramevik.bbs.news.feed.LiveListLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：直播列表
 */

public class LiveListFragment extends RecyclerViewBaseFragment {

    @BindView(R.id.rl_news_channel)
    RefreshLayout newsRefreshLayout;
    @BindView(R.id.rcv_news_channel)
    RecyclerViewUpRefresh newsRv;
    @BindView(R.id.iv_recommend)
    ImageView recommendTipIv;
    @BindView(R.id.tv_top_division)
    TextView topDivisionTv;

    /**
     * Created in initViews with this fragment as its callback target, so its results come back
     * through onResult3.
     */
    private LiveListLoader presenter;
    private LinearLayoutManager layoutManager;
    private NewsLiveAdapter adapter;
    private String tabId;
    private String tabName;
    private String tabLink;
    /**
     * Paging cursors. They start at "0", may be overridden by the "params" argument, and after
     * each successful response they take the first returned item's ids; onMoreDataRequested sends
     * them.
     */
    private String liveStartId = "0";
    private String prepareStartId = "0";
    private String playbackStartId = "0";
    /**
     * Page size: the string goes into every request, and limitValue is the number onResult3
     * compares the item count against to detect the last page.
     */
    private String limit = "20";
    private int limitValue = 20;
    /**
     * Set the first time lazyLoad passes its checks, so the cache load and initial refresh happen
     * once per fragment instance.
     */
    private boolean dataLoaded;


    /**
     * True from refreshContent until one second after the refresh response, when the delayed
     * runnable sends event 12387 and clears it.
     */
    private boolean refreshing = false;
    /**
     * Lets the first non-click refresh skip analytics. For example, the initial refresh sends
     * nothing and sets this to false, and every later pull-down refresh is then tracked.
     */
    private boolean firstLoad = true;
    /**
     * Set by a caller before it triggers a refresh; refreshContent reads it to pick the
     * click-refresh analytics label and then resets it to false.
     */
    private boolean clickRefresh = false;

    /**
     * Reports whether a click-triggered refresh is pending, which is the clickRefresh flag.
     */
    public boolean updateDefaultView() {
        return clickRefresh;
    }

    /**
     * Stores the flag first so the refreshContent started by autoRefresh sees it.
     */
    public void setClickRefresh(boolean isClick) {
        this.clickRefresh = isClick;
        stopRefresh();
    }

    /**
     * Calls autoRefresh on the layout rather than stopping anything, and does nothing if the view
     * is not bound yet.
     */
    private void stopRefresh() {
        if (newsRefreshLayout != null) {
            newsRefreshLayout.autoRefresh();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news_channel;
    }

    @Override
    public void initViews() {
        // Must run first: tabId is read on the next lines, and tabName and tabLink are used later
        // by the adapter and by requests.
        readArguments();
        Logger2.info("Maren","tabId="+tabId);
        // Tab "1" hides the top divider and every other tab shows it.
        if (tabId.equals("1")){
            topDivisionTv.setVisibility(View.GONE);
        }else {
            topDivisionTv.setVisibility(View.VISIBLE);
        }
        presenter = new LiveListLoader(this);
        layoutManager = new LinearLayoutManager(getHostActivity());
        newsRv.setLayoutManager(layoutManager);
        newsRv.setFlag_load_more(false);
        adapter = new NewsLiveAdapter(getActivity());
        newsRv.setAdapter(adapter);
        setupRefresh(newsRefreshLayout, newsRv, 1);
        // The adapter receives the tab name as its source tag.
        adapter.setSourceTag(tabName);
        initScrollListener();
    }
    /**
     * 滑动时通知焦点图停止切换
     */
    private void initScrollListener() {
        // Any scroll, including a scroll of zero distance, sends the disable event. onPause sends
        // it too.
        newsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                disableFocusSwitch();
            }
        });
    }

    public void disableFocusSwitch(){
        Logger2.info("Maren","焦点图不可切换");
        EventDispatcher.sendEvent(12385, false);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // userVisible and viewCreated come from the base class; both must be true, so whichever of
        // visibility or view creation comes last triggers the load.
        if (userVisible && viewCreated && !dataLoaded) {
            dataLoaded = true;
            loadCachedList();
        }
    }

    private void loadCachedList() {
        List<NewsLive> list = presenter.getCachedLives();
        // A non-empty cache fills the list and ends the spinner at once; refreshData is called
        // whether or not the cache had items.
        if (list != null && list.size() > 0) {
            adapter.replaceItems(list);
            hideLoading();
            newsRefreshLayout.finishRefresh();
        }
        refreshData();
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger2.info("testHale", " 焦点图  onResume");
    }



    @Override
    public void onPause() {
        super.onPause();
        Logger2.info("testHale", "焦点图  onPause");
        disableFocusSwitch();
    }


    /**
     * 参数
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            tabId = args.getString("tabId");
            tabName = args.getString("tabName");
            tabLink = args.getString("tabLink");
            // Unchecked cast: the serializable must be a String-to-String map. Only the keys
            // tested below are read, and any other key is ignored.
            Map<String, String> params = (Map<String, String>) args.getSerializable("params");
            if (params != null && params.size() > 0){
                if (params.containsKey("live_start_id")){
                    liveStartId = params.get("live_start_id");
                }
                if (params.containsKey("prepare_start_id")){
                    prepareStartId = params.get("prepare_start_id");
                }
                if (params.containsKey("playback_start_id")){
                    playbackStartId = params.get("playback_start_id");
                }
                if (params.containsKey("limit")){
                    limit = params.get("limit");
                    // Keeps limitValue in step with the limit string that is sent in requests.
                    limitValue = NumberUtils.parseInt(limit);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 before initViews has created the adapter.
        return adapter != null ? adapter.getItemCount() : 0;
    }

    @Override
    public void refreshContent() {
        // Marks that the next refresh response should send the delayed event.
        refreshing = true;
        if (clickRefresh) {
            AnalyticsTracker.trackAction(getHostActivity(), "资讯首页-点击刷新", "资讯-" + tabName + "-点击刷新");
        } else {
            if (!firstLoad){
                AnalyticsTracker.trackAction(getHostActivity(), "资讯首页-下拉刷新", "资讯-" + tabName + "-下拉刷新");
            }
            firstLoad = false;
        }
        clickRefresh = false;
        // Re-enables load-more, which a short or empty earlier page may have turned off.
        newsRv.resetLoadMore();
        newsRv.setCanloadMore(true);
        Map<String,String> params = new HashMap<>();
        // A refresh always asks from the start with all cursors at "0", whatever the arguments or
        // earlier pages set.
        params.put("live_start_id","0");
        params.put("prepare_start_id","0");
        params.put("playback_start_id","0");
        params.put("limit",limit);
        presenter.requestLiveList(tabLink, params);
    }

    @Override
    public void onMoreDataRequested() {
        // Continues from the cursors saved by the last successful response.
        Map<String,String> params = new HashMap<>();
        params.put("live_start_id",liveStartId);
        params.put("prepare_start_id",prepareStartId);
        params.put("playback_start_id",playbackStartId);
        params.put("limit",limit);
        presenter.requestLiveListPage(tabLink, params);
    }

    @Override
    public void onResult3(int what, ApiResponse data) {
        switch (what) {
            case 4097://刷新
                if (data.code == 0) {
                    hideLoading();
                    List<NewsLive> feeds = (List<NewsLive>) data.data;
                    // A non-empty first page replaces the list, and the cursors come from item 0
                    // of this response.
                    if (feeds != null && feeds.size() > 0) {
                        liveStartId = feeds.get(0).getLive_start_id();
                        prepareStartId = feeds.get(0).getPrepare_start_id();
                        playbackStartId = feeds.get(0).getPlayback_start_id();
                        Logger2.info("testLive","live_start_id 1 : " + liveStartId);
                        Logger2.info("testLive","prepare_start_id 1 : " + prepareStartId);
                        Logger2.info("testLive","playback_start_id 1 : " + playbackStartId);
                        adapter.replaceItems(feeds);
                        newsRefreshLayout.finishRefresh();
                        newsRv.setCanloadMore(true);
                        // A short page means there is nothing more to load. For example, with
                        // limit 20 and 12 items returned, 12 < 20, so load-more is stopped and
                        // disabled.
                        if (adapter.getItemCount()<limitValue){
                            newsRv.stopLoadMore();
                            newsRv.setCanloadMore(false);
                        }
                    } else {
                        // An empty result clears any cached items before showing default state 1.
                        List<NewsLive> list = new ArrayList<NewsLive>();
                        adapter.replaceItems(list);
                        setDefaultState(1);
                        newsRefreshLayout.finishRefresh();
                    }
                } else if (1 == data.code) {
                    hideLoading();
                    newsRefreshLayout.finishRefresh();
                    if (adapter.getItemCount() <= 0) {
                        setDefaultState(2);
                    }
                }
                // Runs after any refresh result code. The one-second delay posts event 12387 and
                // only then clears refreshing.
                if (refreshing) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger2.info("Maren","TabFragmentHost******发送通知");
                            EventDispatcher.sendEvent(12387);
                            refreshing = false;
                        }
                    }, 1000);

                }
                break;
            case 4098://加载更多
                if (data.code == 0) {
                    List<NewsLive> moreFeeds = (List<NewsLive>) data.data;
                    // A non-empty page appends items and moves the cursors to its first item; an
                    // empty page ends paging until the next refresh.
                    if (moreFeeds != null && moreFeeds.size() > 0) {
                        liveStartId = moreFeeds.get(0).getLive_start_id();
                        prepareStartId = moreFeeds.get(0).getPrepare_start_id();
                        playbackStartId = moreFeeds.get(0).getPlayback_start_id();
                        Logger2.info("testLive","live_start_id 2 : " + liveStartId);
                        Logger2.info("testLive","prepare_start_id 2 : " + prepareStartId);
                        Logger2.info("testLive","playback_start_id 2 : " + playbackStartId);
                        adapter.appendItems(moreFeeds);
                        newsRv.resetLoadMore();
                    } else {
                        newsRv.stopLoadMore();
                        newsRv.setCanloadMore(false);
                    }
                } else if (1 == data.code) {
                    // On failure the cursors are left unchanged, so the next load-more attempt
                    // asks for the same page again.
                    hideNoNetTip();
                    newsRv.showLoadFailed();
                    newsRv.resetLoadMore();
                }
                break;
        }
    }
}
