/*
 * Keeps user session state and assorted helpers in one SharedPreferences file named by
 * AppConstants.HOST. Login calls onLoginSuccess, which stores uid and auth, reports analytics,
 * fetches user info, checks admin rights and binds push aliases. Logout calls clearUserSession,
 * which removes those keys in one commit. Two server checks read the stored uid and record whether
 * the user is muted in chat: one through NotifyState and a callback, the other also in
 * preferences. The time formatters, screen metrics, network checks, unit conversion and Glide
 * cache helpers do not depend on session state.
 */
package com.dramevik.bbs.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.common.util.EventDispatcher;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.constants.AppConstants;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.chat.util.NotifyState;
import com.dramevik.bbs.chat.util.UserInfoFetcher;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户模块帮助类
 */
public class UserHelper {
    /**
     * Created when the class is first loaded, so SampleApplicationLike.appContext must already be
     * set; a null context throws during class initialization and the class cannot be used
     * afterwards.
     */
    public static SharedPreferences prefs = SampleApplicationLike.appContext.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
    /**
     * Points to the same SharedPreferences object as prefs, so writes through either one are seen
     * by both.
     */
    public static SharedPreferences userPreferences = prefs;


    /**
     * @param timestamp 时间戳（秒）
     * @description 时间格式化
     */
    public static String formatTimeAgo(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        long currentTimestamp = calendar.getTimeInMillis();
        // The timestamp argument is in seconds, so it is scaled to milliseconds, subtracted from
        // the current time, and the result is turned back into whole seconds. For example, a post
        // made 150 seconds ago gives delta 150.
        long delta = (currentTimestamp - timestamp * 1000) / 1000;

        StringBuffer stringBuffer = new StringBuffer();

        // Each range is half-open. 150 s gives "2 minutes" (150/60), 7300 s gives "2 hours"
        // (7300/3600), and 90000 s falls in the 24 to 48 hour band, which is a fixed "1 day"
        // label.
        if (delta >= 0 && delta < 60) {
            stringBuffer.append("刚刚");
        } else if (delta >= 60 && delta < 3600) {
            stringBuffer.append(delta / 60 + "分钟前");
        } else if (delta >= 60 * 60 && delta < 24 * 60 * 60) {
            stringBuffer.append(delta / 3600 + "小时前");
        } else if (delta >= 24 * 60 * 60 && delta < 48 * 60 * 60) {
            stringBuffer.append("1天前");
        } else if (delta >= 48 * 60 * 60 && delta < 72 * 60 * 60) {
            stringBuffer.append("2天前");
        } else if (delta >= 72 * 60 * 60 && delta < 96 * 60 * 60) {
            stringBuffer.append("3天前");
        } else if (delta >= 96 * 60 * 60 && delta < 120 * 60 * 60) {
            stringBuffer.append("4天前");
        } else if (delta >= 120 * 60 * 60 && delta < 144 * 60 * 60) {
            stringBuffer.append("5天前");
        } else{
            // Reached when delta is negative (a timestamp in the future) or at least 144 hours
            // (six days). In those cases a month-day date is shown instead of a relative label.
            return formatDate("MM-dd", timestamp);
        }

        return stringBuffer.toString();
    }

    /**
     * 调整时间格式
     */
    public static String formatDate(String format, Long timestamp) {
        SimpleDateFormat sdf = null;
        sdf = new SimpleDateFormat(format);
        // Takes seconds like formatTimeAgo, using the default locale and time zone. A null Long
        // throws when it is unboxed.
        return sdf.format(new Date(timestamp * 1000L));
    }

    /**
     * Writes all five values in one synchronous commit, so they are stored together before the
     * call returns.
     */
    public static void saveLoginWay(String code, String account, String psd, String accessToken, String unionId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("login_way_code", code);
        editor.putString("login_way_account", account);
        editor.putString("login_way_psd", psd);
        editor.putString("login_way_accessToken", accessToken);
        editor.putString("login_way_unionId", unionId);
        editor.commit();
    }

    /**
     * Delegates directly to saveLoginWay; both names write the same keys.
     */
    public static void saveLoginInfo(String code, String account, String psd, String accessToken, String unionId) {
        saveLoginWay(code, account, psd, accessToken, unionId);
    }

