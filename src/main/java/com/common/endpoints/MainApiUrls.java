/*
 * Forum API addresses built by concatenating strings onto baseUrl. They are compile-time
 * constants, so the compiler copies their values into the classes that use them, and a changed
 * base reaches those classes only when they are rebuilt as well. Addresses that end in "aid=" or
 * "uid=" expect the caller to append the id directly.
 */
package com.common.endpoints;

/**
 * 卡友圈接口
 */
public class MainApiUrls {
    private static final String baseUrl                     = "https://k.forum.example/f/";

    // 卡友圈消息红点数
    public static final String FRIENDS_NOTICE_COUNT_URL     = baseUrl + "getRed.php?type=ajax&version=7";

    // 列表：以 "?" 开头的查询已带上，分页由调用方拼 "&page="
    public static final String celebrityUrl                 = baseUrl + "celebrity.php?type=ajax&version=7";
    public static final String topicListUrl                 = baseUrl + "topiclist.php?type=ajax&version=7";
    public static final String hisUrl                       = baseUrl + "his.php?type=ajax&version=7";
    /**
     * Ends in aid=, so the id the caller appends becomes that parameter.
     */
    public static final String zanListUrl                   = baseUrl + "zanlist.php?type=ajax&version=7&aid=";
    public static final String commentListUrl               = baseUrl + "comment.php?type=ajax&version=7&aid=";
    /**
     * Unlike the list addresses, it carries no type or version query; the appended id goes
     * straight after aid=.
     */
    public static final String sharePageUrl                 = baseUrl + "share.php?aid=";

    // 参数由调用方另传
    public static final String rankingUrl                   = baseUrl + "ranking.php";
    public static final String singleHotUrl                 = baseUrl + "singlehot.php";
    public static final String searchUrl                    = baseUrl + "search.php";
    public static final String logAddUrl                    = baseUrl + "api/logadd.php";
    public static final String reviewUrl                    = baseUrl + "api/review.php";
    public static final String logShareUrl                  = baseUrl + "api/logshare.php";

    // 动态操作，调用方在末尾拼动态 aid
    public static final String logZanUrl                    = baseUrl + "api/zan.php?type=ajax&version=7&aid=";
    /**
     * The same script as logZanUrl with op=cancel placed before aid, which stays last so the
     * appended id still lands in it.
     */
    public static final String logCancelZanUrl              = baseUrl + "api/zan.php?type=ajax&version=7&op=cancel&aid=";
    public static final String logDeleteUrl                 = baseUrl + "api/logdelete.php?type=ajax&version=7&aid=";
    public static final String logDeleteCommentUrl          = baseUrl + "api/commentdelete.php?type=ajax&version=7&aid=";

    // 关注 / 取消关注，调用方在末尾拼用户 id
    public static final String logAddConcernUrl             = baseUrl + "api/concern.php?type=ajax&version=7&uid=";
    /**
     * An alias of logAddConcernUrl, so the two always hold the same string.
     */
    public static final String concernUrl                   = logAddConcernUrl;
    /**
     * Differs from the follow address only by op=cancel; uid stays last so the appended id fills
     * it.
     */
    public static final String logDeleteConcernUrl          = baseUrl + "api/concern.php?type=ajax&version=7&op=cancel&uid=";
}
