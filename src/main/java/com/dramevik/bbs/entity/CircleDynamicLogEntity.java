/*
 * Holds one circle post with its id, text, time and author names. A source block (type, id, title,
 * text, image, URL, type id) describes shared content, alongside picture size, images, video,
 * location, the author's level, badges and certification, the viewer's relation and like/collect
 * state, counters, the godComment list, and the hot and redpeople markers. Almost every member is
 * a plain accessor. The exceptions are setMedalid, which parses JSON text into medalid, and the
 * four icon getters, which pass userlevel or medalid to TruckFriendUtils, so badge icons reflect
 * whatever setMedalid last stored.
 */
package com.dramevik.bbs.entity;

import com.alibaba.fastjson.JSON;
import com.common.ui.BaseBean;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import java.util.List;

/**
 * 卡友圈动态（fastjson 按 JSON 键解析，或由 HotIndexRequest 逐项填充；LitePal 缓存）
 */
public class CircleDynamicLogEntity extends BaseBean {
    private String aid;//动态id
    private String content;
    private String uptime;
    private String username;
    private String log_username;
    private String source;//来源类型
    private String sourceId;
    private String sourceTitle;
    private String sourceContent;
    private String sourceImg;
    private String sourceUrl;
    private String sourceTypeId;
    /**
     * Both read 0 when never set; no code here derives them from the image URLs.
     */
    private int imgWidth;
    private int imgHeight;
    private String bigImgNorm;
    private String smallImgNorm;
    private String videoUrl;
    private String previewUrl;
    private String area;
    private String city;
    private String address;
    private String l_memberaid;
    private String m_uid;
    /**
     * Kept as an int and passed unchanged to TruckFriendUtils.getLevelIcon; a post never given a
     * level reads as 0.
     */
    private int userlevel;//等级
    /**
     * Written only by setMedalid, which parses JSON text; no setter takes a ready list, and the
     * field is null until a parse result is first stored.
     */
    private List<String> medalid;//徽章
    private String certification;//认证信息
    private String verifyIconUrl;//认证标志
    private String avatar;
    private String concern;//你关注他
    private String concernReverse;//他关注你
    /**
     * The viewer-state markers zan, isCollect, concern and concernReverse are kept as String, so
     * any test of them compares text; nothing here turns them into booleans.
     */
    private String zan;//当前用户是否赞过
    private String isCollect;//是否收藏
    /**
     * The like and comment counts are ints that read 0 when unset, while count_share below is kept
     * as text.
     */
    private int count_zan;
    private int count_comment;
    private String count_share;
    /**
     * The list is stored and returned by reference, and is null until setGodComment is called.
     */
    private List<GodComment> godComment;//神评
    private String disable;
    private int follower;
    private int following;
    private List<String> img;
    /**
     * Exposed through both getHot and isHot, which return the same field, so code using either
     * accessor style sees the same value.
     */
    private boolean hot;//热门
    private String redpeople;//"true" 红人

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setLog_username(String log_username) {
        this.log_username = log_username;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceTitle() {
        return sourceTitle;
    }

    public void setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
    }

    public void setSourceContent(String sourceContent) {
        this.sourceContent = sourceContent;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getSourceTypeId() {
        return sourceTypeId;
    }

    public void setSourceTypeId(String sourceTypeId) {
        this.sourceTypeId = sourceTypeId;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public String getBigImgNorm() {
        return bigImgNorm;
    }

    public void setBigImgNorm(String bigImgNorm) {
        this.bigImgNorm = bigImgNorm;
    }

    public String getSmallImgNorm() {
        return smallImgNorm;
    }

    public void setSmallImgNorm(String smallImgNorm) {
        this.smallImgNorm = smallImgNorm;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getL_memberaid() {
        return l_memberaid;
    }

    public void setL_memberaid(String l_memberaid) {
        this.l_memberaid = l_memberaid;
    }

    public String getM_uid() {
        return m_uid;
    }

    public void setM_uid(String m_uid) {
        this.m_uid = m_uid;
    }

    public int getUserlevel() {
        return userlevel;
    }

    public void setUserlevel(int userlevel) {
        this.userlevel = userlevel;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public String getVerifyIconUrl() {
        return verifyIconUrl;
    }

    public void setVerifyIconUrl(String verifyIconUrl) {
        this.verifyIconUrl = verifyIconUrl;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getConcern() {
        return concern;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    public void setConcernReverse(String concernReverse) {
        this.concernReverse = concernReverse;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public int getCount_zan() {
        return count_zan;
    }

    public void setCount_zan(int count_zan) {
        this.count_zan = count_zan;
    }

    public int getCount_comment() {
        return count_comment;
    }

    public void setCount_comment(int count_comment) {
        this.count_comment = count_comment;
    }

    public String getCount_share() {
        return count_share;
    }

    public void setCount_share(String count_share) {
        this.count_share = count_share;
    }

    public List<GodComment> getGodComment() {
        return godComment;
    }

    public void setGodComment(List<GodComment> godComment) {
        this.godComment = godComment;
    }

    public void setDisable(String disable) {
        this.disable = disable;
    }

    public int getFollower() {
        return follower;
    }

    public void setFollower(int follower) {
        this.follower = follower;
    }

    public int getFollowing() {
        return following;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public boolean getHot() {
        return hot;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public String getRedpeople() {
        return redpeople;
    }

    public void setRedpeople(String redpeople) {
        this.redpeople = redpeople;
    }

    /**
     * Takes the badge list as a JSON array string, for example ["1","2"]. If parsing throws, the
     * stack trace is printed and the previous list is kept.
     */
    public void setMedalid(String medalid) {
        try {
            // Each call replaces the whole list with the parse result rather than adding to it.
            this.medalid = JSON.parseArray(medalid, String.class);
        } catch (Exception e) {
            // The setter returns normally either way, so a caller cannot tell from it whether the
            // badges were updated.
            e.printStackTrace();
        }
    }

    /**
     * The level and badge icons are drawable ids worked out from userlevel and medalid.
     */
    public int getUserLevelImg() {
        // The level goes through as stored, so an unset level asks for the icon of level 0.
        return TruckFriendUtils.getLevelIcon(userlevel);
    }

    public int getLaosijiResoureceImg() {
        // All three badge getters pass the same medalid list, so one setMedalid call drives the
        // laosiji, fuhao and shoufu icons together; a null list is passed on as null.
        return TruckFriendUtils.getLaosijiIcon(medalid);
    }

    public int getFuhaoResoureceImg() {
        return TruckFriendUtils.getFuhaoIcon(medalid);
    }

    public int getShoufuResoureceImg() {
        return TruckFriendUtils.getShoufuIcon(medalid);
    }
}
