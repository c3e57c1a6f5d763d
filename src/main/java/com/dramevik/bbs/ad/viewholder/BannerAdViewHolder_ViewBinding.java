/*
 * Wires the banner holder's layout and image fields to views found in the inflated row, and clears
 * them again on unbind. The constructor throws if a required view id is missing or has the wrong
 * type. unbind works only once; a second call throws IllegalStateException.
 */
package com.dramevik.bbs.ad.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class BannerAdViewHolder_ViewBinding implements Unbinder {
  private BannerAdViewHolder target;

  @UiThread
  public BannerAdViewHolder_ViewBinding(BannerAdViewHolder target, View source) {
    this.target = target;

    target.adTenHotLayout = Utils.findRequiredViewAsType(source, R.id.layout_ad_ten_hot, "field 'adTenHotLayout'", RelativeLayout.class);
    target.adTenHotIv = Utils.findRequiredViewAsType(source, R.id.iv_ad_ten_hot, "", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerAdViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adTenHotLayout = null;
    target.adTenHotIv = null;
  }
}
