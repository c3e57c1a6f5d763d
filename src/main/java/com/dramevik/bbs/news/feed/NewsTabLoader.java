/*
 * Loads the news tab layout, a type string plus a list of NewsTabItem entries, caches the reply's
 * "data" object in NewsBean rows flagged "newsTab", and reports results as ApiResponse through
 * notifyData under key 4097. handleTabResponse stores the data before parsing it with parseTab,
 * and getCachedTab feeds the stored text through the same parseTab. parseTab deletes the flagged
 * rows whenever parsing throws.
 */
package com.dramevik.bbs.news.feed;

import android.text.TextUtils;

import com.common.callbacks.ResponseListener;
import com.common.ui.CallbackHub;
import com.common.util.HttpHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.news.entity.NewsBean;
import com.dramevik.bbs.news.entity.NewsTab;
import com.dramevik.bbs.news.entity.NewsTabItem;
import com.dramevik.bbs.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * 资讯导航tab请求
 */
public class NewsTabLoader extends CallbackHub {

    public NewsTabLoader(ResponseListener listener) {
        addListener(listener);
    }

    /**
     * 缓存数据获取
     */
    public NewsTab getCachedTab() {
        // Returns null when no row carries the "newsTab" flag or when parseTab rejects the stored
        // text.
        NewsBean temp = LitePal.where("flag = ?", "newsTab").findFirst(NewsBean.class);
        if (temp != null) {
            return parseTab(temp.getNewsJson());
        }
        return null;
    }

    /**
     * 资讯列表tab请求页面
     */
    public void requestTab() {
        HttpHelper.getWithParams(4097, "https://api.truckforum.example/Tab/Index.aspx", this);
    }

    @Override
    public void onStatusWithText(int switchkey, String result) {
        // Only key 4097 is handled; any other key produces no notification.
        switch (switchkey) {
            case 4097:
                handleTabResponse(switchkey, result);
                break;
        }
    }

    @Override
    public void onErrorWithText(int switchKey, String result) {
        switch (switchKey) {
            case 4097:
                // A transport failure is reported as code 1 with a null data field.
                ApiResponse apiResponse = new ApiResponse();
                apiResponse.code = 1;
                apiResponse.msg = "请求失败";
                apiResponse.data = null;
                notifyData(switchKey, apiResponse);
                break;
        }
    }

    // 数据请求的处理
    private void handleTabResponse(int flag, String result) {
        Logger2.info("Dana", "tab信息：" + result);
        ApiResponse apiResponse = new ApiResponse();
        if (TextUtils.isEmpty(result)) {
            apiResponse.code = 1;
            apiResponse.msg = "返回数据为空";
            apiResponse.data = null;
        } else {
            try {
                JSONObject json = new JSONObject(result);
                // 如果status=0证明数据成功，否则为错误提示
                if (TextUtils.equals("0", json.optString("status"))) {
                    JSONObject dataJson = json.optJSONObject("data");
                    if (dataJson != null && !TextUtils.isEmpty(dataJson.toString())) {
                        // 首先删除之前的所有数据，然后保存新数据
                        Logger2.info("Dana", "删除数据：" + LitePal.deleteAll(NewsBean.class, "flag = ?", "newsTab"));

                        NewsBean saveNews = new NewsBean();
                        saveNews.setFlag("newsTab");
                        saveNews.setNewsJson(dataJson.toString());
                        boolean isSucess = saveNews.save();
                        Logger2.info("Dana", "保存数据：" + isSucess);

                        // Parsing happens after the save, so a data object lacking a non-empty
                        // dataSource is still cached; this reply then reports code 1, and
                        // getCachedTab later returns null for that row.
                        NewsTab newsTab = parseTab(dataJson.toString());
                        if (newsTab != null) {
                            apiResponse.code = 0;
                            apiResponse.msg = json.optString("msg");
                            apiResponse.data = newsTab;
                        } else {
                            apiResponse.code = 1;
                            apiResponse.msg = "dataSource数据为空";
                            apiResponse.data = null;
                        }
                    } else {//dataJson为空
                        apiResponse.code = 1;
                        apiResponse.msg = json.optString("msg");
                        apiResponse.data = null;
                    }

                } else {
                    apiResponse.code = 1;
                    apiResponse.msg = json.optString("msg");
                    apiResponse.data = null;
                }
            } catch (Exception e) {
                // Unlike LiveListLoader, the exception is only printed, not sent to ErrorReporter,
                // and the reply is reported as code 1.
                ThrowableExtension.printStackTrace(e);
                apiResponse.code = 1;
                apiResponse.msg = "解析异常";
                apiResponse.data = null;
            }
        }

        notifyData(flag, apiResponse);
    }

    /**
     * Returns a tab only when the JSON holds a non-empty dataSource array; a type alone is not
     * enough. Example: {"type":"a","dataSource":[]} gives null, while one entry gives a NewsTab
     * with type "a" and one item.
     */
    private NewsTab parseTab(String jsonString) {
        NewsTab resultTab = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            {
                resultTab = new NewsTab();

                resultTab.setType(json.optString("type"));

                JSONArray jsonData = json.optJSONArray("dataSource");
                List<NewsTabItem> listItem = new ArrayList<>();
                if (jsonData != null && jsonData.length() > 0) {
                    for (int i = 0; i < jsonData.length(); i++) {
                        NewsTabItem newsTabItem = new NewsTabItem();
                        JSONObject temp = jsonData.optJSONObject(i);
                        newsTabItem.setTabId(temp.optString("tabId"));
                        newsTabItem.setTabName(temp.optString("tabName"));
                        newsTabItem.setTabLink(temp.optString("tabLink"));
                        // The parameters come from the key "prarms" as a string and are turned
                        // into a map by JsonUtils.parseJsonToMap; pageType uses optInt, which
                        // gives 0 when the key is missing or not numeric.
                        newsTabItem.setParams(JsonUtils.parseJsonToMap(temp.optString("prarms")));
                        newsTabItem.setPageType(temp.optInt("pageType"));
                        newsTabItem.setStatisId(temp.optString("statisId"));

                        listItem.add(newsTabItem);
                    }
                    resultTab.setNewsTabItemList(listItem);
                } else {
                    resultTab = null;
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // Any exception, such as invalid JSON or a non-object element, clears the flagged
            // rows, including one just saved by handleTabResponse.
            LitePal.deleteAll(NewsBean.class, "flag = ?", "newsTab");
            resultTab = null;
        }
        return resultTab;
    }


}
