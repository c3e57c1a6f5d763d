/*
 * Holds one car series hit. BrandSeriesSearchClient fills it from a series JSON object and
 * attaches the search's highlight words.
 */
package com.dramevik.bbs.search.bean;

import java.util.List;

/**
 * 搜索结果：车系
 */
public class SearchCarSeries {
    private String series;
    private String seriesUrl;
    private String image;
    /**
     * priceMin, priceMax and priceUnit stay strings exactly as sent. They are read with optString,
     * so each is empty rather than null when its key is missing.
     */
    private String priceMin;
    private String priceMax;
    private String priceUnit;
    /**
     * Comes from sale_state and is kept as the raw string, with no mapping to a fixed set of
     * states here.
     */
    private String saleState;
    /**
     * The same instance is shared with every other brand and series of the response.
     */
    private List<String> highLightWordList;

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getSeriesUrl() {
        return seriesUrl;
    }

    public void setSeriesUrl(String seriesUrl) {
        this.seriesUrl = seriesUrl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPriceMin() {
        return priceMin;
    }

    public void setPriceMin(String priceMin) {
        this.priceMin = priceMin;
    }

    public String getPriceMax() {
        return priceMax;
    }

    public void setPriceMax(String priceMax) {
        this.priceMax = priceMax;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getSaleState() {
        return saleState;
    }

    public void setSaleState(String saleState) {
        this.saleState = saleState;
    }

    public List<String> getHighLightWordList() {
        return highLightWordList;
    }

    public void setHighLightWordList(List<String> highLightWordList) {
        this.highLightWordList = highLightWordList;
    }
}
