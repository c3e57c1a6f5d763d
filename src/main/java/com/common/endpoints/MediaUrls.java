/*
 * Image and avatar hosts, plus a builder for the video detail page address.
 */
package com.common.endpoints;

/**
 * 图片（七牛）域名和视频页
 */
public class MediaUrls {
    // 七牛上传后的访问域名，返回的 key 直接拼在后面
    public static final String DEFAULT_UPLOAD_HOST  = "https://img.trucksite.example/";
    public static final String img2BaseUrl          = "https://img2.trucksite.example/";
    public static final String img6BaseUrl          = "https://img6.trucksite.example/";
    public static final String img7BaseUrl          = "https://img7.trucksite.example/";
    // 头像
    public static final String imgHostUrl           = "https://face.trucksite.example/";
    // 品牌 logo
    public static final String imgSerBaseUrl        = "https://imgser.trucksite.example/";

    private static final String videoPageUrl        = "https://m.trucksite.example/video/";

    /**
     * 视频详情 H5 页
     */
    public static String getVideoInfoUrl(String videoId) {
        // For example, id "123" gives the page base followed by "123.html"; a null id becomes
        // "null.html" because string concatenation turns null into that text.
        return videoPageUrl + videoId + ".html";
    }
}
