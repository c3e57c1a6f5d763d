/*
 * Wires the follow-feed view holder to its layout. The constructor looks up twenty-two child views
 * of the given item view by resource id and stores each one in the matching field of the holder.
 * unbind() later sets all of those fields back to null. The only state kept here is the holder
 * reference: it is set at construction and cleared on the first unbind, so the holder's view
 * fields are valid only between those two calls, and unbind can run only once.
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

public class TribuneFollowViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled in. It is non-null from construction until unbind, and unbind uses it to
   * detect a second call.
   */
  private TribuneFollowViewHolder target;

  /**
   * Must run on the UI thread. source is the inflated item view in which every id below is
   * searched.
   */
  @UiThread
  public TribuneFollowViewHolder_ViewBinding(TribuneFollowViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from source or the view
    // is not of the expected class. A layout change that drops or retypes any of these views
    // therefore breaks construction instead of leaving a field null.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.area_left_head, "field 'headerLayout'", RelativeLayout.class);
    target.userInfoLayout = Utils.findRequiredViewAsType(source, R.id.rl_user_info, "field 'userInfoLayout'", RelativeLayout.class);
    target.headerIv = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'headerIv'", ImageView.class);
    target.verifyIv = Utils.findRequiredViewAsType(source, R.id.iv_renzheng, "field 'verifyIv'", ImageView.class);
    target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nickNameTv'", TextView.class);
    target.levelIv = Utils.findRequiredViewAsType(source, R.id.img_level, "field 'levelIv'", ImageView.class);
    target.fuhaoLevelIv = Utils.findRequiredViewAsType(source, R.id.img_level_fuhao, "field 'fuhaoLevelIv'", ImageView.class);
    target.shoufuLevelIv = Utils.findRequiredViewAsType(source, R.id.img_level_shoufu, "field 'shoufuLevelIv'", ImageView.class);
    target.oldDriverLevelLayout = Utils.findRequiredViewAsType(source, R.id.old_driver_level_layout, "field 'oldDriverLevelLayout'", RelativeLayout.class);
    target.oldDriverLevelIconIv = Utils.findRequiredViewAsType(source, R.id.img_level_user_icon_laosiji, "field 'oldDriverLevelIconIv'", ImageView.class);
    target.postCountTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_count, "field 'postCountTv'", TextView.class);
    target.helpCountTv = Utils.findRequiredViewAsType(source, R.id.tv_help_count, "field 'helpCountTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'titleTv'", TextView.class);
    // The image strip is bound at three levels, each under its own id in the same item view: the
    // container, three image views, and three wrapping layouts further down.
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.circle_video_item_imgs_area, "field 'imageLayout'", LinearLayout.class);
    target.imageIv1 = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'imageIv1'", ImageView.class);
    target.imageIv2 = Utils.findRequiredViewAsType(source, R.id.image_2, "field 'imageIv2'", ImageView.class);
    target.imageIv3 = Utils.findRequiredViewAsType(source, R.id.image_3, "field 'imageIv3'", ImageView.class);
    target.circleNameTv = Utils.findRequiredViewAsType(source, R.id.tv_circleName, "field 'circleNameTv'", TextView.class);
    target.replyCountTv = Utils.findRequiredViewAsType(source, R.id.tv_reply_count, "field 'replyCountTv'", TextView.class);
    target.imageLayout1 = Utils.findRequiredViewAsType(source, R.id.layout_image_1, "field 'imageLayout1'", RelativeLayout.class);
    target.imageLayout2 = Utils.findRequiredViewAsType(source, R.id.layout_image_2, "field 'imageLayout2'", RelativeLayout.class);
    target.imageLayout3 = Utils.findRequiredViewAsType(source, R.id.layout_image_3, "field 'imageLayout3'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribuneFollowViewHolder target = this.target;
    // A second unbind finds the reference already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so from here on this object no longer holds the holder.
    this.target = null;

    // Nulls every field set in the constructor, so the holder keeps no references to the item's
    // views after unbinding.
    target.headerLayout = null;
    target.userInfoLayout = null;
    target.headerIv = null;
    target.verifyIv = null;
    target.nickNameTv = null;
    target.levelIv = null;
    target.fuhaoLevelIv = null;
    target.shoufuLevelIv = null;
    target.oldDriverLevelLayout = null;
    target.oldDriverLevelIconIv = null;
    target.postCountTv = null;
    target.helpCountTv = null;
    target.titleTv = null;
    target.imageLayout = null;
    target.imageIv1 = null;
    target.imageIv2 = null;
    target.imageIv3 = null;
    target.circleNameTv = null;
    target.replyCountTv = null;
    target.imageLayout1 = null;
    target.imageLayout2 = null;
    target.imageLayout3 = null;
  }
}
