/*
 * Holds only a video id; the field must keep the name "videoId", since lookups match on that name.
 */
package com.dramevik.bbs.news.dataModel;

import com.common.ui.AppBaseBean;

/**
 * Read marker for a video. NewsRecommendBean looks it up by the field name "videoId".
 */
public class VideoViewBean extends AppBaseBean {

    private String videoId;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

}
