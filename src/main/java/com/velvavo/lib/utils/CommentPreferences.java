/*
 * Stores and reads string values by key in one private SharedPreferences file named by
 * AppConstants.HOST. It takes the application Context from BaseApplication, so callers pass none.
 */
package com.velvavo.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvavo.lib.base.BaseApplication;
import com.velvavo.lib.constants.AppConstants;

public class CommentPreferences {

    public static final String KEY_NEWS_COMMENT = "key_news_comment";
    public static final String KEY_VIDEO_COMMENT = "key_video_comment";
    public static final String KEY_ATLAS_COMMENT = "key_atlas_comment";
    public static final String TAG_COMMENT_POST = "tag_comment_post";

    /**
     * Writes the value under the given key with commit. commit writes synchronously, so a
     * getPreference call made right after returns the new value.
     */
    public static void savePreference(String keyNewsComment,String isTopicComment) {
        Context context = BaseApplication.getInstance();
        SharedPreferences cachePreference =  context.getSharedPreferences(AppConstants.HOST,Context.MODE_PRIVATE);
        SharedPreferences.Editor cacheEditor = cachePreference.edit();
        cacheEditor.putString(keyNewsComment, isTopicComment);
        cacheEditor.commit();
    }

    public static String getPreference(String key){
        Context context = BaseApplication.getInstance();
        SharedPreferences cachePreference =  context.getSharedPreferences(AppConstants.HOST,Context.MODE_PRIVATE);
        // A key that was never saved yields an empty string rather than null.
        return  cachePreference.getString(key, "");
    }
}
