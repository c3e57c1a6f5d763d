/*
 * Builds the title, description and image URL for sharing a feed item, logging each value and
 * falling back when the content or share image is blank.
 */
package com.dramevik.bbs.truckfriends;

import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.utils.UserHelper;

import java.util.List;

public class ShareTextUtil {

    /**
     * 分享标题
     */
    public static String getShareTitle(String name) {
        Logger2.error("mingTag","item share  title  :   "+  "分享 "+name+" 的卡友圈");
        return "转发 "+name+" 的卡友圈";
    }

    /**
     * 分享描述
     */
    public static String getShareContent(String content) {
        if(UserHelper.isBlank(content)){
            // Blank content is replaced with a fixed slogan, so the description is never blank.
            content = "风里雨里，卡友圈等你！";
        }
        Logger2.error("mingTag","item share  content  :   "+  content);
        return content;
    }

    /**
     * 分享图片
     */
    public static String getShareImage(List<String> img, String shareimg) {
        String defaultImage = "";
        // An explicit share image wins. Otherwise the first image is used, and with neither, an
        // empty string is returned.
        if(UserHelper.isBlank(shareimg)){
            if(img != null && img.size() > 0){
                defaultImage = img.get(0);
            }
        }else{
            defaultImage = shareimg;
        }
        Logger2.error("mingTag","item share  image  :   "+  defaultImage);
        return defaultImage;
    }

}
