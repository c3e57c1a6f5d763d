/*
 * Shows short toasts about calorie rewards and a centered toast with an icon above its text. The
 * reward messages are fixed strings; notifyCalories appends the caller's count unchanged.
 * showIconToast builds its layout in code, converting dp sizes to pixels through
 * UserHelper.dipToPx. showTip and showTipWithImage only forward to showIconToast.
 */
package com.dramevik.bbs.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramevik.bbs.R;
import com.velvavo.lib.utils.ToastUtils;

/**
 * 热卡路里奖励和带图标的提示
 */
public class CaloriesNotifier {

    /**
     * 每日分享领到卡路里后的提示，count 为当天已领取的次数
     */
    public static void notifyCalories(Context context, String count) {
        // count is concatenated with no check or formatting; for count "2" the suffix reads 今日第2次.
        ToastUtils.showShortToast(context, context.getString(R.string.share_success) + "，热卡路里+1（今日第" + count + "次）");
    }

    /**
     * 绑定手机号的奖励提示
     */
    public static void notifyBindReward(Activity activity) {
        ToastUtils.showShortToast(activity, "绑定成功，热卡路里+5");
    }

    /**
     * 居中显示的带图标提示，图标在上、文字在下
     */
    public static void showIconToast(Activity activity, int iconRes, String text) {
        // The vertical, centered layout shows the icon first and the text second, following the
        // order of the addView calls below.
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = UserHelper.dipToPx(activity, 16);
        layout.setPadding(padding, padding, padding, padding);
        // The rounded background is built in code rather than taken from resources, with its 8dp
        // corner radius converted to pixels.
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#B3000000"));
        background.setCornerRadius(UserHelper.dipToPx(activity, 8));
        layout.setBackground(background);

        ImageView icon = new ImageView(activity);
        icon.setImageResource(iconRes);
        layout.addView(icon);

        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, UserHelper.dipToPx(activity, 8), 0, 0);
        layout.addView(textView);

        // setView must be called before show for a custom toast. Gravity.CENTER with zero offsets
        // places the toast in the middle of the screen.
        Toast toast = new Toast(activity);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showTip(Activity activity, int iconRes, String text) {
        showIconToast(activity, iconRes, text);
    }

    public static void showTipWithImage(Activity activity, int iconRes, String text) {
        showIconToast(activity, iconRes, text);
    }
}
