/*
 * Carries one circle's data as mutable properties, each with a plain getter and setter and no
 * validation or derived values.
 */
package com.dramevik.bbs.tribune.bean;

import com.dramevik.bbs.bean.BaseBean;

/**
 * Same circle fields as CircleBaseBean, with the id named circleId and no subFid. It extends
 * com.dramevik.bbs.bean.BaseBean, not com.common.ui.BaseBean.
 */
public class TribuneRecommendHotCircleBean extends BaseBean {
    /**
     * A separate value from CircleBaseBean's, since the two classes have distinct serialized forms
     * and cannot be read as each other.
     */
    private static final long serialVersionUID = -8898859462177415284L;
    // 圈子id
    private String circleId;

    // 用户id
    private String uid;

    // 圈子名称
    private String name;

    // 圈子头像
    private String logo;

    // 圈子类型
    private String type;

    // 加入圈子的人数
    private int members;

    // 圈子的唯一标识符
    private String uniqueSign;

    // 圈子的推荐标识符
    private String recommend;

    // 圈子的推荐时间
    private String recommendAt;

    // 圈子的显示标志符
    private String display;

    // 用户是否加入该圈子
    private boolean isJoin;

    // 圈子帖子数
    private int threads;

    // 圈子介绍
    private String introduction;

    // 圈子创建时间
    private String createAt;


    /**
     * Code that converts a CircleBaseBean into this class must copy getId into setCircleId, and it
     * must drop subFid, which has no counterpart here.
     */
    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * members and threads are ints that read 0 until set, so a 0 cannot tell an empty circle from
     * one that was never filled.
     */
    public int getMembers() {
        return members;
    }

    public void setMembers(int members) {
        this.members = members;
    }

    public int getThreads() {
        return threads;
    }

    public void setThreads(int threads) {
        this.threads = threads;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public boolean isJoin() {
        return isJoin;
    }

    /**
     * The parameter shares the field's name, so this. is required to assign the field rather than
     * the parameter.
     */
    public void setJoin(boolean isJoin) {
        this.isJoin = isJoin;
    }

    /**
     * uniqueSign, recommend, recommendAt and display are kept as raw strings, so callers do any
     * comparison or date parsing.
     */
    public String getUniqueSign() {
        return uniqueSign;
    }

    public void setUniqueSign(String uniqueSign) {
        this.uniqueSign = uniqueSign;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getRecommendAt() {
        return recommendAt;
    }

    public void setRecommendAt(String recommendAt) {
        this.recommendAt = recommendAt;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }
}
