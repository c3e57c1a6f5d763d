/*
 * Fills and clears the four @BindView fields of RecyclerViewBaseActivity;
 * ButterKnife.bind(activity) finds this class by name and calls the (target, View) constructor
 * with the window's decor view, as the one-argument constructor also does. Each required lookup
 * throws if its id is missing or the view has another type, naming the field in the message.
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

public class RecyclerViewBaseActivity_ViewBinding implements Unbinder {
  private RecyclerViewBaseActivity target;

  @UiThread
  public RecyclerViewBaseActivity_ViewBinding(RecyclerViewBaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecyclerViewBaseActivity_ViewBinding(RecyclerViewBaseActivity target, View source) {
    this.target = target;

    target.globalDefaultLayout = Utils.findRequiredViewAsType(source, R.id.layout_global_default, "field 'globalDefaultLayout'", LinearLayout.class);
    target.globalDefaultIv = Utils.findRequiredViewAsType(source, R.id.iv_global_default, "field 'globalDefaultIv'", ImageView.class);
    target.globaldefaultTv = Utils.findRequiredViewAsType(source, R.id.tv_global_default, "field 'globaldefaultTv'", TextView.class);
    target.globalDefaultButtonIv = Utils.findRequiredViewAsType(source, R.id.iv_global_default_button, "field 'globalDefaultButtonIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecyclerViewBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so unbind works once; a second call throws IllegalStateException
    // before touching any field.
    this.target = null;

    target.globalDefaultLayout = null;
    target.globalDefaultIv = null;
    target.globaldefaultTv = null;
    target.globalDefaultButtonIv = null;
  }
}
