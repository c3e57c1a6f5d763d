/*
 * Assigns the two-image holder's container, title, both image views and divider from the row view,
 * with class checks on all but the divider. unbind reverses this. unbind runs only once: a second
 * call finds the target already null and throws IllegalStateException. Nulling the fields
 * afterwards releases the holder's references to the row's child views.
 */
package com.dramevik.bbs.ad.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class TwoAdViewHolder_ViewBinding implements Unbinder {
  private TwoAdViewHolder target;

  @UiThread
  public TwoAdViewHolder_ViewBinding(TwoAdViewHolder target, View source) {
    this.target = target;

    target.adTwoLayout = Utils.findRequiredViewAsType(source, R.id.layout_ad_two, "field 'adTwoLayout'", LinearLayout.class);
    target.adTwoTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_ad_two_title, "field 'adTwoTitleTv'", TextView.class);
    target.adTwoIv1 = Utils.findRequiredViewAsType(source, R.id.iv_ad_two_1, "field 'adTwoIv1'", ImageView.class);
    target.adTwoIv2 = Utils.findRequiredViewAsType(source, R.id.iv_ad_two_2, "field 'adTwoIv2'", ImageView.class);
    target.lineView = Utils.findRequiredView(source, R.id.view_line_ad_two, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TwoAdViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adTwoLayout = null;
    target.adTwoTitleTv = null;
    target.adTwoIv1 = null;
    target.adTwoIv2 = null;
    target.lineView = null;
  }
}
