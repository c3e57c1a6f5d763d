/*
 * Holds one help request in the Q&A list as a data bean with getters and setters only. The two
 * counters are primitives, so a missing value reads as 0, not null.
 */
package com.dramevik.bbs.tribune.bean;

import com.dramevik.bbs.bean.BaseBean;

/**
 * 问答列表：一条求助（threadType help）
 */
public class TribuneSosBean extends BaseBean {

    private String sosId;
    private String content;
    private String dateTime;
    /**
     * Defaults to 0 when the source data omits it, which looks the same as a real count of zero.
     */
    private int total;
    /**
     * Same default rule as total: an absent reward reads as 0.
     */
    private int reward;
    private String tag;

    public String getSosId() {
        return sosId;
    }

    public void setSosId(String sosId) {
        this.sosId = sosId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
