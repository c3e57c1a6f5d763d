/*
 * Shows a paged list of shopping-guide articles with one ad item, filtered by city, brand, vehicle
 * type and price. On its first visible pass, lazyLoad shows the first cached page, then matches
 * the device location against a city table and calls refreshData. refreshContent and
 * onMoreDataRequested set page and call requestArticles, which reads the chosen filters back from
 * tags on the filter text views. Responses arrive in onResult3, which fills the shared dataList
 * that the inner adapter renders and puts the ad at index 5 on page one. The requesting flag makes
 * filter clicks do nothing while a request is pending.
 */
package com.dramevik.bbs.news.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.common.callbacks.FilterCallback;
import com.common.util.CommonUtils;
import com.common.view.RecyclerViewUpRefresh;
import com.common.view.RefreshLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.base.BaseViewHolder;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.view.RecyclerViewNoBugLinearLayoutManager;
import com.dramevik.bbs.R;
import com.dramevik.bbs.analytics.AdManager;
import com.dramevik.bbs.analytics.ViewBeanCache;
import com.dramevik.bbs.base.RecyclerViewBaseFragment;
import com.dramevik.bbs.bean.ShopGuideBrand;
import com.dramevik.bbs.entity.ADEntity;
import com.dramevik.bbs.entity.CityEntity;
import com.dramevik.bbs.entity.CityEntity2;
import com.dramevik.bbs.entity.LocationEntity;
import com.dramevik.bbs.news.activity.AreaListActivity;
import com.dramevik.bbs.news.dataModel.ShopGuideBean;
import com.dramevik.bbs.news.dataModel.ShoppingGuideCacheBean;
import com.dramevik.bbs.news.feed.ShoppingGuideLoader;
import com.dramevik.bbs.news.viewHolder.AdViewHolder;
import com.dramevik.bbs.news.viewHolder.ShopGuideViewHolder;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.AreaDataManager;
import com.dramevik.bbs.utils.ErrorReporter;
import com.dramevik.bbs.utils.LocationHelper;
import com.dramevik.bbs.utils.SharedPrefsCache;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.BrandFilterPopup;
import com.dramevik.bbs.view.VehicleFilterPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 导购
 */
public class ShoppingGuideFragment extends RecyclerViewBaseFragment {

