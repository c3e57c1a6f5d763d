/*
 * Carries one product-library car entry from the news list as plain fields with accessors. Nothing
 * is checked or converted on the way in or out. cateId, productMainImgId and subCategoryId can be
 * set but have no getter here, so other code can only read the type, id, name, price, link and
 * images.
 */
package com.dramevik.bbs.news.entity;

import java.util.List;

/**
 * 资讯列表中的产品库车型（type=product）
 */
public class Product {

    private String type;
    private String productId;
    private String productName;
    private String cateId;
    private String productMainImgId;
    private String subCategoryId;
    /**
     * price is kept as text, not a number, so whatever format arrives is shown unchanged and no
     * arithmetic is done on it here.
     */
    private String price;
    private String link;
    /**
     * The setter stores the caller's list itself, not a copy, so changes made to it afterwards are
     * seen through getImageList. It may be null if never set.
     */
    private List<String> imageList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setProductMainImgId(String productMainImgId) {
        this.productMainImgId = productMainImgId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }
}
