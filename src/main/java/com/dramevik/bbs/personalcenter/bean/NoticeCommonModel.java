/*
 * Holds one notification row: who acted (id, name, avatar), when it happened, the note text, a
 * right-hand preview, and the ids and links that describe what the row leads to. Every field is a
 * string with a plain getter and setter pair. Nothing is parsed or checked here, so dateline stays
 * text and must be parsed to a number before it can be formatted as a time. noteRight only makes
 * sense together with noteRightType, which says how to read it.
 */
package com.dramevik.bbs.personalcenter.bean;

import com.dramevik.bbs.bean.BaseBean;

/**
 * 消息通知（赞、关注、系统通知），fastjson 按 JSON 键名解析
 */
public class NoticeCommonModel extends BaseBean {

    private String authorid;//用户id
    private String author;//用户名
    private String avatar;//头像
    /**
     * Seconds rather than milliseconds, so it must be multiplied by 1000 before use with
     * java.util.Date; "60" becomes 60000 ms.
     */
    private String dateline;//时间戳（秒）
    private String note;//通知内容
    /**
     * The same field carries either an address or display text, so a reader has to check
     * noteRightType before loading it as an image or video.
     */
    private String noteRight;//右侧内容：图片/视频地址或文字
    private String noteRightType;//img、video、text
    private String productType;//来源类型
    private String locationType;//跳转类型
    private String tid;//跳转id
    /**
     * Stored as text, so it must be parsed before any numeric use; it stays null when the key is
     * missing.
     */
    private String floor;//楼层
    private String url;//链接
    /**
     * Kept separate from url. This class never chooses between them; that is left to whatever
     * reads the row.
     */
    private String urlInApp;//应用内链接
    private String uploadUrl;//查看详情地址

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNoteRight() {
        return noteRight;
    }

    public void setNoteRight(String noteRight) {
        this.noteRight = noteRight;
    }

    public String getNoteRightType() {
        return noteRightType;
    }

    public void setNoteRightType(String noteRightType) {
        this.noteRightType = noteRightType;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlInApp() {
        return urlInApp;
    }

    public void setUrlInApp(String urlInApp) {
        this.urlInApp = urlInApp;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }
}
