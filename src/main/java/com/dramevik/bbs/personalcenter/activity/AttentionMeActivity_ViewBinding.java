/*
 * Binds the four views an AttentionMeActivity declares on top of the bindings from the base
 * recycler-view activity, and clears them again on unbind. The one-argument constructor uses the
 * window's decor view as the root for the lookups. Call unbind at most once, because a second call
 * throws.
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

public class AttentionMeActivity_ViewBinding extends RecyclerViewBaseActivity_ViewBinding {
  private AttentionMeActivity target;

  @UiThread
  public AttentionMeActivity_ViewBinding(AttentionMeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttentionMeActivity_ViewBinding(AttentionMeActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent under the source view
    // or the view found is not of the given type.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
    target.rcvNewsChannel = Utils.findRequiredViewAsType(source, R.id.rcv_news_channel, "field 'rcvNewsChannel'", RecyclerViewUpRefresh.class);
    target.rlNewsChannel = Utils.findRequiredViewAsType(source, R.id.rl_news_channel, "field 'rlNewsChannel'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    AttentionMeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes any repeat unbind throw rather than null the fields
    // a second time.
    this.target = null;

    target.tvBack = null;
    target.tvTopTitle = null;
    target.rcvNewsChannel = null;
    target.rlNewsChannel = null;

    super.unbind();
  }
}
