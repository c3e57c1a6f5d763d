/*
 * A plain holder for one user in the recommend list: five fields with matching getters and setters
 * and no logic.
 */
package com.dramevik.bbs.tribune.bean;

import com.dramevik.bbs.bean.BaseBean;

/**
 * 推荐列表里“论坛牛人”横滑的一个用户
 */
public class TribuneRecommendCattleBean extends BaseBean {

    private String uid;
    private String userName;
    private String avatar;
    /**
     * digestNum is a String, so a value never set is null rather than 0.
     */
    private String digestNum;
    /**
     * followStatus is an int that reads back as 0 when never set, and the setter accepts any
     * value.
     */
    private int followStatus;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDigestNum() {
        return digestNum;
    }

    public void setDigestNum(String digestNum) {
        this.digestNum = digestNum;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }
}
