/*
 * Binds the fragment's layout views into its fields and later releases them. The constructor looks
 * up each view by id inside the source view and casts it to the field's type. unbind clears the
 * stored fragment reference first and then nulls every bound field, so a second unbind call throws
 * instead of quietly repeating.
 */
package com.dramevik.bbs.news.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.dramevik.bbs.R;

public class NewsHomeFragment_ViewBinding implements Unbinder {
  /**
   * Bound fragment; it is set to null by unbind, which is how a repeated unbind is detected.
   */
  private NewsHomeFragment fragment;

  @UiThread
  public NewsHomeFragment_ViewBinding(NewsHomeFragment fragment, View source) {
    this.fragment = fragment;

    // Each lookup throws if the id is absent or the view has another type; the quoted field name
    // only appears in that error message.
    fragment.newsContainerLayout =
        Utils.findRequiredViewAsType(source, R.id.news_container_layout, "field 'newsContainerLayout'", CoordinatorLayout.class);
    fragment.llSearch =
        Utils.findRequiredViewAsType(source, R.id.ll_home_search, "field 'llSearch'", LinearLayout.class);
    fragment.mAppBarLayout =
        Utils.findRequiredViewAsType(source, R.id.layout_appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    fragment.tabLayout =
        Utils.findRequiredViewAsType(source, R.id.stl_top_navigation, "field 'tabLayout'", SlidingTabLayout.class);
    fragment.vp =
        Utils.findRequiredViewAsType(source, R.id.vp_news_home, "field 'vp'", ViewPager.class);
    fragment.iv_news_menu =
        Utils.findRequiredViewAsType(source, R.id.iv_news_menu, "field 'iv_news_menu'", ImageView.class);
    fragment.defaultLayout =
        Utils.findRequiredViewAsType(source, R.id.layout_global_default, "field 'defaultLayout'", LinearLayout.class);
    fragment.defaultIv =
        Utils.findRequiredViewAsType(source, R.id.iv_global_default, "field 'defaultIv'", ImageView.class);
    fragment.defaultTv =
        Utils.findRequiredViewAsType(source, R.id.tv_global_default, "field 'defaultTv'", TextView.class);
    fragment.defaultBtnIv =
        Utils.findRequiredViewAsType(source, R.id.iv_global_default_button, "field 'defaultBtnIv'", ImageView.class);
    fragment.loadingLayout =
        Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // The reference is copied to a local before the field is cleared, so the bound view fields can
    // still be nulled through it.
    NewsHomeFragment target = this.fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // Nulling the fields drops the fragment's references to the old view hierarchy once bindings
    // are released.
    target.newsContainerLayout = null;
    target.llSearch = null;
    target.mAppBarLayout = null;
    target.tabLayout = null;
    target.vp = null;
    target.iv_news_menu = null;
    target.defaultLayout = null;
    target.defaultIv = null;
    target.defaultTv = null;
    target.defaultBtnIv = null;
    target.loadingLayout = null;
  }
}
