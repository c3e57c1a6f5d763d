/*
 * Binds SosSearchResultActivity's six views (back button, result panel, refresh layout, load-more
 * list, no-network panel and no-result panel) from a source view onto its fields, and nulls them
 * on unbind. The one-argument constructor searches the activity window's decor view.
 * Utils.findRequiredViewAsType fails when an id is missing or the view has another type. unbind
 * may be called only once, since it clears target first and throws if target is already null. The
 * activity's onDestroy makes that single call through its stored Unbinder.
 */
package com.dramevik.bbs.sos.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.view.RefreshLayout;
import com.dramevik.bbs.R;
import com.dramevik.bbs.view.LoadMoreListView;

public class SosSearchResultActivity_ViewBinding implements Unbinder {
  private SosSearchResultActivity target;

  @UiThread
  public SosSearchResultActivity_ViewBinding(SosSearchResultActivity target) {
    // The decor view contains the whole window, so every id in the result layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SosSearchResultActivity_ViewBinding(SosSearchResultActivity target, View source) {
    this.target = target;

    target.backIv = Utils.findRequiredViewAsType(source, R.id.sos_location_back_iv, "field 'backIv'", ImageView.class);
    target.resultLayout = Utils.findRequiredViewAsType(source, R.id.sos_search_result_layout, "field 'resultLayout'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.sos_search_result_refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.resultLv = Utils.findRequiredViewAsType(source, R.id.sos_search_result_lv, "field 'resultLv'", LoadMoreListView.class);
    target.noNetLayout = Utils.findRequiredViewAsType(source, R.id.no_net_layout, "field 'noNetLayout'", LinearLayout.class);
    target.noSearchResultLayout = Utils.findRequiredViewAsType(source, R.id.no_search_result_layout, "field 'noSearchResultLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SosSearchResultActivity target = this.target;
    // A repeated unbind throws here rather than silently clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These fields become null after unbinding, which is why the activity's handler checks
    // isDestroyed before touching views.
    target.backIv = null;
    target.resultLayout = null;
    target.refreshLayout = null;
    target.resultLv = null;
    target.noNetLayout = null;
    target.noSearchResultLayout = null;
  }
}
