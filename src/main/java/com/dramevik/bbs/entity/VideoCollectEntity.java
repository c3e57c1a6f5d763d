/*
 * Maps a row of the ORMLite table "VideoCollect", a stored video entry with its id, image, title,
 * counts, share links, vid, type id, praise flag, comment tid and link. Each persisted field names
 * its column explicitly, so a Java rename keeps the schema, while changing a columnName breaks
 * rows already stored. videoAuthor and videoPublishTime carry no annotation, so they exist only on
 * the object. ORMLite creates instances through the implicit no-argument constructor, which must
 * stay available if other constructors are added.
 */
package com.dramevik.bbs.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 视频收藏
 */
@DatabaseTable(tableName = "VideoCollect")
public class VideoCollectEntity {
    //创建id
    @DatabaseField(generatedId = true)
    private int id;
    //视频id
    @DatabaseField(columnName = "videoCollectId")
    private String videoCollectId;
    //视频图片
    @DatabaseField(columnName = "videoCollectImage")
    private String videoCollectImage;
    //视频标题
    @DatabaseField(columnName = "videoCollectTitle")
    private String videoCollectTitle;
    //视频赞数
    @DatabaseField(columnName = "videoCollectPraiseCount")
    private String videoCollectPraiseCount;
    //视频分享数
    @DatabaseField(columnName = "videoCollectSharecount")
    private String videoCollectSharecount;
    //视频评论数
    @DatabaseField(columnName = "videoCollectCommentCount")
    private String videoCollectCommentCount;
    //视频点击数
    @DatabaseField(columnName = "videoCollectLookCount")
    private String videoCollectLookCount;
    //视频分享Url
    @DatabaseField(columnName = "videoCollectShareUrl")
    private String videoCollectShareUrl;
    //视频vid
    @DatabaseField(columnName = "videoCollectVid")
    private String videoCollectVid;
    //视频typeId
    @DatabaseField(columnName = "videoCollectTypeId")
    private String videoCollectTypeId;
    //视频分享图片
    @DatabaseField(columnName = "videoCollectShareImageUrl")
    private String videoCollectShareImageUrl;
    //是否赞过
    @DatabaseField(columnName = "videoCollectIsPraise")
    private boolean videoCollectIsPraise;
    //评论id
    @DatabaseField(columnName = "videoCommentTid")
    private String videoCommentTid;


    //视频信息
    private String videoAuthor;//作者
    private String videoPublishTime;//发布时间

    //视频链接
    @DatabaseField(columnName = "Link")
    private String link;

    /**
     * Generated by the database: 0 on a new object, and filled in by ORMLite once the row has been
     * created.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * videoCollectId, videoCollectVid and videoCommentTid are three separate text columns; nothing
     * in this class links one to another.
     */
    public String getVideoCollectId() {
        return videoCollectId;
    }

    public void setVideoCollectId(String videoCollectId) {
        this.videoCollectId = videoCollectId;
    }

    public String getVideoCollectImage() {
        return videoCollectImage;
    }

    public void setVideoCollectImage(String videoCollectImage) {
        this.videoCollectImage = videoCollectImage;
    }

    public String getVideoCollectTitle() {
        return videoCollectTitle;
    }

    public void setVideoCollectTitle(String videoCollectTitle) {
        this.videoCollectTitle = videoCollectTitle;
    }

    /**
     * The praise, share, comment and look counts are all text columns, so sorting or adding them
     * needs parsing. As text, "9" sorts after "10".
     */
    public String getVideoCollectPraiseCount() {
        return videoCollectPraiseCount;
    }

    public void setVideoCollectPraiseCount(String videoCollectPraiseCount) {
        this.videoCollectPraiseCount = videoCollectPraiseCount;
    }

    public String getVideoCollectSharecount() {
        return videoCollectSharecount;
    }

    public void setVideoCollectSharecount(String videoCollectSharecount) {
        this.videoCollectSharecount = videoCollectSharecount;
    }

