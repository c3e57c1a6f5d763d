/*
 * Holds one advertisement for the circle feed as a mutable bean with no logic of its own. It
 * carries identity (aid, order_id, adPosition), expiry, and impression and click tracking URL
 * lists. It also carries the display fields (logo, title, text, click URL, jump type and target
 * id) and the media (video, its poster and an image list), with flag picking the layout. Each
 * setter stores exactly what it is given, and each getter hands back that same value.
 */
package com.dramevik.bbs.entity;

import com.common.ui.BaseBean;
import java.util.List;

/**
 * 卡友圈广告（LitePal 按广告位缓存，AdParser 逐项填充）
 */
public class CircleAdEntity extends BaseBean {
    private String aid;//广告id
    private String order_id;//订单id
    private String adPosition;//广告位
    /**
     * A long that reads 0 until setTimeOver is called; nothing here compares it with the current
     * time, so any expiry check happens wherever the ad is used.
     */
    private long timeOver;//过期时间
    /**
     * The array is stored and returned by reference, so editing the array a caller gets from
     * getImpression also changes this ad; the same holds for click and imageList.
     */
    private String[] impression;//曝光监测地址
    private String[] click;//点击监测地址
    private String cid;
    private String logo;
    private String adTitle;
    private String adContent;
    private String adClickUrl;
    private String type;//跳转类型
    private String adId;//跳转目标id
    private String videoUrl;
    private String videoPicUrl;
    /**
     * Null until setImageList is called; no code here ties the number of entries to flag.
     */
    private List<String> imageList;
    /**
     * An int, so an ad never given a style reads as 0.
     */
    private int flag;//样式：图片数或视频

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdContent() {
        return adContent;
    }

    public void setAdContent(String adContent) {
        this.adContent = adContent;
    }

    public String getAdClickUrl() {
        return adClickUrl;
    }

    public void setAdClickUrl(String adClickUrl) {
        this.adClickUrl = adClickUrl;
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

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoPicUrl() {
        return videoPicUrl;
    }

    public void setVideoPicUrl(String videoPicUrl) {
        this.videoPicUrl = videoPicUrl;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
