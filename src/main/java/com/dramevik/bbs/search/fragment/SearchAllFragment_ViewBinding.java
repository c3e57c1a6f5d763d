/*
 * Binds the five view fields of SearchAllFragment to views looked up by id in the given root,
 * after the parent binding has handled the base class. unbind nulls those fields again.
 * findRequiredViewAsType throws when an id is missing or the view has another type, so layout ids
 * and field types must agree.
 */
package com.dramevik.bbs.search.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.common.view.RecyclerViewUpRefresh;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseFragment_ViewBinding;

public class SearchAllFragment_ViewBinding extends RecyclerViewBaseFragment_ViewBinding {
    private SearchAllFragment target;

    @UiThread
    public SearchAllFragment_ViewBinding(SearchAllFragment target, View source) {
        super(target, source);

        this.target = target;

        // The list is found under rv_person_list even though the field is named rvSearchAll. The
        // id, not the field name, decides the lookup.
        target.rvSearchAll = Utils.findRequiredViewAsType(source, R.id.rv_person_list, "field 'rvSearchAll'", RecyclerViewUpRefresh.class);
        target.tvTopDivision = Utils.findRequiredViewAsType(source, R.id.tv_top_division, "field 'tvTopDivision'", TextView.class);
        target.areaFloatBrand = Utils.findRequiredViewAsType(source, R.id.area_car_float, "field 'areaFloatBrand'", LinearLayout.class);
        target.ivBrandClose = Utils.findRequiredViewAsType(source, R.id.close_brand, "field 'ivBrandClose'", ImageView.class);
        target.tvFlaotTitle = Utils.findRequiredViewAsType(source, R.id.iv_float_title, "field 'tvFlaotTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchAllFragment target = this.target;
        // target is nulled on the first unbind, so any later call throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvSearchAll = null;
        target.tvTopDivision = null;
        target.areaFloatBrand = null;
        target.ivBrandClose = null;
        target.tvFlaotTitle = null;

        // The subclass fields are cleared before the parent binding clears the base class's views.
        super.unbind();
    }
}
