/*
 * Connects SearchCarSeriesViewHolder's seven views, the image, title, price container, price and
 * unit texts and two price images, to its fields by id, and releases them. Each lookup checks the
 * view's type, and a missing id throws IllegalStateException naming the field. unbind drops the
 * holder reference first and then nulls every field, so it succeeds once and throws on any later
 * call.
 */
package com.dramevik.bbs.search.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class SearchCarSeriesViewHolder_ViewBinding implements Unbinder {
    private SearchCarSeriesViewHolder target;

    @UiThread
    public SearchCarSeriesViewHolder_ViewBinding(SearchCarSeriesViewHolder target, View source) {
        this.target = target;

        target.ivCarSeries = Utils.findRequiredViewAsType(source, R.id.iv_search_car_series, "field 'ivCarSeries'", ImageView.class);
        target.tvSeriesTitle = Utils.findRequiredViewAsType(source, R.id.tv_search_car_series_title, "field 'tvSeriesTitle'", TextView.class);
        target.llSeriesPrice = Utils.findRequiredViewAsType(source, R.id.ll_search_car_series_price, "field 'llSeriesPrice'", LinearLayout.class);
        target.tvSeriesPrice = Utils.findRequiredViewAsType(source, R.id.tv_search_car_series_price, "field 'tvSeriesPrice'", TextView.class);
        target.tvSeriesPriceUnit = Utils.findRequiredViewAsType(source, R.id.tv_search_car_series_price_unit, "field 'tvSeriesPriceUnit'", TextView.class);
        target.ivSeriesPrice = Utils.findRequiredViewAsType(source, R.id.iv_search_car_series_price, "field 'ivSeriesPrice'", ImageView.class);
        target.ivSeriesPriceAsk = Utils.findRequiredViewAsType(source, R.id.iv_search_car_series_price_ask, "field 'ivSeriesPriceAsk'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The reference is copied and then cleared before the fields are reset, so the null check
        // below is what makes a second unbind fail fast.
        SearchCarSeriesViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivCarSeries = null;
        target.tvSeriesTitle = null;
        target.llSeriesPrice = null;
        target.tvSeriesPrice = null;
        target.tvSeriesPriceUnit = null;
        target.ivSeriesPrice = null;
        target.ivSeriesPriceAsk = null;
    }
}
