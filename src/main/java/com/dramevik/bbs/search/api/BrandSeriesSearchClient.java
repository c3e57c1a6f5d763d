/*
 * Sends the product search request and reports its brands and series to the inherited listeners as
 * a list of up to two lists. It can also pass a brand's series request to loadSeriesFilter.
 * Responses are routed by handleId: one matching seriesId goes to parseSeriesList, and every other
 * goes to parseBrandAndSeries. The page of the most recent requestBrandAndSeries call decides
 * whether brands are kept, and it is read when the response is parsed, so overlapping requests for
 * different pages all use the latest page.
 */
package com.dramevik.bbs.search.api;

import android.text.TextUtils;

import com.common.callbacks.ResponseListener;
import com.common.util.HttpHelper;
import com.velvavo.lib.base.ApiResponse;
import com.dramevik.bbs.search.bean.SearchBrand;
import com.dramevik.bbs.search.bean.SearchCarSeries;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报价库搜索：品牌和车系分页结果（data 为 [品牌列表, 车系列表]，品牌只在第一页），
 * 以及品牌下的车系浮层数据（与综合页相同，data 为原始 JSONObject）。
 */
public class BrandSeriesSearchClient extends SearchDataLoader {

    /**
     * 最近一次品牌车系请求的页码
     */
    private int page = 1;

    /**
     * 车系浮层请求的 handleId，其余请求按品牌车系列表解析
     */
    private int seriesId = -1;

    public BrandSeriesSearchClient(ResponseListener l) {
        super(l);
    }

    /**
     * Records page before sending so the parser knows whether to keep brands. The params go with
     * the request, and this object receives the response callbacks.
     */
    public void requestBrandAndSeries(int handleId, Map<String, String> params, int page) {
        this.page = page;
        HttpHelper.getFromUrlWithMap(handleId, "https://so-api.vendor.example/v1/search/product", "", this, params);
    }

    /**
     * Remembering handleId sends both the error and the success callback for it down the series
     * branch. seriesId keeps this value afterwards, so a later brand-and-series request must use a
     * different handleId.
     */
    public void requestSeriesByBrand(int handleId, String brandId) {
        seriesId = handleId;
        loadSeriesFilter(handleId, brandId);
    }

    @Override
    public void onErrorWithText(int handleId, String errMsg) {
        ApiResponse response = new ApiResponse();
        response.data = null;
        response.msg = "";
        // 车系浮层按 code 2 显示网络/数据错误
        response.code = handleId == seriesId ? 2 : 1;
        notifyData(handleId, response);
    }

    @Override
    public void onStatusWithText(int handleId, String response) {
        if (handleId == seriesId) {
            parseSeriesList(handleId, response);
        } else {
            parseBrandAndSeries(handleId, response);
        }
    }

    /**
     * Reports code 0 with a list that holds the brand list first (page 1 only) and the series list
     * after it, each added only when non-empty. E.g. page 2 with three series gives [[s1, s2,
     * s3]], so index 0 is then the series list. A missing data object gives code 0 with an empty
     * list.
     */
    private void parseBrandAndSeries(int handleId, String response) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.msg = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Any status other than the string "0" is an error: code 1 with the server msg and no
            // data.
            if (!TextUtils.equals("0", jsonObject.optString("status"))) {
                apiResponse.code = 1;
                apiResponse.msg = jsonObject.optString("msg");
                notifyData(handleId, apiResponse);
                return;
            }
            // Every brand and series from this response gets this same list instance.
            List<String> highlightList = new ArrayList<String>();
            JSONArray highlight_words = jsonObject.optJSONArray("highlight_words");
            if (highlight_words != null) {
                for (int i = 0; i < highlight_words.length(); i++) {
                    highlightList.add(highlight_words.getString(i));
                }
            }
            List<Object> result = new ArrayList<>();
            JSONObject res = jsonObject.optJSONObject("data");
            if (res != null) {
                //解析品牌（只在第一页显示）
                JSONArray brand_array = res.optJSONArray("brand");
                if (page == 1 && brand_array != null && brand_array.length() > 0) {
                    List<Object> brand_list = new ArrayList<>();
                    for (int i = 0; i < brand_array.length(); i++) {
                        JSONObject brand_obj = brand_array.getJSONObject(i);
                        SearchBrand mSearchBrand = new SearchBrand();
                        mSearchBrand.setImage(brand_obj.optString("image"));
                        mSearchBrand.setBrandName(brand_obj.optString("F_BrandName"));
                        mSearchBrand.setBrandUrl(brand_obj.optString("brand_url"));
                        mSearchBrand.setBrandId(brand_obj.optString("brand_id"));
                        mSearchBrand.setSeriesCount(brand_obj.optInt("series_count"));
                        mSearchBrand.setHighLightWordList(highlightList);
                        brand_list.add(mSearchBrand);
                    }
                    result.add(brand_list);
                }

                //解析车系
                JSONArray car_series_array = res.optJSONArray("series");
                if (car_series_array != null && car_series_array.length() > 0) {
                    List<Object> car_series_list = new ArrayList<>();
                    for (int i = 0; i < car_series_array.length(); i++) {
                        JSONObject car_obj = car_series_array.getJSONObject(i);
                        SearchCarSeries csb = new SearchCarSeries();
                        csb.setImage(car_obj.optString("image"));
                        csb.setPriceMin(car_obj.optString("price_min"));
                        csb.setPriceMax(car_obj.optString("price_max"));
                        csb.setSeries(car_obj.optString("series"));
                        csb.setSeriesUrl(car_obj.optString("series_url"));
                        csb.setPriceUnit(car_obj.optString("price_unit"));
                        csb.setSaleState(car_obj.optString("sale_state"));
                        csb.setHighLightWordList(highlightList);
                        car_series_list.add(csb);
                    }
                    result.add(car_series_list);
                }
            }
            apiResponse.code = 0;
            apiResponse.data = result;
            notifyData(handleId, apiResponse);
        } catch (JSONException e) {
            e.printStackTrace();
            apiResponse.code = 1;
            apiResponse.data = null;
            notifyData(handleId, apiResponse);
        }
    }
}
