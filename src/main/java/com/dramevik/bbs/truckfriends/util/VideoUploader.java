/*
 * Uploads a local video in three chained asynchronous steps: fetch an upload token and host,
 * upload the video file under a random key, then capture a frame as a JPEG and upload it as the
 * cover. Each step starts only from the previous step's callback, and every path ends in exactly
 * one onSuccess or onFailure. A missing frame still counts as success with an empty cover URL, but
 * a failed cover upload counts as failure.
 */
package com.dramevik.bbs.truckfriends.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.common.endpoints.MediaUrls;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.callback.VideoUploadCallback;
import com.dramevik.bbs.utils.ImageUploader;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发帖视频上传：先取七牛token，上传视频文件，再截取首帧作封面上传；
 * 成功回调视频id（七牛key）、播放地址、封面地址，失败回调错误码
 */
public class VideoUploader {

    /**
     * Failure codes tell which step stopped: 1 token, 2 video file, 3 cover image.
     */
    public static final int ERROR_TOKEN = 1;
    public static final int ERROR_VIDEO = 2;
    public static final int ERROR_COVER = 3;

    private static final String TOKEN_URL = "https://circle-api.truckcircle.example/?c=qiNiuToken&m=getQiNiuToken";

    /**
     * @param categoryId 视频分类（可空）
     * @param title      视频标题，取帖子正文
     * @param videoPath  本地视频路径
     * @param tags       视频标签（可空）
     */
    public static void upload(final Activity activity, String categoryId, String title, final String videoPath,
                              String tags, final VideoUploadCallback callback) {
        Logger2.info("VideoUploader", "upload " + videoPath + " title:" + title);
        // The title, category and tags are only logged; the token request does not use them.
        ImageUploader.fetchQiniuToken(activity, "ershouche", "", TOKEN_URL, new ImageUploader.UploadCallback() {
            @Override
            public void onResult(String result) {
                String token = null;
                String host = null;
                // An empty reply or bad JSON leaves the token null or empty, and both lead to
                // ERROR_TOKEN below.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        token = obj.optString("token");
                        host = obj.optString("host");
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                if (TextUtils.isEmpty(token)) {
                    callback.onFailure(ERROR_TOKEN);
                    return;
                }
                // Uses MediaUrls.img7BaseUrl when the reply has no host.
                uploadVideo(activity, token, TextUtils.isEmpty(host) ? MediaUrls.img7BaseUrl : host, videoPath, callback);
            }
        });
    }

    private static void uploadVideo(final Activity activity, final String token, final String host, final String videoPath,
                                    final VideoUploadCallback callback) {
        // One random name is shared by the video and cover keys, so both files sit under the same
        // friend/video/<name> prefix.
        final String name = UUID.randomUUID().toString().replace("-", "");
        final String videoKey = "friend/video/" + name + ".mp4";
        ImageUploader.uploadFile(activity, token, videoKey, videoPath, host, new ImageUploader.UploadCallback() {
            @Override
            public void onResult(final String videoUrl) {
                // An empty URL from the file upload is the only failure signal, and no cover is
                // attempted after it.
                if (TextUtils.isEmpty(videoUrl)) {
                    callback.onFailure(ERROR_VIDEO);
                    return;
                }
                byte[] cover = captureCover(videoPath);
                // A video without a usable frame still succeeds, with "" as the cover URL.
                if (cover == null) {
                    callback.onSuccess(videoKey, videoUrl, "");
                    return;
                }
                ImageUploader.uploadBytes(activity, token, "friend/video/" + name + ".jpg", cover, host,
                        new ImageUploader.UploadCallback() {
                            @Override
                            public void onResult(String coverUrl) {
                                // Reports failure even though the video itself is already
                                // uploaded, and its key is not returned.
                                if (TextUtils.isEmpty(coverUrl)) {
                                    callback.onFailure(ERROR_COVER);
                                } else {
                                    callback.onSuccess(videoKey, videoUrl, coverUrl);
                                }
                            }
                        });
            }
        });
    }

    /**
     * 视频首帧转成JPEG，取不到返回null
     */
    private static byte[] captureCover(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Compresses at JPEG quality 85 into memory; the bytes are uploaded directly, with no
            // temporary file.
            frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return out.toByteArray();
        } catch (RuntimeException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        } finally {
            // Always releases the retriever, whether the capture succeeded or failed, and only
            // logs an error from release.
            try {
                retriever.release();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
