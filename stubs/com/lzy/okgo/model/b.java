/*
 * Stand-in for the obfuscated name of OkGo's com.lzy.okgo.model.Response: every response the
 * stand-in hands out is one of these, so both names reach the same object.
 */
package com.lzy.okgo.model;

public class b<T> extends Response<T> {

    public b(int code, String message, T body, Throwable exception, okhttp3.Response rawResponse) {
        super(code, message, body, exception, rawResponse);
    }
}
