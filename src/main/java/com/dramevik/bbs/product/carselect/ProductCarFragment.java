/*
 * Builds the car-selection home screen from one hot-brand JSON response, fetched over the network
 * or replayed from a copy cached in preferences. Every response is routed by request code through
 * reportEventWithJson. That method walks the response's layout array and hands each entry to a
 * builder for top shortcuts, recommendation grids, tag rows, ads or the alphabetical brand list,
 * which the side bar and the collapsing app bar then navigate. A brand click fetches its series
 * into the BrandSeriesView panel. A series click opens its page and updates the static
 * recent-series list, which initViews loads and onDestroy saves.
 */
package com.dramevik.bbs.product.carselect;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.ui.BaseFragment;
import com.common.ui.BaseListAdapter;
import com.common.ui.BaseRecyclerAdapter;
import com.common.ui.CommonViewHolder;
import com.common.ui.ListViewHolder;
import com.common.util.CommonUtils;
import com.common.util.DebugLog;
import com.common.util.ImageLoader;
import com.common.view.FlowLayout;
import com.common.view.RefreshLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lzy.okgo.OkGo;
import com.shadow.ShadowBuilder;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DateUtils2;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.analytics.AdManager;
import com.dramevik.bbs.entity.ADEntity;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.product.BrandSeriesView;
import com.dramevik.bbs.product.adapter.SelectCarPopAdapter;
import com.dramevik.bbs.product.bean.BrandCarBean;
import com.dramevik.bbs.product.bean.LayoutBean;
import com.dramevik.bbs.product.bean.RecommendCarBean;
import com.dramevik.bbs.product.bean.SeriesCarBean;
import com.dramevik.bbs.truckfriends.util.AppBarStateChangeListener;
import com.dramevik.bbs.utils.AdParser;
import com.dramevik.bbs.utils.AdRouter;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.NoSlidingGridView;
import com.dramevik.bbs.view.pinyinView.SideBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车型库选车
 */
public class ProductCarFragment extends BaseFragment implements RefreshLayout.RefreshListener {

    /**
     * Request code for the hot-brand list; reportEventWithJson, reportEventWithText and
     * reportErrorEvent branch on it, while series lists use 4098 and browse-history uploads use
     * 4099.
     */
    private static final int GET_HOT_BRANDLIST = 4097;
    private View globalNoNetLayout;
    private View globalEmptyErrLayout;
    private View netTipArea;
    private View loadingLayout;
    private AppBarLayout appBar;
    private View goTopView;
    private LinearLayout layoutContainer;
    private RefreshLayout refreshLayout;
    private ListView popListView;

    private View forumNoNetLayout;

    private LinearLayout areaCarFloat;
    private TextView floatTitle;
    private TextView floatClear;

    private View floatArea;

    private RecyclerView brandRecycler;
    private View floatHeadView;
    private TextView centerText;
    private SideBar sideBar;
    private ImageView adImage;
    /**
     * Filled in place by the F_list branch of reportEventWithJson and shared with the brand
     * adapter and the side bar lookup, so it is cleared and refilled rather than reassigned,
     * keeping the adapter bound to the same list instance.
     */
    private List<BrandCarBean> brandList = new ArrayList<>();

    /**
     * Created once by refreshBrandList around brandList; later responses only notify it.
     */
    BaseRecyclerAdapter brandAdapter;

    /**
     * Made visible after a side bar jump and hidden again by the app bar listener when the bar is
     * fully expanded or between states.
     */
    private View slidePaddingView;

    Animation slideInAnim;
    /**
     * Series panel drawn inside areaCarFloat; showBrandSeries resets it before each brand request,
     * and the 4098 response is passed to its loadSeries.
     */
    BrandSeriesView seriesPanel;

