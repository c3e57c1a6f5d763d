/*
 * Plain bean for one entry in a circle activity ranking: user id, user name, avatar, and three int
 * counters for circle threads, fans and monthNum. The accessors only copy fields, with no checks
 * or conversion. Strings stay null until set, and counters stay 0 until set, so callers cannot
 * tell an unset counter from a real zero.
 */
package com.dramevik.bbs.forum.model;

import com.dramevik.bbs.bean.BaseBean;

/**
 * 圈子活跃榜的一个成员
 */
public class CircleActiveListModel extends BaseBean {

    private String uid;
    private String userName;
    private String avatar;
    private int circleThreadTotal;
    private int fansCount;
    private int monthNum;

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

    public int getCircleThreadTotal() {
        return circleThreadTotal;
    }

    public void setCircleThreadTotal(int circleThreadTotal) {
        this.circleThreadTotal = circleThreadTotal;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getMonthNum() {
        return monthNum;
    }

    public void setMonthNum(int monthNum) {
        this.monthNum = monthNum;
    }
}
