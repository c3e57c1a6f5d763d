/*
 * Holds the nested info object of an incoming frame. CommentJsonCodec.parseMessage fills it field
 * by field, and CommentViewHolder reads it for room-entry names and notice text. Every field is a
 * String, even fd and uid.
 */
package com.dramevik.live.comment.commentlayout;

public class CommentInfo {
    private String fd;
    private String nickname;
    private String roomId;
    private String uid;
    private String notice;

    public String getFd() {
        return fd;
    }

    public void setFd(String fd) {
        this.fd = fd;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    /**
     * CommentRecord.toString embeds this text, so each logged record shows its info block too.
     */
    @Override
    public String toString() {
        return "CommentInfo{" +
                "fd=" + fd +
                ", nickname='" + nickname + '\'' +
                ", roomId='" + roomId + '\'' +
                ", uid=" + uid +
                ", notice='" + notice + '\'' +
                '}';
    }
}
