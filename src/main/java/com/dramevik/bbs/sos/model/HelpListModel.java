/*
 * Plain bean for one helper's answer shown on the feedback page, extending BaseBean. The server
 * fields sit next to two local selection flags that the UI sets and reads. Nothing is checked or
 * defaulted, so strings may be null and ints start at 0.
 */
package com.dramevik.bbs.sos.model;

import com.common.ui.BaseBean;

/**
 * 反馈页的帮助者回答
 */
public class HelpListModel extends BaseBean {

    private String hid;
    private String userid;
    /**
     * Field names are used exactly as written here.
     */
    private String nikename;
    private String headpic;
    private String content;
    /**
     * Stored as given; nothing in this class reads or interprets it.
     */
    private int isvalid;
    /**
     * The thank and reward flags are separate fields, so one answer can carry both at once; both
     * start at 0, meaning not selected.
     */
    private int selectTag; // 感谢选中 0/1
    private int selectRewardTag; // 打赏选中 0/1

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNikename() {
        return nikename;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsvalid() {
        return isvalid;
    }

    public void setIsvalid(int isvalid) {
        this.isvalid = isvalid;
    }

    public int getSelectTag() {
        return selectTag;
    }

    public void setSelectTag(int selectTag) {
        this.selectTag = selectTag;
    }

    public int getSelectRewardTag() {
        return selectRewardTag;
    }

    public void setSelectRewardTag(int selectRewardTag) {
        this.selectRewardTag = selectRewardTag;
    }
}
