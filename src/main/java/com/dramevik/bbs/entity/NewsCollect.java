/*
 * ORMLite maps rows of the tb_news_collect table: an id the database generates, and a string kept
 * in the Link column.
 */
package com.dramevik.bbs.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 收藏的资讯
 */
@DatabaseTable(tableName = "tb_news_collect")
public class NewsCollect {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "Link")
    private String link;//v6 起新增的 Link 列
}
