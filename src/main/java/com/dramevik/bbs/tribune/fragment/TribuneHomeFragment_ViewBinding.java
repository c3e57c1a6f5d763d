/*
 * Binds eleven views of TribuneHomeFragment by id from the inflated view: the app bar, the message
 * tip area, the tab strip, the view pager, the post button, the default-state views and the
 * loading layout. Each lookup throws when the id is missing or the view has another type, so the
 * layout must contain all eleven. unbind clears the target first and then nulls every bound field,
 * so the fragment keeps no view references.
 */
package com.dramevik.bbs.tribune.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.dramevik.bbs.R;

/**
 * Implements Unbinder directly instead of extending a base binding, so there are no parent
 * bindings to set up or clear.
 */
public class TribuneHomeFragment_ViewBinding implements Unbinder {
  private TribuneHomeFragment target;

  @UiThread
  public TribuneHomeFragment_ViewBinding(TribuneHomeFragment target, View source) {
    this.target = target;

    target.forumAppBarLayout = Utils.findRequiredViewAsType(source, R.id.layout_forum_app_bar, "field 'forumAppBarLayout'", AppBarLayout.class);
    target.forumMsgLayout = Utils.findRequiredViewAsType(source, R.id.layout_forum_msg, "field 'forumMsgLayout'", RelativeLayout.class);
    target.forumMsgTipTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_msg_tip, "field 'forumMsgTipTv'", TextView.class);
    target.forumTabStrip = Utils.findRequiredViewAsType(source, R.id.stl_top_navigation, "field 'forumTabStrip'", SlidingTabLayout.class);
    target.forumViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_forum, "field 'forumViewPager'", ViewPager.class);
    target.forumPostIv = Utils.findRequiredViewAsType(source, R.id.iv_forum_post, "field 'forumPostIv'", ImageView.class);
    target.defaultLayout = Utils.findRequiredViewAsType(source, R.id.layout_global_default, "field 'defaultLayout'", LinearLayout.class);
    target.defaultIv = Utils.findRequiredViewAsType(source, R.id.iv_global_default, "field 'defaultIv'", ImageView.class);
    target.defaultTv = Utils.findRequiredViewAsType(source, R.id.tv_global_default, "field 'defaultTv'", TextView.class);
    target.defaultBtnIv = Utils.findRequiredViewAsType(source, R.id.iv_global_default_button, "field 'defaultBtnIv'", ImageView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribuneHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so calling unbind again reaches the exception above.
    this.target = null;

    target.forumAppBarLayout = null;
    target.forumMsgLayout = null;
    target.forumMsgTipTv = null;
    target.forumTabStrip = null;
    target.forumViewPager = null;
    target.forumPostIv = null;
    target.defaultLayout = null;
    target.defaultIv = null;
    target.defaultTv = null;
    target.defaultBtnIv = null;
    target.loadingLayout = null;
  }
}
