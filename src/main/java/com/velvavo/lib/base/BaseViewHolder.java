/*
 * Adapts the bbs holder. bindData forwards context, data and position to the abstract bind and
 * drops any extra args, so subclasses implement only bind.
 */
package com.velvavo.lib.base;

import android.content.Context;
import android.view.View;

/**
 * 与 com.dramevik.bbs.base.BaseViewHolder 相同，子类实现 bind(Context, Object, int)
 */
public abstract class BaseViewHolder extends com.dramevik.bbs.base.BaseViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Context context, Object dataModel, int relativePosition);

    @Override
    public void bindData(Context context, Object data, int position, Object... args) {
        bind(context, data, position);
    }
}
