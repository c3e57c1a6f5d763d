/*
 * Holds one decoded room frame. When the frame parses, CommentJsonCodec.parseMessage fills it
 * through optInt and optString, so absent keys end up as 0 or an empty string rather than null.
 * The action field decides how CommentSocketClient routes the record and how CommentViewHolder
 * renders it.
 */
package com.dramevik.live.comment.commentlayout;

public class CommentRecord {

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getFromUserFd() {
        return fromUserFd;
    }

    public void setFromUserFd(int fromUserFd) {
        this.fromUserFd = fromUserFd;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * parseMessage never sets this flag, so it stays false unless a caller sets it.
     * CommentViewHolder uses it to add the anchor badge.
     */
    public void setAnchor(boolean anchor) {
        isAnchor = anchor;
    }

    public void setInfo(CommentInfo info) {
        this.info = info;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getOnlineNumber() {
        return onlineNumber;
    }

    public void setOnlineNumber(int onlineNumber) {
        this.onlineNumber = onlineNumber;
    }

    public int getZanNumber() {
        return zanNumber;
    }

    public void setZanNumber(int zanNumber) {
        this.zanNumber = zanNumber;
    }

    public CommentInfo getInfo() {
        return info;
    }

    /**
     * Holds one of the CommentSocketClient TYPE_ codes, for example 103 for a chat comment.
     */
    private int action;
    private int fromUserFd;
    private String content;
    private String type;
    private String sendTime;
    private String ip;
    private String uid;//用户ID
    /**
     * This is read only for action 105, which passes it to CommentListener.onOnlineNumber.
     * zanNumber is read only for action 106.
     */
    private int onlineNumber;
    private int zanNumber;
    private CommentInfo info;
    private boolean isAnchor;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private String message;


    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    private String nickname;

    public boolean isAnchor() {
        return isAnchor;
    }

    /**
     * isAnchor is left out of this string, so logs do not show the badge flag.
     */
    @Override
    public String toString() {
        return "CommentRecord{" +
                "action=" + action +
                ", fromUserFd=" + fromUserFd +
                ", content='" + content + '\'' +
                ", type='" + type + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", ip='" + ip + '\'' +
                ", uid=" + uid +
                ", onlineNumber=" + onlineNumber +
                ", zanNumber=" + zanNumber +
                ", info=" + info +
                ", message='" + message + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
