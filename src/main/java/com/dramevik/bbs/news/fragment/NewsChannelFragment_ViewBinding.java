/*
 * Finds the channel fragment's list, refresh layout, location city text and location layout in the
 * inflated view and stores them in the fragment's fields, after the base class has bound its own
 * views. unbind clears those four fields and then lets the base class release its bindings.
 */
package com.dramevik.bbs.news.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.common.view.RecyclerViewUpRefresh;
import com.common.view.RefreshLayout;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseFragment_ViewBinding;

public class NewsChannelFragment_ViewBinding extends RecyclerViewBaseFragment_ViewBinding {
  private NewsChannelFragment target;

  @UiThread
  public NewsChannelFragment_ViewBinding(NewsChannelFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is of another class; the quoted
    // text names the field in that error.
    target.rcv_news_channel = Utils.findRequiredViewAsType(source, R.id.rcv_news_channel, "field 'rcv_news_channel'", RecyclerViewUpRefresh.class);
    target.rl_news_channel = Utils.findRequiredViewAsType(source, R.id.rl_news_channel, "field 'rl_news_channel'", RefreshLayout.class);
    target.tvLocationCity = Utils.findRequiredViewAsType(source, R.id.tv_location_city, "field 'tvLocationCity'", TextView.class);
    target.layoutLocation = Utils.findRequiredViewAsType(source, R.id.layout_location, "field 'layoutLocation'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewsChannelFragment target = this.target;
    // target is nulled below, so a second unbind call throws here rather than clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcv_news_channel = null;
    target.rl_news_channel = null;
    target.tvLocationCity = null;
    target.layoutLocation = null;

    super.unbind();
  }
}
