/*
 * Re-exports MediaUrls.DEFAULT_UPLOAD_HOST, so both names always hold one value.
 */
package com.common.config;

import com.common.endpoints.MediaUrls;

public class AppConfig {
    // 七牛上传后的默认访问域名
    public static final String DEFAULT_UPLOAD_HOST = MediaUrls.DEFAULT_UPLOAD_HOST;
}
