/*
 * Connects six views of a LoginMainActivity layout to its fields and clears them on unbind. The
 * one-argument constructor passes the window's decor view as root to the two-argument constructor.
 * That constructor resolves each id to a view of its field's type, and unbind nulls the target and
 * then each field.
 */
package com.dramevik.bbs.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class LoginMainActivity_ViewBinding implements Unbinder {
  private LoginMainActivity target;

  @UiThread
  public LoginMainActivity_ViewBinding(LoginMainActivity target) {
    // Needs the activity's content view to be set before binding, since lookups start from the
    // decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginMainActivity_ViewBinding(LoginMainActivity target, View source) {
    this.target = target;

    target.closeIv = Utils.findRequiredViewAsType(source, R.id.login_main_close_iv, "field 'closeIv'", ImageView.class);
    target.accountLoginTv = Utils.findRequiredViewAsType(source, R.id.account_login_tv, "field 'accountLoginTv'", TextView.class);
    // Whatever view the layout holds under weixin_login_tv must be a LinearLayout, or this lookup
    // throws.
    target.weixinLoginLayout = Utils.findRequiredViewAsType(source, R.id.weixin_login_tv, "field 'weixinLoginLayout'", LinearLayout.class);
    target.registerTv = Utils.findRequiredViewAsType(source, R.id.register_tv, "field 'registerTv'", TextView.class);
    target.qqLoginTv = Utils.findRequiredViewAsType(source, R.id.qq_login_tv, "field 'qqLoginTv'", TextView.class);
    // The root layout must be a RelativeLayout for this cast to succeed.
    target.login_main_layout = Utils.findRequiredViewAsType(source, R.id.login_main_layout, "field 'login_main_layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginMainActivity target = this.target;
    // A second unbind throws here because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeIv = null;
    target.accountLoginTv = null;
    target.weixinLoginLayout = null;
    target.registerTv = null;
    target.qqLoginTv = null;
    target.login_main_layout = null;
  }
}