    public String getVideoCollectCommentCount() {
        return videoCollectCommentCount;
    }

    public void setVideoCollectCommentCount(String videoCollectCommentCount) {
        this.videoCollectCommentCount = videoCollectCommentCount;
    }

    public String getVideoCollectLookCount() {
        return videoCollectLookCount;
    }

    public void setVideoCollectLookCount(String videoCollectLookCount) {
        this.videoCollectLookCount = videoCollectLookCount;
    }

    public String getVideoCollectShareUrl() {
        return videoCollectShareUrl;
    }

    public void setVideoCollectShareUrl(String videoCollectShareUrl) {
        this.videoCollectShareUrl = videoCollectShareUrl;
    }

    public String getVideoCollectVid() {
        return videoCollectVid;
    }

    public void setVideoCollectVid(String videoCollectVid) {
        this.videoCollectVid = videoCollectVid;
    }

    public String getVideoCollectTypeId() {
        return videoCollectTypeId;
    }

    public void setVideoCollectTypeId(String videoCollectTypeId) {
        this.videoCollectTypeId = videoCollectTypeId;
    }

    public String getVideoCollectShareImageUrl() {
        return videoCollectShareImageUrl;
    }

    public void setVideoCollectShareImageUrl(String videoCollectShareImageUrl) {
        this.videoCollectShareImageUrl = videoCollectShareImageUrl;
    }

    /**
     * Boolean column; a new object reports false until set.
     */
    public boolean isVideoCollectIsPraise() {
        return videoCollectIsPraise;
    }

    public void setVideoCollectIsPraise(boolean videoCollectIsPraise) {
        this.videoCollectIsPraise = videoCollectIsPraise;
    }

    public String getVideoCommentTid() {
        return videoCommentTid;
    }

    public void setVideoCommentTid(String videoCommentTid) {
        this.videoCommentTid = videoCommentTid;
    }

    public String getVideoAuthor() {
        return videoAuthor;
    }

    public void setVideoAuthor(String videoAuthor) {
        this.videoAuthor = videoAuthor;
    }

    /**
     * Kept only in memory, like getVideoAuthor; a reloaded row returns null here.
     */
    public String getVideoPublishTime() {
        return videoPublishTime;
    }

    public void setVideoPublishTime(String videoPublishTime) {
        this.videoPublishTime = videoPublishTime;
    }

    /**
     * The column is named "Link" with a capital L, unlike the lowercase field, so raw queries by
     * column name must use "Link".
     */
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Covers every field, including the two that are not stored. It shows link as "Link" and uses
     * the header VideoCollect.
     */
    @Override
    public String toString() {
        return "VideoCollect{" +
                "id=" + id +
                ", videoCollectId='" + videoCollectId + '\'' +
                ", videoCollectImage='" + videoCollectImage + '\'' +
                ", videoCollectTitle='" + videoCollectTitle + '\'' +
                ", videoCollectPraiseCount='" + videoCollectPraiseCount + '\'' +
                ", videoCollectSharecount='" + videoCollectSharecount + '\'' +
                ", videoCollectCommentCount='" + videoCollectCommentCount + '\'' +
                ", videoCollectLookCount='" + videoCollectLookCount + '\'' +
                ", videoCollectShareUrl='" + videoCollectShareUrl + '\'' +
                ", videoCollectVid='" + videoCollectVid + '\'' +
                ", videoCollectTypeId='" + videoCollectTypeId + '\'' +
                ", videoCollectShareImageUrl='" + videoCollectShareImageUrl + '\'' +
                ", videoCollectIsPraise=" + videoCollectIsPraise +
                ", videoCommentTid='" + videoCommentTid + '\'' +
                ", videoAuthor='" + videoAuthor + '\'' +
                ", videoPublishTime='" + videoPublishTime + '\'' +
                ", Link='" + link + '\'' +
                '}';
    }
}
