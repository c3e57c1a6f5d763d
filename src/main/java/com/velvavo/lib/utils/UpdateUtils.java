/*
 * Checks a server for a newer app version and takes the user through the download and the install.
 * checkVersion posts the current version and the stored coordinates. A status "0" reply's data
 * becomes an AppUpdateInfo, which goes to showUpdateDialog; that method builds an UpdateDialog and
 * keeps it in the updateDialog field. The confirm image starts downloadFile, which saves the
 * package as apkFileName under savePath and drives the progress bar. On success it calls
 * downloadApk, which installs that same file. The activity, the file path and the dialog field are
 * the state these steps share.
 */
package com.velvavo.lib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.velvavo.lib.R;
import com.velvavo.lib.base.BaseApplication;
import com.velvavo.lib.callback.StringRequester;
import com.velvavo.lib.constants.AppConstants;
import com.velvavo.lib.entity.AppUpdateInfo;
import com.velvavo.lib.http.HttpRequests;
import com.velvavo.lib.http.response.HttpResponse2;
import com.velvavo.lib.permission.InstallRationale;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 版本更新工具类
public class UpdateUtils {

  private Activity activity;
  /**
   * downloadFile writes to this name and downloadApk installs from it, so it must stay consistent
   * with savePath.
   */
  private String apkFileName = "BBS360CHE.apk";
  private String savePath;
  /**
   * Holds the last dialog shown; the confirm click and the download callbacks act on this field,
   * not on the dialog they belong to.
   */
  UpdateDialog updateDialog;

  public UpdateUtils(Activity activity) {
    super();
    this.activity = activity;
    this.savePath = FileUtils.getCacheDirPath(activity, 7);
  }

  //版本检测和更新
  //mode 为2时，已是最新版本或请求失败会提示
  public void checkVersion(String url, final int mode) {
    final SharedPreferences sharedPreferences = activity.getSharedPreferences(AppConstants.HOST, Activity.MODE_PRIVATE);
    Map<String, String> params = new HashMap<String, String>();
    params.put("action", "version");
    params.put("type", "android");
    params.put("version", SettingsUtils.getVersionName(activity));
    params.put("method", "versionCheck");
    // The coordinates are sent as stored strings, and are empty when none has been saved.
    String lng_text = sharedPreferences.getString("location_api_longitude", sharedPreferences.getString("location_api_longitude", ""));// 回传用户当前经度
    String lat_text = sharedPreferences.getString("location_api_latitude", sharedPreferences.getString("location_api_latitude", ""));// 回传用户当前纬度
    params.put("lng", lng_text);// 回传用户当前经度
    params.put("lat", lat_text);// 纬度

    // The request uses a null tag. The post callback parses the response body; get only shows the
    // up-to-date toast when mode is 2.
    HttpRequests.postWithTag(null, url, params, new StringRequester() {
      @Override
      public void post(String tag, String response, HttpResponse2 http) {
        try {
          JSONObject json = new JSONObject(response);
          if (json == null)
            return;
          // A status of "0" with a data object leads to the dialog. Status "0" without data does
          // nothing, even in mode 2. Any other status counts as already up to date.
          if (json.optString("status").equals("0")) {
            if (json.has("data")) {
              JSONObject data = json.optJSONObject("data");
              AppUpdateInfo info = new AppUpdateInfo();
              info.setMsg(data.optString("msg"));
              info.setTitle(data.optString("title"));
              info.setStatus(data.optString("status"));
              info.setSize(data.optString("size"));
              info.setCurVersion(data.optString("cur_version"));
              info.setPercent(data.optString("percent"));
              info.setUrl(data.optString("url"));
              if (data.has("is_province")) {
                // getBoolean is strict, so a value it cannot read as a boolean throws
                // JSONException and lands in the catch, which shows the up-to-date toast in mode
                // 2.
                info.setProvince(data.getBoolean("is_province"));
              } else {
                info.setProvince(false);
              }
              showUpdateDialog(info);
            }
          } else {
            if (mode == 2)
              ToastUtils.showShortToast(activity, "已经是最新版本");
          }
        } catch (JSONException e) {
          com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
          if (mode == 2)
            ToastUtils.showShortToast(activity, "已经是最新版本");
        }
      }

      @Override
      public void get(String tag, HttpResponse2 http) {
        if (mode == 2)
          ToastUtils.showShortToast(activity, "已经是最新版本");
      }
    });
  }

