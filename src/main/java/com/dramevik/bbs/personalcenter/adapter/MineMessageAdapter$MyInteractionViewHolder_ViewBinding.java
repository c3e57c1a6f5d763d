/*
 * Binds each view field of the interaction row holder to its child view in an inflated row, by
 * resource ID, and clears those fields again on unbind. The constructor does every lookup at once
 * through ButterKnife's Utils, which throws when a required ID is absent or the view has another
 * type. It keeps the holder so that unbind can null each field, and unbind works only once per
 * binding.
 */
package com.dramevik.bbs.personalcenter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class MineMessageAdapter$MyInteractionViewHolder_ViewBinding implements Unbinder
{
  /**
   * Holder being filled; set to null by unbind, which is how a second unbind is detected.
   */
  private MineMessageAdapter.MyInteractionViewHolder target;

  @UiThread
  public MineMessageAdapter$MyInteractionViewHolder_ViewBinding(MineMessageAdapter.MyInteractionViewHolder target, View view)
  {
    this.target = target;
    // The quoted field description only feeds the error message raised when the ID is missing from
    // the row.
    target.timeTv = Utils.findRequiredViewAsType(view, R.id.my_interaction_time_tv, "field 'timeTv'", TextView.class);
    target.headerIv = Utils.findRequiredViewAsType(view, R.id.my_interaction_header_iv, "field 'headerIv'", ImageView.class);
    target.authIv = Utils.findRequiredViewAsType(view, R.id.my_interaction_auth_iv, "field 'authIv'", ImageView.class);
    target.typeTv = Utils.findRequiredViewAsType(view, R.id.my_interaction_type_tv, "field 'typeTv'", TextView.class);
    target.notifyTv = Utils.findRequiredViewAsType(view, R.id.my_interaction_notify_tv, "field 'notifyTv'", TextView.class);
    target.contentIv = Utils.findRequiredViewAsType(view, R.id.my_interaction_content_iv, "field 'contentIv'", ImageView.class);
    target.forumLayout = Utils.findRequiredViewAsType(view, R.id.my_interaction_forum_layout, "field 'forumLayout'", LinearLayout.class);
    target.forumTitleTv = Utils.findRequiredViewAsType(view, R.id.my_interaction_forum_title_tv, "field 'forumTitleTv'", TextView.class);
    target.forumContentTv = Utils.findRequiredViewAsType(view, R.id.my_interaction_forum_content_tv, "field 'forumContentTv'", TextView.class);
    target.dynamicContentTv = Utils.findRequiredViewAsType(view, R.id.my_interaction_dynamic_content_tv, "field 'dynamicContentTv'", TextView.class);
    // Uses the untyped lookup because myInteractionView is declared as a plain View.
    target.myInteractionView = Utils.findRequiredView(view, R.id.my_interaction_view, "field 'myInteractionView'");
  }

  @Override
  @CallSuper
  public void unbind()
  {
    MineMessageAdapter.MyInteractionViewHolder target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so after this call the binding no longer refers to the holder at
    // all.
    this.target = null;
    target.timeTv = null;
    target.headerIv = null;
    target.authIv = null;
    target.typeTv = null;
    target.notifyTv = null;
    target.contentIv = null;
    target.forumLayout = null;
    target.forumTitleTv = null;
    target.forumContentTv = null;
    target.dynamicContentTv = null;
    target.myInteractionView = null;
  }
}
