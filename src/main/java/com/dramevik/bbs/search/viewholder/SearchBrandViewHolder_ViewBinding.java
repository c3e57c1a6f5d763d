/*
 * Links SearchBrandViewHolder's spacer, logo and two text views to its fields by id, and unlinks
 * them. The spacer is looked up as a plain View and the others with type checks. A missing id
 * throws IllegalStateException naming the field. unbind drops the holder reference before nulling
 * the fields, so a repeated call throws.
 */
package com.dramevik.bbs.search.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class SearchBrandViewHolder_ViewBinding implements Unbinder {
    private SearchBrandViewHolder target;

    @UiThread
    public SearchBrandViewHolder_ViewBinding(SearchBrandViewHolder target, View source) {
        this.target = target;

        target.vBrandSpace = Utils.findRequiredView(source, R.id.v_search_brand_space, "field 'vBrandSpace'");
        target.ivBrand = Utils.findRequiredViewAsType(source, R.id.iv_search_brand, "field 'ivBrand'", ImageView.class);
        target.tvBrandName = Utils.findRequiredViewAsType(source, R.id.tv_search_brand_name, "field 'tvBrandName'", TextView.class);
        target.tvBrandSeriesCount = Utils.findRequiredViewAsType(source, R.id.tv_search_brand_series_count, "field 'tvBrandSeriesCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchBrandViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.vBrandSpace = null;
        target.ivBrand = null;
        target.tvBrandName = null;
        target.tvBrandSeriesCount = null;
    }
}
