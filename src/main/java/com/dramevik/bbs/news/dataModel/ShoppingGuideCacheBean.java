/*
 * Holds one raw JSON string and does no parsing, so readers must parse content themselves.
 */
package com.dramevik.bbs.news.dataModel;

import com.common.ui.AppBaseBean;

/**
 * 导购列表缓存：content 为最近一次请求返回的原始 JSON
 */
public class ShoppingGuideCacheBean extends AppBaseBean {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
