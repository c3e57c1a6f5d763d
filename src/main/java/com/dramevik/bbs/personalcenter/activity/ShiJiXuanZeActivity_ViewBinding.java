/*
 * Binds the seven annotated views of ShiJiXuanZeActivity by resource id and assigns them to its
 * protected fields, and clears those fields again on unbind. It must run after the activity's
 * content view is set.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.view.RefreshLayout;
import com.dramevik.bbs.R;

public class ShiJiXuanZeActivity_ViewBinding implements Unbinder {
  private ShiJiXuanZeActivity target;

  @UiThread
  public ShiJiXuanZeActivity_ViewBinding(ShiJiXuanZeActivity target) {
    // The one-argument form searches the window's decor view, so it only finds the views once
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShiJiXuanZeActivity_ViewBinding(ShiJiXuanZeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type. The quoted
    // field name only labels that error message.
    target.cityTv = Utils.findRequiredViewAsType(source, R.id.address_back_tv, "field 'cityTv'", ImageView.class);
    target.cityTitleTv = Utils.findRequiredViewAsType(source, R.id.address_title_tv, "field 'cityTitleTv'", TextView.class);
    target.cityNoResultLayout = Utils.findRequiredViewAsType(source, R.id.address_no_result_layout, "field 'cityNoResultLayout'", LinearLayout.class);
    target.cityNoResultTv = Utils.findRequiredViewAsType(source, R.id.address_no_result_tv, "field 'cityNoResultTv'", TextView.class);
    target.cityLayout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'cityLayout'", LinearLayout.class);
    target.cityRefreshLayout = Utils.findRequiredViewAsType(source, R.id.address_refresh_layout, "field 'cityRefreshLayout'", RefreshLayout.class);
    target.cityLv = Utils.findRequiredViewAsType(source, R.id.address_lv, "field 'cityLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShiJiXuanZeActivity target = this.target;
    // A second unbind is rejected with IllegalStateException instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the target reference before nulling the view fields, so this binding keeps no hold on
    // the activity afterwards.
    this.target = null;

    target.cityTv = null;
    target.cityTitleTv = null;
    target.cityNoResultLayout = null;
    target.cityNoResultTv = null;
    target.cityLayout = null;
    target.cityRefreshLayout = null;
    target.cityLv = null;
  }
}
