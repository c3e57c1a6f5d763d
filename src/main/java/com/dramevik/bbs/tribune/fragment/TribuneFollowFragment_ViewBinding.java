/*
 * Binds TribuneFollowFragment's refresh layout and list view from the inflated view by id, and
 * clears them again on unbind.
 */
package com.dramevik.bbs.tribune.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.common.view.RecyclerViewUpRefresh;
import com.common.view.RefreshLayout;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseFragment_ViewBinding;

public class TribuneFollowFragment_ViewBinding extends RecyclerViewBaseFragment_ViewBinding {
  private TribuneFollowFragment target;

  @UiThread
  public TribuneFollowFragment_ViewBinding(TribuneFollowFragment target, View source) {
    // The base binding runs first, so the fields of RecyclerViewBaseFragment are set before these
    // two.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain both views.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_tribune_list_refresh, "field 'refreshLayout'", RefreshLayout.class);
    target.tribuneRv = Utils.findRequiredViewAsType(source, R.id.rv_tribune_list, "field 'tribuneRv'", RecyclerViewUpRefresh.class);
  }

  @Override
  public void unbind() {
    TribuneFollowFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.tribuneRv = null;

    super.unbind();
  }
}
