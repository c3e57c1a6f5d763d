/*
 * Favourited car entry filled by fastjson, which matches JSON keys to these property names, so
 * renaming a getter or setter changes which key is read.
 */
package com.dramevik.bbs.bean;

/**
 * 收藏的车（商城收藏列表，fastjson 按 JSON 键解析）
 */
public class CollectCarBean {
    private String id;
    private String name;
    private String detail;
    private String imguri;//图片
    /**
     * Kept as a string in units of ten thousand yuan; for example "12.5" means 125,000 yuan.
     */
    private String price;//万元
    /**
     * Link string stored exactly as received.
     */
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getImguri() {
        return imguri;
    }

    public void setImguri(String imguri) {
        this.imguri = imguri;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
