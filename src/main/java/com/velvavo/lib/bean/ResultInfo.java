package com.velvavo.lib.bean;

import com.velvavo.lib.base.ApiResponse;

/**
 * 与 ApiResponse 相同的结果对象
 */
public class ResultInfo extends ApiResponse {
}
