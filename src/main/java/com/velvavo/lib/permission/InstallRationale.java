/*
 * Rationale for a File install request in the com.yanzhenjie.permission flow. It shows a dialog
 * whose buttons either continue or end the waiting request through the RequestExecutor.
 */
package com.velvavo.lib.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;

/**
 * 安装更新包前说明需要“安装未知应用”权限：确定去设置，取消放弃安装
 */
public class InstallRationale implements Rationale<File> {

    @Override
    public void showRationale(Context context, File data, final RequestExecutor executor) {
        // Not cancelable, so back or outside taps cannot close it and leave the executor with
        // neither execute nor cancel called.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage("安装新版本需要允许本应用安装未知应用，请在接下来的设置页中打开")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // execute continues the pending request, and cancel ends it; every
                        // dismissal goes through one of the two.
                        executor.execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                })
                .show();
    }
}
