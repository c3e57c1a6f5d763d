/*
 * Fills ListViewBaseActivity's four bound view fields from a view tree and clears them again on
 * unbind; ButterKnife.bind(this) in the activity is what creates this binding.
 */
package com.dramevik.bbs.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class ListViewBaseActivity_ViewBinding implements Unbinder {
  private ListViewBaseActivity target;

  @UiThread
  public ListViewBaseActivity_ViewBinding(ListViewBaseActivity target) {
    // The one-argument form searches the whole window through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListViewBaseActivity_ViewBinding(ListViewBaseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // string names the field in that error.
    target.globalDefaultLayout = Utils.findRequiredViewAsType(source, R.id.layout_global_default, "field 'globalDefaultLayout'", LinearLayout.class);
    target.globalDefaultIv = Utils.findRequiredViewAsType(source, R.id.iv_global_default, "field 'globalDefaultIv'", ImageView.class);
    target.globaldefaultTv = Utils.findRequiredViewAsType(source, R.id.tv_global_default, "field 'globaldefaultTv'", TextView.class);
    target.globalDefaultButtonIv = Utils.findRequiredViewAsType(source, R.id.iv_global_default_button, "field 'globalDefaultButtonIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListViewBaseActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.globalDefaultLayout = null;
    target.globalDefaultIv = null;
    target.globaldefaultTv = null;
    target.globalDefaultButtonIv = null;
  }
}
