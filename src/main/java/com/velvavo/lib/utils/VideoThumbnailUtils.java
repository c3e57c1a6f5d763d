/*
 * Reads a MediaStore video's MINI_KIND thumbnail by id through the context's content resolver,
 * passing no decode options; the platform call is deprecated, so its warning is suppressed.
 */
package com.velvavo.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * 媒体库里视频的缩略图
 */
public class VideoThumbnailUtils {

    @SuppressWarnings("deprecation")
    public static Bitmap getVideoThumbnail(Context context, long videoId) {
        return MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), videoId,
                MediaStore.Video.Thumbnails.MINI_KIND, null);
    }
}
