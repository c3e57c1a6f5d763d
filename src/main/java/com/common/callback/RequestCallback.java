package com.common.callback;

import com.common.callbacks.ResponseListener;

/**
 * 与 ResponseListener 相同
 */
public interface RequestCallback extends ResponseListener {
}
