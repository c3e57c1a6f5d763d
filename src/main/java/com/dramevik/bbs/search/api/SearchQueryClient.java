/*
 * Fetches hot search terms and input suggestions, both parsed by the shared SearchListClient flow.
 * parseItems picks the format by comparing handleId with the id last passed to requestHotTerms.
 */
package com.dramevik.bbs.search.api;

import com.alibaba.fastjson.JSON;
import com.common.callbacks.ResponseListener;
import com.dramevik.bbs.search.bean.SearchQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 搜索页的热搜词（data 为字符串列表）和输入提示（data 为 SearchQuery 列表）
 */
public class SearchQueryClient extends SearchListClient {

    /**
     * 热搜词请求的 handleId，其余请求按输入提示解析
     */
    private int hotTermsId = -1;

    public SearchQueryClient(ResponseListener l) {
        super(l);
    }

    /**
     * Sends no parameters. Remembering handleId is what makes this response parse as plain
     * strings.
     */
    public void requestHotTerms(int handleId) {
        hotTermsId = handleId;
        request(handleId, "https://so-api.vendor.example/v1/search/hot_terms", new HashMap<String, String>());
    }

    /**
     * term is the only parameter, e.g. term "suv" gives {term=suv}. The response parses as
     * SearchQuery objects because its handleId differs from hotTermsId.
     */
    public void requestSearchPrompt(int handleId, String term) {
        Map<String, String> params = new HashMap<>();
        params.put("term", term);
        request(handleId, "https://so-api.vendor.example/v1/search/prompt", params);
    }

    @Override
    protected List<Object> parseItems(int handleId, JSONArray data, List<String> highlightList) throws JSONException {
        List<Object> result = new ArrayList<Object>();
        // hotTermsId starts at -1, so before requestHotTerms every response takes the suggestion
        // branch.
        if (handleId == hotTermsId) {
            for (int i = 0; i < data.length(); i++) {
                result.add(data.getString(i));
            }
        } else {
            for (SearchQuery query : JSON.parseArray(data.toString(), SearchQuery.class)) {
                query.setHighLightWordList(highlightList);
                result.add(query);
            }
        }
        return result;
    }
}
