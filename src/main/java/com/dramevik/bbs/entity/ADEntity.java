/*
 * Cached advertisement record with ids, ad position, images, click target and tracking URL lists,
 * all through plain getters and setters with no checks. picNum and the three image fields are set
 * separately, so nothing keeps the count in step with how many images are filled. timeOver is held
 * as a long expiry value that this class never evaluates.
 */
package com.dramevik.bbs.entity;

import com.common.ui.BaseBean;

/**
 * 广告（LitePal 按广告位缓存，AdParser 逐项填充）
 */
public class ADEntity extends BaseBean {
    private String aid;//广告id
    private String order_id;//订单id
    private String adPosition;//广告位
    /**
     * This class never compares the expiry with the clock, so an expired ad stays until something
     * else removes it.
     */
    private long timeOver;//过期时间
    /**
     * Impression and click hold lists of tracking URLs; the arrays are stored and returned by
     * reference, so editing a returned array changes this entity.
     */
    private String[] impression;//曝光监测地址
    private String[] click;//点击监测地址
    private String cid;
    private String adTitle;
    private String adClickUrl;
    private String adImageUrl;
    private String bigpic;//大图
    private String adImageUrl2;
    private String adImageUrl3;
    /**
     * Not computed from the image fields: setting 3 with only adImageUrl filled is accepted as is.
     */
    private int picNum;//图片数
    /**
     * type and adId together describe the jump target as strings; both are null until set.
     */
    private String type;//跳转类型
    private String adId;//跳转目标id

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(String adPosition) {
        this.adPosition = adPosition;
    }

    public long getTimeOver() {
        return timeOver;
    }

    public void setTimeOver(long timeOver) {
        this.timeOver = timeOver;
    }

    public String[] getImpression() {
        return impression;
    }

    public void setImpression(String[] impression) {
        this.impression = impression;
    }

    public String[] getClick() {
        return click;
    }

    public void setClick(String[] click) {
        this.click = click;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdClickUrl() {
        return adClickUrl;
    }

    public void setAdClickUrl(String adClickUrl) {
        this.adClickUrl = adClickUrl;
    }

    public String getAdImageUrl() {
        return adImageUrl;
    }

    public void setAdImageUrl(String adImageUrl) {
        this.adImageUrl = adImageUrl;
    }

    public String getBigpic() {
        return bigpic;
    }

    public void setBigpic(String bigpic) {
        this.bigpic = bigpic;
    }

    public String getAdImageUrl2() {
        return adImageUrl2;
    }

    public void setAdImageUrl2(String adImageUrl2) {
        this.adImageUrl2 = adImageUrl2;
    }

    public String getAdImageUrl3() {
        return adImageUrl3;
    }

    public void setAdImageUrl3(String adImageUrl3) {
        this.adImageUrl3 = adImageUrl3;
    }

    public int getPicNum() {
        return picNum;
    }

    public void setPicNum(int picNum) {
        this.picNum = picNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
