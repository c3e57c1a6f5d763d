/*
 * Stand-in for OkGo's com.lzy.okgo.model.Response: the outcome of a request as the callbacks see
 * it (code, message, body, exception and the raw okhttp3 response).
 */
package com.lzy.okgo.model;

public class Response<T> {

    private final int code;
    private final String message;
    private final T body;
    private final Throwable exception;
    private final okhttp3.Response rawResponse;

    public Response(int code, String message, T body, Throwable exception, okhttp3.Response rawResponse) {
        this.code = code;
        this.message = message;
        this.body = body;
        this.exception = exception;
        this.rawResponse = rawResponse;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }
}
