/*
 * Help API endpoints, each built by appending a script name and an action query to baseUrl. The
 * class extends ResponseKeys, so HelpUrls.pageSize, the key names and lastRequestTime are the same
 * static fields as in ResponseKeys, not copies. Final fields are compile-time constants. The
 * others are set once at class initialization, in declaration order, and may be reassigned.
 * cityUrl has no initializer, so it stays null until code assigns it, and the uppercase aliases
 * copy their sources at initialization without tracking later changes.
 */
package com.common.endpoints;

/**
 * 求助Api路径.
 */
public class HelpUrls extends ResponseKeys {
    private static final String baseUrl                 = "https://help-api.trucksite.example/v2/";
    /**
     * Ends with id=, so the caller appends the id value itself.
     */
    public static final String detailUrl                = baseUrl + "Detail.html?id=";

    /**
     * Every action URL already contains ?action=, so any extra parameter must be added with &.
     */
    public static final String bannerUrl                = baseUrl + "Basic.ashx?action=banner";
    public static final String commentsCopyCaseUrl      = baseUrl + "Basic.ashx?action=commentsCopyCase";
    public static final String searchCopyCaseUrl        = baseUrl + "Basic.ashx?action=searchCopyCase";
    public static final String getRankUrl               = baseUrl + "rank.ashx?action=getrank";
    public static final String setFocusUrl              = baseUrl + "rank.ashx?action=setfocus";
    public static final String isFeedbackUrl            = baseUrl + "ForHelpDetail.ashx?action=getisfeedback";
    public static final String messUrl                  = baseUrl + "ForHelpList.ashx?action=getmess";
    public static final String broadcastContentUrl      = baseUrl + "ForHelpList.ashx?action=broadcastContent";
    public static final String listUrl                  = baseUrl + "ForHelpList.ashx?action=getList";
    /**
     * tagUrl holds the same value as tagListUrl below; the two are separate fields, one final and
     * one reassignable.
     */
    public static final String tagUrl                   = baseUrl + "ForHelpList.ashx?action=gettag";
    public static final String unreadCountUrl           = baseUrl + "ForHelpList.ashx?action=getunreadcount";
    public static final String deleteTopUrl             = baseUrl + "ForHelpList.ashx?action=deletetop";
    public static final String noReadUrl                = baseUrl + "MyForHelpList.ashx?action=getnoread";
    public static final String clearUnreadCountUrl      = baseUrl + "ForHelpList.ashx?action=clearunreadcount";
    public static final String topUrl                   = baseUrl + "ForHelpList.ashx?action=gettop";
    public static final String setAllReadUrl            = baseUrl + "MyForHelpList.ashx?action=setallread";

    // 运行时赋值（当前城市的搜索提示）
    public static String cityUrl;

    /**
     * Non-final fields start here, and a later assignment to one of them does not carry over into
     * its alias below.
     */
    public static String hotCityUrl                     = baseUrl + "City.ashx?action=gethotcity";
    public static String cityListUrl                    = baseUrl + "City.ashx?action=list";
    public static String setRewardUrl                   = baseUrl + "ForHelpSubmit.ashx?action=setreward";
    public static String shareUrl                       = baseUrl + "ForHelpDetail.ashx?action=share";
    public static String forwardingUrl                  = baseUrl + "ForHelpDetail.ashx?action=forwarding";
    public static String tagListUrl                     = baseUrl + "ForHelpList.ashx?action=gettag";
    public static String userInfoUrl                    = baseUrl + "UserInfo.ashx?action=userinfo";
    public static String submitUrl                      = baseUrl + "ForHelpSubmit.ashx?action=submit";
    public static String insertAskUrl                   = baseUrl + "ForHelpDetail.ashx?action=insertask";
    public static String insertHelpUrl                  = baseUrl + "ForHelpDetail.ashx?action=inserthelp";
    public static String insertCommentUrl               = baseUrl + "ForHelpDetail.ashx?action=insertcomment";
    /**
     * myForHelpListUrl feeds two aliases, SOS_MSG_LIST_FIRST_TAB and USER_SOS_LIST, which start
     * out equal but can be reassigned independently afterwards.
     */
    public static String myForHelpListUrl               = baseUrl + "MyForHelpList.ashx?action=getmyforhelplist";
    public static String myHelpListUrl                  = baseUrl + "MyForHelpList.ashx?action=getmyhelplist";
    public static String myFocusOnListUrl               = baseUrl + "MyForHelpList.ashx?action=getmyfocusonlist";
    public static String detailsUrl                     = baseUrl + "ForHelpDetail.ashx?action=details";
    public static String insertUserUrl                  = baseUrl + "UserInfo.ashx?action=insertuser";
    public static String gainCaloriesUrl                = baseUrl + "ForHelpList.ashx?action=getgaincalories";
    public static String centerListUrl                  = baseUrl + "ForHelpList.ashx?action=getcenterlist";
    public static String searchUrl                      = baseUrl + "ForHelpList.ashx?action=getsearch";
    public static String helpListUrl                    = baseUrl + "ForHelpDetail.ashx?action=helplist";
    public static String validityUrl                    = baseUrl + "ForHelpDetail.ashx?action=validity";
    public static String helpCountUrl                   = baseUrl + "ForHelpDetail.ashx?action=gethelpcount";
    public static String recommendUrl                   = baseUrl + "ForHelpList.ashx?action=getrecommend";
    public static String myStatusUrl                    = baseUrl + "ArmyGroupController.ashx?action=getmystatus";

    // 以下为上面接口在求助页面里的另一套叫法
    public static String CITY_LIST_URL                  = cityListUrl;
    /**
     * Each alias must be declared after its source, because Java rejects a static initializer that
     * names a later field by its simple name.
     */
    public static String HOT_CITY_URL                   = hotCityUrl;
    public static String FORWARD_URL                    = forwardingUrl;
    public static String SHARE_INFO_URL                 = shareUrl;
    public static String READ_INFO_URL                  = detailsUrl;
    public static String SOS_PUBLISH                    = submitUrl;
    public static String SOS_SET_REWARD                 = setRewardUrl;
    public static String USER_CREDITS                   = userInfoUrl;
    public static String SOS_POST_TAGS_URL              = tagListUrl;
    /**
     * SOS_REPLY_URL maps to insertHelpUrl, while POST_REPLY_URL maps to insertAskUrl and
     * SUB_REPLY_URL to insertCommentUrl.
     */
    public static String SOS_REPLY_URL                  = insertHelpUrl;
    public static String POST_REPLY_URL                 = insertAskUrl;
    public static String SUB_REPLY_URL                  = insertCommentUrl;
    public static String SOS_MSG_LIST_FIRST_TAB         = myForHelpListUrl;
    public static String SOS_MSG_LIST_SECOND_TAB        = myHelpListUrl;
    public static String SOS_MSG_LIST_THIRD_TAB         = myFocusOnListUrl;
    public static String USER_SOS_LIST                  = myForHelpListUrl;
    public static String SOS_HELP_COUNT                 = helpCountUrl;
    public static String SOS_HELP_LIST                  = helpListUrl;
    /**
     * SOS_FEEDBACK_SUBMIT is the only alias built straight from baseUrl; no other field here holds
     * action=feedback.
     */
    public static String SOS_FEEDBACK_SUBMIT            = baseUrl + "ForHelpDetail.ashx?action=feedback";
    /**
     * sosSearchUrl copies searchUrl, so it already ends in action=getsearch, and further
     * parameters follow with &.
     */
    public static String sosSearchUrl                   = searchUrl;
}
