/*
 * Describes one tab of the news home page as plain fields set and read through accessors. No value
 * is checked or converted, so tabId, tabName and tabLink stay null and pageType stays 0 until set.
 */
package com.dramevik.bbs.news.entity;

import java.util.Map;

/**
 * 资讯首页的一个 tab：pageType 决定页面（1 资讯 3 导购 4 音频 5 频道 7 直播）
 */
public class NewsTabItem {

    private String tabId;
    private String tabName;
    private String tabLink;
    /**
     * The map is stored as passed in, not copied, so later changes by the caller show through
     * getParams. It has the same String-to-String shape that WebViewFragment reads under its
     * "params" argument.
     */
    private Map<String, String> params;
    private int pageType;
    private String statisId;

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getTabLink() {
        return tabLink;
    }

    public void setTabLink(String tabLink) {
        this.tabLink = tabLink;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public String getStatisId() {
        return statisId;
    }

    public void setStatisId(String statisId) {
        this.statisId = statisId;
    }
}
