/*
 * Binds the views of SearchMainActivity's layout to its fields and releases them again through
 * Butter Knife's Unbinder. The constructor looks up each view by id inside a source view and
 * stores it straight into the activity's fields. unbind() later nulls those same fields and this
 * binding's own reference, and it can succeed only once.
 */
package com.dramevik.bbs.search.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.dramevik.bbs.R;
import com.dramevik.bbs.view.FlowLayout;

public class SearchMainActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. The constructor sets it, unbind() clears it, and unbind()'s null
   * check uses it to detect a second call.
   */
  private SearchMainActivity target;

  @UiThread
  public SearchMainActivity_ViewBinding(SearchMainActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set;
    // otherwise the lookups below find nothing and fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchMainActivity_ViewBinding(SearchMainActivity target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the quoted field if the id is absent
    // under source or the view has another class. A layout change that drops or retypes any of
    // these ids therefore breaks the whole binding.
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_search_input, "field 'etInput'", EditText.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_search_delete, "field 'ivDelete'", ImageView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_search_cancel, "field 'tvCancel'", TextView.class);
    target.scDefault = Utils.findRequiredViewAsType(source, R.id.sv_search_default, "field 'scDefault'", ScrollView.class);
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_search_history, "field 'llHistory'", LinearLayout.class);
    target.ivHistoryDelete = Utils.findRequiredViewAsType(source, R.id.iv_search_history_delete, "field 'ivHistoryDelete'", ImageView.class);
    target.flHistory = Utils.findRequiredViewAsType(source, R.id.fl_search_history, "field 'flHistory'", FlowLayout.class);
    target.llHot = Utils.findRequiredViewAsType(source, R.id.ll_search_hot, "field 'llHot'", LinearLayout.class);
    target.flHot = Utils.findRequiredViewAsType(source, R.id.fl_search_hot, "field 'flHot'", FlowLayout.class);
    target.rlDefaultAd = Utils.findRequiredViewAsType(source, R.id.rl_search_default_ad, "field 'rlDefaultAd'", RelativeLayout.class);
    target.ivDefaultAd = Utils.findRequiredViewAsType(source, R.id.iv_search_default_ad, "field 'ivDefaultAd'", ImageView.class);
    target.llQuery = Utils.findRequiredViewAsType(source, R.id.ll_search_query, "field 'llQuery'", LinearLayout.class);
    target.rvQuery = Utils.findRequiredViewAsType(source, R.id.rv_search_query, "field 'rvQuery'", RecyclerView.class);
    target.llQueryResult = Utils.findRequiredViewAsType(source, R.id.ll_search_query_result, "field 'llQueryResult'", LinearLayout.class);
    target.tvQueryResult = Utils.findRequiredViewAsType(source, R.id.tv_search_query_result, "field 'tvQueryResult'", TextView.class);
    target.stlTab = Utils.findRequiredViewAsType(source, R.id.stl_top_navigation, "field 'stlTab'", SlidingTabLayout.class);
    target.vpSearch = Utils.findRequiredViewAsType(source, R.id.vp_search, "field 'vpSearch'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference marks the binding as released, so a repeated call stops at the check
    // above.
    this.target = null;

    // Nulls every field the constructor set, so the activity keeps no views after release; this
    // list must stay in step with the constructor.
    target.etInput = null;
    target.ivDelete = null;
    target.tvCancel = null;
    target.scDefault = null;
    target.llHistory = null;
    target.ivHistoryDelete = null;
    target.flHistory = null;
    target.llHot = null;
    target.flHot = null;
    target.rlDefaultAd = null;
    target.ivDefaultAd = null;
    target.llQuery = null;
    target.rvQuery = null;
    target.llQueryResult = null;
    target.tvQueryResult = null;
    target.stlTab = null;
    target.vpSearch = null;
  }
}
