/*
 * Maps a row of the ORMLite table "VideoPraise": a generated int id plus the text column
 * videoPraiseId. The column is not marked unique, so the same video id can be stored in more than
 * one row.
 */
package com.dramevik.bbs.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 视频赞
 */
@DatabaseTable(tableName = "VideoPraise")
public class VideoPraiseEntity {
    //创建id
    @DatabaseField(generatedId = true)
    private int id;
    //点赞的视频id
    @DatabaseField(columnName = "videoPraiseId")
    private String videoPraiseId;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the stored video id text; id is 0 until ORMLite creates the row.
     */
    public String getVideoPraiseId() {
        return videoPraiseId;
    }

    public void setVideoPraiseId(String videoPraiseId) {
        this.videoPraiseId = videoPraiseId;
    }

    @Override
    public String toString() {
        return "VideoPraise{" +
                "id=" + id +
                ", videoPraiseId='" + videoPraiseId + '\'' +
                '}';
    }
}
