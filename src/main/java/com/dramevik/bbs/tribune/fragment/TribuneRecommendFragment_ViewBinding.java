/*
 * Binds the views for TribuneRecommendFragment. The constructor runs the base binding, then looks
 * up five required views by id and assigns them to the fragment's package-visible fields. unbind
 * clears those fields and the target before calling the base unbind.
 */
package com.dramevik.bbs.tribune.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.common.view.RecyclerViewUpRefresh;
import com.common.view.RefreshLayout;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseFragment_ViewBinding;

public class TribuneRecommendFragment_ViewBinding extends RecyclerViewBaseFragment_ViewBinding {
  private TribuneRecommendFragment target;

  @UiThread
  public TribuneRecommendFragment_ViewBinding(TribuneRecommendFragment target, View source) {
    super(target, source);

    this.target = target;

    target.tvTopDivision = Utils.findRequiredViewAsType(source, R.id.tv_top_division, "field 'tvTopDivision'", TextView.class);
    target.forumRecommendRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_tribune_list_refresh, "field 'forumRecommendRefreshLayout'", RefreshLayout.class);
    target.forumRecommendRv = Utils.findRequiredViewAsType(source, R.id.rv_tribune_list, "field 'forumRecommendRv'", RecyclerViewUpRefresh.class);
    target.forumRecommendTipCountLayout = Utils.findRequiredViewAsType(source, R.id.layout_tribune_recommend_tip_count, "field 'forumRecommendTipCountLayout'", RelativeLayout.class);
    target.forumRecommendTipCountTv = Utils.findRequiredViewAsType(source, R.id.tv_tribune_recommend_tip_count, "field 'forumRecommendTipCountTv'", TextView.class);
  }

  @Override
  public void unbind() {
    TribuneRecommendFragment target = this.target;
    // A second unbind throws, because the target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTopDivision = null;
    target.forumRecommendRefreshLayout = null;
    target.forumRecommendRv = null;
    target.forumRecommendTipCountLayout = null;
    target.forumRecommendTipCountTv = null;

    super.unbind();
  }
}
