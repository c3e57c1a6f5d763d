/*
 * Alias subclass exposing WeixinBindChecker, including its callback type, under another name.
 */
package com.dramevik.bbs.utils;

/**
 * 与 WeixinBindChecker 是同一个工具（checkBindWeixin 由父类继承）
 */
public class WeixinBindHelper extends WeixinBindChecker {

    /**
     * Empty; anything implementing it is also a WeixinBindChecker.BindResultCallback.
     */
    public interface BindResultCallback extends WeixinBindChecker.BindResultCallback {
    }
}
