/*
 * Plain data holder for one used-car search result, with every field settable and readable through
 * its getter and setter. The price is kept as text with its unit in a separate field, so any
 * number formatting or parsing is left to whoever fills or displays the bean. Nothing is validated
 * or defaulted, so any field may be null until set.
 */
package com.dramevik.bbs.search.bean;

import java.util.List;

/**
 * 搜索结果：二手车
 */
public class SearchUsedCar {
    private String title;
    private String secondTitle;
    private String description;
    private String image;
    private String price;
    private String priceUnit;
    private String taoUrl;
    /**
     * Words to highlight when the result is shown; the list is stored and returned as passed in,
     * so changes made by the caller show through.
     */
    private List<String> highLightWordList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getTaoUrl() {
        return taoUrl;
    }

    public void setTaoUrl(String taoUrl) {
        this.taoUrl = taoUrl;
    }

    public List<String> getHighLightWordList() {
        return highLightWordList;
    }

    public void setHighLightWordList(List<String> highLightWordList) {
        this.highLightWordList = highLightWordList;
    }
}
