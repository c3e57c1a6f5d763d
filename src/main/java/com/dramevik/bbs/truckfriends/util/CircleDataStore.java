/*
 * Caches circle feed data in the LitePal database: each save replaces the stored rows of one
 * entity type and each load reads them back. Dynamic logs are stored per tagTruck value, so each
 * tag's rows are replaced and loaded separately, while topic, hot-user and KaYouJuLi lists replace
 * their whole tables. A separate in-memory list records which dynamic ids have been marked seen.
 */
package com.dramevik.bbs.truckfriends.util;

import com.dramevik.bbs.entity.CircleDynamicLogEntity;
import com.dramevik.bbs.entity.CircleTopicEntity;
import com.dramevik.bbs.entity.KaYouJuLiEntity;
import com.dramevik.bbs.truckfriends.bean.HotUserinfoModel;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class CircleDataStore {

    /**
     * 卡友圈动态Tab类型
     */
    public static final String TYPE_CONCERN = "concern";
    public static final String TYPE_RECOMMEND = "recommond";
    public static final String TYPE_NEW_DATA = "new_data";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_NEAR = "near";

    // ========== 已读状态（内存）==========
    private static List<String> seenIds = new ArrayList<>();


    public static void saveDynamicLogs(List<CircleDynamicLogEntity> list, String tagTruck) {

        // A null or empty list still clears the rows for this tag, so an empty refresh leaves
        // nothing cached for it.
        if (list == null || list.size() == 0) {
            LitePal.deleteAll(CircleDynamicLogEntity.class, "tagTruck=?", tagTruck);
        } else {
            LitePal.deleteAll(CircleDynamicLogEntity.class, "tagTruck=?", tagTruck);
            for(CircleDynamicLogEntity entity : list){
                // Stamping each entity with the tag is what lets the deleteAll above and
                // loadDynamicLogs select these rows again.
                entity.setTagTruck(tagTruck);
            }
            LitePal.saveAll(list);
        }
    }


    public static List<CircleDynamicLogEntity> loadDynamicLogs(String tagTruck) {
        return LitePal.where("tagTruck=?", tagTruck).find(CircleDynamicLogEntity.class);
    }

    public static void saveTopics(List<CircleTopicEntity> list) {

        // Unlike saveDynamicLogs, a null or empty list here leaves the stored rows untouched;
        // saveHotUsers and saveKaYouJuLi behave the same way.
        if (list == null || list.size() == 0) {
        } else {
            LitePal.deleteAll(CircleTopicEntity.class);
            LitePal.saveAll(list);

        }
    }

    public static List<CircleTopicEntity> loadTopics() {
        return LitePal.findAll(CircleTopicEntity.class);
    }

    public static void saveHotUsers(List<HotUserinfoModel> list) {

        if (list == null || list.size() == 0) {
        } else {
            LitePal.deleteAll(HotUserinfoModel.class);
            LitePal.saveAll(list);

        }
    }

    public static void saveKaYouJuLi(List<KaYouJuLiEntity> list) {

        if (list == null || list.size() == 0) {
        } else {
            LitePal.deleteAll(KaYouJuLiEntity.class);
            LitePal.saveAll(list);

        }
    }


    public static List<HotUserinfoModel> loadHotUsers() {
        return LitePal.findAll(HotUserinfoModel.class);
    }

    public static List<KaYouJuLiEntity> loadKaYouJuLi() {
        return LitePal.findAll(KaYouJuLiEntity.class);
    }

    /**
     * 将动态ID标记为已读
     * @param dlId 动态ID
     */
    public static void markSeen(String dlId) {
        // The contains check keeps each id at most once, so repeated marks do not grow the list.
        if(!seenIds.contains(dlId)) {
            seenIds.add(dlId);
        }
    }

    /**
     * 判断动态是否已读
     * @param dlId 动态ID
     * @return true=已读，false=未读
     */
    public static boolean isSeen(String dlId) {
        return seenIds.contains(dlId);
    }

}
