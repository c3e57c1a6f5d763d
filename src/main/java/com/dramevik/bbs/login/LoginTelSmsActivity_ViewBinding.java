/*
 * Looks up the widgets of a phone-number and SMS-code login screen inside a root view and writes
 * them into the activity's fields, then sets those fields back to null on unbind. All lookups
 * happen in the constructor, so the layout must already be inside the source view. Each instance
 * can be unbound once.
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

public class LoginTelSmsActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. Unbind sets this to null, and that null is how a
     * repeated unbind is detected.
     */
    private LoginTelSmsActivity target;

    @UiThread
    public LoginTelSmsActivity_ViewBinding(LoginTelSmsActivity target) {
        // Searches the whole window decor view, so call this only after the activity's content
        // view is set; otherwise the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginTelSmsActivity_ViewBinding(LoginTelSmsActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the id is absent or the view is not of the
        // given class; the quoted field text only names the field in that message.
        target.closeIv = Utils.findRequiredViewAsType(source, R.id.login_tel_sms_close_iv, "field 'closeIv'", ImageView.class);
        target.telEt = Utils.findRequiredViewAsType(source, R.id.login_tel_et, "field 'telEt'", EditText.class);
        target.smsCodeEt = Utils.findRequiredViewAsType(source, R.id.login_tel_sms_code_et, "field 'smsCodeEt'", EditText.class);
        target.getCodeAgainTv = Utils.findRequiredViewAsType(source, R.id.login_tel_sms_get_code_again_tv, "field 'getCodeAgainTv'", TextView.class);
        target.getCodeTv = Utils.findRequiredViewAsType(source, R.id.login_tel_sms_get_code_tv, "field 'getCodeTv'", TextView.class);
        target.accountLoginTv = Utils.findRequiredViewAsType(source, R.id.login_tel_sms_account_login_tv, "field 'accountLoginTv'", TextView.class);
        target.telSmsLoginTv = Utils.findRequiredViewAsType(source, R.id.login_tel_sms_tv, "field 'telSmsLoginTv'", TextView.class);
        target.weixinLoginLayout = Utils.findRequiredViewAsType(source, R.id.login_tel_sms_weixin_layout, "field 'weixinLoginLayout'", LinearLayout.class);
        target.registerTv = Utils.findRequiredViewAsType(source, R.id.login_tel_sms_register_tv, "field 'registerTv'", TextView.class);
        target.qqLoginTv = Utils.findRequiredViewAsType(source, R.id.login_tel_sms_qq_login_tv, "field 'qqLoginTv'", TextView.class);
        target.contactTv = Utils.findRequiredViewAsType(source, R.id.login_tel_sms_contact_tv, "field 'contactTv'", TextView.class);
        target.falseTipLayout = Utils.findRequiredViewAsType(source, R.id.login_tel_sms_false_tip_layout, "field 'falseTipLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginTelSmsActivity target = this.target;
        // A second unbind finds target already null and fails loudly instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the same twelve fields bound in the constructor, so the activity keeps no view
        // references; a field added above needs a matching line here.
        target.closeIv = null;
        target.telEt = null;
        target.smsCodeEt = null;
        target.getCodeAgainTv = null;
        target.getCodeTv = null;
        target.accountLoginTv = null;
        target.telSmsLoginTv = null;
        target.weixinLoginLayout = null;
        target.registerTv = null;
        target.qqLoginTv = null;
        target.contactTv = null;
        target.falseTipLayout = null;
    }
}
