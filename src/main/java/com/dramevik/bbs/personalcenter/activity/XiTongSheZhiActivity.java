/*
 * Builds the settings screen, which links to update checking, feedback, the about page, terms,
 * privacy, reading, notice and general settings, plus cache clearing, logout and phone binding.
 * initEvents finds the views and wires most of them to the shared onClick switch, which either
 * starts another screen or opens a confirm dialog. Cache clearing runs on a worker thread and
 * reports back through the handler so the toast shows on the main thread. Login state, read from
 * the stored uid, decides whether logout and phone binding are shown. onResume checks it again
 * each time the screen returns.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.common.ui.BaseFragmentActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.constants.AppConstants;
import com.velvavo.lib.permission.PermissionHelper;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.SettingsUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.velvavo.lib.utils.UpdateUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.config.AppDirectories;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.utils.AreaDataManager;
import com.dramevik.bbs.utils.FileUtils;
import com.dramevik.bbs.utils.LogoutHelper;
import com.dramevik.bbs.utils.SharedPrefsCache;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.ConfirmDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is itself the click listener for every view passed this in initEvents. The
 * phone-binding row gets its own anonymous listener instead.
 */
public class XiTongSheZhiActivity extends BaseFragmentActivity{

    /**
     * Views are looked up in initEvents and used by onClick and onResume, so they are null until
     * initEvents has run.
     */
    private TextView
            clearCacheView,//清除缓存
            logoutView, //退出按钮
            versionView,
            titleView;
    private RelativeLayout aboutLayout;
    private RelativeLayout newVersionLayout;//新版本
    private RelativeLayout feedbackLayout,layoutServiceTerms,layoutPrivacyPolicy,//意见反馈 用户协议、隐私政策
            noticeSettingLayout, currencySettingLayout, readInterestLayout;//阅读偏好
    private ImageView backView;
    private LinearLayout layoutXiaoxi,layoutChangePhoneNumber;
    private RelativeLayout rlChangePhoneNumber;

    private UMShareAPI shareApi;
    /**
     * Opened in initEvents on the file named by AppConstants.HOST; the cache-clearing thread
     * removes keys from it.
     */
    SharedPreferences prefs;
    /**
     * Copied from the launching intent in initEvents and passed on unchanged to
     * AccountBindActivity when the phone-binding row is tapped.
     */
    boolean hasMobile = false;//记录手机号码

    /**
     * Assigned this activity in initEvents; a later instance that runs initEvents overwrites it.
     */
    public static XiTongSheZhiActivity instance = null;

    @Override
    public void initViews() {
        // findViewById in initEvents only finds views once this layout is set.
        setContentView(R.layout.activity_xitongshezhi);
    }

