/*
 * Shows short or long text toasts through CustomToast; several method names exist only as aliases
 * that all lead to the same short toast. A separate exit prompt toast is built from a layout.
 */
package com.velvavo.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.velvavo.lib.R;
import com.velvavo.lib.view.CustomToast;

/**
 * 自定义吐司封装类
 */
public class ToastUtils {

  public static void showLongToast(final Context mContext, String text) {
    CustomToast.makeText(mContext, text, Toast.LENGTH_LONG).show();
  }

  public static void showActivityShortToast(final Activity act, String str) {
    CustomToast.makeText(act, str, Toast.LENGTH_SHORT).show();
  }

  public static void showShortToast(final Context act, String str) {
    CustomToast.makeText(act, str, Toast.LENGTH_SHORT).show();
  }

  // 以下为 showShortToast 在各页面里的其他叫法

  public static void showToast(final Context context, String text) {
    showShortToast(context, text);
  }

  public static void showShort(final Context context, String text) {
    showShortToast(context, text);
  }

  public static void show(final Context context, String text) {
    showShortToast(context, text);
  }

  public static void showExitToast(Activity act) {
    // Unlike the other methods, this uses a plain Toast with the toast_custom_exit_app layout as
    // its view, centered on screen; no duration is set, so the platform default applies.
    Toast toast = new Toast(act);
    View view = LayoutInflater.from(act).inflate(R.layout.toast_custom_exit_app, null);
    toast.setView(view);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
  }
}
