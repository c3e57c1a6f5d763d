/*
 * Builds an audio item from one JSON object, then derives its playback fields from the caller's
 * current audio id and state, and its read flag from whether ViewBeanCache holds an AudioViewBean
 * with the same id. The remaining members are plain getters and setters; only mapData combines the
 * JSON, the playback arguments and the cache lookup.
 */
package com.dramevik.bbs.news.dataModel;

import android.text.TextUtils;

import com.common.ui.AppBaseBean;
import com.dramevik.bbs.analytics.ViewBeanCache;

import java.util.List;

import org.json.JSONObject;

/**
 * 新闻-音频
 */
public class AudioBean extends AppBaseBean {

    private String audioId; // 音频Id
    private String Title; // 音频标题
    private String ImageUrl; // 音频缩略图URL
    private String MediaUrl; // 音频URL
    private String MedieTime; // 音频播放时间
    private String PlayCount; // 播放次数

    /**
     * Copied from the caller's state argument only for the current item; every other item keeps
     * the default 0.
     */
    private int audioPlayState;
    private boolean isPlay;
    private boolean isRead;

    /**
     * Returns null for a null object or an empty Id, so callers must skip nulls. Example:
     * currAudioId "a1" with state 2 on item "a1" gives audioPlayState 2 and isPlay true, while
     * item "b2" keeps 0 and false.
     */
    public static AudioBean mapData(JSONObject jsonObj, String currAudioId, int state) {
        if (jsonObj == null) {
            return null;
        }
        AudioBean bean = new AudioBean();
        bean.setAudioId(jsonObj.optString("Id"));
        if (TextUtils.isEmpty(bean.getAudioId())) {
            return null;
        }

        bean.setTitle(jsonObj.optString("Title"));
        bean.setImageUrl(jsonObj.optString("ImageUrl"));
        bean.setMediaUrl(jsonObj.optString("MediaUrl"));
        bean.setMedieTime(jsonObj.optString("MedieTime"));
        bean.setPlayCount(jsonObj.optString("PlayCount"));

        // A null current id resets the item explicitly; a non-null id that does not match leaves
        // the defaults 0 and false in place.
        if (currAudioId == null) {
            bean.setPlay(false);
            bean.setAudioPlayState(0);
        } else {
            if (currAudioId.equals(bean.getAudioId())) {
                bean.setAudioPlayState(state);
                // States 1 and 2 both count as playing; any other state value is still stored but
                // leaves isPlay false.
                if (state == 0) {
                    bean.setPlay(false);
                } else if (state == 2) {
                    bean.setPlay(true);
                } else if (state == 1) {
                    bean.setPlay(true);
                }
            }

        }

        // Any cached AudioViewBean with this audioId marks the item read; a null or empty result
        // means unread.
        List audioList = ViewBeanCache.findByField(AudioViewBean.class, "audioId", bean.getAudioId());
        if (audioList != null && audioList.size() > 0) {
            bean.setRead(true);
        } else {
            bean.setRead(false);
        }

        return bean;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getMediaUrl() {
        return MediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        MediaUrl = mediaUrl;
    }

    public String getMedieTime() {
        return MedieTime;
    }

    public void setMedieTime(String medieTime) {
        MedieTime = medieTime;
    }

    public String getPlayCount() {
        return PlayCount;
    }

    public void setPlayCount(String playCount) {
        PlayCount = playCount;
    }

    public int getAudioPlayState() {
        return audioPlayState;
    }

    public void setAudioPlayState(int audioPlayState) {
        this.audioPlayState = audioPlayState;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

}
