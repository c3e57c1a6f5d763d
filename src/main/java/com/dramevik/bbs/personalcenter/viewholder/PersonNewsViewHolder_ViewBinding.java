/*
 * Connects a PersonNewsViewHolder to the six views of its single-image row. The constructor finds
 * each id in the source view and stores it in the holder, and unbind nulls the same fields.
 */
package com.dramevik.bbs.personalcenter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class PersonNewsViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor; becoming null is how unbind detects a repeated call.
   */
  private PersonNewsViewHolder target;

  /**
   * Each lookup throws if its id is absent from the layout or is not of the requested type; the
   * field name goes into the message.
   */
  @UiThread
  public PersonNewsViewHolder_ViewBinding(PersonNewsViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_news_single_image_title, "field 'tvTitle'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_news_single_image_type, "field 'tvType'", TextView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_news_single_image_comment_count, "field 'tvCommentCount'", TextView.class);
    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.iv_news_single_image_flag, "field 'ivFlag'", ImageView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_news_single_image, "field 'ivImage'", ImageView.class);
    target.layoutImage = Utils.findRequiredViewAsType(source, R.id.layout_news_single_image, "field 'layoutImage'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Cleared before the fields are, so a second unbind throws IllegalStateException and never
    // touches the holder again.
    PersonNewsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the row views be released while the holder object lives
    // on.
    target.tvTitle = null;
    target.tvType = null;
    target.tvCommentCount = null;
    target.ivFlag = null;
    target.ivImage = null;
    target.layoutImage = null;
  }
}
