/*
 * Three price strings for a guide model (market price, discount and current price), kept as text
 * with no arithmetic linking them here.
 */
package com.dramevik.bbs.bean;

/**
 * 导购车型的价格
 */
public class ShopGuideDiscount {
    private String hangqinpric;//行情价
    private String discountpric;//优惠
    /**
     * Nothing checks that the current price equals the market price minus the discount.
     */
    private String currentpric;//现价

    public String getHangqinpric() {
        return hangqinpric;
    }

    public void setHangqinpric(String hangqinpric) {
        this.hangqinpric = hangqinpric;
    }

    public String getDiscountpric() {
        return discountpric;
    }

    public void setDiscountpric(String discountpric) {
        this.discountpric = discountpric;
    }

    public String getCurrentpric() {
        return currentpric;
    }

    public void setCurrentpric(String currentpric) {
        this.currentpric = currentpric;
    }
}
