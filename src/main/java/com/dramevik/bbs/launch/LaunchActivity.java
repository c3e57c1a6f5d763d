/*
 * Runs the launch screen. It shows a static page, loads a launch ad at the same time, and after a
 * countdown moves on to GuideActivity; alongside this it takes a location fix and logs in again
 * from saved credentials. defaultTimer waits about two seconds and then either shows the ad, if
 * adEntity has arrived, or goes to the guide. Once the ad image loads, adTimer takes over and
 * posts one tick per second to the handler, which updates the skip text. The timers run on their
 * own threads, so the flags adClicked and skipClicked plus the isFinishing check in goToGuide stop
 * a late tick from navigating after the user has acted. checkLogin picks a login request from the
 * saved login way, and loginCallback records any success and always finishes with
 * LogoutHelper.checkCleanLogin.
 */
package com.dramevik.bbs.launch;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.leon.channel.helper.ChannelReaderUtil;
import com.velvavo.lib.callback.StringRequester;
import com.velvavo.lib.constants.AppConstants;
import com.velvavo.lib.http.HttpRequests;
import com.velvavo.lib.http.response.HttpResponse2;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.MainActivity;
import com.dramevik.bbs.R;
import com.dramevik.bbs.ad.callback.AdLoadCallback;
import com.dramevik.bbs.ad.launch.LaunchAdLoader;
import com.dramevik.bbs.analytics.AdManager;
import com.dramevik.bbs.entity.ADEntity;
import com.dramevik.bbs.net.AdRequester;
import com.dramevik.bbs.utils.AdRouter;
import com.dramevik.bbs.utils.AppInitializer;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.utils.LogoutHelper;
import com.dramevik.bbs.utils.Md5Util;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.UserHelper;
import com.umeng.message.PushAgent;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchActivity extends Activity {

    /**
     * Log tag for every Logger2 call in this activity.
     */
    private final String tag = this.getClass().getSimpleName();

    /////////////////////////////////////////////////////////////////
    // 图片加载显示相关
    /////////////////////////////////////////////////////////////////
    private ImageView bigAdImage, smallAdImage;                                 // 全屏广告图、底部小图
    /**
     * Stays INVISIBLE from initViews until onResourceReady shows it; the ad bitmap itself goes
     * into bigAdImage through Glide.
     */
    private ImageView adImage;                                                  // 广告图加载成功后显示的图
    /**
     * Hidden in initViews and shown only after the ad image loads, so the user cannot skip during
     * the static page; handler message 0 rewrites its text on every tick.
     */
    private TextView skipText;                                                   // 广告倒计时文本控件
    /**
     * Set only by the loadAd callback; defaultTimer reads it on its timer thread, and null there
     * means no ad arrived in time, so the guide opens.
     */
    private ADEntity adEntity;

    /////////////////////////////////////////////////////////////////
    // 数据相关
    /////////////////////////////////////////////////////////////////
    SharedPreferences preferences;
    /**
     * Set by onAdClick. Countdown tasks check it so they don't open the guide while the ad target
     * is showing, and onResume uses it to restart the countdown after the user comes back.
     */
    public boolean adClicked = false;                                                  // 广告点击跳转标记位
    /**
     * Set by the skip listener so that a countdown tick already running does not call goToGuide a
     * second time.
     */
    private boolean skipClicked = false;                                                // 跳过按钮点击标记位
    /**
     * Recomputed on every onResume from the current intent.
     */
    boolean deepLinkFlag = false;                                                       // DeepLink标记位
    /**
     * The account and phone-code logins share the response tag "login_account_sms", so this flag
     * tells loginCallback whether to save the login as way "1" (true) or way "5" (false).
     */
    private boolean cardLoginMode = true;

    /////////////////////////////////////////////////////////////////
    // 倒计时相关
    /////////////////////////////////////////////////////////////////
    private int defaultCountdown = 3;
    /**
     * Decremented only on the main thread by handler message 0, but read by adTimer tasks on the
     * timer thread. Starting from 3: the first tick sees 3 and posts a decrement to 2, the second
     * sees 2 and posts a decrement to 1, and the third sees 1 (less than 2) and ends the ad, so
     * the ad shows for about three seconds.
     */
    private int adCountdown = 3;
    /**
     * Scheduled in onCreate with a 1000 ms delay and a 1000 ms period. cancelDefaultTimer sets it
     * to null, and every other access checks for null first.
     */
    private Timer defaultTimer = new Timer();                       // 默认显示倒计时
    /**
     * A cancelled Timer cannot take new tasks (it throws IllegalStateException), so after
     * cancelAdTimer sets this to null, onResume creates a fresh one.
     */
    private Timer adTimer = new Timer();                            // 广告显示倒计时

    // 定位相关
    public LocationClient locationClient;
    /**
     * Kept in a field so onDestroy can unregister the same instance.
     */
    public com.dramevik.bbs.launch.LaunchActivity.LocationReceiver locationListener;

    // 登录相关参数、渠道
    String loginAccount;
    /**
     * The login fields are filled by checkLogin from preferences, sent by the login* request
     * builders, and written back by loginCallback through UserHelper.saveLoginWay.
     */
    String loginPassword;
    String accessToken;
    String unionId;
    /**
     * Read by initChannel from the packaged channel; the value "huawei" swaps the bottom image.
     */
    String channel;

    /**
     * Timer tasks run off the main thread and cannot touch views, so they post here. Message 0 is
     * one ad-countdown tick; message 1 means the static page has expired with ad data ready, so
     * the ad is shown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    adCountdown -= 1;
                    skipText.setText("跳过 " + adCountdown + "s");
                    break;
                case 1:
                    showAd();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Activity加载入口
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 界面已被带到前台时直接关闭
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // The return skips all setup for this duplicate instance. onDestroy still works here
            // because it checks each timer and the location client for null.
            finish();
            return;
        }

        // Hides the status bar so the splash images fill the screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_launch);
        PushAgent.getInstance(this).onAppStart();

        /** 默认页倒计时 */
        defaultTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread. Starting at 3, the first tick at 1 s leaves 2 and the
                // second tick at 2 s leaves 1, which meets the <= 1 test, so the static page lasts
                // about two seconds.
                defaultCountdown -= 1;
                Logger2.info(tag, "静态默认页倒计时：" + defaultCountdown);
                if (defaultCountdown <= 1) {
                    defaultTimer.cancel();
                    // If the ad data came back first, showAd has already run from loadAd, and
                    // message 1 asks the main thread to run it again.
                    if (adEntity != null) {
                        Logger2.info(tag, "defaultTimer：adEntity != null");
                        // 广告数据请求成功
                        handler.sendEmptyMessage(1);
                    } else {
                        Logger2.info(tag, "defaultTimer：adEntity == null");
                        // 如果没广告就前往功能引导页
                        goToGuide();
                    }
                }
            }
        }, 1000, 1000);
        UserHelper.saveScreenWidth();

        // initViews has to run first: initChannel uses smallAdImage, initSkipButton uses skipText,
        // and checkLogin takes its null-preferences branch unless initViews has opened them.
        initViews();
        initChannel();
        loadAd();
        initSkipButton();
        startLocation();
        StatTracker.sendAppStat(this, "进入APP", "enter", "0");
        AppInitializer.initAppServices(this);
        checkLogin(this);

    }

    private void initChannel() {
        // Reads the channel the package was built with; only "huawei" changes anything.
        channel = ChannelReaderUtil.getChannel(getApplicationContext());
        if(TextUtils.equals(channel,"huawei")){
            smallAdImage.setImageResource(R.mipmap.starts_huawei);
        }
    }

    /**
     * 根据渠道切换主题
     */
    private void applyChannelTheme() {
        channel = ChannelReaderUtil.getChannel(getApplicationContext());
        Logger2.error("ChannelDebug","渠道："+channel);
        if(TextUtils.equals(channel,"huawei")){
            setTheme(R.style.start_welcome_slide_huawei);
            Logger2.error("ChannelDebug","主题：华为");
        }
    }


    /** 加载开屏广告 */
    private void loadAd() {
        Logger2.info(tag, "getAd");
        // If the callback gets an ad, it stores it and shows it right away. If it gets null,
        // adEntity stays null and defaultTimer sends the user to the guide when it expires.
        LaunchAdLoader.loadLaunchAd(this, "100300523", new AdLoadCallback() {
            @Override
            public void onAdLoaded(ADEntity ad) {
                if (ad != null) {
                    Logger2.info(tag, "ad != null");
                    adEntity = ad;
                    showAd();
                } else {
                    Logger2.info(tag, "ad == null");
                }
            }
        });
    }

    /**
     * Description:初始化控件
     */
    public void initViews() {
        // Mode 0 is MODE_PRIVATE; checkLogin later reads the login_way_* keys from this file.
        preferences = getSharedPreferences(AppConstants.HOST, 0);
        bigAdImage = (ImageView) findViewById(R.id.iv_welcome_big_ad);
        smallAdImage = (ImageView) findViewById(R.id.iv_welcome_small_ad);
        // The height is 300/1080 of the screen width, using the width that onCreate saved just
        // before. The multiplication comes before the integer division to keep precision; for
        // example, 720 px wide gives 720*300/1080 = 200 px.
        smallAdImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UserHelper.getScreenWidth() * 300 / 1080));
        adImage = (ImageView) findViewById(R.id.ad_iv);
        skipText = (TextView) findViewById(R.id.tv_go_forward);
        adImage.setVisibility(View.INVISIBLE);
        skipText.setVisibility(View.GONE);
    }

    /** 初始化跳过的监听器 */
    public void initSkipButton() {
        // Both timers are cancelled before navigating so that no queued tick opens the guide
        // again; skipClicked covers a tick that is already running.
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDefaultTimer();
                cancelAdTimer();
                skipClicked = true;
                goToGuide();
            }
        });
    }

    /**
     * Description:开始根据设置的定位时间间隔定位当前手机位置
     */
    private void startLocation() {
        // initLocation has to build and configure the client before start is called.
        initLocation();
        locationClient.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);

        // deep link跳转
        deepLinkFlag = DeepLinkRouter.isDramevikUri(getIntent());
        // With a deep link, the user goes straight to MainActivity and the ad flow is shut down.
        Logger2.info(tag, "flag_deepLink:" + deepLinkFlag);
        // The timers are cancelled and both the skip text and the ad tap are disabled. After one
        // second MainActivity opens with the launch intent's data URI, and this screen finishes.
        if (deepLinkFlag) {
            // 跳过启动页
            cancelDefaultTimer();
            cancelAdTimer();
            skipText.setVisibility(View.GONE);
            bigAdImage.setEnabled(false);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
                    if (getIntent() != null) {
                        intent.setData(getIntent().getData());
                    }
                    startActivity(intent);
                    finish();
                }
            }, 1000);
        }

        // 从广告页返回后重新开始倒计时
        if (!LaunchActivity.this.isFinishing() && adClicked) {
            // Returning from an ad click: both flags are reset and a new countdown starts from the
            // current adCountdown. For example, a click at "跳过 2s" leaves 2, so the next tick
            // shows 1 and the one after opens the guide.
            adClicked = false;
            skipClicked = false;
            // onAdClick cancelled the timer and set it to null, so a new one is needed before
            // anything can be scheduled.
            if (adTimer == null) {
                adTimer = new Timer();
            }
            // Same countdown task as in showAd: a count below 2 ends the ad, and otherwise message
            // 0 decrements the count and updates the text.
            adTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Logger2.info(tag, "广告展示页倒计时：" + adCountdown);
                    if (adCountdown < 2) {
                        cancelAdTimer();
                        if (!adClicked && !skipClicked) {
                            goToGuide();
                        }
                    } else {
                        Message msg = Message.obtain();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                }
            }, 1000, 1000);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        // Pending image loads pause while the screen is in the background; when the activity is
        // finishing they are left alone.
        if (!isFinishing()) {
            Glide.with(this).pauseRequests();
        }
    }

    /** 显示广告(图片、倒计时) */
    private void showAd() {
        Logger2.info(tag, "showAd");
        // showAd can be reached from the ad callback or from handler message 1 after the activity
        // has finished, so dead activities are skipped.
        if (!isActivityDead(LaunchActivity.this)) {
            // Both listener methods return false, so Glide still applies its default handling and
            // puts a loaded drawable into bigAdImage.
            Glide.with(LaunchActivity.this).load(adEntity.getAdImageUrl()).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    // If the ad image fails to load, both timers are stopped and the guide opens
                    // at once instead of waiting out the countdown.
                    Logger2.info(tag, "图片加载失败异常");
                    cancelDefaultTimer();
                    cancelAdTimer();
                    goToGuide();
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    Logger2.info(tag, "图片加载成功完成");
                    // Skip and tap handling start only after the image appears, so taps on the
                    // static page do nothing.
                    skipText.setVisibility(View.VISIBLE);
                    adImage.setVisibility(View.VISIBLE);

                    bigAdImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onAdClick();
                        }
                    });
                    // Stops the static-page timer so it can neither open the guide nor trigger
                    // showAd again while the ad is on screen.
                    cancelDefaultTimer();
                    // adTimer is null if the skip button, an ad click or a load failure has
                    // already cancelled it; in that case the guide opens immediately unless the
                    // user clicked.
                    if (adTimer != null) {
                        adTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Logger2.info(tag, "广告展示页倒计时：" + adCountdown);
                                if (adCountdown < 2) {
                                    cancelAdTimer();
                                    if (!adClicked && !skipClicked) {
                                        goToGuide();
                                    }
                                } else {
                                    Message msg = Message.obtain();
                                    msg.what = 0;
                                    handler.sendMessage(msg);
                                }
                            }
                        }, 1000, 1000);
                    } else {
                        if (!adClicked && !skipClicked) {
                            goToGuide();
                        }
                    }

                    // A failure while reporting the impression is only printed, so the image still
                    // shows.
                    try {
                        AdManager.getInstance().reportAdShow(adEntity, "开屏广告");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            }).into(bigAdImage);
        }
    }

    /**
     * Description:前往功能引导页
     */
    private void goToGuide() {
        // finish() makes isFinishing true right away, so later calls from timers, skip or load
        // failure do nothing and GuideActivity starts only once.
        if (!LaunchActivity.this.isFinishing()) {
            startActivity(new Intent(LaunchActivity.this, GuideActivity.class));
            finish();
        }
    }

    /**
     * Description:广告点击
     */
    public void onAdClick() {
        // Ads with no click URL ignore taps, and the countdown keeps running.
        if (adEntity != null && !TextUtils.isEmpty(adEntity.getAdClickUrl())) {
            // 停止定时跳转
            cancelDefaultTimer();
            cancelAdTimer();
            // Set after both timers are cancelled; this stops a tick already in progress from
            // opening the guide and lets onResume restart the countdown on return.
            adClicked = true;

            // 记录广告点击
            AdManager.getInstance().reportAdClick(adEntity, "开屏广告");

            // 点击广告后路由到目标页
            AdRouter.handleAdClick(this, adEntity, "launcher");
        }
    }

    /** 停止默认定时器 */
    private void cancelDefaultTimer() {
        // Setting the field to null makes repeated cancels harmless and lets callers detect that
        // the timer has stopped.
        if (defaultTimer != null) {
            defaultTimer.cancel();
            defaultTimer = null;
        }
    }

    /** 停止广告定时器 */
    private void cancelAdTimer() {
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
    }

    /**
     * Creates the client and registers the listener; startLocation calls start afterwards.
     */
    public void initLocation() {
        //声明LocationClient类
        locationClient = new LocationClient(getApplicationContext());
        //创建监听函数
        locationListener = new LocationReceiver();
        //注册监听函数
        locationClient.registerLocationListener(locationListener);
        //声明LocationClientOption对象
        LocationClientOption option = new LocationClientOption();
        // A 2000 ms scan span would keep reporting every two seconds, so saveLocation stops the
        // client after the first good fix. Address info is requested so that getCity has a value.
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("bd09ll");
        option.setScanSpan(2000);
        option.setIsNeedAddress(true);
        option.setAddrType("all");
        locationClient.setLocOption(option);
    }

    // 接收定位结果
    public class LocationReceiver extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only GPS, network and offline results count as a fix. Any other type skips saving,
            // but fetchRegionId still runs for every result.
            boolean locationSuccess =
                    location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation;
            if (locationSuccess) {
                //开始保存定位结果
                saveLocation(location.getLatitude() + "", location.getLongitude() + "", location
                        .getCity());
            }
            AdRequester.fetchRegionId();
        }
    }

    //保存定位结果
    public void saveLocation(String lat, String lng, String city) {
        // Stopping here makes the periodic scan a one-shot fix.
        if (locationClient != null) {
            locationClient.stop();
        }
        try {
            // The coordinates are always cached locally. They are uploaded only when a uid is
            // stored and neither coordinate is blank; the doubles become strings through + "".
            PreferenceUtils.setLocationApiLongitude(LaunchActivity.this, lng);
            PreferenceUtils.setLocationApiLatitude(LaunchActivity.this, lat);
            PreferenceUtils.setLocationApiCity(LaunchActivity.this, city);

            if (!UserHelper.isBlank(PreferenceUtils.getUidDefault()) && !UserHelper.isBlank
                    (lat) && !UserHelper.isBlank(lng)) {
                final Map<String, String> params = new HashMap<String, String>();
                params.put("action", "baidu");
                params.put("method", "saveLocation");
                params.put("uid", PreferenceUtils.getUidDefault());
                params.put("version", "1");
                params.put("lng", lng);
                params.put("lat", lat);
                // Fire-and-forget post: no callback, and the response is not read.
                HttpRequests.postQuietly(null, "https://bbs-api.forum.example/interface/app/index" +
                        ".php?", params);
                // The upload time is recorded, and the location keys are rewritten with the same
                // values.
                PreferenceUtils.setLocationApiTime(LaunchActivity.this, System.currentTimeMillis
                        ());
                PreferenceUtils.setLocationApiLongitude(LaunchActivity.this, lng);
                PreferenceUtils.setLocationApiLatitude(LaunchActivity.this, lat);
                PreferenceUtils.setLocationApiCity(LaunchActivity.this, city);
            }
        } catch (Exception e) {
            // Errors from the preference writes or the post are only printed; location handling
            // just ends.
            e.printStackTrace();
        }
    }

    /**
     * 生命周期 OnDestroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tasks are cancelled so that no tick calls goToGuide or touches views after destruction.
        cancelDefaultTimer();
        cancelAdTimer();
        if (locationClient != null && locationListener != null) {
            locationClient.unRegisterLocationListener(locationListener);
        }
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * Activity.isDestroyed exists only from API 17, so older devices rely on null and isFinishing
     * alone.
     */
    public static boolean isActivityDead(Activity activity) {
        return ((activity == null)
                || activity.isFinishing()
                || ((Build.VERSION.SDK_INT >= 17) && activity.isDestroyed()));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed on key-down so the launch screen cannot be left with back;
        // other keys are reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK//拦截返回键
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing without a network. Otherwise it reads login_way_code and sends the matching
     * login: "1" account and password, "2" QQ, "3" Sina, "4" WeChat, "5" phone code. An unknown
     * code or missing credentials goes straight to LogoutHelper.checkCleanLogin.
     */
    public void checkLogin(Activity activity) {
        if (UserHelper.isNetworkAvailable(this)) {
            if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
                // 登录状态_未登录
                AnalyticsTracker.trackEventWithUid(this, "登录状态", "未登录", "", 1, "未登录", "", 10, UserHelper.buildPushParams(activity, ""));
            }
            // preferences is null only if initViews has not run.
            if (preferences == null) {
                LogoutHelper.checkCleanLogin(this);
            } else {
                String loginWay = preferences.getString("login_way_code", "");
                if (loginWay.equals("1")) {
                    loginAccount = preferences.getString("login_way_account", "");
                    loginPassword = preferences.getString("login_way_psd", "");
                    if (UserHelper.isBlank(loginPassword) || UserHelper.isBlank(loginAccount)) {
                        LogoutHelper.checkCleanLogin(this);
                    } else {
                        // Set before the request so loginCallback saves this result as way "1".
                        cardLoginMode = true;
                        loginAccount();
                    }
                } else if (loginWay.equals("2")) {
                    loginAccount = preferences.getString("login_way_account", "");
                    accessToken = preferences.getString("login_way_accessToken", "");
                    unionId = preferences.getString("login_way_unionId", "");
                    // QQ, Sina and WeChat need the account and token; unionId is sent as stored
                    // even if it is empty.
                    if (UserHelper.isBlank(loginAccount) || UserHelper.isBlank(accessToken)) {
                        LogoutHelper.checkCleanLogin(this);
                    } else {
                        loginQq();
                    }
                } else if (loginWay.equals("3")) {
                    loginAccount = preferences.getString("login_way_account", "");
                    accessToken = preferences.getString("login_way_accessToken", "");
                    unionId = preferences.getString("login_way_unionId", "");
                    if (UserHelper.isBlank(loginAccount) || UserHelper.isBlank(accessToken)) {
                        LogoutHelper.checkCleanLogin(this);
                    } else {
                        loginSina();
                    }
                } else if ("4".equals(loginWay)) {
                    loginAccount = preferences.getString("login_way_account", "");
                    accessToken = preferences.getString("login_way_accessToken", "");
                    unionId = preferences.getString("login_way_unionId", "");
                    if (UserHelper.isBlank(loginAccount) || UserHelper.isBlank(accessToken)) {
                        LogoutHelper.checkCleanLogin(this);
                    } else {
                        loginWeChat();
                    }
                } else if ("5".equals(loginWay)) {
                    loginAccount = preferences.getString("login_way_account", "");
                    loginPassword = preferences.getString("login_way_psd", "");
                    // Phone-code login checks only for empty strings; the other ways use
                    // UserHelper.isBlank.
                    if (TextUtils.isEmpty(loginAccount) || TextUtils.isEmpty(loginPassword)) {
                        LogoutHelper.checkCleanLogin(this);
                    } else {
                        // false makes the shared response tag save as way "5".
                        cardLoginMode = false;
                        loginBySms();
                    }

                } else {
                    // 未知登录方式
                    LogoutHelper.checkCleanLogin(this);
                }
            }
        }
    }

    private void loginBySms() {
        try {
            // The token is the MD5 of account, code and a fixed suffix, joined in that order.
            String sig = Md5Util.md5Sign(loginAccount + loginPassword + "LOGIN_TOKEN_SALT");
            StringBuffer sb = new StringBuffer();
            sb.append("https://sso.forum.example/?c=api&m=loginByPhoneCode")
                    .append("&phone=")
                    .append(loginAccount)
                    .append("&phonecode=")
                    .append(loginPassword)
                    .append("&token=")
                    .append(sig);
            // GET request under the tag "login_account_sms", which loginAccount also uses;
            // loginCallback tells them apart with cardLoginMode.
            HttpRequests.getWithTag("login_account_sms", sb.toString(), null, loginCallback);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If MD5 is unavailable, the code falls back to the same clean-login path as a failed
            // login.
            LogoutHelper.checkCleanLogin(this);
        }
    }

    private void loginWeChat() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("unionid", unionId);
        params.put("openid", loginAccount);
        params.put("bind_from", "weixin");
        // Third-party logins post to the same bind check and differ only in bind_from and the ids;
        // the tag picks the branch in loginCallback.
        HttpRequests.postWithTag("login_weChat", "https://sso.forum.example/index.php?c=user&m=checkThirdBind&platform=app&auth=1", params, loginCallback);
    }

    private void loginSina() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("openid", loginAccount);
        // Sina sends an empty unionid, and loginCallback saves it with an empty unionId.
        params.put("unionid", "");
        params.put("bind_from", "sina");
        HttpRequests.postWithTag("login_sina", "https://sso.forum.example/index.php?c=user&m=checkThirdBind&platform=app&auth=1", params, loginCallback);
    }

    private void loginQq() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("openid", loginAccount);
        params.put("unionid", unionId);
        params.put("bind_from", "qq");
        HttpRequests.postWithTag("login_qq", "https://sso.forum.example/index.php?c=user&m=checkThirdBind&platform=app&auth=1", params, loginCallback);
    }

    private void loginAccount() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", loginAccount);
        params.put("password", loginPassword);
        params.put("referer", "ANDROIDAPP");
        // The tag matches loginBySms, so cardLoginMode decides how the success is saved.
        HttpRequests.postWithTag("login_account_sms", "https://sso.forum.example/index.php?c=login&m=login&platform=app&auth=1", params, loginCallback);
    }

    /**
     * post gets the response body along with the request's tag. Account and phone-code logins
     * succeed on status "ok" with info; third-party logins also need info.isbind to be true.
     * Whatever the result, it ends with checkCleanLogin.
     */
    StringRequester loginCallback = new StringRequester() {
        @Override
        public void post(String flag, String result, HttpResponse2 response) {
            Logger2.info("testBug", "登录方式 ： " + flag);
            if (!TextUtils.isEmpty(result)) {
                if (TextUtils.equals("login_account_sms", flag)) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        String status = obj.optString("status");
                        if (TextUtils.equals(status, "ok")) {
                            if (obj.has("info")) {
                                JSONObject info = obj.getJSONObject("info");
                                String uid = JsonUtils.getString(info, "uid");
                                String auth = JsonUtils.getString(info, "auth");
                                if (cardLoginMode) {
                                    // The same credentials are saved again with their login-way
                                    // code, so the next launch can repeat this login.
                                    UserHelper.saveLoginWay("1", loginAccount, loginPassword, "", "");
                                    UserHelper.onLoginSuccess(LaunchActivity.this, uid, auth, "平台账号");
                                } else {
                                    UserHelper.saveLoginWay("5", loginAccount, loginPassword, "", "");
                                    UserHelper.onLoginSuccess(LaunchActivity.this, uid, auth, "手机验证码");
                                }
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        String status = obj.optString("status");
                        if (TextUtils.equals(status, "ok") && obj.has("info")) {
                            JSONObject info = obj.getJSONObject("info");
                            if (info.has("isbind") && info.getBoolean("isbind")) {
                                String uid = JsonUtils.getString(info, "uid");
                                String auth = JsonUtils.getString(info, "auth");
                                // The tag picks both the login-way code and the source label
                                // passed to onLoginSuccess; only WeChat and QQ keep unionId.
                                if (TextUtils.equals("login_weChat", flag)) {
                                    UserHelper.saveLoginWay("4", loginAccount, "", accessToken, unionId);
                                    UserHelper.onLoginSuccess(LaunchActivity.this, uid, auth, "微信");
                                } else if (TextUtils.equals("login_sina", flag)) {
                                    UserHelper.saveLoginWay("3", loginAccount, "", accessToken, "");
                                    UserHelper.onLoginSuccess(LaunchActivity.this, uid, auth, "sina");
                                } else if (TextUtils.equals("login_qq", flag)) {
                                    UserHelper.saveLoginWay("2", loginAccount, "", accessToken, unionId);
                                    UserHelper.onLoginSuccess(LaunchActivity.this, uid, auth, "qq");
                                }
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            // Runs after every response: success, failure, bad JSON or an empty body.
            LogoutHelper.checkCleanLogin(LaunchActivity.this);
        }

        @Override
        public void get(String flag, HttpResponse2 response) {
            // This callback gets no body, and it also ends in checkCleanLogin.
            LogoutHelper.checkCleanLogin(LaunchActivity.this);
        }
    };

}
