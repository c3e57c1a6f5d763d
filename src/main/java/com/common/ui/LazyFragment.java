/*
 * Fragment that waits until its view exists and it is visible to the user, then runs loadData
 * once. onCreateView inflates getLayoutId, registers with EventDispatcher, runs initViews and
 * marks the view ready. Both onCreateView and setUserVisibleHint then call tryLazyLoad, so
 * whichever of the two arrives last starts the load. Views are looked up through a per-fragment
 * cache that findView fills, and onDestroy clears that cache and unregisters.
 */
package com.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.R;

import com.common.util.EventDispatcher;
import com.velvavo.lib.view.dialog.DoubleOperationDialog;
import com.velvavo.lib.view.dialog.listener.DoubleOperationListener;

/**
 * Fragment 懒加载
 */

public abstract class LazyFragment extends Fragment implements EventDispatcher.LifecycleListener {

    /**
     * Internal copy of the visibility hint, read by tryLazyLoad.
     */
    private boolean visibleToUser = false;

    private View rootView;

    private boolean viewReady = false;

    /**
     * Cleared after the first load and never set back, so loadData runs at most once per fragment
     * instance.
     */
    private boolean needsLazyLoad = true;

    /**
     * Public mirror of the hint, updated after the load attempt.
     */
    public boolean visible = false;

    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), null);

        EventDispatcher.register(this);

        // 为viewCache作初始化操作
        viewCache = new SparseArray<>();

        // 加载布局
        initViews();
        // 指定view已经加载完成
        viewReady = true;
        // 若当前需要加载数据且对用户可见，则加载数据
        tryLazyLoad();

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // Because super is called only at the end, getUserVisibleHint() still returns the old
        // value while loadData runs from here.
        if (isVisibleToUser) {
            // 对用户可见
            this.visibleToUser = true;
            // 尝试懒加载
            tryLazyLoad();

            visible = true;
        } else {
            // 对用户不可见
            this.visibleToUser = false;
            visible = false;
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    private void tryLazyLoad() {
        if (needsLazyLoad) {

            // 需着重提及的坑点：view加载完成才能用到视图相关东西
        }

        // Example: if setUserVisibleHint(true) arrives before onCreateView, viewReady is still
        // false and nothing loads. The call at the end of onCreateView then finds all three flags
        // set and loads.
        if (needsLazyLoad && visibleToUser && viewReady) {
            // 当前需懒加载，且对用户可见，且view已加载好，则这个时候才去真正加载数据
            loadData();

            // 懒加载并加载完成
            needsLazyLoad = false;
        }
    }

    protected abstract void initViews();

    protected abstract void loadData();

    protected abstract int getLayoutId();

    private SparseArray<View> viewCache;

    /**
     * 带缓存的查找view的方法
     *
     * @param id 控件id
     * @return view
     */
    @SuppressWarnings("unchecked")
    protected <E extends View> E findView(int id) {
        View view = null;

        if (rootView != null) {
            // Requires onCreateView to have run, since the cache is created there. Before that,
            // rootView is null and null is returned.
            view = viewCache.get(id);
            if (view == null) {
                // 本地没有缓存，那么在rootView中找
                view = rootView.findViewById(id);
                // A null result for a missing id is cached too, so later calls return null without
                // searching again.
                viewCache.put(id, view);
            }
        }
        return (E) view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewCache.clear();

        EventDispatcher.unregister(this);
    }

    @Override
    public void notifyData(int requestId, Object... data) {

    }

    public Activity getHostActivity() {
        return activity;
    }

    public void showConfirmDialog(String title, String content, String agreeText, String cancelText) {
        // Uses getActivity() rather than the stored host. onAgree closes the dialog before calling
        // onConfirm.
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
                        LazyFragment.this.onConfirm();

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
