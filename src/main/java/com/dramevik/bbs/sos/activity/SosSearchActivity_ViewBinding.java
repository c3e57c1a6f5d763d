/*
 * Binds seven of SosSearchActivity's views (back button, input area, text field, clear icon,
 * search button, city search bar and list) after the base RecyclerViewBaseActivity binding has
 * bound its own. The two constructors and unbind chain to the superclass, so one binding object
 * covers both class levels. unbind clears this level's fields and then the base fields; a second
 * call throws.
 */
package com.dramevik.bbs.sos.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.common.view.RecyclerViewUpRefresh;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseActivity_ViewBinding;

public class SosSearchActivity_ViewBinding extends RecyclerViewBaseActivity_ViewBinding {
  private SosSearchActivity target;

  @UiThread
  public SosSearchActivity_ViewBinding(SosSearchActivity target) {
    // This uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SosSearchActivity_ViewBinding(SosSearchActivity target, View source) {
    // The base binding runs first, so the base class's fields are set before this class's fields.
    super(target, source);

    this.target = target;

    target.backIv = Utils.findRequiredViewAsType(source, R.id.iv_go_back, "field 'backIv'", ImageView.class);
    // inputArea, clearView and tvSearch are bound as plain Views with no type check, since their
    // fields are declared as View.
    target.inputArea = Utils.findRequiredView(source, R.id.input_area, "field 'inputArea'");
    target.edtInput = Utils.findRequiredViewAsType(source, R.id.et_intput, "field 'edtInput'", EditText.class);
    target.clearView = Utils.findRequiredView(source, R.id.tip_clear, "field 'clearView'");
    target.tvSearch = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.sosCitySearchLayout = Utils.findRequiredViewAsType(source, R.id.sos_city_search, "field 'sosCitySearchLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'recyclerView'", RecyclerViewUpRefresh.class);
  }

  @Override
  public void unbind() {
    SosSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind throws before it reaches super.unbind().
    this.target = null;

    target.backIv = null;
    target.inputArea = null;
    target.edtInput = null;
    target.clearView = null;
    target.tvSearch = null;
    target.sosCitySearchLayout = null;
    target.recyclerView = null;

    // The base fields are released last, after this class's fields.
    super.unbind();
  }
}
