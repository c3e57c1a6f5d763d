package com.dramevik.bbs.tribune.constants;

/**
 * 接口请求后返回数据的说明
 */
public class ResultMessages {

    // 数据请求成功
    public static final String requestSuccess = "数据请求成功";

    // 返回数据为空
    public static final String responseEmpty = "返回数据为空";

    // 数据解析为空
    public static final String parseEmpty = "数据解析为空";

    // 数据解析异常
    public static final String parseError = "数据解析异常";

    // 网络请求失败
    public static final String requestFailed = "网络请求失败";

    // 继续加载数据
    public static final String loadMore = "继续加载数据";

    // 加载数据结束
    public static final String loadFinished = "加载数据结束";

    // 网络无法连接，请检查您的网络~
    public static final String networkUnavailable = "网络无法连接，请检查您的网络~";
}
