/*
 * Searches forum threads. search sends params to the thread endpoint, and the shared
 * SearchListClient flow passes the data array to parseItems.
 */
package com.dramevik.bbs.search.api;

import com.alibaba.fastjson.JSON;
import com.common.callbacks.ResponseListener;
import com.dramevik.bbs.search.bean.SearchTribuneBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 帖子（论坛）搜索，结果为 SearchTribuneBean 列表
 */
public class TribuneSearch extends SearchListClient {

    public TribuneSearch(ResponseListener l) {
        super(l);
    }

    public void search(int handleId, Map<String, String> params) {
        request(handleId, "https://so-api.vendor.example/v1/search/thread", params);
    }

    @Override
    protected List<Object> parseItems(int handleId, JSONArray data, List<String> highlightList) {
        List<Object> result = new ArrayList<Object>();
        for (SearchTribuneBean bean : JSON.parseArray(data.toString(), SearchTribuneBean.class)) {
            bean.setHighlight_words(highlightList);
            result.add(bean);
        }
        return result;
    }
}
