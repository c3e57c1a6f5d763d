/*
 * Constant endpoint addresses for the live feature, each built by appending a path to one base
 * address.
 */
package com.dramevik.live.api;

/**
 * 直播功能相关网路请求地址
 */
public class LiveApiUrls {
    private static final String BASE_URL = "https://live.streaming.example";
    /**
     *  网路请求地址
     */
    // 直播详情
    public static final String ANCHOR_ROOM_URL = BASE_URL + "/live/get-anchor-room";
    // 直播结束
    public static final String ROOM_END_URL = BASE_URL + "/live/get-room-end";
    // 关注
    public static final String FOLLOW_URL = BASE_URL + "/live/follow";
    // 取关注
    public static final String UNFOLLOW_URL = BASE_URL + "/live/un-follow";
    // 昵称
    public static final String NICKNAME_URL = BASE_URL + "/live/get-nickname";
    // 时间戳
    public static final String TIMESTAMP_URL = BASE_URL + "/live/get-timestamp";
    // 信息
    public static final String USER_INFO_URL = BASE_URL + "/live/get-user-info";

    /**
     * Replacing "https" with "wss" keeps the host and switches to the secure socket scheme, then
     * "/wss" is appended; the host literal is repeated rather than taken from BASE_URL, so both
     * must change together.
     */
    public static final String WEBSOCKET_URL = "https://live.streaming.example".replace("https", "wss") + "/wss";
}
