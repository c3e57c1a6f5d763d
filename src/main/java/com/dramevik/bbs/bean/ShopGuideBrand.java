/*
 * Adds a logo URL and a selection flag to the BrandCarBean fields, so a brand list can mark which
 * brands are picked while filtering.
 */
package com.dramevik.bbs.bean;

import com.dramevik.bbs.product.bean.BrandCarBean;

/**
 * 导购品牌（fastjson 按 JSON 键解析）：品牌字段同 BrandCarBean，另有品牌logo和筛选时的选中状态
 */
public class ShopGuideBrand extends BrandCarBean {
    private String F_BrandLogo;
    private boolean select;

    public String getF_BrandLogo() {
        return F_BrandLogo;
    }

    public void setF_BrandLogo(String F_BrandLogo) {
        this.F_BrandLogo = F_BrandLogo;
    }

    /**
     * Named getSelect rather than isSelect; fastjson still maps it to the property select.
     */
    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
