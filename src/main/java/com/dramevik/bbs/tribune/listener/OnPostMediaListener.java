package com.dramevik.bbs.tribune.listener;

/**
 * 发帖时图片/视频宫格的点击回调
 */
public interface OnPostMediaListener {

    /**
     * 点击了“添加”格
     */
    void onAddClick();

    /**
     * 点击了视频格，播放视频
     */
    void onPlayVideo();

    /**
     * 点击了视频格，更换视频
     */
    void onReplaceVideo();

    /**
     * 点击了第 position 张图片
     */
    void onImageClick(int position);

    /**
     * 删除第 position 格
     */
    void onDelete(int position);
}
