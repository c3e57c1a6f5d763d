/*
 * Shows a paged list of articles for one channel type, with one ad row mixed in, and for channel
 * "5" a city selector. initViews reads the arguments and builds the list, then lazyLoad runs
 * loadCachedData once to show cached articles. After that it either calls locateCity, which issues
 * the request, or calls refreshData. refreshContent and onMoreDataRequested set page and call
 * newsPresenter.requestRecommend. onResult3 merges the result into dataList and inserts the ad.
 * The inner NewsAdapter reads dataList directly, so every change to that list is followed by
 * notifyDataSetChanged. Event 12376 delivers a city picked on the area screen and triggers a
 * refresh with the new ids.
 */
package com.dramevik.bbs.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.common.util.ClickThrottle;
import com.common.view.RecyclerViewUpRefresh;
import com.common.view.RefreshLayout;
import com.velvavo.lib.base.BaseViewHolder;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.view.RecyclerViewNoBugLinearLayoutManager;
import com.dramevik.bbs.R;
import com.dramevik.bbs.analytics.AdManager;
import com.dramevik.bbs.analytics.ViewBeanCache;
import com.dramevik.bbs.base.RecyclerViewBaseFragment;
import com.dramevik.bbs.entity.ADEntity;
import com.dramevik.bbs.entity.CityEntity2;
import com.dramevik.bbs.entity.LocationEntity;
import com.dramevik.bbs.news.activity.AreaListActivity;
import com.dramevik.bbs.news.feed.NewsRecommendLoader;
import com.dramevik.bbs.news.dataModel.NewsRecommendBean;
import com.dramevik.bbs.news.viewHolder.AdViewHolder;
import com.dramevik.bbs.news.viewHolder.NewsChannelViewHolder;
import com.dramevik.bbs.utils.AreaDataManager;
import com.dramevik.bbs.utils.LocationHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 功能：资讯频道列表
 */

public class NewsChannelFragment extends RecyclerViewBaseFragment {

    private static final String TAG = NewsChannelFragment.class.getName();
    @BindView(R.id.rl_news_channel)
    RefreshLayout rl_news_channel;
    @BindView(R.id.rcv_news_channel)
    RecyclerViewUpRefresh rcv_news_channel;

    @BindView(R.id.layout_location)
    LinearLayout layoutLocation;
    @BindView(R.id.tv_location_city)
    TextView tvLocationCity;

    /**
     * The inner adapter has no list of its own; it renders the fragment's dataList.
     */
    private NewsAdapter adapter;
    private String channelType;
    private String channelName;
    /**
     * 1-based page number. refreshContent resets it to 1, onMoreDataRequested increments it before
     * the request, and a failed later page decrements it again.
     */
    private int page = 1;
    NewsRecommendLoader newsPresenter = new NewsRecommendLoader(this);
    /**
     * Mixed rows: NewsRecommendBean articles and at most one ADEntity. getItemViewType picks the
     * row layout from each element's type.
     */
    private List<Object> dataList = new ArrayList<>();
    /**
     * Loaded by loadAdEntity only for channels "1", "16" and "22". While it is null, insertAd adds
     * nothing.
     */
    private ADEntity adEntity;
    /**
     * City and province ids sent as citysn and provincesn for channel "5". Both stay "-1" until a
     * location match or event 12376 replaces them.
     */
    private String cityId = "-1";
    private String provinceId = "-1";
    /**
     * Filled only for channel "5" in readArguments; locateCity searches it by city name.
     */
    private List<CityEntity2> cityList;
    private boolean dataLoaded;
    private boolean clickRefresh = false;

    /**
     * Reports whether a click-triggered refresh is pending, which is the clickRefresh flag.
     */
    public boolean updateDefaultView() {
        return clickRefresh;
    }

    /**
     * The flag is set before autoRefresh so refreshContent picks the click-refresh analytics
     * labels.
     */
    public void setClickRefresh(boolean isClick) {
        this.clickRefresh = isClick;
        stopRefresh();
    }

    /**
     * Starts the layout's automatic refresh. rl_news_channel must already be bound.
     */
    private void stopRefresh() {
        rl_news_channel.autoRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news_channel;
    }

