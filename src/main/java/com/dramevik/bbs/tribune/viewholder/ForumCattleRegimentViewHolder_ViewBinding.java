/*
 * Connects a ForumCattleRegimentViewHolder to the views of its inflated layout. The constructor
 * resolves all 23 annotated fields from source by id and expected class, and unbind nulls the same
 * 23 fields. Adding or removing a @BindView field on the holder means adding or removing the
 * matching lookup and the matching null assignment here. The target reference is cleared before
 * the fields, so a repeated unbind is rejected.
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

public class ForumCattleRegimentViewHolder_ViewBinding implements Unbinder {
  /**
   * This is non-null from construction until the first unbind, and the null afterwards marks the
   * binding as spent.
   */
  private ForumCattleRegimentViewHolder target;

  @UiThread
  public ForumCattleRegimentViewHolder_ViewBinding(ForumCattleRegimentViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class.
    // The message string names the field that failed.
    target.userInfoLayout = Utils.findRequiredViewAsType(source, R.id.forum_user_info_layout, "field 'userInfoLayout'", RelativeLayout.class);
    target.userHeaderIv = Utils.findRequiredViewAsType(source, R.id.user_header_iv, "field 'userHeaderIv'", ImageView.class);
    target.userAuthIv = Utils.findRequiredViewAsType(source, R.id.user_auth_iv, "field 'userAuthIv'", ImageView.class);
    // The short id tv_name is used here as it stands, and it must resolve to a TextView for the
    // cast to succeed.
    target.userNickNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'userNickNameTv'", TextView.class);
    target.userManagerIv = Utils.findRequiredViewAsType(source, R.id.img_manager, "field 'userManagerIv'", ImageView.class);
    target.userLevelIv = Utils.findRequiredViewAsType(source, R.id.img_level, "field 'userLevelIv'", ImageView.class);
    target.userFuhaoIv = Utils.findRequiredViewAsType(source, R.id.img_level_fuhao, "field 'userFuhaoIv'", ImageView.class);
    target.userShoufuIv = Utils.findRequiredViewAsType(source, R.id.img_level_shoufu, "field 'userShoufuIv'", ImageView.class);
    // This view is a RelativeLayout both in the field and in the class argument, so changing its
    // element type in the layout requires changing both.
    target.oldDriverLevelLayout = Utils.findRequiredViewAsType(source, R.id.old_driver_level_layout, "field 'oldDriverLevelLayout'", RelativeLayout.class);
    target.oldDriverLevelIconIv = Utils.findRequiredViewAsType(source, R.id.img_level_user_icon_laosiji, "field 'oldDriverLevelIconIv'", ImageView.class);
    target.forumPostCountTv = Utils.findRequiredViewAsType(source, R.id.forum_post_count_tv, "field 'forumPostCountTv'", TextView.class);
    target.forumHelpCountTv = Utils.findRequiredViewAsType(source, R.id.forum_help_count_tv, "field 'forumHelpCountTv'", TextView.class);
    target.forumContentLayout = Utils.findRequiredViewAsType(source, R.id.forum_content_layout, "field 'forumContentLayout'", LinearLayout.class);
    target.forumTitleTv = Utils.findRequiredViewAsType(source, R.id.forum_title_tv, "field 'forumTitleTv'", TextView.class);
    target.forumImageLayout = Utils.findRequiredViewAsType(source, R.id.forum_image_layout, "field 'forumImageLayout'", LinearLayout.class);
    // These three lookups check only the image views' own class. bindData separately requires
    // forumIv1's layout params to be RelativeLayout.LayoutParams.
    target.forumIv1 = Utils.findRequiredViewAsType(source, R.id.forum_iv1, "field 'forumIv1'", ImageView.class);
    target.forumIv2 = Utils.findRequiredViewAsType(source, R.id.forum_iv2, "field 'forumIv2'", ImageView.class);
    target.forumIv3 = Utils.findRequiredViewAsType(source, R.id.forum_iv3, "field 'forumIv3'", ImageView.class);
    target.forumGroupNameTv = Utils.findRequiredViewAsType(source, R.id.forum_group_name_tv, "field 'forumGroupNameTv'", TextView.class);
    target.forumReplyCountTv = Utils.findRequiredViewAsType(source, R.id.forum_reply_count_tv, "field 'forumReplyCountTv'", TextView.class);
    // The three image wrappers are looked up as RelativeLayouts, and bindData toggles them
    // alongside forumIv1 to forumIv3.
    target.imageLayout1 = Utils.findRequiredViewAsType(source, R.id.layout_cattle_image1, "field 'imageLayout1'", RelativeLayout.class);
    target.imageLayout2 = Utils.findRequiredViewAsType(source, R.id.layout_cattle_image2, "field 'imageLayout2'", RelativeLayout.class);
    target.imageLayout3 = Utils.findRequiredViewAsType(source, R.id.layout_cattle_image3, "field 'imageLayout3'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumCattleRegimentViewHolder target = this.target;
    // A second unbind call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is dropped first, so the guard above catches any later call even
    // if nulling a field were to fail.
    this.target = null;

    // After this point any bindData call on the holder would hit a NullPointerException on these
    // fields.
    target.userInfoLayout = null;
    target.userHeaderIv = null;
    target.userAuthIv = null;
    target.userNickNameTv = null;
    target.userManagerIv = null;
    target.userLevelIv = null;
    target.userFuhaoIv = null;
    target.userShoufuIv = null;
    target.oldDriverLevelLayout = null;
    target.oldDriverLevelIconIv = null;
    target.forumPostCountTv = null;
    target.forumHelpCountTv = null;
    target.forumContentLayout = null;
    target.forumTitleTv = null;
    target.forumImageLayout = null;
    target.forumIv1 = null;
    target.forumIv2 = null;
    target.forumIv3 = null;
    target.forumGroupNameTv = null;
    target.forumReplyCountTv = null;
    // The image wrappers are cleared last, in the same order as their lookups in the constructor.
    target.imageLayout1 = null;
    target.imageLayout2 = null;
    target.imageLayout3 = null;
  }
}
