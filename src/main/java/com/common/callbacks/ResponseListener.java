/*
 * Callback interface whose one method hands back an integer key together with an ApiResponse.
 */
package com.common.callbacks;

import com.velvavo.lib.base.ApiResponse;

public interface ResponseListener {
    void onResult(int key, ApiResponse response);
}
