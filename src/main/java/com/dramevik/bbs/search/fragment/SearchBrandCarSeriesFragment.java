/*
 * Searches brands and car series for the host activity's current input text and lists the results
 * in pages of 20, with a series overlay for a tapped brand. lazyLoad calls loadFirstPage once the
 * fragment is visible and its view exists, guarded by the initialized flag. refreshContent resets
 * to page 1 and requests with action 4097. onMoreDataRequested requests the next page with 4098,
 * and the overlay's series request uses 4099. onResult3 replaces the list for 4097, appends for
 * 4098 and fills the overlay for 4099. The page counter is shared by the request and response
 * paths.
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
import com.dramevik.bbs.search.activity.SearchMainActivity;
import com.dramevik.bbs.search.adapter.SearchBrandSeriesAdapter;
import com.dramevik.bbs.search.api.BrandSeriesSearchClient;
import com.dramevik.bbs.search.bean.SearchBrand;
import com.dramevik.bbs.search.listener.BrandClickListener;
import com.dramevik.bbs.search.listener.KeywordListener;
import com.dramevik.bbs.utils.UserHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 搜索品牌车系界面
 */

public class SearchBrandCarSeriesFragment extends RecyclerViewBaseFragment {

    @BindView(R.id.rv_person_list)
    RecyclerViewUpRefresh rvPerson;
    @BindView(R.id.tv_top_division)
    TextView tvTopDivision;
    private LinearLayoutManager layoutManager;
    private SearchBrandSeriesAdapter adapter;

    //浮层
    @BindView(R.id.area_car_float)
    LinearLayout areaFloatBrand;
    @BindView(R.id.close_brand)
    ImageView ivBrandClose;
    @BindView(R.id.iv_float_title)
    TextView tvFlaotTitle;
    private BrandSeriesView brandFloatWindow;
    /**
     * Brand taken from a row with layout 2. filterTagListener reuses it to reload the overlay.
     */
    private SearchBrand selectedBrand;

    private BrandSeriesSearchClient presenter = new BrandSeriesSearchClient(this);

    /**
     * Number of the last page requested, starting at 1. For example, after two successful
     * more-data loads it is 3. A failed load puts it back to the previous value.
     */
    private int page = 1;

