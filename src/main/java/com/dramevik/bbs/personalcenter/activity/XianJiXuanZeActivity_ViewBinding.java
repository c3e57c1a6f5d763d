/*
 * Sets and clears the seven view fields of XianJiXuanZeActivity. The one-argument constructor uses
 * the activity's window decor view as the root. The two-argument constructor looks up each id
 * under source and casts it to the field's type; Butter Knife's findRequiredViewAsType throws if
 * an id is missing or has another type, and puts the quoted field text in the message. unbind
 * nulls every field so the activity no longer holds the views. It is meant to run once: a second
 * call throws.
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

public class XianJiXuanZeActivity_ViewBinding implements Unbinder {
  private XianJiXuanZeActivity activity;

  @UiThread
  public XianJiXuanZeActivity_ViewBinding(XianJiXuanZeActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public XianJiXuanZeActivity_ViewBinding(XianJiXuanZeActivity activity, View source) {
    this.activity = activity;

    activity.areaTv = Utils.findRequiredViewAsType(source, R.id.address_back_tv, "field 'areaTv'", ImageView.class);
    activity.areaTitleTv = Utils.findRequiredViewAsType(source, R.id.address_title_tv, "field 'areaTitleTv'", TextView.class);
    activity.areaNoResultLayout = Utils.findRequiredViewAsType(source, R.id.address_no_result_layout, "field 'areaNoResultLayout'", LinearLayout.class);
    activity.areaNoResultTv = Utils.findRequiredViewAsType(source, R.id.address_no_result_tv, "field 'areaNoResultTv'", TextView.class);
    activity.areaLayout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'areaLayout'", LinearLayout.class);
    activity.areaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.address_refresh_layout, "field 'areaRefreshLayout'", RefreshLayout.class);
    activity.areaLv = Utils.findRequiredViewAsType(source, R.id.address_lv, "field 'areaLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XianJiXuanZeActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored activity is cleared before the fields, so any later unbind call fails the check
    // above.
    this.activity = null;

    activity.areaTv = null;
    activity.areaTitleTv = null;
    activity.areaNoResultLayout = null;
    activity.areaNoResultTv = null;
    activity.areaLayout = null;
    activity.areaRefreshLayout = null;
    activity.areaLv = null;
  }
}
