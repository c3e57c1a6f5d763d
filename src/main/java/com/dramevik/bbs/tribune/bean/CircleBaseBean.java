/*
 * Holds one circle's attributes as plain mutable fields, each with a getter and setter and no
 * checks or derived values. TribuneSearchModel fills one instance per element of a search reply's
 * data array and passes the resulting list on in ApiResponse.data. Counts such as members and
 * threads are ints. Flags and times such as recommend, recommendAt, display and createAt stay as
 * the raw strings read from JSON, so any date or flag meaning is worked out by callers.
 */
package com.dramevik.bbs.tribune.bean;

import com.common.ui.BaseBean;

/**
 * 圈子，基本属性的封装bean
 */
public class CircleBaseBean extends BaseBean {

    /**
     * Identifies the serialized form of this class, so changing it stops objects written under the
     * old value from being read back.
     */
    private static final long serialVersionUID = 5088045520594161381L;

    // 圈子id
    private String id;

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

    // 用户是否加入该圈子
    private boolean isJoin;

    // 圈子的唯一标识符
    private String uniqueSign;

    // 圈子的推荐标识符
    private String recommend;

    // 圈子的推荐时间
    private String recommendAt;

    // 圈子的显示标志符
    private String display;

    // 圈子帖子数
    private int threads;

    // 圈子介绍
    private String introduction;

    // 圈子创建时间
    private String createAt;

    // 子fid
    private String subFid;


    /**
     * A static accessor for the serialization constant, so bean introspection does not treat it as
     * an instance property.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    /**
     * Filled from the reply key subfid, the one field that TribuneRecommendHotCircleBean does not
     * carry.
     */
    public String getSubFid() {
        return subFid;
    }

    public void setSubFid(String subFid) {
        this.subFid = subFid;
    }

    /**
     * The boolean is exposed as isJoin and setJoin, so bean introspection names the property join,
     * not isJoin.
     */
    public boolean isJoin() {
        return isJoin;
    }

    public void setJoin(boolean join) {
        isJoin = join;
    }
}
