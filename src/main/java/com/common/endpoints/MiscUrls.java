/*
 * Holds two standalone web page addresses with no shared base.
 */
package com.common.endpoints;

public class MiscUrls {
    // 配件商城
    public static final String siteUrl  = "https://mall.m.example/";
    // 司机招聘
    public static final String zpUrl    = "https://zp.trucksite.example/m/";
}
