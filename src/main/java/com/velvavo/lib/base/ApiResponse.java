/*
 * Plain mutable result holder; it does no parsing or validation itself.
 */
package com.velvavo.lib.base;

/**
 * 接口结果：code 0 成功、1 失败，msg 提示，data 解析后的数据，extra 附加标记
 */
public class ApiResponse {
    public int code;
    public String msg;
    public Object data;
    public String extra;
}
