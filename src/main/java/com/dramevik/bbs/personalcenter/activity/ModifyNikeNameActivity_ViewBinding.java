/*
 * Connects the nickname screen's three view fields to views found by id under a root view, and
 * clears them again on unbind. The one-argument constructor uses the activity's window decor view
 * as that root. Each lookup fails at once if the id is missing or the view has the wrong type.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class ModifyNikeNameActivity_ViewBinding implements Unbinder {
  private ModifyNikeNameActivity target;

  @UiThread
  public ModifyNikeNameActivity_ViewBinding(ModifyNikeNameActivity target) {
    // Passes the decor view, so the layout must already be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyNikeNameActivity_ViewBinding(ModifyNikeNameActivity target, View source) {
    this.target = target;

    target.backIv = Utils.findRequiredViewAsType(source, R.id.modify_nike_name_back_iv, "field 'backIv'", ImageView.class);
    target.saveNikeNameTv = Utils.findRequiredViewAsType(source, R.id.save_nike_name_tv, "field 'saveNikeNameTv'", TextView.class);
    target.modifyNikeNameEt = Utils.findRequiredViewAsType(source, R.id.modify_nike_name_et, "field 'modifyNikeNameEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyNikeNameActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIv = null;
    target.saveNikeNameTv = null;
    target.modifyNikeNameEt = null;
  }
}
