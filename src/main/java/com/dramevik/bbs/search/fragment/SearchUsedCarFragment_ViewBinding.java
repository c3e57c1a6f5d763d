/*
 * Links the two @BindView fields of SearchUsedCarFragment to their views and nulls them on unbind,
 * with the RecyclerViewBaseFragment binding handling the base class's fields in both steps.
 */
package com.dramevik.bbs.search.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.common.view.RecyclerViewUpRefresh;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseFragment_ViewBinding;

public class SearchUsedCarFragment_ViewBinding extends RecyclerViewBaseFragment_ViewBinding {
  private SearchUsedCarFragment target;

  @UiThread
  public SearchUsedCarFragment_ViewBinding(SearchUsedCarFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup requires a view with the given id and type inside source. If it is missing, the
    // quoted field name is used in the error.
    target.rvPerson = Utils.findRequiredViewAsType(source, R.id.rv_person_list, "field 'rvPerson'", RecyclerViewUpRefresh.class);
    target.tvTopDivision = Utils.findRequiredViewAsType(source, R.id.tv_top_division, "field 'tvTopDivision'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchUsedCarFragment target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPerson = null;
    target.tvTopDivision = null;

    super.unbind();
  }
}
