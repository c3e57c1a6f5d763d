/*
 * Callback that reports a changed index as an int.
 */
package com.dramevik.bbs.search.listener;

/**
 * 索引变化接口
 */
public interface IndexListener {
    void onIndexChanged(int index);
}
