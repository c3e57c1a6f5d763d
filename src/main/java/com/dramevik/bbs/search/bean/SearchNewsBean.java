/*
 * Holds one article hit. NewsSearch builds it with fastjson from each element of the data array
 * and sets the highlight words afterwards.
 */
package com.dramevik.bbs.search.bean;

import java.util.List;

/**
 * 搜索结果：文章
 */
public class SearchNewsBean {
    /**
     * Properties are filled through setters whose names must match the JSON keys, e.g. setLaud_num
     * for laud_num.
     */
    private String newsId;
    private String title;
    private String description;
    private String image;
    private String url;
    /**
     * timestamp, laud_num and comment_num are kept as strings; any formatting or arithmetic is
     * left to the code that reads them.
     */
    private String timestamp;
    private String laud_num;
    private String comment_num;
    /**
     * Replaced after parsing with the shared highlight list of the whole response.
     */
    private List<String> highlight_words;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getLaud_num() {
        return laud_num;
    }

    public void setLaud_num(String laud_num) {
        this.laud_num = laud_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public List<String> getHighlight_words() {
        return highlight_words;
    }

    public void setHighlight_words(List<String> highlight_words) {
        this.highlight_words = highlight_words;
    }
}
