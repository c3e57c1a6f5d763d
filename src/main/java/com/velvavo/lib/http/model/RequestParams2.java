/*
 * Holds the map and token exactly as the constructor received them; the map is not copied, so a
 * caller's later changes show through getParams.
 */
package com.velvavo.lib.http.model;

import java.util.Map;

/**
 * 签名后的请求参数和放在 Access-Token 头里的令牌
 */
public class RequestParams2 {
    private Map<String, String> params;
    private String accessToken;

    public RequestParams2(Map<String, String> params, String accessToken) {
        this.params = params;
        this.accessToken = accessToken;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
