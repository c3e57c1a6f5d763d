/*
 * Holds the registration address; its query is fixed here.
 */
package com.common.endpoints;

public class SsoUrls {
    // 手机验证码注册
    public static final String regByPhoneCodeUrl = "https://sso.example/index.php?c=reg&m=regByPhoneCode&platform=app&auth=1";
}
