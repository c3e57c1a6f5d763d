package com.dramevik.bbs.tribune.callback;

/**
 * 数据状态的回调
 */
public interface TribuneActionListener {

    /**
     * 数据为空
     */
    void showEmpty();

    /**
     * 获取数据失败
     */
    void showError(String message);

    /**
     * 获取数据成功
     */
    void showContent(String message);

    /**
     * 是否加入过所在的圈子的回调
     */
    void setJoinState(boolean isJoin);

    // 发出toast
    void showToast(String message);
}
