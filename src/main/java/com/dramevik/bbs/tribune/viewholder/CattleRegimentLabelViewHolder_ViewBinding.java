/*
 * Wires a CattleRegimentLabelViewHolder to its row: the constructor looks up its thirteen views by
 * id into the holder's fields, and unbind() nulls them and drops the holder. A missing or mistyped
 * view throws an IllegalStateException naming the field during construction.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class CattleRegimentLabelViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind(). A null value marks the binding as cleared.
   */
  private CattleRegimentLabelViewHolder target;

  /**
   * Marked for the UI thread, since it reads the row's view hierarchy.
   */
  @UiThread
  public CattleRegimentLabelViewHolder_ViewBinding(CattleRegimentLabelViewHolder target, View source) {
    this.target = target;

    // Each field is set independently from source, and the quoted description appears only in the
    // exception message if its lookup fails.
    target.labelTv = Utils.findRequiredViewAsType(source, R.id.cattle_regiment_label_tv, "field 'labelTv'", TextView.class);
    target.labelLayout1 = Utils.findRequiredViewAsType(source, R.id.cattle_regiment_label_layout1, "field 'labelLayout1'", RelativeLayout.class);
    target.labelIv1 = Utils.findRequiredViewAsType(source, R.id.cattle_regiment_label_iv1, "field 'labelIv1'", ImageView.class);
    target.labelLayout2 = Utils.findRequiredViewAsType(source, R.id.cattle_regiment_label_layout2, "field 'labelLayout2'", RelativeLayout.class);
    target.labelIv2 = Utils.findRequiredViewAsType(source, R.id.cattle_regiment_label_iv2, "field 'labelIv2'", ImageView.class);
    target.labelLayout3 = Utils.findRequiredViewAsType(source, R.id.cattle_regiment_label_layout3, "field 'labelLayout3'", RelativeLayout.class);
    target.labelIv3 = Utils.findRequiredViewAsType(source, R.id.cattle_regiment_label_iv3, "field 'labelIv3'", ImageView.class);
    target.labelLayout4 = Utils.findRequiredViewAsType(source, R.id.cattle_regiment_label_layout4, "field 'labelLayout4'", RelativeLayout.class);
    target.labelIv4 = Utils.findRequiredViewAsType(source, R.id.cattle_regiment_label_iv4, "field 'labelIv4'", ImageView.class);
    target.labelLayout5 = Utils.findRequiredViewAsType(source, R.id.cattle_regiment_label_layout5, "field 'labelLayout5'", RelativeLayout.class);
    target.labelIv5 = Utils.findRequiredViewAsType(source, R.id.cattle_regiment_label_iv5, "field 'labelIv5'", ImageView.class);
    target.labelJoinCountTv = Utils.findRequiredViewAsType(source, R.id.cattle_regiment_label_count_tv, "field 'labelJoinCountTv'", TextView.class);
    target.labelJoinIv = Utils.findRequiredViewAsType(source, R.id.cattle_regiment_label_join_iv, "field 'labelJoinIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CattleRegimentLabelViewHolder target = this.target;
    // Rejects a second unbind(), so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this object stops referencing the holder.
    this.target = null;

    // After these assignments, any later bindData on the holder would throw NullPointerException.
    target.labelTv = null;
    target.labelLayout1 = null;
    target.labelIv1 = null;
    target.labelLayout2 = null;
    target.labelIv2 = null;
    target.labelLayout3 = null;
    target.labelIv3 = null;
    target.labelLayout4 = null;
    target.labelIv4 = null;
    target.labelLayout5 = null;
    target.labelIv5 = null;
    target.labelJoinCountTv = null;
    target.labelJoinIv = null;
  }
}
