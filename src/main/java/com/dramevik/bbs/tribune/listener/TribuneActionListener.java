package com.dramevik.bbs.tribune.listener;

/**
 * 论坛推荐列表里各个块的操作回调（由列表所在的页面实现）
 */
public interface TribuneActionListener {

    /**
     * 换一批论坛牛人
     *
     * @param lastRecommendation 换一批的接口地址
     */
    void changeCattle(String lastRecommendation);

    /**
     * 换一批问题求助
     */
    void changeSos(String lastRecommendation);

    /**
     * 换一批热门圈子
     */
    void changeHotCircles(String lastRecommendation);

    /**
     * 点击“刷新”条，刷新列表
     */
    void updateDefaultView();

    /**
     * 横滑的圈子列表拖动时为 true（交给横滑列表处理），松开或取消时为 false
     */
    void setDispatchFocus(boolean isDispatch);
}
