package com.dramevik.bbs.config;

/**
 * 卡友圈的全局配置
 */
public class AppConfig {

    /**
     * 卡友圈当前所在的列表页：0 热门，1 最新（CircleHomeFragment 切换页签时写入，CircleFeedAdapter 读取）
     */
    public static int PAGE_SIZE = 0;

    /**
     * 拍摄小视频的最长时间（毫秒），与 VideoRecordActivity 中 MediaRecorder 的 15 秒上限一致
     */
    public static int TIMEOUT_MS = 15 * 1000;
}
