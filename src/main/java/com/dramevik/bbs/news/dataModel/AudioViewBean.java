/*
 * Holds one audio id; AudioBean.mapData treats any ViewBeanCache match on audioId as read.
 */
package com.dramevik.bbs.news.dataModel;

import com.common.ui.AppBaseBean;

public class AudioViewBean extends AppBaseBean {

    private String audioId;

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

}
