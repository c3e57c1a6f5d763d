/*
 * Adds a getNickName alias over ForumVideoModel's getNickname.
 */
package com.dramevik.bbs.tribune.bean;

import com.dramevik.bbs.forum.model.ForumVideoModel;

/**
 * 论坛视频帖：与 ForumVideoModel 是同一个 bean，这里只沿用旧名字，并补上 nickName 的写法。
 */
public class TribuneVideoBean extends ForumVideoModel {

    public String getNickName() {
        return getNickname();
    }
}
