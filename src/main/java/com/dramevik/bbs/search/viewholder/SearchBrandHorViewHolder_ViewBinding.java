/*
 * Wires SearchBrandHorViewHolder's five views, including the llType container, to the holder's
 * fields by id, and releases them again. Every lookup is required, so inflating a layout that
 * lacks any of these ids makes the constructor throw IllegalStateException naming the missing
 * field. unbind nulls the stored holder first and then each field; calling it twice throws.
 */
package com.dramevik.bbs.search.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvavo.lib.view.HorizontalRecyclerView;
import com.dramevik.bbs.R;

public class SearchBrandHorViewHolder_ViewBinding implements Unbinder {
    private SearchBrandHorViewHolder target;

    @UiThread
    public SearchBrandHorViewHolder_ViewBinding(SearchBrandHorViewHolder target, View source) {
        this.target = target;

        target.llType = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'llType'", LinearLayout.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_search_all_common_type, "field 'tvType'", TextView.class);
        target.llMore = Utils.findRequiredViewAsType(source, R.id.ll_search_all_common_more, "field 'llMore'", LinearLayout.class);
        target.hrvAllCommon = Utils.findRequiredViewAsType(source, R.id.hrv_search_all_common, "field 'hrvAllCommon'", HorizontalRecyclerView.class);
        target.vAllCommon = Utils.findRequiredView(source, R.id.v_search_all_common, "field 'vAllCommon'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchBrandHorViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.llType = null;
        target.tvType = null;
        target.llMore = null;
        target.hrvAllCommon = null;
        target.vAllCommon = null;
    }
}
