/*
 * Opens the ORMLite SQLite database for video data: praise, collections, history, downloads and
 * address entries. The first open creates all five tables. Opening an older file at a higher
 * DATABASE_VERSION runs onUpgrade, which adds columns to the VideoCollect table one step per
 * version. VideoDaoProvider gets its DAOs from the single helper made by getInstance, and
 * onUpgrade reads the collection DAO from that same static instance.
 */
package com.dramevik.bbs.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.dramevik.bbs.entity.AddressEntity;
import com.dramevik.bbs.entity.VideoCollectEntity;
import com.dramevik.bbs.entity.VideoDownload;
import com.dramevik.bbs.entity.VideoHistory;
import com.dramevik.bbs.entity.VideoPraiseEntity;

import java.sql.SQLException;

public class VideoDbHelper extends OrmLiteSqliteOpenHelper {

    // name of the database file for your application -- change to something
    // appropriate for your app
    private static final String DATABASE_NAME = "Video.db";
    // any time you make changes to your database objects, you may have to
    // increase the database version
    public static final int DATABASE_VERSION = 3;

    /**
     * Shared helper, set by the first getInstance call.
     */
    private static VideoDbHelper instance;

    public VideoDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized as a whole, so concurrent first calls still make a single helper; the context
     * from the first caller is the one kept.
     */
    public synchronized static VideoDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoDbHelper.class) {
                if (instance == null) {
                    instance = new VideoDbHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // One try covers all five creates, so a failure stops the tables after it from being made;
        // the error is printed and not rethrown.
        try {
            TableUtils.createTable(connectionSource, VideoPraiseEntity.class);
            TableUtils.createTable(connectionSource, VideoCollectEntity.class);
            TableUtils.createTable(connectionSource, VideoHistory.class);
            TableUtils.createTable(connectionSource, VideoDownload.class);
            TableUtils.createTable(connectionSource, AddressEntity.class);
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {

        // Each step checks oldVer on its own and handles its own error, so a failed first step
        // does not block the second. Example: a version 1 file gets videoCommentTid and then Link,
        // a version 2 file gets only Link, and a version 3 file gets neither.
        if ( oldVer < 2) {
            try {
                Dao<VideoCollectEntity, Integer> videoCollectDao = instance.getDao(VideoCollectEntity.class);
                if (videoCollectDao.isTableExists()) {
                    String s = "ALTER TABLE `VideoCollect` ADD COLUMN videoCommentTid  VARCHAR;";
                    videoCollectDao.executeRaw(s);
                }
            } catch (SQLException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        if (oldVer < 3) {
            try {
                Dao<VideoCollectEntity, Integer> videoCollectDao = instance.getDao(VideoCollectEntity.class);
                if (videoCollectDao.isTableExists()) {
                    // Same pattern as the version 2 step: the column is added only when the table
                    // exists.
                    String s = "ALTER TABLE `VideoCollect` ADD COLUMN Link  VARCHAR;";
                    videoCollectDao.executeRaw(s);
                }
            } catch (SQLException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
