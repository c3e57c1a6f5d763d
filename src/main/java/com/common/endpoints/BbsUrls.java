/*
 * Forum page URLs built from a public baseUrl that ends with /, so each path is joined without a
 * leading slash.
 */
package com.common.endpoints;

/**
 * 论坛地址们
 */
public class BbsUrls {
    public static final String baseUrl              = "https://bbs.trucksite.example/";

    public static final String viewThreadApiUrl     = baseUrl+"interface/viewthreadnewapi.php?";
    public static final String rulePageUrl          = baseUrl+"m/rule-page.html";
    public static final String spaceUrl             = baseUrl+"weixin/space.php";

    public static final String shopUrl              = baseUrl+"weixin/shop.php";
    /**
     * viewPostsUrl, like viewThreadApiUrl, ends with ? and leaves the query to the caller.
     */
    public static String        viewPostsUrl        = baseUrl + "m/viewposts_app.php?";
    public static String        verifyIdentityUrl   = baseUrl + "weixin/verifyidentity.php";

    // 实名认证页（同 verifyIdentityUrl）
    public static String        IDENTITY_AUTH_URL   = verifyIdentityUrl;
    /**
     * Both aliases copy verifyIdentityUrl once at class initialization, so reassigning it later
     * changes neither.
     */
    public static String        IDENTITY_VERIFY_URL = verifyIdentityUrl;
}
