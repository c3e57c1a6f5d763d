/*
 * Plain data holder for one opinion entry, where each getter and setter returns or stores the
 * value unchanged, with no parsing or checks. Counts (clickLikeNum, pv) are ints, while prices,
 * dates, distance and the satisfied and dissatisfied values stay strings, so any formatting or
 * arithmetic is left to callers.
 */
package com.dramevik.bbs.personalcenter.bean;

import com.dramevik.bbs.bean.BaseBean;

/**
 * 意见和建议
 */
public class PersonOpinions extends BaseBean {

    /**
     * Fixed so that Java serialization of this bean keeps matching as long as the value stays the
     * same. Changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -4284490977711342371L;
    private String productName;
    private int clickLikeNum;// 赞同数
    private String dissatisfied;// 不满意
    private int pv;// 游览量
    private String createDateTime;// 发布时间
    private String statusName;
    private String address;
    private String kilomelre;
    private String nakedPrice;// 裸车价
    private String eUrl;
    private String dUrl;
    private String satisfied;// 满意

    /**
     * Static, so it belongs to no instance and only exposes the constant above.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public String getNakedPrice() {
        return nakedPrice;
    }

    public void setNakedPrice(String nakedPrice) {
        this.nakedPrice = nakedPrice;
    }

    public String getKilomelre() {
        return kilomelre;
    }

    public void setKilomelre(String kilomelre) {
        this.kilomelre = kilomelre;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getClickLikeNum() {
        return clickLikeNum;
    }

    public void setClickLikeNum(int clickLikeNum) {
        this.clickLikeNum = clickLikeNum;
    }

    public String getSatisfied() {
        return satisfied;
    }

    public void setSatisfied(String satisfied) {
        this.satisfied = satisfied;
    }

    public String getDissatisfied() {
        return dissatisfied;
    }

    public void setDissatisfied(String dissatisfied) {
        this.dissatisfied = dissatisfied;
    }

    /**
     * The accessors for dUrl and eUrl keep the field's lowercase first letter after get and set,
     * so code looking for getDUrl or getEUrl will not find them.
     */
    public String getdUrl() {
        return dUrl;
    }

    public void setdUrl(String dUrl) {
        this.dUrl = dUrl;
    }

    public String geteUrl() {
        return eUrl;
    }

    public void seteUrl(String eUrl) {
        this.eUrl = eUrl;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}
