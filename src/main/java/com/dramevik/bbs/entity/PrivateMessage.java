/*
 * Holds one private message for display: an int type, the content, a date string and the sender's
 * avatar URL. The content is a CharSequence, so it can carry styled text such as an Android
 * Spanned as well as a plain String.
 */
package com.dramevik.bbs.entity;

/**
 * 私信
 */
public class PrivateMessage {
    private int type;//消息类型
    private CharSequence content;
    private String date;
    private String faceUrl;//头像

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CharSequence getContent() {
        return content;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
