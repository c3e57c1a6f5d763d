/*
 * Connects seven views of a GoBindAccountActivity layout to its fields and later clears them. The
 * one-argument constructor takes the window's decor view as root and passes it to the two-argument
 * constructor. That constructor looks up each view by id and casts it to the widget type its field
 * expects. unbind drops the stored target and nulls each field, and throws if called again.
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

public class GoBindAccountActivity_ViewBinding implements Unbinder {
  private GoBindAccountActivity target;

  @UiThread
  public GoBindAccountActivity_ViewBinding(GoBindAccountActivity target) {
    // Relies on setContentView having run before binding, since views are searched under the decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoBindAccountActivity_ViewBinding(GoBindAccountActivity target, View source) {
    this.target = target;

    // Throws an exception naming the quoted field if the id is absent under source or the view is
    // not of the given type.
    target.goBindAccountBackIv = Utils.findRequiredViewAsType(source, R.id.go_bind_account_back_iv, "field 'goBindAccountBackIv'", ImageView.class);
    target.goBindAccountUserNameEt = Utils.findRequiredViewAsType(source, R.id.go_bind_account_username_et, "field 'goBindAccountUserNameEt'", EditText.class);
    target.goBindAccountPwdEt = Utils.findRequiredViewAsType(source, R.id.go_bind_account_pwd_et, "field 'goBindAccountPwdEt'", EditText.class);
    target.deletePwdIv = Utils.findRequiredViewAsType(source, R.id.go_bind_account_delete_pwd_iv, "field 'deletePwdIv'", ImageView.class);
    target.goBindAccountShowPwdIv = Utils.findRequiredViewAsType(source, R.id.go_bind_account_show_pwd_iv, "field 'goBindAccountShowPwdIv'", ImageView.class);
    target.contactTv = Utils.findRequiredViewAsType(source, R.id.go_bind_account_contact_tv, "field 'contactTv'", TextView.class);
    target.goBindAccountTv = Utils.findRequiredViewAsType(source, R.id.go_bind_account_tv, "field 'goBindAccountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoBindAccountActivity target = this.target;
    // A repeated unbind reaches this guard, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goBindAccountBackIv = null;
    target.goBindAccountUserNameEt = null;
    target.goBindAccountPwdEt = null;
    target.deletePwdIv = null;
    target.goBindAccountShowPwdIv = null;
    target.contactTv = null;
    target.goBindAccountTv = null;
  }
}
