/*
 * Looks up seven views by ID inside a root view and stores them in the matching fields of a
 * BindTelActivity, then clears them on unbind. Every lookup is required, so a missing ID or a view
 * of the wrong type makes construction fail. unbind may run only once, after binding.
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

public class BindTelActivity_ViewBinding implements Unbinder {
  private BindTelActivity target;

  @UiThread
  public BindTelActivity_ViewBinding(BindTelActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindTelActivity_ViewBinding(BindTelActivity target, View source) {
    this.target = target;

    target.backIv = Utils.findRequiredViewAsType(source, R.id.bind_tel_back_iv, "field 'backIv'", ImageView.class);
    target.bindTelEt = Utils.findRequiredViewAsType(source, R.id.bind_tel_et, "field 'bindTelEt'", EditText.class);
    target.bindTelCodeEt = Utils.findRequiredViewAsType(source, R.id.bind_tel_code_et, "field 'bindTelCodeEt'", EditText.class);
    target.getCodeAgainTv = Utils.findRequiredViewAsType(source, R.id.bind_tel_get_code_again_tv, "field 'getCodeAgainTv'", TextView.class);
    target.getCodeTv = Utils.findRequiredViewAsType(source, R.id.bind_tel_get_code_tv, "field 'getCodeTv'", TextView.class);
    target.bindTelFinishTv = Utils.findRequiredViewAsType(source, R.id.bind_tel_finish_tv, "field 'bindTelFinishTv'", TextView.class);
    target.bindTelContactTv = Utils.findRequiredViewAsType(source, R.id.bind_tel_contact_tv, "field 'bindTelContactTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindTelActivity target = this.target;
    // A second call ends here, because the first call set the stored target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null stops the activity from keeping these views after unbind.
    target.backIv = null;
    target.bindTelEt = null;
    target.bindTelCodeEt = null;
    target.getCodeAgainTv = null;
    target.getCodeTv = null;
    target.bindTelFinishTv = null;
    target.bindTelContactTv = null;
  }
}
