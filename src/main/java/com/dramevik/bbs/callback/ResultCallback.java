/*
 * Generic listener whose single method receives a result of type T.
 */
package com.dramevik.bbs.callback;

/**
 * 结果回调
 */
public interface ResultCallback<T> {

    void onResult(T result);
}
