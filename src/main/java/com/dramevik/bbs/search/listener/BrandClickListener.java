/*
 * Callback for a tapped brand, receiving the brand and its position.
 */
package com.dramevik.bbs.search.listener;

import com.dramevik.bbs.search.bean.SearchBrand;

/**
 * 点击品牌的接口
 */

public interface BrandClickListener {
    void onBrandClick(SearchBrand brand,int position);
}
