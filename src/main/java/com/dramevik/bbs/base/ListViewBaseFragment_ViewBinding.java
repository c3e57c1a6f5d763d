/*
 * Fills ListViewBaseFragment's four bound view fields from the view passed in and clears them on
 * unbind; ButterKnife.bind(this, view) in the fragment creates this binding.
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

public class ListViewBaseFragment_ViewBinding implements Unbinder {
  private ListViewBaseFragment target;

  /**
   * There is only a two-argument form: the source is the view that createContentView inflated, not
   * a window.
   */
  @UiThread
  public ListViewBaseFragment_ViewBinding(ListViewBaseFragment target, View source) {
    this.target = target;

    // Throws if an id is missing or has the wrong view type; the string names the field in that
    // error.
    target.globalDefaultLayout = Utils.findRequiredViewAsType(source, R.id.layout_global_default, "field 'globalDefaultLayout'", LinearLayout.class);
    target.globalDefaultIv = Utils.findRequiredViewAsType(source, R.id.iv_global_default, "field 'globalDefaultIv'", ImageView.class);
    target.globaldefaultTv = Utils.findRequiredViewAsType(source, R.id.tv_global_default, "field 'globaldefaultTv'", TextView.class);
    target.globalDefaultButtonIv = Utils.findRequiredViewAsType(source, R.id.iv_global_default_button, "field 'globalDefaultButtonIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListViewBaseFragment target = this.target;
    // Unbinding twice throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.globalDefaultLayout = null;
    target.globalDefaultIv = null;
    target.globaldefaultTv = null;
    target.globalDefaultButtonIv = null;
  }
}
