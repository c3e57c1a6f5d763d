/*
 * Shows a third-party login profile (avatar and an editable nickname) taken from the launching
 * Intent, and offers three ways forward: continue to phone binding, link an existing account, or
 * contact support. Setup is split in two. initViews inflates the layout and binds the view fields.
 * initEvents then reads the extras into those views and registers the activity itself as the click
 * listener, so onClick dispatches by view id. The extras are stored in fields and passed on to
 * LoginNavigator. On every resume the screen closes itself once a uid has been stored.
 */
package com.dramevik.bbs.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.common.ui.BaseFragmentActivity;
import com.common.util.ImageLoader;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.utils.UserHelper;
import com.umeng.message.PushAgent;

public class BindAccountActivity extends BaseFragmentActivity {

    //返回
    @BindView(R.id.bind_account_back_iv)
    protected ImageView bindAccountBackIv;

    //头像
    @BindView(R.id.bind_account_icon_iv)
    protected ImageView bindAccountHeadIv;

    //昵称
    @BindView(R.id.bind_account_username_et)
    protected EditText bindAccountNickNameEt;

    /**
     * Continue button: onClick validates the nickname typed here before moving on to phone
     * binding.
     */
    @BindView(R.id.bind_account_tv)
    protected TextView bindAccountTv;

    //关联已有账号
    @BindView(R.id.bind_account_truck_home_tv)
    protected TextView bindAccountDrameVikTv;

    //联系客服
    @BindView(R.id.bind_account_contact_tv)
    protected TextView bindAccountContactTv;

    /**
     * These six fields keep the extras exactly as read in readIntentExtras and are only forwarded
     * to the next screen, never changed.
     */
    private String nickName;

    private String avatar;

    private String thirdId;

    private String unionId;

    private String token;

    private String type;
    @Override
    public void initViews() {
        setContentView(R.layout.activity_bind_account);
        // Every @BindView field stays null until this call, so nothing may touch the views before
        // initViews has run.
        ButterKnife.bind(this);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void initEvents() {
        readIntentExtras();
        setListeners();
    }

    private void setListeners() {
        bindAccountBackIv.setOnClickListener(this);
        bindAccountDrameVikTv.setOnClickListener(this);
        bindAccountTv.setOnClickListener(this);
        bindAccountContactTv.setOnClickListener(this);
    }
    /**
     * Writes into bindAccountHeadIv and bindAccountNickNameEt, so it relies on initViews having
     * bound the views first; an absent extra leaves its field null, and that null is forwarded as
     * is.
     */
    private void readIntentExtras() {
        nickName=getIntent().getStringExtra("nickName");
        avatar=getIntent().getStringExtra("avatar");
        thirdId=getIntent().getStringExtra("thirdId");
        unionId=getIntent().getStringExtra("uniconId");
        token=getIntent().getStringExtra("token");
        type=getIntent().getStringExtra("type");

        ImageLoader.displayBlurImage(avatar, bindAccountHeadIv, R.mipmap.default_avatar);
        bindAccountNickNameEt.setText(nickName);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.bind_account_back_iv:
                finish();
                break;
            // Forwards the nickname as received from the Intent, ignoring any edit the user made
            // in the text field.
            case R.id.bind_account_truck_home_tv:
                LoginNavigator.openGoBindAccount(this,thirdId,unionId,token,nickName,avatar,type);
                break;
            case R.id.bind_account_contact_tv:
                LoginNavigator.showContactDialog(this);
                break;
            case R.id.bind_account_tv:
                // Raw text is checked first, so a whitespace-only entry such as "   " passes this
                // test, trims to length 0 and gets the length message instead; an 11-character
                // entry fails the upper bound of 10.
                if (TextUtils.isEmpty(bindAccountNickNameEt.getText().toString())){
                    ToastUtils.showShortToast(BindAccountActivity.this,"昵称不能为空");
                }else if (bindAccountNickNameEt.getText().toString().trim().length()<1
                        ||bindAccountNickNameEt.getText().toString().trim().length()>10){
                    ToastUtils.showShortToast(BindAccountActivity.this,"昵称长度限制在1-10个字符");
                }else {
                    // Sends the trimmed, edited nickname; note that the argument order here
                    // (nickname, avatar, thirdId, unionId, token, type) differs from
                    // openGoBindAccount above.
                    LoginNavigator.openBindTel(BindAccountActivity.this,bindAccountNickNameEt.getText().toString().trim(),avatar,thirdId,unionId,token,type);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        //当处于登陆状态时，关闭此页面
        if (!UserHelper.isBlank(PreferenceUtils.getUid(this))){
            BindAccountActivity.this.finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
