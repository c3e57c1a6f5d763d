/*
 * Runs the forum recommendation feed in a pull-to-refresh list. initViews shows any cached items,
 * then starts a refresh that asks for page 1; each load-more asks for the next page. Requests go
 * through TribuneRecommendPresenter with integer tags. Results are handled in onResult3, which
 * switches on the same tags to replace, refresh or append list items, or to update one adapter
 * section. Per-section loading flags block a duplicate request while one is in flight, and its
 * result clears the flag. Visibility and readiness flags gate a delayed tip that fires at most
 * once, and EventDispatcher events report scroll and visibility state.
 */
package com.dramevik.bbs.tribune.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.common.util.EventDispatcher;
import com.common.util.StatisticsReporter;
import com.common.view.RecyclerViewUpRefresh;
import com.common.view.RefreshLayout;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DateUtils2;
import com.velvavo.lib.utils.DensityUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.analytics.AdManager;
import com.dramevik.bbs.base.RecyclerViewBaseFragment;
import com.dramevik.bbs.tribune.adapter.TribuneListAdapter;
import com.dramevik.bbs.tribune.bean.TribuneRecommendCattleBean;
import com.dramevik.bbs.tribune.bean.TribuneRecommendSosBean;
import com.dramevik.bbs.tribune.bean.TribuneRecommendHotCircleBean;
import com.dramevik.bbs.tribune.bean.MyJoinTribuneCircleBean;
import com.dramevik.bbs.tribune.callback.DataCallback;
import com.dramevik.bbs.tribune.listener.TribuneActionListener;
import com.dramevik.bbs.tribune.data.TribuneRecommendPresenter;
import com.dramevik.bbs.utils.NetToolsUtil;
import com.dramevik.bbs.utils.UserHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TribuneRecommendFragment extends RecyclerViewBaseFragment implements TribuneActionListener {
    @BindView(R.id.layout_tribune_list_refresh)
    RefreshLayout forumRecommendRefreshLayout;
    @BindView(R.id.rv_tribune_list)
    RecyclerViewUpRefresh forumRecommendRv;
    @BindView(R.id.tv_top_division)
    TextView tvTopDivision;
    @BindView(R.id.layout_tribune_recommend_tip_count)
    RelativeLayout forumRecommendTipCountLayout;
    @BindView(R.id.tv_tribune_recommend_tip_count)
    TextView forumRecommendTipCountTv;

    private TribuneListAdapter recommendAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Request parameters shared by refresh and load-more. "page" and "uid" are written into this
     * one map before each request, so the last values stay for the next call.
     */
    private Map<String, String> params;
    private String tabId, tabName, tabLink;
    private int page = 1;
    /**
     * Pixel threshold set in initViews. The top divider shows only while the vertical scroll
     * offset is strictly greater than it.
     */
    private int scrollThreshold;
    private TribuneRecommendPresenter recommendPresenter;

    //标识第一次进入
    private boolean firstVisit = true;
    //tab is visible to current user
    private boolean userVisible2 = false;
    /**
     * One of the conditions checked when the delayed tip runs. It is set by
     * setUserVisibleHint(true) or setReadyToLoad.
     */
    private boolean readyToLoad = false;
    /**
     * Set once the delayed tip's conditions pass. No shown code resets it, so the tip logic acts
     * at most once per instance.
     */
    private boolean tipShown = false;

    /**
     * True until the first non-empty refresh result. It chooses setItems over refreshItems,
     * suppresses the pull-down analytics event, and triggers the page reset and checkLogin in
     * refreshContent.
     */
    private boolean firstLoad = true;
    /**
     * Guards the request behind tag 4099, and the next three flags guard tags 4100, 4101 and 4102.
     * Each is cleared in onResult3 on any outcome, so a failed request can be retried.
     */
    private boolean loadingExperts = false;
    private boolean loadingQuestions = false;
    private boolean loadingCircles = false;
    private boolean loadingJoinedCircles = false;
    /**
     * Set by setClickRefresh and cleared by the next refreshContent, which uses it to pick the
     * click analytics label instead of the pull-down one.
     */
    private boolean manualRefresh = false;
    /**
     * Keeps event 12374 from being sent again while a String item stays the first fully visible
     * row.
     */
    private boolean scrollTipSent = false;

    /**
     * The flag must be stored before autoRefresh, because refreshContent reads and clears it.
     */
    public void setClickRefresh(boolean isClickRefresh) {
        Logger2.error("Alisa", "论坛tab******论坛-推荐：setClickRefresh()");
        this.manualRefresh = isClickRefresh;
        autoRefresh();
    }

    /**
     * Shared by click refreshes, onEvent and updateDefaultView to start a refresh through the
     * layout.
     */
    private void autoRefresh() {
        Logger2.error("Alisa", "论坛tab******论坛-推荐：autoRefresh()");
        forumRecommendRefreshLayout.startRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tribune_list;
    }

    @Override
    public void initViews() {
        loadArguments();
        // dp2px(8.0F) gives the offset in pixels that the scroll listener compares against.
        scrollThreshold=DensityUtils.dp2px(getHostActivity(),8.0F);
        // Both the divider and the count banner start hidden. The scroll listener shows the
        // divider, and a later refresh shows the banner.
        tvTopDivision.setVisibility(View.GONE);
        recommendPresenter = new TribuneRecommendPresenter(this);
        forumRecommendTipCountLayout.setVisibility(View.GONE);
        //设置RecyclerView
        layoutManager = new LinearLayoutManager(getHostActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        forumRecommendRv.setLayoutManager(layoutManager);
        recommendAdapter = new TribuneListAdapter(getHostActivity());
        forumRecommendRv.setAdapter(recommendAdapter);
        recommendAdapter.setListener(this);
        setupRefresh(forumRecommendRefreshLayout, forumRecommendRv, 1);
        showCache();
       addScrollListener();
    }

    //加载参数
    private void loadArguments() {
        // If there are no arguments, the tab fields and params are left unset.
        Bundle args = getArguments();
        if (args != null) {
            tabId = args.getString("tabId");
            tabName = args.getString("tabName");
            tabLink = args.getString("tabLink");
            params = (Map<String, String>) args.getSerializable("params");
            if (params == null) {
                params = new HashMap<>();
            }
            // These puts overwrite any "size" or "regionId" passed in the argument map. regionId
            // falls back to "0" when the preference is missing.
            params.put("size", "20");
            params.put("regionId", PreferenceUtils.getStringWithDefault("ad_regionid_app", "0"));
        }

    }

    /**
     * 滚动监听，展示置顶分割线
     */
    private void addScrollListener() {
        // The listener does two things: it toggles the top divider by scroll offset, and it sends
        // a one-shot event when a String item reaches the top.
        forumRecommendRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView != null) {
                    if (recyclerView.computeVerticalScrollOffset() > scrollThreshold) {
                          tvTopDivision.setVisibility(View.VISIBLE);
                    } else {
                          tvTopDivision.setVisibility(View.GONE);
                    }
                }
                // 第一个完全可见的Item是String时只发送一次事件
                if (layoutManager != null&&dy>0) {
                    int firstCompleteVisibleItemPosition=layoutManager.findFirstCompletelyVisibleItemPosition();
                    if(firstCompleteVisibleItemPosition>=0&&firstCompleteVisibleItemPosition<recommendAdapter.getItems().size()){
                        // Example: the String at position 7 becomes first fully visible, so the
                        // event is sent and the flag is set. Further scrolling with that same row
                        // does nothing. A non-String row re-arms the flag, and the String row
                        // fires the event again.
                        if(recommendAdapter.getItems().get(firstCompleteVisibleItemPosition) instanceof String){
                            if(!scrollTipSent){
                                Logger2.info("Alisa","论坛上次看到这里点击刷新onScrolled()firstCompleteVisibleItemPosition:"+firstCompleteVisibleItemPosition);
                                EventDispatcher.dispatch(12374,true);
                                scrollTipSent=true;
                            }
                        }else{
                            scrollTipSent = false;
                        }

                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 before initViews creates the adapter.
        return recommendAdapter != null ? recommendAdapter.getItemCount() : 0;
    }

    //下拉刷新
    @Override
    public void refreshContent() {
        Logger2.error("Alisa", "论坛-推荐刷新");
        StatisticsReporter.queueEvent("CHE_00000032", "论坛-信息流刷新", "");
        // A click refresh always tracks the click label. A non-click refresh tracks the pull-down
        // label only after the first load, so the initial automatic refresh is not counted.
        if (manualRefresh) {
            AnalyticsTracker.trackAction(
                    getActivity(), "论坛-点击刷新", "论坛-推荐-点击刷新");
        } else {
            if (!firstLoad) {
                AnalyticsTracker.trackAction(
                        getActivity(), "论坛-下拉刷新", "论坛-推荐-下拉刷新");
            }
        }
        manualRefresh = false;
        // Re-enables load-more and resets its footer, since a previous empty page may have turned
        // it off.
        forumRecommendRv.setCanloadMore(true);
        forumRecommendRv.loadMoreComplete();
        // The page counter and checkLogin are reset only on the first load. Every refresh still
        // sends "page" as "1" with the current uid.
        if (firstLoad) {
            page = 1;
            checkLogin();
        }
        params.put("uid", PreferenceUtils.getUidDefault());
        params.put("page", "1");
        recommendPresenter.requestRecommendList(tabLink, params, 4097);
    }

    //上拉加载
    @Override
    public void onMoreDataRequested() {
        // The page counter goes up before the request. Example: page 2 becomes 3 and "3" is sent.
        // If tag 4098 comes back empty or with code 1, onResult3 steps it back to 2 so the next
        // attempt asks for page 3 again.
        forumRecommendRv.setCanloadMore(true);
        page++;
        params.put("page", String.valueOf(page));
        recommendPresenter.requestRecommendList(tabLink, params, 4098);
    }

    /**
     * Cached items are shown only when the list is non-null and non-empty. refreshData is called
     * in every case, so a network refresh always follows the cache.
     */
    private void showCache() {
        Logger2.error("Alisa","TribuneRecommend*****showCache");
        recommendPresenter.loadCachedRecommend(new DataCallback<Object>() {
            @Override
            public void onData(Object o) {
                if (null != o) {
                    List<Object> recommends = (List<Object>) o;
                    if (null != recommends && recommends.size() > 0) {
                        recommendAdapter.setItems(recommends);
                        hideLoading();
                    }
                }
                refreshData();
            }
        });
    }

    /**
     * Reports a home show through AdManager only when PreferenceUtils says it has not yet been
     * shown for "bbs" on the current date.
     */
    private void checkLogin() {
        if (!PreferenceUtils.isHomeAdIsShow(getHostActivity(), "bbs", DateUtils2.getCurrentDate())) {
            //上报后台统计
            AdManager.getInstance().reportHomeShow(getHostActivity());
        }
    }

    /**
     * Requests joined circles only when a uid is stored, the network is up and no such request is
     * in flight. The flag is cleared when tag 4102 is handled.
     */
    private void loadJoinedCircles() {
        if (!TextUtils.isEmpty(PreferenceUtils.getUid(getActivity())) && UserHelper.isNetworkAvailable(getHostActivity())
                && !loadingJoinedCircles) {
            loadingJoinedCircles = true;
            recommendPresenter.requestMyJoinedCircles(4102);
        }
    }

    //换一批论坛牛人
    @Override
    public void changeCattle(String lastRecommendation) {
        if (!NetToolsUtil.isNetworkConnected(getActivity())) {
            hideNoNetTip();
        } else {
            if (!loadingExperts) {
                loadingExperts = true;
                Logger2.info("Alisa", "换一批论坛牛人");
                recommendPresenter.requestData(lastRecommendation, 4099);
            }
        }
    }

    //换一下问题求助
    @Override
    public void changeSos(String lastRecommendation) {
        if (!NetToolsUtil.isNetworkConnected(getActivity())) {
            hideNoNetTip();
        } else {
            if (!loadingQuestions) {
                loadingQuestions = true;
                Logger2.info("Alisa", "换一批问题求助");
                recommendPresenter.requestUserData(lastRecommendation, 4100);
            }
        }
    }

    //换一批热门圈子
    @Override
    public void changeHotCircles(String lastRecommendation) {
        if (!NetToolsUtil.isNetworkConnected(getActivity())) {
            hideNoNetTip();
        } else {
            if (!loadingCircles) {
                loadingCircles = true;
                Logger2.info("Alisa", "换一批热门圈子");
                recommendPresenter.requestUidData(lastRecommendation, 4101);
            }
        }
    }

    @Override
    public void updateDefaultView() {
        autoRefresh();
    }

    @Override
    public void setDispatchFocus(boolean isDispatch) {
        forumRecommendRefreshLayout.setDispathFocus(isDispatch);
    }

    //延迟提示
    public void showDelayedTip() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!tipShown && userVisible2 && PreferenceUtils.getForumJoinCircleCount(getHostActivity(),
                        PreferenceUtils.getUidDefault()) > 5 && readyToLoad) {
                    // The stored tip state is written 5 seconds after the event is sent. Once
                    // saved, later instances skip scrolling and the event, though tipShown is
                    // still set.
                    if (!PreferenceUtils.isForumHomeMyJoinCircleTipState(TribuneRecommendFragment.this.getActivity())) {
                        scrollToTop();
                        EventDispatcher.dispatch(12371);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PreferenceUtils.setForumHomeMyJoinCircleTipState(TribuneRecommendFragment.this.getActivity(), true);
                            }
                        }, 5000);
                    }
                    tipShown = true;
                }
            }
        }, 3000);
    }

    @Override
    public void onResult3(int tag, ApiResponse result) {
        switch (tag) {
            case 4097:
                Logger2.info("Alisa", "下拉刷新列表状态：" + result.msg);
                if (result.code == 0) {
                    List<Object> items = (List<Object>) result.data;
                    int count = items.size();
                    // On a non-empty later refresh, the list is refreshed and a banner with the
                    // count is shown at 1.5 s and hidden at 5 s. Example: 12 items show "12" in
                    // the text for about 3.5 seconds.
                    if (count > 0) {
                        if (firstLoad) {
                            recommendAdapter.setItems(items);
                            firstLoad = false;
                        } else {
                            recommendAdapter.refreshItems(items);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    forumRecommendTipCountTv.setText("成功为您推荐" + count + "条新内容");
                                    forumRecommendTipCountLayout.setVisibility(View.VISIBLE);
                                }
                            }, 1500);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    forumRecommendTipCountLayout.setVisibility(View.GONE);
                                }
                            }, 5000);
                        }
                        forumRecommendRv.setCanloadMore(true);
                    } else {
                        // An empty refresh over existing items disables load-more. Over an empty
                        // list it shows default state 1.
                        if (recommendAdapter.getItemCount() > 0) {
                            forumRecommendRv.setCanloadMore(false);
                        } else {
                            setDefaultState(1);
                        }

                    }
                } else {
                    if (1 == result.code) {
                        if (recommendAdapter.getItemCount() <= 0){
                            setDefaultState(2);
                        }
                    }
                }
                // Loading and the refresh indicator are cleared on every 4097 outcome.
                hideLoading();
                forumRecommendRefreshLayout.finishRefresh();
                break;
            case 4098:
                Logger2.info("Alisa", "上拉加载列表状态：" + result.msg);
                if (result.code == 0) {
                    List<Object> list = (List<Object>) result.data;
                    if (list.size() > 0) {
                        recommendAdapter.appendItems(list);
                        forumRecommendRv.loadMoreComplete();
                        // Event 12374 with true is sent only when page 3 has loaded with items.
                        if (3 == page) {
                            Logger2.info("Alisa", "论坛上拉刷新page：" + page);
                            EventDispatcher.dispatch(12374, true);
                        }
                    } else {
                        // Steps the page back so the same page is asked for again next time.
                        page--;
                        forumRecommendRv.loadMoreEnd();
                    }
                } else {
                    if (1 == result.code) {
                        page--;
                        hideNoNetTip();
                        forumRecommendRv.loadMoreFailed();
                    }
                }
                break;
            case 4099:
                Logger2.info("Alisa", "论坛牛人状态：" + result.msg);
                if (result.code == 0) {
                    List<TribuneRecommendCattleBean> experts = (List<TribuneRecommendCattleBean>) result.data;
                    recommendAdapter.updateForumCattle(experts);
                } else {
                    if (1 == result.code) {
                        hideNoNetTip();
                    }
                }
                // Cleared on any outcome so the user can ask for another batch.
                loadingExperts = false;
                break;
            case 4100:
                Logger2.info("Alisa", "问答求助状态：" + result.msg);
                if (result.code == 0) {
                    List<TribuneRecommendSosBean> list = (List<TribuneRecommendSosBean>) result.data;
                    recommendAdapter.updateForumSos(list);
                } else {
                    if (1 == result.code) {
                        hideNoNetTip();
                    }
                }
                loadingQuestions = false;
                break;
            case 4101:
                Logger2.info("Alisa", "热门圈子状态：" + result.msg);
                if (result.code == 0) {
                    List<TribuneRecommendHotCircleBean> list = (List<TribuneRecommendHotCircleBean>) result.data;
                    recommendAdapter.updateForumHotCircle(list);
                } else {
                    if (1 == result.code) {
                        hideNoNetTip();
                    }
                }
                loadingCircles = false;
                break;
            case 4102:
                //获取我加入的圈子
                Logger2.info("Alisa", "我加入的圈子状态：" + result.msg);
                if (result.code == 0) {
                    List<MyJoinTribuneCircleBean> list = (List<MyJoinTribuneCircleBean>) result.data;
                    recommendAdapter.updateMyJoinCircle(list);
                }
                loadingJoinedCircles = false;
                break;
            default:
                break;
        }

    }

    @Override
    public void onEvent(int tag, Object... params) {
        switch (tag) {
            case 4129:
            case 12293:
                autoRefresh();
                break;
            case 4131:
                loadJoinedCircles();
                break;
            case 12372:
                showDelayedTip();
                break;
            default:
                break;
        }
    }

  @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger2.error("Alisa", "论坛-推荐：setUserVisibleHint：" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        userVisible2 = isVisibleToUser;
        if (!isVisibleToUser) {
            EventDispatcher.dispatch(12374, false);
            if (!firstVisit) {
                EventDispatcher.dispatch(12389, false);
            }
        } else {
            EventDispatcher.dispatch(12389, true);
            showDelayedTip();
            readyToLoad = true;
        }
        firstVisit = false;
    }

    public boolean getFirstVisit() {
        return firstVisit;
    }

    public boolean getUserVisible(){
        return userVisible2;
    }

    /**
     * Passing true also schedules the delayed tip check.
     */
    public void setReadyToLoad(boolean ready){
        readyToLoad=ready;
        if(ready){
            showDelayedTip();
        }
    }
}
