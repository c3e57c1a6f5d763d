/*
 * A plain holder for one entry of a help-message list: eleven fields with matching getters and
 * setters, no checks and no logic, so whatever is set is returned as is.
 */
package com.dramevik.bbs.sos.model;

import com.common.ui.BaseBean;

/**
 * 我的求助消息列表条目（字段名与 JSON 键一致）
 */
public class SosMsgSonModel extends BaseBean {

    /**
     * id is an int, unlike userid, which is a String, so an id never set reads back as 0 rather
     * than null.
     */
    private int id;
    private String content;
    private String subtitle;
    /**
     * date is plain text; nothing here parses it or checks its format.
     */
    private String date;
    private String nikename;
    private String userid;
    /**
     * Like isclose and isvalid, this defaults to 0 when never set, which for issolve is the
     * unsolved case. The setters accept any int, not only 0 and 1.
     */
    private int issolve; // 1 已解决，0 未解决
    private int isclose; // 1 已关闭
    private int isvalid; // 1 回答被采纳
    /**
     * total and unread are separate counters with no link kept between them here, so nothing stops
     * unread from exceeding total or going negative.
     */
    private int total; // 回答人数
    private int unread; // 未读数

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNikename() {
        return nikename;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getIssolve() {
        return issolve;
    }

    public void setIssolve(int issolve) {
        this.issolve = issolve;
    }

    public int getIsclose() {
        return isclose;
    }

    public void setIsclose(int isclose) {
        this.isclose = isclose;
    }

    public int getIsvalid() {
        return isvalid;
    }

    public void setIsvalid(int isvalid) {
        this.isvalid = isvalid;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
