/*
 * Links the six @BindView fields of SearchTribuneFragment to their views in an inflated layout,
 * and unlinks them on unbind. Both steps also run the RecyclerViewBaseFragment binding for the
 * base class's own fields.
 */
package com.dramevik.bbs.search.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.common.view.RecyclerViewUpRefresh;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseFragment_ViewBinding;

public class SearchTribuneFragment_ViewBinding extends RecyclerViewBaseFragment_ViewBinding {
  /**
   * Kept until unbind. A null value means the bindings are already cleared.
   */
  private SearchTribuneFragment target;

  @UiThread
  public SearchTribuneFragment_ViewBinding(SearchTribuneFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup requires a view with the given id and type inside source. If it is missing, the
    // quoted field name is used in the error.
    target.rvPerson = Utils.findRequiredViewAsType(source, R.id.rv_person_list, "field 'rvPerson'", RecyclerViewUpRefresh.class);
    target.tvTopDivision = Utils.findRequiredViewAsType(source, R.id.tv_top_division, "field 'tvTopDivision'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.llType = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'llType'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchTribuneFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The subclass fields are nulled before the parent binding's unbind runs.
    target.rvPerson = null;
    target.tvTopDivision = null;
    target.tvType = null;
    target.llType = null;
    target.tvTime = null;
    target.llTime = null;

    super.unbind();
  }
}
