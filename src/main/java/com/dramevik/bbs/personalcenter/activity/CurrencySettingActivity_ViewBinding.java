/*
 * Binds the eight view fields of CurrencySettingActivity by id and nulls them on unbind.
 * Construction writes each required view into the activity's fields, and it fails at once if an id
 * is missing or of the wrong type. unbind() works only once; a second call throws because the
 * stored target is already cleared.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class CurrencySettingActivity_ViewBinding implements Unbinder {
  private CurrencySettingActivity target;

  @UiThread
  public CurrencySettingActivity_ViewBinding(CurrencySettingActivity target) {
    // Searches from the window's decor view, so the activity must have set its content view first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CurrencySettingActivity_ViewBinding(CurrencySettingActivity target, View source) {
    this.target = target;

    target.backIv = Utils.findRequiredViewAsType(source, R.id.iv_go_back, "field 'backIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'titleTv'", TextView.class);
    target.setAreaVideoLayout = Utils.findRequiredViewAsType(source, R.id.setarea_video, "field 'setAreaVideoLayout'", LinearLayout.class);
    target.setAreaVideoTv = Utils.findRequiredViewAsType(source, R.id.setarea_video_tv, "field 'setAreaVideoTv'", TextView.class);
    target.setAreaPictureLayout = Utils.findRequiredViewAsType(source, R.id.setarea_picture, "field 'setAreaPictureLayout'", LinearLayout.class);
    target.setAreaPictureTv = Utils.findRequiredViewAsType(source, R.id.setarea_picture_tv, "field 'setAreaPictureTv'", TextView.class);
    // Both switch images are required, so the layout must contain both ids even though the
    // activity shows only one at a time.
    target.iv_switch_open_local = Utils.findRequiredViewAsType(source, R.id.iv_switch_open_local, "field 'iv_switch_open_local'", ImageView.class);
    target.iv_switch_open_local_off = Utils.findRequiredViewAsType(source, R.id.iv_switch_open_local_off, "field 'iv_switch_open_local_off'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrencySettingActivity target = this.target;
    // The null target doubles as the "already unbound" flag, and that makes a repeated unbind an
    // IllegalStateException rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIv = null;
    target.titleTv = null;
    target.setAreaVideoLayout = null;
    target.setAreaVideoTv = null;
    target.setAreaPictureLayout = null;
    target.setAreaPictureTv = null;
    target.iv_switch_open_local = null;
    target.iv_switch_open_local_off = null;
  }
}
