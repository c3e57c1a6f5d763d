/*
 * Stand-in for OkGo's com.lzy.okgo.model.HttpHeaders: the default user agent (the system's).
 */
package com.lzy.okgo.model;

public class HttpHeaders {

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent != null ? agent : "Android";
    }
}
