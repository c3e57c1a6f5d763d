/*
 * Forum API endpoints. The first four spell out the host in full, so only viewThreadUrl depends on
 * baseUrl, and viewThreadUrl is non-final and can be reassigned.
 */
package com.common.endpoints;

/**
 * bbs Api 网址们
 */
public class BbsApiUrls {
    /**
     * apiIndexUrl ends with ? for a query the caller builds, while userInfoTabUrl and
     * thirdUnbindUrl point at the same script with fixed parameters.
     */
    public static final String apiIndexUrl       = "https://bbs-api.trucksite.example/interface/app/index.php?";
    public static final String userInfoTabUrl    = "https://bbs-api.trucksite.example/interface/app/index.php?type=user&action=UserInfo&method=userTab";
    public static final String rmThreadOutUrl    = "https://bbs-api.trucksite.example/interface/viewthreadnewapi.php?mod=rmthreadout";
    public static final String thirdUnbindUrl    = "https://bbs-api.trucksite.example/interface/app/index.php?type=user&action=Userdel&method=thirdUnbind";

    private static final String baseUrl             = "https://bbs-api.trucksite.example";
    public static String        viewThreadUrl       = baseUrl + "/interface/viewthreadnew.php";
}
