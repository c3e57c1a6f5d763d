/*
 * A plain holder for one help request in the newest list: thirteen fields with matching getters
 * and setters and no logic. nikeName and nickName are independent, with no fallback from one to
 * the other here, so a reader must try both.
 */
package com.dramevik.bbs.tribune.bean;

import com.dramevik.bbs.bean.BaseBean;

/**
 * 最新列表：求助（threadType helpInfo）。昵称可能在 nikename 或 nickname 下，两个都保留
 */
public class TribuneNewestSosBean extends BaseBean {

    private String contentId;
    private String content;
    private String userId;
    private String nikeName;
    private String nickName;
    private String headPic;
    /**
     * The accessors for tName are gettName and settName, keeping the field's lowercase t, and
     * callers must use these exact names.
     */
    private String tName;
    /**
     * date is text; nothing here parses it.
     */
    private String date;
    /**
     * reword, helpCount and isPic are ints that read back as 0 when never set. isPic is not a
     * boolean, so any int is kept.
     */
    private int reword;
    private int helpCount;
    private int isPic;
    /**
     * linkUrl is stored as given, with no check that it is a valid address.
     */
    private String linkUrl;
    private String threadType;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String gettName() {
        return tName;
    }

    public void settName(String tName) {
        this.tName = tName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getReword() {
        return reword;
    }

    public void setReword(int reword) {
        this.reword = reword;
    }

    public int getHelpCount() {
        return helpCount;
    }

    public void setHelpCount(int helpCount) {
        this.helpCount = helpCount;
    }

    public int getIsPic() {
        return isPic;
    }

    public void setIsPic(int isPic) {
        this.isPic = isPic;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getThreadType() {
        return threadType;
    }

    public void setThreadType(String threadType) {
        this.threadType = threadType;
    }
}
