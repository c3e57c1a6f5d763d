/*
 * Looks up the seven views of a NewsSingleImageViewHolder in its item view, casts each to the
 * declared widget class and assigns it to the holder field of the same name. unbind releases all
 * of them. ButterKnife.bind in the holder's constructor drives this constructor, so the fields are
 * filled before bindData can run.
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

public class NewsSingleImageViewHolder_ViewBinding implements Unbinder {
  private NewsSingleImageViewHolder target;

  @UiThread
  public NewsSingleImageViewHolder_ViewBinding(NewsSingleImageViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws at once, naming the field. The holder
    // therefore never receives a partial set of views.
    target.newsSingleImageLayout = Utils.findRequiredViewAsType(source, R.id.layout_news_single_image, "field 'newsSingleImageLayout'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_news_single_image_title, "field 'titleTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.tv_news_single_image_type, "field 'typeTv'", TextView.class);
    target.commentCountTv = Utils.findRequiredViewAsType(source, R.id.tv_news_single_image_comment_count, "field 'commentCountTv'", TextView.class);
    target.flagIv = Utils.findRequiredViewAsType(source, R.id.iv_news_single_image_flag, "field 'flagIv'", ImageView.class);
    target.newsSingleImageIv = Utils.findRequiredViewAsType(source, R.id.iv_news_single_image, "field 'newsSingleImageIv'", ImageView.class);
    target.lineTv = Utils.findRequiredViewAsType(source, R.id.tv_line_news_single_image, "field 'lineTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsSingleImageViewHolder target = this.target;
    // The holder reference is cleared first, so a repeated unbind throws instead of nulling twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, which lets the views be collected while
    // the holder object lives on.
    target.newsSingleImageLayout = null;
    target.titleTv = null;
    target.typeTv = null;
    target.commentCountTv = null;
    target.flagIv = null;
    target.newsSingleImageIv = null;
    target.lineTv = null;
  }
}
