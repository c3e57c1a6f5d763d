/*
 * Login and logout URLs derived once from baseUrl; reassigning baseUrl later leaves both
 * unchanged.
 */
package com.common.endpoints;

/**
 * Yz相关地址
 */
public class YzUrls {

    public static String baseUrl = "https://yz-api.trucksite.example";

    public static String loginUrl = baseUrl + "/get_login?";

    public static String logoutUrl = baseUrl + "/logout";
}
