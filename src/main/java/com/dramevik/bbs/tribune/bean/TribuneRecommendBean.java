/*
 * Extends BaseDbBean with a single recommendJson string that holds the recommendation data as
 * unparsed JSON text.
 */
package com.dramevik.bbs.tribune.bean;

import com.dramevik.bbs.base.BaseDbBean;

/**
 * “推荐”数据 model
 */
public class TribuneRecommendBean extends BaseDbBean {

    private static final long serialVersionUID = 3490481233733275128L;

    private String recommendJson;

    public String getRecommendJson() {
        return recommendJson;
    }

    public void setRecommendJson(String recommendJson) {
        this.recommendJson = recommendJson;
    }
}
