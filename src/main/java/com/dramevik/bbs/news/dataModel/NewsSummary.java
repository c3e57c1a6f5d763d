/*
 * Turns one JSON object into a NewsSummary made only of string fields. It has a single "img" and
 * "link" where NewsDetail has an image list and category data. fromJson reads every field by its
 * lowercase key with optString, so missing keys become empty strings. It rejects objects without
 * an "id" by returning null. The accessors only store and return the strings, with no copying or
 * checks.
 */
package com.dramevik.bbs.news.dataModel;

import android.text.TextUtils;

import org.json.JSONObject;

public class NewsSummary {
    private String id;
    private String topicId;
    private String title;
    private String author;
    private String img;
    private String link;
    private String collection;
    private String praiseNum;
    private String shareNum;
    private String commentNum;
    private String viewNum;
    private String shareLink;
    private String shareImg;
    private String time;
    private String shareDesc;


    /**
     * Null input returns null; numbers under these keys are copied as their text, for example
     * "viewnum": 305 becomes "305".
     */
    public static NewsSummary fromJson(JSONObject jsonObject) {
        if (null == jsonObject)
            return null;

        NewsSummary summary = new NewsSummary();

        // The id decides whether the object is kept: an absent or empty "id" returns null before
        // any other key is read, so every summary fromJson returns has a non-empty id.
        summary.setId(jsonObject.optString("id"));
        if (TextUtils.isEmpty(summary.getId())) {
            return null;
        }

        summary.setTopicId(jsonObject.optString("topicid"));
        summary.setTitle(jsonObject.optString("title"));
        summary.setAuthor(jsonObject.optString("author"));
        // img and link are stored exactly as given, with no check of their form; either is empty
        // when its key is absent.
        summary.setImg(jsonObject.optString("img"));
        summary.setLink(jsonObject.optString("link"));
        summary.setCollection(jsonObject.optString("collection"));
        summary.setPraiseNum(jsonObject.optString("praisenum"));
        summary.setShareNum(jsonObject.optString("sharenum"));
        summary.setCommentNum(jsonObject.optString("commentnum"));
        summary.setViewNum(jsonObject.optString("viewnum"));
        // The share fields are read separately from link, so each can be empty or differ from it
        // on its own.
        summary.setShareLink(jsonObject.optString("sharelink"));
        summary.setShareImg(jsonObject.optString("shareimg"));
        summary.setTime(jsonObject.optString("time"));
        summary.setShareDesc(jsonObject.optString("sharedesc"));

        return summary;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getShareNum() {
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }
}
