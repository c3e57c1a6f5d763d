package com.dramevik.bbs.tribune.callback;

/**
 * 加载数据的各种状态,比如loading或者请求失败
 */
public interface LoadStateView {

    /**
     * 显示正在加载中
     */
    void showLoading();

    /**
     * 设置loading的状态
     *
     * @param loadState 当前状态
     */
    void setLoadingState(int loadState);

    /**
     * 隐藏loading
     */
    void hideLoading();

    /**
     * 显示错误时的状态
     *
     * @param errorState 状态
     */
    void setErrorState(int errorState);

    /**
     * 结束下拉刷新
     */
    void onRefreshDone();

    /**
     * 结束上拉加载
     */
    void onLoadMoreDone();
}
