/*
 * Connects an EnergyViewHolder to the views of its inflated layout. The constructor looks up each
 * of the seven view ids in source and assigns the matching field on the target, and unbind clears
 * those fields again. The binding keeps its own target reference, and unbind drops it first, so
 * the binding can be cleared only once.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class EnergyViewHolder_ViewBinding implements Unbinder {
  /**
   * This is non-null from construction until the first unbind, and the null afterwards marks the
   * binding as spent.
   */
  private EnergyViewHolder target;

  @UiThread
  public EnergyViewHolder_ViewBinding(EnergyViewHolder target, View source) {
    this.target = target;

    // Each lookup throws with a message naming the field if the id is missing from source or the
    // view is not of the given class, so the layout and the field types must stay in step.
    target.energyLayout = Utils.findRequiredViewAsType(source, R.id.layout_forum_recommend_energy, "field 'energyLayout'", LinearLayout.class);
    target.energyIv = Utils.findRequiredViewAsType(source, R.id.iv_forum_recommend_energy, "field 'energyIv'", ImageView.class);
    target.energyTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_recommend_energy_title, "field 'energyTitleTv'", TextView.class);
    target.energyHeadIv = Utils.findRequiredViewAsType(source, R.id.iv_forum_recommend_energy_head, "field 'energyHeadIv'", ImageView.class);
    target.energyAuthorTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_recommend_energy_author, "field 'energyAuthorTv'", TextView.class);
    target.energyLikeCountTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_recommend_energy_like_count, "field 'energyLikeCountTv'", TextView.class);
    target.energyCommentCountTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_recommend_energy_comment_count, "field 'energyCommentCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnergyViewHolder target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the holder from keeping references to the layout's views.
    target.energyLayout = null;
    target.energyIv = null;
    target.energyTitleTv = null;
    target.energyHeadIv = null;
    target.energyAuthorTv = null;
    target.energyLikeCountTv = null;
    target.energyCommentCountTv = null;
  }
}
