/*
 * Base fragment activity with the same lifecycle wiring, loading dialog, view helpers, HTTP result
 * handling and fixed font scale as the other base activity. On top of that, it makes the window
 * background transparent and passes the restore bundle to initParams before super.onCreate. It
 * also reports page views and stay time whenever statEnabled is true. onCreate calls
 * initBeforeCreate, initParams, super.onCreate, the registrations, initViews and initEvents, in
 * that order. onResume and onPause share resumeTimestamp to measure how long the page was in the
 * foreground.
 */
package com.common.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.R;

import com.baidu.mobstat.StatService;
import com.common.callbacks.EventReporter;
import com.common.util.AppManager;
import com.common.util.CommonUtils;
import com.common.util.EventDispatcher;
import com.common.util.HttpHelper;
import com.common.util.Logger2;
import com.common.util.StatisticsReporter;
import com.velvavo.lib.utils.ToastUtils;
import com.velvavo.lib.view.LoadingDialog;
import com.velvavo.lib.view.dialog.DoubleOperationDialog;
import com.velvavo.lib.view.dialog.listener.DoubleOperationListener;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener, EventReporter, EventDispatcher.LifecycleListener {

    /**
     * 屏幕宽度
     */
    public int screenWidth;
    /**
     * Built lazily by showLoading and reused; dismissed in onDestroy.
     */
    private LoadingDialog loadingDialog;

    /**
     * resumeTime
     */
    public long resumeTimestamp;
    /**
     * Set in onResume and cleared in onStop. Unlike the AppCompat base, showLoading here does not
     * read it.
     */
    public boolean resumed;
    /**
     * Simple name of the runtime subclass, computed at construction; a subclass named MainActivity
     * reports "MainActivity". An anonymous subclass would report an empty name.
     */
    public final String pageName = this.getClass().getSimpleName();

    /**
     * Set it to false before onResume to skip statistics. Keep it unchanged between onResume and
     * onPause, otherwise onPause computes from a timestamp not set in this cycle.
     */
    public boolean statEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the content view exists, so any area the layout leaves uncovered shows
        // through.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initBeforeCreate();
        // Subclasses read arguments here before super.onCreate. The bundle is null on first
        // launch, and onSaveInstanceState stores nothing into it.
        initParams(savedInstanceState);
        // super.onCreate runs after initBeforeCreate and initParams, so window features requested
        // in those hooks apply before any content is added.
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        EventDispatcher.register(this);
        //屏幕宽度
        WindowManager wm = (WindowManager) getWindowManager();
        // Pixel width of the default display, read only here.
        screenWidth = wm.getDefaultDisplay().getWidth();
        //界面控件
        initViews();
        //app启动
        PushAgent.getInstance(this).onAppStart();
        //Action
        initEvents();
    }

    /**
     * Without super, no view or fragment state is saved, so a recreated activity rebuilds its
     * views from scratch.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不保存界面状态
    }

    /**
     * @param savedInstanceState 状态信息
     */
    protected void initParams(Bundle savedInstanceState) {
    }


    /**
     * 在初始化之前做的一些工作
     */
    protected void initBeforeCreate() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onEvent(int eventId, Object... data) {

    }


    /**
     * 界面控件的初始化
     */
    public abstract void initViews();

    /**
     * 事件初始化
     */
    public abstract void initEvents();

    /**
     * 设置背景，res小于0时清除背景
     */
    public void setBackgroundRes(ImageView imageView, int res) {
        // A negative res clears the background and returns. For example, setBackgroundRes(view,
        // -1) removes it, and a valid resource id replaces it.
        if (res < 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                imageView.setBackground(null);
            } else {
                imageView.setBackgroundDrawable(null);
            }
            return;
        }
        // setBackground exists only from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setBackground(null);
            imageView.setBackgroundResource(res);
        } else {
            imageView.setBackgroundDrawable(null);
            imageView.setBackgroundDrawable(getResources().getDrawable(res));
        }
    }

    //弹窗

    public LoadingDialog showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.LoadingDialog, "请等待……");
            loadingDialog.setCanceledOnTouchOutside(true);
            loadingDialog.setCancelable(true);
        }
        // Only a finishing activity is skipped, so the dialog can be shown while the activity is
        // paused or stopped.
        if (!isFinishing()) {
            loadingDialog.show();
        }
        return loadingDialog;
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 设置全屏
     */
    public void setFullScreen() {
        //屏幕全屏对activity的调用，该语句应放在super.onCreate之前。
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar. requestWindowFeature above must run before content is set, so call
        // this from initBeforeCreate.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 设置状态栏透明
     */
    public void setStatusBarTransparent() {
        // Translucent status bar from API 19; below that the whole bar is hidden instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            setFullScreen();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        resumed = true;
        if (statEnabled) {
            //统计页面
            resumeTimestamp = System.currentTimeMillis();
            StatisticsReporter.addPageView("CHE_00000000", "", "", pageName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        if (statEnabled) {
            // Integer division truncates to seconds: a resume at 10,000 ms and a pause at 73,500
            // ms gives 63.
            resumeTimestamp = (System.currentTimeMillis() - resumeTimestamp) / 1000;
            StatisticsReporter.addStayTime("CHE_00000000", "", resumeTimestamp + "", pageName);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared on stop rather than pause, so a partly covered activity still counts as resumed.
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        // Hides the loading dialog while the window is still attached, before super.onDestroy.
        hideLoading();
        super.onDestroy();
        EventDispatcher.unregister(this);
        AppManager.getInstance().removeActivity(this);
    }

    /**
     * Unchecked cast: the wrong target type throws ClassCastException at the call site, and a
     * missing id returns null.
     */
    public <T extends View> T findView(int id) {
        T v = (T) findViewById(id);
        return v;
    }

    /**
     * A missing id throws a NullPointerException when the listener is set.
     */
    public <T extends View> T findClickView(int id) {
        T v = (T) findViewById(id);
        v.setOnClickListener(this);
        return v;
    }

    /**
     * Each id must be present in the layout; a missing one throws and stops the loop.
     */
    public void setClickListeners(int... ids) {
        for (int i = 0; i < ids.length; i++) {
            findViewById(ids[i]).setOnClickListener(this);
        }
    }


    /**
     * Throws if the id is missing or is not a TextView.
     */
    public TextView setText(int id, String text) {
        TextView view = (TextView) findViewById(id);
        view.setText(text);
        return view;
    }

    //#region 以VARARG方式请求
    @Override
    public void reportEventWithTexts(int eventId, String url, String... parameters) {
        // reportEvent is the pre-request hook, then a GET is sent. The POST variant below follows
        // the same steps.
        reportEvent(eventId);
        HttpHelper.getWithActivity(eventId, this, url, parameters);
    }

    @Override
    public void reportErrorEventWithTexts(int eventId, String url, String... parameters) {
        reportEvent(eventId);
        HttpHelper.postWithActivity(eventId, this, url, parameters);
    }

    //请求开始前调用
    @Override
    public void reportEvent(int eventId) {

    }

    //返回完整JSON
    @Override
    public void reportCompletionWithJson(int eventId, JSONObject json) {

    }

    //result为1时调用
    @Override
    public void reportErrorEventWithJson(int eventId, JSONObject json) {

    }

    //返回解析后JSON
    @Override
    public void reportEventWithJson(int eventId, JSONObject json) {
        // Late results are ignored once the activity is finishing or when called off the main
        // thread.
        if (this.isFinishing() || !com.bumptech.glide.util.Util.isOnMainThread()) {
            return;
        }
        try {
            // Handles only the {"result":{"result":code,"message":text}} envelope; other shapes
            // are just logged.
            if (json.optJSONObject("result") == null || json.optJSONObject("result").opt("result") == null) {
                Logger2.logDebugMessage("非统一标准JSON格式 不作处理");
            } else {
                // Code "1" goes to reportErrorEventWithJson; any other code shows result.message.
                // A missing message throws, the exception is printed, and nothing is shown.
                String code = json.getJSONObject("result").getString("result");
                if (code != null && "1".equals(code)) {
                    reportErrorEventWithJson(eventId, json);
                } else {
                    reportEventWithText(eventId, json.getJSONObject("result").getString("message"));
                }
            }
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void reportEventWithText(int eventId, String text) {
        // Server messages go through CommonUtils.showToast, while network errors below use
        // ToastUtils.
        CommonUtils.showToast((Context) this, text);
    }

    @Override
    public void reportErrorEvent(int eventId) {
        ToastUtils.showShortToast(this, getResources().getString(R.string.network_err));
    }

    @Override
    public void reportCompletion(int eventId) {
        // HttpHelper calls this after every response outcome, so the loading dialog always closes.
        hideLoading();
    }
    //#endregion

    //#region 统一字体大小

    /**
     * 固定字体缩放为1，不随系统字体大小变化
     */
    @Override
    public Resources getResources() {//重写getResource()获取配置
        // Resets a non-default font scale to 1 on the Configuration returned here. On API 17 and
        // later it returns resources from a configuration context and sets scaledDensity to
        // density. For example, density 2.0 gives scaledDensity 2.0 whatever the system font size.
        // Older versions update the configuration in place.
        Resources res = super.getResources();
        Configuration configuration = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();

        //非默认值
        if (res != null && configuration.fontScale != 1) {
            configuration.fontScale = 1; //设置默认
            if (Build.VERSION.SDK_INT > 16) {
                Context configurationContext = createConfigurationContext(configuration);
                res = configurationContext.getResources();
                float desity = dm.density;
                dm.scaledDensity = desity * configuration.fontScale;
            } else {
                res.updateConfiguration(configuration, dm);
            }

        }
        return res;
    }

    /**
     * 显示系统提示的全局Dialog
     *
     * @param tipTitle   通知标题
     * @param tipMsg     通知内容
     * @param cancelText 左边操作提示
     * @param sureText   右边操作提示
     */
    public void showGlobalDialog(String tipTitle, String tipMsg, String cancelText, String sureText) {
        // Cancelable two-button dialog: agree dismisses it and calls onConfirm, cancel only
        // dismisses it, and back is ignored.
        DoubleOperationDialog.Builder dialogBuilderXf = new DoubleOperationDialog.Builder(this, R.style.GlobalDialogStyle);
        dialogBuilderXf.setTitle(tipTitle)
                .setContent(tipMsg)
                .setDisagreeText(cancelText)
                .setAgreeText(sureText).setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .setListener(new DoubleOperationListener() {
                    @Override
                    public void onAgree(Dialog dialog) {
                        dialog.dismiss();
                        dialog.cancel();
                        onConfirm();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        dialog.cancel();
                    }

                    @Override
                    public void onBack(Dialog dialog) {

                    }
                })
                .create().show();
    }

    /**
     * Empty default for the agree action, shared by every dialog opened through showGlobalDialog.
     */
    public void onConfirm() {
    }

    //#endregion
}
