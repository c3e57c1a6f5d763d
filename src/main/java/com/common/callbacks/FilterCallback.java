package com.common.callbacks;

/**
 * 与 OnSelectListener 相同
 */
public interface FilterCallback extends OnSelectListener {
}
