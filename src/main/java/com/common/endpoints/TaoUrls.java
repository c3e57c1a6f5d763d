/*
 * Second-hand car API base and the personal index address built on it.
 */
package com.common.endpoints;

/**
 * 二手车
 */
public class TaoUrls {
    public static final String taoBaseUrl       = "https://tao-api.m.forum.example/";
    public static final String personalIndexUrl = taoBaseUrl + "personal/index";
}
