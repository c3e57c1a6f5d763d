/*
 * Connects a MineOpinionsViewHolder to its row views. The constructor looks up each id in the
 * source view and stores it in the matching field, and unbind sets those fields back to null.
 */
package com.dramevik.bbs.personalcenter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class MineOpinionsViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; null here marks the bindings as cleared.
   */
  private MineOpinionsViewHolder target;

  /**
   * findRequiredViewAsType throws when an id is missing or has another view type, naming the
   * field, so a layout change fails at bind time.
   */
  @UiThread
  public MineOpinionsViewHolder_ViewBinding(MineOpinionsViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvAgain = Utils.findRequiredViewAsType(source, R.id.tv_again, "field 'tvAgain'", TextView.class);
    target.ivAgain = Utils.findRequiredViewAsType(source, R.id.iv_again, "field 'ivAgain'", ImageView.class);
    target.layoutAgain = Utils.findRequiredViewAsType(source, R.id.layout_again, "field 'layoutAgain'", LinearLayout.class);
    target.layoutItem = Utils.findRequiredViewAsType(source, R.id.layout_item, "field 'layoutItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local and then cleared, so a second unbind throws instead of running twice.
    MineOpinionsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTime = null;
    target.tvStatus = null;
    target.tvAgain = null;
    target.ivAgain = null;
    target.layoutAgain = null;
    target.layoutItem = null;
  }
}
