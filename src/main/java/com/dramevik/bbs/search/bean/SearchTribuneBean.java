/*
 * Holds one forum thread hit. TribuneSearch builds it with fastjson from each element of the data
 * array, and the response's highlight words then replace highlight_words.
 */
package com.dramevik.bbs.search.bean;

import java.util.List;

/**
 * 搜索结果：帖子
 */
public class SearchTribuneBean {
    /**
     * Properties are filled through setters whose names match the JSON keys, e.g. setThread_url
     * for thread_url, so renaming a setter changes which key fills it.
     */
    private String tid;
    private String title;
    private String description;
    private String image;
    private String thread_url;
    private String timestamp;
    /**
     * views and replies are kept as strings as received; nothing here parses them into numbers.
     */
    private String views;
    private String replies;
    /**
     * Shared by every thread from one response; it is set after parsing, not taken from the
     * element.
     */
    private List<String> highlight_words;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setThread_url(String thread_url) {
        this.thread_url = thread_url;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getReplies() {
        return replies;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }

    public List<String> getHighlight_words() {
        return highlight_words;
    }

    public void setHighlight_words(List<String> highlight_words) {
        this.highlight_words = highlight_words;
    }
}
