/*
 * BaseBean holding one comment: the author's int aid, string uid and name, the comment text and an
 * uptime string.
 */
package com.dramevik.bbs.entity;

import com.common.ui.BaseBean;

/**
 * 神评
 */

public class GodComment extends BaseBean {
    /**
     * userAid is an int while userUid is a String, so the two ids need different handling when
     * they are compared or sent.
     */
    private int userAid;
    private String content;
    private String userUid;
    private String userName;
    private String uptime;

    public void setUserAid(int userAid) {
        this.userAid = userAid;
    }

    public int getUserAid() {
        return userAid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public String getUserUid() {
        return userUid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public String getUptime() {
        return uptime;
    }
}
