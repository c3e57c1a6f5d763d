/*
 * Stand-in for Bokecc's com.bokecc.sdk.mobile.util.HttpUtil: only the log level the code sets.
 */
package com.bokecc.sdk.mobile.util;

public class HttpUtil {

    public enum HttpLogLevel {
        DETAIL
    }

    public static HttpLogLevel LOG_LEVEL;
}
