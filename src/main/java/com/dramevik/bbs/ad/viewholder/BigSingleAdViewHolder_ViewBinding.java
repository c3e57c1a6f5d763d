/*
 * Looks up the holder's container, title, image and divider views by id and assigns them to its
 * fields, then nulls all four on unbind. The three typed lookups also check the view class, while
 * the divider is fetched as a plain View. Calling unbind after the target has already been cleared
 * throws IllegalStateException.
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

public class BigSingleAdViewHolder_ViewBinding implements Unbinder {
  private BigSingleAdViewHolder target;

  @UiThread
  public BigSingleAdViewHolder_ViewBinding(BigSingleAdViewHolder target, View source) {
    this.target = target;

    target.overAdLayout = Utils.findRequiredViewAsType(source, R.id.layout_ad_over, "field 'overAdLayout'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_ad_over_title, "field 'titleTv'", TextView.class);
    target.overAdIv = Utils.findRequiredViewAsType(source, R.id.iv_ad_over, "field 'overAdIv'", ImageView.class);
    target.lineView = Utils.findRequiredView(source, R.id.view_line_ad_over, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BigSingleAdViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.overAdLayout = null;
    target.titleTv = null;
    target.overAdIv = null;
    target.lineView = null;
  }
}
