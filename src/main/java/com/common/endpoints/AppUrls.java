/*
 * Two app-host URLs held as compile-time constants; articleUrl ends with ?, so the caller appends
 * the whole query string.
 */
package com.common.endpoints;

/**
 * App接口地址
 */
public class AppUrls {
    private static final String baseUrl                 = "https://app.trucksite.example";
    public static final String articleUrl               = baseUrl + "/app/ArticleNew/Article.aspx?";
    public static final String activitySubmitUrl        = baseUrl + "/2016/activity/ActivitySubmitData.aspx";
}
