/*
 * Plain data holder for one recommended item: an id, a name, two image strings and a target url,
 * in addition to whatever BaseBean carries.
 */
package com.dramevik.bbs.product.bean;

import com.common.ui.BaseBean;

/**
 * 选车首页推荐项：顶部入口（F_head）、推荐品牌（F_single）、标签（F_tab）。
 * url 为空的顶部入口打开浏览记录；tagTruck（BaseBean）由 addEnergyLayout 填入所在栏目名。
 */
public class RecommendCarBean extends BaseBean {
    private String id;
    private String name;
    /**
     * img and imgUrl are independent fields with their own accessors; nothing here derives one
     * from the other.
     */
    private String img;
    private String imgUrl;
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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
