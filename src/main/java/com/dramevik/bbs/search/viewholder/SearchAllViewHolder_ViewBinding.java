/*
 * Attaches SearchAllViewHolder's four views, including its vertical RecyclerView, to the holder's
 * fields by id, and detaches them again. Each lookup throws IllegalStateException naming the field
 * if the layout lacks that id. unbind clears the holder reference before nulling the fields, so a
 * second call throws instead of touching a released holder.
 */
package com.dramevik.bbs.search.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class SearchAllViewHolder_ViewBinding implements Unbinder {
    private SearchAllViewHolder target;

    @UiThread
    public SearchAllViewHolder_ViewBinding(SearchAllViewHolder target, View source) {
        this.target = target;

        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_search_all_common_type, "field 'tvType'", TextView.class);
        target.llMore = Utils.findRequiredViewAsType(source, R.id.ll_search_all_common_more, "field 'llMore'", LinearLayout.class);
        target.rvAllCommon = Utils.findRequiredViewAsType(source, R.id.rv_search_all_common, "field 'rvAllCommon'", RecyclerView.class);
        target.vAllCommon = Utils.findRequiredView(source, R.id.v_search_all_common, "field 'vAllCommon'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchAllViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvType = null;
        target.llMore = null;
        target.rvAllCommon = null;
        target.vAllCommon = null;
    }
}