    @Override
    public void initViews() {
        // Runs before the adapter exists but after binding, because it sets layoutLocation's
        // visibility.
        readArguments();
        rcv_news_channel.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getHostActivity(), LinearLayoutManager.VERTICAL,false));
        // With stable ids, notifyDataSetChanged runs change animations; a zero change duration
        // makes rows switch content without a visible cross-fade.
        rcv_news_channel.getItemAnimator().setChangeDuration(0);
        adapter = new NewsAdapter();
        // getItemId returns the position, so an id belongs to a slot and not to an article.
        adapter.setHasStableIds(true);
        rcv_news_channel.setAdapter(adapter);
        setupRefresh(rl_news_channel, rcv_news_channel, 1);
        setLocationClickListener();
    }

    private void setLocationClickListener() {
        layoutLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                AnalyticsTracker.trackAction(getActivity(), "资讯行情-点击切换城市","行情列表顶部");
                Intent intent = new Intent(getContext(), AreaListActivity.class);
                // Sends the current ids so the area screen can show the current choice. The chosen
                // city comes back through event 12376.
                intent.putExtra("cId", cityId);
                intent.putExtra("pId", provinceId);
                intent.putExtra("type_source", "1");
                startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return adapter != null ? adapter.getItemCount() : 0;
    }

    @Override
    protected void lazyLoad() {
        // userVisible and viewCreated come from the base class; dataLoaded makes the cached load
        // run only once.
        if (userVisible && viewCreated && !dataLoaded) {
            dataLoaded = true;
            loadCachedData();
        }
    }

    @Override
    public void refreshContent() {
        // Only channel types 1, 5, 16, 22, 3 and 29 are tracked, each with its own label; any
        // other type sends no analytics.
        if (clickRefresh) {
            if ("1".equals(channelType)) {
                AnalyticsTracker.trackAction(getHostActivity(), "资讯首页-点击刷新", "资讯-新闻-点击刷新");
            } else if ("5".equals(channelType)) {
                AnalyticsTracker.trackAction(getHostActivity(), "资讯首页-点击刷新", "资讯-行情-点击刷新");
            } else if ("16".equals(channelType)) {
                AnalyticsTracker.trackAction(getHostActivity(), "资讯首页-点击刷新", "资讯-养车-点击刷新");
            } else if ("22".equals(channelType)) {
                AnalyticsTracker.trackAction(getHostActivity(), "资讯首页-点击刷新", "资讯-评测-点击刷新");
            }else if("3".equals(channelType)){
                AnalyticsTracker.trackAction(getHostActivity(), "资讯首页-点击刷新", "资讯-政策-点击刷新");
            }else if("29".equals(channelType)){
                AnalyticsTracker.trackAction(getHostActivity(), "资讯首页-点击刷新", "资讯-物流-点击刷新");
            }
        } else {
            if ("1".equals(channelType)) {
                AnalyticsTracker.trackAction(getHostActivity(), "资讯首页-下拉刷新", "资讯-新闻-下拉刷新");
            } else if ("5".equals(channelType)) {
                AnalyticsTracker.trackAction(getHostActivity(), "资讯首页-下拉刷新", "资讯-行情-下拉刷新");
            } else if ("16".equals(channelType)) {
                AnalyticsTracker.trackAction(getHostActivity(), "资讯首页-下拉刷新", "资讯-养车-下拉刷新");
            } else if ("22".equals(channelType)) {
                AnalyticsTracker.trackAction(getHostActivity(), "资讯首页-下拉刷新", "资讯-评测-下拉刷新");
            } else if("3".equals(channelType)){
                AnalyticsTracker.trackAction(getHostActivity(), "资讯首页-下拉刷新", "资讯-政策-下拉刷新");
            }else if("29".equals(channelType)){
                AnalyticsTracker.trackAction(getHostActivity(), "资讯首页-下拉刷新", "资讯-物流-下拉刷新");
            }
        }

        clickRefresh = false;
        // A refresh starts again at page 1 and reloads the ad before the request, so onResult3
        // inserts the current ad.
        page = 1;
        loadAdEntity();
        rcv_news_channel.setCanloadMore(true);
        // Channel "5" goes through requestCityList so the request also carries the city and
        // province ids.
        if (TextUtils.equals("5", channelType)) {
            requestCityList();
        } else {
            // After the channel type and URL, the arguments are query name/value pairs in order:
            // typeid, page and version.
            newsPresenter.requestRecommend(channelType, "https://api.news-portal.example/Article/app/list.aspx", "typeid", channelType, "page", String.valueOf(page), "version", "10005");
        }
    }

    @Override
    public void onMoreDataRequested() {
        // Example: page 3 fails, onResult3 sets page back to 2, and the next load-more asks for 3
        // again.
        page++;
        if (TextUtils.equals("5", channelType)) {
            requestCityList();
        } else {
            newsPresenter.requestRecommend(channelType, "https://api.news-portal.example/Article/app/list.aspx", "typeid", channelType, "page", String.valueOf(page), "version", "10005");
        }
    }

    /**
     * Sends the same request as other channels plus citysn and provincesn. For any channel other
     * than "5" it does nothing.
     */
    private void requestCityList(){
        if (TextUtils.equals("5", channelType)) {
            newsPresenter.requestRecommend(channelType, "https://api.news-portal.example/Article/app/list.aspx", "typeid", channelType, "page", String.valueOf(page), "version", "10005", "citysn", cityId, "provincesn", provinceId);
        }
    }

    /**
     * Needs an exact match between the located city name and a CityEntity2 name. On a match the
     * ids and label are set and the request is sent. A missing location, an empty name, an empty
     * city list or no match all fall back to showDefaultCity.
     */
    private void locateCity() {
        LocationEntity location = LocationHelper.getInstance().getLocation();
        String currentCity;
        if (location != null) {
            currentCity = location.getCity();
            if (!TextUtils.isEmpty(currentCity)) {
                if (cityList != null && cityList.size() > 0) {
                    for (CityEntity2 cityEntity : cityList) {
                        if (currentCity.equals(cityEntity.getCityName())) {
                            cityId = cityEntity.getCityId();
                            provinceId = cityEntity.getProvinceId();
                            tvLocationCity.setText(currentCity);
                            requestCityList();
                            return;
                        }
                    }
                    showDefaultCity();
                } else {
                    showDefaultCity();
                }
            } else {
                showDefaultCity();
            }
        } else {
            showDefaultCity();
        }
    }

    /**
     * Sets only the label; the ids keep their current values, which are "-1" before any match or
     * selection.
     */
    private void showDefaultCity() {
        tvLocationCity.setText("全国");
        requestCityList();
    }

    protected void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            channelType = args.getString("channel_type");
            channelName = args.getString("channel_name");
            // Channel "5" shows the city bar, loads the city list and resumes LocationHelper, so
            // locateCity has data to use later.
            if (TextUtils.equals("5", channelType)) {
                layoutLocation.setVisibility(View.VISIBLE);
                cityList = AreaDataManager.getInstance().getCityList();
                LocationHelper.getInstance().resume();
            }else {
                layoutLocation.setVisibility(View.GONE);
            }
        }

    }

    //加载缓存数据
    private void loadCachedData() {
        // Cached beans are looked up by their typeList field equal to channelType.
        List<NewsRecommendBean> list = (List<NewsRecommendBean>) ViewBeanCache.findByField(NewsRecommendBean.class, "typeList", channelType);
        loadAdEntity();
        // The cache is used only while page is still 1, and its rows replace dataList.
        if (dataList != null && page == 1 && list != null && list.size() > 0) {
            dataList.clear();
            dataList.addAll(list);
            // 首页第5条, 限一条广告
            insertAd(adEntity, 5);
        }
        // Notifies even when the cache was empty; the spinner and refresh indicator end only if
        // rows are showing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (adapter.getItemCount() > 0) {
                rl_news_channel.finishRefresh();
                hideLoading();
            }
        }
        // For channel "5", locateCity always ends in requestCityList, so refreshData is not called
        // here.
        if (TextUtils.equals("5", channelType)) {
            // 行情，按定位城市加载
            locateCity();
        } else {
            refreshData();
        }
    }

    @Override
    public void onEvent(int id, Object... param) {
        switch (id) {
            // 行情频道切换城市
            case 12376:
                // param must hold province id, city id and city name in that order. autoRefresh
                // then reloads page 1 with the new ids.
                if (TextUtils.equals("5", channelType)) {
                    provinceId = (String) param[0];
                    cityId = (String) param[1];
                    tvLocationCity.setText((String) param[2]);
                    hideGlobalDefault();
                    stopRefresh();
                }
                break;
        }
    }

    @Override
    public void onResult3(int what, ApiResponse response) {
        switch (what) {
            case 4097: {
                // The refresh and loading indicators end on every response, whether it succeeded
                // or failed.
                rl_news_channel.finishRefresh();
                hideLoading();
                hideGlobalDefault();
                if (response.code != 0) {
                    // If page 1 fails, it shows the error state only when nothing is listed. If a
                    // later page fails, it shows the load-failed footer and steps page back.
                    if (page == 1) {
                        if (adapter.getItemCount() <= 0) {
                            setDefaultState(2);
                        }
                    } else if (page > 1) {
                        hideNoNetTip();
                        rcv_news_channel.showLoadFailed();
                        page--;
                    }

                } else {
                    if (response.data != null) {
                        if (response.data instanceof List) {
                            List<NewsRecommendBean> recommendBeanList = (List<NewsRecommendBean>) response.data;
                            // A non-empty page keeps load-more active; an empty page turns it off
                            // until the next refresh.
                            if (recommendBeanList != null && !recommendBeanList.isEmpty()) {
                                rcv_news_channel.resetLoadMore();
                            } else {
                                rcv_news_channel.stopLoadMore();
                                rcv_news_channel.setCanloadMore(false);
                            }
                            // Page 1 replaces the list, and later pages append to it.
                            if (dataList != null && page == 1) {
                                dataList.clear();
                            }

                            if (dataList != null) {
                                dataList.addAll(recommendBeanList);
                            }
                        }
                        //首页第5条, 限一条广告
                        if (page == 1) {
                            insertAd(adEntity, 5);
                        }
                        adapter.notifyDataSetChanged();
                        // Only page-1 results report the ad action. When the list is still empty,
                        // channel "5" shows default state 1 and other channels show default state
                        // 2.
                        if (page == 1) {
                            //刷新广告缓存
                            refreshAdCache();
                            if (adapter.getItemCount()==0){
                                if (TextUtils.equals("5", channelType)) {
                                    setDefaultState(1);
                                }else {
                                    setDefaultState(2);
                                }
                            }
                        }
                    }
                }
            }
            break;
        }

    }

    /**
     * Example: with 8 rows the ad goes to index 5 and becomes the sixth row; with 3 rows it is
     * appended at index 3.
     */
    private void insertAd(ADEntity adEntity, int position) {
        if (adEntity != null && dataList != null) {
            if (dataList.size() > position) {
                dataList.add(position, adEntity);
            } else {
                dataList.add(adEntity);
            }
        }
    }

    private void refreshAdCache() {
        AdManager.getInstance().reportActionClick(getHostActivity(), channelType);
    }

    /**
     * Each of these channels has its own ad slot id. For any other channel adEntity keeps its
     * previous value.
     */
    private void loadAdEntity() {
        if (TextUtils.equals("1", channelType)) {
            adEntity = AdManager.getInstance().findValidAd("100304547");
        } else if (TextUtils.equals("16", channelType)) {
            adEntity = AdManager.getInstance().findValidAd("101512207");
        } else if (TextUtils.equals("22", channelType)) {
            adEntity = AdManager.getInstance().findValidAd("100300854");
        }
    }

    /**
     * Reloads the ad, replaces the ad row in the list and reports the action for this channel.
     */
    public void refreshAds() {
        Logger2.info("Maren","行情刷新广告");
        loadAdEntity();
        removeAds();
        refreshAdCache();
    }

    /**
     * Removing through the iterator avoids ConcurrentModificationException. The new ad is inserted
     * only if the list was non-empty.
     */
    private void removeAds() {
        if (dataList!= null&&dataList.size()>0){
            Iterator<Object> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                Object obj = iterator.next();
                if (obj instanceof ADEntity) {
                    iterator.remove();
                }
            }
            insertAd(adEntity, 5);
        }
        if (adapter!= null){
            adapter.notifyDataSetChanged();
        }
    }


    public class NewsAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            // viewType is an ordinal produced by getItemViewType, so values()[viewType] maps it
            // back to the enum.
            ViewType type = ViewType.values()[viewType];
            BaseViewHolder holder = null;
            switch (type) {
                case Article:
                    holder = NewsChannelViewHolder.create(parent);
                    break;
                case Ad:
                    holder = AdViewHolder.create(parent, channelName);
                    break;
            }
            return holder;
        }

        @SuppressWarnings("unchecked")
        public void bindHolder(BaseViewHolder holder, int position) {
            // Each holder receives the whole list plus its position and reads its own row from
            // that list.
            holder.bind(getHostActivity(), dataList, position);
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows that are neither an article nor an ad get the base default of 0, which is Article's
         * ordinal.
         */
        @Override
        public int getItemViewType(int position) {
            if (dataList.get(position) instanceof NewsRecommendBean) {
                return ViewType.Article.ordinal();
            } else if (dataList.get(position) instanceof ADEntity) {
                return ViewType.Ad.ordinal();
            }
            return super.getItemViewType(position);
        }

    }

    /**
     * Ordinals are used as view-type ints in both directions. Article must stay first because the
     * adapter's fallback type 0 maps to it.
     */
    enum ViewType {
        Article, Ad
    }
}
