/*
 * Hands out ORMLite DAOs for news collections and read history, both taken from the shared
 * KaCheZhiJiaDbHelper. Each DAO is fetched on its first request and then reused by this provider.
 */
package com.dramevik.bbs.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.dramevik.bbs.entity.NewsCollect;
import com.dramevik.bbs.entity.ReadHistory;

import java.sql.SQLException;

public class NewsCollectDaoProvider {

    Context context;
    private Dao<NewsCollect, Integer> newsCollectDao;
    private Dao<ReadHistory, Integer> readHistoryDao;
    private KaCheZhiJiaDbHelper kaCheZhiJiaDbHelper;

    public NewsCollectDaoProvider(Context context) {
        kaCheZhiJiaDbHelper = KaCheZhiJiaDbHelper.getInstance(context);
        this.context = context;
    }

    public Dao<NewsCollect, Integer> getNewsCollectDao() throws SQLException{
        // If getDao throws, the exception passes to the caller and the field stays null, so the
        // next call tries again.
        if(newsCollectDao == null){
             newsCollectDao = (Dao<NewsCollect, Integer>)kaCheZhiJiaDbHelper.getDao(NewsCollect.class);
        }

        return newsCollectDao;
    }

    public Dao<ReadHistory, Integer> getReadHistoryDao() throws SQLException{
        if(readHistoryDao == null){
            readHistoryDao = (Dao<ReadHistory, Integer>)kaCheZhiJiaDbHelper.getDao(ReadHistory.class);
        }

        return readHistoryDao;
    }
}
