/*
 * Holds one sign-in task: its link, its time and a number, all three kept as text and stored or
 * returned unchanged.
 */
package com.dramevik.bbs.entity;

/**
 * 签到任务
 */
public class SignInfo {
    private String url;//链接地址
    private String dateTime;//签到时间
    private String number;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
