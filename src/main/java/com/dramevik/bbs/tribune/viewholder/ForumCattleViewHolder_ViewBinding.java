/*
 * Connects a ForumCattleViewHolder to its title text, refresh layout and horizontal list by id.
 * unbind clears those three fields and the binding's own target reference, and a second call
 * throws IllegalStateException.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvavo.lib.view.HorizontalRecyclerView;
import com.dramevik.bbs.R;

public class ForumCattleViewHolder_ViewBinding implements Unbinder {
  /**
   * This is non-null until the first unbind, and the guard below uses that to reject a repeat
   * call.
   */
  private ForumCattleViewHolder target;

  @UiThread
  public ForumCattleViewHolder_ViewBinding(ForumCattleViewHolder target, View source) {
    this.target = target;

    target.cattleNameTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_recommend_current_model_name, "field 'cattleNameTv'", TextView.class);
    target.cattleRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_forum_recommend_current_refresh, "field 'cattleRefreshLayout'", LinearLayout.class);
    // The class argument must match the element in the layout, here HorizontalRecyclerView, or the
    // lookup throws.
    target.cattleRv = Utils.findRequiredViewAsType(source, R.id.rv_forum_recommend_current, "field 'cattleRv'", HorizontalRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumCattleViewHolder target = this.target;
    // A repeated unbind fails here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are nulled, calling bindData on the holder would throw
    // NullPointerException.
    target.cattleNameTv = null;
    target.cattleRefreshLayout = null;
    target.cattleRv = null;
  }
}
