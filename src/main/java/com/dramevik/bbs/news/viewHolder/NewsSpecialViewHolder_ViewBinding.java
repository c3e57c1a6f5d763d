/*
 * Finds the five views of a NewsSpecialViewHolder in its item view and assigns them to the
 * holder's fields, then nulls them on unbind. The spacer is looked up as a plain View. The rest
 * are checked against their declared classes, including the nested RecyclerView.
 */
package com.dramevik.bbs.news.viewHolder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class NewsSpecialViewHolder_ViewBinding implements Unbinder {
  private NewsSpecialViewHolder target;

  @UiThread
  public NewsSpecialViewHolder_ViewBinding(NewsSpecialViewHolder target, View source) {
    this.target = target;

    // findRequiredView skips the class cast because the field type is View. It still throws if the
    // id is missing.
    target.vSpace = Utils.findRequiredView(source, R.id.view_special_space, "field 'vSpace'");
    target.specialTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_news_special_title, "field 'specialTitleTv'", TextView.class);
    target.specialAllIntoLayout = Utils.findRequiredViewAsType(source, R.id.layout_news_special_all_into, "field 'specialAllIntoLayout'", LinearLayout.class);
    target.specialRv = Utils.findRequiredViewAsType(source, R.id.rv_news_special, "field 'specialRv'", RecyclerView.class);
    target.specialMoreIntoTv = Utils.findRequiredViewAsType(source, R.id.tv_news_special_more_into, "field 'specialMoreIntoTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsSpecialViewHolder target = this.target;
    // After the first unbind target is null, so a repeat call reports that the bindings were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vSpace = null;
    target.specialTitleTv = null;
    target.specialAllIntoLayout = null;
    target.specialRv = null;
    target.specialMoreIntoTv = null;
  }
}
