/*
 * Endpoint URLs of one API host, kept as public static Strings. The final fields built from
 * literals are compile-time constants that get copied into callers. The non-final fields are set
 * once, in declaration order, when the class initializes, and any code can reassign them
 * afterwards. The alias fields at the end copy their source values at that moment and do not
 * follow later changes.
 */
package com.common.endpoints;

/**
 * Api接口路径.
 */
public class ApiUrls {
    /**
     * From here through serviceHelpUrl each URL spells out the host in full, so editing baseUrl
     * below does not change these fields.
     */
    public static final String staticPackageUrl             = "https://api.trucksite.example/StaticResource/GetPackage.aspx";
    public static final String commentKeyUrl                = "https://api.trucksite.example/comment/getkey.aspx";
    public static final String switchSelectionUrl           = "https://api.trucksite.example/SwitchSelection/index.aspx";
    /**
     * This URL already carries a query string, so further parameters must be joined with & and not
     * ?.
     */
    public static final String articleFocusMapUrl           = "https://api.trucksite.example/ArticleRecommend/app/ArticleFocusMapList.aspx?version=10004&apptype=android";
    public static final String menuUrl                      = "https://api.trucksite.example/menu/index.aspx";
    public static final String indexListUrl                 = "https://api.trucksite.example/IndexRecommend/app/IndexList.aspx";
    public static final String articleListUrl               = "https://api.trucksite.example/Article/app/list.aspx";
    public static final String indexRecommendUrl            = "https://api.trucksite.example/IndexRecommend/app/recommend.aspx";
    public static final String completeLinkUrl              = "https://api.trucksite.example/Article/CompleteLink.aspx";
    public static final String commentSubmitUrl             = "https://api.trucksite.example/comment/submit.aspx";
    /**
     * Ends with ?, so the caller's query text goes straight after it with no separator.
     */
    public static final String articleHandlerUrl            = "https://api.trucksite.example/Article/ArticleHandler.aspx?";
    public static final String aboutHelpUrl                 = "https://api.trucksite.example/help/about/index.aspx";
    public static final String privateHelpUrl               = "https://api.trucksite.example/help/private/index.aspx";
    public static final String serviceHelpUrl               = "https://api.trucksite.example/help/service/index.aspx";
    /**
     * baseUrl has no trailing slash, so every path joined to it begins with /. Because it is a
     * final literal, the final fields built from it remain compile-time constants.
     */
    private static final String baseUrl                     = "https://api.trucksite.example";
    public static final String commonUrl                    = baseUrl + "/basic/common.aspx";
    public static final String labelListUrl                 = baseUrl + "/Lable/app/List.aspx";
    public static final String labelCheckUrl                = baseUrl + "/Lable/app/Check.aspx";
    public static final String tabIndexUrl                  = baseUrl + "/Tab/Index.aspx";
    public static final String videoTypeUrl                 = baseUrl + "/VideoChannel/app/VideoType.aspx";
    public static final String videoListUrl                 = baseUrl + "/VideoChannel/app/VideoList.aspx";
    public static final String videoPraiseUrl               = baseUrl + "/VideoChannel/app/VideoPraise.aspx";
    public static final String videoShareUrl                = baseUrl + "/VideoChannel/app/VideoShare.aspx";
    public static final String videoClickUrl                = baseUrl + "/VideoChannel/app/VideoClick.aspx";
    public static final String videoCommentUrl              = baseUrl + "/VideoChannel/app/VideoComment.aspx";
    public static final String videoInfoUrl                 = baseUrl + "/VideoChannel/app/VideoInfo.aspx";
    /**
     * Differs from videoInfoUrl only in letter case (videoChannel, Videoinfo), so String.equals
     * treats the two as different URLs.
     */
    public static final String videoInfoLowerUrl            = baseUrl + "/videoChannel/app/Videoinfo.aspx";
    public static final String soundsListUrl                = baseUrl + "/SoundsChannel/app/SoundsList.aspx";
    public static final String soundsPlayUrl                = baseUrl + "/SoundsChannel/app/SoundsPlay.aspx";
    /**
     * From clueUrl down the fields are not final: any code may reassign them at runtime, and
     * readers see the last value stored.
     */
    public static        String clueUrl                     = baseUrl + "/Clue/Appxdj.aspx";
    public static        String activityBtnSwitchUrl        = baseUrl + "/activity/shake_app/ActivityBtnSwitch.aspx";
    public static        String shakeUrl                    = baseUrl + "/activity/shake_app/shake.aspx";
    /**
     * Like articleDataSourceUrl below, rankingListUrl ends with ? and leaves the whole query to
     * the caller.
     */
    public static        String rankingListUrl              = baseUrl + "/activity/shake_app/RankingList.aspx?";
    public static        String imageListUrl                = baseUrl + "/ImgChannel/app/ImageList.aspx";
    public static        String imageTypeUrl                = baseUrl + "/ImgChannel/app/ImageType.aspx";
    public static        String imageInfoUrl                = baseUrl + "/ImgChannel/app/ImageInfo.aspx";
    public static        String imageRecommendUrl           = baseUrl + "/ImgChannel/app/ImageRecommend.aspx";
    public static        String imagePraiseUrl              = baseUrl + "/ImgChannel/app/ImagePraise.aspx";
    public static        String imageShareUrl               = baseUrl + "/ImgChannel/app/ImageShare.aspx";
    public static        String imageClickUrl               = baseUrl + "/ImgChannel/app/ImageClick.aspx";
    public static        String imageDataInfoUrl            = baseUrl + "/ImgChannel/app/ImageDataInfo.aspx";
    public static        String articleDataSourceUrl        = baseUrl + "/Article/app/ArticleDataSource.aspx?";
    public static        String activityListUrl             = baseUrl + "/activity/list.aspx";

    // 以下为上面接口在页面里的另一套叫法
    public static        String ATLAS_DETAIL_URL            = imageInfoUrl;
    /**
     * Like ATLAS_DETAIL_URL, each alias copies its source once at class initialization, so
     * assigning imageRecommendUrl later leaves ATLAS_RECOMMEND_URL unchanged, and the reverse also
     * holds.
     */
    public static        String ATLAS_RECOMMEND_URL         = imageRecommendUrl;
    public static        String ATLAS_PRAISE_URL            = imagePraiseUrl;
    public static        String ATLAS_SHARE_URL             = imageShareUrl;
    public static        String ATLAS_CLICK_URL             = imageClickUrl;
    /**
     * VISIT_URL and ATLAS_CLICK_URL both start from imageClickUrl but are separate fields from
     * then on, so reassigning one leaves the other alone.
     */
    public static        String VISIT_URL                   = imageClickUrl;
    public static        String SPECIAL_LIST_URL            = activityListUrl;
    /**
     * BASE_AREA_URL copies the final commonUrl, so only an assignment to BASE_AREA_URL itself can
     * make the two differ.
     */
    public static        String BASE_AREA_URL               = commonUrl;
    /**
     * articleBaseInfoUrl keeps the trailing ? of articleDataSourceUrl, so the caller appends its
     * query directly.
     */
    public static        String articleBaseInfoUrl          = articleDataSourceUrl;
}
