/*
 * Every method has a default, so implementers override just one link. post falls through onSuccess
 * to onResponse, and get falls through to onFailure. Both chains end as no-ops, and overriding an
 * earlier link cuts off the later ones.
 */
package com.velvavo.lib.callback;

import com.velvavo.lib.http.response.HttpResponse2;

/**
 * 按字符串 tag 回调的请求结果：结果走 post，错误走 get。
 * onSuccess / onResponse 与 post、onFailure 与 get 是同一回调的另一写法。
 */
public interface StringRequester {
    default void post(String tag, String result, HttpResponse2 response) {
        onSuccess(tag, result, response);
    }

    default void get(String tag, HttpResponse2 response) {
        onFailure(tag, response);
    }

    default void onSuccess(String tag, String result, HttpResponse2 response) {
        onResponse(tag, result, response);
    }

    default void onResponse(String tag, String result, HttpResponse2 response) {
    }

    default void onFailure(String tag, HttpResponse2 response) {
    }
}