    @Override
    public void initEvents() {
        instance=this;
        prefs = getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        shareApi = UMShareAPI.get(this);


        layoutChangePhoneNumber = (LinearLayout) findViewById(R.id.layout_change_phone_number);
        rlChangePhoneNumber = (RelativeLayout) findViewById(R.id.rl_change_phone_number);

        backView = (ImageView) findViewById(R.id.iv_go_back);
        backView.setVisibility(View.VISIBLE);

        layoutXiaoxi = (LinearLayout) findViewById(R.id.xiaoxishezhi);

        versionView = (TextView) findViewById(R.id.setting_version_tv);
        versionView.setText("当前版本" + SettingsUtils.getVersionName(this));

        readInterestLayout = (RelativeLayout) findViewById(R.id.read_interest_layout);

        noticeSettingLayout = (RelativeLayout) findViewById(R.id.notice_setting_layout);
        currencySettingLayout = (RelativeLayout) findViewById(R.id.currency_setting_layout);
        noticeSettingLayout.setOnClickListener(this);
        currencySettingLayout.setOnClickListener(this);

        clearCacheView = (TextView) findViewById(R.id.qingchuhuancun);
        titleView = (TextView) findViewById(R.id.tv_main_title);
        titleView.setText("更多设置");
        logoutView = (TextView) findViewById(R.id.tuichu);
        aboutLayout = (RelativeLayout) findViewById(R.id.guanyu);


        clearCacheView.setOnClickListener(this);

        // An empty stored uid counts as logged out, so the logout button is hidden; onResume
        // repeats this check both ways.
        if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())){
            logoutView.setVisibility(View.GONE);
        }
        logoutView.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);

        newVersionLayout = (RelativeLayout) findViewById(R.id.xinban);
        newVersionLayout.setOnClickListener(this);

        feedbackLayout = (RelativeLayout) findViewById(R.id.yijian);
        feedbackLayout.setOnClickListener(this);

        backView.setOnClickListener(this);
        readInterestLayout.setOnClickListener(this);

        // getExtras() is dereferenced directly, so the launching intent must carry an extras
        // bundle; if only the key is missing, the default false is used.
        hasMobile = getIntent().getExtras().getBoolean("flag_has_mobile", false);

        layoutServiceTerms = (RelativeLayout) findViewById(R.id.layout_service_terms);
        layoutPrivacyPolicy = (RelativeLayout) findViewById(R.id.layout_privacy_policy);
        layoutServiceTerms.setOnClickListener(this);
        layoutPrivacyPolicy.setOnClickListener(this);
    }

    /**
     * Shows the phone-binding block only for a logged-in user (non-empty uid) and sets its click
     * listener again on each call. The listener reads hasMobile when tapped, not when set.
     */
    private void refreshPhoneBinding() {
        if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
            layoutChangePhoneNumber.setVisibility(View.GONE);
        } else {
            layoutChangePhoneNumber.setVisibility(View.VISIBLE);
            rlChangePhoneNumber.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(XiTongSheZhiActivity.this, AccountBindActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("flag_has_mobile", hasMobile);
                    intent.putExtras(bundle);
                    XiTongSheZhiActivity.this.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.xinban:{
                // Request code 3 is the only code the callback in requestPermissions acts on, so
                // the update check starts only after both storage permissions are granted.
                requestPermissions(3, new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"});
            }break;
            case R.id.yijian://意见反馈
                startActivity(new Intent(this,Feed_Activity.class));
                break;
            case R.id.guanyu:
                // The about, terms and privacy rows all open a titled web page through
                // ZhangHaoMiMaActivity.start3 with the same last argument; only the title and
                // address differ.
                ZhangHaoMiMaActivity.start3(this, "关于", "https://api.forum-app.example/help/about/index.aspx", "0");
                break;
            case R.id.qingchuhuancun://清除缓存
                // The back callback is empty, so dismissing the dialog changes nothing; all
                // clearing happens in onConfirm.
                new ConfirmDialog(this, R.style.log_custom_dialog, "确定要清除缓存吗？", new ConfirmDialog.OnBackListener() {  //提示框内容
                    @Override
                    public void back() {

                    }
                }, new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        //将清除缓存的代码实现在此处
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                    //地理位置纬度
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.remove("location_api_time").commit();
                                    editor.remove("location_api_longitude").commit();
                                    editor.remove("location_api_latitude").commit();
                                    //回复内容
                                    editor.remove("huifuneirong").commit();
                                    editor.remove("fatiebiaoti").commit();
                                    editor.remove("fatieneirong").commit();
                                    editor.remove("circle_post_json").commit();
                                    // what = 1 selects the success toast in handler. It is sent
                                    // before the file and cache clearing below, so the toast can
                                    // appear while that work is still running.
                                    Message message = Message.obtain();
                                    message.what =1;
                                    handler.sendMessage(message);
                                    // 清除文件缓存
                                    FileUtils.deleteFile(new File(AppDirectories.CACHE_DIR));
                                    UserHelper.clearUserCache();
                                    AreaDataManager.getInstance().clearCache();
                                    SharedPrefsCache.clearAll();
                                    SharedPrefsCache.clearByName("AreaDataHelper");
                                } catch (InterruptedException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                        }).start();
                    }
                }).show();
                break;
            case R.id.tuichu://点击了退出按钮
                // On confirm, the third-party authorization is revoked before the app-level logout
                // runs; cancelling does nothing.
                new ConfirmDialog(this, R.style.log_custom_dialog, "确定要退出吗？", new ConfirmDialog.OnBackListener() {
                    @Override
                    public void back() {

                    }
                }, new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        logoutThirdParty();
                        LogoutHelper.logoutFully(XiTongSheZhiActivity.this);
                    }
                }).show();
                break;
            case R.id.iv_go_back:
                finish();
                break;
            case R.id.read_interest_layout://阅读偏好
                AnalyticsTracker.trackAction(this, "点击阅读偏好按钮", "点击阅读偏好按钮");
                InterestCustomizedActivity.start(this, 2);
                break;
            case R.id.currency_setting_layout://通用设置
                Intent appSetting = new Intent(this, CurrencySettingActivity.class);
                startActivity(appSetting);
                break;
            case R.id.notice_setting_layout://通知设置
                startActivity(new Intent(this, NoticeSettingActivity.class));
                break;
            case R.id.layout_service_terms://用户协议
                ZhangHaoMiMaActivity.start3(this, "用户协议", "https://api.forum-app.example/help/service/index.aspx", "0");
                break;
            case R.id.layout_privacy_policy://隐私政策
                ZhangHaoMiMaActivity.start3(this, "隐私政策", "https://api.forum-app.example/help/private/index.aspx", "0");
                break;
        }
    }

    /**
     * Maps the stored login_way_code to a platform: "2" gives QQ, "4" gives WEIXIN, and any other
     * value, including the default "0", leaves media null so nothing is revoked. For example, "4"
     * with an active WeChat authorization calls deleteOauth for WEIXIN; if that platform is not
     * authorized, the call is skipped. The callbacks only log the outcome, so a failed revoke does
     * not stop the logout that follows.
     */
    private void logoutThirdParty() {
        SHARE_MEDIA media = null;
        String loginWay = UserHelper.userPreferences.getString("login_way_code", "0");
        Logger2.info("Tessa", "登录方式：" + loginWay);
        if (TextUtils.equals("2", loginWay)) {
            media = SHARE_MEDIA.QQ;
            Logger2.info("Tessa", "登录方式：QQ");
        } else if (TextUtils.equals("4", loginWay)) {
            media = SHARE_MEDIA.WEIXIN;
            Logger2.info("Tessa", "登录方式：WEIXIN");
        }
        if ((media != null) && (shareApi.isAuthorize(this, media))) {
            shareApi.deleteOauth(this, media, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    // Only QQ and WEIXIN are logged; any other platform falls through the switch
                    // silently, and the same holds in onError and onCancel.
                    switch (share_media) {
                        case QQ:
                            Logger2.info("Tessa", "退出登录qq");
                            break;
                        case WEIXIN:
                            Logger2.info("Tessa", "退出登录weChat");
                            break;
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    switch (share_media) {
                        case QQ:
                            Logger2.info("Tessa", "退出登录qq错误");
                            break;
                        case WEIXIN:
                            Logger2.info("Tessa", "退出登录weChat错误");
                            break;
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    switch (share_media) {
                        case QQ:
                            Logger2.info("Tessa", "退出登录qq取消");
                            break;
                        case WEIXIN:
                            Logger2.info("Tessa", "退出登录weChat取消");
                            break;
                    }
                }
            });
        }
    }
    /**
     * Rechecks login state on every return, so logging in or out on another screen updates the
     * logout button and phone-binding block without recreating this activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with StatService.onPause in onPause so page time is recorded per visit.
        StatService.onResume(this);


        //根据登录状态设置是否显示退出按钮
        if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())){
            logoutView.setVisibility(View.GONE);
        }else {
            logoutView.setVisibility(View.VISIBLE);
        }
        refreshPhoneBinding();
    }
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }


    @Override
    public void onEvent(int eventType, Object... data) {
        switch(eventType){
            // Event type 8198 closes this screen; every other event type is ignored.
            case 8198://收到关闭事件时结束页面
                finish();
                break;

        }
    }
    @Override
    public void reportCompletionWithJson(int apiId, JSONObject result) {
    }

    /**
     * Created during field initialization, so the no-argument Handler binds to the Looper of the
     * thread that constructs the activity. handleMessage therefore runs there, which lets the
     * worker thread trigger a toast. what == 1 shows the success toast; any other value shows the
     * failure toast.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                ToastUtils.showShortToast(XiTongSheZhiActivity.this, "清除成功");
            }else
                ToastUtils.showShortToast(XiTongSheZhiActivity.this, "清除不成功");
        }
    };

    /**
     * Wraps PermissionHelper and only handles request code 3. When it is granted, the update check
     * runs against the update API with argument 2. A normal denial shows a toast explaining that
     * updating cannot work; a permanent denial shows the same toast and then opens the app's
     * system settings page.
     */
    private void requestPermissions(int requestCode, String... permissions) {
        PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(int requestCode, List<String> perms) {
                if (requestCode == 3) {
                    new UpdateUtils(XiTongSheZhiActivity.this).checkVersion("https://bbs-api.forum-app.example/interface/app/index.php?", 2);
                }
            }

            @Override
            public void onDenied(int requestCode, List<String> perms) {
                if (requestCode == 3) {
                    ToastUtils.showShortToast(XiTongSheZhiActivity.this, "拒绝存储权限，应用升级功能无法正常使用");
                }
            }

            @Override
            public void onPermanentlyDenied(int requestCode, List<String> perms) {
                if (requestCode == 3) {
                    // 只要有一个权限被永久拒绝，都会执行此方法
                    ToastUtils.showShortToast(XiTongSheZhiActivity.this, "拒绝存储权限，应用升级功能无法正常使用");
                    // A permanently denied permission can no longer be requested from the app, so
                    // the user is sent to the settings page to grant it by hand.
                    SettingsUtils.openAppSettings(XiTongSheZhiActivity.this);
                }
            }
        }, requestCode, permissions);
    }
}
