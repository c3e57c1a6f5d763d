/*
 * Tool page addresses; profitability reuses ToolsUrls.operationsIndexUrl instead of this base.
 */
package com.common.endpoints;

/**
 * 工具页，调用方拼 "?client=3&uid=..."
 */
public class ToolUrls {
    /**
     * Private and used only by secondHandCarUrl below.
     */
    private static final String baseUrl             = "https://tools.trucksite.example/";
    // 盈利（运营）指数
    public static final String profitabilityUrl     = ToolsUrls.operationsIndexUrl;
    // 我的二手车
    public static final String secondHandCarUrl     = baseUrl + "mobileclient/secondhandcar/index.aspx";
}
