/*
 * One region-lookup endpoint, a compile-time constant built from a private base.
 */
package com.common.endpoints;

/**
 * 地区相关
 */
public class GgxtRegionUrls {
    private static final String baseUrl = "https://ggxt.adcdn.example";
    public static final String regionIdUrl = baseUrl + "/api/api/get-region-id";
}
