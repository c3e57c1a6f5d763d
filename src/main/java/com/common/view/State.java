/*
 * Ordinals follow declaration order, RESET being 0 and COMPLETE 3.
 */
package com.common.view;

/**
 * RefreshLayout 的下拉刷新状态
 */
public enum State {
    RESET, PULL, LOADING, COMPLETE
}
