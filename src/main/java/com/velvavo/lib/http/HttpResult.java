package com.velvavo.lib.http;

import com.velvavo.lib.base.ApiResponse;

/**
 * 与 ApiResponse 相同的结果对象
 */
public class HttpResult extends ApiResponse {
}
