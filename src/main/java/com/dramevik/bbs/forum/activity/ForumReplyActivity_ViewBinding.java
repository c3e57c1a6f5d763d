/*
 * Looks up the ten views that ForumReplyActivity uses, by id, from a root view, assigns them to
 * its fields, and sets those fields back to null on unbind. The one-argument constructor takes the
 * window's decor view as the root, so the activity's layout must already be set when it runs.
 * Every lookup is required: a missing id or a view of another type makes the constructor throw,
 * with the field's name in the message.
 */
package com.dramevik.bbs.forum.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;
import com.dramevik.bbs.view.HideKeyboardEditText;
import com.dramevik.bbs.view.NoSlidingGridView;

public class ForumReplyActivity_ViewBinding implements Unbinder {
  private ForumReplyActivity target;

  @UiThread
  public ForumReplyActivity_ViewBinding(ForumReplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForumReplyActivity_ViewBinding(ForumReplyActivity target, View source) {
    this.target = target;

    target.photoLayout = Utils.findRequiredViewAsType(source, R.id.forum_reply_photo_layout, "field 'photoLayout'", LinearLayout.class);
    target.photoGv = Utils.findRequiredViewAsType(source, R.id.forum_reply_photo_gv, "field 'photoGv'", NoSlidingGridView.class);
    target.emojiIv = Utils.findRequiredViewAsType(source, R.id.forum_reply_emoji_iv, "field 'emojiIv'", ImageView.class);
    target.photoIv = Utils.findRequiredViewAsType(source, R.id.forum_reply_photo_iv, "field 'photoIv'", ImageView.class);
    target.cameraIv = Utils.findRequiredViewAsType(source, R.id.forum_reply_camera_iv, "field 'cameraIv'", ImageView.class);
    // The layout must declare the custom HideKeyboardEditText at this id; a plain EditText there
    // fails the type check.
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.forum_reply_content_et, "field 'contentEt'", HideKeyboardEditText.class);
    target.publishIv = Utils.findRequiredViewAsType(source, R.id.forum_reply_publish_iv, "field 'publishIv'", ImageView.class);
    target.emojiLayout = Utils.findRequiredViewAsType(source, R.id.forum_reply_emoji_layout, "field 'emojiLayout'", LinearLayout.class);
    target.emojiVp = Utils.findRequiredViewAsType(source, R.id.forum_reply_emoji_vp, "field 'emojiVp'", ViewPager.class);
    target.emojiIconLayout = Utils.findRequiredViewAsType(source, R.id.forum_reply_emoji_icon_layout, "field 'emojiIconLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target also serves as the "still bound" flag. It is cleared before the fields, so calling
    // unbind twice throws instead of silently doing nothing.
    ForumReplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoLayout = null;
    target.photoGv = null;
    target.emojiIv = null;
    target.photoIv = null;
    target.cameraIv = null;
    target.contentEt = null;
    target.publishIv = null;
    target.emojiLayout = null;
    target.emojiVp = null;
    target.emojiIconLayout = null;
  }
}
