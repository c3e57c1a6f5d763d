/*
 * Binds the annotated view fields of AccountBindActivity and clears them again. The constructor
 * looks up each id under a root view and assigns the result to the matching activity field. unbind
 * nulls every field, and it may run only once per binder.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class AccountBindActivity_ViewBinding implements Unbinder {
  private AccountBindActivity target;

  @UiThread
  public AccountBindActivity_ViewBinding(AccountBindActivity target) {
    // With no explicit root, the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountBindActivity_ViewBinding(AccountBindActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or has another view type.
    // The quoted field name appears in that error.
    target.ivGoBack = Utils.findRequiredViewAsType(source, R.id.iv_go_back, "field 'ivGoBack'", ImageView.class);
    target.layoutChangePhone = Utils.findRequiredViewAsType(source, R.id.layout_change_phone, "field 'layoutChangePhone'", LinearLayout.class);
    target.ivPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
    target.tvBindPhoneContent = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone_content, "field 'tvBindPhoneContent'", TextView.class);
    target.ivChangePhone = Utils.findRequiredViewAsType(source, R.id.iv_change_phone, "field 'ivChangePhone'", ImageView.class);
    target.ivWeChat = Utils.findRequiredViewAsType(source, R.id.iv_wechat, "field 'ivWeChat'", ImageView.class);
    target.tvBindWeChatContent = Utils.findRequiredViewAsType(source, R.id.tv_bind_wechat_content, "field 'tvBindWeChatContent'", TextView.class);
    target.ivBindWeChat = Utils.findRequiredViewAsType(source, R.id.iv_bind_wechat, "field 'ivBindWeChat'", ImageView.class);
    target.ivQQ = Utils.findRequiredViewAsType(source, R.id.iv_qq, "field 'ivQQ'", ImageView.class);
    target.tvBindQQContent = Utils.findRequiredViewAsType(source, R.id.tv_bind_qq_content, "field 'tvBindQQContent'", TextView.class);
    target.ivBindQQ = Utils.findRequiredViewAsType(source, R.id.iv_bind_qq, "field 'ivBindQQ'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountBindActivity target = this.target;
    // A second unbind call fails here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are, so the binder no longer refers to the activity.
    this.target = null;

    target.ivGoBack = null;
    target.layoutChangePhone = null;
    target.ivPhone = null;
    target.tvBindPhoneContent = null;
    target.ivChangePhone = null;
    target.ivWeChat = null;
    target.tvBindWeChatContent = null;
    target.ivBindWeChat = null;
    target.ivQQ = null;
    target.tvBindQQContent = null;
    target.ivBindQQ = null;
  }
}
