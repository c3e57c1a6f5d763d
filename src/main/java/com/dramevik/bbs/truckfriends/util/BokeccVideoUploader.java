/*
 * Adapts VideoUploader's callback to SelectionCallback: success passes id, play URL and cover URL
 * to onItemSelected, failure passes the error code to onIndexSelected.
 */
package com.dramevik.bbs.truckfriends.util;

import android.app.Activity;

import com.dramevik.bbs.callback.SelectionCallback;
import com.dramevik.bbs.callback.VideoUploadCallback;

/**
 * 卡友圈发布动态的视频上传，与VideoUploader相同，回调为SelectionCallback：
 * onItemSelected(视频id, 播放地址, 封面地址)，onIndexSelected(错误码)
 */
public class BokeccVideoUploader {

    public static void uploadVideo(Activity activity, String categoryId, String title, String videoPath, String tags,
                                   final SelectionCallback callback) {
        // Adds no steps of its own; callback is called without a null check, so it must not be
        // null.
        VideoUploader.upload(activity, categoryId, title, videoPath, tags, new VideoUploadCallback() {
            @Override
            public void onSuccess(String videoId, String videoUrl, String coverUrl) {
                callback.onItemSelected(videoId, videoUrl, coverUrl);
            }

            @Override
            public void onFailure(int code) {
                callback.onIndexSelected(code);
            }
        });
    }
}
