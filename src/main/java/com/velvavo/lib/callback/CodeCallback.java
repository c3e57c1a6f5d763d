/*
 * Callbacks keyed by an int tag, each carrying the HttpResponse2 with its body or exception.
 */
package com.velvavo.lib.callback;

import com.velvavo.lib.http.response.HttpResponse2;

/**
 * 按 tag 回调的请求结果：成功走 onCodeMessage，网络错误走 onCode
 */
public interface CodeCallback {
    void onCode(int tag, HttpResponse2 response);

    void onCodeMessage(int tag, String message, HttpResponse2 response);
}
