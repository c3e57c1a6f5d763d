/*
 * Shows one news tab as a refreshable, paged list, fed by a loader that reports back through
 * onResult3. Arguments give the tab id, name, link and request parameters; the first time the tab
 * is both visible and has its views, cached items are shown and a network refresh follows.
 * refreshContent asks for page 1 and onMoreDataRequested for the next page, both through the one
 * shared params map, and onResult3 replaces or appends items, rolls page back on empty or failed
 * pages, and sets empty states. Only tab "1" hides its top divider until scrolled and lets its
 * focus images switch, reported through event 12385.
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
import com.velvavo.lib.utils.DensityUtil;
import com.velvavo.lib.utils.LogUtil;
import com.velvavo.lib.utils.SpUtil;
import com.velvavo.lib.utils.StatisticsUtil;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseFragment;
import com.dramevik.bbs.news.adapter.NewsAdapter;
import com.dramevik.bbs.news.feed.NewsLayoutLoader;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：资讯导航fragment
 */
public class NewsFragment extends RecyclerViewBaseFragment {

    @BindView(R.id.rl_news_channel)
    RefreshLayout newsRefreshLayout;
    /**
     * 新闻列表
     */
    @BindView(R.id.rcv_news_channel)
    RecyclerViewUpRefresh newsRv;

    /**
     * 显示推荐标签
     */
    @BindView(R.id.iv_recommend)
    ImageView recommendTipIv;
    /**
     * 顶部分割线
     */
    @BindView(R.id.tv_top_division)
    TextView topDivisionTv;
    /**
     * 当前要显示的资讯ID
     */
    private String tabId;
    /**
     * 当前要显示的新闻名
     */
    private String tabName;
    /**
     * 资讯列表链接
     */
    private String tabLink;
    /**
     * 请求获取资讯列表所需要的参数
     */
    private Map<String, String> params;
    // Presenter
    private NewsLayoutLoader presenter;
    /**
     * 列表布局管理
     */
    private LinearLayoutManager layoutManager;
    /**
     * 列表适配器
     */
    private NewsAdapter adapter;
    /**
     * 当前页码
     */
    private int page;
    /**
     * 显示顶部分割线的滚动距离
     */
    private int scrollThreshold;
    /**
     * 代表当前用户刷新 刷新完后需要发送通知
     */
    private boolean needNotify = false;
    /**
     * 用户进入资讯后台是否是第一次刷新
     */
    private boolean firstRefresh = true;
    /**
     * 是否是点击刷新
     */
    private boolean refreshByClick = false;

    /**
     * True only between setRefreshByClick(true) and the next refreshContent call, which clears the
     * flag.
     */
    public boolean updateDefaultView() {
        return refreshByClick;
    }

    /**
     * 设置当前fragment的数据是否是被用户点击刷新
     *
     * @param refreshByClick
     */
    public void setRefreshByClick(boolean refreshByClick) {
        // Setting the flag also starts the refresh that reads it. The layout is null until views
        // are bound, hence the check.
        this.refreshByClick = refreshByClick;
        finishRefresh();
    }

    /**
     * Starts an automatic refresh on the layout when the views are bound; before that it does
     * nothing.
     */
    private void finishRefresh() {
        if (newsRefreshLayout != null) {
            newsRefreshLayout.autoRefresh();
        }
    }

    /**
     * 是否已加载当前fragment的数据
     */
    private boolean dataLoaded;

    @Override
    public void initViews() {
        readArguments();
        // 8 dp converted to pixels for the current screen density.
        scrollThreshold = DensityUtil.dip2px(getHostActivity(), 8.0F);
        LogUtil.d("Alisa", "tabId=" + tabId);
        // Only tab "1" starts with the divider hidden; the scroll listener shows it again once the
        // list scrolls past scrollThreshold, while other tabs keep it visible and the listener
        // never touches it for them.
        if (tabId.equals("1")) {
            topDivisionTv.setVisibility(View.GONE);
        } else {
            topDivisionTv.setVisibility(View.VISIBLE);
        }
        presenter = new NewsLayoutLoader(this);
        layoutManager = new LinearLayoutManager(getHostActivity());
        newsRv.setLayoutManager(layoutManager);
        newsRv.setFlag_load_more(false);
        adapter = new NewsAdapter(getActivity(),newsRefreshLayout);
        newsRv.setAdapter(adapter);
        setupRefresh(newsRefreshLayout, newsRv, 1);
        adapter.setPageTag(tabName);
        addScrollListener();
    }

