/*
 * Mutable holder filled through setters; whoever fills it decides which fields are set.
 */
package com.velvavo.lib.http.response;

/**
 * okgo 请求结果：响应体、异常和原始响应
 */
public class HttpResponse2 {
    private String body;
    private Throwable exception;
    private Object rawResponse;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    public Object getRawResponse() {
        return rawResponse;
    }

    public void setRawResponse(Object rawResponse) {
        this.rawResponse = rawResponse;
    }

    /**
     * 出错时为异常信息，否则为响应体
     */
    public String getMessage() {
        // An exception wins even when a body is also set. The result is null when the exception
        // has no message or neither field is set.
        if (exception != null) {
            return exception.getMessage();
        }
        return body;
    }
}
