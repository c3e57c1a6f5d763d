/*
 * Connects the fragment's two view fields to views in its inflated layout and disconnects them on
 * unbind. The constructor lets the base binding attach its views first, then looks up
 * rv_person_list and tv_top_division; Butterknife's findRequiredViewAsType throws if either view
 * is missing or has the wrong type.
 */
package com.dramevik.bbs.personalcenter.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.common.view.RecyclerViewUpRefresh;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseFragment_ViewBinding;

public class MineOpinionsFragment_ViewBinding extends RecyclerViewBaseFragment_ViewBinding {
    private MineOpinionsFragment target;

    @UiThread
    public MineOpinionsFragment_ViewBinding(MineOpinionsFragment target, View source) {
        super(target, source);

        this.target = target;

        target.rvPerson = Utils.findRequiredViewAsType(source, R.id.rv_person_list, "field 'rvPerson'", RecyclerViewUpRefresh.class);
        target.tvTopDivision = Utils.findRequiredViewAsType(source, R.id.tv_top_division, "field 'tvTopDivision'", TextView.class);
    }

    @Override
    public void unbind() {
        MineOpinionsFragment target = this.target;
        // Bindings may be cleared only once; target is nulled before the fields, so a second
        // unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPerson = null;
        target.tvTopDivision = null;

        // The fragment's own fields are cleared first, and then the base binding clears the fields
        // it bound.
        super.unbind();
    }
}
