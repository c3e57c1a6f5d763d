/*
 * Holds one dealer hit. DealerSearchClient builds it with fastjson from JSON keys that match its
 * property names.
 */
package com.dramevik.bbs.search.bean;

import java.util.List;

/**
 * 搜索结果：经销商
 */
public class SearchDealerBean {
    /**
     * fastjson fills properties through setters whose names match the JSON keys, so renaming a
     * setter changes which key fills it.
     */
    private String dealername;
    private String address;
    private String brandname;
    private String description;
    private String url;
    /**
     * Overwritten after parsing with the response-level highlight list, so any per-item value from
     * the JSON is lost.
     */
    private List<String> highlight_words;

    public String getDealername() {
        return dealername;
    }

    public void setDealername(String dealername) {
        this.dealername = dealername;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getHighlight_words() {
        return highlight_words;
    }

    public void setHighlight_words(List<String> highlight_words) {
        this.highlight_words = highlight_words;
    }
}
