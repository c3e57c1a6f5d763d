package com.dramevik.bbs.personalcenter.callback;

/**
 * 完成回调
 */
public interface CompleteListener {
    /**
     * 完成时回调
     */
    void onComplete();
}
