package com.dramevik.bbs.personalcenter.callback;

import com.dramevik.bbs.personalcenter.bean.VideoChoose;

/**
 * 视频选择监听器
 */
public interface VideoChooseListener {
    /**
     * 视频已经被选择
     *
     * @param videoChoose 视频选择对象
     */
    void onVideoChosen(VideoChoose videoChoose);
}
