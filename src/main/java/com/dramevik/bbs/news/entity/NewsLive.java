/*
 * Plain data holder for one entry of a live, preview or playback list. Every field is a String,
 * including status, weight, videoStatus and the start times, so the class does no number or date
 * parsing and keeps values exactly as set. No logic links the fields, so keeping status, links and
 * the three start ids consistent is up to whoever fills the object.
 */
package com.dramevik.bbs.news.entity;

/**
 * 直播列表的一项（live_list / preview_list / playback_list），由 LiveListLoader 解析
 */
public class NewsLive {

    /**
     * Accessor names copy each field name, underscores included, so methods such as getH5_url keep
     * that spelling.
     */
    private String liveId;
    private String room_id;
    private String title;
    /**
     * start_time and start_time_simple are stored separately, and setting one does not update the
     * other.
     */
    private String start_time;
    private String start_time_simple;
    private String img;
    private String status;
    private String weight;
    private String type;
    private String notice;
    private String h5_url;
    private String nickname;
    private String avatar;
    private String videoStatus;
    /**
     * weihou_url, share_url and h5_url are three separate links, with no fallback from one to
     * another in this class.
     */
    private String weihou_url;
    private String share_url;
    /**
     * The three start ids are independent strings, and nothing here requires any of them to be
     * set.
     */
    private String live_start_id;
    private String prepare_start_id;
    private String playback_start_id;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStart_time_simple() {
        return start_time_simple;
    }

    public void setStart_time_simple(String start_time_simple) {
        this.start_time_simple = start_time_simple;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }

    public String getWeihou_url() {
        return weihou_url;
    }

    public void setWeihou_url(String weihou_url) {
        this.weihou_url = weihou_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getLive_start_id() {
        return live_start_id;
    }

    public void setLive_start_id(String live_start_id) {
        this.live_start_id = live_start_id;
    }

    public String getPrepare_start_id() {
        return prepare_start_id;
    }

    public void setPrepare_start_id(String prepare_start_id) {
        this.prepare_start_id = prepare_start_id;
    }

    public String getPlayback_start_id() {
        return playback_start_id;
    }

    public void setPlayback_start_id(String playback_start_id) {
        this.playback_start_id = playback_start_id;
    }
}
