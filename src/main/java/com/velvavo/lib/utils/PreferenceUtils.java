/*
 * Stores and reads small app-private values in Android SharedPreferences: flags, session strings,
 * counters, location, draft text and a search history list. Almost all of them live in one private
 * file named by AppConstants.HOST. Each method is static and keeps no state of its own. It gets
 * the SharedPreferences for that name, either from the Context passed in or from
 * BaseApplication.getInstance(), then reads with a fixed default or writes through an Editor and
 * commit(). The platform returns one shared instance per file name within a process, so the
 * Context-based methods and the application-based methods see the same data. Keys are mostly
 * literal strings; some are built by joining caller values such as a uid, a url or a circle id,
 * and the block at the end offers alternate names that delegate to earlier methods.
 */
package com.velvavo.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velvavo.lib.base.BaseApplication;
import com.velvavo.lib.constants.AppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * No fields and no instances are needed; the only shared state is the preferences files
 * themselves, so changing a key string or a default here changes what already-stored data means to
 * every caller.
 */
public class PreferenceUtils {

    /**
     * Writes under any caller-chosen key in the main file; commit() runs synchronously on the
     * calling thread and its boolean result is not passed back, so callers cannot tell whether the
     * write succeeded.
     */
    public static void saveBoolean(String key, boolean value) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    /**
     * Returns false when the key is absent; if the same key was last written with another type,
     * for example through saveString, the platform getBoolean throws ClassCastException instead of
     * returning the default.
     */
    public static boolean getBoolean(String key) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    /**
     * Defaults to true, so the feature counts as open until disableDetailRecommendForumEssenceOpen
     * has run once; no method here writes true back, so only clearAll or removeValue with this key
     * restores the default.
     */
    public static boolean isDetailRecommendForumEssenceOpen() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getBoolean("detail_recommend_forum_essence_open", true);
    }

    /**
     * Shares its key literal with isDetailRecommendForumEssenceOpen; both strings must change
     * together or the switch stops taking effect.
     */
    public static void disableDetailRecommendForumEssenceOpen() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Stores false rather than removing the key, so later reads see false even though the
        // getter's default is true.
        edit.putBoolean("detail_recommend_forum_essence_open", false);
        edit.commit();
    }

    /**
     * Same one-way switch as the recommend flag: reads true until disableDetailSelfSosOpen writes
     * false under this same literal key.
     */
    public static boolean isDetailSelfSosOpen() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getBoolean("detail_self_sos_open", true);
    }

    public static void disableDetailSelfSosOpen() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("detail_self_sos_open", false);
        edit.commit();
    }

    /**
     * Uses the caller's Context instead of the application, but the file name and mode match the
     * other methods, so this "user" string is the one every accessor sees.
     */
    public static void setUser(Context context, String user) {
        SharedPreferences sp = context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("user", user);
        edit.commit();
    }

    /**
     * Returns the empty string, never null, when nothing was stored, so callers test for emptiness
     * rather than null.
     */
    public static String getUser(Context context) {
        SharedPreferences sp = context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getString("user", "");
    }

    public static void setDetectionCode(Context context, String detectionCode) {
        SharedPreferences sp = context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("detectionCode", detectionCode);
        edit.commit();
    }

    /**
     * A missing detection code reads as "", like the other fixed-key string getters.
     */
    public static String getDetectionCode(Context context) {
        SharedPreferences sp = context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getString("detectionCode", "");
    }


    /**
     * 描述：保存String值到Preference
     *
     * @param key   key
     * @param value 值
     */
    public static void saveString(String key, String value) {
        // Passing null through putString makes the Editor remove the key, so a later getString2
        // returns null and getStringWithDefault returns its default.
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * 描述：获取Preference中的String值
     *
     * @param key key
     * @return value 如果为null则返回null
     */
    public static String getString2(String key) {
        // Unlike the fixed-key getters, which fall back to "", an absent key is reported as null
        // here, so callers must null-check the result.
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getString(key, null);
    }

    /**
     * 描述：获取Preference中的String值，带默认值
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return value 值
     */
    public static String getStringWithDefault(String key, String defaultValue) {
        // defaultValue comes back only when the key is absent; a stored empty string is returned
        // as "" rather than replaced by the default.
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    /**
     * 描述：删除某个值
     *
     * @param key 待删除的key
     */
    public static void removeValue(String key) {
        // Removing a key that was never stored leaves the file's contents unchanged.
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.remove(key);
        edit.commit();
    }

    /**
     * 描述：清空所有数据
     */
    public static void clearAll() {
        // Wipes every key in the main file, including uid, oauth, auth and the search history
        // entries, but not the separate suffixed file used by the two bind methods below.
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        edit.commit();
    }


    //***************判断是否绑定微信*************************
    public static void saveBindWeixinBoolean(String key, boolean value) {
        // The file name is AppConstants.HOST with a fixed suffix appended, so these flags live
        // apart from the main file: they survive clearAll and cannot be read through getBoolean.
        SharedPreferences sp =
                BaseApplication.getInstance().getSharedPreferences(AppConstants.HOST + "bind_weixin",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    /**
     * Returns false for any key not written by the matching save method, since reads come only
     * from the suffixed file.
     */
    public static boolean getBindWeixinBoolean(String key) {
        SharedPreferences sp =
                BaseApplication.getInstance().getSharedPreferences(AppConstants.HOST + "bind_weixin",
                        Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    /**
     * 保存用户uid
     *
     * @param context
     * @param uid
     */
    public static void setUid(Context context, String uid) {
        // The uid written here is what getUidDefault, getUid(), getUserId() and getUserId(Context)
        // return, and it also becomes part of the key used by setShowBirthday and isShowBirthday.
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("uid", uid);
        edit.commit();
    }

    /**
     * 获取用户uid
     *
     * @param context
     * @return
     */
    public static String getUid(Context context) {
        // An empty result is the unset state for every uid alias below; keys built from it, as in
        // setShowBirthday, then carry an empty uid segment.
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getString("uid", "");
    }

    /**
     * 保存最近获取范围的时间
     *
     * @param context
     * @param time
     */
    public static void setLocationApiTime(Context context, long time) {
        // Kept as a long; getLocationApiTime returns 0 until this runs, which is lower than any
        // positive stored time.
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong("location_api_time", time);
        edit.commit();
    }

    /**
     * 获取最近获取范围的时间
     *
     * @param context
     * @return
     */
    public static long getLocationApiTime(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getLong("location_api_time", 0);
    }

    /**
     * Longitude is kept as a string, so no parsing or range check happens here; whatever text goes
     * in comes back unchanged.
     */
    public static void setLocationApiLongitude(Context context, String longitude) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("location_api_longitude", longitude);
        edit.commit();
    }

    /**
     * Reads the same key as getLocationApiLongitudeFromApp; the two differ only in where the
     * SharedPreferences object comes from.
     */
    public static String getLocationApiLongitude(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getString("location_api_longitude", "");
    }

    /**
     * Needs no Context because it reaches the file through BaseApplication.getInstance();
     * getLongitude() at the end delegates here.
     */
    public static String getLocationApiLongitudeFromApp() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getString("location_api_longitude", "");
    }


    /**
     * Latitude and longitude are written in separate commits, so the two values are not updated
     * together as one step.
     */
    public static void setLocationApiLatitude(Context context, String latitude) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("location_api_latitude", latitude);
        edit.commit();
    }

    public static String getLocationApiLatitude(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getString("location_api_latitude", "");
    }

    /**
     * Mirror of getLocationApiLatitude through the application instance; getLatitude() at the end
     * delegates here.
     */
    public static String getLocationApiLatitudeFromApp() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getString("location_api_latitude", "");
    }

    /**
     * The city is stored next to the coordinates but written on its own; nothing here ties it to
     * the stored latitude or longitude.
     */
    public static void setLocationApiCity(Context context, String city) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("location_api_city", city);
        edit.commit();
    }

    public static String getLocationApiCity(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getString("location_api_city", "");
    }

    /**
     * Passes the application instance into getUid(Context), so the result equals getUid(context)
     * for any context of this app; setShowBirthday and isShowBirthday call it to build their key.
     */
    public static String getUidDefault() {
        return PreferenceUtils.getUid(BaseApplication.getInstance());
    }

    /**
     * Returns 0 until setUpPhoneTime has stored a value.
     */
    public static long getUpPhoneTime() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getLong("up_phone_time", 0);
    }

    public static void setUpPhoneTime(long time) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong("up_phone_time", time);
        edit.commit();
    }

    public static void setAid(Context context, String aid) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("aid", aid);
        edit.commit();
    }

    public static String getAid(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getString("aid", "");
    }

    /**
     * "oauth" and "auth" are separate keys, and getAuthKey at the end reads neither of them; it
     * reads newsOauthKey.
     */
    public static void setOauth(Context context, String oauth) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("oauth", oauth);
        edit.commit();
    }

    public static String getOauth(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getString("oauth", "");
    }

    /**
     * "auth" is distinct from "oauth" and from the news and tribune oauth keys; each has its own
     * setter and getter.
     */
    public static void setAuth(Context context, String auth) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("auth", auth);
        edit.commit();
    }

    public static String getAuth(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getString("auth", "");
    }

    /**
     * The same "userHeaderUrl" key is also written by saveAvatar.
     */
    public static void setUserHeaderUrl(Context context, String userHeaderUrl) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("userHeaderUrl", userHeaderUrl);
        edit.commit();
    }

    public static String getUserHeaderUrl(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getString("userHeaderUrl", "");
    }

    public static void setAdminPermission(Context context, boolean isAdmin) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("adminPermission", isAdmin);
        edit.commit();
    }

    /**
     * Defaults to false, so a missing or cleared value reads as no admin permission.
     */
    public static boolean isAdminPermission(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getBoolean("adminPermission", false);
    }

    public static String getLevelRenzheng(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getString("level_renzheng", "");
    }

    public static void setLevelRenzheng(Context context, String level_renzheng) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("level_renzheng", level_renzheng);
        edit.commit();
    }

    public static void setNotifyId(Context context, int notifyId) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("notifyId", notifyId);
        edit.commit();
    }

    public static int getNotifyId(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        // Returns 0 when unset; this class only stores the int and never increments it.
        return sp.getInt("notifyId", 0);
    }

    public static void setHuaweiPushToken(Context context, String huaweiPushToken) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("huaweiPushToken", huaweiPushToken);
        edit.commit();
    }

    public static String getHuaweiPushToken(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getString("huaweiPushToken", "");
    }


    public static void setUserLevel(Context context, int userLevel) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("userLevel", userLevel);
        edit.commit();
    }

    public static int getUserLevel(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        // Returns 0 when no level was stored.
        return sp.getInt("userLevel", 0);
    }

    /**
     * The key is the uid followed by "_createForumCircleState", so each uid gets its own flag: uid
     * "42" writes "42_createForumCircleState", and an empty uid writes "_createForumCircleState".
     */
    public static void setCreateForumCircleState(Context context, String uid, boolean state) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(uid + "_createForumCircleState", state);
        edit.commit();
    }

    /**
     * Must receive the same uid string as the setter; returns false when that user's key was never
     * written.
     */
    public static boolean isCreateForumCircleState(Context context, String uid) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getBoolean(uid + "_createForumCircleState", false);
    }

    public static void setNotifyState(Context context, boolean isNotify) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("notifyState", isNotify);
        edit.commit();
    }

    public static boolean isNotifyState(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        // Defaults to false when no state was stored.
        return sp.getBoolean("notifyState", false);
    }

    /**
     * Passes day and uid to Logger2.info before writing. The key is day and uid joined with no
     * separator or prefix, so day "x1" with uid "23" stores under "x123".
     */
    public static void setHomeAdIsShow(Context context, String day, String uid, boolean isShow) {
        Logger2.info("Tag", "setHomeAdIsShow===" + day + "===" + uid);
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(day + uid, isShow);
        edit.commit();
    }

    /**
     * The read builds the identical concatenation, so callers must pass day and uid in the same
     * order and form as on write; returns false when absent.
     */
    public static boolean isHomeAdIsShow(Context context, String day, String uid) {
        Logger2.info("Tag", "getHomeAdIsShow===" + day + "===" + uid);
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getBoolean(day + uid, false);
    }

    public static void setBirthday(Context context, boolean isBirthday) {
        // The key is a single fixed string, not one per user.
        Logger2.info("Tag", "isBirthday:" + isBirthday);
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("isBirthday", isBirthday);
        edit.commit();
    }

    public static boolean isBirthday(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getBoolean("isBirthday", false);
    }

    /**
     * The four wishes use separate keys, birthdayWish1 to birthdayWish4, and each setter writes
     * only its own slot.
     */
    public static void setBirthdayWish1(Context context, String birthdayWish1) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("birthdayWish1", birthdayWish1);
        edit.commit();
    }

    /**
     * Returns "" when this slot was never written.
     */
    public static String getBirthdayWish1(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getString("birthdayWish1", "");
    }


    public static void setBirthdayWish2(Context context, String str) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("birthdayWish2", str);
        edit.commit();
    }

    public static String getBirthdayWish2(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getString("birthdayWish2", "");
    }

    public static void setBirthdayWish3(Context context, String str) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("birthdayWish3", str);
        edit.commit();
    }

    public static String getBirthdayWish3(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getString("birthdayWish3", "");
    }

    public static void setBirthdayWish4(Context context, String str) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("birthdayWish4", str);
        edit.commit();
    }

    public static String getBirthdayWish4(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getString("birthdayWish4", "");
    }

    public static void setShowBirthday(Context context, boolean isShow) {
        Logger2.info("Tag", "isShow:" + isShow);
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // The key joins "isShowBirthday", the uid from getUidDefault and the string from
        // DateUtils2.getCurrentDate(). The uid comes from the application instance; the context
        // argument only selects how the file is reached.
        edit.putBoolean("isShowBirthday" + PreferenceUtils.getUidDefault() + DateUtils2.getCurrentDate(), isShow);
        edit.commit();
    }

    public static boolean isShowBirthday(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        // The key is rebuilt on each read, so the flag is found only while getUidDefault and
        // DateUtils2.getCurrentDate() return the same strings as at write time; otherwise this
        // returns false, and earlier keys stay in the file.
        return sp.getBoolean("isShowBirthday" + PreferenceUtils.getUidDefault() + DateUtils2.getCurrentDate(), false);
    }

    public static void setCircleAdUninterested(Context context, String url, boolean isUninterested) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // The key joins "circleAdUninterested", the url and DateUtils2.getCurrentDate(), so one
        // flag is kept per url and per value of that date string.
        edit.putBoolean("circleAdUninterested" + url + DateUtils2.getCurrentDate(), isUninterested);
        edit.commit();
    }

    public static boolean isCircleAdUninterested(Context context, String url) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        // Returns false once DateUtils2.getCurrentDate() yields a different string from the one
        // used on write, even if the flag was set then.
        return sp.getBoolean("circleAdUninterested" + url + DateUtils2.getCurrentDate(), false);
    }

    public static void setFatieBiaoti(Context context, String str) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // The draft title and body use separate keys and are committed separately, so saving one
        // leaves the other as it was.
        edit.putString("fatiebiaoti", str);
        edit.commit();
    }

    public static String getFatieBiaoti(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getString("fatiebiaoti", "");
    }

    public static void setFatieNeirong(Context context, String str) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("fatieneirong", str);
        edit.commit();
    }

    public static String getFatieNeirong(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getString("fatieneirong", "");
    }

    public static void setForumCircleMsgTime(Context context, String circleId, String time) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // The key puts circleId in front of "forumCircleMsgTime": circle "c9" uses
        // "c9forumCircleMsgTime". The time is stored as the caller's string, with no parsing.
        edit.putString(circleId + "forumCircleMsgTime", time);
        edit.commit();
    }

    public static String getForumCircleMsgTime(Context context, String circleId) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getString(circleId + "forumCircleMsgTime", "");
    }

    public static void setForumCircleMsgIsClick(Context context, String postTime, String circleId, boolean isClick) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // The key is postTime, then "forumCircleMsgIsClick", then circleId: postTime "t5" with
        // circleId "c9" gives "t5forumCircleMsgIsClickc9", one flag per post time and circle.
        edit.putBoolean(postTime + "forumCircleMsgIsClick" + circleId, isClick);
        edit.commit();
    }

    public static boolean isForumCircleMsgIsClick(Context context, String postTime, String circleId) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        // Argument order matters; swapping postTime and circleId builds a different key, which
        // reads false.
        return sp.getBoolean(postTime + "forumCircleMsgIsClick" + circleId, false);
    }

    public static void setCircleAutoPlayGifTraffic(Context context, boolean isCircleAutoPlayGifTraffic) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Key literals in this group are matched exactly as written; renaming one makes values
        // stored under the old spelling unreachable.
        edit.putBoolean("circle_aotu_paly_gif_liuliang", isCircleAutoPlayGifTraffic);
        edit.commit();
    }

    public static boolean isCircleAutoPlayGifTraffic(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getBoolean("circle_aotu_paly_gif_liuliang", false);
    }

    public static void setCircleAutoPlayGifTrafficClose(Context context, boolean isCircleAutoPlayGifTrafficClose) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // A separate "_close" key, so the traffic flag and its close flag are independent booleans
        // and can both be true at once.
        edit.putBoolean("circle_aotu_paly_gif_liuliang_close", isCircleAutoPlayGifTrafficClose);
        edit.commit();
    }

    public static boolean isCircleAutoPlayGifTrafficClose(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getBoolean("circle_aotu_paly_gif_liuliang_close", false);
    }

    public static void setCircleAutoPlayVideoTraffic(Context context, boolean isCircleAutoPlayVideoTraffic) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("circle_aotu_paly_video_liuliang", isCircleAutoPlayVideoTraffic);
        edit.commit();
    }

    public static boolean isCircleAutoPlayVideoTraffic(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        // Returns false when no video traffic setting was stored.
        return sp.getBoolean("circle_aotu_paly_video_liuliang", false);
    }

    /**
     * 判断自动播放视频如果问close就不自动播放视频，关闭省流量播放设置后
     *
     * @param context
     * @return 如果是close就不自动播放视频
     */
    public static boolean isAutoPlayVideoClose(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        // Uses its own key, unrelated to the circle video traffic key; returns false when unset,
        // so autoplay does not count as closed by default.
        return sp.getBoolean("aotu_paly_video_close", false);
    }

    public static void setAutoPlayVideoClose(Context context, boolean isAotuPalyVideoClose) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Writes the key that isAutoPlayVideoClose reads.
        edit.putBoolean("aotu_paly_video_close", isAotuPalyVideoClose);
        edit.commit();
    }

    public static void setIdentityAuthentication(Context context, int identityAuthentication) {
        // Passes the value to Logger2.info with tag "DevTag" before storing it; getVerifyStatus
        // and getChatStatus both read this same int.
        Logger2.info("DevTag", "identityAuthentication:" + identityAuthentication);
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("identityAuthentication", identityAuthentication);
        edit.commit();
    }

    public static int getIdentityAuthentication(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        // Returns 0 when nothing was stored.
        return sp.getInt("identityAuthentication", 0);
    }

    public static void setVerifyAlertNotice(Context context, String verifyAlertNotice) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("verifyAlertNotice", verifyAlertNotice);
        edit.commit();
    }

    public static String getVerifyAlertNotice(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        // Returns "" when no notice was stored.
        return sp.getString("verifyAlertNotice", "");
    }


    public static void setLoginNickName(Context context, String loginNickName) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Nickname, user name and phone number are three separate keys; only clearAll, or
        // removeValue with the exact key, drops them.
        edit.putString("loginNickName", loginNickName);
        edit.commit();
    }

    public static String getLoginNickName(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getString("loginNickName", "");
    }

    public static void setLoginUserName(Context context, String loginUserName) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("loginUserName", loginUserName);
        edit.commit();
    }

    public static String getLoginUserName(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getString("loginUserName", "");
    }

    public static void setLoginPhoneNumber(Context context, String loginPhoneNumber) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // getMobile at the end returns the number stored here.
        edit.putString("loginPhoneNumber", loginPhoneNumber);
        edit.commit();
    }

    public static String getLoginPhoneNumber(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getString("loginPhoneNumber", "");
    }

    public static void setEnterShortVideoEditState(Context context, boolean isEnter) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("enterShortVideoEditState", isEnter);
        edit.commit();
    }

    public static boolean isEnterShortVideoEditState(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        // Defaults to true, unlike most boolean getters here, so it reads true until false is
        // stored.
        return sp.getBoolean("enterShortVideoEditState", true);
    }

    public static void setVideoEditSubtitleTipState(Context context, boolean hasPopupWindow) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("videoEditSubtitleTipState", hasPopupWindow);
        edit.commit();
    }

    public static boolean isVideoEditSubtitleTipState(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        // Uses the same true default; the subtitle tip reads true until its setter stores false.
        return sp.getBoolean("videoEditSubtitleTipState", true);
    }

    public static void setVideoEditChartletTipState(Context context, boolean hasPopupWindow) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("videoEditChartletTipState", hasPopupWindow);
        edit.commit();
    }

    public static boolean isVideoEditChartletTipState(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        // Independent of the subtitle tip key; each tip is tracked separately and defaults to
        // true.
        return sp.getBoolean("videoEditChartletTipState", true);
    }

    public static void setPostCircleCount(Context context, int post_circle_count) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("post_circle_count", post_circle_count);
        edit.commit();
    }

    public static int getPostCircleCount(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        // Returns 0 when unset; the count is stored as given and never incremented here.
        return sp.getInt("post_circle_count", 0);
    }

    public static void setAdGaInfo(String adGaInfo) {
        // Writes through the application instance, so callers need no Context; getAdGaInfo reads
        // the same key.
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("ad_ga_info", adGaInfo);
        edit.commit();
    }

    public static String getAdGaInfo() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getString("ad_ga_info", "");
    }

    public static void setForumHomeMarkState(Context context, boolean hasMark) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // The three forum home flags that follow use separate keys, and each defaults to false.
        edit.putBoolean("forumHomeMarkState", hasMark);
        edit.commit();
    }

    public static boolean isForumHomeMarkState(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getBoolean("forumHomeMarkState", false);
    }

    public static void setForumHomeMyJoinCircleTipState(Context context, boolean hasTip) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("forumHomeMyJoinCircleTipState", hasTip);
        edit.commit();
    }

    public static boolean isForumHomeMyJoinCircleTipState(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getBoolean("forumHomeMyJoinCircleTipState", false);
    }

    public static void setForumHomeFindCircleTipState(Context context, boolean hasTip) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("forumHomeFindCircleTipState", hasTip);
        edit.commit();
    }

    public static boolean isForumHomeFindCircleTipState(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getBoolean("forumHomeFindCircleTipState", false);
    }

    public static void setForumJoinCircleCount(Context context, String uid, int forumJoinCircleCount) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // The count is kept per uid under uid + "_forumJoinCircleCount": uid "42" uses
        // "42_forumJoinCircleCount".
        edit.putInt(uid + "_forumJoinCircleCount", forumJoinCircleCount);
        edit.commit();
    }

    public static int getForumJoinCircleCount(Context context, String uid) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        // Returns 0 for a uid never written; the key is an exact string, so the uid must match the
        // setter's character for character.
        return sp.getInt(uid + "_forumJoinCircleCount", 0);
    }

    public static void setAppVersion(Context context, String currentVersion) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Stores whatever version string the caller passes; nothing here compares it with the
        // running app.
        edit.putString("appVersion", currentVersion);
        edit.commit();
    }

    public static String getAppVersion(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        // Returns "" before the first write.
        return sp.getString("appVersion", "");
    }

    public static void setTribuneRecommendTopRefresh(Context context, boolean recommendTopRefresh) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // The tribune and friends-circle refresh flags use separate keys, so setting one does not
        // affect the other.
        edit.putBoolean("tribuneRecommendTopRefresh", recommendTopRefresh);
        edit.commit();
    }

    public static boolean isTribuneRecommendTopRefresh(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getBoolean("tribuneRecommendTopRefresh", false);
    }

    public static void setFriendsCircleRecommendTopRefresh(Context context, boolean recommendTopRefresh) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("friendsCircleRecommendTopRefresh", recommendTopRefresh);
        edit.commit();
    }

    public static boolean isFriendsCircleRecommendTopRefresh(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getBoolean("friendsCircleRecommendTopRefresh", false);
    }

    public static void setUserPrivacyPolicyState(Context context, boolean userPrivacyPolicyState) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("userPrivacyPolicyState", userPrivacyPolicyState);
        edit.commit();
    }

    public static boolean isUserPrivacyPolicyState(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        // Returns false on a fresh file or after clearAll.
        return sp.getBoolean("userPrivacyPolicyState", false);
    }

    public static void setNewsOauthKey(Context context, String oauthKey) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // newsOauthKey and tribuneOauthKey are independent strings; getAuthKey at the end returns
        // the news one.
        edit.putString("newsOauthKey", oauthKey);
        edit.commit();
    }

    public static String getNewsOauthKey(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getString("newsOauthKey", "");
    }

    public static void setTribuneOauthKey(Context context, String oauthKey) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("tribuneOauthKey", oauthKey);
        edit.commit();
    }

    public static String getTribuneOauthKey(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        // Independent of newsOauthKey; returns "" when absent.
        return sp.getString("tribuneOauthKey", "");
    }

    public static void setTribuneDraftHideState(Context context, boolean mTribuneDraftHideState) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("tribuneDraftHideState", mTribuneDraftHideState);
        edit.commit();
    }

    public static boolean isTribuneDraftHideState(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        // Returns false when unset, as does isTribuneDraftHideTipGuide below.
        return sp.getBoolean("tribuneDraftHideState", false);
    }

    public static void setTribuneDraftHideTipGuide(Context context, boolean tribuneDraftHideTipGuide) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("tribuneDraftHideTipGuide", tribuneDraftHideTipGuide);
        edit.commit();
    }

    public static boolean isTribuneDraftHideTipGuide(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getBoolean("tribuneDraftHideTipGuide", false);
    }

    public static void setDbVersion(Context context, int versionCode) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // The int is stored as given; nothing here compares it with a previous value.
        edit.putInt("dbVersion", versionCode);
        edit.commit();
    }

    /**
     * Returns 1, not 0, when nothing was stored, so a file without this key reads as version 1.
     */
    public static int getDbVersion(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        return sp.getInt("dbVersion", 1);
    }

    public static void setSearchHistoryLabels(Context context, List<String> labels) {
        // Does nothing for a null or empty list, so it cannot clear the history;
        // clearSearchHistoryLabels does that. The size and all entries go through one Editor and a
        // single commit, so they are written together.
        if (labels != null && labels.size() > 0) {
            SharedPreferences sp =
                    context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putInt("search_history_label_size", labels.size());
            // Entry i goes under "search_history_label_" + i, such as "search_history_label_0" for
            // the first. A shorter list leaves higher indices from an earlier, longer list in the
            // file, but the new stored size keeps readers from reaching them.
            for (int i = 0; i < labels.size(); i++) {
                edit.putString("search_history_label_" + i, labels.get(i));
            }
            edit.commit();
        }
    }

    public static List<String> getSearchHistoryLabels(Context context) {
        List<String> labels = new ArrayList<>();
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        // Reads 0 when nothing was saved, so the loop is skipped and an empty, non-null list comes
        // back.
        int size = sp.getInt("search_history_label_size", 0);
        for (int i = 0; i < size; i++) {
            // The default "" covers missing keys and stored empty strings alike, and the check
            // below drops both. For example, size 3 with index 1 holding "" returns two labels.
            String str = sp.getString("search_history_label_" + i, "");
            if (!TextUtils.isEmpty(str)) {
                labels.add(str);
            }
        }
        return labels;
    }

    public static void clearSearchHistoryLabels(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // The loop bound comes from the stored size, so only indices 0 to size-1 are removed; keys
        // beyond it left by an earlier, longer list stay in the file.
        int size = sp.getInt("search_history_label_size", 0);
        for (int i = 0; i < size; i++) {
            edit.remove("search_history_label_" + i);
        }
        // With the size key gone, getSearchHistoryLabels reads size 0 and returns an empty list.
        edit.remove("search_history_label_size");
        edit.commit();
    }
    // 以下为已有读写方法在各页面里的其他叫法

    public static String getUid() {
        // Goes through getUidDefault and so through the application instance; returns "" when no
        // uid is stored.
        return getUidDefault();
    }

    public static String getUserId() {
        // Same lookup as getUid(), under another name.
        return getUidDefault();
    }

    public static String getUserId(Context context) {
        // Same value as getUid(context); the argument only selects how the file is reached.
        return getUid(context);
    }

    public static String getString(String key) {
        // Callers of this name get null, not "", for a missing key, because it delegates to
        // getString2.
        return getString2(key);
    }

    /**
     * 资讯接口最近下发的 oauthKey，与已下载的离线包 key 比较
     */
    public static String getAuthKey(Context context) {
        // Reads "newsOauthKey", not the "oauth" or "auth" keys, so setOauth and setAuth do not
        // change what this returns.
        return getNewsOauthKey(context);
    }

    /**
     * 实名认证状态，1 为已认证
     */
    public static int getVerifyStatus(Context context) {
        // Reads the same int as getChatStatus and returns 0 when unset.
        return getIdentityAuthentication(context);
    }

    public static int getChatStatus(Context context) {
        // Identical lookup to getVerifyStatus, so the two names always return the same value.
        return getIdentityAuthentication(context);
    }

    public static String getMobile(Context context) {
        // Returns the value stored by setLoginPhoneNumber, or "" when absent.
        return getLoginPhoneNumber(context);
    }

    public static void saveAvatar(Context context, String avatarUrl) {
        // Writes the same "userHeaderUrl" key that getUserHeaderUrl reads.
        setUserHeaderUrl(context, avatarUrl);
    }

    public static String getLongitude() {
        // Needs no Context; it reaches the file through the application instance.
        return getLocationApiLongitudeFromApp();
    }

    public static String getLatitude() {
        // Needs no Context, like getLongitude, and reads the latitude stored by
        // setLocationApiLatitude.
        return getLocationApiLatitudeFromApp();
    }
}
