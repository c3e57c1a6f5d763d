/*
 * Binds each view field of CircleUserInfoActivity to its view in the layout by id, and clears
 * those fields again on unbind. The constructor looks up every view under a source root, which
 * defaults to the window's decor view, and writes it straight into the activity's fields. Those
 * fields therefore cannot be private, and the layout must already be set before construction.
 * unbind() nulls the same fields once and drops its own reference, so any later call throws.
 */
package com.dramevik.bbs.personalcenter.activity;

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

import com.dramevik.bbs.R;
import com.dramevik.bbs.view.PagerSlidingTabStrip;
import com.dramevik.bbs.view.ViewPagerFixed;

public class CircleUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It stays set between construction and unbind(), and
   * unbind() uses null here to mean the bindings are already cleared.
   */
  private CircleUserInfoActivity target;

  @UiThread
  public CircleUserInfoActivity_ViewBinding(CircleUserInfoActivity target) {
    // Uses the decor view as the search root, so any view in the window that was set through
    // setContentView can be found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleUserInfoActivity_ViewBinding(CircleUserInfoActivity target, View source) {
    this.target = target;

    // Plain findRequiredView returns an untyped View, so the field can hold any view class. This
    // applies here and to mTopback, mToolbar, mImgShowArea and areaBottomChat.
    target.mLayout = Utils.findRequiredView(source, R.id.main_lunch_view, "field 'mLayout'");
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.layout_appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mTopback = Utils.findRequiredView(source, R.id.userinfo_top_back, "field 'mTopback'");
    target.ivTopSetting = Utils.findRequiredViewAsType(source, R.id.userinfo_top_setting, "field 'ivTopSetting'", ImageView.class);
    target.imgUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'imgUserIcon'", ImageView.class);
    target.imgLevel = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'imgLevel'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tv_user_signature = Utils.findRequiredViewAsType(source, R.id.tv_user_signature, "field 'tv_user_signature'", TextView.class);
    target.tvChat = Utils.findRequiredViewAsType(source, R.id.tv_sixin, "field 'tvChat'", TextView.class);
    target.tv_guanzhu = Utils.findRequiredViewAsType(source, R.id.tv_guanzhu, "field 'tv_guanzhu'", TextView.class);
    target.tvUserAuth = Utils.findRequiredViewAsType(source, R.id.tv_user_auth, "field 'tvUserAuth'", TextView.class);
    target.layoutUserFollowCount = Utils.findRequiredViewAsType(source, R.id.user_follow_count_layout, "field 'layoutUserFollowCount'", LinearLayout.class);
    target.followCountTv = Utils.findRequiredViewAsType(source, R.id.user_follow_count_tv, "field 'followCountTv'", TextView.class);
    target.layoutUserFansCount = Utils.findRequiredViewAsType(source, R.id.user_fans_count_layout, "field 'layoutUserFansCount'", LinearLayout.class);
    target.fansCounttv = Utils.findRequiredViewAsType(source, R.id.user_fans_count_tv, "field 'fansCounttv'", TextView.class);
    target.layoutUserCircle = Utils.findRequiredViewAsType(source, R.id.user_circle_quanzi, "field 'layoutUserCircle'", LinearLayout.class);
    target.circleAddCount = Utils.findRequiredViewAsType(source, R.id.user_add_circle, "field 'circleAddCount'", TextView.class);
    target.areaMedal = Utils.findRequiredViewAsType(source, R.id.area_medal, "field 'areaMedal'", LinearLayout.class);
    target.ivMedal1 = Utils.findRequiredViewAsType(source, R.id.medal_iv_1, "field 'ivMedal1'", ImageView.class);
    target.ivMedal2 = Utils.findRequiredViewAsType(source, R.id.medal_iv_2, "field 'ivMedal2'", ImageView.class);
    target.ivMedal3 = Utils.findRequiredViewAsType(source, R.id.medal_iv_3, "field 'ivMedal3'", ImageView.class);
    target.ivMedal4 = Utils.findRequiredViewAsType(source, R.id.medal_iv_4, "field 'ivMedal4'", ImageView.class);
    target.tvMedalBottom = Utils.findRequiredViewAsType(source, R.id.medal_bottom, "field 'tvMedalBottom'", TextView.class);
    target.ivToolBarBack = Utils.findRequiredViewAsType(source, R.id.toolBar_iv_back, "field 'ivToolBarBack'", ImageView.class);
    // The toolbar group repeats the header's icon, gender, name, signature, chat and follow views
    // under separate ids, so each appears twice in the layout and both copies must exist.
    target.mToolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.ivToobarUsericon = Utils.findRequiredViewAsType(source, R.id.toolBar_iv_userlogo, "field 'ivToobarUsericon'", ImageView.class);
    target.ivToobarGrand = Utils.findRequiredViewAsType(source, R.id.toolBar_iv_gender, "field 'ivToobarGrand'", ImageView.class);
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.toolBar_tv_name, "field 'titleNameTv'", TextView.class);
    target.tvTooBarTopSinature = Utils.findRequiredViewAsType(source, R.id.toolBar_tv_user_signature, "field 'tvTooBarTopSinature'", TextView.class);
    target.tvToolBarChat = Utils.findRequiredViewAsType(source, R.id.toolBar_tv_sixin, "field 'tvToolBarChat'", TextView.class);
    target.toolBar_tv_guanzhu = Utils.findRequiredViewAsType(source, R.id.toolBar_tv_guanzhu, "field 'toolBar_tv_guanzhu'", TextView.class);
    target.ivToolBarSet = Utils.findRequiredViewAsType(source, R.id.toolBar_iv_set, "field 'ivToolBarSet'", ImageView.class);
    // The tab strip and the fragment pager are separate views. Linking them is left to the
    // activity, and this binding only supplies both references.
    target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.pager_tabstrip, "field 'mTabStrip'", PagerSlidingTabStrip.class);
    target.viewPagerFragments = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPagerFragments'", ViewPager.class);
    target.mImgShowArea = Utils.findRequiredView(source, R.id.img_big_area, "field 'mImgShowArea'");
    // The picture pager is bound under its custom ViewPagerFixed type, so the view with id
    // image_viewPager must be that class or a subclass.
    target.viewPagerPicures = Utils.findRequiredViewAsType(source, R.id.image_viewPager, "field 'viewPagerPicures'", ViewPagerFixed.class);
    target.tv_gallery_index = Utils.findRequiredViewAsType(source, R.id.tv_gallery_index, "field 'tv_gallery_index'", TextView.class);
    target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
    target.areaBottomChat = Utils.findRequiredView(source, R.id.userinfo_bottom_area, "field 'areaBottomChat'");
    target.layoutRelation = Utils.findRequiredViewAsType(source, R.id.rl_relation, "field 'layoutRelation'", RelativeLayout.class);
    target.iv_relation = Utils.findRequiredViewAsType(source, R.id.iv_relation, "field 'iv_relation'", ImageView.class);
    target.layoutChat = Utils.findRequiredViewAsType(source, R.id.rl_chat, "field 'layoutChat'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleUserInfoActivity target = this.target;
    // A second call finds target already null and throws IllegalStateException, so unbind must run
    // exactly once for each binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so the binding no longer holds the
    // activity even while the loop over its fields is running.
    this.target = null;

    // Nulling every bound field releases the view tree, so the activity no longer holds its views
    // after unbind. Code that reads these fields afterwards gets null.
    target.mLayout = null;
    target.mAppBarLayout = null;
    target.mTopback = null;
    target.ivTopSetting = null;
    target.imgUserIcon = null;
    target.imgLevel = null;
    target.tvName = null;
    target.tv_user_signature = null;
    target.tvChat = null;
    target.tv_guanzhu = null;
    target.tvUserAuth = null;
    target.layoutUserFollowCount = null;
    target.followCountTv = null;
    target.layoutUserFansCount = null;
    target.fansCounttv = null;
    target.layoutUserCircle = null;
    target.circleAddCount = null;
    target.areaMedal = null;
    target.ivMedal1 = null;
    target.ivMedal2 = null;
    target.ivMedal3 = null;
    target.ivMedal4 = null;
    target.tvMedalBottom = null;
    target.ivToolBarBack = null;
    target.mToolbar = null;
    target.ivToobarUsericon = null;
    target.ivToobarGrand = null;
    target.titleNameTv = null;
    target.tvTooBarTopSinature = null;
    target.tvToolBarChat = null;
    target.toolBar_tv_guanzhu = null;
    target.ivToolBarSet = null;
    target.mTabStrip = null;
    target.viewPagerFragments = null;
    target.mImgShowArea = null;
    target.viewPagerPicures = null;
    target.tv_gallery_index = null;
    target.tv_save = null;
    target.tv_back = null;
    target.areaBottomChat = null;
    target.layoutRelation = null;
    target.iv_relation = null;
    target.layoutChat = null;
  }
}
