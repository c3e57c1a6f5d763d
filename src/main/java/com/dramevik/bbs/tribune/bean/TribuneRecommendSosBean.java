/*
 * Holds one help request shown in the recommend list's horizontal Q&A strip, as plain string
 * fields with getters and setters and no logic of its own; every field stays null until a setter
 * or deserializer fills it.
 */
package com.dramevik.bbs.tribune.bean;

import com.dramevik.bbs.bean.BaseBean;

/**
 * 推荐列表里“问答”横滑的一条求助
 */
public class TribuneRecommendSosBean extends BaseBean {

    /**
     * Identifies the request; nothing here checks that it is present or unique.
     */
    private String sosId;
    private String tag;
    private String content;
    private String userId;
    private String headPic;
    private String nikeName;
    private String cityName;
    /**
     * Kept as a raw string, so any parsing or formatting for display has to happen in the code
     * that shows it.
     */
    private String dateTime;

    public String getSosId() {
        return sosId;
    }

    public void setSosId(String sosId) {
        this.sosId = sosId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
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

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
