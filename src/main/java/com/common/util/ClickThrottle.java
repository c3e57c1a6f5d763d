/*
 * Reports a tap as too fast (true) when it comes under 1000 ms after the last accepted tap; each
 * accepted tap resets the shared timestamp.
 */
package com.common.util;

/**
 * 防止重复点击，节流阀
 */
public class ClickThrottle {
    private static long  lastClickTime;



    public static synchronized boolean isFastClick() {
        boolean flag = true;
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime < 1000) {
            flag = true;
        } else {
            lastClickTime = nowTime;
            flag = false;
        }
        return flag;
    }



}
