/*
 * Fetches search data over HTTP, turns the JSON replies into ApiResponse objects and passes each
 * one to notifyData under the caller's handleId. searchComplex and loadSeriesFilter start the
 * requests. The outcomes return through onStatusWithText or onErrorWithText, which send handle
 * 4097 to the search parser and 4098 to the series-filter parser and ignore other ids. The series
 * reply is checked and passed on whole on the calling thread. The search reply is split into typed
 * bean lists on a worker thread and posted back to the main thread before notifyData runs.
 */
package com.dramevik.bbs.search.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.callbacks.ResponseListener;
import com.common.ui.CallbackHub;
import com.common.util.HttpHelper;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.callback.ResultCallback;
import com.dramevik.bbs.search.bean.SearchBrand;
import com.dramevik.bbs.search.bean.SearchCarSeries;
import com.dramevik.bbs.search.bean.SearchDealerBean;
import com.dramevik.bbs.search.bean.SearchNewsBean;
import com.dramevik.bbs.search.bean.SearchTribuneBean;
import com.dramevik.bbs.search.bean.SearchUsedCar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchDataLoader extends CallbackHub {


    /**
     * The given listener is registered with the hub when the loader is built; this class adds no
     * other.
     */
    public SearchDataLoader(ResponseListener l) {
        super();
        addListener(l);
    }

    /**
     * Requests the combined search for term. handleId must be 4097 for the reply to reach
     * handleSearchResponse, because onStatusWithText routes by that id alone.
     */
    public void searchComplex(int handleId, String term) {

        // The term goes in as a named request parameter, and this loader is passed as the callback
        // target.
        HttpHelper.getFromUrl(handleId, "https://so-api.vendor.example/v1/search/complex", "", this, "term", term);
    }

    /**
     * Requests the series filter for a brand; handleId must be 4098 so that onStatusWithText sends
     * the reply to parseSeriesList.
     */
    public void loadSeriesFilter(int handleId, String brandId) {
        String url="https://product.m.vendor.example/index.php?r=m/ajax/filter/index&option=series&brandtype=1&noIndex=1&isJson=1&isNew=1&id="+brandId+""+System.currentTimeMillis();
        HttpHelper.getWithParams(handleId,url,this);
    }




    /**
     * Turns a failed request into an ApiResponse with null data and an empty message, and errMsg
     * is dropped. Search failures get code 1 and series failures get code 2. Any other id produces
     * no notification at all.
     */
    @Override
    public void onErrorWithText(int handleId, String errMsg) {
        ApiResponse response = new ApiResponse();
        response.data = null;
        switch (handleId) {
            case 4097:
                response.code = 1;
                response.msg="";
                notifyData(handleId, response);
                break;
            case 4098:
                response.code = 2;
                response.msg="";
                notifyData(handleId, response);
                break;
        }
    }

    /**
     * Routes a raw reply body by handleId; ids other than 4097 and 4098 are dropped without any
     * notification.
     */
    @Override
    public void onStatusWithText(int handleId, String response) {
        switch (handleId) {
            case 4097:
                handleSearchResponse(handleId, response);
                break;
            case 4098:
                parseSeriesList(handleId, response);
                break;
        }
    }

    //解析车系列表数据
    protected void parseSeriesList(int handleId, String response) {
        // Result codes: 0 when data.seriesList is a non-empty array or an object, with the whole
        // top-level object as data. 1 when seriesList is an empty array or a non-container value.
        // 2 when status is not "0", when status, data or seriesList is missing, or when the body
        // is not valid JSON. Example: {"status":"0","data":{"seriesList":[]}} gives code 1.
        ApiResponse apiResponse = new ApiResponse();
        try {
            final JSONObject jsonObject = new JSONObject(response);
            // Status is compared as text, so only a value that getString renders exactly as "0"
            // counts as success; anything else gives code 2.
            if (TextUtils.equals("0",jsonObject.getString("status"))){
                JSONObject data=jsonObject.getJSONObject("data");
                if (data!=null&&!TextUtils.isEmpty(data.toString())){
                    Object seriesList=data.get("seriesList");
                    // seriesList may arrive as an array or as an object, and both count as
                    // success. The caller receives the full jsonObject rather than the list and
                    // must read seriesList from it.
                    if (seriesList instanceof JSONArray){
                        JSONArray seriesArray=data.getJSONArray("seriesList");
                        if (seriesArray!=null&&seriesArray.length()>0){
                            apiResponse.code = 0;
                            apiResponse.data = jsonObject;
                            apiResponse.msg="";
                            notifyData(handleId, apiResponse);
                        }else{
                            apiResponse.code = 1;
                            apiResponse.data = null;
                            apiResponse.msg="";
                            notifyData(handleId, apiResponse);
                        }

                    }else if (seriesList instanceof JSONObject){
                        JSONObject seriesObj=data.getJSONObject("seriesList");
                        if (seriesObj!=null&&!TextUtils.isEmpty(seriesObj.toString())){
                            apiResponse.code = 0;
                            apiResponse.data = jsonObject;
                            apiResponse.msg="";
                            notifyData(handleId, apiResponse);
                        }else{
                            apiResponse.code = 1;
                            apiResponse.data = null;
                            apiResponse.msg="";
                            notifyData(handleId, apiResponse);
                        }
                    }else{
                        // Reached when seriesList is a string, a number or another non-container
                        // value.
                        apiResponse.code = 1;
                        apiResponse.data = null;
                        apiResponse.msg="";
                        notifyData(handleId, apiResponse);
                    }

                }else{
                    apiResponse.code = 2;
                    apiResponse.data = null;
                    apiResponse.msg="";
                    notifyData(handleId, apiResponse);
                }
            }else{
                apiResponse.code = 2;
                apiResponse.data = null;
                apiResponse.msg="";
                notifyData(handleId, apiResponse);
            }

        } catch (JSONException e) {
            // A missing status, data or seriesList key also lands here, because the get methods
            // throw rather than return null.
            e.printStackTrace();
            apiResponse.code = 2;
            apiResponse.data = null;
            apiResponse.msg="";
            notifyData(handleId, apiResponse);
        }

    }

    //解析搜索数据
    private void handleSearchResponse(final int handleId, String response) {

        // Code stays 0 on every path, failures included. Callers must tell success by non-null
        // data; when status is not "0", msg carries the server's message.
        final ApiResponse apiResponse = new ApiResponse();
        apiResponse.code = 0;
        // An empty body is reported at once, without starting the parse thread.
        if (TextUtils.isEmpty(response)){
            apiResponse.data = null;
            apiResponse.msg="";
            notifyData(handleId, apiResponse);
        }else{
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (TextUtils.equals("0",jsonObject.getString("status"))){
                    // Parsing runs off the calling thread, and notifyData runs later from the
                    // main-thread callback. This method therefore returns before the listener
                    // hears anything, with apiResponse and handleId captured for that later call.
                    parseSearchDataAsync(jsonObject, new ResultCallback<List<Object>>() {
                        @Override
                        public void onResult(List<Object> result) {
                            // result is null only when parsing threw a JSONException; a reply
                            // without a data object yields an empty, non-null list.
                            if (result != null) {
                                apiResponse.data = result;
                                apiResponse.msg="";
                                notifyData(handleId, apiResponse);
                            } else {
                                apiResponse.data = null;
                                apiResponse.msg="";
                                notifyData(handleId, apiResponse);
                            }
                        }

                    });
                }else{
                    apiResponse.data = null;
                    // getString throws if msg is missing, which falls into the catch below and
                    // sends an empty message instead.
                    apiResponse.msg=jsonObject.getString("msg");
                    notifyData(handleId, apiResponse);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                apiResponse.data = null;
                apiResponse.msg="";
                notifyData(handleId, apiResponse);
            }
        }

    }

    /**
     * 异步解析搜索结果
     */
    private void parseSearchDataAsync(final JSONObject json, final ResultCallback<List<Object>> callback) {
        // Bound to the main looper, so the callback runs on the UI thread whichever thread calls
        // this method.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Each search starts its own thread, so replies to overlapping searches can reach the
        // callback in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Holds one inner list per non-empty section, added in the fixed order brand,
                // series, used car, dealers, article, thread. Empty or missing sections are
                // skipped, so a list's position does not tell its type. Example: a reply with only
                // series and article gives [seriesBeans, articleBeans] of size 2, and consumers
                // must check the element classes.
                final List<Object> result = new ArrayList<>();
                try {
                        // One list is filled here and the same instance is given to every bean
                        // below, so a change made through one bean shows in all of them.
                        List<String> highlightList=new ArrayList<String>();
                        JSONArray highlight_words = json.optJSONArray("highlight_words");
                        if (highlight_words!=null&&highlight_words.length()>0){
                            for(int i = 0; i < highlight_words.length(); i++) {
                                String words=highlight_words.getString(i);
                                highlightList.add(words);
                            }
                        }

                        JSONObject res = json.optJSONObject("data");
                    // Without a data object the result stays empty and is still posted as a
                    // non-null result.
                    if (res!=null){
                        //解析品牌

                        JSONArray brand_array = res.optJSONArray("brand");
                        // Each section array is logged before parsing, and the log shows null when
                        // the key is absent.
                        Logger2.error("Tovin",""+brand_array);
                        if (brand_array!=null&&brand_array.length()>0){
                            List<Object> brand_list = new ArrayList<>();
                            for (int i = 0; i < brand_array.length(); i++) {
                                // getJSONObject(i) throws for a non-object element, which aborts
                                // the whole parse and reports null, not just this section.
                                JSONObject brand_obj = brand_array.getJSONObject(i);
                                SearchBrand mSearchBrand = new SearchBrand();
                                // optString turns missing keys into empty strings, so these text
                                // fields are never set to null here.
                                mSearchBrand.setImage(brand_obj.optString("image"));
                                mSearchBrand.setBrandName(brand_obj.optString("F_BrandName"));
                                mSearchBrand.setBrandUrl(brand_obj.optString("brand_url"));
                                mSearchBrand.setBrandId(brand_obj.optString("brand_id"));
                                // optInt gives 0 when series_count is absent or not numeric.
                                mSearchBrand.setSeriesCount(brand_obj.optInt("series_count"));
                                mSearchBrand.setHighLightWordList(highlightList);
                                brand_list.add(mSearchBrand);
                            }
                            result.add(brand_list);
                        }

                        //解析车系
                        JSONArray car_series_array = res.optJSONArray("series");
                        Logger2.error("Tovin",""+car_series_array);
                        if (car_series_array!=null&&car_series_array.length()>0){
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

                        //解析二手车


                        JSONArray usecar_Array = res.optJSONArray("");
                        Logger2.error("Tovin",""+usecar_Array);
                        if (usecar_Array!=null&&usecar_Array.length()>0){
                            List<Object> useCarList=new ArrayList<Object>();
                            for (int i = 0; i < usecar_Array.length(); i++) {
                                JSONObject usecar_obj = usecar_Array.getJSONObject(i);
                                SearchUsedCar useCar = new SearchUsedCar();
                                useCar.setPrice(usecar_obj.optString("price"));
                                useCar.setSecondTitle(usecar_obj.optString("secondTitle"));
                                useCar.setDescription(usecar_obj.optString("description"));
                                useCar.setTitle(usecar_obj.optString("title"));
                                useCar.setTaoUrl(usecar_obj.optString(""));
                                useCar.setPriceUnit(usecar_obj.optString("price_unit"));
                                useCar.setImage(usecar_obj.optString("image"));
                                useCar.setHighLightWordList(highlightList);
                                useCarList.add(useCar);
                            }
                            result.add(useCarList);
                        }

                        //解析经销商
                        JSONArray dealersArray = res.optJSONArray("dealers");
                        Logger2.error("Tovin",""+dealersArray);
                        if (dealersArray!=null&&dealersArray.length()>0){
                            List<Object> dealersList=new ArrayList<Object>();
                            for (int i = 0; i < dealersArray.length(); i++) {
                                JSONObject dealersObj=dealersArray.getJSONObject(i);
                                SearchDealerBean dealerBean=new SearchDealerBean();
                                dealerBean.setDealername(dealersObj.optString("dealername"));
                                dealerBean.setAddress(dealersObj.optString("address"));
                                dealerBean.setDescription(dealersObj.optString("description"));
                                dealerBean.setBrandname(dealersObj.optString("brandname"));
                                dealerBean.setUrl(dealersObj.optString("url"));
                                dealerBean.setHighlight_words(highlightList);
                                dealersList.add(dealerBean);
                            }
                            result.add(dealersList);
                        }

                        //解析文章
                        JSONArray articleArray = res.optJSONArray("article");
                        Logger2.error("Tovin",""+articleArray);
                        if (articleArray!=null&&articleArray.length()>0){
                            List<Object> articleList=new ArrayList<Object>();
                            for (int i = 0; i < articleArray.length(); i++) {
                                JSONObject articleObj=articleArray.getJSONObject(i);
                                SearchNewsBean newsBean=new SearchNewsBean();
                                newsBean.setImage(articleObj.optString("image"));
                                newsBean.setDescription(articleObj.optString("description"));
                                newsBean.setNewsId(articleObj.optString(""));
                                newsBean.setTitle(articleObj.optString("title"));
                                newsBean.setUrl(articleObj.optString("url"));
                                newsBean.setTimestamp(articleObj.optString("timestamp"));
                                newsBean.setLaud_num(articleObj.optString("laud_num"));
                                newsBean.setComment_num(articleObj.optString("comment_num"));
                                newsBean.setHighlight_words(highlightList);
                                articleList.add(newsBean);
                            }
                            result.add(articleList);
                        }

                        //解析帖子

                        JSONArray threadArray = res.optJSONArray("thread");
                        Logger2.error("Tovin",""+threadArray);
                        if (threadArray!=null&&threadArray.length()>0){
                            List<Object> threadList=new ArrayList<Object>();
                            for (int i = 0; i < threadArray.length(); i++) {
                                JSONObject threadObj=threadArray.getJSONObject(i);
                                SearchTribuneBean tribuneBean=new SearchTribuneBean();
                                tribuneBean.setImage(threadObj.optString("image"));
                                tribuneBean.setDescription(threadObj.optString("description"));
                                tribuneBean.setTitle(threadObj.optString("title"));
                                tribuneBean.setTid(threadObj.optString(""));
                                tribuneBean.setTimestamp(threadObj.optString("timestamp"));
                                tribuneBean.setThread_url(threadObj.optString("thread_url"));
                                tribuneBean.setViews(threadObj.optString("views"));
                                tribuneBean.setReplies(threadObj.optString("replies"));
                                tribuneBean.setHighlight_words(highlightList);
                                threadList.add(tribuneBean);
                            }
                            result.add(threadList);
                        }

                    }

                    // Posted only after every section has been parsed; the worker thread ends
                    // after posting.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any JSONException discards the sections already parsed and hands null to the
                    // callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(null);
                        }
                    });
                }
            }
        }).start();
    }
}
