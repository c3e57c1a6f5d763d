package com.common.endpoints;

/**
 * 圈子相关
 */
public class CircleUrls {
    private static final String baseUrl             = "https://circle-api.trucksite.example/";
    public static final String infoUrl              = baseUrl + "?c=subForum&m=info";
    /**
     * indexUrl and indexQueryUrl end at ? with no parameters, so the caller supplies the whole
     * query, c and m included.
     */
    public static final String indexUrl             = baseUrl + "index.php?";
    public static final String joinUrl              = baseUrl + "?c=subForum&m=join";
    public static final String recommendUrl         = baseUrl + "?c=subForum&m=getRecommend";
    public static final String subForumRecommendUrl = baseUrl + "?c=subForum&m=recommend";
    public static final String forumByTidUrl        = baseUrl + "?c=subForum&m=getFourmByTid";
    public static final String leaveUrl             = baseUrl + "?c=subForum&m=leave";
    public static final String listUrl              = baseUrl + "?c=subForum&m=getList";
    public static final String indexQueryUrl        = baseUrl + "?";
    public static final String clubListUrl          = baseUrl + "?c=subForum&m=getClubList";
    /**
     * cancelTopUrl below is topUrl's query with op=cancel added for the same c and m.
     */
    public static final String topUrl               = baseUrl + "?c=subForum&m=top";
    /**
     * listJoinedAltUrl and listJoinedUrl hold identical strings, so either name sends the same
     * request.
     */
    public static final String listJoinedAltUrl     = baseUrl + "?c=subForum&m=listJoined";
    public static final String listJoinedUrl        = baseUrl + "?c=subForum&m=listJoined";
    public static final String applyUrl             = baseUrl + "?c=subForum&m=apply";
    public static final String updateInfoUrl        = baseUrl + "?c=subForum&m=updateInfo";
    public static final String membersUrl           = baseUrl + "?c=subForum&m=members";
    public static final String kickUrl              = baseUrl + "?c=subForum&m=kick";
    public static final String mineUrl              = baseUrl + "?c=subForum&m=mine";
    public static final String themeListUrl         = baseUrl + "?c=subForum&m=getThemeList";
    public static final String digestSubsUrl        = baseUrl + "?c=subForum&m=getDigestSubs";
    public static final String activeMembersUrl     = baseUrl + "?c=subForum&m=getActiveMembers";
    public static final String handRecommendThreadsUrl     = baseUrl + "index.php?c=Recommend&m=handRecommendThreads";
    public static final String bbsDetailUrl         = baseUrl + "?c=recommend&m=bbsDetail&tid";
    public static final String cancelTopUrl         = baseUrl + "?c=subForum&m=top&op=cancel";
    public static final String searchForumUrl       = baseUrl + "?c=subForum&m=searchForum";
    /**
     * favListUrl, syncFavoriteUrl and syncFavoriteBatchUrl use c=favorite through index.php,
     * unlike the bare-? subForum entries around them.
     */
    public static final String favListUrl           = baseUrl + "index.php?c=favorite&m=favList";
    public static final String syncSubForumUrl      = baseUrl + "?c=subForum&m=syncSubForum";
    public static final String removeThreadUrl      = baseUrl + "?c=subForum&m=removeThread";
    public static final String syncFavoriteUrl      = baseUrl + "index.php?c=favorite&m=syncFavorite";
    public static final String qiNiuTokenUrl        = baseUrl + "?c=qiNiuToken&m=getQiNiuToken";
    public static final String clubTypeUrl          = baseUrl + "?c=subForum&m=getClubType";
    public static final String recommendSubsUrl     = baseUrl + "?c=subForum&m=getRecommendSubs";
    public static final String hotSubsUrl           = baseUrl + "?c=subForum&m=getHotSubs";
    // 我的订阅
    public static final String listJoinedAllUrl     = baseUrl + "index.php?c=subForum&m=getlistJoined";
    public static final String newThreadTabUrl      = baseUrl + "index.php?c=newThread&m=getTab";
    public static final String newThreadsUrl        = baseUrl + "index.php?c=subForum&m=newThreads";
    /**
     * newNewThreadsUrl and newNewThreadsShortUrl carry the same c and m but differ by index.php,
     * so string comparison tells them apart.
     */
    public static final String newNewThreadsUrl     = baseUrl + "index.php?c=subForum&m=newNewThreads";
    public static final String newNewThreadsShortUrl = baseUrl + "?c=subForum&m=newNewThreads";
    /**
     * The entries from here to friendThreadUrl all use c=Thread through index.php.
     */
    public static final String cattleRegimentUrl    = baseUrl + "index.php?c=Thread&m=cattleRegiment";
    public static final String cattleRegimentInfoUrl    = baseUrl + "index.php?c=Thread&m=cattleRegimentInfo";
    public static final String videoListUrl         = baseUrl + "index.php?c=Thread&m=videoList";
    public static final String friendThreadUrl      = baseUrl + "index.php?c=Thread&m=friendThread";
    public static final String syncFavoriteBatchUrl = baseUrl + "index.php?c=favorite&m=syncFavoriteBatch";
    public static final String changeBioUrl         = baseUrl + "index.php?c=user&m=changBio";
    // 推荐列表
    public static final String recomListUrl         = baseUrl + "index.php?c=Recommend&m=getRecomList";
    // 城市列表
    public static final String cityListUrl         = baseUrl + "index.php?c=subForum&m=getCityList";
    // 论坛红点数
    public static final String subForumUnreadUrl    = baseUrl + "index.php?c=subForum&m=subForumUnread";
    /**
     * Ends with code=, so the caller appends only the value; actionAbTestUrl + "x" ends in
     * "&code=x".
     */
    public static final String actionAbTestUrl      = baseUrl + "index.php?c=index&m=actionABtest&code=";
    /**
     * recommendListUrl (m=recommendList) and recomListUrl (m=getRecomList) are different methods
     * on the same c=Recommend.
     */
    public static final String recommendListUrl     = baseUrl + "index.php?c=Recommend&m=recommendList";
}
