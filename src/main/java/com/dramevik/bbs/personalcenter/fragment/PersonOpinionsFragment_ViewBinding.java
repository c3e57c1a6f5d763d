/*
 * Binds the fragment's single list field to rv_person_list after the base binding has attached its
 * own views, and clears it on unbind. Butterknife's findRequiredViewAsType throws if the view is
 * missing or is not a RecyclerViewUpRefresh.
 */
package com.dramevik.bbs.personalcenter.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.common.view.RecyclerViewUpRefresh;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseFragment_ViewBinding;

public class PersonOpinionsFragment_ViewBinding extends RecyclerViewBaseFragment_ViewBinding {
    private PersonOpinionsFragment target;

    @UiThread
    public PersonOpinionsFragment_ViewBinding(PersonOpinionsFragment target, View source) {
        super(target, source);

        this.target = target;

        target.rvPersonOpinions = Utils.findRequiredViewAsType(source, R.id.rv_person_list, "field 'rvPersonOpinions'", RecyclerViewUpRefresh.class);
    }

    @Override
    public void unbind() {
        PersonOpinionsFragment target = this.target;
        // Only one unbind is allowed: target is cleared first, so a second call throws instead of
        // touching the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPersonOpinions = null;

        // The base binding is released after this class's field.
        super.unbind();
    }
}
