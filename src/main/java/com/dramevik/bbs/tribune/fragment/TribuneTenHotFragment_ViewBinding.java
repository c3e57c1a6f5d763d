/*
 * Binds the views for TribuneTenHotFragment. After the base binding runs, the constructor assigns
 * the refresh layout and list from their required ids. unbind nulls both fields and the target,
 * and a second call throws IllegalStateException.
 */
package com.dramevik.bbs.tribune.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.common.view.RecyclerViewUpRefresh;
import com.common.view.RefreshLayout;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseFragment_ViewBinding;

public class TribuneTenHotFragment_ViewBinding extends RecyclerViewBaseFragment_ViewBinding {
  private TribuneTenHotFragment target;

  @UiThread
  public TribuneTenHotFragment_ViewBinding(TribuneTenHotFragment target, View source) {
    super(target, source);

    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_tribune_list_refresh, "field 'refreshLayout'", RefreshLayout.class);
    target.tribuneRv = Utils.findRequiredViewAsType(source, R.id.rv_tribune_list, "field 'tribuneRv'", RecyclerViewUpRefresh.class);
  }

  @Override
  public void unbind() {
    TribuneTenHotFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.tribuneRv = null;

    super.unbind();
  }
}
