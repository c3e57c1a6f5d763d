/*
 * Holds only a news id with plain accessors; renaming the field would break lookups made by the
 * name "newsId".
 */
package com.dramevik.bbs.news.dataModel;

import com.common.ui.AppBaseBean;

/**
 * Read marker for a news article. NewsRecommendBean and ShopGuideBean look it up by the field name
 * "newsId".
 */
public class NewsViewBean extends AppBaseBean {

    private String newsId;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

}
