package com.velvavo.lib.callback;

/**
 * 与 CodeCallback 相同
 */
public interface RequestCallback extends CodeCallback {
}