    /**
     * Removes session, draft and per-user flags in a single commit. Keys not listed, such as
     * ScreenWidth and the push tokens read by buildPushParams, survive logout. Because
     * app_notice_user_key is removed, onLoginSuccess then reads its default of true.
     */
    public static void clearUserSession() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("user");
        editor.remove("oauth");
        editor.remove("auth");
        editor.remove("uid");
        editor.remove("aid");
        editor.remove("phone");
        editor.remove("userGender");
        editor.remove("adminPermission");
        editor.remove("huifuneirong");
        editor.remove("fatiebiaoti");
        editor.remove("fatieneirong");
        editor.remove("personal_chat_status");
        editor.remove("login_way_code");
        editor.remove("login_way_account");
        editor.remove("login_way_psd");
        editor.remove("login_way_unionId");
        //清空个人数据
        editor.remove("userLevel");//用户等级
        editor.remove("notifyState");
        editor.remove("isBirthday");
        editor.remove("birthdayWish1");
        editor.remove("birthdayWish2");
        editor.remove("isShowBirthday");//是否展示生日状态
        editor.remove("app_notice_user_key");
        editor.remove("identityAuthentication");
        editor.remove("verifyAlertNotice");
        editor.remove("loginNickName");
        editor.commit();
    }

    /**
     * Description: 清除Glide缓存
     */
    public static void clearGlideMemory() {
        //在主线程调用时放子线程清除
        try {
            Looper myLooper = Looper.myLooper();
            Looper mainLooper = Looper.getMainLooper();
            // Glide only allows disk cache clearing off the main thread. Main-thread callers
            // therefore get a new worker thread, and any other thread clears synchronously.
            if ((myLooper == mainLooper)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the new thread, so an exception here is not caught by the
                        // surrounding try.
                        Glide.get(SampleApplicationLike.appContext).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(SampleApplicationLike.appContext).clearDiskCache();
            }
        } catch (Exception e) {
            // Only failures on the calling thread reach this handler. They are printed and not
            // rethrown.
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * 清除缓存时清除图片缓存
     */
    public static void clearUserCache() {
        // Clears the Glide disk cache through clearGlideMemory, which may return before the
        // clearing finishes when called on the main thread.
        clearGlideMemory();
    }

    /**
     * Description: 清除Glide缓存
     */
    public static void clearGlideDiskCache() {
        try {
            // Glide requires clearMemory to run on the main thread. An exception from another
            // thread is caught below and only printed.
            Glide.get(SampleApplicationLike.appContext).clearMemory();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 查询用户是否被禁言
     */
    public static void syncChatBanStatus(final Context context, final HttpUtils.BooleanCallback booleanCallback) {
        // When no uid is stored, nothing is sent and the callback is never invoked.
        if (!UserHelper.isBlank(PreferenceUtils.getUid(context))) {
            RequestParams params = new RequestParams();
            params.put("action", "UserStatus");
            params.put("type", "user");
            params.put("uid", PreferenceUtils.getUid(context));
            HttpUtils.postStringCallbackNoContext(context, "https://forum-api.example/interface/app/index.php?", params, new HttpUtils.StringCallback() {
                @Override
                public void onResult(String data) {
                    // An empty body or the literal "-1" also leaves the callback uncalled, so
                    // callers cannot rely on always getting a result.
                    if (!TextUtils.isEmpty(data) && !"-1".equals(data)) {
                        try {
                            Logger2.info("Tag", "禁言：" + data);
                            JSONObject jsonObject = new JSONObject(data);
                            // Only a top-level status of "0" is trusted. Then data.status, a
                            // boolean, decides the mute flag. A missing key throws JSONException
                            // and ends in the false branch below.
                            if (jsonObject.getString("status").equals("0")) {
                                boolean boolData = jsonObject.getJSONObject("data").getBoolean("status");
                                Logger2.info("禁言状态：" + boolData);
                                if (boolData) {//用户禁言
                                    Log.i("Tag", "进入网易云信登录失败");
                                    NotifyState.setNotifyFlag(true);
                                    booleanCallback.onResult(true);

                                } else {//用户没有禁言
                                    Log.i("Tag", "进入网易云信登录正常");
                                    NotifyState.setNotifyFlag(false);
                                    booleanCallback.onResult(false);
                                }
                            } else {
                                NotifyState.setNotifyFlag(false);
                                booleanCallback.onResult(false);
                            }

                        } catch (JSONException e) {
                            // Malformed JSON is treated as not muted, so the flag is reset and the
                            // callback still receives false.
                            NotifyState.setNotifyFlag(false);
                            booleanCallback.onResult(false);
                            return;
                        }
                    }
                }
            });
        }
    }


    /**
     * 查询用户是否被禁言，并保存禁言状态
     */
    public static void queryChatBanStatus(Context context, String uid, Handler mHandler) {
        // Works like syncChatBanStatus but takes the uid explicitly and persists the result
        // instead of calling back. A blank uid sends nothing.
        if (!UserHelper.isBlank(uid)) {
            RequestParams params = new RequestParams();
            params.put("action", "UserStatus");
            params.put("type", "user");
            params.put("uid", uid);
            // A Handler built with no Looper argument binds to the calling thread's Looper, so
            // this method must be called from a thread that has one, such as the main thread.
            HttpUtils.postWithContextHandler(context, "https://forum-api.example/interface/app/index.php?", params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0:
                            Logger2.info("Tag", "获取禁言状态失败");
                            break;

                        case 1:
                            String data = (String) msg.obj;
                            if (!TextUtils.isEmpty(data)) {
                                try {
                                    Logger2.info("Tag", "禁言：" + data);
                                    JSONObject jsonObject = new JSONObject(data);
                                    // A status other than "0" leaves both NotifyState and the
                                    // stored personal_chat_status untouched from the last
                                    // successful query.
                                    if (jsonObject.getString("status").equals("0")) {
                                        boolean boolData = jsonObject.getJSONObject("data").getBoolean("status");
                                        Logger2.info("禁言状态：" + boolData);
                                        if (boolData) {//用户禁言
                                            NotifyState.setNotifyFlag(true);
                                            // personal_chat_status keeps the mute state across
                                            // restarts until clearUserSession removes it.
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putBoolean("personal_chat_status", true);
                                            editor.commit();

                                        } else {//用户没有禁言
                                            NotifyState.setNotifyFlag(false);
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putBoolean("personal_chat_status", false);
                                            editor.commit();
                                        }
                                    }

                                } catch (JSONException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }

                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {

        // A null context, or no active network, counts as offline. Availability is taken from the
        // active network only.
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * 是否有网络连接
     */
    public static boolean isAppNetworkAvailable() {
        // Same check as isNetworkAvailable(Context) but always uses the application context, so it
        // needs no caller context.
        if (SampleApplicationLike.appContext != null) {
            ConnectivityManager cm = (ConnectivityManager) SampleApplicationLike.appContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                return ni.isAvailable();
            }
        }
        return false;
    }

    /**
     * Both parameterless names delegate to isAppNetworkAvailable and give identical results.
     */
    public static boolean isNetworkAvailable() {
        return isAppNetworkAvailable();
    }

    public static boolean hasNetwork() {
        return isAppNetworkAvailable();
    }

    /**
     * 获取屏幕宽度（PX）并保存，首次获取App宽度前需要调用此方法
     */
    public static void saveScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) SampleApplicationLike.appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        prefs.edit().putInt("ScreenWidth", width).commit();
    }

    /**
     * 获取屏幕宽度，未保存过时先调用saveScreenWidth方法去获取宽度
     *
     * @return int
     */
    public static int getScreenWidth() {
        // 0 is the default when nothing is stored. In that case the width is measured, saved and
        // read again through a recursive call.
        int ScreenWidth = prefs.getInt("ScreenWidth", 0);
        if (ScreenWidth == 0) {
            saveScreenWidth();
            ScreenWidth = getScreenWidth();
        }
        return ScreenWidth;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight() {
        // Measured fresh on every call. Unlike the width, the height is never stored in prefs.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) SampleApplicationLike.appContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        return screenHeight;
    }

    /**
     * 判断字符串是否为空串: null、"" 或只含空白字符
     */
    public static boolean isBlank(String s) {
        // Only space, tab, CR and LF count as blank. For example, "\t \n" is blank but " a" is
        // not, and any other whitespace character counts as content.
        if (s == null || "".equals(s)) return true;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty(String s) {
        return isBlank(s);
    }

    /**
     * 将按ISO-8859-1解码的字符串重新按UTF-8解码
     */
    public static String convertToUtf8(String gbString) {
        String utfString = "";
        try {
            // Each char is turned into one byte by Latin-1, and the bytes are decoded as UTF-8.
            // Characters above U+00FF become '?' first. Any failure, including a null argument, is
            // caught and gives "".
            utfString = new String(gbString.getBytes("iso-8859-1"), "utf-8");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return utfString;
    }


    /**
     * dp转化成为px
     */
    public static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds half away from zero by adding 0.5 to the magnitude before truncating. At density
        // 1.5, 3 dp becomes 4.5 + 0.5 = 5 and -3 dp becomes -5.
        return dpValue < 0 ? -(int) (-dpValue * scale + 0.5f) : (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(Context context, float dpValue) {
        return dipToPx(context, dpValue);
    }

    /**
     * sp转化成为px
     */
    public static int spToPx(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Same rounding as dipToPx but uses scaledDensity, so the user's font size setting is
        // included.
        return spValue < 0 ? -(int) (-spValue * fontScale + 0.5f) : (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 检查管理员权限
     */
    public static void checkAdminPermission(final Context context, String uid) {
        // Skipped when offline or when uid is empty. A failed request (what 0) leaves the stored
        // admin permission unchanged.
        if (isNetworkAvailable(context)) {
            if (TextUtils.isEmpty(uid))
                return;

            RequestParams params = new RequestParams();
            params.put("uid", uid);
            HttpUtils.getWithParamsHandler(context, "https://portal.example/f/api/isadmin.php", params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    switch (msg.what) {
                        case 0:// 请求失败

                            break;
                        case 1:// 请求成功

                            String data = (String) msg.obj;
                            Logger2.info("Tag", "管理员权限：" + data);
                            if (!TextUtils.isEmpty(data)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    // Here status is read as a JSON boolean, unlike the string "0"
                                    // checked by the mute queries. A non-boolean value throws and
                                    // is only printed.
                                    PreferenceUtils.setAdminPermission(context, jsonObject.getBoolean("status"));

                                } catch (JSONException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                            break;
                    }
                }
            });
        }
    }


    /**
     * 组装推送所需参数
     * token 设备id或者Regid
     * tokentype 手机类型（1表示小米手机、2表示友盟）
     * uid 用户id
     */
    public static String buildPushParams(Activity activity, String uid) {
        //获取sp
        SharedPreferences preferences = activity.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        // Produces a JSON string with token, tokentype and uid. A missing token is stored as "".
        // For example, on a non-MIUI ROM with no device token the result is
        // {"token":"","tokentype":"2","uid":…}.
        JSONObject object = new JSONObject();//json串
        String romName = RomUtils.getRomName();
        try {
            // The ROM name picks which stored registration id is sent. "sys_miui" uses
            // xiaomi_mRegId with type "1", and anything else uses umeng_device_token with type
            // "2".
            if ("sys_miui".equals(romName)) {//手机类型（1表示小米手机）
                object.put("token", preferences.getString("xiaomi_mRegId", ""));
                object.put("tokentype", "1");
            } else {
                object.put("token", preferences.getString("umeng_device_token", ""));
                object.put("tokentype", "2");
            }
            object.put("uid", uid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return object.toString();
    }


    /**
     * 登录成功后的处理
     */
    public static void onLoginSuccess(final Activity activity, String uid, String auth, String trackType) {
        // Reads the same file as the static prefs field, so its values match, but it is taken from
        // the activity passed in.
        SharedPreferences prefs = activity.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        // uid and auth are stored before the analytics, broadcast, event and fetch calls that
        // follow.
        PreferenceUtils.setUid(activity, uid);
        PreferenceUtils.setAuth(activity, auth);
        LogoutHelper.saveAid(activity);
        AnalyticsTracker.trackCustomDimension(activity, "登录流程", "登录成功", trackType, 8, uid);
        //登录成功上报
        AnalyticsTracker.trackCustomEventWithUid(activity, "登录状态", "已登录", uid, 1, "已登录" + uid, uid, 10, buildPushParams(activity, uid));
        AuthStorage.saveAuth(activity, uid, auth);
        UserInfoApi.reportUserId(activity);
        activity.sendBroadcast(new Intent("personal_login"));
        // Signals login to in-app listeners alongside the personal_login broadcast above.
        EventDispatcher.dispatch(12293, true);
        UserInfoFetcher.fetchUserInfo(activity, uid, null);
        //检查管理员权限
        checkAdminPermission(activity, uid);

        //推送别名绑定
        if (prefs.getBoolean("app_notice_user_key", true)) {
            // Alias binding runs only while app_notice_user_key is true, and it is true by default
            // when the key is absent.
            Logger2.error("pushTag", "推送 ： ");
            // Each push channel is bound only if its own token is stored, so both can run on the
            // same device.
            if (!TextUtils.isEmpty(prefs.getString("umeng_device_token", ""))) {
                PushAgent mPushAgent = PushAgent.getInstance(SampleApplicationLike.appContext);
                mPushAgent.addAlias(PreferenceUtils.getUidDefault(), "DrameVikChe", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                        Logger2.error("pushTag", "友盟别名设置 ： " + b);
                    }
                });
            }
            if (!TextUtils.isEmpty(prefs.getString("xiaomi_mRegId", ""))) {
                Logger2.info("Tag", "小米设置别名:" + PreferenceUtils.getUidDefault());
                // Uses the uid returned by PreferenceUtils.getUidDefault() rather than the uid
                // argument, as the Umeng alias above does.
                MiPushClient.setAlias(activity, PreferenceUtils.getUidDefault(), null);
            }
        }
    }
}
