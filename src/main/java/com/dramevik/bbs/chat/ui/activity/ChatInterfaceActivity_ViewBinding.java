/*
 * Looks up each view the chat screen needs inside a root view, stores it in the matching field of
 * the activity, and clears those fields again in unbind. The one-argument constructor uses the
 * window's decor view as the root, so the activity's content view must already be set. Binding and
 * unbinding pair up once per instance, and a second unbind throws.
 */
package com.dramevik.bbs.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.view.RefreshLayout;
import com.dramevik.bbs.R;
import com.dramevik.bbs.view.LoadMoreListView;

public class ChatInterfaceActivity_ViewBinding implements Unbinder {
  /**
   * Held only between binding and unbind; a null value is how unbind detects that it has already
   * run.
   */
  private ChatInterfaceActivity target;

  @UiThread
  public ChatInterfaceActivity_ViewBinding(ChatInterfaceActivity target) {
    // Delegates to the two-argument constructor with the decor view, which contains the whole
    // window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatInterfaceActivity_ViewBinding(ChatInterfaceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field if the id is missing
    // or the view is of another type, so a layout change surfaces here rather than as a later
    // null.
    target.tvTopBack = Utils.findRequiredViewAsType(source, R.id.tv_top_back, "field 'tvTopBack'", TextView.class);
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", LoadMoreListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.ivExpression = Utils.findRequiredViewAsType(source, R.id.iv_expression, "field 'ivExpression'", ImageView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
    target.layoutSend = Utils.findRequiredViewAsType(source, R.id.layout_send, "field 'layoutSend'", LinearLayout.class);
    target.vpExpression = Utils.findRequiredViewAsType(source, R.id.vp_expression, "field 'vpExpression'", ViewPager.class);
    target.layoutExpressionIndicator = Utils.findRequiredViewAsType(source, R.id.layout_expression_indicator, "field 'layoutExpressionIndicator'", LinearLayout.class);
    target.layoutExpression = Utils.findRequiredViewAsType(source, R.id.layout_expression, "field 'layoutExpression'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatInterfaceActivity target = this.target;
    // Guards against a double unbind, because the target reference was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity stops holding the view tree after unbind.
    target.tvTopBack = null;
    target.tvTopTitle = null;
    target.listView = null;
    target.refreshLayout = null;
    target.etContent = null;
    target.ivExpression = null;
    target.ivImage = null;
    target.tvSend = null;
    target.layoutSend = null;
    target.vpExpression = null;
    target.layoutExpressionIndicator = null;
    target.layoutExpression = null;
  }
}
