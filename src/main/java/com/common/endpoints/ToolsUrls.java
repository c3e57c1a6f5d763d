/*
 * Four tool-page URLs on one host, all non-final and computed once at class initialization;
 * baseUrl ends with /.
 */
package com.common.endpoints;

public class ToolsUrls {
    private static final String baseUrl = "https://tools.trucksite.example/";
    public static String mobileClientIndexUrl = baseUrl + "mobileclient/index.aspx";
    public static String speedIndexUrl = baseUrl + "mobileclient/scv2/speedindex.aspx";
    public static String operationsIndexUrl = baseUrl + "mobileclient/occ/operationsindex.aspx";
    public static String vrcIndexUrl = baseUrl + "mobileclient/vrc/index.aspx";
}
