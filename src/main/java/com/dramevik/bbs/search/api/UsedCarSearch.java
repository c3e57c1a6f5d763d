/*
 * Searches used cars. search sends params to the used-car endpoint, and the shared
 * SearchListClient flow hands the data array to parseItems.
 */
package com.dramevik.bbs.search.api;

import com.alibaba.fastjson.JSON;
import com.common.callbacks.ResponseListener;
import com.dramevik.bbs.search.bean.SearchUsedCar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 二手车搜索，结果为 SearchUsedCar 列表
 */
public class UsedCarSearch extends SearchListClient {

    public UsedCarSearch(ResponseListener l) {
        super(l);
    }

    public void search(int handleId, Map<String, String> params) {
        request(handleId, "https://so-api.vendor.example/v1/search/used_car", params);
    }

    @Override
    protected List<Object> parseItems(int handleId, JSONArray data, List<String> highlightList) {
        List<Object> result = new ArrayList<Object>();
        for (SearchUsedCar bean : JSON.parseArray(data.toString(), SearchUsedCar.class)) {
            bean.setHighLightWordList(highlightList);
            result.add(bean);
        }
        return result;
    }
}
