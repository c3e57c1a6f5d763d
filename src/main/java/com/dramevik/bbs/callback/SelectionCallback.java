/*
 * Listener with two methods: one takes three strings, the other an index.
 */
package com.dramevik.bbs.callback;

/**
 * 选择回调
 */
public interface SelectionCallback {

    void onItemSelected(String text1, String text2, String text3);

    void onIndexSelected(int index);
}
