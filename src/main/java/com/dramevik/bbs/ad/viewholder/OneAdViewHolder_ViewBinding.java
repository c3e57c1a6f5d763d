/*
 * Finds the container, title, image and divider views in the row and stores them in the holder's
 * fields. It fails fast when a required id is absent or has the wrong class. unbind clears the
 * target reference first, so only the first call succeeds and later calls throw
 * IllegalStateException. It then nulls every bound field.
 */
package com.dramevik.bbs.ad.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class OneAdViewHolder_ViewBinding implements Unbinder {
  private OneAdViewHolder target;

  @UiThread
  public OneAdViewHolder_ViewBinding(OneAdViewHolder target, View source) {
    this.target = target;

    target.adOneLayout = Utils.findRequiredViewAsType(source, R.id.layout_ad_one, "field 'adOneLayout'", LinearLayout.class);
    target.adOneTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_ad_one_title, "field 'adOneTitleTv'", TextView.class);
    target.adOneIv = Utils.findRequiredViewAsType(source, R.id.iv_ad_one, "field 'adOneIv'", ImageView.class);
    target.lineView = Utils.findRequiredView(source, R.id.view_line_ad_one, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OneAdViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adOneLayout = null;
    target.adOneTitleTv = null;
    target.adOneIv = null;
    target.lineView = null;
  }
}
