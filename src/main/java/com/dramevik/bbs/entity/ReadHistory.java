/*
 * ORMLite maps the ReadHistory table; each row gets a database-generated id and holds one article
 * id string.
 */
package com.dramevik.bbs.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 点过赞的文章
 */
@DatabaseTable(tableName = "ReadHistory")
public class ReadHistory {
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Stored under the column name ArticleId rather than the field name.
     */
    @DatabaseField(columnName = "ArticleId")
    private String articleId;//文章id

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
