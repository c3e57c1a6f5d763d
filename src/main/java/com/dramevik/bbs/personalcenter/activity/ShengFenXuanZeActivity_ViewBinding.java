/*
 * ButterKnife view binding for ShengFenXuanZeActivity: the constructor finds each bound view by id
 * under the source view and stores it, cast, in the matching activity field.
 * findRequiredViewAsType fails if an id is missing or has the wrong type. unbind clears every
 * field, and it can run only once.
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

public class ShengFenXuanZeActivity_ViewBinding implements Unbinder {
  private ShengFenXuanZeActivity target;

  @UiThread
  public ShengFenXuanZeActivity_ViewBinding(ShengFenXuanZeActivity target) {
    // With no source given, the views are searched under the window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShengFenXuanZeActivity_ViewBinding(ShengFenXuanZeActivity target, View source) {
    this.target = target;

    // The description string appears in the error raised when this view is missing or of another
    // type.
    target.provinceTv = Utils.findRequiredViewAsType(source, R.id.address_back_tv, "field 'provinceTv'", ImageView.class);
    target.provinceTitleTv = Utils.findRequiredViewAsType(source, R.id.address_title_tv, "field 'provinceTitleTv'", TextView.class);
    target.provinceNoResultLayout = Utils.findRequiredViewAsType(source, R.id.address_no_result_layout, "field 'provinceNoResultLayout'", LinearLayout.class);
    target.provinceNoResultTv = Utils.findRequiredViewAsType(source, R.id.address_no_result_tv, "field 'provinceNoResultTv'", TextView.class);
    target.provinceLayout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'provinceLayout'", LinearLayout.class);
    target.provinceRefreshLayout = Utils.findRequiredViewAsType(source, R.id.address_refresh_layout, "field 'provinceRefreshLayout'", RefreshLayout.class);
    target.provinceLv = Utils.findRequiredViewAsType(source, R.id.address_lv, "field 'provinceLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShengFenXuanZeActivity target = this.target;
    // A second call finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.provinceTv = null;
    target.provinceTitleTv = null;
    target.provinceNoResultLayout = null;
    target.provinceNoResultTv = null;
    target.provinceLayout = null;
    target.provinceRefreshLayout = null;
    target.provinceLv = null;
  }
}
