/*
 * Fills ReportActivity's view fields by looking up each id in a source view, and clears them again
 * on unbind. The one-argument constructor uses the activity window's decor view, so it only works
 * after setContentView. ButterKnife.bind in ReportActivity.onCreate returns this Unbinder, and
 * onDestroy calls unbind once.
 */
package com.dramevik.bbs.forum.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;
import com.dramevik.bbs.view.ReportReasonView;

public class ReportActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks the binding as spent.
   */
  private ReportActivity target;

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or of the wrong type; the quoted field name goes
    // into that error message.
    target.iv_title_left = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'iv_title_left'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.v_junk_ad = Utils.findRequiredViewAsType(source, R.id.v_junk_ad, "field 'v_junk_ad'", ReportReasonView.class);
    target.v_illegal_content = Utils.findRequiredViewAsType(source, R.id.v_illegal_content, "field 'v_illegal_content'", ReportReasonView.class);
    target.v_irrigation = Utils.findRequiredViewAsType(source, R.id.v_irrigation, "field 'v_irrigation'", ReportReasonView.class);
    target.v_repeat = Utils.findRequiredViewAsType(source, R.id.v_repeat, "field 'v_repeat'", ReportReasonView.class);
    target.v_other = Utils.findRequiredViewAsType(source, R.id.v_other, "field 'v_other'", ReportReasonView.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportActivity target = this.target;
    // A second unbind throws instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Any later use of these fields in the activity sees null.
    target.iv_title_left = null;
    target.tv_title = null;
    target.v_junk_ad = null;
    target.v_illegal_content = null;
    target.v_irrigation = null;
    target.v_repeat = null;
    target.v_other = null;
    target.btn_submit = null;
  }
}
