/*
 * Stand-in for AndPermission's install request (com.yanzhenjie.permission.InstallRequest). Where the app may install packages it opens the
 * system installer on the file (shared through the FileProvider "<package>.file.path.share") and
 * reports granted; otherwise the rationale (or, without one, the request itself) sends the user to
 * the system setting, and a cancelled rationale reports denied.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import java.io.File;

public class InstallRequest {

    private final Activity activity;
    private File file;
    private Rationale<File> rationale;
    private Action<File> granted;
    private Action<File> denied;

    InstallRequest(Activity activity) {
        this.activity = activity;
    }

    public InstallRequest file(File file) {
        this.file = file;
        return this;
    }

    public InstallRequest rationale(Rationale<File> rationale) {
        this.rationale = rationale;
        return this;
    }

    public InstallRequest onGranted(Action<File> granted) {
        this.granted = granted;
        return this;
    }

    public InstallRequest onDenied(Action<File> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        if (Build.VERSION.SDK_INT < 26 || activity.getPackageManager().canRequestPackageInstalls()) {
            install();
            return;
        }
        RequestExecutor executor = new RequestExecutor() {
            @Override
            public void execute() {
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + activity.getPackageName())));
            }

            @Override
            public void cancel() {
                if (denied != null) {
                    denied.onAction(file);
                }
            }
        };
        if (rationale != null) {
            rationale.showRationale(activity, file, executor);
        } else {
            executor.execute();
        }
    }

    private void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".file.path.share", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        if (granted != null) {
            granted.onAction(file);
        }
    }
}
