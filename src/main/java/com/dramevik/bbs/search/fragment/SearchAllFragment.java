/*
 * Shows the combined search results for one keyword in a single refreshable list and, when a brand
 * row is tapped, an overlay that lists that brand's series. setKeyword stores the keyword on the
 * fragment and the adapter, then calls loadFirstPage. refreshContent requests the results with
 * action 4097, and the brand overlay requests its series with action 4098; onResult3 dispatches on
 * these two codes. selectedBrand is shared between the adapter's brand callback and the overlay's
 * tag callback, so the overlay can reload the same brand. initViews must run before setKeyword,
 * because setKeyword uses the adapter that initViews creates.
 */
package com.dramevik.bbs.search.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.common.view.RecyclerViewUpRefresh;
import com.lzy.okgo.OkGo;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseFragment;
import com.dramevik.bbs.product.BrandSeriesView;
import com.dramevik.bbs.search.adapter.SearchAllAdapter;
import com.dramevik.bbs.search.api.SearchDataLoader;
import com.dramevik.bbs.search.bean.SearchBrand;
import com.dramevik.bbs.search.listener.BrandClickListener;
import com.dramevik.bbs.search.listener.IndexListener;
import com.dramevik.bbs.search.listener.KeywordListener;
import com.dramevik.bbs.utils.UserHelper;

import java.util.List;

import org.json.JSONObject;

/**
 * 搜索-综合
 */

public class SearchAllFragment extends RecyclerViewBaseFragment {

    @BindView(R.id.rv_person_list)
    RecyclerViewUpRefresh rvSearchAll;
    @BindView(R.id.tv_top_division)
    TextView tvTopDivision;
    //浮层
    @BindView(R.id.area_car_float)
    LinearLayout areaFloatBrand;
    @BindView(R.id.close_brand)
    ImageView ivBrandClose;
    @BindView(R.id.iv_float_title)
    TextView tvFlaotTitle;
    private BrandSeriesView brandFloatWindow;

    private SearchDataLoader searchPresenter;
    private SearchAllAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The brand last picked from a row with layout 1. It stays null until then, and
     * floatTagListener passes it straight to onBrandSelected.
     */
    private SearchBrand selectedBrand;
    /**
     * refreshContent sends no request while this is null or empty.
     */
    private String keyword;
    private IndexListener adapterListener;

    /**
     * A layout value of 1 opens the series overlay for the tapped brand. Any other value only
     * hides the overlay.
     */
    private BrandClickListener brandClickListener = new BrandClickListener() {
        @Override
        public void onBrandClick(SearchBrand childBrand, int layout) {
            if (layout == 1) {
                selectedBrand = childBrand;
                onBrandSelected(childBrand);
            } else {
                areaFloatBrand.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Clears the overlay's old contents and sets its title before requesting the series with
     * action 4098. The overlay is made visible only when that response reaches onResult3, not
     * here.
     */
    private void onBrandSelected(SearchBrand childBrand) {
        brandFloatWindow.reset();
        tvFlaotTitle.setText(childBrand.getBrandName());
        searchPresenter.loadSeriesFilter(4098, childBrand.getBrandId());
    }

    /**
     * Only the "searchAll" tag reloads the series for selectedBrand. This is the same tag that
     * initViews passes when it builds the overlay.
     */
    private KeywordListener floatTagListener = new KeywordListener() {
        @Override
        public void onKeywordSelected(String text) {
            if (TextUtils.equals("searchAll", text)) {
                onBrandSelected(selectedBrand);
            }
        }
    };

    /**
     * Tapping the overlay's own background or its close icon both hide it.
     */
    private View.OnClickListener floatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.area_car_float:
                case R.id.close_brand:
                    // cancelAll cancels every request held by the OkGo instance, not just the
                    // series request.
                    OkGo.getInstance().cancelAll();
                    areaFloatBrand.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 设置关键词并重新加载
     *
     * @param keyword 关键词
     */
    public void setKeyword(String keyword) {
        // The adapter gets the new keyword before the reload, so rows built from the new data see
        // the matching keyword.
        this.keyword = keyword;
        adapter.setKeyword(keyword);
        showLoading();
        loadFirstPage();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_global_list;
    }

    @Override
    public void initViews() {
        searchPresenter = new SearchDataLoader(this);
        tvTopDivision.setVisibility(View.VISIBLE);
        layoutManager = new LinearLayoutManager(getHostActivity());
        rvSearchAll.setLayoutManager(layoutManager);
        adapter = new SearchAllAdapter(getHostActivity());
        rvSearchAll.setAdapter(adapter);
        // Passes the listener value held at this moment, so setAdapterListener has an effect only
        // if it is called before initViews.
        adapter.setSeriesListener(adapterListener);
        adapter.setBrandListener(brandClickListener);
        setupRefresh(null, rvSearchAll, 0);
        // Builds the overlay with the tag "searchAll", which floatTagListener compares against.
        brandFloatWindow = new BrandSeriesView(getHostActivity(), areaFloatBrand, "searchAll", floatTagListener);
        areaFloatBrand.setOnClickListener(floatClickListener);
        ivBrandClose.setOnClickListener(floatClickListener);
    }

    @Override
    public void refreshContent() {
        if (!TextUtils.isEmpty(keyword)) {
            Logger2.info("Mira", "搜索-综合：refresh");
            searchPresenter.searchComplex(4097, keyword);
        }
    }

    @Override
    public void onResult3(int action, ApiResponse response) {
        List data;
        switch (action) {
            // This fragment has no onMoreDataRequested override, so the whole list comes from this
            // single response, and load-more is switched off after it.
            case 4097:
                Logger2.info("Mira", "搜索-综合：" + response.msg);
                if (response.code == 0) {
                    data = (List) response.data;
                    if (data != null && data.size() > 0) {
                        //列表末尾的底线提示
                        data.add("我是有底线的~");
                        adapter.replaceItems(data);
                        rvSearchAll.setCanloadMore(false);
                        rvSearchAll.b();
                    } else {
                        // A success with a null or empty list sets state 25, and a non-zero code
                        // sets state 2. Both paths still reach hideLoading.
                        setDefaultState(25);
                    }
                } else {
                    setDefaultState(2);
                }
                hideLoading();
                break;
            case 4098:
                Logger2.info("Mira", "品牌弹层：" + response.msg);
                // The overlay is shown before the code check, so each outcome (series data, state
                // 1, state 2 or state 3) appears inside it. A code other than 0, 1 or 2 leaves it
                // showing the contents that were just reset.
                areaFloatBrand.setVisibility(View.VISIBLE);
                if (response.code == 0) {
                    brandFloatWindow.loadSeries((JSONObject) response.data);
                } else if (1 == response.code) {
                    brandFloatWindow.setDefaultState(1);
                } else if (2 == response.code) {
                    // For code 2, the overlay gets state 2 when the network is reachable and state
                    // 3 when it is not.
                    if (UserHelper.isNetworkAvailable(getHostActivity())) {
                        brandFloatWindow.setDefaultState(2);
                    } else {
                        brandFloatWindow.setDefaultState(3);
                    }
                }
                break;
        }
    }

    /**
     * Must be called before initViews for the adapter to receive the listener.
     */
    public void setAdapterListener(IndexListener adapterListener) {
        this.adapterListener = adapterListener;
    }
}
