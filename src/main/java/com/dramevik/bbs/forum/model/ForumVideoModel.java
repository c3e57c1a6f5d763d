/*
 * Holds one video thread from the forum: ids, subject, author nickname, timing, reply count and
 * video fields. setVideo unpacks a JSON array string. After it runs, video holds the first entry's
 * videoUrl rather than the raw array, and videoPreview holds that entry's preview.
 */
package com.dramevik.bbs.forum.model;

import android.text.TextUtils;

import com.common.ui.BaseBean;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumVideoModel extends BaseBean {
    private String tid;
    private String authorid;
    private String subject;
    private long dateline;
    private String lastpost;
    private int replies;
    private String nickname;
    private String video;
    private String videoUrl;
    private String videoPreview;


    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTid() {
        return tid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public long getDateline() {
        return dateline;
    }

    public void setLastpost(String lastpost) {
        this.lastpost = lastpost;
    }

    public String getLastpost() {
        return lastpost;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public int getReplies() {
        return replies;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }


    /**
     * Trace for [{"videoPreview":"p.jpg","videoUrl":"v.mp4"}]: it stores the array text, sets
     * videoPreview to p.jpg, then calls setVideo("v.mp4"), which stores v.mp4. Parsing v.mp4 as an
     * array then throws JSONException, which is caught, so video ends as v.mp4. If the entry lacks
     * videoUrl, the nested call gets an empty string and skips parsing, which leaves video empty.
     * An empty array [] leaves video as [] and videoPreview unchanged.
     */
    public void setVideo(String video) {
        this.video = video;
        if (!TextUtils.isEmpty(video)) {
            try {
                JSONArray videoArray = new JSONArray(video);
                if (videoArray != null && videoArray.length() > 0) {
                    JSONObject jsonObject = videoArray.getJSONObject(0);
                    setVideoPreview(jsonObject.optString("videoPreview"));
                    setVideo(videoArray.getJSONObject(0).optString("videoUrl"));
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public String getVideo() {
        return video;
    }

    /**
     * Filled only by setVideoUrl; setVideo writes the URL into video instead.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoPreview() {
        return videoPreview;
    }

    public void setVideoPreview(String videoPreview) {
        this.videoPreview = videoPreview;
    }
}
