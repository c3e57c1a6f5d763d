/*
 * Base fragment that inflates a layout, registers with EventDispatcher and calls loadData once,
 * after its view exists and it has been made visible to the user, in whichever order those happen.
 * It also remembers the attaching Activity and caches view lookups by id.
 */
package com.dramevik.bbs.truckfriends.circlelist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.util.EventDispatcher;

public abstract class LazyLoadFragment extends Fragment implements EventDispatcher.LifecycleListener {

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * 懒加载：视图已创建且首次对用户可见时调用一次
     */
    protected abstract void loadData();


    /**
     * tryLazyLoad waits for both userVisible and created. needsLazyLoad is cleared after the first
     * load and never set back, so loadData runs at most once per instance.
     */
    private boolean userVisible = false;
    private boolean created = false;
    private Activity hostActivity;
    private boolean needsLazyLoad = true;
    public boolean visible = false;
    private View contentView;
    private SparseArray<View> viewCache;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof Activity) {
            hostActivity = (Activity) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId(), container, false);
        EventDispatcher.register(this);
        viewCache = new SparseArray<>();
        initViews();
        created = true;
        tryLazyLoad();
        return contentView;
    }

    /**
     * In a ViewPager this hint can arrive before onCreateView. created is then still false, so the
     * load waits for the tryLazyLoad call in onCreateView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            userVisible = true;
            tryLazyLoad();
            visible = true;
        } else {
            userVisible = false;
            visible = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void tryLazyLoad() {
        if (needsLazyLoad){

        }
        if (needsLazyLoad && userVisible && created) {
            loadData();
            needsLazyLoad = false;
        }
    }


    /**
     * Returns null before onCreateView. A found view is cached per id, but a miss stores null, so
     * the next call searches again.
     */
    protected <E extends View> E findView(int resId) {

        E view = null;
        if (contentView != null) {
            view = (E) viewCache.get(resId);

            if (view == null) {
                view = (E) contentView.findViewById(resId);
                viewCache.put(resId, view);
            }

        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewCache.clear();
        EventDispatcher.unregister(this);
    }

    /**
     * Empty default, so subclasses override it only if they handle events.
     */
    @Override
    public void onEvent(int eventId, Object... args) {

    }

    public Activity getHostActivity() {
        return hostActivity;
    }

}
