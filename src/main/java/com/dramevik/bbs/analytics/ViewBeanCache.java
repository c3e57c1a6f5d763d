/*
 * Static helpers over LitePal that store and query cached rows. They record viewed news, video,
 * atlas and audio ids, store shopping-guide content, and offer generic find and delete by a single
 * column. Every call runs on the caller's thread except clearCachedNews, which deletes the four
 * viewed-id tables on a new thread.
 */
package com.dramevik.bbs.analytics;

import com.dramevik.bbs.news.dataModel.AtlasViewBean;
import com.dramevik.bbs.news.dataModel.AudioViewBean;
import com.dramevik.bbs.news.dataModel.NewsViewBean;
import com.dramevik.bbs.news.dataModel.ShoppingGuideCacheBean;
import com.dramevik.bbs.news.dataModel.VideoViewBean;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 * 已查看的 news video cache
 */
public class ViewBeanCache {

	public static void saveAll(List<? extends LitePalSupport> list) {
		LitePal.saveAll(list);
	}

	/**
	 * field is joined into the condition text and value is bound as the parameter, so field must
	 * be a real column name. For example, field "x" with value "42" gives "x= ?" bound to "42".
	 * The cast is unchecked, so the result's element type is only as right as beanClass.
	 */
	public static List<? extends LitePalSupport> findByField(Class<?> beanClass, String field, String value) {
		return (List<? extends LitePalSupport>) LitePal.where(field + "= ?", value).find(beanClass);
	}

	public static List<? extends LitePalSupport> findAll(Class<?> beanClass) {
		return (List<? extends LitePalSupport>) LitePal.findAll(beanClass);
	}

	public static void deleteByField(Class<?> beanClass, String field, String value) {
		LitePal.deleteAll(beanClass, field + "= ?", value);
	}

	public static void deleteAll(Class<?> beanClass) {
		LitePal.deleteAll(beanClass);
	}

	/**
	 * Returns before the deletes finish, so a read made right after may still see rows. The tables
	 * are cleared one after another in the order shown.
	 */
	public static void clearCachedNews() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				deleteAll(NewsViewBean.class);
				deleteAll(VideoViewBean.class);
				deleteAll(AtlasViewBean.class);
				deleteAll(AudioViewBean.class);
			}
		}).start();
	}

	/**
	 * Each call inserts a new row; earlier content is not replaced.
	 */
	public static void saveShoppingGuide(String content) {
		ShoppingGuideCacheBean guideCacheBean = new ShoppingGuideCacheBean();
		guideCacheBean.setContent(content);
		guideCacheBean.save();
	}

	/**
	 * Each call inserts a new row with no duplicate check, so saving the same id twice leaves two
	 * rows. The other save methods behave the same way.
	 */
	public static void saveNews(String id) {
		NewsViewBean newsViewBean = new NewsViewBean();
		newsViewBean.setNewsId(id);
		newsViewBean.save();
	}

	public static void saveVideo(String id) {
		VideoViewBean videoViewBean = new VideoViewBean();
		videoViewBean.setVideoId(id);
		videoViewBean.save();
	}

	public static void saveAtlas(String id) {
		AtlasViewBean atlasViewBean = new AtlasViewBean();
		atlasViewBean.setAtlasId(id);
		atlasViewBean.save();
	}

	public static void saveAudio(String id) {
		AudioViewBean audioViewBean = new AudioViewBean();
		audioViewBean.setAudioId(id);
		audioViewBean.save();
	}
}
