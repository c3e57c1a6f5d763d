/*
 * Binds the widgets of a login screen that signs in with a phone number and an SMS code to the
 * activity's fields, and clears them on unbind. Besides the code box and the get-code controls,
 * the screen has an account switch, a header image, the phone text and links to the other login
 * routes. Lookups all run in the constructor against a root view that must already contain the
 * layout. Unbind releases every reference once and rejects any later call.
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

public class LoginWithTelSmsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind checks it to refuse a second call.
     */
    private LoginWithTelSmsActivity target;

    @UiThread
    public LoginWithTelSmsActivity_ViewBinding(LoginWithTelSmsActivity target) {
        // The search root is the window decor view, which only contains these ids once the
        // activity's content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginWithTelSmsActivity_ViewBinding(LoginWithTelSmsActivity target, View source) {
        this.target = target;

        // A missing id or a view of another class makes this throw IllegalStateException, naming
        // the quoted field in the message.
        target.closeIv = Utils.findRequiredViewAsType(source, R.id.login_with_tel_sms_close_iv, "field 'closeIv'", ImageView.class);
        target.switchAccountTv = Utils.findRequiredViewAsType(source, R.id.login_with_tel_sms_switch_tv, "field 'switchAccountTv'", TextView.class);
        target.headerIv = Utils.findRequiredViewAsType(source, R.id.login_with_tel_sms_header_iv, "field 'headerIv'", ImageView.class);
        // This id lacks the tel_sms part that the other ids in this screen share, so a rename
        // based on that prefix would miss it.
        target.telTv = Utils.findRequiredViewAsType(source, R.id.login_with_tel_tv, "field 'telTv'", TextView.class);
        target.codeEt = Utils.findRequiredViewAsType(source, R.id.login_with_tel_sms_code_et, "field 'codeEt'", EditText.class);
        target.getCodeAgainTv = Utils.findRequiredViewAsType(source, R.id.login_with_tel_sms_get_code_again_tv, "field 'getCodeAgainTv'", TextView.class);
        target.getCodeTv = Utils.findRequiredViewAsType(source, R.id.login_with_tel_sms_get_code_tv, "field 'getCodeTv'", TextView.class);
        target.accountPwdTv = Utils.findRequiredViewAsType(source, R.id.login_with_tel_sms_account_pwd_tv, "field 'accountPwdTv'", TextView.class);
        target.loginWithTelSmsTv = Utils.findRequiredViewAsType(source, R.id.login_with_tel_sms_tv, "field 'loginWithTelSmsTv'", TextView.class);
        target.weixinLoginLayout = Utils.findRequiredViewAsType(source, R.id.login_with_tel_sms_weixin_layout, "field 'weixinLoginLayout'", LinearLayout.class);
        target.registerTv = Utils.findRequiredViewAsType(source, R.id.login_with_tel_sms_register_tv, "field 'registerTv'", TextView.class);
        target.qqLoginTv = Utils.findRequiredViewAsType(source, R.id.login_with_tel_sms_qq_login_tv, "field 'qqLoginTv'", TextView.class);
        target.forgetPwdTv = Utils.findRequiredViewAsType(source, R.id.login_with_tel_sms_forget_pwd_tv, "field 'forgetPwdTv'", TextView.class);
        target.contactTv = Utils.findRequiredViewAsType(source, R.id.login_with_tel_sms_contact_tv, "field 'contactTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginWithTelSmsActivity target = this.target;
        // Fails on a repeated unbind rather than nulling fields of an already-cleared activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the fourteen fields bound in the constructor; a view added to the lookups above
        // must also be cleared here.
        target.closeIv = null;
        target.switchAccountTv = null;
        target.headerIv = null;
        target.telTv = null;
        target.codeEt = null;
        target.getCodeAgainTv = null;
        target.getCodeTv = null;
        target.accountPwdTv = null;
        target.loginWithTelSmsTv = null;
        target.weixinLoginLayout = null;
        target.registerTv = null;
        target.qqLoginTv = null;
        target.forgetPwdTv = null;
        target.contactTv = null;
    }
}
