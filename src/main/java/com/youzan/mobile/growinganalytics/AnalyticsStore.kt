/*
 * Stores analytics events, crash reports and profiling records as JSON strings in three tables of
 * one SQLite database, reached through a shared helper, and hands rows not yet marked uploaded
 * back in batches. For each record kind, the public insert, generate and clean-up methods only
 * choose a Table and pass the call to one private worker. Inserts share a lock and are refused
 * when the helper reports the database above its memory threshold, while reads and deletes take no
 * lock. The lastId passed to a batch callback is an id bound that the clean-up-by-id methods
 * accept. Instances are cached per application context.
 */
package com.youzan.mobile.growinganalytics

import android.content.Context
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.select
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * SQLite数据库管理类
 */
class AnalyticsStore(private val context: Context) {
    /**
     * Held only by insert, so the memory check and the write that follows it happen as one step
     * among writers.
     */
    private val DB_WRITE_LOCK = Any()
    /**
     * Created on first database use, not when the store is built.
     */
    private val mDbHelper: EventDBHelper by lazy { EventDBHelper.getInstance(context) }

    fun insertEvent(event: Event): Long {
        val data = event.toJson().toString()
        return insert(Table.EVENTS, data, event.createdAt, event.isAuto, event.isDebug)
    }

    fun insertCrash(event: Event): Long {
        val data = event.toJson().toString()
        return insert(Table.CRASH, data, event.createdAt, event.isAuto, event.isDebug)
    }

    fun insertProf(event: Event): Long {
        val data = event.toJson().toString()
        return insert(Table.PROF, data, event.createdAt, event.isAuto, event.isDebug)
    }

    private fun insert(
        table: Table,
        data: String,
        createdAt: Long,
        isAuto: Boolean = false,
        isDebug: Boolean = false
    ): Long {
        // Returns -2 when the database is above its memory threshold. Otherwise it returns the
        // result of the insert call.
        synchronized(DB_WRITE_LOCK) {
            // -2 means the database is above its memory threshold
            if (!belowMemThreshold()) return -2L
            return mDbHelper.withDatabase {
                use {
                    insert(
                        table.tableName,
                        DbColumns.data() to data,
                        DbColumns.createdAt() to createdAt,
                        DbColumns.isAuto() to isAuto,
                        DbColumns.isDebug() to isDebug
                    )
                }
            }
        }
    }

    fun getDatabaseFile(): File {
        return mDbHelper.databaseFile
    }

    fun generateEvent(
        operator: (lastId: Long, data: List<JSONObject>, count: Int) -> Unit,
        reqThreshold: Long
    ) {
        generateData(Table.EVENTS, operator, reqThreshold)
    }

    fun generateProfEvent(
        operator: (lastId: Long, data: List<JSONObject>, count: Int) -> Unit,
        reqThreshold: Long
    ) {
        generateData(Table.PROF, operator, reqThreshold)
    }

    fun generateCrash(
        operator: (lastId: Long, data: List<JSONObject>, count: Int) -> Unit,
        reqThreshold: Long
    ) {
        generateData(Table.CRASH, operator, reqThreshold)
    }

    private fun generateData(
        table: Table,
        operator: (lastId: Long, data: List<JSONObject>, count: Int) -> Unit,
        reqThreshold: Long
    ) {
        mDbHelper.withDatabase {
            use {
                var lastId: Long
                // Reads at most 100 rows with uploaded = 0. No ordering is requested, so "last"
                // means last in the cursor, not necessarily the highest id.
                select(table.tableName)
                    .where("${DbColumns.uploaded()} = 0")
                    .limit(100).exec {
                    moveToFirst()
                    val idIndex = getColumnIndex(DbColumns.id())
                    val dataIndex = getColumnIndex(DbColumns.data())
                    val countIndex = getColumnIndex(DbColumns.count())
                    var countBatch = 0
                    var curBatchSize = 0
                    val data = ArrayList<JSONObject>()
                    while (!isAfterLast) {
                        // A row joins the batch if the batch is empty, or if adding its count
                        // keeps the sum below reqThreshold. In both cases the batch must also hold
                        // fewer than batchSize rows. The empty-batch case means a single row whose
                        // count alone exceeds the threshold is still sent. Example with
                        // reqThreshold 10 and counts 4, 4, 5: 4 is taken, 8 < 10 takes the second,
                        // and 8 + 5 = 13 fails, so the batch is flushed.
                        if ((curBatchSize == 0 || countBatch + getInt(countIndex) < reqThreshold) && curBatchSize < DbColumns.batchSize()) {
                            val dataJson = parseJson(getString(dataIndex))
                            // Rows whose data fails to parse are dropped from the batch and add
                            // nothing to its count.
                            if (dataJson != null) {
                                data.add(dataJson)
                                countBatch += getInt(countIndex)
                                curBatchSize += 1
                            }
                            // The final batch is flushed on the last row. If that row was
                            // unparsable and the batch was empty, operator receives an empty list.
                            if (isLast) {
                                lastId = getLong(idIndex)
                                operator(lastId, data, curBatchSize)
                            }
                        } else {
                            // to prev
                            if (!isBeforeFirst) {
                                moveToPrevious()
                            }
                            lastId = getLong(idIndex)
                            operator(lastId, data, curBatchSize)
                            // The same list object is reused, so operator must copy it if it keeps
                            // it past the call.
                            data.clear()
                            curBatchSize = 0
                            countBatch = 0
                        }
                        moveToNext()
                    }
                }
            }
        }
    }

