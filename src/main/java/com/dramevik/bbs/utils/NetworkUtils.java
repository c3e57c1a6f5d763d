package com.dramevik.bbs.utils;

/**
 * 与 NetToolsUtil 是同一个工具（isNetworkConnected(Context) 由父类继承）
 */
public class NetworkUtils extends NetToolsUtil {
}