  /**
   * 显示更新对话框
   */
  private void showUpdateDialog(AppUpdateInfo info) {
    // No dialog is built once the activity is gone, because a dialog needs a live activity window.
    if (info == null || activity == null || !SettingsUtils.isActivityAlive(activity)) {
      return;
    }
    // status=1,强制更新，2可选更新
    String status = info.getStatus();
    // status comes from optString, so it is never null; values other than 1 and 2 show nothing.
    if (status.equals("1")) {
      updateDialog = new UpdateDialog(activity, true, R.style.dialog_app_update, info.getTitle(), info.getMsg(), info.getUrl());
      updateDialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
      updateDialog.setCancelable(false);
      updateDialog.setCanceledOnTouchOutside(false);
      updateDialog.show();
    } else if (status.equals("2")) {
      // An optional update is shown only when isProvince is true. Both kinds ignore back presses
      // and outside taps, so only the cancel image, when visible, can close the dialog.
      if (info.isProvince()) {
        updateDialog = new UpdateDialog(activity, false, R.style.dialog_app_update, info.getTitle(), info.getMsg(), info.getUrl());
        updateDialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        updateDialog.setCancelable(false);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
      }
    }
  }

  public class UpdateDialog extends Dialog {

    Context context;
    TextView titleView, contentView, progressTextView;
    ImageView cancelView, commitView;
    RelativeLayout noticeLayout;
    ProgressBar progressBar;
    LinearLayout progressLayout;

    private boolean forced;

    private String title, content, downloadUrl;

    private NumberFormat percentFormat;

    public UpdateDialog(Context context) {
      super(context);
      this.context = context;
    }

    public UpdateDialog(Context context, boolean forced, int theme, String title, String content, String downloadUrl) {
      super(context, theme);
      this.context = context;
      this.forced = forced;
      this.title = title;
      this.content = content;
      this.downloadUrl = downloadUrl;
      // The percent format keeps at least two decimals, so a fraction of 0.4567 reads 45.67% in
      // locales that use a dot.
      this.percentFormat = NumberFormat.getPercentInstance();
      this.percentFormat.setMinimumFractionDigits(2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.dialog_update_app);
      titleView = (TextView) findViewById(R.id.tv_title);
      noticeLayout = (RelativeLayout) findViewById(R.id.rl_update_notice);
      contentView = (TextView) findViewById(R.id.tv_content);
      commitView = (ImageView) findViewById(R.id.iv_commit);
      cancelView = (ImageView) findViewById(R.id.iv_cancel);
      progressLayout = (LinearLayout) findViewById(R.id.layout_prg);
      progressTextView = (TextView) findViewById(R.id.tv_progress);
      progressBar = (ProgressBar) findViewById(R.id.pb_progress);
      titleView.setText(title);
      contentView.setText(content);

      // Forced updates hide the cancel image, leaving no view that closes the dialog.
      if (forced) {
        cancelView.setVisibility(View.GONE);
      } else {
        cancelView.setVisibility(View.VISIBLE);
      }

      commitView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          noticeLayout.setVisibility(View.GONE);
          progressLayout.setVisibility(View.VISIBLE);
          // The notice gives way to the progress area, and the window moves from the top to the
          // center while the download runs.
          updateDialog.getWindow().setGravity(Gravity.CENTER);
          downloadFile(downloadUrl);// 下载文件
        }
      });

      cancelView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dismiss();
        }
      });
    }

    // 下载安装包并更新进度条
    private void downloadFile(String url) {
      // The request is tagged with this dialog, and its User-Agent is built by UserAgentUtils on
      // top of the library's default agent.
      GetRequest<File> request = OkGo.<File>get(url).tag(this);
      request.headers("User-Agent", UserAgentUtils.getUserAgent(BaseApplication.getInstance(), HttpHeaders.getUserAgent()));
      // FileCallback saves the body as apkFileName inside savePath, the same file downloadApk
      // later installs.
      request.execute(new FileCallback(savePath, apkFileName) {
        @Override
        public void onStart(Request<File, ? extends Request> request) {
        }

        @Override
        public void onSuccess(Response<File> response) {
          // Success and error both close the dialog; only success goes on to installation.
          if (updateDialog != null) {
            updateDialog.dismiss();
          }
          downloadApk();
        }

        @Override
        public void onError(Response<File> response) {
          if (updateDialog != null) {
            updateDialog.dismiss();
          }
          ToastUtils.showShortToast(activity, "下载更新文件出错");
        }

        @Override
        public void downloadProgress(Progress progress) {//这里回调下载进度
          // The bar uses a 0 to 10000 scale so that two decimal places show; a fraction of 0.4567
          // sets 4567.
          progressBar.setMax(10000);
          progressBar.setProgress((int) (progress.fraction * 10000));
          progressTextView.setText(percentFormat.format(progress.fraction));
        }
      });

    }
  }

  private void downloadApk() {
    // Asks to install the downloaded file through AndPermission, with InstallRationale as the
    // rationale; the granted and denied actions do nothing more.
    AndPermission.with(activity).install()
        .file(new File(savePath, apkFileName))
        .rationale(new InstallRationale())
        .onGranted(new com.yanzhenjie.permission.Action<File>() {
          @Override
          public void onAction(File file) {
          }
        }).onDenied(new com.yanzhenjie.permission.Action<File>() {
      @Override
      public void onAction(File file) {
      }
    })
        .start();

  }

}
