/*
 * Butter Knife binding for NewsThreeImageViewHolder: the constructor finds each view of the
 * three-image row by resource id in the inflated item view and stores it in the holder's
 * package-visible fields, and unbind clears those fields again. Construction must come first, and
 * unbind may run only once, since it nulls the stored target and a second call then throws
 * IllegalStateException.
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

public class NewsThreeImageViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; unbind sets this to null, and that null is how a repeated
   * unbind is detected.
   */
  private NewsThreeImageViewHolder target;

  @UiThread
  public NewsThreeImageViewHolder_ViewBinding(NewsThreeImageViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is absent from source or the view
    // is not of the given class; the quoted field name appears in that message, so layout ids and
    // holder fields must stay in step.
    target.newsThreeImageLayout = Utils.findRequiredViewAsType(source, R.id.layout_news_three_image, "field 'newsThreeImageLayout'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_news_three_image_title, "field 'titleTv'", TextView.class);
    target.imageLayout1 = Utils.findRequiredViewAsType(source, R.id.layout_news_three_image_one, "field 'imageLayout1'", LinearLayout.class);
    target.imageIv1 = Utils.findRequiredViewAsType(source, R.id.iv_news_three_image_one, "field 'imageIv1'", ImageView.class);
    target.imageLayout2 = Utils.findRequiredViewAsType(source, R.id.layout_news_three_image_two, "field 'imageLayout2'", LinearLayout.class);
    target.imageIv2 = Utils.findRequiredViewAsType(source, R.id.iv_news_three_image_two, "field 'imageIv2'", ImageView.class);
    target.imageLayout3 = Utils.findRequiredViewAsType(source, R.id.layout_news_three_image_three, "field 'imageLayout3'", LinearLayout.class);
    target.imageIv3 = Utils.findRequiredViewAsType(source, R.id.iv_news_three_image_three, "field 'imageIv3'", ImageView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.tv_news_three_image_type, "field 'typeTv'", TextView.class);
    target.commentCountTv = Utils.findRequiredViewAsType(source, R.id.tv_news_three_image_comment_count, "field 'commentCountTv'", TextView.class);
    target.lineTv = Utils.findRequiredViewAsType(source, R.id.tv_line_news_three_image, "field 'lineTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is copied to a local before the field is cleared, so its view fields can still be
    // nulled after this binding has let go of it.
    NewsThreeImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
    target.newsThreeImageLayout = null;
    target.titleTv = null;
    target.imageLayout1 = null;
    target.imageIv1 = null;
    target.imageLayout2 = null;
    target.imageIv2 = null;
    target.imageLayout3 = null;
    target.imageIv3 = null;
    target.typeTv = null;
    target.commentCountTv = null;
    target.lineTv = null;
  }
}
