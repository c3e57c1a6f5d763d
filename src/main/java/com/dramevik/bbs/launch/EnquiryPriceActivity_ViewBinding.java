/*
 * Looks up, by id inside a root view, each view named by the activity's twelve @BindView fields
 * and stores it in that field; unbind nulls the same twelve fields. The one-argument constructor
 * uses the activity window's decor view as the root, so the content view must already be set. The
 * target reference is the only state here: it is set at construction and cleared by the first
 * unbind.
 */
package com.dramevik.bbs.launch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;
import com.dramevik.bbs.view.HideKeyboardEditText;

public class EnquiryPriceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private EnquiryPriceActivity target;

  @UiThread
  public EnquiryPriceActivity_ViewBinding(EnquiryPriceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnquiryPriceActivity_ViewBinding(EnquiryPriceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has a different class. The
    // quoted field name is used in that error.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.ivCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'ivCar'", ImageView.class);
    target.tvCarTitle = Utils.findRequiredViewAsType(source, R.id.tv_car_title, "field 'tvCarTitle'", TextView.class);
    target.tvCarPrice = Utils.findRequiredViewAsType(source, R.id.tv_car_price, "field 'tvCarPrice'", TextView.class);
    target.rlCar = Utils.findRequiredViewAsType(source, R.id.rl_car, "field 'rlCar'", RelativeLayout.class);
    target.tvTopSpace = Utils.findRequiredViewAsType(source, R.id.tv_top_space, "field 'tvTopSpace'", TextView.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    // Both input fields are bound as HideKeyboardEditText, so the layout must declare that type
    // for these ids.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", HideKeyboardEditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", HideKeyboardEditText.class);
    target.ivClearName = Utils.findRequiredViewAsType(source, R.id.iv_clear_name, "field 'ivClearName'", ImageView.class);
    target.ivClearPhone = Utils.findRequiredViewAsType(source, R.id.iv_clear_phone, "field 'ivClearPhone'", ImageView.class);
    target.tvStatement = Utils.findRequiredViewAsType(source, R.id.tv_statement, "field 'tvStatement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnquiryPriceActivity target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released even while the activity object is still
    // referenced.
    target.tvBack = null;
    target.ivCar = null;
    target.tvCarTitle = null;
    target.tvCarPrice = null;
    target.rlCar = null;
    target.tvTopSpace = null;
    target.tvCommit = null;
    target.etName = null;
    target.etPhone = null;
    target.ivClearName = null;
    target.ivClearPhone = null;
    target.tvStatement = null;
  }
}
