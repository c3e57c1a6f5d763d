/*
 * One endpoint URL, a compile-time constant built from a private host base.
 */
package com.common.endpoints;

/**
 * Wx接口调用
 */
public class WxUrls {
    private static final String baseUrl = "https://wxcms-api.trucksite.example";
    public static final String articleAndVideoInfoUrl = baseUrl + "/Uid/ArticleAndVideoInfo.ashx";
}
