/*
 * Binds the five views that PersonVideoFragment declares with BindView, after the base binding has
 * handled the views of RecyclerViewBaseFragment. unbind clears the same five fields, drops the
 * target and then lets the base class clear its own. Each lookup is required, so a layout missing
 * any of these ids fails at bind time with a message that names the field.
 */
package com.dramevik.bbs.personalcenter.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.common.view.RecyclerViewUpRefresh;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseFragment_ViewBinding;

public class PersonVideoFragment_ViewBinding extends RecyclerViewBaseFragment_ViewBinding {
    private PersonVideoFragment target;

    @UiThread
    public PersonVideoFragment_ViewBinding(PersonVideoFragment target, View source) {
        // The base class binds its own views first, before the fragment's fields are set here.
        super(target, source);
        this.target = target;

        // Each lookup finds the view by id, casts it to the given type and assigns the matching
        // fragment field.
        target.layoutPersonVideoChoose = Utils.findRequiredViewAsType(source, R.id.layout_person_video_choose, "field 'layoutPersonVideoChoose'", LinearLayout.class);
        target.tvPersonVideoChoose = Utils.findRequiredViewAsType(source, R.id.tv_person_video_choose, "field 'tvPersonVideoChoose'", TextView.class);
        target.ivPersonVideoChoose = Utils.findRequiredViewAsType(source, R.id.iv_person_video_choose, "field 'ivPersonVideoChoose'", ImageView.class);
        target.rvPerson = Utils.findRequiredViewAsType(source, R.id.rv_person_list, "field 'rvPerson'", RecyclerViewUpRefresh.class);
        target.tvTopDivision = Utils.findRequiredViewAsType(source, R.id.tv_top_division, "field 'tvTopDivision'", TextView.class);
    }

    @Override
    public void unbind() {
        PersonVideoFragment target = this.target;
        // A second unbind throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutPersonVideoChoose = null;
        target.tvPersonVideoChoose = null;
        target.ivPersonVideoChoose = null;
        target.rvPerson = null;
        target.tvTopDivision = null;

        // The base class's fields are cleared last, after this class's own fields.
        super.unbind();
    }
}
