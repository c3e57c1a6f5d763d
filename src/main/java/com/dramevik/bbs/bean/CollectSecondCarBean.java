/*
 * Favourited used car filled by fastjson through the bean properties, so the underscore names must
 * stay to keep matching the JSON keys. All values are strings except publisher, which is 0 when
 * the key is absent.
 */
package com.dramevik.bbs.bean;

/**
 * 收藏的二手车（fastjson 按 JSON 键解析）
 */
public class CollectSecondCarBean {
    private String id;
    private String fav_id;
    /**
     * A null check is the way to tell whether a price alert exists.
     */
    private String remind_id;//降价提醒id，未设提醒时为null
    private String brand;
    private String horse;
    private String subSeries;
    private String cover;
    private String href;
    /**
     * Price at the time of favouriting, as text in units of ten thousand yuan; "8" stands for
     * 80,000 yuan.
     */
    private String favorite_price;//万元
    /**
     * An int, so a missing key gives 0, which differs from the personal-publisher value 2.
     */
    private int publisher;//2：个人发布

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFav_id() {
        return fav_id;
    }

    public void setFav_id(String fav_id) {
        this.fav_id = fav_id;
    }

    public String getRemind_id() {
        return remind_id;
    }

    public void setRemind_id(String remind_id) {
        this.remind_id = remind_id;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getHorse() {
        return horse;
    }

    public void setHorse(String horse) {
        this.horse = horse;
    }

    public String getSubSeries() {
        return subSeries;
    }

    public void setSubSeries(String subSeries) {
        this.subSeries = subSeries;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getFavorite_price() {
        return favorite_price;
    }

    public void setFavorite_price(String favorite_price) {
        this.favorite_price = favorite_price;
    }

    public int getPublisher() {
        return publisher;
    }

    public void setPublisher(int publisher) {
        this.publisher = publisher;
    }
}
