/*
 * Builds random strings and time-based upload file names from one shared Random. It also keeps a
 * per-install client id in the SharedPreferences file named by AppConstants.HOST. randomNumber
 * feeds both file-name builders. getCid is synchronized so that the first-time generate-and-save
 * step runs only once.
 */
package com.velvavo.lib.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velvavo.lib.base.BaseApplication;
import com.velvavo.lib.constants.AppConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

/**
 * 上传文件名、随机串、客户端标识和签名盐
 */
public class CommonUtils {

    /**
     * 接口签名盐
     */
    public static final String SIGN_SALT = "YOUR_SIGN_SALT";
    /**
     * Same value as SIGN_SALT under another name.
     */
    public static final String signSuffix = SIGN_SALT;

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * One java.util.Random shared by every caller; its methods are thread-safe.
     */
    private static final Random random = new Random();

    /**
     * 6 位随机数字
     */
    public static String randomNumber() {
        StringBuilder sb = new StringBuilder();
        // Each position is a digit 0–9 and a leading zero is kept, so the result is always six
        // characters, e.g. "042917".
        for (int i = 0; i < 6; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * 8 位随机小写字母和数字
     */
    public static String randomString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            // Picks from the 36 characters of CHARS, giving 8 lowercase letters or digits.
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String getRandomToken() {
        return randomString();
    }

    /**
     * 当前毫秒时间
     */
    public static String getTimeString() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 毫秒时间加随机数字，用作上传文件名
     */
    public static String createUniqueName() {
        // The millisecond time and six digits are joined with no separator, so two names in the
        // same millisecond differ only by the random digits.
        return getTimeString() + randomNumber();
    }

    /**
     * yyyyMMddHHmmss 加随机数字，用作上传文件名
     */
    public static String generateFileName() {
        // A new SimpleDateFormat per call uses the default locale and time zone and avoids sharing
        // a formatter that is not thread-safe.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + randomNumber();
    }

    /**
     * 本机安装的客户端标识，首次取时生成并保存
     */
    public static synchronized String getCid() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(AppConstants.HOST, android.content.Context.MODE_PRIVATE);
        String cid = sp.getString("app_cid", "");
        // A missing or empty stored id is replaced by a 32-character UUID without dashes. apply()
        // writes in the background, but later reads in this process see the new value at once.
        if (TextUtils.isEmpty(cid)) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("app_cid", cid).apply();
        }
        return cid;
    }

    public static String getAppCid() {
        return getCid();
    }
}