    /**
     * Kept as a field so the side bar listener can scroll to a position with an explicit offset.
     */
    LinearLayoutManager layoutManager;

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.product_fragment_car, null);
    }

    @Override
    public void initViews(View view) {
        // 品牌、车系浮层
        areaCarFloat = (LinearLayout) findClickableView(R.id.area_car_float);
        findClickableView(R.id.close_brand);

        // The panel draws into areaCarFloat, which the close_brand button and taps on the
        // container itself hide again in onClick.
        seriesPanel = new BrandSeriesView(getHostActivity(), areaCarFloat, "product",null);

        refreshLayout = (RefreshLayout)findView(R.id.refresh);
        refreshLayout.setRefreshListener(this);

        netTipArea = findView(R.id.area_net_tip);
        slideInAnim = AnimationUtils.loadAnimation(getHostActivity(), R.anim.slide_in_from_right);

        slidePaddingView = findView(R.id.v_slidePadding);

        findClickableView(R.id.tv_1_gongkuang);
        findClickableView(R.id.tv_1_order);
        findClickableView(R.id.tv_1_shaixuan);

        findClickableView(R.id.close);
        findClickableView(R.id.iv_browse);

        adImage = (ImageView) findView(R.id.ivProductAd);
        forumNoNetLayout = findView(R.id.forum_no_net_layout);
        layoutContainer = (LinearLayout) findView(R.id.linear_top);
        globalEmptyErrLayout = findView(R.id.layout_global_empty_err);
        globalNoNetLayout = findView(R.id.layout_global_no_net);

        loadingLayout = findView(R.id.layout_loading);

        findClickableView(R.id.iv_empty_err_again_loading);
        findClickableView(R.id.iv_no_net_again_loading);
        // Start in the loading state with both error panels hidden; the cache replay, the offline
        // check or a later response then picks the visible state.
        loadingLayout.setVisibility(View.VISIBLE);
        globalEmptyErrLayout.setVisibility(View.GONE);
        globalNoNetLayout.setVisibility(View.GONE);

        popListView = (ListView) findView(R.id.listViewPop);
        floatTitle = (TextView) findView(R.id.iv_float_title);
        floatClear = (TextView) findClickableView(R.id.iv_float_clear);
        //阴影加载类
        new ShadowBuilder.Builder().setContext(getHostActivity())
                .setShape(8)
                .setShadowRadius((float) CommonUtils.dp2pxAppContext(3))
                .setShadowColor(Color.parseColor("#e5e5e6"))
                .setOffset((float) CommonUtils.dp2pxAppContext(0))
                .setBackgroundColor(Color.parseColor("#FFFFFF"))
                .setTag("drawer")
                .into(findView(R.id.pop_top));

        goTopView = findClickableView(R.id.iv_goTop);
        floatArea = findClickableView(R.id.area_float);

        brandRecycler = (RecyclerView) findView(R.id.listView);
        layoutManager = new LinearLayoutManager(getHostActivity());
        brandRecycler.setLayoutManager(layoutManager);

        floatHeadView = findView(R.id.float_headView);
        centerText = (TextView) findView(R.id.tv_center);
        sideBar = (SideBar) findView(R.id.sos_location_side_bar);
        sideBar.setSelectorColor("#FF6600");
        sideBar.setNormalColor("#8A9199");
        sideBar.setTextView(centerText);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Linear scan for the first brand whose pinyin first letter equals the touched
                // letter. With letters A, A, B, touching B gives index 2, which is scrolled to the
                // top with zero offset. A letter with no match, or an empty list, leaves the view
                // unchanged.
                if (brandList != null && brandList.size() > 0) {
                    int i = 0;
                    for (BrandCarBean bean : brandList) {
                        if (TextUtils.equals(letter, bean.getF_PYFirstLetter())) {
                            // The app bar is collapsed and the padding view shown before the
                            // scroll; the onStateChanged listener below hides that padding again
                            // once the bar leaves the collapsed state.
                            appBar.setExpanded(false);
                            slidePaddingView.setVisibility(View.VISIBLE);
                            layoutManager.scrollToPositionWithOffset(i, 0);
                            layoutManager.setStackFromEnd(false);
                            return;
                        }
                        i++;
                    }
                }
            }
        });
        //头部可折叠部分的高度，超过后显示悬浮头部
        final int maxOffset = CommonUtils.dp2pxAppContext(65);
        // appBar is assigned only here, after the side bar listener that uses it has been
        // registered, so that listener relies on initViews having finished before a letter is
        // touched.
        appBar = (AppBarLayout) findView(R.id.layout_appbar);
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
                // Pull-to-refresh is enabled only while the app bar is fully expanded, so a pull
                // on a partly or fully collapsed header starts no reload; the go-top button shows
                // only when fully collapsed.
                if (state == AppBarStateChangeListener.State.EXPANDED) {//完全展开
                    refreshLayout.setEnabled(true);
                    goTopView.setVisibility(View.GONE);
                    slidePaddingView.setVisibility(View.GONE);
                } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    refreshLayout.setEnabled(false);
                    refreshLayout.setDispathFocus(false);
                    goTopView.setVisibility(View.VISIBLE);
                } else {
                    refreshLayout.setEnabled(false);
                    slidePaddingView.setVisibility(View.GONE);
                    refreshLayout.setDispathFocus(false);
                }
            }

            @Override
            public void onOffsetUpdated(int verticalOffset) {
                // verticalOffset is 0 when expanded and grows negative while collapsing, and the
                // floating header appears once the collapse passes maxOffset. If maxOffset is 195
                // px, an offset of -200 gives -5 and shows it, while -100 gives 95 and hides it.
                if (maxOffset + verticalOffset < 0) {
                    floatHeadView.setVisibility(View.VISIBLE);
                } else {
                    floatHeadView.setVisibility(View.GONE);
                }
            }
        });

        // Restores the browse history that onDestroy saved under the class simple name plus
        // browse, appending to whatever the static recentSeries already holds.
        String browseJson = PreferenceUtils.getString2(ProductCarFragment.class.getSimpleName() + "browse");
        if (!TextUtils.isEmpty(browseJson)) {
            List<SeriesCarBean> series = (List<SeriesCarBean>) JSON.parseArray(browseJson, SeriesCarBean.class);
            if (series != null || series.size() > 0) {
                BrandSeriesView.recentSeries.addAll(series);
            }
        }

        // The cached hot-brand response is stored under the class simple name and replayed through
        // reportEventWithJson. The loading panel is hidden before parsing, so unreadable cached JSON
        // still leaves it hidden; the exception is only logged.
        String savedJson = PreferenceUtils.getString2(ProductCarFragment.class.getSimpleName());
        if (!TextUtils.isEmpty(savedJson)) {
            try {
                loadingLayout.setVisibility(View.GONE);
                reportEventWithJson(GET_HOT_BRANDLIST, new JSONObject(savedJson));
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        //判断是否有网络
        if (!UserHelper.isNetworkAvailable(getHostActivity()) && TextUtils.isEmpty(savedJson)) {
            forumNoNetLayout.setVisibility(View.VISIBLE);
            globalNoNetLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            refreshLayout.setEnabled(false);
            globalEmptyErrLayout.setVisibility(View.GONE);
        }

        // With a connection a fresh request is sent even when the cache was just replayed, so the
        // cached layout shows first and the response rebuilds it later; the ts parameter makes
        // each request URL distinct.
        if (UserHelper.isNetworkAvailable(getHostActivity())) {
            forumNoNetLayout.setVisibility(View.GONE);
            globalNoNetLayout.setVisibility(View.GONE);
            globalEmptyErrLayout.setVisibility(View.GONE);

            requestDataWithCallback(GET_HOT_BRANDLIST, this,
                    "https://product.m.vehicle-catalog.example/index.php?r=api/brand/gethotbrandlist&haveGroup=1&noIndex=1&isW=2&isNew=1&ts="
                    + System.currentTimeMillis());
            ensureChooseCar();
        }
    }

    @Override
    public void onRefresh() {
        // Online, the header is expanded and the list requested again, and reportCompletion later
        // stops the refresh indicator; offline, the indicator is stopped here at once and the
        // network tip flashes.
        if (UserHelper.isNetworkAvailable(getHostActivity())) {
            appBar.setExpanded(true);
            requestDataWithCallback(GET_HOT_BRANDLIST, this,
                    "https://product.m.vehicle-catalog.example/index.php?r=api/brand/gethotbrandlist&haveGroup=1&noIndex=1&isW=2&isNew=1&ts="
                    + System.currentTimeMillis());
        } else {
            refreshLayout.finishRefresh();
            CommonUtils.flashView(netTipArea);
        }
    }

    /**
     * Sends AdManager's news-show report only when the preference check for key chooseCar and
     * today's date returns false; it is called only from initViews while the network is available.
     */
    private void ensureChooseCar() {
        // 判断是否已经展示过了
        String chooseCar = "chooseCar";
        if (!PreferenceUtils.isHomeAdIsShow(getActivity(), chooseCar, DateUtils2.getCurrentDate())) {
            AdManager.getInstance().reportNewsShow(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        // Persists the static recent-series list as JSON under the key initViews reads, so clears
        // made through iv_float_clear and additions from series taps carry over to the next start.
        super.onDestroy();
        PreferenceUtils.saveString(ProductCarFragment.class.getSimpleName() + "browse", JSON.toJSONString(BrandSeriesView.recentSeries));
    }

    /**
     * Uploads a browse record for a series as request 4099, whose response reportEventWithJson
     * only logs; a null series sends nothing. The query carries the series, subcategory, brand and
     * category ids, the device IMEI and the stored user id.
     */
    private void putBrowseHistory(SeriesCarBean series) {
        if (series != null)
            requestDataWithCallback(4099, this, "https://product.m.vehicle-catalog.example/index.php?r=api/series/putbrowsehistory&seriesId=" + series.getF_SeriesId() + "&subcateId=" +
                    series.getF_SubCategoryId() + "&brandId=" + series.getF_BrandId() + "&cateId=" + series.getF_CateId() +
                    "&imei=" + DeviceUtils.getImei(getHostActivity()) + "&ts=" + System.currentTimeMillis() +
                    "&userId=" + PreferenceUtils.getUserId());
    }

    @Override
    public void onClick(final View v) {
        // Views registered through findClickableView or setOnClickListener(this) arrive here and
        // are dispatched by id; the three top navigation entries need a network connection and
        // otherwise only flash the tip.
        switch (v.getId()) {
            case R.id.tv_1_gongkuang://按工况
                if (!UserHelper.hasNetwork()) {
                    CommonUtils.flashView(netTipArea);
                    return;
                }
                ZhangHaoMiMaActivity.start3(getHostActivity(), "按工况",
                        "https://product.m.vehicle-catalog.example/sel/", "0");
                AnalyticsTracker.trackEvent(getHostActivity(), "选车首页", "点击顶部导航", "按工况");
                break;
            case R.id.tv_1_order://按排行
                if (!UserHelper.hasNetwork()) {
                    CommonUtils.flashView(netTipArea);
                    return;
                }
                ZhangHaoMiMaActivity.start3(getHostActivity(), "排行榜",
                        "https://top.m.vehicle-catalog.example/", "0");
                AnalyticsTracker.trackEvent(getHostActivity(), "选车首页", "点击顶部导航", "排行榜");
                break;
            case R.id.tv_1_shaixuan://按筛选
                if (!UserHelper.hasNetwork()) {
                    CommonUtils.flashView(netTipArea);
                    return;
                }
                ZhangHaoMiMaActivity.start3(getHostActivity(), "筛选",
                        "https://product.m.vehicle-catalog.example/", "0");
                AnalyticsTracker.trackEvent(getHostActivity(), "选车首页", "点击顶部导航", "筛选");
                break;
            case R.id.item_content://车型品牌
                // Brand rows store their bean under the item view's own id as tag key, set in
                // refreshBrandList's bindItem; group brands open the brand's URL page, others open
                // the series panel.
                BrandCarBean brand = (BrandCarBean) v.getTag(v.getId());
                if (brand.getIsGroup() == 1) {
                    ZhangHaoMiMaActivity.start3(getHostActivity(), brand.getF_BrandName(),
                            brand.getUrl(), "0");
                } else showBrandSeries(brand.getF_BrandName(), brand.getF_BrandId());
                break;
            case R.id.area_1:
            case R.id.area_2:
            case R.id.area_3:
            case R.id.area_4:
                if (!UserHelper.hasNetwork()) {
                    CommonUtils.flashView(netTipArea);
                    return;
                }
                // Top shortcut tags are set by bindTopAreas; an entry with an empty URL opens the
                // local browse-history popup instead of a page, or shows a toast when the history
                // is empty.
                RecommendCarBean rBrand = (RecommendCarBean) v.getTag();
                if (TextUtils.isEmpty(rBrand.getUrl())) {
                    floatTitle.setText("浏览记录");
                    floatClear.setVisibility(View.VISIBLE);
                    if (BrandSeriesView.recentSeries != null && BrandSeriesView.recentSeries.size() > 0) {
                        showSeriesPopup(BrandSeriesView.recentSeries);
                        floatArea.setVisibility(View.VISIBLE);
                        floatArea.startAnimation(slideInAnim);

                    } else CommonUtils.showToast(getHostActivity(), "暂无数据");
                } else {
                    ZhangHaoMiMaActivity.start3(getHostActivity(), rBrand.getName(),
                            rBrand.getUrl(), "0");
                }

                AnalyticsTracker.trackEvent(getHostActivity(), "选车首页", "点击顶部导航", rBrand.getName());
                break;
            case R.id.close_brand:
            case R.id.area_car_float:
                // Cancels every pending OkGo request, including a series request still in flight,
                // so it does not reach the 4098 branch that would show the panel again.
                OkGo.getInstance().cancelAll();
                areaCarFloat.setVisibility(View.GONE);
                break;
            case R.id.close:
                floatArea.setVisibility(View.GONE);
                break;
            case R.id.area_float:
                floatArea.setVisibility(View.GONE);
                break;
            case R.id.iv_browse:
                floatTitle.setText("浏览记录");
                floatClear.setVisibility(View.VISIBLE);
                if (BrandSeriesView.recentSeries != null && BrandSeriesView.recentSeries.size() > 0) {
                    showSeriesPopup(BrandSeriesView.recentSeries);
                    floatArea.setVisibility(View.VISIBLE);
                    floatArea.startAnimation(slideInAnim);
                } else CommonUtils.showToast(getHostActivity(), "暂无数据");
                break;
            case R.id.flowlayout:
                RecommendCarBean enRecommend = (RecommendCarBean) v.getTag();
                // The nav name that addEnergyLayout stored on the bean becomes the event action; a
                // missing one is sent as an empty string.
                AnalyticsTracker.trackEvent(getHostActivity(), "选车首页", enRecommend.getTagTruck() == null ? "" : enRecommend.getTagTruck().toString(), enRecommend.getName());
                ZhangHaoMiMaActivity.start3(getHostActivity(), enRecommend.getName(), enRecommend.getUrl(), "0");
                break;
            case R.id.iv_goTop:
                appBar.setExpanded(true);
                brandRecycler.scrollToPosition(0);
                break;
            case R.id.iv_float_clear:
                floatClear.setVisibility(View.GONE);
                // Empties the shared static list, so the next onDestroy also saves an empty
                // history.
                BrandSeriesView.recentSeries.clear();
                floatArea.setVisibility(View.GONE);
                break;
            case R.id.iv_no_net_again_loading:
            case R.id.iv_empty_err_again_loading:
                // Online, the list goes back to the top and a refresh starts while all state
                // panels are hidden; offline, the loading panel flashes for 500 ms as the only
                // feedback.
                if (UserHelper.isNetworkAvailable(getHostActivity())) {
                    brandRecycler.scrollToPosition(0);
                    appBar.setExpanded(true);
                    refreshLayout.startRefresh();
                    globalNoNetLayout.setVisibility(View.GONE);
                    globalEmptyErrLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                } else {
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingLayout.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }, 500);
                }
                break;
            // Sub-brand cells of a group brand carry their bean as a plain tag, set in
            // refreshBrandList, and always open the series panel.
            case R.id.tv_group_item: {
                BrandCarBean groupBrand = (BrandCarBean) v.getTag();
                showBrandSeries(groupBrand.getF_BrandName(), groupBrand.getF_BrandId());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Clears the previous brand's panel content, shows the panel, records the brand click with
     * both stats trackers, and requests the brand's series as request 4098, whose response reaches
     * seriesPanel.loadSeries.
     */
    private void showBrandSeries(String brandName, String brandId) {
        //点击厂商清除顶部数据
        seriesPanel.reset();
        areaCarFloat.setVisibility(View.VISIBLE);
        floatTitle.setText(brandName);
        floatClear.setVisibility(View.GONE);
        //点击按品牌
        StatTracker.sendAppStatThreeParams(getHostActivity(), "品牌车系弹层", "enter", "3", "0", brandId);
        AnalyticsTracker.trackEvent(getHostActivity(), "选车首页", "点击品牌", brandName);
        requestDataWithCallback(4098, this, "https://product.m.vehicle-catalog.example/index.php?r=m/ajax/filter/index" +
                "&option=series&brandtype=1&noIndex=1&isJson=1&isNew=1" +
                "&id=" + brandId + "&ts=" + System.currentTimeMillis());
    }

    @Override
    public void notifyData(int requestCode, Object... params) {
        switch (requestCode) {
            // 点击刷新
            case 4136:
                if (UserHelper.isNetworkAvailable(getHostActivity())) {
                    brandRecycler.scrollToPosition(0);
                    appBar.setExpanded(true);
                    refreshLayout.startRefresh();
                } else {
                    if (brandList != null && brandList.size() != 0) {
                        brandRecycler.scrollToPosition(0);
                        appBar.setExpanded(true);
                        refreshLayout.startRefresh();
                    } else {
                        loadingLayout.setVisibility(View.VISIBLE);
                        loadingLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadingLayout.setVisibility(View.GONE);
                            }
                        }, 500);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void reportEventWithJson(int requestCode, JSONObject obj) {
        switch (requestCode) {
            case GET_HOT_BRANDLIST:
                int status = obj.optInt("status");
                if (status == 0) {
                    JSONObject data = obj.optJSONObject("data");
                    if (data != null) {
                        List<String> sideTxt = JSON.parseArray(data.optString("letter", null), String.class);
                        sideBar.setIndexValue(sideTxt);
                        sideBar.invalidate();

                        List<LayoutBean> layouts = JSON.parseArray(data.optString("layout", null), LayoutBean.class);
                        // Without a layout array nothing is rebuilt or cached, and the break also
                        // skips the panel updates at the end of this case.
                        if (layouts == null) break;

                        // The floating ad is hidden at the start of every pass and shown again
                        // only when this response has a parseable F_adFloat entry.
                        adImage.setVisibility(View.GONE);

                        // Sections are rebuilt from scratch on every response or cache replay, so
                        // old views are removed to keep them from stacking; F_head fills fixed
                        // views outside this container instead.
                        layoutContainer.removeAllViews();
                        // Sections are added in the order of the layout array, and an entry whose
                        // type matches none of the checks adds nothing.
                        for (LayoutBean bean : layouts) {
                            if (TextUtils.equals(bean.getType(), "F_head"))
                                bindTopAreas(JSON.parseArray(data.optString(bean.getRelation(), null), RecommendCarBean.class));
                            if (TextUtils.equals(bean.getType(), "F_single")) {
                                Logger2.info("Mira","选车****推荐品牌："+data.optString(bean.getRelation()));
                                addRecommendLayout(JSON.parseArray(data.optString(bean.getRelation(), null), RecommendCarBean.class), bean);
                            }
                            if (TextUtils.equals(bean.getType(), "F_tab"))
                                addEnergyLayout(JSON.parseArray(data.optString(bean.getRelation(), null), RecommendCarBean.class), bean);
                            if (TextUtils.equals(bean.getType(), "F_ad")) {
                                addAdLayout(data, bean);
                            }

                            if (TextUtils.equals(bean.getType(), "F_adFloat")) {
                                ADEntity ad = AdParser.parseAd(data.optJSONObject(bean.getRelation()));
                                if (ad != null) {
                                    ImageLoader.displayImage(ad.getAdImageUrl(), adImage);
                                    AdManager.getInstance().reportAdShow(ad, "产品库浮窗广告");
                                    // The listener captures this response's ad and replaces any
                                    // listener set by an earlier response.
                                    adImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AdRouter.handleAdClick(getContext(), ad,null);
                                            AdManager.getInstance().reportAdClick(ad, "产品库浮窗广告");
                                        }
                                    });
                                    adImage.setVisibility(View.VISIBLE);

                                }
                            }

                            if (TextUtils.equals(bean.getType(), "F_list")) {
                                // The F_list value is an array of arrays, each parsed into brand
                                // beans and appended in order, so groups [[A1, A2], [B1]] give
                                // brandList A1, A2, B1; an element that is not an array is logged
                                // and skipped.
                                JSONArray array = data.optJSONArray(bean.getRelation());
                                brandList.clear();
                                if (array != null && array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        try {
                                            List<BrandCarBean> itemList = JSON.parseArray(array.getJSONArray(i).toString(), BrandCarBean.class);
                                            brandList.addAll(itemList);
                                        } catch (JSONException e) {
                                            ThrowableExtension.printStackTrace(e);
                                        }
                                    }
                                    // The adapter is refreshed only when the array had entries.
                                    refreshBrandList();
                                }
                            }
                        }
                    } else {
                        // A status of 0 without data shows an error toast, and the break skips the
                        // cache update and panel updates below.
                        CommonUtils.showToast(getHostActivity(), "数据异常请联系管理员__1");
                        break;
                    }
                }
                // 更新缓存
                if (status == 0)
                    PreferenceUtils.saveString(ProductCarFragment.class.getSimpleName(), obj.toString());
                // Reached when no break fired above; the response was cached just before only if
                // its status was 0, which also re-saves cached JSON when it is replayed.
                forumNoNetLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                break;
            case 4098://获取品牌车系列表
                // Shows the series panel and hands the whole response to it; taps that close the
                // panel cancel this request.
                areaCarFloat.setVisibility(View.VISIBLE);
                seriesPanel.loadSeries(obj);
                break;
            case 4099:
                DebugLog.logDebugMessage(obj.toString());
                break;
        }
    }

    /**
     * Adds an inline ad card for an F_ad entry only when the entry's object parses into an ad; the
     * show report is sent each time a response or cache replay adds the card.
     */
    private void addAdLayout(JSONObject data, LayoutBean bean) {
        final ADEntity ad = AdParser.parseAd(data.optJSONObject(bean.getRelation()));

        if (ad != null) {
            View viewAdLayout = getLayoutInflater().inflate(R.layout.layout_ad_ten_hot, null);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewAdLayout.findViewById(R.id.layout_ad_ten_hot).getLayoutParams();
            params.topMargin = CommonUtils.dp2pxAppContext(16);

            ImageView iv_ad_ten_hot = (ImageView) viewAdLayout.findViewById(R.id.iv_ad_ten_hot);

            //图高 136*大图宽/600
            RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) iv_ad_ten_hot.getLayoutParams();
            // Height follows the screen width at a 136:600 ratio; a 1080 px wide screen gives 1080
            // * 136 / 600 = 244 px after integer division.
            imgParams.height = UserHelper.getScreenWidth() * 136 / 600;
            iv_ad_ten_hot.setLayoutParams(imgParams);

            ImageLoader.displayImage(ad.getAdImageUrl(), iv_ad_ten_hot);
            layoutContainer.addView(viewAdLayout);
            AdManager.getInstance().reportAdShow(ad, "产品库列表广告");

            iv_ad_ten_hot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.handleAdClick(getContext(), ad,null);
                    AdManager.getInstance().reportAdClick(ad, "产品库列表广告");
                }
            });
        }
    }

    /**
     * 添加标签的布局
     */
    private void addEnergyLayout(List<RecommendCarBean> list, final LayoutBean bean) {
        // Builds a tag row for an F_tab entry. Each car becomes a tag view whose id is set to
        // R.id.flowlayout, so onClick handles it, and the entry's nav name is copied into the bean
        // for the analytics event. An empty or missing list adds nothing.
        TextView tv;
        View viewEnergy = getLayoutInflater().inflate(R.layout.product_engergy, null);
        if (list == null || list.size() == 0) return;
        FlowLayout flowLyout = (FlowLayout) viewEnergy.findViewById(R.id.flowlayout);

        for (RecommendCarBean car : list) {
            car.setTagTruck(bean.getNavName());
            tv = createTagView(getHostActivity(), car.getName(), R.drawable.common_round_line_sos_f6f6f6, R.color.bg_17181A);
            tv.setId(R.id.flowlayout);
            tv.setOnClickListener(this);
            tv.setTag(car);
            flowLyout.addView(tv);
        }

        // 判断左上角名字
        if (bean.getIsNav() == 1) {
            TextView tvLeft = (TextView) viewEnergy.findViewById(R.id.tv_left);
            tvLeft.setVisibility(View.VISIBLE);
            tvLeft.setText(bean.getNavName());
        } else viewEnergy.findViewById(R.id.tv_left).setVisibility(View.GONE);

        View rightArea = viewEnergy.findViewById(R.id.ll_area);
        // 判断右上角
        if (bean.getIsButton() == 1) {
            TextView tvRight = (TextView) viewEnergy.findViewById(R.id.tv_right);
            tvRight.setText(bean.getButtonName());
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZhangHaoMiMaActivity.start3(getHostActivity(), bean.getButtonName(),
                            bean.getButtonUrl(), "0");
                }
            });
            ImageView ivLogo = (ImageView) viewEnergy.findViewById(R.id.iv_logo);
            if (!TextUtils.isEmpty(bean.getButtonImg())) {
                // The logo appears only when a button image URL is given.
                ImageLoader.displayImage(bean.getButtonImg(), ivLogo).setVisibility(View.VISIBLE);
            } else ivLogo.setVisibility(View.GONE);
            rightArea.setOnClickListener(this);
            rightArea.setTag(bean);
        } else rightArea.setVisibility(View.GONE);

        layoutContainer.addView(viewEnergy);
    }

    /**
     * Builds a grid of recommended brands for an F_single entry; tapping a cell opens the series
     * panel with the bean's name and id, read by position from the captured list.
     */
    private void addRecommendLayout(final List<RecommendCarBean> list, final LayoutBean bean) {
        if (list == null || list.size() == 0) return;
        View viewRecommend = getLayoutInflater().inflate(R.layout.product_recommend, null);
        NoSlidingGridView gridView = (NoSlidingGridView) viewRecommend.findViewById(R.id.gridView);
        if (list == null || list.size() == 0) return;

        gridView.setAdapter(new BaseListAdapter<RecommendCarBean>(getHostActivity(), list, R.layout.item_select_cat_recommend) {

            @Override
            public void convert(ListViewHolder holder, RecommendCarBean item) {
                holder.setText(R.id.tv, item.getName());
                CommonUtils.loadImage(getHostActivity(), (ImageView) holder.getView(R.id.iv), item.getImg());
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecommendCarBean recommendCarBean = list.get(position);
                showBrandSeries(recommendCarBean.getName(), recommendCarBean.getId());

            }
        });

        // 判断左上角名字
        if (bean.getIsNav() == 1) {
            TextView tvLeft = (TextView) viewRecommend.findViewById(R.id.tv_left);
            tvLeft.setVisibility(View.VISIBLE);
            tvLeft.setText(bean.getNavName());
        } else viewRecommend.findViewById(R.id.tv_left).setVisibility(View.GONE);

        final View rightArea = viewRecommend.findViewById(R.id.ll_area);
        // 判断右上角
        if (bean.getIsButton() == 1) {
            TextView tvRight = (TextView) viewRecommend.findViewById(R.id.tv_right);
            tvRight.setText(bean.getButtonName());
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZhangHaoMiMaActivity.start3(getHostActivity(), bean.getButtonName(),
                            bean.getButtonUrl(), "0");
                }
            });
            ImageView ivLogo = (ImageView) viewRecommend.findViewById(R.id.iv_logo);
            if (!TextUtils.isEmpty(bean.getButtonImg())) {
                ImageLoader.displayImage(bean.getButtonImg(), ivLogo).setVisibility(View.VISIBLE);
            } else ivLogo.setVisibility(View.GONE);
            rightArea.setOnClickListener(this);
            rightArea.setTag(bean);
        } else rightArea.setVisibility(View.GONE);

        layoutContainer.addView(viewRecommend);
    }

    /**
     * Fills the four fixed top shortcut areas from the first four entries after hiding them all.
     * With two entries, areas 3 and 4 stay hidden, and entries past the fourth are ignored. An
     * empty or missing list returns before the hide, leaving the earlier shortcuts as they were.
     */
    private void bindTopAreas(List<RecommendCarBean> list) {
        if (list == null || list.size() == 0) return;
        View area1 = findClickableView(R.id.area_1);
        View area2 = findClickableView(R.id.area_2);
        View area3 = findClickableView(R.id.area_3);
        View area4 = findClickableView(R.id.area_4);
        area1.setVisibility(View.GONE);
        area2.setVisibility(View.GONE);
        area3.setVisibility(View.GONE);
        area4.setVisibility(View.GONE);
        for (int i = 0; i < list.size(); i++) {
            switch (i) {
                case 0:
                    area1.setVisibility(View.VISIBLE);
                    area1.setTag(list.get(i));
                    setTextView(R.id.tv_1, list.get(i).getName());
                    ImageLoader.displayImage(list.get(i).getImgUrl(), (ImageView) findView(R.id.im_1));
                    break;
                case 1:
                    area2.setTag(list.get(i));
                    area2.setVisibility(View.VISIBLE);
                    setTextView(R.id.tv_2, list.get(i).getName());
                    ImageLoader.displayImage(list.get(i).getImgUrl(), (ImageView) findView(R.id.im_2));
                    break;
                case 2:
                    area3.setTag(list.get(i));
                    area3.setVisibility(View.VISIBLE);
                    setTextView(R.id.tv_3, list.get(i).getName());
                    ImageLoader.displayImage(list.get(i).getImgUrl(), (ImageView) findView(R.id.im_3));
                    break;
                case 3:
                    area4.setTag(list.get(i));
                    area4.setVisibility(View.VISIBLE);
                    setTextView(R.id.tv_4, list.get(i).getName());
                    ImageLoader.displayImage(list.get(i).getImgUrl(), (ImageView) findView(R.id.im_4));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void reportEventWithText(int requestCode, String message) {
        switch (requestCode) {
            case GET_HOT_BRANDLIST:
                refreshLayout.setEnabled(false);
                if (brandList.size() == 0) {
                    forumNoNetLayout.setVisibility(View.VISIBLE);
                    globalEmptyErrLayout.setVisibility(View.VISIBLE);
                    globalNoNetLayout.setVisibility(View.GONE);
                } else {
                    globalEmptyErrLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void reportErrorEvent(int requestCode) {
        switch (requestCode) {
            case GET_HOT_BRANDLIST:
                refreshLayout.setEnabled(false);
                String savedJson = PreferenceUtils.getString2(ProductCarFragment.class.getSimpleName());
                if (!TextUtils.isEmpty(savedJson)) {
                    try {
                        reportEventWithJson(GET_HOT_BRANDLIST, new JSONObject(savedJson));
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                } else {
                    forumNoNetLayout.setVisibility(View.VISIBLE);
                    globalNoNetLayout.setVisibility(View.VISIBLE);
                    globalEmptyErrLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void reportCompletion(int requestCode) {
        super.reportCompletion(requestCode);
        refreshLayout.finishRefresh();
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Opens the side popup and fills it with a new adapter over the given list; an empty list
     * hides the list view, but the popup itself still opens.
     */
    private void showSeriesPopup(final List<SeriesCarBean> list) {
        floatArea.setVisibility(View.VISIBLE);
        floatArea.startAnimation(slideInAnim);
        if (list != null && list.size() > 0) {
            popListView.setVisibility(View.VISIBLE);
        } else popListView.setVisibility(View.GONE);

        final SelectCarPopAdapter adapter = new SelectCarPopAdapter(getHostActivity());
        adapter.setItems(list);
        popListView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped series is uploaded and placed at the front of recentSeries unless
                // contains already finds it, so a repeat keeps its old position; its page is then
                // opened.
                SeriesCarBean seriesCarBean = list.get(position);
                putBrowseHistory(seriesCarBean);
                if (!BrandSeriesView.recentSeries.contains(seriesCarBean)) {
                    BrandSeriesView.recentSeries.add(0, seriesCarBean);
                }
                ZhangHaoMiMaActivity.start3(getHostActivity(), seriesCarBean.getF_SeriesName(),
                        seriesCarBean.getUrl(), "0");

                AnalyticsTracker.trackEvent(getHostActivity(), "选车首页", "点击弹层子类车系", seriesCarBean.getF_SeriesName());
            }
        });
    }

    private void refreshBrandList() {
        // Does nothing for an empty list. Because the adapter wraps brandList itself, every call
        // after the first only notifies it, then expands the header and scrolls to the top.
        if (brandList == null || brandList.size() == 0) return;
        if (brandAdapter != null) {
            brandAdapter.notifyDataSetChanged();
            appBar.setExpanded(true);
            brandRecycler.scrollToPosition(0);
        } else {
            brandAdapter = new BaseRecyclerAdapter<BrandCarBean>(getHostActivity(), R.layout.item_select_car_list, brandList) {
                @Override
                public void bindItem(CommonViewHolder holder, BrandCarBean item, int position) {
                    holder.getItemView().setOnClickListener(ProductCarFragment.this);
                    holder.getItemView().setTag(holder.getItemView().getId(), item);
                    // A letter header and its line appear on the first row and wherever the first
                    // letter differs from the previous row's; for letters A, A, B the headers show
                    // at rows 0 and 2 only.
                    if (holder.getPosition() == 0) {
                        holder.setText(R.id.tv_0, item.getF_PYFirstLetter()).setVisibility(View.VISIBLE);
                        holder.getView(R.id.line_adc).setVisibility(View.VISIBLE);
                    } else {
                        if (TextUtils.equals(getItem(holder.getPosition() - 1).getF_PYFirstLetter(), item.getF_PYFirstLetter())) {
                            //隐藏
                            holder.getView(R.id.tv_0).setVisibility(View.GONE);
                            holder.getView(R.id.line_adc).setVisibility(View.GONE);
                        } else {
                            holder.setText(R.id.tv_0, item.getF_PYFirstLetter()).setVisibility(View.VISIBLE);
                            holder.getView(R.id.line_adc).setVisibility(View.VISIBLE);
                        }
                    }

                    // The divider below the row is hidden only for the last brand.
                    if (holder.getPosition() == (brandList.size() - 1)) {
                        holder.getView(R.id.line).setVisibility(View.GONE);
                    } else
                        holder.getView(R.id.line).setVisibility(View.VISIBLE);
                    ImageLoader.displayPlaceholderImage(item.getLogo(), (ImageView) holder.getView(R.id.iv_1), R.mipmap.global_default_small);

                    TextView tv1 = holder.setText(R.id.tv_1, item.getF_BrandName());
                    // Group brands get a marker and a grid of sub-brands whose cells reach onClick
                    // through tv_group_item; other brands pass -1 as the left drawable and hide
                    // the grid.
                    if (item.getIsGroup() == 1) {
                        CommonUtils.setLeftDrawable(tv1, R.mipmap.product_mark_group);
                        GridView gv = (GridView) holder.getView(R.id.gridView);
                        gv.setVisibility(View.VISIBLE);
                        gv.setAdapter(new BaseListAdapter<BrandCarBean>(getHostActivity(), item.getList(), R.layout.item_select_car_text) {
                            @Override
                            public void convert(ListViewHolder holder, BrandCarBean item) {
                                holder.setText(R.id.tv_group_item, item.getF_BrandName()).setTag(item);
                                holder.getView(R.id.tv_group_item).setOnClickListener(ProductCarFragment.this);
                            }
                        });
                    } else {
                        CommonUtils.setLeftDrawable(tv1, -1);
                        holder.getView(R.id.gridView).setVisibility(View.GONE);
                    }
                }
            };
            brandRecycler.setAdapter(brandAdapter);
        }
    }

    /**
     * 创建标签视图
     */
    private TextView createTagView(Context context, String value, int bgResId, int textColorResId) {
        // Creates a tag chip as wide as its text and as tall as the row, with 16 dp right and 8 dp
        // top margins and 11 dp by 4 dp padding; the text size 14 is in sp, the unit setTextSize
        // uses by default.
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        tv.setBackgroundDrawable(context.getResources().getDrawable(bgResId));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.rightMargin = CommonUtils.dp2pxAppContext(16);
        layoutParams.topMargin = CommonUtils.dp2pxAppContext(8);
        tv.setLayoutParams(layoutParams);
        tv.setPadding(CommonUtils.dp2pxAppContext(11), CommonUtils.dp2pxAppContext(4), CommonUtils.dp2pxAppContext(11), CommonUtils.dp2pxAppContext(4));
        tv.setTextColor(context.getResources().getColor(textColorResId));
        tv.setText(value);
        return tv;
    }
}
