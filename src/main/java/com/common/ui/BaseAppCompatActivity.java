/*
 * Base activity that gives subclasses a shared lifecycle, a lazily built loading dialog, view
 * lookup helpers, HTTP result handling and a fixed font scale. onCreate runs initBeforeCreate
 * before super.onCreate, then registers with AppManager and EventDispatcher, records the screen
 * width, and calls initViews before initEvents. onDestroy undoes both registrations. Requests
 * started through reportEventWithTexts or reportErrorEventWithTexts go out through HttpHelper,
 * whose callbacks come back into the report methods here. The resumed flag is set in onResume and
 * cleared in onStop, and it decides whether showLoading may display the dialog.
 */
package com.common.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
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
import com.common.util.EventDispatcher;
import com.common.util.HttpHelper;
import com.common.util.Logger2;
import com.velvavo.lib.utils.ToastUtils;
import com.velvavo.lib.view.LoadingDialog;
import com.velvavo.lib.view.dialog.DoubleOperationDialog;
import com.velvavo.lib.view.dialog.listener.DoubleOperationListener;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAppCompatActivity extends AppCompatActivity implements View.OnClickListener, EventReporter, EventDispatcher.LifecycleListener {

    /**
     * 屏幕宽度
     */
    public int screenWidth;
    /**
     * Built on the first showLoading call and reused afterwards; dismissed in onDestroy.
     */
    private LoadingDialog loadingDialog;
    /**
     * True from onResume until onStop. onPause leaves it set, so a paused but still visible
     * activity can show the loading dialog. Before the first onResume it is false.
     */
    protected boolean resumed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // This runs before super.onCreate, so a subclass can call setFullScreen here;
        // requestWindowFeature only takes effect before content is added.
        initBeforeCreate();
        super.onCreate(savedInstanceState);
        // Paired with removeActivity and unregister in onDestroy. Both must stay paired, or
        // AppManager and EventDispatcher keep holding a destroyed activity.
        AppManager.getInstance().addActivity(this);
        EventDispatcher.register(this);
        WindowManager wm = (WindowManager) getWindowManager();
        // Pixel width of the default display. It is assigned only here, in onCreate.
        screenWidth = wm.getDefaultDisplay().getWidth();
        // initViews runs before initEvents, so listeners set in initEvents can use views found in
        // initViews.
        this.initViews();
        PushAgent.getInstance(this).onAppStart();
        this.initEvents();
    }

    /**
     * 在初始化之前做的一些工作
     */
    protected void initBeforeCreate() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 界面的初始化
     */
    public abstract void initViews();

    /**
     * 动作初始化
     */
    public abstract void initEvents();

    @Override
    public void onEvent(int eventId, Object... data) {

    }

    /**
     * 设置全屏
     */
    public void setFullScreen() {
        //屏幕全屏对activity的调用，该语句应放在super.onCreate之前。
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The full-screen flag hides the status bar. It is used alone or as the fallback in
        // setStatusBarTransparent.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 设置状态栏透明
     */
    public void setStatusBarTransparent() {

        // Translucent status bar from API 19. Older versions fall back to full screen, which hides
        // the bar completely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            setFullScreen();
        }
    }

    //设置背景
    public void setBackgroundRes(ImageView imageView, int res) {
        // setBackground exists only from API 16; older versions use setBackgroundDrawable. The
        // background is cleared first in both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setBackground(null);
            imageView.setBackgroundResource(res);
        } else {
            imageView.setBackgroundDrawable(null);
            imageView.setBackgroundDrawable(getResources().getDrawable(res));
        }
    }

    /**
     * Not calling super means no view or fragment state goes into the bundle, so a recreated
     * activity starts again from its initial views.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不保存界面状态
    }

    /**
     * Returns the dialog even when it was not shown, so callers can still configure or dismiss it.
     */
    public LoadingDialog showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.LoadingDialog, "请等待……");
            loadingDialog.setCanceledOnTouchOutside(true);
            loadingDialog.setCancelable(true);
        }
        // Shows the dialog only when the activity is not finishing and is between onResume and
        // onStop. Showing a dialog on a finishing window can fail.
        if (!isFinishing() && resumed) {
            loadingDialog.show();
        }
        return loadingDialog;
    }

    /**
     * Does nothing if showLoading was never called.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the flag here, not in onPause, makes showLoading refuse to show once the
        // activity is no longer visible.
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before super.onDestroy, while its window is still attached.
        hideLoading();
        super.onDestroy();
        EventDispatcher.unregister(this);
        AppManager.getInstance().removeActivity(this);
    }

    /**
     * Unchecked cast: a caller expecting the wrong view type gets a ClassCastException at the
     * assignment. A missing id returns null.
     */
    public <T extends View> T findView(int id) {
        T v = (T) findViewById(id);
        return v;
    }

    /**
     * A missing id makes setOnClickListener throw a NullPointerException.
     */
    public <T extends View> T findClickView(int id) {
        T v = (T) findViewById(id);
        v.setOnClickListener(this);
        return v;
    }

    /**
     * Every id must exist in the current layout; the first missing one throws and leaves the
     * remaining ids unbound.
     */
    public void setClickListeners(int... ids) {
        for (int i = 0; i < ids.length; i++) {
            findViewById(ids[i]).setOnClickListener(this);
        }
    }

    /**
     * The id must refer to a TextView or subclass; otherwise the cast throws.
     */
    public TextView setText(int id, String text) {
        TextView view = (TextView) findViewById(id);
        view.setText(text);
        return view;
    }

    //#region 以VARARG方式请求
    @Override
    public void reportEventWithTexts(int eventId, String url, String... parameters) {
        // reportEvent is the pre-request hook. This path sends a GET, and
        // reportErrorEventWithTexts below sends a POST; both deliver results back to this
        // activity.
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
        // Results that arrive after the activity starts finishing, or off the main thread, are
        // dropped silently.
        if (this.isFinishing() || !com.bumptech.glide.util.Util.isOnMainThread()) {
            return;
        }
        try {
            // Expects an envelope of the form {"result":{"result":code,"message":text}}. Anything
            // without the inner result key is only logged.
            if (json.optJSONObject("result") == null || json.optJSONObject("result").opt("result") == null) {
                Logger2.logDebugMessage("非统一标准JSON格式 不作处理");
            } else {
                // A code of "1" goes to reportErrorEventWithJson, which is empty by default. Any
                // other code toasts the message. For example,
                // {"result":{"result":"0","message":"ok"}} shows "ok". If message is missing,
                // getString throws, the exception is printed, and nothing is shown.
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
        ToastUtils.showShortToast(this, text);
    }

    @Override
    public void reportErrorEvent(int eventId) {
        ToastUtils.showShortToast(this, getResources().getString(R.string.network_err));
    }

    @Override
    public void reportCompletion(int eventId) {
        // HttpHelper calls this last on every response path, so the loading dialog is hidden after
        // success, parse failure and network error alike.
        hideLoading();
    }
    //#endregion

    //#region 统一字体大小

    /**
     * 固定字体缩放为1，不随系统字体大小变化
     */
    @Override
    public Resources getResources() {//重写getResource()获取配置
        // When the system font scale is not 1, this method sets it back to 1. The change is made
        // on the Configuration object obtained from the base resources. On API 17 and later it
        // returns resources from a configuration context, and resets scaledDensity to density
        // times 1. For example, with fontScale 1.3 and density 3.0, 14sp text renders at 42px
        // instead of 54.6px. Older versions update the configuration in place.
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
        // A two-button dialog that can be cancelled by touching outside it. Agree dismisses it and
        // calls onConfirm, cancel only dismisses it, and back does nothing extra here.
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
                        // Every dialog opened through showGlobalDialog shares this single
                        // onConfirm hook, so a subclass with several dialogs must tell them apart
                        // itself.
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
     * Empty by default; subclasses override it to act on the agree button.
     */
    public void onConfirm() {
    }

    //#endregion
}
