/*
 * Binds the five view fields of SearchBrandCarSeriesFragment to views found by id in the given
 * root, after the parent binding has run, and nulls them on unbind. Each lookup uses
 * findRequiredViewAsType, which throws if the id is absent or the view has a different type. So
 * the layout ids and field types must stay in step with the fragment.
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

public class SearchBrandCarSeriesFragment_ViewBinding extends RecyclerViewBaseFragment_ViewBinding {
    private SearchBrandCarSeriesFragment target;

    @UiThread
    public SearchBrandCarSeriesFragment_ViewBinding(SearchBrandCarSeriesFragment target, View source) {
        super(target, source);

        this.target = target;

        // The list field rvPerson is found under the shared rv_person_list id from
        // fragment_global_list.
        target.rvPerson = Utils.findRequiredViewAsType(source, R.id.rv_person_list, "field 'rvPerson'", RecyclerViewUpRefresh.class);
        target.tvTopDivision = Utils.findRequiredViewAsType(source, R.id.tv_top_division, "field 'tvTopDivision'", TextView.class);
        target.areaFloatBrand = Utils.findRequiredViewAsType(source, R.id.area_car_float, "field 'areaFloatBrand'", LinearLayout.class);
        target.ivBrandClose = Utils.findRequiredViewAsType(source, R.id.close_brand, "field 'ivBrandClose'", ImageView.class);
        target.tvFlaotTitle = Utils.findRequiredViewAsType(source, R.id.iv_float_title, "field 'tvFlaotTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchBrandCarSeriesFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPerson = null;
        target.tvTopDivision = null;
        target.areaFloatBrand = null;
        target.ivBrandClose = null;
        target.tvFlaotTitle = null;

        // The parent binding clears the base class's views only after this class's fields are
        // nulled.
        super.unbind();
    }
}
