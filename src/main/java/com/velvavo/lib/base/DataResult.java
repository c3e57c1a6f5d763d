package com.velvavo.lib.base;

/**
 * 与 ApiResponse 相同的结果对象
 */
public class DataResult extends ApiResponse {
}
