/*
 * Connects thirteen views of a LoginAccountPwdActivity layout to its fields and clears them again.
 * The one-argument constructor takes the window's decor view as root and passes it to the
 * two-argument constructor. That constructor finds each view by id and casts it to the widget type
 * of its field: ImageView, EditText, TextView or LinearLayout. unbind nulls the stored target
 * first and then every field, so only the first call succeeds and a later one throws.
 */
package com.dramevik.bbs.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class LoginAccountPwdActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a non-null value means the fields below are still attached.
   */
  private LoginAccountPwdActivity target;

  @UiThread
  public LoginAccountPwdActivity_ViewBinding(LoginAccountPwdActivity target) {
    // Binding from the decor view requires the activity's layout to be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginAccountPwdActivity_ViewBinding(LoginAccountPwdActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field when the id is missing from the
    // layout or the view has another type, so a renamed id fails at bind time.
    target.closeIv = Utils.findRequiredViewAsType(source, R.id.login_account_pwd_close_iv, "field 'closeIv'", ImageView.class);
    target.accountEt = Utils.findRequiredViewAsType(source, R.id.login_account_tel_et, "field 'accountEt'", EditText.class);
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.login_account_pwd_et, "field 'pwdEt'", EditText.class);
    target.deletePwdIv = Utils.findRequiredViewAsType(source, R.id.login_account_delete_pwd_iv, "field 'deletePwdIv'", ImageView.class);
    target.hidePwdIv = Utils.findRequiredViewAsType(source, R.id.login_account_hide_show_pwd_iv, "field 'hidePwdIv'", ImageView.class);
    target.telLoginTv = Utils.findRequiredViewAsType(source, R.id.login_account_tel_login_tv, "field 'telLoginTv'", TextView.class);
    target.accountPwdLoginTv = Utils.findRequiredViewAsType(source, R.id.login_account_pwd_tv, "field 'accountPwdLoginTv'", TextView.class);
    // These two ids must resolve to LinearLayout views; a different container type in the layout
    // makes the cast in findRequiredViewAsType fail.
    target.weixinLoginLayout = Utils.findRequiredViewAsType(source, R.id.login_account_pwd_weixin_layout, "field 'weixinLoginLayout'", LinearLayout.class);
    target.registerTv = Utils.findRequiredViewAsType(source, R.id.login_account_pwd_register_tv, "field 'registerTv'", TextView.class);
    target.qqLoginTv = Utils.findRequiredViewAsType(source, R.id.login_account_pwd_qq_login_tv, "field 'qqLoginTv'", TextView.class);
    target.forgetPwdTv = Utils.findRequiredViewAsType(source, R.id.login_account_pwd_forget_pwd_tv, "field 'forgetPwdTv'", TextView.class);
    target.contactTv = Utils.findRequiredViewAsType(source, R.id.login_account_pwd_contact_tv, "field 'contactTv'", TextView.class);
    target.falseTipLayout = Utils.findRequiredViewAsType(source, R.id.login_account_pwd_false_tip_layout, "field 'falseTipLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginAccountPwdActivity target = this.target;
    // Thrown when unbind runs a second time on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above catches any later call.
    this.target = null;

    target.closeIv = null;
    target.accountEt = null;
    target.pwdEt = null;
    target.deletePwdIv = null;
    target.hidePwdIv = null;
    target.telLoginTv = null;
    target.accountPwdLoginTv = null;
    target.weixinLoginLayout = null;
    target.registerTv = null;
    target.qqLoginTv = null;
    target.forgetPwdTv = null;
    target.contactTv = null;
    target.falseTipLayout = null;
  }
}
