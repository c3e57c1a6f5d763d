/*
 * Signs a request by adding a seconds timestamp and joining the sorted key=value pairs. The salt
 * is appended last and the MD5 of that string becomes the token, which RequestParams2 carries with
 * the sorted map. The same parameters signed in different seconds give different tokens.
 */
package com.velvavo.lib.utils;

import com.velvavo.lib.http.model.RequestParams2;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：参数加上秒级 timestamp，按键排序拼成 key=value&...&key=签名盐 取 MD5 作为 Access-Token
 */
public class RequestSigner {

    public static RequestParams2 signRequest(Map<String, String> params) {
        // TreeMap sorts keys in natural String order, so the signature does not depend on the
        // caller's map order.
        Map<String, String> signed = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null keys are dropped and null values become empty strings, so neither appears
                // as "null" in the signed text.
                if (entry.getKey() != null) {
                    signed.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
        }
        // Written after the caller's entries, so a caller-supplied timestamp is overwritten.
        signed.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        // Example: {b=2, a=1} at timestamp 100 signs "a=1&b=2&timestamp=100&key=" followed by the
        // salt.
        sb.append("key=").append(CommonUtils.SIGN_SALT);
        return new RequestParams2(signed, Md5Utils.md5(sb.toString()));
    }

    /**
     * 同 signRequest；没有参数时返回 null（不发请求）
     */
    public static RequestParams2 buildRequestParams(Map<String, String> params) {
        return params == null ? null : signRequest(params);
    }
}