    private void addScrollListener() {
        newsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (tabId.equals("1")) {
                    if (recyclerView != null) {
                        // The scroll offset is the distance scrolled from the list's top, so the
                        // divider appears only after more than 8 dp of scrolling.
                        if (recyclerView.computeVerticalScrollOffset() > scrollThreshold) {
                            topDivisionTv.setVisibility(View.VISIBLE);
                        } else {
                            topDivisionTv.setVisibility(View.GONE);
                        }
                    }
                    LinearLayoutManager manager = (LinearLayoutManager) newsRv.getLayoutManager();
                    int firstItemPos = manager.findFirstVisibleItemPosition();
                    // Focus switching stays on only while item 0 is the first visible one. An
                    // empty list gives RecyclerView.NO_POSITION, which is -1, so it falls to the
                    // enable branch.
                    if (firstItemPos >= 1) {
                        //焦点图不可用
                        disableFocusSwitch();
                    } else {
                        //焦点图可用
                        enableFocusSwitch();
                    }
                }else{
                    disableFocusSwitch();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news_channel;
    }

    /**
     * 焦点图可切换
     */
    public void enableFocusSwitch() {
        LogUtil.d("Alisa", "焦点图可切换" + tabName);
        // Other tabs are sent false, so calling this from outside never lets a tab other than "1"
        // switch.
        if ("1".equals(tabId)) {
            EventDispatcher.post(12385, true);
        } else {
            disableFocusSwitch();
        }
    }

    /**
     * 焦点图不可切换
     */
    public void disableFocusSwitch() {
        LogUtil.d("Alisa", "焦点图不可切换");
        // Posts the same event id as enableFocusSwitch, carrying false.
        EventDispatcher.post(12385, false);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // dataLoaded makes the cache-then-network load run at most once per fragment instance, and
        // only when the tab is visible and its views exist.
        if (userVisible && viewCreated) {
            if (!dataLoaded) {
                dataLoaded = true;
                loadCachedData();
            }
        }
    }

    private void loadCachedData() {
        // Cached items are shown at once and the refresh indicator stopped; the network refresh
        // below runs whether or not a cache existed.
        List<Object> cachedData = presenter.loadCached(tabId);
        if (cachedData != null && cachedData.size() > 0) {
            adapter.replaceItems(cachedData);
            hideLoading();
            newsRefreshLayout.refreshComplete();
        }
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("testGuo", " 焦点图  onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("testGuo", "焦点图  onPause");
        // Switching is turned off on every pause; onResume does not turn it back on, only the
        // scroll listener or an explicit enableFocusSwitch call does.
        disableFocusSwitch();
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // Without arguments the four fields stay null. params gains regionId from preferences, "0"
        // if unset, and this same map later carries the page number for every request.
        if (arguments != null) {
            tabId = arguments.getString("tabId");
            tabName = arguments.getString("tabName");
            tabLink = arguments.getString("tabLink");
            params = (Map<String, String>) arguments.getSerializable("params");
            params.put("regionId", SpUtil.getString("ad_regionid_app", "0"));
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 before initViews creates the adapter.
        return adapter != null ? adapter.getItemCount() : 0;
    }

    @Override
    public void refreshContent() {
        // Makes the result handler post event 12387 after this refresh completes.
        needNotify = true;
        // A click refresh is always counted. Otherwise the first non-click refresh is not counted
        // and later ones are counted as pull refreshes: first refresh gives no event, a later pull
        // gives a pull event, a click gives a click event.
        if (refreshByClick) {
            StatisticsUtil.onEvent(getHostActivity(), "资讯首页-点击刷新", "资讯-" + tabName + "-点击刷新");
        } else {
            if (!firstRefresh) {
                StatisticsUtil.onEvent(getHostActivity(), "资讯首页-下拉刷新", "资讯-" + tabName + "-下拉刷新");
            }
            firstRefresh = false;
        }
        refreshByClick = false;

        //移除页脚item
        newsRv.removeFooter();
        //重置加载更多默认值
        newsRv.setCanloadMore(true);
        // Each refresh restarts at page 1; unlike the load-more call, this request also passes
        // tabId.
        page = 1;
        params.put("page", String.valueOf(page)); //每次刷新设置第一页
        LogUtil.d("Alisa", "tabName:" + tabName);
        LogUtil.d("Alisa", "tabLink:" + tabLink);
        LogUtil.d("Alisa", "paramsMap:" + params.toString());
        presenter.requestLayout(tabLink, params, tabId);
    }

    @Override
    public void onMoreDataRequested() {
        // page advances before the request, and onResult3 steps it back on an empty or failed page
        // so the same page is asked for next time. For example, after page 2 loads, a failed
        // request for 3 sets page back to 2, and the next call asks for 3 again.
        page++;
        params.put("page", String.valueOf(page));
        LogUtil.d("Alisa", "paramsMap:" + params.toString());
        presenter.requestLayout(tabLink, params);
    }

    @Override
    public void onResult3(int statusCode, ApiResponse resultData) {
        // 4097 answers a refresh and 4098 a load-more. Within each, code 0 means the server
        // answered and 1 means the network failed; any other code skips both branches.
        switch (statusCode) {
            case 4097: //刷新数据
                if (resultData.code == 0) {//连接网络成功
                    //隐藏加载动画
                    hideLoading();
                    List newsBeanList = (List) resultData.data;
                    if (newsBeanList != null && newsBeanList.size() > 0) {
                        adapter.replaceItems(newsBeanList);
                        newsRefreshLayout.refreshComplete();
                        //重置加载更多默认值
                        newsRv.setCanloadMore(true);
                    } else {
                        // An empty refresh keeps whatever list is shown, adding the no-more-data
                        // footer, and falls to default state 1 only when the list is empty.
                        if (adapter.getItemCount() > 0) {
                            newsRv.showNoMoreData();
                        } else {
                            //没数据
                            setDefaultState(1);
                        }
                        newsRefreshLayout.refreshComplete();
                    }
                } else if (1 == resultData.code) {//连接网络失败
                    hideLoading();
                    newsRefreshLayout.refreshComplete();
                    // A failed refresh leaves existing items in place; only an empty list switches
                    // to default state 2.
                    if (adapter.getItemCount() <= 0) {
                        setDefaultState(2);
                    }

                    page = 1;//重置加载页
                }
                // Runs after every refresh result, success or failure. The event is posted 1000 ms
                // later through a Handler on the current thread's looper, and needNotify is
                // cleared only when it fires.
                if (needNotify) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d("Alisa", "TabFragmentHost******发送通知");
                            EventDispatcher.post(12387);
                            needNotify = false;
                        }
                    }, 1000);
                }
                break;
            case 4098: //上拉加载
                if (resultData.code == 0) {
                    List newsBeanList = (List) resultData.data;
                    if (newsBeanList != null && newsBeanList.size() > 0) {
                        adapter.appendItems(newsBeanList);
                        newsRv.removeFooter();
                    } else {
                        // Load-more stays off until the next refresh calls setCanloadMore(true)
                        // again.
                        page = page - 1;
                        newsRv.showNoMoreData();
                        newsRv.setCanloadMore(false);//能否加载更多
                    }
                } else if (1 == resultData.code) {
                    // The error footer is shown and page rolled back, so a retry requests the same
                    // page.
                    page = page - 1;
                    hideNoNetTip();
                    newsRv.showLoadError();
                    newsRv.removeFooter();
                }

                break;
        }

    }


}
