/*
 * Holds only the thread's picture URLs; the array is stored and returned without copying.
 */
package com.dramevik.bbs.bean;

/**
 * 论坛精华/最新帖
 */
public class ForumEssenceNewestBean {
    private String[] pics;//帖子图片

    public String[] getPics() {
        return pics;
    }

    public void setPics(String[] pics) {
        this.pics = pics;
    }
}
