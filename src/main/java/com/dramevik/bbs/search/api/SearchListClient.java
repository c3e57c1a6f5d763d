/*
 * Shared base for the list searches. A subclass calls request, the HTTP helper calls back
 * onStatusWithText or onErrorWithText on this object, and the parsed page goes to every listener
 * added through the inherited hub. Subclasses supply only parseItems, which turns the data array
 * into beans.
 */
package com.dramevik.bbs.search.api;

import android.text.TextUtils;

import com.common.callbacks.ResponseListener;
import com.common.ui.CallbackHub;
import com.common.util.HttpHelper;
import com.velvavo.lib.base.ApiResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类搜索（文章、帖子、经销商、二手车）的共同请求：GET 带参数（term、page、size…），
 * 结果 {"status":"0","msg":"","highlight_words":[…],"data":[…]} 解析为列表后回调给监听者。
 * code 0：data 为本页结果（可能为空列表）；code 1：请求失败或返回错误。
 */
public abstract class SearchListClient extends CallbackHub {

    /**
     * Registers the single listener given at construction.
     */
    public SearchListClient(ResponseListener l) {
        super();
        addListener(l);
    }

    protected void request(int handleId, String url, Map<String, String> params) {
        HttpHelper.getFromUrlWithMap(handleId, url, "", this, params);
    }

    /**
     * 解析一页结果，highlightList 为本次搜索的高亮词
     */
    protected abstract List<Object> parseItems(int handleId, JSONArray data, List<String> highlightList) throws JSONException;

    @Override
    public void onErrorWithText(int handleId, String errMsg) {
        notifyErrorMessage(handleId, errMsg);
    }

    @Override
    public void onStatusWithText(int handleId, String response) {
        // An empty body is reported as a data error without any attempt to parse JSON.
        if (TextUtils.isEmpty(response)) {
            notifyDataError(handleId);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (TextUtils.equals("0", jsonObject.optString("status"))) {
                List<String> highlightList = new ArrayList<String>();
                JSONArray highlight_words = jsonObject.optJSONArray("highlight_words");
                if (highlight_words != null) {
                    for (int i = 0; i < highlight_words.length(); i++) {
                        highlightList.add(highlight_words.getString(i));
                    }
                }
                JSONArray data = jsonObject.optJSONArray("data");
                // A missing or non-array data field gives code 0 with an empty list rather than an
                // error.
                List<Object> result = data != null ? parseItems(handleId, data, highlightList) : new ArrayList<Object>();
                ApiResponse apiResponse = new ApiResponse();
                apiResponse.code = 0;
                apiResponse.msg = "";
                apiResponse.data = result;
                notifyData(handleId, apiResponse);
            } else {
                // Server-side errors forward the response's msg, which is empty when the key is
                // absent.
                notifyErrorMessage(handleId, jsonObject.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            notifyDataError(handleId);
        }
    }
}
