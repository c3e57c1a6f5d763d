/*
 * A plain holder for one unsent forum post: title, text, time, image and video paths, target ids
 * and owner uid, each behind a getter and setter with no checks. Nothing in this class enforces
 * one draft per uid.
 */
package com.dramevik.bbs.tribune.bean;

import com.dramevik.bbs.base.BaseDbBean;

import java.util.List;

/**
 * 论坛发帖草稿（LitePal 表，每个用户 uid 一条）
 */
public class DraftBean extends BaseDbBean {

    private String title;
    private String content;
    /**
     * time is text; nothing here sets or formats it.
     */
    private String time;
    /**
     * The setter keeps the caller's list object and the getter hands back that same object, so
     * changes made to the list after setting it show up in the draft.
     */
    private List<String> imagePathList;
    private String videoPath;
    private String videoImagePath;
    /**
     * A boolean that is false when never set. It is stored apart from videoPath, so setting one
     * does not touch the other.
     */
    private boolean deleteVideo;
    private String articleTid;
    private String circleId;
    private String uid;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<String> getImagePathList() {
        return imagePathList;
    }

    public void setImagePathList(List<String> imagePathList) {
        this.imagePathList = imagePathList;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoImagePath() {
        return videoImagePath;
    }

    public void setVideoImagePath(String videoImagePath) {
        this.videoImagePath = videoImagePath;
    }

    public boolean isDeleteVideo() {
        return deleteVideo;
    }

    public void setDeleteVideo(boolean deleteVideo) {
        this.deleteVideo = deleteVideo;
    }

    public String getArticleTid() {
        return articleTid;
    }

    public void setArticleTid(String articleTid) {
        this.articleTid = articleTid;
    }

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
}
