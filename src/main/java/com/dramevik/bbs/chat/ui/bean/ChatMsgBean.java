/*
 * Holds one conversation row that fastjson fills from an element of the list reply's data array,
 * through its setters. Every field is a String, including counts. The list screen reads msgtoid,
 * tonickname and unreadnum to open a chat, to delete a conversation and to clear the unread count.
 */
package com.dramevik.bbs.chat.ui.bean;

import com.common.ui.BaseBean;

public class ChatMsgBean extends BaseBean {
    private String plid;

    private String isnew;

    private String pmnum;
    private String lastdateline;
    /**
     * Kept as text; the list screen writes "0" here when the row is tapped.
     */
    private String unreadnum;
    private String subject;

    /**
     * Used by the list screen as the chat id passed to ChatLauncher and as the deluid value of a
     * delete request.
     */
    private String msgtoid;
    private String daterange;
    private String sender_avatar;
    /**
     * Used as the title of the chat that opens from this row.
     */
    private String tonickname;

    public String getPlid() {
        return plid;
    }

    public void setPlid(String plid) {
        this.plid = plid;
    }

    public String getIsnew() {
        return isnew;
    }

    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }

    public String getPmnum() {
        return pmnum;
    }

    public void setPmnum(String pmnum) {
        this.pmnum = pmnum;
    }

    public String getLastdateline() {
        return lastdateline;
    }

    public void setLastdateline(String lastdateline) {
        this.lastdateline = lastdateline;
    }

    public String getUnreadnum() {
        return unreadnum;
    }

    public void setUnreadnum(String unreadnum) {
        this.unreadnum = unreadnum;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMsgtoid() {
        return msgtoid;
    }

    public void setMsgtoid(String msgtoid) {
        this.msgtoid = msgtoid;
    }

    public String getDaterange() {
        return daterange;
    }

    public void setDaterange(String daterange) {
        this.daterange = daterange;
    }

    public String getSender_avatar() {
        return sender_avatar;
    }

    public void setSender_avatar(String sender_avatar) {
        this.sender_avatar = sender_avatar;
    }

    public String getTonickname() {
        return tonickname;
    }

    public void setTonickname(String tonickname) {
        this.tonickname = tonickname;
    }

    @Override
    public String toString() {
        // Prints most fields as name='value', but pmnum is appended straight after isnew's value
        // and msgtoid after subject's value; for example, isnew "1" and pmnum "3" appear as
        // isnew='13'.
        return "ChatMsgBean{" +
                "plid='" + plid + '\'' +
                ", isnew='" + isnew + "" +
                pmnum +
                '\'' +
                ", lastdateline='" + lastdateline + '\'' +
                ", unreadnum='" + unreadnum + '\'' +
                ", subject='" + subject + "" +
                msgtoid +
                '\'' +
                ", daterange='" + daterange + '\'' +
                ", sender_avatar='" + sender_avatar + '\'' +
                ", tonickname='" + tonickname + '\'' +
                '}';
    }
}
