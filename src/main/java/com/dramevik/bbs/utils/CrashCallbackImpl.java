/*
 * Clears cached app data when the crash reporter starts handling a crash, so the next launch
 * starts without those caches. onCrashHandleStart first runs clearCaches and then returns whatever
 * extra data the base callback supplies. clearCaches empties one LitePal table per cached list or
 * detail type. It then drops the related preference entries and the SharedPrefsCache entries.
 */
package com.dramevik.bbs.utils;

import com.tencent.bugly.crashreport.CrashReport;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.entity.ADEntity;
import com.dramevik.bbs.entity.CircleAdEntity;
import com.dramevik.bbs.entity.CircleDynamicLogEntity;
import com.dramevik.bbs.entity.CircleTopicEntity;
import com.dramevik.bbs.entity.KaYouJuLiEntity;
import com.dramevik.bbs.forum.model.ForumCircleReadModel;
import com.dramevik.bbs.news.dataModel.AtlasBean;
import com.dramevik.bbs.news.dataModel.AtlasViewBean;
import com.dramevik.bbs.news.dataModel.AudioBean;
import com.dramevik.bbs.news.dataModel.AudioViewBean;
import com.dramevik.bbs.news.dataModel.NewsMenuBean;
import com.dramevik.bbs.news.dataModel.NewsRecommendBean;
import com.dramevik.bbs.news.dataModel.NewsViewBean;
import com.dramevik.bbs.news.dataModel.ShoppingGuideCacheBean;
import com.dramevik.bbs.news.dataModel.VideoBean;
import com.dramevik.bbs.news.dataModel.VideoViewBean;
import com.dramevik.bbs.news.entity.NewsBean;
import com.dramevik.bbs.news.entity.NewsLiveSave;
import com.dramevik.bbs.product.carselect.ProductCarFragment;
import com.dramevik.bbs.tribune.bean.DraftBean;
import com.dramevik.bbs.tribune.bean.TribuneBean;
import com.dramevik.bbs.tribune.bean.TribuneFollowBean;
import com.dramevik.bbs.tribune.bean.TribuneFollowRecommendBean;
import com.dramevik.bbs.tribune.bean.TribuneRecommendBean;
import com.dramevik.bbs.truckfriends.bean.HotUserinfoModel;

import java.util.Map;

import org.litepal.LitePal;

public class CrashCallbackImpl extends CrashReport.CrashHandleCallback
{
    @Override
    public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
        // Being synchronized, two crash reports arriving together clear the caches one after the
        // other instead of interleaving the database deletes.
        clearCaches();
        return super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
    }

    /**
     * Each table is cleared independently, so their order carries no meaning. A newly cached
     * entity type is dropped on crash only if it is added to this list.
     */
    private void clearCaches() {
        Logger2.debug("CrashCallback", "开始清理缓存");
        //帖子列表
        clearTable(ADEntity.class);
        clearTable(ForumCircleReadModel.class);
        //动态列表
        clearTable(CircleAdEntity.class);
        clearTable(CircleDynamicLogEntity.class);
        clearTable(KaYouJuLiEntity.class);
        clearTable(HotUserinfoModel.class);
        //话题列表
        clearTable(CircleTopicEntity.class);
        //论坛车友圈
        clearTable(TribuneRecommendBean.class);
        clearTable(TribuneFollowBean.class);
        clearTable(TribuneFollowRecommendBean.class);
        //新闻
        clearTable(NewsRecommendBean.class);
        clearTable(NewsMenuBean.class);
        clearTable(VideoBean.class);
        clearTable(AtlasBean.class);
        clearTable(AudioBean.class);
        clearTable(ShoppingGuideCacheBean.class);
        clearTable(NewsViewBean.class);
        clearTable(VideoViewBean.class);
        clearTable(AtlasViewBean.class);
        clearTable(AudioViewBean.class);
        clearTable(NewsBean.class);
        clearTable(TribuneBean.class);
        clearTable(NewsLiveSave.class);
        // Both keys are built from the fragment's simple class name, the plain name and the name
        // plus "browse", so renaming that class changes which keys get removed.
        PreferenceUtils.removeValue(ProductCarFragment.class.getSimpleName() + "browse");
        PreferenceUtils.removeValue(ProductCarFragment.class.getSimpleName());
        SharedPrefsCache.clearCache();
        // Besides the regular cache, one long-term entry under the AreaDataHelper name is removed.
        SharedPrefsCache.removeLongTermCache("AreaDataHelper");
        Logger2.debug("CrashCallback", "缓存已清理完毕");
    }

    private void clearTable(Class<?> clazz) {
        // Deletes every row of the LitePal table mapped to the given model class.
        LitePal.deleteAll(clazz);
    }
}