    /**
     * Returns null on a JSONException instead of throwing.
     */
    private fun parseJson(dataString: String): JSONObject? {
        var dataJson: JSONObject? = null
        try {
            dataJson = JSONObject(dataString)
        } catch (ex: JSONException) {
            //ignore
        }
        return dataJson
    }

    fun cleanUpEventsByLastId(
        lastId: Long,
        isIncludeAuto: Boolean = true
    ) {
        cleanUpDataByLastId(Table.EVENTS, lastId, isIncludeAuto)
    }


    fun cleanUpCrashByLastId(
        lastId: Long,
        isIncludeAuto: Boolean = true
    ) {
        cleanUpDataByLastId(Table.CRASH, lastId, isIncludeAuto)
    }

    fun cleanUpPrfoByLastId(
        lastId: Long,
        isIncludeAuto: Boolean = true
    ) {
        cleanUpDataByLastId(Table.PROF, lastId, isIncludeAuto)
    }

    private fun cleanUpDataByLastId(
        table: Table,
        lastId: Long,
        isIncludeAuto: Boolean = true
    ) {
        mDbHelper.withDatabase {
            use {
                // Removes every row with id up to lastId, whatever its uploaded flag. With
                // isIncludeAuto false, rows with isAuto set are kept.
                val delStr = StringBuilder("${DbColumns.id()} <= $lastId")
                if (!isIncludeAuto) {
                    delStr.append(" AND ${DbColumns.isAuto()} = 0")
                }
                delete(table.tableName, delStr.toString(), null)
            }
        }
    }

    fun cleanUpEventsByTime(
        timestamp: Long,
        isIncludeAuto: Boolean = true
    ) {
        cleanUpDataByTime(Table.EVENTS, timestamp, isIncludeAuto)
    }

    fun cleanCrashByTime(
        timestamp: Long,
        isIncludeAuto: Boolean = true
    ) {
        cleanUpDataByTime(Table.CRASH, timestamp, isIncludeAuto)
    }

    fun cleanProfByTime(
        timestamp: Long,
        isIncludeAuto: Boolean = true
    ) {
        cleanUpDataByTime(Table.PROF, timestamp, isIncludeAuto)
    }

    private fun cleanUpDataByTime(
        table: Table,
        timestamp: Long,
        isIncludeAuto: Boolean = true
    ) {
        mDbHelper.withDatabase {
            use {
                // Same rule as the id clean-up, but bounded by creation time, inclusive.
                val delStr = StringBuilder("${DbColumns.createdAt()} <= $timestamp")
                if (!isIncludeAuto) {
                    delStr.append(" AND ${DbColumns.isAuto()} = 0")
                }
                delete(table.tableName, delStr.toString(), null)
            }
        }
    }

    fun deleteDB() {
        mDbHelper.deleteDatabase()
    }

    /**
     * Consulted only by insert. Batch reads and deletes ignore it.
     */
    private fun belowMemThreshold(): Boolean {
        return mDbHelper.isBelowMemThreshold()
    }

    companion object {
        /**
         * Keys are always application contexts, so activity contexts passed to getInstance share
         * one store.
         */
        private val instanceMap = mutableMapOf<Context, AnalyticsStore>()

        fun getInstance(ctx: Context): AnalyticsStore {
            synchronized(instanceMap) {
                val appContext = ctx.applicationContext
                val ret: AnalyticsStore
                if (!instanceMap.containsKey(appContext)) {
                    ret = AnalyticsStore(appContext)
                    instanceMap[appContext] = ret
                } else {
                    ret = instanceMap[appContext]!!
                }
                return ret
            }
        }
    }
}
