/*
 * Callback contract carrying either a chosen history term or an item position.
 */
package com.dramevik.bbs.sos.listener;

/**
 * 求助搜索历史的回调：点中一条历史词，或删掉第 position 条历史
 */
public interface SosListener {

    void onResult(String value);

    void onStateChanged(int position);
}
