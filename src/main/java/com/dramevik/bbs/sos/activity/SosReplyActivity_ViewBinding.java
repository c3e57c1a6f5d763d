/*
 * Binds the reply screen's views (the photo panel and grid, the emoji panel with its pager and
 * icon row, the text input and the send button) onto SosReplyActivity's fields, and clears them
 * again on unbind. The one-argument constructor searches the activity window's decor view.
 * Utils.findRequiredViewAsType fails if an id is absent or the view has another type. unbind works
 * once per binding, because it clears target before it clears the fields.
 */
package com.dramevik.bbs.sos.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;
import com.dramevik.bbs.view.HideKeyboardEditText;
import com.dramevik.bbs.view.NoSlidingGridView;

public class SosReplyActivity_ViewBinding implements Unbinder {
  private SosReplyActivity target;

  @UiThread
  public SosReplyActivity_ViewBinding(SosReplyActivity target) {
    // The decor view holds the whole window, so any id in the activity's content layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SosReplyActivity_ViewBinding(SosReplyActivity target, View source) {
    // The target is kept so that unbind can reach the same activity later.
    this.target = target;

    target.photoLayout = Utils.findRequiredViewAsType(source, R.id.sos_reply_photo_layout, "field 'photoLayout'", LinearLayout.class);
    target.photoGv = Utils.findRequiredViewAsType(source, R.id.sos_reply_photo_gv, "field 'photoGv'", NoSlidingGridView.class);
    target.emojiIv = Utils.findRequiredViewAsType(source, R.id.sos_reply_emoji_iv, "", ImageView.class);
    target.photoIv = Utils.findRequiredViewAsType(source, R.id.sos_reply_photo_iv, "field 'photoIv'", ImageView.class);
    target.sendTv = Utils.findRequiredViewAsType(source, R.id.sos_reply_send_tv, "field 'sendTv'", TextView.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.sos_reply_content_et, "field 'contentEt'", HideKeyboardEditText.class);
    target.emojiLayout = Utils.findRequiredViewAsType(source, R.id.sos_reply_emoji_layout, "field 'emojiLayout'", LinearLayout.class);
    target.emojiVp = Utils.findRequiredViewAsType(source, R.id.sos_reply_emoji_vp, "", ViewPager.class);
    target.emojiIconLayout = Utils.findRequiredViewAsType(source, R.id.sos_reply_emoji_icon_layout, "field 'emojiIconLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SosReplyActivity target = this.target;
    // A second unbind finds target already null and throws, instead of clearing fields that may
    // belong to a newer binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the state is already marked unbound while the views
    // are released.
    this.target = null;

    target.photoLayout = null;
    target.photoGv = null;
    target.emojiIv = null;
    target.photoIv = null;
    target.sendTv = null;
    target.contentEt = null;
    target.emojiLayout = null;
    target.emojiVp = null;
    target.emojiIconLayout = null;
  }
}