    /**
     * Only the "searchPrice" tag reloads the series. This matches the tag that initViews passes
     * when it builds the overlay.
     */
    private KeywordListener filterTagListener = new KeywordListener() {
        @Override
        public void onKeywordSelected(String text) {
            if (TextUtils.equals("searchPrice", text)) {
                onBrandSelected(selectedBrand);
            }
        }
    };
    /**
     * Both the overlay background and the close icon cancel all OkGo requests and hide the
     * overlay.
     */
    private View.OnClickListener floatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.area_car_float:
                case R.id.close_brand:
                    OkGo.getInstance().cancelAll();
                    areaFloatBrand.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_global_list;
    }

    @Override
    public void initViews() {
        tvTopDivision.setVisibility(View.VISIBLE);

        layoutManager = new LinearLayoutManager(getHostActivity());
        rvPerson.setLayoutManager(layoutManager);
        rvPerson.setFlag_load_more(false);

        adapter = new SearchBrandSeriesAdapter(getHostActivity());
        rvPerson.setAdapter(adapter);
        // Here a layout value of 2 opens the overlay, where the combined tab uses 1. Any other
        // value hides it.
        adapter.setBrandListener(new BrandClickListener() {
            @Override
            public void onBrandClick(SearchBrand childBrand, int layout) {
                if (layout == 2) {
                    selectedBrand = childBrand;
                    onBrandSelected(childBrand);
                } else {
                    areaFloatBrand.setVisibility(View.GONE);
                }
            }
        });
        setupRefresh(null, rvPerson, 1);
        brandFloatWindow = new BrandSeriesView(getHostActivity(), areaFloatBrand, "searchPrice", filterTagListener);
        areaFloatBrand.setOnClickListener(floatClickListener);
        ivBrandClose.setOnClickListener(floatClickListener);
    }

    /**
     * Resets and titles the overlay, then requests the series with action 4099. The overlay
     * becomes visible only when the response arrives.
     */
    private void onBrandSelected(SearchBrand childBrand) {
        brandFloatWindow.reset();
        tvFlaotTitle.setText(childBrand.getBrandName());
        presenter.requestSeriesByBrand(4099, childBrand.getBrandId());
    }

    /**
     * Returns the host's input text when the host is a SearchMainActivity, otherwise an empty
     * string. Every request reads it again, so a later page uses the text as it is at that moment.
     */
    private String updateDefaultView() {
        if (getHostActivity() instanceof SearchMainActivity) {
            return ((SearchMainActivity) getHostActivity()).getInputText();
        }
        return "";
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        Logger2.info("testSearch", " brand lazyLoad");
        Logger2.info("testSearch", " brand mVisiable : " + userVisible);
        Logger2.info("testSearch", " brand mInitView : " + viewCreated);
        Logger2.info("testSearch", " brand requestData : " + initialized);
        // initialized is set before loading, so later lazyLoad calls skip the first load while the
        // flag stays true.
        if (userVisible && viewCreated && !initialized) {
            initialized = true;
            loadFirstPage();
        }

    }

    @Override
    public void refreshContent() {
        // Re-enables load more and restarts at page 1. The page goes to requestBrandAndSeries both
        // inside params and as a separate argument.
        rvPerson.setCanloadMore(true);
        page = 1;
        Map<String, String> params = new HashMap<>();
        params.put("term", updateDefaultView());
        params.put("page", String.valueOf(page));
        params.put("size", "20");
        presenter.requestBrandAndSeries(4097, params, page);
    }

    @Override
    public void onMoreDataRequested() {
        rvPerson.setCanloadMore(true);
        // Increments before building the request. For example, page goes from 1 to 2 and "2" is
        // sent.
        page += 1;
        Map<String, String> params = new HashMap<>();
        params.put("term", updateDefaultView());
        params.put("page", String.valueOf(page));
        params.put("size", "20");
        presenter.requestBrandAndSeries(4098, params, page);
    }

    @Override
    public void onResult3(int action, ApiResponse response) {
        List allData;
        List userListBeen;
        switch (action) {
            case 4097:
                if (response.code == 0) {
                    allData = (List) response.data;
                    if (allData != null && allData.size() > 0) {
                        adapter.replaceItems(allData);
                    } else {
                        setDefaultState(25);
                    }
                } else {
                    // A non-zero code sets state 2 if the network is reachable and state 0 if not.
                    // An empty success sets state 25.
                    if (UserHelper.isNetworkAvailable(getHostActivity())) {
                        setDefaultState(2);
                    } else {
                        setDefaultState(0);
                    }
                }
                hideLoading();
                break;
            case 4098:
                if (response.code == 0) {
                    userListBeen = (List) response.data;
                    if (userListBeen != null && userListBeen.size() > 0) {
                        // A non-empty page is appended. An empty page only calls rvPerson.d() and
                        // leaves the adapter unchanged.
                        adapter.appendItems(userListBeen);
                        rvPerson.b();
                    } else {
                        rvPerson.d();
                    }
                } else {
                    // Undoes the increment from onMoreDataRequested, so the next attempt asks for
                    // the same page again. For example, a failed request for page 2 puts the
                    // counter back to 1.
                    page -= 1;
                    hideNoNetTip();
                    rvPerson.f();
                }
                break;
            case 4099:
                Logger2.info("Mira", "报价库：" + response.msg);
                // As in the combined tab, the overlay is shown first. Code 2 then picks state 2 or
                // 3 depending on the network.
                areaFloatBrand.setVisibility(View.VISIBLE);
                if (response.code == 0) {
                    brandFloatWindow.loadSeries((JSONObject) response.data);
                } else if (1 == response.code) {
                    brandFloatWindow.setDefaultState(1);
                } else if (2 == response.code) {
                    if (UserHelper.isNetworkAvailable(getHostActivity())) {
                        brandFloatWindow.setDefaultState(2);
                    } else {
                        brandFloatWindow.setDefaultState(3);
                    }
                }
                break;
        }
    }
}
