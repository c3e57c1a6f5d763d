/*
 * Google Analytics collect endpoint; it ends with ?, so callers append query parameters directly.
 */
package com.common.endpoints;

/**
 * 统计地址.
 */
public class AnalyticsUrls {
    public static String collectUrl = "https://www.google-analytics.com/collect?";
}
