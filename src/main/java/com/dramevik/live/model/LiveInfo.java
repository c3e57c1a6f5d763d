/*
 * Carries one live room's details, set once through a constructor and read through getters, with
 * no setters. Being Serializable lets it travel as an Intent extra. Status, times and the
 * timestamp are kept as strings, while the anchor and follow flags are ints.
 */
package com.dramevik.live.model;

import java.io.Serializable;

/**
 * 直播间信息（get-anchor-room 返回的 room 与 user），经 Intent 传给推流页面
 */
public class LiveInfo implements Serializable {

    // 房间ID
    private String roomId;
    // 直播标题
    private String liveTitle;
    // 直播简介
    private String liveNotice;
    // 封面图
    private String roomCover;
    // 推流地址
    private String pushUrl;
    // 分享链接
    private String shareUrl;
    // 直播状态 2 预告 3 直播中 4 已结束 5 回放
    private String liveStatus;
    // 开播时间 yyyy-MM-dd HH:mm:ss
    private String startTime;
    // 开播时间戳(秒)
    private String startTimeTimestamp;
    // 服务器当前时间 yyyy-MM-dd HH:mm:ss
    private String serverNowTime;
    // 拉流地址 [0] rtmp [1] flv [2] hls
    private String[] playUrlArr;
    // 回放H5地址
    private String playBackUrl;
    // 主播uid
    private String anchorId;
    // 主播昵称
    private String nickName;
    // 主播头像
    private String avatar;
    // 当前用户是否主播 1 是
    private int isAnchor;
    // 是否已关注主播 1 是
    private int isFollowed;

    /**
     * Arguments map to fields one to one in declaration order, so swapping two neighboring strings
     * still compiles but puts data in the wrong fields.
     */
    public LiveInfo(String roomId, String liveTitle, String liveNotice, String roomCover, String pushUrl, String shareUrl,
                    String liveStatus, String startTime, String startTimeTimestamp, String serverNowTime, String[] playUrlArr,
                    String playBackUrl, String anchorId, String nickName, String avatar, int isAnchor, int isFollowed) {
        this.roomId = roomId;
        this.liveTitle = liveTitle;
        this.liveNotice = liveNotice;
        this.roomCover = roomCover;
        this.pushUrl = pushUrl;
        this.shareUrl = shareUrl;
        this.liveStatus = liveStatus;
        this.startTime = startTime;
        this.startTimeTimestamp = startTimeTimestamp;
        this.serverNowTime = serverNowTime;
        this.playUrlArr = playUrlArr;
        this.playBackUrl = playBackUrl;
        this.anchorId = anchorId;
        this.nickName = nickName;
        this.avatar = avatar;
        this.isAnchor = isAnchor;
        this.isFollowed = isFollowed;
    }

    /**
     * 不带开播时间戳的房间信息（拉流页面用）
     */
    public LiveInfo(String roomId, String liveTitle, String liveNotice, String roomCover, String pushUrl, String shareUrl,
                    String liveStatus, String startTime, String serverNowTime, String[] playUrlArr,
                    String playBackUrl, String anchorId, String nickName, String avatar, int isAnchor, int isFollowed) {
        // Passes a null start timestamp, so getStartTimeTimestamp returns null for objects built
        // this way.
        this(roomId, liveTitle, liveNotice, roomCover, pushUrl, shareUrl, liveStatus, startTime, null,
                serverNowTime, playUrlArr, playBackUrl, anchorId, nickName, avatar, isAnchor, isFollowed);
    }

    public String getRoomId() {
        return roomId;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public String getLiveNotice() {
        return liveNotice;
    }

    public String getRoomCover() {
        return roomCover;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getLiveStatus() {
        // Returned as text, so checks must compare strings such as "3" rather than ints.
        return liveStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStartTimeTimestamp() {
        return startTimeTimestamp;
    }

    public String getServerNowTime() {
        return serverNowTime;
    }

    public String[] getPlayUrlArr() {
        // Returns the stored array itself, not a copy, so a caller's writes change this object.
        // The array may be null or have fewer than three entries.
        return playUrlArr;
    }

    public String getPlayBackUrl() {
        return playBackUrl;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getIsAnchor() {
        // Both flags are ints, so callers test them against 1 rather than reading a boolean.
        return isAnchor;
    }

    public int getIsFollowed() {
        return isFollowed;
    }
}
