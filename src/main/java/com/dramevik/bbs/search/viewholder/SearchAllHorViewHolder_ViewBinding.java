/*
 * Connects SearchAllHorViewHolder's four view fields to the views in its inflated item layout, and
 * releases them again. The constructor looks up each view by id in source with ButterKnife's
 * Utils, which throws IllegalStateException naming the field when a required id is absent, so the
 * layout must contain all four. unbind may run only once: it drops the holder reference, then
 * nulls every field, and a second call throws.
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

public class SearchAllHorViewHolder_ViewBinding implements Unbinder {
    private SearchAllHorViewHolder target;

    @UiThread
    public SearchAllHorViewHolder_ViewBinding(SearchAllHorViewHolder target, View source) {
        this.target = target;

        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_search_all_common_type, "field 'tvType'", TextView.class);
        target.llMore = Utils.findRequiredViewAsType(source, R.id.ll_search_all_common_more, "field 'llMore'", LinearLayout.class);
        target.hrvAllCommon = Utils.findRequiredViewAsType(source, R.id.hrv_search_all_common, "field 'hrvAllCommon'", HorizontalRecyclerView.class);
        target.vAllCommon = Utils.findRequiredView(source, R.id.v_search_all_common, "field 'vAllCommon'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchAllHorViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvType = null;
        target.llMore = null;
        target.hrvAllCommon = null;
        target.vAllCommon = null;
    }
}
