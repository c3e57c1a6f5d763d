/*
 * Wires the views of the OnSaleActivity coupon screen into its fields when the binding is created,
 * and clears them again in unbind. Each lookup is required: a missing view or a view of another
 * type fails at bind time instead of leaving the field null. A binding instance can be unbound
 * only once.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.view.RefreshLayout;
import com.dramevik.bbs.R;

public class OnSaleActivity_ViewBinding implements Unbinder {
  private OnSaleActivity target;

  @UiThread
  public OnSaleActivity_ViewBinding(OnSaleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnSaleActivity_ViewBinding(OnSaleActivity target, View source) {
    this.target = target;

    target.couponBackIv = Utils.findRequiredViewAsType(source, R.id.coupon_back_tv, "field 'couponBackIv'", ImageView.class);
    target.couponNoResultLayout = Utils.findRequiredViewAsType(source, R.id.coupon_no_result_layout, "field 'couponNoResultLayout'", LinearLayout.class);
    target.couponLayout = Utils.findRequiredViewAsType(source, R.id.coupon_layout, "field 'couponLayout'", LinearLayout.class);
    target.couponRefreshLayout = Utils.findRequiredViewAsType(source, R.id.coupon_refresh_layout, "field 'couponRefreshLayout'", RefreshLayout.class);
    target.couponLv = Utils.findRequiredViewAsType(source, R.id.coupon_lv, "field 'couponLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnSaleActivity target = this.target;
    // A second unbind call lands here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so any later unbind fails fast even though the field
    // resets below still run.
    this.target = null;

    target.couponBackIv = null;
    target.couponNoResultLayout = null;
    target.couponLayout = null;
    target.couponRefreshLayout = null;
    target.couponLv = null;
  }
}
