/*
 * A generic callback with one method that receives a result of type T.
 */
package com.dramevik.bbs.tribune.callback;

/**
 * 返回数据的结果
 */
public interface DataCallback<T> {

    void onData(T result);
}
