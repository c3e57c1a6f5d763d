/*
 * Describes one horizontal block in the recommend list: a type string, a name and link, and an
 * untyped list of entries whose element class depends on the type. Readers switch on recommendType
 * and cast each entry of recommendList to the matching bean.
 */
package com.dramevik.bbs.tribune.bean;

import com.dramevik.bbs.bean.BaseBean;

import java.util.List;

/**
 * 推荐列表里的横滑块（论坛牛人、问答、热门圈子）。recommendType 分别是 forumCattle、forumSos、forumHotCircle，
 * recommendList 里放对应的 TribuneRecommendCattleBean、TribuneRecommendSosBean 或 TribuneRecommendHotCircleBean
 */
public class TribuneRecommendTypeBean extends BaseBean {

    /**
     * Compared as a string, so a value other than the three listed ones matches no branch in
     * whoever switches on it.
     */
    private String recommendType;
    private String threadType;
    private String link;
    private String name;
    /**
     * The wildcard element type means the compiler checks no casts; nothing here makes
     * recommendList agree with recommendType.
     */
    private List<?> recommendList;

    public String getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

    public String getThreadType() {
        return threadType;
    }

    public void setThreadType(String threadType) {
        this.threadType = threadType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<?> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<?> recommendList) {
        this.recommendList = recommendList;
    }
}
