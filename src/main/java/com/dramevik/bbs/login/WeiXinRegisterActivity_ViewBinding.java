/*
 * Finds the activity's two views by id, from its decor view or from a given root, and assigns them
 * to closeIv and wehatLayout; findRequiredViewAsType fails if either is missing or of the wrong
 * type.
 */
package com.dramevik.bbs.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class WeiXinRegisterActivity_ViewBinding implements Unbinder {
  private WeiXinRegisterActivity target;

  @UiThread
  public WeiXinRegisterActivity_ViewBinding(WeiXinRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeiXinRegisterActivity_ViewBinding(WeiXinRegisterActivity target, View source) {
    this.target = target;

    target.closeIv = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'closeIv'", ImageView.class);
    target.wehatLayout = Utils.findRequiredViewAsType(source, R.id.layout_wechat, "field 'wehatLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeiXinRegisterActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeIv = null;
    target.wehatLayout = null;
  }
}
