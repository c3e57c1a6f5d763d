/*
 * Tracks the signed-in user's daily share reward by caching a per-day share count as a decimal
 * string under "calories_daily_number" in the preferences file named by AppConstants.HOST. Every
 * method first checks PreferenceUtils.getUid and skips the server when there is no user.
 * showDailyCalories and updateCaloriesView put the count into a TextView, and refreshDailyCalories
 * reloads it from the server's getShareNum method. promptDailyShare runs after a share and uses
 * the cached value to choose between checkShareReward and awardDailyShare. Replies arrive later
 * through HttpUtils.StringCallback, so the cache is written after the starting call returns.
 */
package com.dramevik.bbs.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.constants.AppConstants;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stateless helpers share only one preference entry, which is either absent or a decimal
 * string.
 */
public class DailyShareHelper {
    /**
     * 展示每日分享卡路里
     */
    public static void showDailyCalories(Context context, TextView calories_daily_view) {
        // Without a user there is no count to show, so the view is forced to "0" and no request is
        // sent.
        if (UserHelper.isBlank(PreferenceUtils.getUid(context))) {
            calories_daily_view.setText("0");
        } else {
            // Shows the cached count at once, which is the empty string when nothing is cached,
            // until the server reply replaces it.
            calories_daily_view.setText(context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE).getString("calories_daily_number", ""));
            // The refresh is asynchronous, so the cached text stays visible if the reply turns out
            // to be unusable.
            updateCaloriesView(context, calories_daily_view);
        }
    }


    /**
     * 刷新每日分享卡路里
     */
    public static void refreshDailyCalories(final Context context) {
        if (!UserHelper.isBlank(PreferenceUtils.getUid(context))) {
            final SharedPreferences sharedPreferences = context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
            SharedPreferences.Editor et = sharedPreferences.edit();
            // Clearing the cache first means that until the reply is stored, promptDailyShare sees
            // a blank value and asks the server through checkShareReward instead of trusting a
            // stale count.
            et.remove("calories_daily_number");
            // commit writes synchronously, so the removal is in place before the request goes out.
            et.commit();

            RequestParams params = new RequestParams();
            params.add("action", "Member");
            params.add("method", "getShareNum");
            params.add("uid", PreferenceUtils.getUid(context));
            // This is the same getShareNum query as in updateCaloriesView and checkShareReward,
            // and the reply is read as JSON with "status" and "data".
            HttpUtils.getWithParamsCallback(context, "https://bbs-api.forum.example/interface/app/index.php?",
                    params, new HttpUtils.StringCallback() {
                        @Override
                        public void onResult(String result) {
                            // A reply of exactly "-1" or a blank reply is ignored, so the cache
                            // stays empty.
                            if (!result.equals("-1")) {
                                if (!UserHelper.isBlank(result)) {
                                    try {
                                        JSONObject json = new JSONObject(result);
                                        // Only status "0" counts as success, and any other status
                                        // leaves the cache empty.
                                        if (JsonUtils.getString(json, "status").equals("0")) {
                                            // Read as a string here, while the other getShareNum
                                            // callbacks read it with getInt and store data + "".
                                            String data = JsonUtils.getString(json, "data");
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putString("calories_daily_number", data);
                                            editor.commit();
                                        }
                                    } catch (JSONException e) {
                                        // A malformed reply is only logged, so the cache stays
                                        // cleared.
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }
                            }
                        }
                    });
        }
    }


    /**
     * 分享成功后增加卡路里
     */
    public static void promptDailyShare(final Context context){
        if (!UserHelper.isBlank(PreferenceUtils.getUid(context))) {

            String replace = context.getSharedPreferences(AppConstants.HOST,Context.MODE_PRIVATE).getString("calories_daily_number", "");
            // A blank cache means today's count is unknown (for example right after
            // refreshDailyCalories), so the server is asked before any award.
            if (UserHelper.isBlank(replace)) {//本地当天卡路里未知
                checkShareReward(context);
            } else if (Integer.parseInt(replace) < 1) {//当天未领取
                awardDailyShare(context);
            } else {//当天已领取
                ToastUtils.showShortToast(context, context.getResources().getString(R.string.share_success));
            }


        } else {
            ToastUtils.showShortToast(context, "登录后再分享，可以获得更多奖励哦！");
        }
    }



    /**
     * 从服务端获取当天是否已领取卡路里
     */
    public static void updateCaloriesView(final Context context, final TextView calories_daily_view){
        // Unlike refreshDailyCalories, this keeps the cache while waiting, so the view keeps its
        // current text.
        if (!UserHelper.isBlank(PreferenceUtils.getUid(context))) {

            RequestParams params = new RequestParams();
            params.add("action", "Member");
            params.add("method", "getShareNum");
            params.add("uid", PreferenceUtils.getUid(context));
            HttpUtils.getWithParamsCallback(context,"https://bbs-api.forum.example/interface/app/index.php?",
                    params,new HttpUtils.StringCallback() {
                        @Override
                        public void onResult(String result) {
                            // A "-1", blank, non-success or malformed reply leaves both the cache
                            // and the view untouched.
                            if (!result.equals("-1")) {
                                if (!UserHelper.isBlank(result)) {
                                    try {
                                        JSONObject json = new JSONObject(result);
                                        if (JsonUtils.getString(json ,"status").equals("0")) {
                                            int data = JsonUtils.getInt(json,"data");
                                            SharedPreferences sharedPreferences = context.getSharedPreferences(AppConstants.HOST,Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            // The count is cached whatever its size, so
                                            // promptDailyShare sees it even when the view is not
                                            // updated.
                                            editor.putString("calories_daily_number",data +"");
                                            editor.commit();
                                            // Only 0 or 1 is shown; for example, data 3 is cached
                                            // as "3" while the view keeps whatever
                                            // showDailyCalories put there.
                                            if (data < 2) {
                                                calories_daily_view.setText(data + "");
                                            }
                                        }
                                    } catch (JSONException e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }
                            }
                        }
                    });

        }
    }


    /**
     * 检查当天转发是否领取过奖励
     */
    public static void checkShareReward(final Context context){
        // promptDailyShare calls this when the cache is blank; it stores the server count and
        // awards only when that count is below 1.
        if (!UserHelper.isBlank(PreferenceUtils.getUid(context))) {
            // 检查当天转发是否领取过奖励
            RequestParams params = new RequestParams();
            params.add("action", "Member");
            params.add("method", "getShareNum");
            params.add("uid", PreferenceUtils.getUid(context));
            HttpUtils.getWithParamsCallback(context,"https://bbs-api.forum.example/interface/app/index.php?",
                    params,new HttpUtils.StringCallback() {
                        @Override
                        public void onResult(String result) {
                            // Every path that cannot confirm the count still tells the user the
                            // share succeeded, but gives no reward.
                            if (result.equals("-1")) {//转发成功
                                ToastUtils.showShortToast(context, "分享成功啦");
                            } else if (!UserHelper.isBlank(result)) {
                                try {
                                    JSONObject json = new JSONObject(result);
                                    if (JsonUtils.getString(json, "status").equals("0")) {
                                        int data = JsonUtils.getInt(json, "data");
                                        SharedPreferences sharedPreferences = context.getSharedPreferences(AppConstants.HOST,Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        // The count is cached before deciding, so a later
                                        // promptDailyShare takes a cached branch instead of asking
                                        // again.
                                        editor.putString("calories_daily_number", data + "");
                                        editor.commit();
                                        // Example: data 0 is cached as "0" and awardDailyShare
                                        // runs, and its callback shows no toast; data 1 is cached
                                        // as "1" and only the toast appears.
                                        if (data < 1) {
                                            awardDailyShare(context);//加卡路里
                                        } else {
                                            ToastUtils.showShortToast(context, "分享成功啦");
                                        }
                                    } else {
                                        ToastUtils.showShortToast(context, "分享成功啦");
                                    }
                                } catch (JSONException e) {
                                    ThrowableExtension.printStackTrace(e);
                                    ToastUtils.showShortToast(context, "分享成功啦");
                                }
                            } else {//转发成功
                                ToastUtils.showShortToast(context, "分享成功啦");
                            }
                        }
                    });

        }
    }

    /**
     * 每日分享加卡路里
     */
    public static void awardDailyShare(final Context context){
        // The reward is requested through actCaloriesByRule with ctype "dailyshare" and group
        // "app", and the local count rises only after the server confirms it.
        if (!UserHelper.isBlank(PreferenceUtils.getUid(context))) {
            RequestParams params = new RequestParams();
            params.add("action", "Member");
            params.add("method", "actCaloriesByRule");
            params.add("uid", PreferenceUtils.getUid(context));
            params.add("ctype", "dailyshare");
            params.add("group", "app");
            String md5;
            try {
                // The signature hashes the uid, "dailyshare", "app" and the salt, joined in that
                // order, so the first three match the params sent above.
                md5 = Md5Util.md5Sign(PreferenceUtils.getUid(context) + "dailyshare" + "app" + "YOUR_SIGN_SALT");
                params.add("secret", md5);
                // The request is sent only if signing succeeded; on NoSuchAlgorithmException
                // nothing is sent and the user gets no feedback.
                HttpUtils.getWithParamsCallback(context, "https://bbs-api.forum.example/interface/app/index.php?",
                        params,
                        new HttpUtils.StringCallback() {
                            @Override
                            public void onResult(String result) {
                                //分享加卡路里
                                if (!result.equals("-1")) {
                                    if (!UserHelper.isBlank(result)) {
                                        try {
                                            JSONObject jo = new JSONObject(result);
                                            if (JsonUtils.getString(jo, "status").equals("0")) {
                                                if (jo != null && jo.has("data")) {
                                                    JSONObject data_obj = jo.getJSONObject("data");
                                                    if (data_obj != null && data_obj.has("updatecredit")) {
                                                        // updatecredit true means the reward was granted,
                                                        // while false or a missing key leaves the count
                                                        // unchanged.
                                                        if (data_obj.getBoolean("updatecredit")) {
                                                            SharedPreferences sharedPreferences = context.getSharedPreferences(AppConstants.HOST,Context.MODE_PRIVATE);
                                                            // The cache is read when the reply arrives, so it
                                                            // includes a count that checkShareReward stored just
                                                            // before calling here.
                                                            String replace = sharedPreferences.getString("calories_daily_number", "");
                                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                                            // A blank cache counts as zero, so the first
                                                            // confirmed reward stores "1" either way; a cached
                                                            // "1" becomes "2".
                                                            if (UserHelper.isBlank(replace)) {
                                                                editor.putString("calories_daily_number", "1");
                                                                // CaloriesNotifier gets the same new count string
                                                                // that is written to the cache.
                                                                CaloriesNotifier.notifyCalories(context,"1");
                                                            } else {
                                                                editor.putString("calories_daily_number", "" + (Integer.parseInt(replace) + 1));
                                                                CaloriesNotifier.notifyCalories(context,"" + (Integer.parseInt(replace) + 1));
                                                            }
                                                            editor.commit();
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (JSONException e) {
                                            ThrowableExtension.printStackTrace(e);
                                        }
                                    }
                                }
                            }
                        });
            } catch (NoSuchAlgorithmException e) {
                ThrowableExtension.printStackTrace(e);
            }

        }
    }
}
