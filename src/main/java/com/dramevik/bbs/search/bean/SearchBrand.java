/*
 * Holds one brand hit. BrandSeriesSearchClient fills it field by field from a brand JSON object
 * and attaches the search's highlight words.
 */
package com.dramevik.bbs.search.bean;

import java.util.List;

/**
 * 搜索结果：品牌（SearchDataLoader、BrandSeriesSearchClient 解析）
 */
public class SearchBrand {
    private String brandId;
    /**
     * Taken from the F_BrandName key.
     */
    private String brandName;
    private String brandUrl;
    private String image;
    /**
     * Read with optInt, so a missing or non-numeric series_count becomes 0.
     */
    private int seriesCount;
    /**
     * The same list instance is shared by every brand and series from one response, so changing it
     * affects them all.
     */
    private List<String> highLightWordList;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBrandUrl(String brandUrl) {
        this.brandUrl = brandUrl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getSeriesCount() {
        return seriesCount;
    }

    public void setSeriesCount(int seriesCount) {
        this.seriesCount = seriesCount;
    }

    public List<String> getHighLightWordList() {
        return highLightWordList;
    }

    public void setHighLightWordList(List<String> highLightWordList) {
        this.highLightWordList = highLightWordList;
    }
}
