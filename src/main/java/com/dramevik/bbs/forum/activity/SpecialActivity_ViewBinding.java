/*
 * Fills SpecialActivity's view fields from a source view and clears them on unbind. The
 * one-argument constructor looks them up in the window's decor view, so it must run after
 * setContentView, as initViews does. SpecialActivity.onDestroy calls unbind, after which the
 * fields are null.
 */
package com.dramevik.bbs.forum.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.view.RefreshLayout;
import com.dramevik.bbs.R;
import com.dramevik.bbs.view.LoadMoreListView;

public class SpecialActivity_ViewBinding implements Unbinder {
  /**
   * null after unbind; guards against unbinding twice.
   */
  private SpecialActivity target;

  @UiThread
  public SpecialActivity_ViewBinding(SpecialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpecialActivity_ViewBinding(SpecialActivity target, View source) {
    this.target = target;

    // Throws if a view is missing or of the wrong type, naming the quoted field in the message.
    target.specialBackIv = Utils.findRequiredViewAsType(source, R.id.special_back_iv, "field 'specialBackIv'", ImageView.class);
    target.specialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.special_refresh_layout, "field 'specialRefreshLayout'", RefreshLayout.class);
    target.specialLv = Utils.findRequiredViewAsType(source, R.id.special_lv, "field 'specialLv'", LoadMoreListView.class);
    // The layout id forum_no_net_layout fills the noNetLayout field.
    target.noNetLayout = Utils.findRequiredViewAsType(source, R.id.forum_no_net_layout, "field 'noNetLayout'", LinearLayout.class);
    target.againRefreshTv = Utils.findRequiredViewAsType(source, R.id.again_refresh_tv, "field 'againRefreshTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.specialBackIv = null;
    target.specialRefreshLayout = null;
    target.specialLv = null;
    target.noNetLayout = null;
    target.againRefreshTv = null;
  }
}
