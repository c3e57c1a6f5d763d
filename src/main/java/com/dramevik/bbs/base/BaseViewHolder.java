/*
 * Base RecyclerView holder that binds its ButterKnife-annotated fields to the item view on
 * construction; subclasses fill those views per row through bindData.
 */
package com.dramevik.bbs.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
    public abstract void bindData(Context context,Object data, int position, Object... args);

}
