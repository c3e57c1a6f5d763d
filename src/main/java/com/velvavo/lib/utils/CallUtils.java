/*
 * Opens the phone dialer only after the CALL_PHONE permission flow run by PermissionHelper
 * finishes: callPhone builds a tel: URI from a number string, and dialUri uses a ready URI. Both
 * pass request code 2, and each callback acts only when it sees that code, so results for other
 * requests are ignored. A denial shows a toast; a permanent denial shows a toast and then calls
 * SettingsUtils.openAppSettings.
 */
package com.velvavo.lib.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velvavo.lib.permission.PermissionHelper;

import java.util.List;

public class CallUtils {

    public static void callPhone(final Context context, final String phone) {
        PermissionHelper.requestPermissions(context, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(int requestCode, List<String> perms) {
                if (requestCode == 2) {
                    // TextUtils.isEmpty treats null and "" alike, so either one shows a toast and
                    // starts no activity.
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showShortToast(context,"号码不能为空");
                    } else {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call; for phone "12345" the data is tel:12345.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        context.startActivity(intent);
                    }
                }
            }

            @Override
            public void onDenied(int requestCode, List<String> perms) {
                if (requestCode == 2) {
                    ToastUtils.showShortToast(context,"电话权限获取失败");
                }
            }

            @Override
            public void onPermanentlyDenied(int requestCode, List<String> perms) {
                if (requestCode == 2) {
                    ToastUtils.showShortToast(context,"请在应用信息-权限设置内打开电话权限");
                    SettingsUtils.openAppSettings(context);
                }
            }
        }, 2, Manifest.permission.CALL_PHONE);
    }

    public static void dialUri(final Context context, final Uri uri) {
        PermissionHelper.requestPermissions(context, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(int requestCode, List<String> perms) {
                if (requestCode == 2) {
                    // The URI is passed as given, with no empty check.
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onDenied(int requestCode, List<String> perms) {
                if (requestCode == 2) {
                    ToastUtils.showShortToast(context,"电话权限获取失败" );
                }
            }

            @Override
            public void onPermanentlyDenied(int requestCode, List<String> perms) {
                if (requestCode == 2) {
                    ToastUtils.showShortToast(context,"请在应用信息-权限设置内打开电话权限" );
                    SettingsUtils.openAppSettings(context);
                }
            }
        }, 2, Manifest.permission.CALL_PHONE);
    }
}
