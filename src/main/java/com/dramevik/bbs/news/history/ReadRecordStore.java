/*
 * Keeps three static in-memory lists of read news, video and atlas ids; each mark method adds an
 * id once, and each query is a linear contains check.
 */
package com.dramevik.bbs.news.history;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录已读新闻、视频、图集
 */
public class ReadRecordStore {

    /**
     * Public and mutable, so writing to these lists directly bypasses the duplicate check in the
     * mark methods.
     */
    public static List<String> newsIds = new ArrayList<>();

    public static List<String> videoIds = new ArrayList<>();

    public static List<String> atlasIds = new ArrayList<>();

    /**
     * 标记新闻已读
     */
    public static void markNewsRead(String newsId) {
        // A null id is accepted and stored like any other value.
        if (!newsIds.contains(newsId)) {
            newsIds.add(newsId);
        }
    }

    /**
     * 新闻是否已读
     */
    public static boolean isNewsRead(String newsId) {
        return newsIds.contains(newsId);
    }

    /**
     * 标记视频已读
     */
    public static void markVideoRead(String videoId) {
        if (!videoIds.contains(videoId)) {
            videoIds.add(videoId);
        }
    }

    /**
     * 视频是否已读
     */
    public static boolean isVideoRead(String videoId) {
        return videoIds.contains(videoId);
    }

    /**
     * 标记图集已读
     */
    public static void markAtlasRead(String atlasId) {
        if (!atlasIds.contains(atlasId)) {
            atlasIds.add(atlasId);
        }
    }

    /**
     * 图集是否已读
     */
    public static boolean isAtlasRead(String atlasId) {
        return atlasIds.contains(atlasId);
    }
}
