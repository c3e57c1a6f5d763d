package com.common.callbacks;

/**
 * 与 OnSelectListener 相同
 */
public interface SelectListener extends OnSelectListener {
}
