/*
 * Binds SosFindFragment's view fields to the views under the fragment's root and clears them
 * again, in ButterKnife's binding style. The fields cover a top notice list, a horizontal list, a
 * thank-to area and three ranking blocks (day, week, month), each with three slots of image, name
 * and attention text plus a "more" label. No click listeners are set here, so unbind only nulls
 * fields. unbind may run only once per binding.
 */
package com.dramevik.bbs.sos.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;
import com.dramevik.bbs.view.NoScrollListView;

public class SosFindFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind so its fields can be cleared; null afterwards.
   */
  private SosFindFragment target;

  /**
   * Only the two-argument form exists: a fragment has no window of its own, so the caller must
   * pass the fragment's inflated root view.
   */
  @UiThread
  public SosFindFragment_ViewBinding(SosFindFragment target, View source) {
    this.target = target;

    // Each lookup throws at once if the id is missing from the layout or the view is of another
    // type; the quoted name appears in that error.
    target.tvTopBack = Utils.findRequiredViewAsType(source, R.id.tv_top_back, "field 'tvTopBack'", TextView.class);
    target.layoutTopNotice = Utils.findRequiredViewAsType(source, R.id.layout_top_notice, "field 'layoutTopNotice'", LinearLayout.class);
    // The notice list must be a NoScrollListView in the layout, or the type check fails.
    target.lvTopNotice = Utils.findRequiredViewAsType(source, R.id.lv_top_notice, "field 'lvTopNotice'", NoScrollListView.class);
    // Horizontal list bound as a plain RecyclerView; its layout manager and adapter are not set
    // here.
    target.horRecyclerView = Utils.findRequiredViewAsType(source, R.id.hor_recycler_view, "field 'horRecyclerView'", RecyclerView.class);
    target.layoutThankTo = Utils.findRequiredViewAsType(source, R.id.layout_thank_to, "field 'layoutThankTo'", LinearLayout.class);
    // Day block, slot 1: image, name and attention text, bound as a group and repeated below for
    // slots 2 and 3.
    target.ivDayImg1 = Utils.findRequiredViewAsType(source, R.id.iv_day_img1, "field 'ivDayImg1'", ImageView.class);
    target.tvDayName1 = Utils.findRequiredViewAsType(source, R.id.tv_day_name1, "field 'tvDayName1'", TextView.class);
    target.tvDayAttention1 = Utils.findRequiredViewAsType(source, R.id.tv_day_attention1, "field 'tvDayAttention1'", TextView.class);
    target.ivDayImg2 = Utils.findRequiredViewAsType(source, R.id.iv_day_img2, "field 'ivDayImg2'", ImageView.class);
    target.tvDayName2 = Utils.findRequiredViewAsType(source, R.id.tv_day_name2, "field 'tvDayName2'", TextView.class);
    target.tvDayAttention2 = Utils.findRequiredViewAsType(source, R.id.tv_day_attention2, "field 'tvDayAttention2'", TextView.class);
    target.ivDayImg3 = Utils.findRequiredViewAsType(source, R.id.iv_day_img3, "field 'ivDayImg3'", ImageView.class);
    target.tvDayName3 = Utils.findRequiredViewAsType(source, R.id.tv_day_name3, "field 'tvDayName3'", TextView.class);
    target.tvDayAttention3 = Utils.findRequiredViewAsType(source, R.id.tv_day_attention3, "field 'tvDayAttention3'", TextView.class);
    // Container for the three day slots, so the whole block can be handled apart from its slots.
    target.layoutDay = Utils.findRequiredViewAsType(source, R.id.layout_day, "field 'layoutDay'", LinearLayout.class);
    // Week block, laid out the same way as the day block: three slots, then the container.
    target.ivWeekImg1 = Utils.findRequiredViewAsType(source, R.id.iv_week_img1, "field 'ivWeekImg1'", ImageView.class);
    target.tvWeekName1 = Utils.findRequiredViewAsType(source, R.id.tv_week_name1, "field 'tvWeekName1'", TextView.class);
    target.tvWeekAttention1 = Utils.findRequiredViewAsType(source, R.id.tv_week_attention1, "field 'tvWeekAttention1'", TextView.class);
    target.ivWeekImg2 = Utils.findRequiredViewAsType(source, R.id.iv_week_img2, "field 'ivWeekImg2'", ImageView.class);
    target.tvWeekName2 = Utils.findRequiredViewAsType(source, R.id.tv_week_name2, "field 'tvWeekName2'", TextView.class);
    target.tvWeekAttention2 = Utils.findRequiredViewAsType(source, R.id.tv_week_attention2, "field 'tvWeekAttention2'", TextView.class);
    target.ivWeekImg3 = Utils.findRequiredViewAsType(source, R.id.iv_week_img3, "field 'ivWeekImg3'", ImageView.class);
    target.tvWeekName3 = Utils.findRequiredViewAsType(source, R.id.tv_week_name3, "field 'tvWeekName3'", TextView.class);
    target.tvWeekAttention3 = Utils.findRequiredViewAsType(source, R.id.tv_week_attention3, "field 'tvWeekAttention3'", TextView.class);
    target.layoutWeek = Utils.findRequiredViewAsType(source, R.id.layout_week, "field 'layoutWeek'", LinearLayout.class);
    // Month block, the third with the same layout; the numeric suffix is the slot position, 1 to
    // 3.
    target.ivMonthImg1 = Utils.findRequiredViewAsType(source, R.id.iv_month_img1, "field 'ivMonthImg1'", ImageView.class);
    target.tvMonthName1 = Utils.findRequiredViewAsType(source, R.id.tv_month_name1, "field 'tvMonthName1'", TextView.class);
    target.tvMonthAttention1 = Utils.findRequiredViewAsType(source, R.id.tv_month_attention1, "field 'tvMonthAttention1'", TextView.class);
    target.ivMonthImg2 = Utils.findRequiredViewAsType(source, R.id.iv_month_img2, "field 'ivMonthImg2'", ImageView.class);
    target.tvMonthName2 = Utils.findRequiredViewAsType(source, R.id.tv_month_name2, "field 'tvMonthName2'", TextView.class);
    target.tvMonthAttention2 = Utils.findRequiredViewAsType(source, R.id.tv_month_attention2, "field 'tvMonthAttention2'", TextView.class);
    target.ivMonthImg3 = Utils.findRequiredViewAsType(source, R.id.iv_month_img3, "field 'ivMonthImg3'", ImageView.class);
    target.tvMonthName3 = Utils.findRequiredViewAsType(source, R.id.tv_month_name3, "field 'tvMonthName3'", TextView.class);
    target.tvMonthAttention3 = Utils.findRequiredViewAsType(source, R.id.tv_month_attention3, "field 'tvMonthAttention3'", TextView.class);
    target.layoutMonth = Utils.findRequiredViewAsType(source, R.id.layout_month, "field 'layoutMonth'", LinearLayout.class);
    // The three "more" labels are only bound as fields; no click handling is attached in this
    // binding.
    target.tvWeekMore = Utils.findRequiredViewAsType(source, R.id.tv_week_more, "field 'tvWeekMore'", TextView.class);
    target.tvDayMore = Utils.findRequiredViewAsType(source, R.id.tv_day_more, "field 'tvDayMore'", TextView.class);
    target.tvMonthMore = Utils.findRequiredViewAsType(source, R.id.tv_month_more, "field 'tvMonthMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SosFindFragment target = this.target;
    // A second unbind throws, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind hits the guard above.
    this.target = null;

    // Releases every field set in the constructor, in the same order, so the fragment keeps no
    // references to old views after its view is gone.
    target.tvTopBack = null;
    target.layoutTopNotice = null;
    target.lvTopNotice = null;
    target.horRecyclerView = null;
    target.layoutThankTo = null;
    target.ivDayImg1 = null;
    target.tvDayName1 = null;
    target.tvDayAttention1 = null;
    target.ivDayImg2 = null;
    target.tvDayName2 = null;
    target.tvDayAttention2 = null;
    target.ivDayImg3 = null;
    target.tvDayName3 = null;
    target.tvDayAttention3 = null;
    target.layoutDay = null;
    target.ivWeekImg1 = null;
    target.tvWeekName1 = null;
    target.tvWeekAttention1 = null;
    target.ivWeekImg2 = null;
    target.tvWeekName2 = null;
    target.tvWeekAttention2 = null;
    target.ivWeekImg3 = null;
    target.tvWeekName3 = null;
    target.tvWeekAttention3 = null;
    target.layoutWeek = null;
    target.ivMonthImg1 = null;
    target.tvMonthName1 = null;
    target.tvMonthAttention1 = null;
    target.ivMonthImg2 = null;
    target.tvMonthName2 = null;
    target.tvMonthAttention2 = null;
    target.ivMonthImg3 = null;
    target.tvMonthName3 = null;
    target.tvMonthAttention3 = null;
    target.layoutMonth = null;
    target.tvWeekMore = null;
    target.tvDayMore = null;
    // After this point the fragment's view fields are all null and must not be used.
    target.tvMonthMore = null;
  }
}
