/*
 * Fills the six view fields of SearchUsedCarViewHolder from the row layout when ButterKnife binds
 * the holder, and empties them on unbind. Each lookup is required and typed, so a missing id or a
 * widget of another class stops binding with an error naming the field given in quotes.
 */
package com.dramevik.bbs.search.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class SearchUsedCarViewHolder_ViewBinding implements Unbinder {
    private SearchUsedCarViewHolder target;

    @UiThread
    public SearchUsedCarViewHolder_ViewBinding(SearchUsedCarViewHolder target, View source) {
        this.target = target;

        // rlUsedCar is the container that bindData hides when there is no image, and ivUsedCar is
        // the view the image loader fills.
        target.rlUsedCar = Utils.findRequiredViewAsType(source, R.id.rl_search_used_car, "field 'rlUsedCar'", RelativeLayout.class);
        target.ivUsedCar = Utils.findRequiredViewAsType(source, R.id.iv_search_used_car, "field 'ivUsedCar'", ImageView.class);
        target.tvUsedCarTitle = Utils.findRequiredViewAsType(source, R.id.tv_used_car_title, "field 'tvUsedCarTitle'", TextView.class);
        target.tvUsedCarSecondTitle = Utils.findRequiredViewAsType(source, R.id.tv_search_used_second_title, "field 'tvUsedCarSecondTitle'", TextView.class);
        target.tvUsedCarPrice = Utils.findRequiredViewAsType(source, R.id.tv_search_used_car_price, "field 'tvUsedCarPrice'", TextView.class);
        target.tvUsedCarPriceUnit = Utils.findRequiredViewAsType(source, R.id.tv_search_used_car_price_unit, "field 'tvUsedCarPriceUnit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchUsedCarViewHolder target = this.target;
        // A second unbind throws, since target is nulled before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlUsedCar = null;
        target.ivUsedCar = null;
        target.tvUsedCarTitle = null;
        target.tvUsedCarSecondTitle = null;
        target.tvUsedCarPrice = null;
        target.tvUsedCarPriceUnit = null;
    }
}
