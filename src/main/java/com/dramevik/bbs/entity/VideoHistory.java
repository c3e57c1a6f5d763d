/*
 * Maps an ORMLite table named VideoHistory with a generated integer id and an atlasPraiseId text
 * column, which other code can only write through its setter.
 */
package com.dramevik.bbs.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 点过赞的图集
 */
@DatabaseTable(tableName = "VideoHistory")
public class VideoHistory {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "atlasPraiseId")
    private String atlasPraiseId;//图集id

    public void setAtlasPraiseId(String atlasPraiseId) {
        this.atlasPraiseId = atlasPraiseId;
    }
}
