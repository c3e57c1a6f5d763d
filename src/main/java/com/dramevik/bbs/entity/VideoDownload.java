/*
 * ORMLite maps the VideoDownload table, holding just a database-generated integer id.
 */
package com.dramevik.bbs.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 下载的视频
 */
@DatabaseTable(tableName = "VideoDownload")
public class VideoDownload {
    @DatabaseField(generatedId = true)
    private int id;
}
