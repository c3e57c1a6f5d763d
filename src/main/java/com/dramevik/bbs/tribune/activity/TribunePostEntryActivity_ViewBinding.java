/*
 * Connects the views of TribunePostEntryActivity's layout to its fields and releases them again.
 * The one-argument constructor searches the window's decor view, so the content view must already
 * be set. Each lookup fails with a message naming the field when the id is missing or the view has
 * another type. unbind nulls every field once and throws if it is called a second time.
 */
package com.dramevik.bbs.tribune.activity;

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

public class TribunePostEntryActivity_ViewBinding implements Unbinder {
  /**
   * Set only between binding and unbind; null marks the bindings as cleared.
   */
  private TribunePostEntryActivity target;

  @UiThread
  public TribunePostEntryActivity_ViewBinding(TribunePostEntryActivity target) {
    // Uses the whole window hierarchy as the search root, which is what ButterKnife.bind(this) on
    // an activity relies on.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TribunePostEntryActivity_ViewBinding(TribunePostEntryActivity target, View source) {
    this.target = target;

    // The quoted string is used only in the error message when a lookup fails, and the class
    // argument checks the found view's type.
    target.tvForumDraftHide = Utils.findRequiredViewAsType(source, R.id.tv_forum_draft_hide, "field 'tvForumDraftHide'", TextView.class);
    target.forumDraftTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_draft_title, "field 'forumDraftTitleTv'", TextView.class);
    target.forumDraftContentTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_draft_content, "field 'forumDraftContentTv'", TextView.class);
    target.forumDraftTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_draft_time, "field 'forumDraftTimeTv'", TextView.class);
    target.forumDraftLayout = Utils.findRequiredViewAsType(source, R.id.layout_forum_draft, "field 'forumDraftLayout'", LinearLayout.class);
    target.ivForumDraftHide = Utils.findRequiredViewAsType(source, R.id.iv_forum_draft_hide, "field 'ivForumDraftHide'", ImageView.class);
    target.ivForumDraftHideTip = Utils.findRequiredViewAsType(source, R.id.iv_forum_draft_hide_tip, "field 'ivForumDraftHideTip'", ImageView.class);
    target.rlForumDraftHide = Utils.findRequiredViewAsType(source, R.id.rl_forum_draft_hide, "field 'rlForumDraftHide'", RelativeLayout.class);
    target.rlTribuneDraft = Utils.findRequiredViewAsType(source, R.id.rl_tribune_draft, "field 'rlTribuneDraft'", RelativeLayout.class);
    target.forumPostLayout = Utils.findRequiredViewAsType(source, R.id.layout_forum_post, "field 'forumPostLayout'", LinearLayout.class);
    target.sosPostLayout = Utils.findRequiredViewAsType(source, R.id.layout_sos_post, "field 'sosPostLayout'", LinearLayout.class);
    target.forumPublishOperationLayout = Utils.findRequiredViewAsType(source, R.id.layout_forum_publish_operation, "field 'forumPublishOperationLayout'", RelativeLayout.class);
    target.forumPublishCloseIv = Utils.findRequiredViewAsType(source, R.id.iv_forum_publish_close, "field 'forumPublishCloseIv'", ImageView.class);
    target.forumPublishCloseLayout = Utils.findRequiredViewAsType(source, R.id.layout_forum_publish_close, "field 'forumPublishCloseLayout'", RelativeLayout.class);
    target.forumPublishLayout = Utils.findRequiredViewAsType(source, R.id.layout_forum_publish, "field 'forumPublishLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribunePostEntryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind hits the guard above instead of nulling the
    // fields twice.
    this.target = null;

    // After this, any use of these fields in the activity throws a NullPointerException, so no
    // listener or delayed Runnable may touch them once unbind has run.
    target.tvForumDraftHide = null;
    target.forumDraftTitleTv = null;
    target.forumDraftContentTv = null;
    target.forumDraftTimeTv = null;
    target.forumDraftLayout = null;
    target.ivForumDraftHide = null;
    target.ivForumDraftHideTip = null;
    target.rlForumDraftHide = null;
    target.rlTribuneDraft = null;
    target.forumPostLayout = null;
    target.sosPostLayout = null;
    target.forumPublishOperationLayout = null;
    target.forumPublishCloseIv = null;
    target.forumPublishCloseLayout = null;
    target.forumPublishLayout = null;
  }
}
