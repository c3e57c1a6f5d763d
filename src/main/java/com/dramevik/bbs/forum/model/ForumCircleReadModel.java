/*
 * Plain record of a circle read by a user: circle id and name, the reader's uid, and readTime kept
 * as text. The accessors only copy values, and no date parsing or formatting happens here, so the
 * stored string is used exactly as given.
 */
package com.dramevik.bbs.forum.model;

import com.dramevik.bbs.bean.BaseBean;

/**
 * 圈子今日已读记录（LitePal 表）：readTime 是读的那天的日期串
 */
public class ForumCircleReadModel extends BaseBean {

    private String circleId;
    private String circleName;
    private String uid;
    private String readTime;

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }
}
