/*
 * Connects BindAccountActivity's six annotated view fields to the views with matching ids under a
 * root view, and clears them again on unbind. The one-argument constructor uses the activity
 * window's decor view as that root. Unbinding works once only: it nulls target, so a second call
 * throws IllegalStateException.
 */
package com.dramevik.bbs.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class BindAccountActivity_ViewBinding implements Unbinder {
  private BindAccountActivity target;

  @UiThread
  public BindAccountActivity_ViewBinding(BindAccountActivity target) {
    // Using the decor view as the search root means the activity's content must already be set,
    // which is why setContentView comes before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindAccountActivity_ViewBinding(BindAccountActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is absent or the view has another type; the quoted
    // field name appears in that error so the field at fault can be found.
    target.bindAccountBackIv = Utils.findRequiredViewAsType(source, R.id.bind_account_back_iv, "field 'bindAccountBackIv'", ImageView.class);
    target.bindAccountHeadIv = Utils.findRequiredViewAsType(source, R.id.bind_account_icon_iv, "field 'bindAccountHeadIv'", ImageView.class);
    target.bindAccountNickNameEt = Utils.findRequiredViewAsType(source, R.id.bind_account_username_et, "field 'bindAccountNickNameEt'", EditText.class);
    target.bindAccountTv = Utils.findRequiredViewAsType(source, R.id.bind_account_tv, "field 'bindAccountTv'", TextView.class);
    target.bindAccountDrameVikTv = Utils.findRequiredViewAsType(source, R.id.bind_account_truck_home_tv, "field 'bindAccountDrameVikTv'", TextView.class);
    target.bindAccountContactTv = Utils.findRequiredViewAsType(source, R.id.bind_account_contact_tv, "field 'bindAccountContactTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields is what makes a repeated unbind hit the check
    // above instead of silently succeeding.
    this.target = null;

    target.bindAccountBackIv = null;
    target.bindAccountHeadIv = null;
    target.bindAccountNickNameEt = null;
    target.bindAccountTv = null;
    target.bindAccountDrameVikTv = null;
    target.bindAccountContactTv = null;
  }
}
