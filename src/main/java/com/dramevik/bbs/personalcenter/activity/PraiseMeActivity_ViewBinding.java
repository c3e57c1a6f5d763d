/*
 * Finds the four PraiseMeActivity views in the given source view and stores them in the activity's
 * fields, on top of the base bindings that the superclass sets up. unbind clears these fields and
 * then hands over to the superclass, and a second call throws.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.common.view.RecyclerViewUpRefresh;
import com.common.view.RefreshLayout;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseActivity_ViewBinding;

public class PraiseMeActivity_ViewBinding extends RecyclerViewBaseActivity_ViewBinding {
  private PraiseMeActivity target;

  @UiThread
  public PraiseMeActivity_ViewBinding(PraiseMeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PraiseMeActivity_ViewBinding(PraiseMeActivity target, View source) {
    // The superclass binds the base-activity views first, before this class binds its own fields.
    super(target, source);

    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
    target.rcvNewsChannel = Utils.findRequiredViewAsType(source, R.id.rcv_news_channel, "field 'rcvNewsChannel'", RecyclerViewUpRefresh.class);
    target.rlNewsChannel = Utils.findRequiredViewAsType(source, R.id.rl_news_channel, "field 'rlNewsChannel'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    PraiseMeActivity target = this.target;
    // Target is null after the first unbind, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.tvTopTitle = null;
    target.rcvNewsChannel = null;
    target.rlNewsChannel = null;

    // Called only after this class has cleared its own fields, so the base bindings are released
    // last.
    super.unbind();
  }
}
