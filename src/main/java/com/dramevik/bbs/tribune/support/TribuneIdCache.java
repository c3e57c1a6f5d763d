/*
 * Holds visited and marked IDs in memory only, as static lists shared by the whole process. The
 * add methods skip an ID that is already present, so each ID appears at most once; nothing here
 * removes entries.
 */
package com.dramevik.bbs.tribune.support;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛模块已访问和标记ID的内存缓存
 */
public class TribuneIdCache {

    public static List<String> visitedIds = new ArrayList<>();
    public static List<String> markedIds = new ArrayList<>();

    public static void addVisitedId(String id) {
        if (!visitedIds.contains(id)) {
            visitedIds.add(id);
        }
    }

    public static boolean isVisitedId(String id) {
        return visitedIds.contains(id);
    }

    public static void addMarkedId(String id) {
        if (!markedIds.contains(id)) {
            markedIds.add(id);
        }
    }

    public static boolean isMarkedId(String id) {
        return markedIds.contains(id);
    }
}
