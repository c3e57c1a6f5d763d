/*
 * Looks up the five views of a NewsLiveViewHolder inside the inflated item view and stores them in
 * the holder's package-visible fields, then nulls them again in unbind. The constructor must run
 * before the holder touches its views, and unbind may run only once per binding.
 */
package com.dramevik.bbs.news.viewHolder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class NewsLiveViewHolder_ViewBinding implements Unbinder {
  private NewsLiveViewHolder target;

  @UiThread
  public NewsLiveViewHolder_ViewBinding(NewsLiveViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another class; the quoted field name
    // goes into that error message.
    target.newsLiveLayout = Utils.findRequiredViewAsType(source, R.id.layout_news_live, "field 'newsLiveLayout'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_news_live_title, "field 'titleTv'", TextView.class);
    target.liveIv = Utils.findRequiredViewAsType(source, R.id.iv_news_live_image, "field 'liveIv'", ImageView.class);
    target.flagIv = Utils.findRequiredViewAsType(source, R.id.iv_new_live_flag, "field 'flagIv'", ImageView.class);
    target.lineTv = Utils.findRequiredViewAsType(source, R.id.tv_line_news_live, "field 'lineTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsLiveViewHolder target = this.target;
    // A second unbind fails here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsLiveLayout = null;
    target.titleTv = null;
    target.liveIv = null;
    target.flagIv = null;
    target.lineTv = null;
  }
}
