/*
 * Looks up the four title and price text views of SearchUsedCarNoImageViewHolder by id when
 * ButterKnife binds the holder, and nulls them on unbind. A missing id or a view of another type
 * fails the lookup with a message naming the field.
 */
package com.dramevik.bbs.search.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class SearchUsedCarNoImageViewHolder_ViewBinding implements Unbinder {
    private SearchUsedCarNoImageViewHolder target;

    @UiThread
    public SearchUsedCarNoImageViewHolder_ViewBinding(SearchUsedCarNoImageViewHolder target, View source) {
        this.target = target;

        // These ids belong to the no-image layout and differ from those used by
        // SearchUsedCarViewHolder_ViewBinding.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_used_car_no_image_title, "field 'tvTitle'", TextView.class);
        target.tvSecondTitle = Utils.findRequiredViewAsType(source, R.id.tv_search_used_no_image_second_title, "field 'tvSecondTitle'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_search_used_car_no_image_price, "field 'tvPrice'", TextView.class);
        target.tvPriceUnit = Utils.findRequiredViewAsType(source, R.id.tv_search_used_car_no_image_price_unit, "field 'tvPriceUnit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchUsedCarNoImageViewHolder target = this.target;
        // Guards against a second unbind: target is cleared before the fields, so any later call
        // sees null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvSecondTitle = null;
        target.tvPrice = null;
        target.tvPriceUnit = null;
    }
}