    /**
     * Views injected by ButterKnife from the layout ids named in each annotation.
     */
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.tv_location_city)
    TextView tvLocationCity;
    @BindView(R.id.tv_brand_area)
    LinearLayout tvBrandArea;
    /**
     * requestArticles reads the selected brand, type and price back from a tag on each of these
     * text views, keyed by that view's own id.
     */
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.tv_type_area)
    LinearLayout tvTypeArea;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_price_area)
    LinearLayout tvPriceArea;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.rcv_news_channel)
    RecyclerViewUpRefresh rcvNewsChannel;
    @BindView(R.id.rl_news_channel)
    RefreshLayout rlNewsChannel;

    /**
     * Popups are created lazily on the first click and reused after that; the brand popup is built
     * only after a successful brand-list response.
     */
    private BrandFilterPopup brandFilterPopup;
    private VehicleFilterPopup typeFilterPopup;
    private VehicleFilterPopup priceFilterPopup;
    private static final String TAG = ShoppingGuideFragment.class.getName();
    /**
     * City table used by locateCity to turn a located city name into its city and province ids.
     */
    private List<CityEntity2> cityList;
    /**
     * Set once, so the cache load and location lookup in lazyLoad run only on the first pass where
     * the fragment is visible and its view exists.
     */
    private boolean loaded;
    /**
     * 1-based page index sent as currentpage; onResult3 decrements it after a failed request for a
     * later page.
     */
    private int page = 1;
    /**
     * Stays "-1" until a matched location or a chosen city replaces it; it is always sent as
     * citysn.
     */
    private String cityId = "-1";//城市编号
    private String provinceId = "-1";//省份编号
    private static final String CHANNEL_NAME = "导购";

    /**
     * Mixes ShopGuideBean articles and ADEntity items; the adapter picks each row's view type from
     * the element's class.
     */
    private List<Object> dataList = new ArrayList<>();
    private GuideAdapter adapter;
    /**
     * Suppresses the pull-down analytics event for the first automatic refresh only.
     */
    private boolean firstLoad = true;
    /**
     * Read and then reset by refreshContent.
     */
    private boolean manualRefresh = false;
    ShoppingGuideLoader articlePresenter = new ShoppingGuideLoader(this);
    private ADEntity adEntity;

    /**
     * Reports whether a manual refresh is still pending.
     */
    public boolean updateDefaultView() {
        return manualRefresh;
    }

    /**
     * The flag is set before the layout's autoRefresh() call. refreshContent reads it to pick the
     * analytics event, then clears it.
     */
    public void setManualRefresh(boolean manualRefresh) {
        this.manualRefresh = manualRefresh;
        stopRefreshing();
    }

    /**
     * Calls autoRefresh on the refresh layout; the filter callback, setManualRefresh and the
     * filter flow all go through here to start a refresh.
     */
    private void stopRefreshing() {
        rlNewsChannel.autoRefresh();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_shopping_guide;
    }

    @Override
    public void initViews() {
        //初始化适配器
        rcvNewsChannel.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getHostActivity(), LinearLayoutManager.VERTICAL, false));
        // A zero change duration stops item change animations from fading rows when
        // notifyDataSetChanged rebinds them.
        rcvNewsChannel.getItemAnimator().setChangeDuration(0);
        adapter = new GuideAdapter();
        // Stable ids come from getItemId, which returns the position, so an id belongs to a slot
        // rather than to an article.
        adapter.setHasStableIds(true);
        rcvNewsChannel.setAdapter(adapter);
        // The city list must be loaded before locateCity runs, or every located city falls back to
        // the default label.
        loadCityList();//加载城市信息
        setupRefresh(rlNewsChannel, rcvNewsChannel, 1);
    }

    @Override
    public int getItemCount() {
        // Returns 0 before initViews has created the adapter.
        return (adapter != null) ? adapter.getItemCount() : 0;
    }

    @Override
    protected void lazyLoad() {
        // All three conditions must hold, so the first load waits until the view exists and the
        // page is shown.
        if (userVisible && viewCreated && !loaded) {
            loaded = true;
            loadCachedArticles();
        }
    }

    @Override
    public void refreshContent() {
        // Picks the analytics event: a manual refresh logs the click event; otherwise the
        // pull-down event is logged on every refresh except the first. Example: the first
        // automatic load logs nothing and clears firstLoad, and a later pull logs the pull-down
        // event.
        if (manualRefresh) {
            AnalyticsTracker.onEvent(getActivity(), "资讯首页-点击刷新", "资讯-导购-点击刷新");
        } else {
            if (!firstLoad) {
                AnalyticsTracker.onEvent(getActivity(), "资讯首页-下拉刷新", "资讯-导购-下拉刷新");
            }
            firstLoad = false;
        }
        // Clears the flag so the next refresh is classified again, and restarts at page 1.
        // loadAdData runs before the request so the page-one response inserts the current ad.
        manualRefresh = false;
        page = 1;
        loadAdData();
        // Load-more is re-enabled because an earlier empty or failed page may have turned it off.
        rcvNewsChannel.setCanloadMore(true);
        requestArticles();
    }

    /**
     * 加载更多
     */
    @Override
    public void onMoreDataRequested() {
        // 请求预览更多
        page++;
        // The page is advanced before the request; if that page fails, onResult3 rolls it back so
        // the next load-more asks for the same page again.
        requestArticles();
    }

    private void loadCityList() {
        cityList = AreaDataManager.getInstance().getCityList();
    }


    private void loadCachedArticles() {
        // 先载入既存的数据
        List cacheList = ViewBeanCache.findAll(ShoppingGuideCacheBean.class);
        if (cacheList != null && cacheList.size() > 0) {
            Object cache = cacheList.get(0);
            if (cache instanceof ShoppingGuideCacheBean) {
                ShoppingGuideCacheBean cacheBean = (ShoppingGuideCacheBean) cache;
                if (cacheBean != null) {
                    List<ShopGuideBean> cachedArticles = ShopGuideBean.mapData(cacheBean.getContent());
                    loadAdData();
                    // The cache replaces the list only when still on page 1 and the cache is not
                    // empty. insertAd adds the ad only if the list has more than 5 entries.
                    if (dataList != null && page == 1 && cachedArticles != null && cachedArticles.size() > 0) {
                        dataList.clear();
                        dataList.addAll(cachedArticles);
                        //默认第5个位置为广告位
                        insertAd(adEntity, 5);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        // The refresh indicator and loading view are hidden only when there is
                        // something to show.
                        if (adapter.getItemCount() > 0) {
                            rlNewsChannel.finishRefresh();
                            hideLoading();
                        }
                    }
                }
            }
        }

        //定位
        locateCity();
    }

    private void loadAdData() {
        // Looks up the ad for a fixed placement id; a null result makes insertAd add nothing.
        adEntity = AdManager.getInstance().findValidAd("100296793");
    }

    /**
     * Runs after a filter choice: with a network it clears the loading and default views and
     * starts a refresh so the new filter is applied; without one it only calls hideNoNetTip.
     */
    FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onSelect(Object data) {
            if (UserHelper.isNetworkAvailable(getHostActivity())) {
                hideLoading();
                hideGlobalDefault();
                stopRefreshing();
                TruckFriendUtils.disableRefreshTemporarily(rlNewsChannel);
            } else {
                hideNoNetTip();
            }
        }
    };

    private void locateCity() {
        // Asks for a location update, then reads the current location right away.
        LocationHelper.getInstance().requestLocation();
        LocationEntity locationEntity = LocationHelper.getInstance().getLocation();
        if (locationEntity != null) {
            String cityStr = locationEntity.getCity();
            if (TextUtils.isEmpty(cityStr)) {
                showDefaultCity();
            } else {
                // The city is matched by exact name equality; the first match sets both ids and
                // the label, refreshes and returns. A miss, an empty city name or a null location
                // all end in showDefaultCity. Example: a located name missing from the list gives
                // the nationwide label while the ids keep their current values, initially "-1".
                if (cityList != null && cityList.size() > 0) {
                    for (CityEntity2 cityEntity : cityList) {
                        if (cityStr.equals(cityEntity.getCityName())) {
                            cityId = cityEntity.getCitySn();
                            provinceId = cityEntity.getProvinceSn();
                            tvLocationCity.setText(cityStr);
                            refreshData();
                            TruckFriendUtils.disableRefreshTemporarily(rlNewsChannel);
                            return;
                        }
                    }
                }
                showDefaultCity();
            }
        } else {
            showDefaultCity();
        }
    }

    /**
     * True from the start of a request until onResult3 handles either response; onViewClicked
     * ignores filter clicks while it is set.
     */
    private boolean requesting = false;

    private void showDefaultCity() {
        // Only the label changes here; cityId and provinceId keep their current values.
        tvLocationCity.setText("全国");//定位失败解析不成功
        refreshData();
        TruckFriendUtils.disableRefreshTemporarily(rlNewsChannel);
    }

    private void requestBrandList() {
        // The loading dialog shown here is dismissed by onResult3 when task 4097 arrives, whether
        // it succeeds or fails.
        requesting = true;
        showLoadingDialog();
        articlePresenter.requestShopGuideRaw("https://product.vendor.example/index.php?r=api/brand", new String[0]);
    }

    /**
     * Refreshes the ad entry, rebuilds the list's ad slot and reports an ad show.
     */
    public void refreshAds() {
        Logger2.log("Nora", "导购刷新广告");
        loadAdData();
        removeAdsFromList();
        recordAdShow();
    }

    //移除广告
    private void removeAdsFromList() {
        //先去除旧的广告
        if (dataList != null && dataList.size() > 0) {
            // Every ADEntity is removed through the iterator, which avoids
            // ConcurrentModificationException, and then the current ad goes back at index 5. If
            // the ad is now null, the list ends up with no ad.
            Iterator<Object> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                Object data = iterator.next();
                if (data instanceof ADEntity) {
                    iterator.remove();
                }
            }
            insertAd(adEntity, 5);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 点击筛选菜单
     */
    private void onFilterClicked(View view) {
        Logger2.log(TAG, "点击了筛选按钮-----1");
        // Each filter answers to both its text id and its area id, and all three popups drop down
        // below tvBrandArea. Type and brand are highlighted before their popup shows; price is
        // highlighted after.
        switch (view.getId()) {
            case R.id.tv_type:
            case R.id.tv_type_area:
                Logger2.log(TAG, "点击了筛选按钮-----2");
                AnalyticsTracker.onEventValue(getHostActivity(), "资讯导购", "筛选", "类型");
                CommonUtils.setLeftDrawable(tvType, R.mipmap.home_daogou_sanjiao_pre_top);
                tvType.setTextColor(getResources().getColor(R.color.color_1571e5));
                if (typeFilterPopup == null) {
                    typeFilterPopup = new VehicleFilterPopup(getHostActivity());
                    typeFilterPopup.initTypeData();
                    typeFilterPopup.setTargetTextView(tvType);
                    typeFilterPopup.setOnSelectListener(filterCallback);
                }
                typeFilterPopup.showAsDropDown(tvBrandArea);
                break;

            case R.id.tv_brand:
            case R.id.tv_brand_area:
                Logger2.log(TAG, "点击了筛选按钮-----3");
                AnalyticsTracker.onEventValue(getHostActivity(), "资讯导购", "筛选", "品牌");
                CommonUtils.setLeftDrawable(tvBrand, R.mipmap.home_daogou_sanjiao_pre_top);
                tvBrand.setTextColor(getResources().getColor(R.color.color_1571e5));
                if (brandFilterPopup == null) {
                    // The first brand click only fetches the list; the popup is created and shown
                    // later in onResult3.
                    requestBrandList();
                } else {
                    brandFilterPopup.showAsDropDown(tvBrandArea);
                }
                break;
            case R.id.tv_price:
            case R.id.tv_price_area:
                Logger2.log(TAG, "点击了筛选按钮-----4");
                AnalyticsTracker.onEventValue(getHostActivity(), "资讯导购", "筛选", "价格");
                if (priceFilterPopup == null) {
                    priceFilterPopup = new VehicleFilterPopup(getHostActivity());
                    priceFilterPopup.initPriceData();
                    priceFilterPopup.setTargetTextView(tvPrice);
                    priceFilterPopup.setOnSelectListener(filterCallback);
                }
                priceFilterPopup.showAsDropDown(tvBrandArea);
                CommonUtils.setLeftDrawable(tvPrice, R.mipmap.home_daogou_sanjiao_pre_top);
                tvPrice.setTextColor(getResources().getColor(R.color.color_1571e5));
                break;
        }
    }


    public void recordAdShow() {
        AdManager.getInstance().reportAdShow(getHostActivity());
    }

    @Override
    public void handleEvent(int eventId, Object... params) {
        switch (eventId) {
            // Expects params in the order province id, city id, city label, all Strings; with
            // fewer than three params this throws. It stores "1" under the channel name and then
            // refreshes with the new ids.
            case 4113:
                SharedPrefsCache.put(CHANNEL_NAME, "1");
                provinceId = (String) params[0];
                cityId = (String) params[1];
                tvLocationCity.setText((String) params[2]);
                Logger2.debug(TAG, "导购位置：" + provinceId + "***" + cityId);
                StatTracker.trackEvent(getHostActivity(), "车辆城市选择", "enter", "1", "5", "4", cityId);
                refreshData();
                break;
        }
    }

    @Override
    public void onResult3(int taskId, ApiResponse response) {
        switch (taskId) {
            case 4097:
                requesting = false;
                dismissLoadingDialog();
                // A non-zero code is treated as failure, and no brand popup is built.
                if (response.code != 0) {
                    hideNoNetTip();
                } else {
                    if (response.data != null) {
                        try {
                            // The payload is parsed again from its toString as JSON. It must have
                            // info equal to "ok" and a data.list object whose keys each map to a
                            // JSON array of brands. Any exception is reported, for example from a
                            // missing data or list object, and in that case no popup is built.
                            JSONObject result = new JSONObject(response.data.toString());
                            if (result != null) {
                                if (TextUtils.equals(result.optString("info"), "ok")) {
                                    JSONObject dataObject = result.optJSONObject("data");
                                    JSONObject listObject = dataObject.optJSONObject("list");
                                    List<String> indexList = new ArrayList<>();
                                    Iterator<String> iterator = listObject.keys();
                                    List<ShopGuideBrand> shopBrands = new ArrayList<>();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        if (!TextUtils.isEmpty(key)) {
                                            indexList.add(key);
                                            // Brands are flattened in key iteration order, and
                                            // indexList keeps the non-empty keys for the popup's
                                            // index.
                                            List<ShopGuideBrand> brands = JSON.parseArray(listObject.optString(key), ShopGuideBrand.class);
                                            shopBrands.addAll(brands);
                                        }
                                    }
                                    //增加 不限 项
                                    ShopGuideBrand buXianBrand = new ShopGuideBrand();
                                    buXianBrand.setF_PYFirstLetter("全部");
                                    buXianBrand.setF_BrandName("不限");
                                    buXianBrand.setF_BrandId("0");
                                    shopBrands.add(0, buXianBrand);//数据的第一项添加 不限
                                    // The popup is shown and then given its index values and
                                    // listener. Because brand-list requests start only while the
                                    // popup is null, this normally runs once.
                                    brandFilterPopup = new BrandFilterPopup(getHostActivity());
                                    brandFilterPopup.setBrands(shopBrands);
                                    brandFilterPopup.setTargetTextView(tvBrand);
                                    brandFilterPopup.showAsDropDown(tvBrandArea);
                                    brandFilterPopup.setIndexValues(indexList);
                                    brandFilterPopup.setOnSelectListener(filterCallback);
                                }
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            ErrorReporter.report(e);
                        }
                    }
                }
                break;
            case 4098:
                // Whatever the outcome, the refresh indicator and loading view are finished first.
                requesting = false;
                rlNewsChannel.finishRefresh();
                hideLoading();
                if (response.code != 0) {
                    // A failed page 1 shows the network default state only when the list is empty,
                    // so cached items stay visible. A failed later page rolls back the page.
                    // Example: page 3 fails, page drops to 2, and the next load-more asks for page
                    // 3 again.
                    if (page == 1) {//请求网络状态下下拉刷新
                        showDefaultButtonIcon(1);
                        if (dataList != null && dataList.size() > 0) {
                        }
                    } else if (page > 1) {//加载底部更多
                        rcvNewsChannel.loadMoreFailed();
                        page--;
                        hideNoNetTip();
                    }
                } else {
                    if (response.data != null) {
                        // An empty list turns load-more off but still goes through the append path
                        // and adds nothing. A null list marks no more data and rolls the page
                        // back.
                        if (response.data instanceof List) {//获取到列表数据
                            List<ShopGuideBean> guides = (List<ShopGuideBean>) response.data;
                            //请求到数据
                            if (guides != null) {
                                rcvNewsChannel.loadMoreComplete();
                                if (guides.size() == 0) {
                                    rcvNewsChannel.setCanloadMore(false);
                                }
                            } else {//请求失败
                                rcvNewsChannel.noMoreData();
                                rcvNewsChannel.setCanloadMore(false);
                                page--;
                            }

                            // Page 1 replaces the list; later pages append to it.
                            if (dataList != null && page == 1) {
                                dataList.clear();
                            }
                            if (dataList != null) {
                                dataList.addAll((List<ShopGuideBean>) response.data);
                            }
                            // The ad is inserted and its show reported only for the first page.
                            // Insertion needs more than 5 items, so a first page of 5 or fewer
                            // rows has no ad.
                            if (page == 1) {
                                insertAd(adEntity, 5);
                                recordAdShow();
                            }
                            adapter.notifyDataSetChanged();
                            showDefaultButtonIcon(2);
                        } else {//没有数据可以加载
                            // Data that is not a List, like null data below, empties the list on
                            // page 1 and shows the normal empty state; on a later page it marks
                            // the end of the data.
                            if (page == 1) {
                                if (dataList != null) {
                                    dataList.clear();
                                    adapter.notifyDataSetChanged();
                                    showDefaultButtonIcon(2);
                                }
                            } else {
                                rcvNewsChannel.noMoreData();
                                rcvNewsChannel.setCanloadMore(false);
                            }
                        }
                    } else {
                        Logger2.log(TAG, "成功  data 为空");
                        if (page == 1) {
                            if (dataList != null) {
                                dataList.clear();
                                adapter.notifyDataSetChanged();
                                showDefaultButtonIcon(2);
                            }
                        } else {
                            rcvNewsChannel.noMoreData();
                            rcvNewsChannel.setCanloadMore(false);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 展示默认图片
     *
     * @param iconType 1 网络视图 2正常视图
     */
    private void showDefaultButtonIcon(int iconType) {
        // Acts only on page 1. A non-empty list hides the default view; an empty list maps
        // iconType 1 to setDefaultState(2) and iconType 2 to setDefaultState(1).
        if (page == 1) {
            if (dataList != null && dataList.size() != 0) {//不为空
                Logger2.debug(TAG, "list!=null");
                hideGlobalDefault();
            } else {//数据为空
                Logger2.debug(TAG, "list==null || list.size() == 0" + iconType);
                if (iconType == 1) {
                    setDefaultState(2);
                } else if (iconType == 2) {
                    setDefaultState(1);
                }
            }
        }
    }

    private void insertAd(ADEntity adEntity, int position) {
        if (adEntity != null) {
            //广告的位置不能大于list长度
            if (dataList != null && dataList.size() > position) {
                // The position must be strictly less than the size, so the ad is never appended at
                // the end. With exactly 5 items, position 5 is skipped.
                dataList.add(position, adEntity);
            }
        }
    }


    /**
     * 从网络获取导购列表
     */
    private void requestArticles() {
        requesting = true;
        if (page == 1)
            rcvNewsChannel.setCanloadMore(true);
        // The "cateid" value comes from tvType's tag and the "price" value from tvPrice's tag. A
        // missing tag leaves its parameter out, while the province and city ids are always sent,
        // as "-1" if unset, with a page size of 20.
        ShopGuideBrand shopGuideBrand = (ShopGuideBrand) tvBrand.getTag(tvBrand.getId());
        final CityEntity typeEntity = (CityEntity) tvPrice.getTag(tvPrice.getId());
        final CityEntity priceEntity = (CityEntity) tvType.getTag(tvType.getId());
        Map<String, String> map = new HashMap<>();
        if (shopGuideBrand != null) {
            map.put("brandid", shopGuideBrand.getF_BrandId());
        }
        if (priceEntity != null) {
            map.put("cateid", priceEntity.getValue());
        }
        if (typeEntity != null) {
            map.put("price", typeEntity.getValue());
        }
        map.put("provincesn", provinceId);
        map.put("citysn", cityId);
        map.put("pagesize", String.valueOf(20));
        map.put("currentpage", String.valueOf(page));
        Logger2.debug(TAG, "params:" + map.toString());
        articlePresenter.requestShopGuideList("https://dealer-api.vendor.example/Article/GetPushArticlePageList.aspx?", map);
    }

    /**
     * Renders dataList directly, so every change to that list must be followed by a notify call.
     */
    public class GuideAdapter extends RecyclerView.Adapter {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            BaseViewHolder baseViewHolder = null;
            // viewType is an ordinal from getItemViewType. An element that is neither a bean nor
            // an ad gets the default type 0 from the base class, which maps to Article.
            ViewType type = ViewType.values()[viewType];
            switch (type) {
                case Article:
                    baseViewHolder = ShopGuideViewHolder.create(parent);
                    break;
                case Ad:
                    baseViewHolder = AdViewHolder.create(parent, "导购");
                    break;
            }
            return baseViewHolder;
        }

        public void bindViewHolder(BaseViewHolder holder, int position) {
            // The holder gets the whole list plus the position and picks its own element.
            holder.bind(getHostActivity(), dataList, position);
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, which fits the stable-ids setting made in initViews.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            if (dataList.get(position) instanceof ShopGuideBean)
                return ViewType.Article.ordinal();
            else if (dataList.get(position) instanceof ADEntity)
                return ViewType.Ad.ordinal();
            else
                return super.getItemViewType(position);
        }
    }

    /**
     * The ordinals serve as view type ints, so reordering these constants changes which holder
     * each row gets.
     */
    enum ViewType {
        Article, //文章（资讯）
        Ad//广告
    }


    @OnClick({R.id.ll_location, R.id.tv_brand_area, R.id.tv_brand, R.id.tv_type_area, R.id.tv_type, R.id.tv_price_area
            , R.id.tv_price})
    public void onViewClicked(View view) {
        // Location and brand clicks do nothing beyond hideNoNetTip when offline. An online brand
        // click falls through into the type and price cases, which check no network here; any
        // filter click is ignored while a request is pending.
        switch (view.getId()) {
            case R.id.ll_location:
                if (UserHelper.isNetworkAvailable(getHostActivity())) {

                } else {
                    hideNoNetTip();
                    break;
                }
                AnalyticsTracker.onEventValue(getHostActivity(), "资讯导购", "筛选", "位置");
                Intent intent = new Intent(getHostActivity(), AreaListActivity.class);
                intent.putExtra("cId", cityId);
                intent.putExtra("pId", provinceId);
                intent.putExtra("type_source", "0");
                startActivity(intent);
                break;
            case R.id.tv_brand_area:
            case R.id.tv_brand:
                if (UserHelper.isNetworkAvailable(getHostActivity())) {

                } else {
                    hideNoNetTip();
                    break;
                }
            case R.id.tv_type_area:
            case R.id.tv_type:
            case R.id.tv_price_area:
            case R.id.tv_price:
                Logger2.log(TAG, "点击了筛选按钮");
                if (!requesting)
                    onFilterClicked(view);
                break;
        }
    }
}
