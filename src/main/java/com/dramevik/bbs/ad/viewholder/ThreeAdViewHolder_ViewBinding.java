/*
 * Binds the holder's container, title, three image views and divider from the inflated row,
 * checking the class of every view except the divider. unbind is single-use: it takes the target
 * and throws IllegalStateException if the bindings were already cleared. It then drops its own
 * reference and nulls all six fields, so the holder no longer keeps those views.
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

public class ThreeAdViewHolder_ViewBinding implements Unbinder {
  private ThreeAdViewHolder target;

  @UiThread
  public ThreeAdViewHolder_ViewBinding(ThreeAdViewHolder target, View source) {
    this.target = target;

    target.adThreeLayout = Utils.findRequiredViewAsType(source, R.id.layout_ad_three, "field 'adThreeLayout'", LinearLayout.class);
    target.adThreeTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_ad_three_title, "field 'adThreeTitleTv'", TextView.class);
    target.adThreeIv1 = Utils.findRequiredViewAsType(source, R.id.iv_ad_three_1, "field 'adThreeIv1'", ImageView.class);
    target.adThreeIv2 = Utils.findRequiredViewAsType(source, R.id.iv_ad_three_2, "field 'adThreeIv2'", ImageView.class);
    target.adThreeIv3 = Utils.findRequiredViewAsType(source, R.id.iv_ad_three_3, "field 'adThreeIv3'", ImageView.class);
    target.lineView = Utils.findRequiredView(source, R.id.view_line_ad_three, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreeAdViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means any repeated unbind reaches the exception
    // above.
    this.target = null;

    target.adThreeLayout = null;
    target.adThreeTitleTv = null;
    target.adThreeIv1 = null;
    target.adThreeIv2 = null;
    target.adThreeIv3 = null;
    target.lineView = null;
  }
}
