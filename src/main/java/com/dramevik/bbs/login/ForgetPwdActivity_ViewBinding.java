/*
 * Connects ten views of a ForgetPwdActivity layout to the activity's fields, and clears them again
 * on unbind. The one-argument constructor uses the window's decor view as the search root and
 * passes it to the two-argument constructor. That constructor looks up each view by id and casts
 * it to the widget type its field expects. unbind drops the stored target first and then nulls
 * every field, so it works only once per binding.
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

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null means the bindings were already cleared.
   */
  private ForgetPwdActivity target;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // Uses the whole window's decor view as root, so the layout must already be set on the
    // activity when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws an exception naming the quoted field when the id is not
    // found under source or the view is of another type, so a layout change breaks binding at once
    // rather than later.
    target.forgetPwdBackIv = Utils.findRequiredViewAsType(source, R.id.forget_pwd_back_iv, "field 'forgetPwdBackIv'", ImageView.class);
    target.forgetPwdTelEt = Utils.findRequiredViewAsType(source, R.id.forget_pwd_tel_et, "field 'forgetPwdTelEt'", EditText.class);
    target.forgetPwdCodeEt = Utils.findRequiredViewAsType(source, R.id.forget_pwd_code_et, "field 'forgetPwdCodeEt'", EditText.class);
    target.getCodeAgainTv = Utils.findRequiredViewAsType(source, R.id.bind_tel_get_code_again_tv, "field 'getCodeAgainTv'", TextView.class);
    target.forgetPwdGetCodeTv = Utils.findRequiredViewAsType(source, R.id.forget_pwd_get_code_tv, "field 'forgetPwdGetCodeTv'", TextView.class);
    target.forPwdNewPwdEt = Utils.findRequiredViewAsType(source, R.id.forget_pwd_new_pwd_et, "field 'forPwdNewPwdEt'", EditText.class);
    target.deletePwdIv = Utils.findRequiredViewAsType(source, R.id.forget_pwd_delete_pwd_iv, "field 'deletePwdIv'", ImageView.class);
    target.forgetPwdshowIv = Utils.findRequiredViewAsType(source, R.id.forget_pwd_show_pwd_iv, "field 'forgetPwdshowIv'", ImageView.class);
    target.forgetPwdFinishTv = Utils.findRequiredViewAsType(source, R.id.forget_pwd_finish_tv, "field 'forgetPwdFinishTv'", TextView.class);
    target.contactTv = Utils.findRequiredViewAsType(source, R.id.forget_pwd_contact_tv, "field 'contactTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // A second unbind call lands here and throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call hits the guard above even if nulling a
    // field were to fail.
    this.target = null;

    target.forgetPwdBackIv = null;
    target.forgetPwdTelEt = null;
    target.forgetPwdCodeEt = null;
    target.getCodeAgainTv = null;
    target.forgetPwdGetCodeTv = null;
    target.forPwdNewPwdEt = null;
    target.deletePwdIv = null;
    target.forgetPwdshowIv = null;
    target.forgetPwdFinishTv = null;
    target.contactTv = null;
  }
}
