/*
 * Starts each login-flow screen with an explicit Intent built from the given Context, passing the
 * caller's values as string extras under fixed keys. Some entry points first log an analytics
 * action under the "登录流程" category. showContactDialog builds a centered, full-width dialog from a
 * layout, then wires its cancel and call buttons; the call button hands a tel: URI to CallUtils
 * and closes the dialog.
 */
package com.dramevik.bbs.login.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.CallUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.login.BindAccountActivity;
import com.dramevik.bbs.login.BindTelActivity;
import com.dramevik.bbs.login.ForgetPwdActivity;
import com.dramevik.bbs.login.GoBindAccountActivity;
import com.dramevik.bbs.login.LoginAccountPwdActivity;
import com.dramevik.bbs.login.LoginMainActivity;
import com.dramevik.bbs.login.LoginTelSmsActivity;
import com.dramevik.bbs.login.LoginWithAccountActivity;
import com.dramevik.bbs.login.LoginWithTelSmsActivity;
import com.dramevik.bbs.login.WeiXinRegisterActivity;

/**
 * 登录相关页面导航工具类
 */

public class LoginNavigator {

    /**
     * 打开登录主页面
     * @param context 当前页面
     * @param args 自定义的键值对
     */
    public static void openLoginMain(Context context,String jumpTag,String... args) {
        Intent intent=new Intent(context, LoginMainActivity.class);
        Bundle bundle=new Bundle();
        // jumpTag is put in first, so a pair in args whose key is "jumpTag" overwrites it.
        bundle.putString("jumpTag",jumpTag);
        // args are read as key, value pairs: ("from","post","id","7") gives the extras from=post
        // and id=7. With an odd count, args[i+1] runs past the end, so callers pass an even count;
        // null or empty args add nothing.
        if(args != null && args.length>0){
            for (int i = 0; i < args.length; i+=2) {
                bundle.putString(args[i],args[i+1]);
            }
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Builds the same extras as openLoginMain, but casts context to Activity so the result comes
     * back to that activity with requestCode; a non-Activity context fails the cast with
     * ClassCastException.
     */
    public static void openLoginMainForResult(Context context,String jumpTag,int requestCode,String... args) {
        Intent intent=new Intent(context, LoginMainActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("jumpTag",jumpTag);
        if(args != null && args.length>0){
            for (int i = 0; i < args.length; i+=2) {
                bundle.putString(args[i],args[i+1]);
            }
        }
        intent.putExtras(bundle);
        ((Activity)context).startActivityForResult(intent,requestCode);
    }

    /**
     * 打开论坛账号密码登录页面
     */
    public static void openLoginAccountPwd(Context context){
        Intent intent =new Intent(context, LoginAccountPwdActivity.class);
        context.startActivity(intent);
    }

    public static void openLoginTelSms(Context context){
        Intent intent =new Intent(context, LoginTelSmsActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开绑定论坛账号页面
     */
    public static void openBindAccount(Context context,String nickName,String avatar,String thirdId,String uniconId,String token,String type) {
        // Passes the third-party login data to BindAccountActivity as six string extras; a null
        // argument is stored as a null extra.
        Intent intent =new Intent(context, BindAccountActivity.class);
        intent.putExtra("nickName",nickName);
        intent.putExtra("avatar",avatar);
        intent.putExtra("thirdId",thirdId);
        intent.putExtra("uniconId",uniconId);
        intent.putExtra("token",token);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    /**
     * Uses the same six keys as openBindAccount but targets BindTelActivity.
     */
    public static void openBindTel(Context context,String nickName,String avatar,String thirdId,String uniconId,String token,String type) {
        Intent intent =new Intent(context, BindTelActivity.class);
        intent.putExtra("nickName",nickName);
        intent.putExtra("avatar",avatar);
        intent.putExtra("thirdId",thirdId);
        intent.putExtra("uniconId",uniconId);
        intent.putExtra("token",token);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }
    
    /**
     * 打开绑定论坛账号页面
     */
    public static void openGoBindAccount(Context context,String openId,String unionId,String token,String nickName,String avatar,String bindFrom) {
        // Uses a different key set from openBindAccount: openId and unionId instead of thirdId and
        // uniconId, plus bindFrom and no type.
        Intent intent =new Intent(context, GoBindAccountActivity.class);
        intent.putExtra("openId",openId);
        intent.putExtra("unionId",unionId);
        intent.putExtra("token",token);
        intent.putExtra("nickName",nickName);
        intent.putExtra("avatar",avatar);
        intent.putExtra("bindFrom",bindFrom);
        context.startActivity(intent);
    }


    /**
     * 打开忘记密码页面
     */
    public static void openForgetPwd(Context context){
        // The click is logged before the screen is started.
        AnalyticsTracker.trackAction(context,"登录流程","点击忘记密码");
        Intent intent=new Intent(context, ForgetPwdActivity.class);
        context.startActivity(intent);
    }


    public static void openLoginWithAccount(Context context){
        Intent intent =new Intent(context, LoginWithAccountActivity.class);
        context.startActivity(intent);
    }

    public static void openLoginWithTelSms(Context context){
        Intent intent =new Intent(context, LoginWithTelSmsActivity.class);
        context.startActivity(intent);
    }

    public static void openWeiXinRegister(Context context){
        AnalyticsTracker.trackAction(context,"登录流程","点击立即注册");
        Intent intent =new Intent(context, WeiXinRegisterActivity.class);
        context.startActivity(intent);
    }
    

    /**
     * 客服电话弹窗
     */
    public static void showContactDialog(final Context context){
        AnalyticsTracker.trackAction(context,"登录流程","点击联系客服");
        // The view is inflated with a null parent, so the root's own layout params are dropped and
        // the MATCH_PARENT params given to setContentView apply instead.
        View contactView= LayoutInflater.from(context).inflate(R.layout.dialog_login_contact,null);
        final Dialog dialog = new Dialog(context,R.style.transparentFrameWindowStyle1);
        dialog.setContentView(contactView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // getAttributes returns the window's own params, which are edited in place: full width,
        // content height. They are then passed to onWindowAttributesChanged.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        //设置点击外围可消散
        dialog.setCanceledOnTouchOutside(true);
        // The listeners are attached after show, which works because contactView is the same
        // instance already set as the dialog's content.
        dialog.show();

        TextView contactTelTv=(TextView)contactView.findViewById(R.id.login_contact_tel_tv);
        TextView cancelTv =(TextView)contactView.findViewById(R.id.login_contact_cancel_tv);
        TextView callTv =(TextView)contactView.findViewById(R.id.login_contact_call_tv);

        // The displayed text is a separate literal from the dial string below, so changing one
        // does not change the other.
        contactTelTv.setText("（010）12345678");

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        callTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a tel: URI from the digits-only string, passes it to CallUtils.dialUri
                // with the original context, then closes the dialog.
                Uri uri = Uri.parse("tel:" + "01012345678");
                CallUtils.dialUri(context, uri);
                dialog.dismiss();

            }
        });
    }

}
