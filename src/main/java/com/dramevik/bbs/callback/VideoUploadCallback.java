package com.dramevik.bbs.callback;

/**
 * 视频上传回调
 */
public interface VideoUploadCallback {

    /**
     * Upload finished: the video id, its play url and its cover image url.
     */
    void onSuccess(String videoId, String videoUrl, String coverUrl);

    /**
     * Upload failed with the given code.
     */
    void onFailure(int code);
}
