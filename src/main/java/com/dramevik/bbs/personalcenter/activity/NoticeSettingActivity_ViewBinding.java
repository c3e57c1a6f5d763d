/*
 * Binds all 22 view fields of the notification settings screen: the title bar, the notification,
 * forum like, forum share, sound, vibrate and speaker rows with their open/close icons, and the
 * two divider lines. Each field is looked up by id under a root view, and unbind clears them all.
 * Every field assigned here must also be nulled in unbind, and each must have an @BindView
 * annotation in the activity.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class NoticeSettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between construction and unbind. A null value marks the bindings as
   * released.
   */
  private NoticeSettingActivity target;

  @UiThread
  public NoticeSettingActivity_ViewBinding(NoticeSettingActivity target) {
    // Uses the window decor view as the root, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeSettingActivity_ViewBinding(NoticeSettingActivity target, View source) {
    // findRequiredViewAsType throws if an id is missing from the layout or the view is not of the
    // given class, so a layout change that drops or renames any of these ids fails here rather
    // than later.
    this.target = target;

    // Title bar views come first. The back arrow's id, iv_go_back, is the one that onClick
    // switches on.
    target.backIv = Utils.findRequiredViewAsType(source, R.id.iv_go_back, "field 'backIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'titleTv'", TextView.class);
    target.rl_switch_notification = Utils.findRequiredViewAsType(source, R.id.rl_switch_notification, "field 'rl_switch_notification'", RelativeLayout.class);
    target.iv_switch_open_notification = Utils.findRequiredViewAsType(source, R.id.iv_switch_open_notification, "field 'iv_switch_open_notification'", ImageView.class);
    target.iv_switch_close_notification = Utils.findRequiredViewAsType(source, R.id.iv_switch_close_notification, "field 'iv_switch_close_notification'", ImageView.class);
    // The forum like and share rows are bound here even though the activity code never reads them.
    target.forumLikeNoticeLayout = Utils.findRequiredViewAsType(source, R.id.forum_like_notice_layout, "field 'forumLikeNoticeLayout'", RelativeLayout.class);
    target.forumLikeNoticeOpenIv = Utils.findRequiredViewAsType(source, R.id.forum_like_notice_open_iv, "field 'forumLikeNoticeOpenIv'", ImageView.class);
    target.forumLiekNoticeCloseIv = Utils.findRequiredViewAsType(source, R.id.forum_like_notice_close_iv, "field 'forumLiekNoticeCloseIv'", ImageView.class);
    target.forumShareNoticeLayout = Utils.findRequiredViewAsType(source, R.id.forum_share_notice_layout, "field 'forumShareNoticeLayout'", RelativeLayout.class);
    target.forumShareNoticeOpenIv = Utils.findRequiredViewAsType(source, R.id.forum_share_notice_open_iv, "field 'forumShareNoticeOpenIv'", ImageView.class);
    target.forumShareNoticeCloseIv = Utils.findRequiredViewAsType(source, R.id.forum_share_notice_close_iv, "field 'forumShareNoticeCloseIv'", ImageView.class);
    // Sound and vibrate rows, together with their divider lines; these are the views
    // initSwitchState shows or hides together.
    target.rl_switch_sound = Utils.findRequiredViewAsType(source, R.id.rl_switch_sound, "field 'rl_switch_sound'", RelativeLayout.class);
    target.iv_switch_open_sound = Utils.findRequiredViewAsType(source, R.id.iv_switch_open_sound, "field 'iv_switch_open_sound'", ImageView.class);
    target.iv_switch_close_sound = Utils.findRequiredViewAsType(source, R.id.iv_switch_close_sound, "field 'iv_switch_close_sound'", ImageView.class);
    target.switchSoundLineTv = Utils.findRequiredViewAsType(source, R.id.switch_sound_line_tv, "field 'switchSoundLineTv'", TextView.class);
    target.rl_switch_vibrate = Utils.findRequiredViewAsType(source, R.id.rl_switch_vibrate, "field 'rl_switch_vibrate'", RelativeLayout.class);
    target.iv_switch_open_vibrate = Utils.findRequiredViewAsType(source, R.id.iv_switch_open_vibrate, "field 'iv_switch_open_vibrate'", ImageView.class);
    target.iv_switch_close_vibrate = Utils.findRequiredViewAsType(source, R.id.iv_switch_close_vibrate, "field 'iv_switch_close_vibrate'", ImageView.class);
    target.switchVibrateLineTv = Utils.findRequiredViewAsType(source, R.id.switch_vibrate_line_tv, "field 'switchVibrateLineTv'", TextView.class);
    // The speaker row is bound and clickable, but initSwitchState never changes its visibility.
    target.rl_switch_speaker = Utils.findRequiredViewAsType(source, R.id.rl_switch_speaker, "field 'rl_switch_speaker'", RelativeLayout.class);
    target.iv_switch_open_speaker = Utils.findRequiredViewAsType(source, R.id.iv_switch_open_speaker, "field 'iv_switch_open_speaker'", ImageView.class);
    target.iv_switch_close_speaker = Utils.findRequiredViewAsType(source, R.id.iv_switch_close_speaker, "field 'iv_switch_close_speaker'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeSettingActivity target = this.target;
    // Guards against a second unbind: target is set to null before the fields are cleared, so a
    // repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field assigned in the constructor so the activity no longer holds references to
    // its views.
    target.backIv = null;
    target.titleTv = null;
    target.rl_switch_notification = null;
    target.iv_switch_open_notification = null;
    target.iv_switch_close_notification = null;
    target.forumLikeNoticeLayout = null;
    target.forumLikeNoticeOpenIv = null;
    target.forumLiekNoticeCloseIv = null;
    target.forumShareNoticeLayout = null;
    target.forumShareNoticeOpenIv = null;
    target.forumShareNoticeCloseIv = null;
    target.rl_switch_sound = null;
    target.iv_switch_open_sound = null;
    target.iv_switch_close_sound = null;
    target.switchSoundLineTv = null;
    target.rl_switch_vibrate = null;
    target.iv_switch_open_vibrate = null;
    target.iv_switch_close_vibrate = null;
    target.switchVibrateLineTv = null;
    target.rl_switch_speaker = null;
    target.iv_switch_open_speaker = null;
    target.iv_switch_close_speaker = null;
  }
}
