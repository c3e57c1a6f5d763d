/*
 * Base Fragment that builds its view from subclass hooks and also sends and receives requests.
 * onCreateView registers the fragment with EventDispatcher, asks the subclass for its content
 * view, lets initViews wire it, then calls initData; onDestroy unregisters. Most request helpers
 * first call the reportEvent start hook, then hand the request to HttpHelper with this fragment as
 * the receiver. reportCompletion closes the shared loading dialog. Toasts and the loading dialog
 * use the Activity captured in onAttach.
 */
package com.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jzvd.R;

import com.common.callbacks.EventReporter;
import com.common.callbacks.ResponseListener;
import com.common.util.EventDispatcher;
import com.common.util.HttpHelper;
import com.common.util.CommonUtils;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.view.LoadingDialog;
import com.velvavo.lib.view.dialog.DoubleOperationDialog;
import com.velvavo.lib.view.dialog.listener.DoubleOperationListener;

import org.json.JSONObject;

/**
 * fragment基类
 */

public abstract class BaseFragment extends Fragment implements View.OnClickListener,
        EventReporter, ResponseListener, EventDispatcher.LifecycleListener {
    /**
     * Set to true in onCreateView once initViews has run, and never reset here.
     */
    public boolean viewCreated;

    public boolean initialized;
    /**
     * Mirrors the latest visibility hint, and is updated before initData is invoked from
     * setUserVisibleHint.
     */
    public boolean userVisible;

    protected View rootView;

    public LayoutInflater inflater;
    /**
     * Host captured in onAttach. It is null until attach, and stays null if the fragment is
     * attached through a Context that is not an Activity.
     */
    private Activity activity;

    /**
     * Must return the fragment's root view, which becomes rootView, the view that every find and
     * set helper here searches.
     */
    public abstract View createContentView( LayoutInflater inflater);

    public abstract void initViews(View view);

    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context replaces the stored host.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }

    }

    @Override
    public void onResult(int requestCode, ApiResponse apiResponse) {
        onResult3(requestCode, apiResponse);
    }

    /**
     * 子类处理请求结果的钩子，由 onResult 调用
     */
    public void onResult3(int requestCode, ApiResponse apiResponse) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        EventDispatcher.register(this);

        View content = createContentView(inflater);
        // Stored before initViews runs, so the find and set helpers, which all search rootView,
        // already work inside it.
        this.inflater = inflater;
        rootView = content;

        initViews(rootView);


        viewCreated = true;
        // initData also runs from setUserVisibleHint(true), so it can be called more than once,
        // including before the view exists if the hint arrives first. Subclasses should check
        // viewCreated or their own state.
        initData();
        return content;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        // Read after super has stored the new hint, so it equals isVisibleToUser.
        if (getUserVisibleHint()) {
            userVisible = true;
            initData();
        } else {
            userVisible = false;
        }
    }


    protected void initData() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventDispatcher.unregister(this);
    }


    public LoadingDialog showLoadingDialog() {
        // One dialog is created lazily and reused by every later call. Both the back key and a
        // touch outside the dialog can cancel it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getHostActivity(), R.style.LoadingDialog, "加载中...");
            loadingDialog.setCanceledOnTouchOutside(true);
            loadingDialog.setCancelable(true);
        }
        // The dialog is shown only while the host activity exists and is not finishing, but the
        // instance is returned either way.
        if (getHostActivity() != null && !getHostActivity().isFinishing()) {
            loadingDialog.show();
        }

        return loadingDialog;
    }

    public void dismissLoadingDialog() {
        // Relies on onAttach having stored the host activity.
        if (!activity.isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 根据id查找view
     *
     * @param viewId id
     * @param <T>    View类型
     * @return view
     */
    public <T extends View> T findView(int viewId) {

        // Unchecked cast, so the caller's T must match the real view type or a ClassCastException
        // appears at the assignment. rootView must already be set by onCreateView.
        return (T) rootView.findViewById(viewId);
    }

    /**
     * 根据id查找view，并将当前Fragment设为其点击监听
     *
     * @param viewId id
     * @param <T>    view类型
     * @return view
     */
    public <T extends View> T findClickableView(int viewId) {
        View view = rootView.findViewById(viewId);
        // Clicks are routed to this fragment's onClick, which subclasses override.
        view.setOnClickListener(this);
        return (T) view;
    }

    public void setViewBackground(View targetView, int resId) {
        // setBackground exists from API 16. Older versions fall back to setBackgroundDrawable,
        // with the drawable loaded from the host's resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            targetView.setBackground(null);
            targetView.setBackgroundResource(resId);
        } else {
            targetView.setBackgroundDrawable(null);
            targetView.setBackgroundDrawable(getHostActivity().getResources().getDrawable(
                    resId));
        }
    }

    /**
     * 设置点击事件
     *
     * @param viewIds view的id
     */
    public void setClickListeners(int... viewIds) {
        for (int i = 0; i < viewIds.length; i++) {
            // Every id must exist under rootView, because a missing one gives a null view and a
            // NullPointerException.
            rootView.findViewById(viewIds[i]).setOnClickListener(this);
        }
    }

    public TextView setTextView(int id, String text) {
        TextView tv = (TextView) rootView.findViewById(id);
        tv.setText(text);
        return tv;
    }

    /**
     * 快捷通知接口
     *
     * @param requestId 请求唯一标识
     * @param data      数据
     */
    @Override
    public void notifyData(int requestId, Object... data) {

    }
    @Override
    public void onClick(View v) {

    }
    /**
     * 快捷请求接口
     *
     * @param requestId 请求唯一标识
     * @param API       请求API
     * @param params    参数
     */
    public void requestDataWithCallback(int requestId, EventReporter eventReporter, String API,
                                        String... params) {
        // The start hook runs before the request is sent. The result goes to the given
        // eventReporter, which need not be this fragment.
        reportEvent(requestId);
        HttpHelper.getWithActivity(requestId, eventReporter, API, params);
    }

    /**
     * 事件开始回调方法
     *
     * @param requestId 事件标识号
     */
    @Override
    public void reportEvent(int requestId) {

    }

    /**
     * 发起GET请求，结果回调到当前Fragment
     *
     * @param requestId 事件标识号
     * @param data      请求API
     */
    @Override
    public void reportEventWithTexts(int requestId, String data, String... rest) {

        // Same order as requestDataWithCallback, but this fragment receives the result.
        reportEvent(requestId);
        HttpHelper.getWithActivity(requestId, this, data, rest);
    }

    /**
     * 发起POST请求，结果回调到当前Fragment
     */
    @Override
    public void reportErrorEventWithTexts(int requestId, String data, String... rest) {
        reportEvent(requestId);
        HttpHelper.postWithActivity(requestId, this, data, rest);
    }

    /**
     * 与 reportEventWithTexts（GET）相同
     */
    public void reportEvent(int requestId, String url, String... params) {
        // Delegates to the GET path. Calling reportEvent with only an id reaches the empty start
        // hook instead.
        reportEventWithTexts(requestId, url, params);
    }

    /**
     * 与 reportErrorEventWithTexts（POST）相同
     */
    public void reportErrorEvent(int requestId, String url, String... params) {
        // Delegates to the POST path. Calling reportErrorEvent with only an id reaches the
        // network-error toast instead.
        reportErrorEventWithTexts(requestId, url, params);
    }

    /**
     * 请求结束回调
     *
     * @param requestId 请求唯一标识
     */
    @Override
    public void reportCompletionWithJson(int requestId, JSONObject object) {

    }

    /**
     * 请求成功回调
     *
     * @param requestId 请求唯一标识
     * @param object    回调数据
     */
    @Override
    public void reportEventWithJson(int requestId, JSONObject object) {

    }

    /**
     * 请求失败回调
     *
     * @param requestId 请求唯一标识
     * @param object    回调数据
     */
    @Override
    public void reportErrorEventWithJson(int requestId, JSONObject object) {

    }

    /**
     * 带相关数据的事件回调（带回调内容）
     *
     * @param requestId      事件标识号
     * @param associatedData 回调与事件相关的数据
     */
    @Override
    public void reportEventWithText(int requestId, String associatedData) {
        // requestId is not used; the text is shown as a toast on the host activity.
        CommonUtils.showToast(getHostActivity(), associatedData);
    }

    /**
     * 无数据回调，通常请求失败时使用
     *
     * @param requestId 请求唯一标识
     */
    @Override
    public void reportErrorEvent(int requestId) {
        // The message comes from the network_err string resource, and requestId is not used.
        CommonUtils.showToast(getHostActivity(), getHostActivity().getResources().getString(
                R.string.network_err));
    }

    /**
     * 请求结束回调
     *
     * @param requestId 请求唯一标识
     */
    @Override
    public void reportCompletion(int requestId) {
        // Closes the dialog opened by showLoadingDialog. A subclass that overrides this should
        // call super, or the dialog stays up.
        dismissLoadingDialog();
    }

    public Activity getHostActivity() {
        return activity;
    }

    public Activity getHostContext() {
        // Returns the same Activity as getHostActivity.
        return getHostActivity();
    }

    public void showConfirmDialog(String title, String content, String agreeText, String cancelText) {
        // Built on getActivity() rather than the stored host activity.
        DoubleOperationDialog.Builder builder = new DoubleOperationDialog.Builder(getActivity(), R.style.GlobalDialogStyle)
                .setTitle(title)
                .setContent(content)
                .setAgreeText(agreeText)
                .setDisagreeText(cancelText)
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .setListener(new DoubleOperationListener() {
                    @Override
                    public void onAgree(Dialog dialog) {
                        dialog.dismiss();
                        dialog.cancel();
                        // Runs after the dialog is closed. Subclasses override onConfirm to act on
                        // the agree button.
                        BaseFragment.this.onConfirm();

                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        dialog.cancel();
                    }

                    @Override
                    public void onBack(Dialog dialog) {
                    }
                });

        DoubleOperationDialog dialog = builder.create();
        dialog.show();
    }

    public void onConfirm() {
        //留给子类
    }


}
