/*
 * Bean for one post in a circle's post list. The fields mirror the server's JSON keys, including
 * sub_fid, so renaming a field or accessor changes which key fastjson fills. Most values stay as
 * strings, including counts such as views and replies. dateline is a long, digest is an int, and
 * userinfo is a nested ForumUserinfoModel.
 */
package com.dramevik.bbs.forum.model;

import com.dramevik.bbs.bean.BaseBean;

/**
 * 圈子帖子列表的一条，由 fastjson 按接口字段名解析（images、video、link 是 JSON 数组文本，userinfo 是发帖人）
 */
public class ForumModel extends BaseBean {

    private String tid;
    private String sub_fid;
    private String subType;
    private String className;
    private String subject;
    /**
     * A raw long value from the server; nothing here converts it to a date.
     */
    private long dateline;
    /**
     * An int here, while ForumNewRecommendModel keeps digest as a String, so values do not pass
     * between the two without conversion.
     */
    private int digest;
    /**
     * Kept as text, so sorting or adding needs parsing first; an absent key leaves null, not 0.
     */
    private String views;
    private String replies;
    private String follower;
    private String followering;
    /**
     * JSON array text kept unparsed; readers have to parse it before use, and it is null when the
     * key is absent.
     */
    private String images;
    private String video;
    private String link;
    private ForumUserinfoModel userinfo;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getSub_fid() {
        return sub_fid;
    }

    public void setSub_fid(String sub_fid) {
        this.sub_fid = sub_fid;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public int getDigest() {
        return digest;
    }

    public void setDigest(int digest) {
        this.digest = digest;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getReplies() {
        return replies;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }

    public String getFollower() {
        return follower;
    }

    public void setFollower(String follower) {
        this.follower = follower;
    }

    public String getFollowering() {
        return followering;
    }

    public void setFollowering(String followering) {
        this.followering = followering;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public ForumUserinfoModel getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(ForumUserinfoModel userinfo) {
        this.userinfo = userinfo;
    }
}
