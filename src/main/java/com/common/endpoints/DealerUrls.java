/*
 * Dealer API endpoints built from a baseUrl without a trailing slash, each ending with ? for
 * caller parameters; only articleShareInfoUrl is non-final.
 */
package com.common.endpoints;

/**
 * 经销商相关
 */
public class DealerUrls {
    private static final String baseUrl             = "https://dealer-api.trucksite.example";
    public static final String submitCluesUrl                = baseUrl + "/InquiryPrice/Dealer/submitClues.aspx?";
    public static        String articleShareInfoUrl           = baseUrl + "/Article/GetArticleShareInfo.aspx?";
    public static final String pushArticleListUrl             = baseUrl + "/Article/GetPushArticlePageList.aspx?";
}
