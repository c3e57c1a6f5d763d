/*
 * Single-method callback that receives a finished ApiResponse.
 */
package com.velvavo.lib.callback;

import com.velvavo.lib.base.ApiResponse;

public interface ResponseCallback {
    void onResponse(ApiResponse response);
}
