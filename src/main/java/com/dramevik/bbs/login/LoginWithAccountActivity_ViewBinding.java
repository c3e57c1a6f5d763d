/*
 * Binds the widgets of an account-and-password login screen to the activity's fields and clears
 * them again on unbind. The screen includes an account switch, a header image, the account text, a
 * password box with delete and show/hide icons, and links to the other login routes. The
 * constructor finds every view at once, so the layout must already be inside the source view.
 * Unbind then releases the references and may be called only once per instance.
 */
package com.dramevik.bbs.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class LoginWithAccountActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null here means the bindings were already
     * cleared.
     */
    private LoginWithAccountActivity target;

    @UiThread
    public LoginWithAccountActivity_ViewBinding(LoginWithAccountActivity target) {
        // Uses the window decor view as the search root, so the activity's content view must be
        // set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginWithAccountActivity_ViewBinding(LoginWithAccountActivity target, View source) {
        this.target = target;

        // Throws IllegalStateException when the id is missing or the view cannot be cast to the
        // stated class; the field text only labels the failure message.
        target.closeIv = Utils.findRequiredViewAsType(source, R.id.login_with_account_close_iv, "field 'closeIv'", ImageView.class);
        target.switchAccountTv = Utils.findRequiredViewAsType(source, R.id.login_with_account_switch_tv, "field 'switchAccountTv'", TextView.class);
        target.headerIv = Utils.findRequiredViewAsType(source, R.id.login_with_account_header_iv, "field 'headerIv'", ImageView.class);
        target.accountTv = Utils.findRequiredViewAsType(source, R.id.login_with_account_tv, "field 'accountTv'", TextView.class);
        target.pwdEt = Utils.findRequiredViewAsType(source, R.id.login_with_account_pwd_et, "field 'pwdEt'", EditText.class);
        target.deletePwdIv = Utils.findRequiredViewAsType(source, R.id.login_with_account_delete_pwd_iv, "field 'deletePwdIv'", ImageView.class);
        target.hidePwdIv = Utils.findRequiredViewAsType(source, R.id.login_with_account_hide_show_pwd_iv, "field 'hidePwdIv'", ImageView.class);
        target.telSmsTv = Utils.findRequiredViewAsType(source, R.id.login_with_account_tel_sms_tv, "field 'telSmsTv'", TextView.class);
        target.loginWithAccountTv = Utils.findRequiredViewAsType(source, R.id.login_with_account_pwd_tv, "field 'loginWithAccountTv'", TextView.class);
        target.weixinLoginLayout = Utils.findRequiredViewAsType(source, R.id.login_with_account_weixin_layout, "field 'weixinLoginLayout'", LinearLayout.class);
        target.registerTv = Utils.findRequiredViewAsType(source, R.id.login_with_account_register_tv, "field 'registerTv'", TextView.class);
        target.qqLoginTv = Utils.findRequiredViewAsType(source, R.id.login_with_account_qq_login_tv, "field 'qqLoginTv'", TextView.class);
        target.forgetPwdTv = Utils.findRequiredViewAsType(source, R.id.login_with_account_forget_pwd_tv, "field 'forgetPwdTv'", TextView.class);
        target.contactTv = Utils.findRequiredViewAsType(source, R.id.login_with_account_contact_tv, "field 'contactTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy keeps the activity reachable for clearing its fields after the instance
        // field is nulled.
        LoginWithAccountActivity target = this.target;
        // Guards against a second unbind, which would otherwise pass silently over an
        // already-cleared activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears all fourteen fields set in the constructor, so the activity holds no views after
        // unbind; keep this list in step with the lookups above.
        target.closeIv = null;
        target.switchAccountTv = null;
        target.headerIv = null;
        target.accountTv = null;
        target.pwdEt = null;
        target.deletePwdIv = null;
        target.hidePwdIv = null;
        target.telSmsTv = null;
        target.loginWithAccountTv = null;
        target.weixinLoginLayout = null;
        target.registerTv = null;
        target.qqLoginTv = null;
        target.forgetPwdTv = null;
        target.contactTv = null;
    }
}
