/*
 * Butter Knife binding for LiveListFragment: the constructor looks up its four views by id in
 * source and assigns them to the fragment's fields, and findRequiredViewAsType throws if a view is
 * missing or has the wrong type. unbind nulls those fields and then calls the superclass unbind.
 * Calling unbind a second time throws IllegalStateException because target has already been
 * cleared.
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

public class LiveListFragment_ViewBinding extends RecyclerViewBaseFragment_ViewBinding {
  private LiveListFragment target;

  @UiThread
  public LiveListFragment_ViewBinding(LiveListFragment target, View source) {
    super(target, source);
    this.target = target;

    target.newsRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_news_channel, "field 'newsRefreshLayout'", RefreshLayout.class);
    target.newsRv = Utils.findRequiredViewAsType(source, R.id.rcv_news_channel, "field 'newsRv'", RecyclerViewUpRefresh.class);
    target.recommendTipIv = Utils.findRequiredViewAsType(source, R.id.iv_recommend, "field 'recommendTipIv'", ImageView.class);
    target.topDivisionTv = Utils.findRequiredViewAsType(source, R.id.tv_top_division, "field 'topDivisionTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LiveListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsRefreshLayout = null;
    target.newsRv = null;
    target.recommendTipIv = null;
    target.topDivisionTv = null;

    super.unbind();
  }
}
