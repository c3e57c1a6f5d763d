/*
 * Serializable push message with eight string fields, so a whole message can be passed in an
 * Intent or Bundle as one extra.
 */
package com.dramevik.bbs.bean;

import java.io.Serializable;

/**
 * 推送消息
 */
public class PushMessageBean implements Serializable {
    private String title;
    private String content;
    /**
     * pushType and pushType_bbs_reply are separate strings; nothing here keeps them consistent
     * with each other.
     */
    private String pushType;
    private String pushType_bbs_reply;
    private String pushId;
    /**
     * fromPush, pushId and link are stored as given and stay null until set.
     */
    private String fromPush;
    private String link;
    /**
     * Time is text as received; no parsing or time-zone handling is done here.
     */
    private String time;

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

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getPushType_bbs_reply() {
        return pushType_bbs_reply;
    }

    public void setPushType_bbs_reply(String pushType_bbs_reply) {
        this.pushType_bbs_reply = pushType_bbs_reply;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getFromPush() {
        return fromPush;
    }

    public void setFromPush(String fromPush) {
        this.fromPush = fromPush;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
