/*
 * Article detail values filled one setter at a time during parsing and read through getters with
 * different names, so a field's setter and getter often do not share a name. The like count and
 * the share count each have two setters that write one field, and the last call wins.
 */
package com.dramevik.bbs.entity;

/**
 * 文章详情的基本数据（ResponseParser.parseArticleList 逐项填充）
 * 详情页读的名字对应解析时写入的字段：标题 ArticleTitleName，分享描述 ShareContent，
 * 分享图 shareImageUrl，链接 PageUrl，频道 NavigationTitleName，点赞数 PraiseCount，
 * 收藏状态 Collection，是否可评论 IsEableComment。
 */
public class ArticleInfo {
    /**
     * allPageCount is a string; no page arithmetic is done here.
     */
    private String allPageCount;
    private String articleCreate;
    private String articleEditor;
    private String articleId;
    private String articleSource;
    private String articleTitleName;
    private String pageUrl;
    private String shareImageUrl;
    private String shareUrlApp;
    private String shareUrlWx;
    /**
     * tcount, commentCount and shareCount are strings, so they must be parsed before any
     * arithmetic.
     */
    private String tcount;
    /**
     * An int, so an unset value stays 0; setPraiseCount(5) followed by setLikeCount(6) leaves
     * getLikeCount returning 6.
     */
    private int praiseCount;
    private String navigationTitleName;
    private String tid;
    private String shareCount;
    private String shareContent;
    /**
     * Both flags default to 0, so an article whose values were never set reads as not favourited
     * and not open to comments.
     */
    private int collection;//1 已收藏，0 未收藏
    private String commentCount;
    private String topicId;
    private int isEnableComment;//1 可评论
    private String iconUrl;

    public void setAllPageCount(String allPageCount) {
        this.allPageCount = allPageCount;
    }

    public void setArticleCreate(String articleCreate) {
        this.articleCreate = articleCreate;
    }

    public void setArticleEditor(String articleEditor) {
        this.articleEditor = articleEditor;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setArticleSource(String articleSource) {
        this.articleSource = articleSource;
    }

    /**
     * Returns articleTitleName, the value written by setArticleTitleName.
     */
    public String getTitle() {
        return articleTitleName;
    }

    public void setArticleTitleName(String articleTitleName) {
        this.articleTitleName = articleTitleName;
    }

    /**
     * Returns pageUrl only; shareUrlApp and shareUrlWx are separate fields this getter ignores.
     */
    public String getUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    /**
     * Returns shareImageUrl; iconUrl is a separate field.
     */
    public String getImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public void setShareUrlApp(String shareUrlApp) {
        this.shareUrlApp = shareUrlApp;
    }

    public void setShareUrlWx(String shareUrlWx) {
        this.shareUrlWx = shareUrlWx;
    }

    public void setTcount(String tcount) {
        this.tcount = tcount;
    }

    public int getLikeCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setLikeCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    /**
     * Returns navigationTitleName, the channel written by setNavigationTitleName.
     */
    public String getChannel() {
        return navigationTitleName;
    }

    public void setNavigationTitleName(String navigationTitleName) {
        this.navigationTitleName = navigationTitleName;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    /**
     * Writes the same field as setShareCount; whichever runs last decides what getShareCount
     * returns.
     */
    public void setShareCountText(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getDescription() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public int getFavoriteState() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getCommentAllowed() {
        return isEnableComment;
    }

    public void setIsEnableComment(int isEnableComment) {
        this.isEnableComment = isEnableComment;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
