/*
 * Stand-in for WebSocketLib's ErrorResponse (com.zhangke.websocket.response.ErrorResponse) under
 * its obfuscated name: data that could not be sent, and why (e() = the description).
 */
package com.zhangke.websocket.b;

public class b {

    private final String requestData;
    private final Throwable cause;

    public b(String requestData, Throwable cause) {
        this.requestData = requestData;
        this.cause = cause;
    }

    public String e() {
        return "cannot send " + requestData + ": " + cause;
    }
}
