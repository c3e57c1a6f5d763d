/*
 * Holds the news home page tab data: a type string and the list of NewsTabItem entries. The list
 * reference is stored and returned as given, so it stays null until set.
 */
package com.dramevik.bbs.news.entity;

import com.dramevik.bbs.bean.BaseBean;

import java.util.List;

/**
 * 获取新闻首页 tabLayout 实体
 */
public class NewsTab extends BaseBean {

    private static final long serialVersionUID = -2875825704362070413L;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    private String type;
    private List<NewsTabItem> newsTabItemList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<NewsTabItem> getNewsTabItemList() {
        return newsTabItemList;
    }

    public void setNewsTabItemList(List<NewsTabItem> newsTabItemList) {
        this.newsTabItemList = newsTabItemList;
    }
}
