/*
 * Holds a single constant for the notice page address.
 */
package com.common.endpoints;

public class ProductMobileUrls {
    // 公告
    public static final String noticeUrl = "https://product.m.vehicle-catalog.example/notice/";
}
