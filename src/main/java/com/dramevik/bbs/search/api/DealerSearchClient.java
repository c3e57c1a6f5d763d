/*
 * Searches dealers. requestDealerSearch sends params to the dealer endpoint, and the inherited
 * SearchListClient parsing calls parseItems with the response's data array.
 */
package com.dramevik.bbs.search.api;

import com.alibaba.fastjson.JSON;
import com.common.callbacks.ResponseListener;
import com.dramevik.bbs.search.bean.SearchDealerBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 经销商搜索，结果为 SearchDealerBean 列表
 */
public class DealerSearchClient extends SearchListClient {

    public DealerSearchClient(ResponseListener l) {
        super(l);
    }

    public void requestDealerSearch(int handleId, Map<String, String> params) {
        request(handleId, "https://so-api.vendor.example/v1/search/dealer", params);
    }

    @Override
    protected List<Object> parseItems(int handleId, JSONArray data, List<String> highlightList) {
        List<Object> result = new ArrayList<Object>();
        for (SearchDealerBean bean : JSON.parseArray(data.toString(), SearchDealerBean.class)) {
            bean.setHighlight_words(highlightList);
            result.add(bean);
        }
        return result;
    }
}
