/*
 * Finds the news fragment's refresh layout, list, recommend icon and top divider in the inflated
 * view and stores them in the fragment's fields, after the base class has bound its own views.
 * unbind clears those four fields and then releases the base bindings.
 */
package com.dramevik.bbs.news.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.common.view.RecyclerViewUpRefresh;
import com.common.view.RefreshLayout;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseFragment_ViewBinding;

public class NewsFragment_ViewBinding extends RecyclerViewBaseFragment_ViewBinding {
  private NewsFragment target;

  @UiThread
  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent or the view has
    // another class.
    target.newsRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_news_channel, "field 'newsRefreshLayout'", RefreshLayout.class);
    target.newsRv = Utils.findRequiredViewAsType(source, R.id.rcv_news_channel, "field 'newsRv'", RecyclerViewUpRefresh.class);
    target.recommendTipIv = Utils.findRequiredViewAsType(source, R.id.iv_recommend, "field 'recommendTipIv'", ImageView.class);
    target.topDivisionTv = Utils.findRequiredViewAsType(source, R.id.tv_top_division, "field 'topDivisionTv'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsFragment target = this.target;
    // target is nulled next, so unbinding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsRefreshLayout = null;
    target.newsRv = null;
    target.recommendTipIv = null;
    target.topDivisionTv = null;

    super.unbind();
  }
}
