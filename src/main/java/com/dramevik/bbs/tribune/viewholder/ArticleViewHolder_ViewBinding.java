/*
 * Wires an ArticleViewHolder to its row: the constructor looks up each of the fifteen views by id
 * and stores it in the matching holder field, and unbind() releases them.
 * Utils.findRequiredViewAsType throws an IllegalStateException naming the field when an id is
 * missing from the layout or the view has another type. A layout change therefore fails when the
 * holder is constructed rather than later inside bindData.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class ArticleViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind(). A null value afterwards marks the binding as cleared.
   */
  private ArticleViewHolder target;

  /**
   * Marked for the UI thread, since it reads the row's view hierarchy.
   */
  @UiThread
  public ArticleViewHolder_ViewBinding(ArticleViewHolder target, View source) {
    this.target = target;

    // The quoted description is used only in the exception message if this lookup fails.
    target.articleLayout = Utils.findRequiredViewAsType(source, R.id.layout_forum_recommend_article, "field 'articleLayout'", RelativeLayout.class);
    target.articleIv = Utils.findRequiredViewAsType(source, R.id.iv_forum_recommend_article, "field 'articleIv'", ImageView.class);
    target.articleTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_recommend_article_time, "field 'articleTimeTv'", TextView.class);
    target.articleTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_recommend_article_title, "field 'articleTitleTv'", TextView.class);
    target.articleHeadLayout1 = Utils.findRequiredViewAsType(source, R.id.layout_forum_recommend_article_head_1, "field 'articleHeadLayout1'", RelativeLayout.class);
    target.articleHeadIv1 = Utils.findRequiredViewAsType(source, R.id.iv_forum_recommend_article_head_1, "field 'articleHeadIv1'", ImageView.class);
    target.articleHeadLayout2 = Utils.findRequiredViewAsType(source, R.id.layout_forum_recommend_article_head_2, "field 'articleHeadLayout2'", RelativeLayout.class);
    target.articleHeadIv2 = Utils.findRequiredViewAsType(source, R.id.iv_forum_recommend_article_head_2, "field 'articleHeadIv2'", ImageView.class);
    target.articleHeadLayout3 = Utils.findRequiredViewAsType(source, R.id.layout_forum_recommend_article_head_3, "field 'articleHeadLayout3'", RelativeLayout.class);
    target.articleHeadIv3 = Utils.findRequiredViewAsType(source, R.id.iv_forum_recommend_article_head_3, "field 'articleHeadIv3'", ImageView.class);
    target.articleHeadLayout4 = Utils.findRequiredViewAsType(source, R.id.layout_forum_recommend_article_head_4, "field 'articleHeadLayout4'", RelativeLayout.class);
    target.articleHeadIv4 = Utils.findRequiredViewAsType(source, R.id.iv_forum_recommend_article_head_4, "field 'articleHeadIv4'", ImageView.class);
    target.articleHeadLayout5 = Utils.findRequiredViewAsType(source, R.id.layout_forum_recommend_article_head_5, "field 'articleHeadLayout5'", RelativeLayout.class);
    target.articleHeadIv5 = Utils.findRequiredViewAsType(source, R.id.iv_forum_recommend_article_head_5, "field 'articleHeadIv5'", ImageView.class);
    target.articleJoinCountTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_recommend_article_join_count, "field 'articleJoinCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleViewHolder target = this.target;
    // A second unbind() is rejected here, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this object stops referencing the holder.
    this.target = null;

    // After these assignments the holder's view fields are null, and any later bindData on it
    // would throw NullPointerException.
    target.articleLayout = null;
    target.articleIv = null;
    target.articleTimeTv = null;
    target.articleTitleTv = null;
    target.articleHeadLayout1 = null;
    target.articleHeadIv1 = null;
    target.articleHeadLayout2 = null;
    target.articleHeadIv2 = null;
    target.articleHeadLayout3 = null;
    target.articleHeadIv3 = null;
    target.articleHeadLayout4 = null;
    target.articleHeadIv4 = null;
    target.articleHeadLayout5 = null;
    target.articleHeadIv5 = null;
    target.articleJoinCountTv = null;
  }
}
