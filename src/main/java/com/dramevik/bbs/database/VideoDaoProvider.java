package com.dramevik.bbs.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.dramevik.bbs.entity.AddressEntity;
import com.dramevik.bbs.entity.VideoCollectEntity;
import com.dramevik.bbs.entity.VideoDownload;
import com.dramevik.bbs.entity.VideoHistory;
import com.dramevik.bbs.entity.VideoPraiseEntity;

import java.sql.SQLException;

/**
 * Hands out lazily cached ORMLite DAOs for the five tables of the video database, all from the
 * shared VideoDbHelper. Each getter fetches its DAO on the first call and keeps it for this
 * provider. Any SQLException passes to the caller, the field stays null, and the next call
 * retries.
 */
public class VideoDaoProvider {

	Context context;
	private Dao<VideoHistory, Integer> videoHistoryDao;
	private Dao<VideoDownload, Integer> videoDownloadDao;
	private Dao<VideoPraiseEntity, Integer> videoInfoDao;
	private Dao<VideoCollectEntity, Integer> videoCollectDao;
	private Dao<AddressEntity, Integer> videoTaskDao;
	private VideoDbHelper videoDbHelper;

	public VideoDaoProvider(Context context) {

		videoDbHelper = VideoDbHelper.getInstance(context);
		this.context = context;
	}

	public Dao<VideoHistory, Integer> getVideoHistoryDao() throws SQLException {

		if(videoHistoryDao == null){
			videoHistoryDao = (Dao<VideoHistory, Integer>) videoDbHelper.getDao(VideoHistory.class);
		}

		return videoHistoryDao;
	}

	public Dao<VideoDownload, Integer> getVideoDownloadDao() throws SQLException {

		if (videoDownloadDao == null) {
			videoDownloadDao = (Dao<VideoDownload, Integer>) videoDbHelper.getDao(VideoDownload.class);
		}

		return videoDownloadDao;
	}

	/**
	 * Returns the DAO for VideoPraiseEntity records.
	 */
	public Dao<VideoPraiseEntity, Integer> getVideoInfoDao() throws SQLException {

		if (videoInfoDao == null) {
			videoInfoDao = (Dao<VideoPraiseEntity, Integer>) videoDbHelper.getDao(VideoPraiseEntity.class);
		}

		return videoInfoDao;
	}

	public Dao<VideoCollectEntity, Integer> getVideoCollectDao() throws SQLException {

		if(videoCollectDao == null){
			videoCollectDao = (Dao<VideoCollectEntity, Integer>)videoDbHelper.getDao(VideoCollectEntity.class);
		}

		return videoCollectDao;
	}

	/**
	 * Returns the DAO for AddressEntity records.
	 */
	public Dao<AddressEntity, Integer> getVideoTaskDao() throws SQLException {

		if(videoTaskDao == null){

			videoTaskDao = (Dao<AddressEntity, Integer>)videoDbHelper.getDao(AddressEntity.class);
		}

		return videoTaskDao;
	}
}
