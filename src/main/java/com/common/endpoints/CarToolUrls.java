/*
 * Tool page addresses: two are built from a private base, and the speed calculator reuses
 * ToolsUrls.speedIndexUrl.
 */
package com.common.endpoints;

public class CarToolUrls {
    /**
     * Private, so only the constants below use it; ToolUrls keeps its own copy of the same string.
     */
    private static final String baseUrl                 = "https://tools.trucksite.example/";
    // 违章查询
    public static final String illegalQueryUrl          = baseUrl + "mobileclient/illegal/index.aspx";
    // 车速计算器
    public static final String speedCalculatorUrl       = ToolsUrls.speedIndexUrl;
    // 挂车计算器
    public static final String trailerCalculatorUrl     = baseUrl + "mobileclient/trailer/index.aspx";
}
