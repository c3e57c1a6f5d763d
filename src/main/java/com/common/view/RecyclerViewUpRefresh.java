/*
 * Four flags drive loading more items: canLoadMore gates it, flag_load_more marks a request in
 * flight, and noMoreData and loadFailed park it. startLoadMore checks all four, and every state
 * method ends with updateFooter so the footer matches the flags. Callers must end each request
 * with one of the stop, no-more or failed methods, or scrolling will never start another load.
 */
package com.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.dramevik.bbs.truckfriends.adapter.LoadMoreAdapter;
import com.dramevik.bbs.truckfriends.adapter.LoadMoreView;

/**
 * 带上拉加载更多的 RecyclerView：滑到底部时回调 LoadMoreListener.onLoadMore()，
 * 列表末尾的页脚（LoadMoreAdapter + LoadMoreView）显示加载中、加载失败（点击重试）和没有更多数据。
 * 页面在请求结束后调用 stopLoadMore / setNoMoreData / showLoadFailed（及它们在各页面里的其他叫法）。
 */
public class RecyclerViewUpRefresh extends RecyclerView {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * While this is null, startLoadMore does nothing.
     */
    private LoadMoreListener loadMoreListener;
    /**
     * 是否允许上拉加载
     */
    private boolean canLoadMore = true;
    /**
     * 正在加载更多
     */
    private boolean flag_load_more;
    /**
     * Stays true until resetLoadMore or removeFooter clears it.
     */
    private boolean noMoreData;
    /**
     * Blocks loads started by scrolling; only a footer click or a reset clears it.
     */
    private boolean loadFailed;
    /**
     * Created once and reused by every wrapper that setAdapter builds.
     */
    private final LoadMoreView footerView;
    /**
     * The page's own adapter; getAdapter() returns the wrapper.
     */
    private Adapter wrappedAdapter;
    /**
     * 页面 Adapter 的数据变化转给外层的 LoadMoreAdapter
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Positions are forwarded unchanged, which assumes page items keep the same positions
            // inside the wrapper.
            getAdapter().notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            getAdapter().notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            getAdapter().notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            getAdapter().notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            getAdapter().notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            getAdapter().notifyItemMoved(fromPosition, toPosition);
        }
    };

    public RecyclerViewUpRefresh(Context context) {
        this(context, null);
    }

    public RecyclerViewUpRefresh(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewUpRefresh(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Created before the listeners are attached so the click handler can rely on it.
        footerView = new LoadMoreView(context);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 加载失败时点击页脚重试
                if (loadFailed) {
                    // Cleared first because startLoadMore refuses to run while loadFailed is set.
                    loadFailed = false;
                    startLoadMore();
                }
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count, so a list too short to scroll never loads more by
                // scrolling.
                if (dy > 0 && isLastItemVisible()) {
                    startLoadMore();
                }
            }
        });
    }

    /**
     * 页面的 Adapter 外面包一层 LoadMoreAdapter，末尾是 LoadMoreView 页脚
     */
    @Override
    public void setAdapter(Adapter adapter) {
        if (wrappedAdapter != null) {
            // Detached from the old adapter so its changes stop reaching the new wrapper.
            wrappedAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        wrappedAdapter = adapter;
        if (adapter == null) {
            // Returns early, so no wrapper is built and no observer is registered.
            super.setAdapter(null);
            return;
        }
        adapter.registerAdapterDataObserver(dataObserver);
        // A new wrapper is built on every call, but the same footer is reused.
        super.setAdapter(new LoadMoreAdapter(this, footerView, adapter));
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Only blocks new starts; the footer and a request already running are left as they are.
     */
    public void setCanloadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setFlag_load_more(boolean loading) {
        // Sets the flag without calling updateFooter, so the footer may not match until the next
        // state change.
        this.flag_load_more = loading;
    }

    /**
     * 本次加载结束
     */
    public void stopLoadMore() {
        // noMoreData and loadFailed are left as they are, so the footer can still show end or
        // failed.
        flag_load_more = false;
        updateFooter();
    }

    public void loadMoreComplete() {
        stopLoadMore();
    }

    public void finishLoadMore() {
        stopLoadMore();
    }

    public void b() {
        stopLoadMore();
    }

    /**
     * 刷新后恢复初始状态，可以再次加载
     */
    public void resetLoadMore() {
        flag_load_more = false;
        noMoreData = false;
        loadFailed = false;
        updateFooter();
    }

    /**
     * 移除页脚：结束加载并清除失败/无更多的显示
     */
    public void removeFooter() {
        // Only resets the flags, which makes updateFooter call footerView.hide().
        resetLoadMore();
    }

    /**
     * 没有更多数据，不再加载
     */
    public void setNoMoreData() {
        flag_load_more = false;
        // Both are cleared so updateFooter reaches showEnd.
        loadFailed = false;
        noMoreData = true;
        updateFooter();
    }

    public void showNoMoreData() {
        setNoMoreData();
    }

    public void setNoMore() {
        setNoMoreData();
    }

    public void noMoreData() {
        setNoMoreData();
    }

    public void loadMoreEnd() {
        setNoMoreData();
    }

    public void d() {
        setNoMoreData();
    }

    /**
     * 加载失败，点击页脚重试
     */
    public void showLoadFailed() {
        // noMoreData is not cleared; the failed state still wins because updateFooter checks it
        // first.
        flag_load_more = false;
        loadFailed = true;
        updateFooter();
    }

    public void loadMoreFailed() {
        showLoadFailed();
    }

    public void loadMoreError() {
        showLoadFailed();
    }

    public void loadMoreFail() {
        showLoadFailed();
    }

    public void showLoadError() {
        showLoadFailed();
    }

    public void f() {
        showLoadFailed();
    }

    private boolean isLastItemVisible() {
        LayoutManager layoutManager = getLayoutManager();
        Adapter adapter = getAdapter();
        if (layoutManager == null || adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        // Stays -1 for other layout managers, which still passes the check below when the adapter
        // holds one item (-1 >= 1 - 2).
        int lastPosition = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Passing null lets the manager allocate the array, one entry per span; the largest
            // entry is used.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            for (int position : positions) {
                lastPosition = Math.max(lastPosition, position);
            }
        }
        // 页脚之前的最后一项或页脚可见
        return lastPosition >= adapter.getItemCount() - 2;
    }

    private void startLoadMore() {
        if (loadMoreListener == null || !canLoadMore || flag_load_more || noMoreData || loadFailed) {
            return;
        }
        // Set before the callback, so scroll events during it cannot start a second load, and the
        // footer shows loading first.
        flag_load_more = true;
        updateFooter();
        loadMoreListener.onLoadMore();
    }

    private void updateFooter() {
        // Loading wins over failed, failed over end, and end over hidden.
        if (flag_load_more) {
            footerView.showLoading();
        } else if (loadFailed) {
            footerView.showLoadFailed();
        } else if (noMoreData) {
            footerView.showEnd();
        } else {
            footerView.hide();
        }
    }
}
