/*
 * Extends TribuneNewestRecommendBean with six more plain fields, each behind a getter and setter.
 * One object therefore carries both the inherited title, time and counts and these extra details.
 */
package com.dramevik.bbs.tribune.bean;

/**
 * 推荐列表：手工位帖子（threadType handInfo）。与“最新”里的推荐帖同一组字段，另有头像、评论数和所在圈子
 */
public class TribuneHandBean extends TribuneNewestRecommendBean {

    private String avatar;
    /**
     * reviewNum is an int kept separate from the inherited replies, and nothing keeps the two in
     * step. Unlike the reviewNum in TribuneCommonBean, it is not text.
     */
    private int reviewNum;
    private String subId;
    private String subName;
    private String subLogo;
    private String threadType;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getReviewNum() {
        return reviewNum;
    }

    public void setReviewNum(int reviewNum) {
        this.reviewNum = reviewNum;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getSubLogo() {
        return subLogo;
    }

    public void setSubLogo(String subLogo) {
        this.subLogo = subLogo;
    }

    public String getThreadType() {
        return threadType;
    }

    public void setThreadType(String threadType) {
        this.threadType = threadType;
    }
}
