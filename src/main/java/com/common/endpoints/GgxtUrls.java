/*
 * One endpoint, showUrl, built from a public baseUrl without a trailing slash.
 */
package com.common.endpoints;

/**
 * 广告相关
 */
public class GgxtUrls {
    public static final String baseUrl = "https://ggxt-api.adcdn.example";
    public static final String showUrl = baseUrl + "/api/show";
}
