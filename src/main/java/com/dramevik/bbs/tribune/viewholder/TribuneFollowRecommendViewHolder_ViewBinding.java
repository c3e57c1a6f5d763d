/*
 * Connects TribuneFollowRecommendViewHolder to its layout by looking up fourteen views by id in a
 * given root view and assigning each to the matching holder field. unbind later severs that link
 * by clearing the same fields. A binding can be unbound once; the second attempt throws.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class TribuneFollowRecommendViewHolder_ViewBinding implements Unbinder {
  private TribuneFollowRecommendViewHolder target;

  @UiThread
  public TribuneFollowRecommendViewHolder_ViewBinding(TribuneFollowRecommendViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has a different class, so
    // the layout must hold every one of these ids with the stated type. For example, headerLayout
    // must be a RelativeLayout, and oldDriverLevelLayout must be one as well.
    target.recommendAreaLayout = Utils.findRequiredViewAsType(source, R.id.recommend_area, "field 'recommendAreaLayout'", LinearLayout.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.touxiang, "field 'avatarIv'", ImageView.class);
    target.verifyIv = Utils.findRequiredViewAsType(source, R.id.iv_renzheng, "field 'verifyIv'", ImageView.class);
    target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nickNameTv'", TextView.class);
    target.levelIv = Utils.findRequiredViewAsType(source, R.id.img_level, "field 'levelIv'", ImageView.class);
    target.fuhaoLevelIv = Utils.findRequiredViewAsType(source, R.id.img_level_fuhao, "field 'fuhaoLevelIv'", ImageView.class);
    target.shoufuLevelIv = Utils.findRequiredViewAsType(source, R.id.img_level_shoufu, "field 'shoufuLevelIv'", ImageView.class);
    target.oldDriverLevelLayout = Utils.findRequiredViewAsType(source, R.id.old_driver_level_layout, "field 'oldDriverLevelLayout'", RelativeLayout.class);
    target.oldDriverLevelIconIv = Utils.findRequiredViewAsType(source, R.id.img_level_user_icon_laosiji, "field 'oldDriverLevelIconIv'", ImageView.class);
    target.postCountTipTv = Utils.findRequiredViewAsType(source, R.id.zhutieshu_tip, "field 'postCountTipTv'", TextView.class);
    target.postCountTv = Utils.findRequiredViewAsType(source, R.id.zhutieshu, "field 'postCountTv'", TextView.class);
    target.helpCountTipTv = Utils.findRequiredViewAsType(source, R.id.jinghuatieshuLeft, "field 'helpCountTipTv'", TextView.class);
    target.helpCountTv = Utils.findRequiredViewAsType(source, R.id.jinghuatieshu, "field 'helpCountTv'", TextView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.layout_tribune_follow_header, "field 'headerLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribuneFollowRecommendViewHolder target = this.target;
    // The holder is copied to a local and this.target is cleared before anything else, so a
    // repeated unbind fails at the null check instead of touching the holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the views. A bindData call after this
    // would throw NullPointerException on the first view it touches.
    target.recommendAreaLayout = null;
    target.avatarIv = null;
    target.verifyIv = null;
    target.nickNameTv = null;
    target.levelIv = null;
    target.fuhaoLevelIv = null;
    target.shoufuLevelIv = null;
    target.oldDriverLevelLayout = null;
    target.oldDriverLevelIconIv = null;
    target.postCountTipTv = null;
    target.postCountTv = null;
    target.helpCountTipTv = null;
    target.helpCountTv = null;
    target.headerLayout = null;
  }
}
