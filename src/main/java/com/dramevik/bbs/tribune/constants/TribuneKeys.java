/*
 * String constants used as keys, each equal to its own field name. For example, tabId holds
 * "tabId", so a value stored under TribuneKeys.tabId can also be read back with that literal.
 */
package com.dramevik.bbs.tribune.constants;

public class TribuneKeys {

    // 推荐广告
    public static final String adTribuneRecommend = "adTribuneRecommend";
    // 最新广告
    public static final String adTribuneNewest = "adTribuneNewest";

    // 帖子、圈子帖子
    public static final String post = "post";
    public static final String circlePost = "circlePost";

    // 草稿
    public static final String draftPost = "draftPost";
    // 源头
    public static final String source = "source";

    // 圈子id
    public static final String circleId = "circleId";

    // 帖子id
    public static final String articleTid = "articleTid";

    // tab的id、名称、链接和参数
    public static final String tabId = "tabId";
    public static final String tabName = "tabName";
    public static final String tabLink = "tabLink";
    /**
     * Grouped with the tab keys in the comment above, but unlike tabId, tabName and tabLink it has
     * no tab prefix.
     */
    public static final String params = "params";
}
