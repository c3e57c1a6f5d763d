/*
 * Describes a circle as it appears among the circles the user has joined. It carries the same
 * circle fields as TribuneRecommendHotCircleBean, keyed by circleId, plus uType, daysCount, num,
 * joinDate, mark and an isClick flag. Each field is a plain mutable property with one getter and
 * one setter, with no validation and no values derived from other fields. Whatever code builds an
 * instance decides what these extras hold, and this class never reads them itself.
 */
package com.dramevik.bbs.tribune.bean;

import com.dramevik.bbs.bean.BaseBean;

/**
 * 用户我加入的圈子model
 */

public class MyJoinTribuneCircleBean extends BaseBean {
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize. This
     * class extends com.dramevik.bbs.bean.BaseBean, not the com.common.ui BaseBean that
     * CircleBaseBean uses, so the two are not interchangeable.
     */
    private static final long serialVersionUID = -2028318353332623782L;
    // 用户类型
    private String uType;

    /**
     * Named circleId here, while CircleBaseBean stores the circle id as id, so code that copies
     * between the two must map getId to setCircleId by hand.
     */
    private String circleId;

    private String uid;

    private String name;

    //logo
    private String logo;

    //type
    private String type;

    //member
    private int members;

    //threads数量
    private int threads;

    //介绍
    private String introduction;

    //建立时间
    private String createAt;

    //天数
    private int daysCount;

    private int num;
    //加入日期
    private String joinDate;

    //是否加入过
    private boolean isJoin;

    //mark
    private String mark;

    //是否被点击过item
    private boolean isClick;

    /**
     * Like CircleBaseBean, this and the next three fields keep the raw strings from the data
     * source, with no parsing into dates or flags.
     */
    private String uniqueSign;

    private String recommend;

    private String recommendAt;

    private String display;

    //圈子id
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

    public int getDaysCount() {
        return daysCount;
    }

    public void setDaysCount(int daysCount) {
        this.daysCount = daysCount;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }

    /**
     * As in CircleBaseBean, the isJoin and setJoin pair makes bean tools see a property named
     * join.
     */
    public boolean isJoin() {
        return isJoin;
    }

    public void setJoin(boolean join) {
        isJoin = join;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    /**
     * Click state is stored on the bean next to the data and is not computed from it. It starts
     * false on a new instance and changes only through setClick.
     */
    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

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

    /**
     * The accessors keep the lowercase u after get and set. Bean introspection therefore reports
     * the property as uType, matching the field.
     */
    public String getuType() {
        return uType;
    }

    public void setuType(String uType) {
        this.uType = uType;
    }
}
