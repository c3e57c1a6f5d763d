/*
 * Opens the app's ORMLite SQLite database, which holds collected news and reading history. The
 * first open creates both tables, and onUpgrade patches older files. One shared helper comes from
 * getInstance, and NewsCollectDaoProvider gets its DAOs through it; onUpgrade reads the DAO from
 * that same static instance.
 */
package com.dramevik.bbs.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.dramevik.bbs.entity.NewsCollect;
import com.dramevik.bbs.entity.ReadHistory;

import java.sql.SQLException;

public class KaCheZhiJiaDbHelper extends OrmLiteSqliteOpenHelper {

	// name of the database file for your application -- change to something appropriate for your app
    private static final String DATABASE_NAME = "kaCheZhiJia.db";
    // any time you make changes to your database objects, you may have to increase the database version
    public static final int DATABASE_VERSION = 6;
	
	private static KaCheZhiJiaDbHelper instance;
	
	public KaCheZhiJiaDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * The whole method is synchronized, so at most one helper is made, and only the first caller's
	 * context is used.
	 */
	public synchronized static KaCheZhiJiaDbHelper getInstance(Context context){
		if (instance == null) {
			synchronized (KaCheZhiJiaDbHelper.class) {
				if (instance == null) {
					instance = new KaCheZhiJiaDbHelper(context);
				}
			}
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// Both creates share one try, so if NewsCollect fails, ReadHistory is not created
			// either; the error is only printed.
			TableUtils.createTable(connectionSource, NewsCollect.class);
			TableUtils.createTable(connectionSource, ReadHistory.class);
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {
		// Steps apply by old version: a version 3 file runs both steps, a version 5 file only the
		// column step. A failed table step returns and skips the column step.
		if (oldVer < 4){
			try {
				TableUtils.createTableIfNotExists(connectionSource,ReadHistory.class);
			} catch (SQLException e) {
				ThrowableExtension.printStackTrace(e);
				return;
			}
		}

		if (oldVer < 6) {
			try {
				Dao<NewsCollect, Integer> newsDao = instance.getDao(NewsCollect.class);
				if (newsDao.isTableExists()) {
					// Runs only when the table exists; otherwise the upgrade leaves the file as it
					// is.
					String s = "ALTER TABLE `tb_news_collect` ADD COLUMN Link  VARCHAR;";
					newsDao.executeRaw(s);
				}
			} catch (SQLException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

}
