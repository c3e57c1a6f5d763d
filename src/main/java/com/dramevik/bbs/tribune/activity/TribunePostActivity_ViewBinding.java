/*
 * Binds thirteen views of the post-editing screen by id to fields of the posting activity, and
 * nulls all of them on unbind. Unlike the search binding, it implements Unbinder directly and has
 * no base binding to call. Lookups start from the decor view unless another root view is passed
 * in.
 */
package com.dramevik.bbs.tribune.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.view.EditKeyListenerView;
import com.dramevik.bbs.R;
import com.dramevik.bbs.view.NoSlidingGridView;

/**
 * With no base binding, this class alone sets and clears every view field of the posting activity.
 */
public class TribunePostActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the activity's fields. Set to null once they are cleared.
   */
  private TribunePostActivity target;

  @UiThread
  public TribunePostActivity_ViewBinding(TribunePostActivity target) {
    // Defaults the lookup root to the window's decor view. The other constructor accepts any root
    // containing these ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TribunePostActivity_ViewBinding(TribunePostActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or the view is of another class. A
    // layout change that drops or retypes one of these views therefore breaks construction.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.forum_post_root_layout, "field 'rootLayout'", LinearLayout.class);
    target.cancelTv = Utils.findRequiredViewAsType(source, R.id.tv_global_publish_cancel, "field 'cancelTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_global_publish_title, "field 'titleTv'", TextView.class);
    target.draftSaveTv = Utils.findRequiredViewAsType(source, R.id.tv_global_publish_title_tip, "field 'draftSaveTv'", TextView.class);
    target.publishIv = Utils.findRequiredViewAsType(source, R.id.iv_global_publish, "field 'publishIv'", ImageView.class);
    // Both text fields must be declared in the layout as EditKeyListenerView, not as a plain
    // EditText, or the typed lookup fails.
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.forum_post_title_et, "field 'titleEt'", EditKeyListenerView.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.forum_post_content_et, "field 'contentEt'", EditKeyListenerView.class);
    // The media view must be a NoSlidingGridView and the emoji pager a ViewPager, because each
    // lookup checks the exact type requested.
    target.mediaGv = Utils.findRequiredViewAsType(source, R.id.forum_post_media_gv, "field 'mediaGv'", NoSlidingGridView.class);
    target.eMoJiIv = Utils.findRequiredViewAsType(source, R.id.forum_post_emoji_iv, "field 'eMoJiIv'", ImageView.class);
    target.eMoJiLayout = Utils.findRequiredViewAsType(source, R.id.forum_post_emoji_layout, "field 'eMoJiLayout'", LinearLayout.class);
    target.eMoJiVp = Utils.findRequiredViewAsType(source, R.id.forum_post_emoji_vp, "field 'eMoJiVp'", ViewPager.class);
    target.eMoJiIconLayout = Utils.findRequiredViewAsType(source, R.id.forum_post_emoji_icon_layout, "field 'eMoJiIconLayout'", LinearLayout.class);
    target.retractTv = Utils.findRequiredViewAsType(source, R.id.forum_post_staus_tv, "field 'retractTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribunePostActivity target = this.target;
    // A repeated unbind throws, because the target reference was already dropped on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the references to the views. A field added to the constructor
    // needs a matching line here.
    target.rootLayout = null;
    target.cancelTv = null;
    target.titleTv = null;
    target.draftSaveTv = null;
    target.publishIv = null;
    target.titleEt = null;
    target.contentEt = null;
    target.mediaGv = null;
    target.eMoJiIv = null;
    target.eMoJiLayout = null;
    target.eMoJiVp = null;
    target.eMoJiIconLayout = null;
    target.retractTv = null;
  }
}
