/*
 * Connects a ForumRefreshViewHolder to its footer layout by looking up the refresh layout by id,
 * and clears that field in unbind. A second unbind throws IllegalStateException because target is
 * already null.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class ForumRefreshViewHolder_ViewBinding implements Unbinder {
  private ForumRefreshViewHolder target;

  @UiThread
  public ForumRefreshViewHolder_ViewBinding(ForumRefreshViewHolder target, View source) {
    this.target = target;

    // Throws if the footer layout lacks this id or the view is not a LinearLayout.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading_footer_refresh, "field 'refreshLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumRefreshViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
  }
}
