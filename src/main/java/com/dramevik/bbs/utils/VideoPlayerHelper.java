/*
 * Chooses the URL for a JZVideoPlayerStandard player and starts it at a given position: either the
 * cache's proxy address or the raw URL.
 */
package com.dramevik.bbs.utils;

import android.content.Context;

import cn.jzvd.JZVideoPlayerStandard;

import com.dramevik.bbs.SampleApplicationLike;

/**
 * 视频播放辅助类
 */
public class VideoPlayerHelper {
    /**
     * 播放视频
     *
     * @param videoType      视频类型，1：缓存，2：直接播放
     */
    public static void playVideo(Context mContext, JZVideoPlayerStandard mVideoplayer, int videoType, String mVideoUrl, int currPlayPosition) {
        String proxyUrl = null;
        if(videoType == 1){
            proxyUrl = SampleApplicationLike.getVideoCache(mContext).getProxyUrl(mVideoUrl);
        }else if(videoType == 2){
            proxyUrl = mVideoUrl;
        }
        // A videoType other than 1 or 2 leaves proxyUrl null, and that null is still passed to
        // setUp.
        mVideoplayer.setUp(proxyUrl, currPlayPosition);// 播放视频
    }

    public static void setupPlayer(Context mContext, JZVideoPlayerStandard mVideoplayer, int videoType, String mVideoUrl, int currPlayPosition) {
        playVideo(mContext, mVideoplayer, videoType, mVideoUrl, currPlayPosition);
    }
}
