/*
 * Lazily creates one FFmpegManager holding an e built from BaseApplication's instance. getInstance
 * is synchronized, so concurrent first calls still create only one.
 */
package com.velvavo.lib.utils;

import com.github.hiteshsondhi88.libffmpeg.e;
import com.velvavo.lib.base.BaseApplication;

/**
 * 全应用共用一个 FFmpeg 实例（视频录制、压缩）
 */
public class FFmpegManager {
    private static FFmpegManager instance;

    public final e ffmpeg;

    private FFmpegManager() {
        ffmpeg = new e(BaseApplication.getInstance());
    }

    public static synchronized FFmpegManager getInstance() {
        if (instance == null) {
            instance = new FFmpegManager();
        }
        return instance;
    }
}
