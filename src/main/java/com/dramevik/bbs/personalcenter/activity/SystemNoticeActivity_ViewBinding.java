/*
 * Binds SystemNoticeActivity's back button, title, list and refresh layout by id on top of the
 * fields bound by the base activity's binding, and clears them again on unbind.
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

public class SystemNoticeActivity_ViewBinding extends RecyclerViewBaseActivity_ViewBinding {
  private SystemNoticeActivity target;

  @UiThread
  public SystemNoticeActivity_ViewBinding(SystemNoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemNoticeActivity_ViewBinding(SystemNoticeActivity target, View source) {
    // Runs the base binding first, so the inherited view fields are set before this class's own
    // fields.
    super(target, source);

    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
    target.rcvNewsChannel = Utils.findRequiredViewAsType(source, R.id.rcv_news_channel, "field 'rcvNewsChannel'", RecyclerViewUpRefresh.class);
    target.rlNewsChannel = Utils.findRequiredViewAsType(source, R.id.rl_news_channel, "field 'rlNewsChannel'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    SystemNoticeActivity target = this.target;
    // Rejects a second unbind with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.tvTopTitle = null;
    target.rcvNewsChannel = null;
    target.rlNewsChannel = null;

    // The base binding is cleared last, after this class has dropped its own view references.
    super.unbind();
  }
}
