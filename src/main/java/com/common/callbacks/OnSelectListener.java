/*
 * A single untyped callback: whoever receives data must cast it.
 */
package com.common.callbacks;

/**
 * 筛选弹窗的选择回调
 */
public interface OnSelectListener {
    void onSelect(Object data);
}
