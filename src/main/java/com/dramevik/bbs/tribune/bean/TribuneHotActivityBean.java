package com.dramevik.bbs.tribune.bean;

import com.dramevik.bbs.forum.model.ForumActivityBean;

/**
 * 推荐列表里的活动卡片：与论坛活动（ForumActivityBean）是同一组字段，这里只沿用旧名字。
 */
public class TribuneHotActivityBean extends ForumActivityBean {
}
