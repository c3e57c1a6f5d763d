/*
 * One chat message: server fields kept as strings, plus msgType, the int that chooses the row
 * layout. msgType is never derived here from type or sendout, so it must be set explicitly or it
 * stays 0, the other party's text layout.
 */
package com.dramevik.bbs.chat.ui.bean;

import com.common.ui.BaseBean;

/**
 * 聊天详情里的一条消息（pm/detail 返回的 msgs 项）
 * msgType: 0 对方文字, 1 自己文字, 2 对方图片, 3 自己图片（见 ChatMessageAdapter.TYPE_*）
 */
public class ChatInterfaceBean extends BaseBean {

    private String pmid;
    private String authorid;
    private String type;
    private String content;
    /**
     * Width and height are strings, so image-sizing code must parse them and handle empty or null
     * values.
     */
    private String width;
    private String height;
    private String face;
    private String sendout;
    private String posttime;
    /**
     * posttime and posttimestamp are both kept; neither is parsed or checked against the other
     * here.
     */
    private String posttimestamp;
    /**
     * The setter accepts values outside 0 to 3 without complaint.
     */
    private int msgType;

    public void setPmid(String pmid) {
        this.pmid = pmid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getSendout() {
        return sendout;
    }

    public void setSendout(String sendout) {
        this.sendout = sendout;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public String getPosttimestamp() {
        return posttimestamp;
    }

    public void setPosttimestamp(String posttimestamp) {
        this.posttimestamp = posttimestamp;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
