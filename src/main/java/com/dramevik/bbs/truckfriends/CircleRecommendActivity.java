package com.dramevik.bbs.truckfriends;

/**
 * 推荐卡友：与名人堂是同一个页面（卡友圈首页的"+"、关注列表为空时的按钮进入）
 */
public class CircleRecommendActivity extends CircleAllHotPersonActivity {
}
