/*
 * Callback that receives the selected search keyword as a string.
 */
package com.dramevik.bbs.search.listener;

/**
 * 搜索关键词
 */
public interface KeywordListener {
    void onKeywordSelected(String key);
}
