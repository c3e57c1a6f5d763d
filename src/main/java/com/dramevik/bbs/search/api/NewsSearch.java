/*
 * Searches articles. search sends params to the article endpoint, and the shared SearchListClient
 * flow calls parseItems with the data array.
 */
package com.dramevik.bbs.search.api;

import com.alibaba.fastjson.JSON;
import com.common.callbacks.ResponseListener;
import com.dramevik.bbs.search.bean.SearchNewsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 文章搜索，结果为 SearchNewsBean 列表
 */
public class NewsSearch extends SearchListClient {

    public NewsSearch(ResponseListener l) {
        super(l);
    }

    public void search(int handleId, Map<String, String> params) {
        request(handleId, "https://so-api.vendor.example/v1/search/article", params);
    }

    @Override
    protected List<Object> parseItems(int handleId, JSONArray data, List<String> highlightList) {
        List<Object> result = new ArrayList<Object>();
        for (SearchNewsBean bean : JSON.parseArray(data.toString(), SearchNewsBean.class)) {
            bean.setHighlight_words(highlightList);
            result.add(bean);
        }
        return result;
    }
}
