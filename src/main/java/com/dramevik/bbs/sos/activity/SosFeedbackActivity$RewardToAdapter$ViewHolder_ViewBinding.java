/*
 * Binds the five views of one reward-grid row, looked up by id in the inflated row, into the
 * holder's fields, and nulls them again on unbind. Unbind is allowed only once per binding.
 */
package com.dramevik.bbs.sos.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class SosFeedbackActivity$RewardToAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SosFeedbackActivity.RewardToAdapter.ViewHolder target;

  @UiThread
  public SosFeedbackActivity$RewardToAdapter$ViewHolder_ViewBinding(SosFeedbackActivity.RewardToAdapter.ViewHolder target,
      View source) {
    // The holder is kept so that unbind can clear the same fields later.
    this.target = target;

    // Each lookup throws, naming the field, if the row has no view with that id or the view has
    // another type, so the row layout must carry all five ids.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SosFeedbackActivity.RewardToAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.tvName = null;
    target.tvContent = null;
    target.ivSelect = null;
    target.rlItem = null;
  }
}
