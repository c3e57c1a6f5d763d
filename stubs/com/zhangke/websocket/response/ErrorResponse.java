/*
 * Stand-in for WebSocketLib's ErrorResponse (com.zhangke.websocket.response.ErrorResponse): data
 * that could not be sent, and why (getDescription()).
 */
package com.zhangke.websocket.response;

public class ErrorResponse {

    private final String requestData;
    private final Throwable cause;

    public ErrorResponse(String requestData, Throwable cause) {
        this.requestData = requestData;
        this.cause = cause;
    }

    public String getDescription() {
        return "cannot send " + requestData + ": " + cause;
    }
}
