/*
 * Static helpers for the Android UI and request layer: soft keyboard control, dp-to-pixel
 * conversion, query strings and request parameters built from alternating key/value varargs, count
 * formatting, compound drawables, Glide image loading and the WeChat Pay signature. The class
 * keeps no state of its own. Methods that take no Context read SampleApplicationLike.appContext,
 * so they work only once that field is set. The varargs builders read arguments in pairs at i and
 * i+1, so an odd count makes the last key throw ArrayIndexOutOfBoundsException.
 */
package com.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.view.EmojiIndexSpan;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.velvavo.lib.utils.CallUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.SampleApplicationLike;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CommonUtils {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 隐藏页面上的键盘
     */
    public static void hideKeyboard(Activity activity) {
        // peekDecorView returns null before the window's decor view exists, and then nothing is
        // hidden; the decor's window token names the window whose keyboard is closed.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示软键盘
     */
    public static void showKeyboard(Activity activity) {
        View view = activity.getWindow().peekDecorView();
        if(view != null){
            InputMethodManager inputManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, instead of
            // letting it close when the user moves away.
            inputManager.showSoftInput(view,InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * 让edittext获得焦点并显示键盘
     */
     public static void  focusAndShowKeyboard(EditText editText){

         editText.setFocusable(true);
         editText.setFocusableInTouchMode(true);
         // Focus is requested first because showSoftInput acts on the focused view; both focusable
         // flags must be on for requestFocus to succeed in touch mode.
         editText.requestFocus();

         InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
         imm.showSoftInput(editText, 0);
    }

    /**
     * 判断键盘是否弹出
     */
     public static boolean isKeyboardActive(Activity activity){

         InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
         // isActive() with no argument reports whether any view is active in the input method, so
         // it reflects focus state rather than measured keyboard visibility.
         return imm.isActive();

     }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 使用 appContext, 适用于不在 Activity 内的情况
     */
    public static int dp2px(float dpValue) {
        return dp2pxAppContext(dpValue);
    }

    public static int dp2pxAppContext(float dpValue) {
        // Reads density from the application context, so callers need no Activity.
        final float scale = SampleApplicationLike.appContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 接收数组的时候 长度必须是偶数
     */
    public static String buildQueryString(String... params) {

        StringBuilder sb = new StringBuilder("");
        // Appends key=value& verbatim with no URL encoding; for ("a","1","b","2") the builder
        // holds a=1&b=2& before the trim.
        for (int i = 0; i < params.length; i = i + 2) {

            sb.append(params[i] + "=" + params[i + 1] + "&");
        }
        // Drops the trailing &; with no arguments the builder is empty and the result is the empty
        // string.
        return sb.substring(0, (sb.length() > 0) ? sb.length() - 1 : 0);
    }

    /**
     * 需要按照键值排序
     */
    public static String buildSignedQuery(String... params) {

        // The HashMap collapses duplicate keys, so a key repeated later overwrites its earlier
        // value.
        Map<String, String> map = new HashMap();
        if (params!=null &&params.length>0){
            for(int i=0;i<params.length;i+=2){
                map.put(params[i],params[i+1]);
            }

            Object[] keys = map.keySet().toArray();
            // Natural String order (case-sensitive, uppercase before lowercase) makes the output
            // independent of HashMap iteration order.
            Arrays.sort(keys);

            StringBuffer keysBuffer = new StringBuffer();
            if(keys.length>0){
                for(int i=0;i<keys.length;i++){
                    String key = (String) keys[i];
                    //空值不拼接
                    if(TextUtils.isEmpty(map.get(key))){
                        continue;
                    }
                    // For ("b","2","a","1","c","") the result is a=1&b=2.
                    keysBuffer.append(key+"="+map.get(key)+"&");
                }

            }else{
                return null;
            }

            // 去除最后一个&符合。
            return keysBuffer.length() > 0 ? keysBuffer.substring(0, keysBuffer.toString().length() - 1) : "";
        }else {
            // A null or empty argument array gives null, while arguments whose values are all
            // empty give the empty string.
            return null;
        }



    }

    public static String getVersionName( ) {
      String  mAppVersionName  ;
        //获取软件版本
        try {
            PackageManager manager = SampleApplicationLike.appContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(SampleApplicationLike.appContext.getPackageName(), 0);
            mAppVersionName = info.versionName;
        } catch (Exception e) {
            // Any failure, such as NameNotFoundException from the lookup, yields the version name
            // "0".
            mAppVersionName = "0";
            ThrowableExtension.printStackTrace(e);
        }
        return mAppVersionName;
    }

    public static void setTextWithColorSpan(String label, int prefixResId, TextView textView) {
        // The leading r is a placeholder; the span over index 0 to 1 covers only that character,
        // leaving the space and label as plain text.
        SpannableString spanString = new SpannableString("r " + label);
        EmojiIndexSpan span = new EmojiIndexSpan(textView.getContext(), prefixResId);
        spanString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spanString);
    }

    /**
     * html 文本显示不同颜色
     * @param color 颜色值示例： red; #EEEEEE;
     * @param prefixText 前面部分
     * @param text 中间部分 显示颜色部分
     * @param endText 最后部分
     */
    public static Spanned fromHtmlColor(String color , String prefixText, String text, String endText){
        // Parts are joined into HTML without escaping, so markup in them is parsed too;
        // ("red","a","b","c") becomes a<font color="red">b</font>c.
        String endString = prefixText + "<font color=\"" + color + "\">" + text + "</font>"+endText;
        return Html.fromHtml(endString);
    }

    /**
     * 接收数组的时候 长度必须是偶数
     *
     * @param queriesString 键值交替, 过滤空内容
     */
    public static RequestParams buildRequestParams(String... queriesString) {
        final RequestParams queries = new RequestParams();

        if (queriesString != null && queriesString.length > 0) {
            for (int i = 0; i < queriesString.length; i += 2) {
                // Only the value is checked: a pair with a null or empty value is skipped, while
                // an empty key with a value is still added.
                if (!TextUtils.isEmpty(queriesString[i + 1])) {
                    queries.put(queriesString[i], queriesString[i + 1]);
                }
            }
        }
        return queries;
    }
    public static void loadImage(Activity context, ImageView imageView, String url) {
        // URLs containing "small" are only logged as an error; the image still loads.
        if (url.contains("small")) {
            Logger2.error("Image", " 图片 url : " + url);
        }
        // Nothing loads for a null or finishing Activity; the request is bound to the application
        // context, so Glide does not tie it to the Activity lifecycle.
        if (context != null && !context.isFinishing())
            Glide.with(SampleApplicationLike.appContext).load(url).into(imageView);
    }

    public static String formatCount(int count) {
        String result = "";
        // From 10000 up, counts are shown in units of 10,000 with one decimal: 12345 becomes
        // 1.2345, formatted as 1.2万, and 10000 gives 1.0万.
        if (count > 9999) {
            DecimalFormat formater = new DecimalFormat("#.0");
            result = formater.format((float) count / (float) 10000).toString() + "万";
        } else {
            result = String.valueOf(count);
        }

        return result;
    }

    public static String formatNumberString(String str) {
        String result = str;
        try {
            // Text that is not a plain int, including null, is returned unchanged after the
            // exception is logged; "15000" becomes 1.5万.
            int count = Integer.parseInt(str);
            result = formatCount(count);
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return result;
    }

    public static void showToast(Context mContext , String message){

        ToastUtils.showShortToast(mContext,message);
    }

    public static TextView setLeftDrawable(TextView text, int id) {
        // An id of zero or below clears all four compound drawables, not just one slot.
        if (id <= 0) {
            text.setCompoundDrawables(null, null, null, null);
            return text;
        }
        Resources res = text.getResources();
        Drawable nav_up = res.getDrawable(id);
        // setCompoundDrawables needs bounds already set, so they come from the drawable's minimum
        // size.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        // The third argument is the right-hand slot; the other three slots are cleared.
        text.setCompoundDrawables(null, null, nav_up, null);
        return text;
    }

    public static TextView setLeftDrawableScaled(TextView text, int id, float scale) {
        if (id <= 0) {
            text.setCompoundDrawables(null, null, null, null);
            return text;
        }
        Resources res = text.getResources();
        Drawable nav_up = res.getDrawable(id);
        // Bounds are the minimum size times scale, truncated: a 24 px icon at 1.5 gives 36 px, at
        // 1.3 gives 31.
        nav_up.setBounds(0, 0, (int) (nav_up.getMinimumWidth() * scale), (int) (nav_up.getMinimumHeight() * scale));
        text.setCompoundDrawables(null, null, nav_up, null);
        return text;
    }

    public static TextView setRightDrawable(TextView text, int id) {
        if (id <= 0) {
            text.setCompoundDrawables(null, null, null, null);
            return text;
        }
        Resources res = text.getResources();
        Drawable nav_up = res.getDrawable(id);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        // The fourth argument is the bottom slot.
        text.setCompoundDrawables(null, null, null, nav_up);
        return text;
    }

    public static TextView setTopDrawable(TextView text, int id) {
        if (id <= 0) {
            text.setCompoundDrawables(null, null, null, null);
            return text;
        }
        Resources res = text.getResources();
        Drawable nav_up = res.getDrawable(id);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        // The second argument is the top slot; left, right and bottom are cleared.
        text.setCompoundDrawables(null, nav_up, null, null);
        return text;
    }

    /**
     * 拨打电话
     */
    public static void showMessage(Activity activity,String phone) {
        CallUtils.callPhone(activity, phone);
    }

    public static void flashView(final View view){
        // Each call posts its own hide after 3000 ms and earlier posts are not cancelled, so calls
        // at 0 s and 2 s hide the view at 3 s, not 5 s.
        view.setVisibility(View.VISIBLE);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            },3000);

    }

    /** 微信： 生成签名 */
    public static String buildPaySign(PayReq request ,String key) {
        // Entries are in ascending name order and are read below by index 0 to 5, so adding or
        // reordering them changes the signed string.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", request.appId));
        signParams.add(new BasicNameValuePair("noncestr", request.nonceStr));
        signParams.add(new BasicNameValuePair("package", request.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", request.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", request.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", request.timeStamp));
        // Produces appid=…&noncestr=…&package=…&partnerid=…&prepayid=…&timestamp=…&key=<key>; a
        // null field is appended as the text null.
        String appSign = new StringBuilder()
                .append( signParams.get(0).getName()).append('=').append( signParams.get(0).getValue()).append('&')
                .append( signParams.get(1).getName()).append('=').append( signParams.get(1).getValue()).append('&')
                .append( signParams.get(2).getName()).append('=').append( signParams.get(2).getValue()).append('&')
                .append( signParams.get(3).getName()).append('=').append( signParams.get(3).getValue()).append('&')
                .append( signParams.get(4).getName()).append('=').append( signParams.get(4).getValue()).append('&')
                .append( signParams.get(5).getName()).append('=').append( signParams.get(5).getValue()).append('&')
                .append("key=").append(key).toString();
        String sign = Md5Utils.md5(appSign);
        DebugLogger.logDebugMessage("签名：" + sign);
        return sign;
    }
}
