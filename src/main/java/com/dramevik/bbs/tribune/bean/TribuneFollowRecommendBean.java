package com.dramevik.bbs.tribune.bean;

/**
 * 关注页推荐关注的用户（LitePal 表）：用户信息的字段，与 TribuneUserInfoBean 相同。
 */
public class TribuneFollowRecommendBean extends TribuneUserInfoBean {
}
