/*
 * Binds the six views of a NewsTextViewHolder from its item view into the holder's fields, and
 * clears them again on unbind. Five lookups check the view class; the divider is taken as a plain
 * View.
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

public class NewsTextViewHolder_ViewBinding implements Unbinder {
  private NewsTextViewHolder target;

  @UiThread
  public NewsTextViewHolder_ViewBinding(NewsTextViewHolder target, View source) {
    this.target = target;

    target.newsTextLayout = Utils.findRequiredViewAsType(source, R.id.layout_news_common_text, "field 'newsTextLayout'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_news_common_text_title, "field 'titleTv'", TextView.class);
    target.labelIv = Utils.findRequiredViewAsType(source, R.id.iv_forum_news_text_label, "field 'labelIv'", ImageView.class);
    target.labelTv = Utils.findRequiredViewAsType(source, R.id.tv_news_common_text_label, "field 'labelTv'", TextView.class);
    target.commentCountTv = Utils.findRequiredViewAsType(source, R.id.tv_news_common_text_comment_count, "field 'commentCountTv'", TextView.class);
    // The divider field is typed View, so no cast is requested, but a missing id still throws.
    target.lineView = Utils.findRequiredView(source, R.id.view_line_news_text, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsTextViewHolder target = this.target;
    // Nulling this.target before the fields means any later unbind call fails instead of repeating
    // the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsTextLayout = null;
    target.titleTv = null;
    target.labelIv = null;
    target.labelTv = null;
    target.commentCountTv = null;
    target.lineView = null;
  }
}
