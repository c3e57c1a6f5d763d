/*
 * Fills SosPostActivity's view fields with views looked up by id under a source view, and clears
 * them again on unbind. The one-argument constructor uses the activity window's decor view as the
 * source, so the content view must already be set. Utils.findRequiredViewAsType throws when a view
 * is absent or of the wrong type, and the quoted field text serves only to name the field in that
 * error.
 */
package com.dramevik.bbs.sos.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.view.EditKeyListenerView;
import com.dramevik.bbs.R;
import com.dramevik.bbs.view.NoSlidingGridView;

public class SosPostActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks bindings already cleared.
   */
  private SosPostActivity target;

  @UiThread
  public SosPostActivity_ViewBinding(SosPostActivity target) {
    // The decor view is the root of the whole window, so every id set through setContentView can
    // be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SosPostActivity_ViewBinding(SosPostActivity target, View source) {
    this.target = target;

    // Each lookup writes straight into the activity's field, so these fields must be reachable
    // from this class and cannot be private.
    target.cancelTv = Utils.findRequiredViewAsType(source, R.id.tv_global_publish_cancel, "field 'cancelTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_global_publish_title, "field 'titleTv'", TextView.class);
    target.publishIv = Utils.findRequiredViewAsType(source, R.id.iv_global_publish, "field 'publishIv'", ImageView.class);
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.forum_post_title_et, "field 'titleEt'", EditKeyListenerView.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.forum_post_content_et, "field 'contentEt'", EditKeyListenerView.class);
    target.tvContentNumber = Utils.findRequiredViewAsType(source, R.id.tv_content_number, "field 'tvContentNumber'", TextView.class);
    target.mediaGv = Utils.findRequiredViewAsType(source, R.id.forum_post_media_gv, "field 'mediaGv'", NoSlidingGridView.class);
    target.emojiIv = Utils.findRequiredViewAsType(source, R.id.forum_post_emoji_iv, "field 'emojiIv'", ImageView.class);
    target.photoIv = Utils.findRequiredViewAsType(source, R.id.forum_post_photo_iv, "field 'photoIv'", ImageView.class);
    target.rl_get_location = Utils.findRequiredViewAsType(source, R.id.rl_get_location, "field 'rl_get_location'", RelativeLayout.class);
    target.tv_get_location = Utils.findRequiredViewAsType(source, R.id.tv_get_location, "field 'tv_get_location'", TextView.class);
    target.emojiLayout = Utils.findRequiredViewAsType(source, R.id.forum_post_emoji_layout, "field 'emojiLayout'", LinearLayout.class);
    target.emojiVp = Utils.findRequiredViewAsType(source, R.id.forum_post_emoji_vp, "field 'emojiVp'", ViewPager.class);
    target.emojiIconLayout = Utils.findRequiredViewAsType(source, R.id.forum_post_emoji_icon_layout, "field 'emojiIconLayout'", LinearLayout.class);
    target.tvSelectTag = Utils.findRequiredViewAsType(source, R.id.tv_select_tag, "field 'tvSelectTag'", TextView.class);
    target.layoutSelectTag = Utils.findRequiredViewAsType(source, R.id.layout_select_tag, "field 'layoutSelectTag'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SosPostActivity target = this.target;
    // A second unbind throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every reference lets the views be released with the activity; @CallSuper makes
    // overrides of unbind call this body.
    target.cancelTv = null;
    target.titleTv = null;
    target.publishIv = null;
    target.titleEt = null;
    target.contentEt = null;
    target.tvContentNumber = null;
    target.mediaGv = null;
    target.emojiIv = null;
    target.photoIv = null;
    target.rl_get_location = null;
    target.tv_get_location = null;
    target.emojiLayout = null;
    target.emojiVp = null;
    target.emojiIconLayout = null;
    target.tvSelectTag = null;
    target.layoutSelectTag = null;
  }
}
