/*
 * Holds one suggestion. SearchQueryClient builds it with fastjson from each data element and
 * attaches the response's highlight words afterwards.
 */
package com.dramevik.bbs.search.bean;

import java.util.List;

/**
 * 搜索提示词（输入时的联想结果），type 为 brand / series 时显示类型标签
 */
public class SearchQuery {
    private String title;
    private String type;
    private String url;
    /**
     * The same list instance is used for every suggestion from one response.
     */
    private List<String> highLightWordList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getHighLightWordList() {
        return highLightWordList;
    }

    public void setHighLightWordList(List<String> highLightWordList) {
        this.highLightWordList = highLightWordList;
    }
}
