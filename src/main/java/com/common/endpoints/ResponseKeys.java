/*
 * Shared JSON key names and request settings, inherited as statics by HelpUrls; lastRequestTime is
 * one mutable field, 0 until assigned.
 */
package com.common.endpoints;

/**
 * 公共的key
 */
public class ResponseKeys {
    public static final String actionKey = "action";
    public static final String resultKey = "result";
    public static final String messageKey = "message";
    public static final String statusKey = "status";
    public static final String dataKey = "data";

    public static final String httpPrefix = "http://";
    public static final int pageSize = 20;
    public static long lastRequestTime = 0;
}
