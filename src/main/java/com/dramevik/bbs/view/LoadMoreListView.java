/*
 * Asks for the next page when scrolling stops at the bottom. A hidden footer is added once in the
 * constructor; onScrolledToEnd applies the loading, canLoad and minimum-count rules, shows the
 * footer and calls LoadListener.onLoadMore. The screen then reports back through hideFooter,
 * showNoMore, pauseLoading or onDataLoaded, which clear the loading flag or stop further loads,
 * and resetLoadingView restores the starting state for a refresh. The remaining methods are
 * aliases or stored flags.
 */
package com.dramevik.bbs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dramevik.bbs.R;

/**
 * 上拉加载更多的ListView
 * 滑到底部停下时显示底部的加载条并回调 LoadListener.onLoadMore()；一页加载完后由页面调用
 * hideLoadingView()/hideFooter() 收起加载条，没有更多数据时调用 pauseLoading()/showNoMore()，
 * 下拉刷新时调用 resumeLoading()/resetLoadingView() 重新允许加载。
 */
public class LoadMoreListView extends ListView {

    /**
     * 加载更多回调
     */
    public interface LoadListener {
        void onLoadMore();
    }

    private LoadListener loadListener;
    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerText;
    // 正在加载一页，底部加载条显示中
    private boolean loading;
    // false：没有更多数据，滑到底部不再加载
    private boolean canLoad = true;
    // 翻过页之后滑到底部且没有更多数据时提示
    private boolean loadToast = true;
    /**
     * Set by the first load request and cleared only by resetLoadingView; the no-more toast
     * requires it, so a list that never paged shows no toast.
     */
    private boolean paged;
    // 列表条数少于它时不触发加载（0：有数据就可以加载）
    private int defaultLoadData;
    private boolean scrollImageLoading;
    private String notifyFlag;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = LayoutInflater.from(context).inflate(R.layout.view_load_more_footer, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.load_more_progress);
        footerText = (TextView) footerView.findViewById(R.id.load_more_text);
        footerView.setVisibility(View.GONE);
        // Added once with isSelectable false, so it is never an item-click target; it stays GONE
        // until setFooter shows it.
        addFooterView(footerView, null, false);
        registerScrollListener();
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * 监听滚动：停在底部时加载下一页
     */
    public void registerScrollListener() {
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes header and footer rows, so this fires only when the very last
                // row is on screen as the list comes to rest, never mid-scroll.
                if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
                    onScrolledToEnd();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void onScrolledToEnd() {
        // Counts adapter rows only; one header, one footer and getCount 22 give 20.
        int dataCount = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        // Calls during a load, with no listener, or with an empty list do nothing.
        if (loading || loadListener == null || dataCount <= 0) {
            return;
        }
        if (!canLoad) {
            // The toast needs toasts enabled, at least one page requested since the last reset,
            // and a footer not already visible; after showNoMore the footer is visible, so the
            // toast is not repeated.
            if (loadToast && paged && footerView.getVisibility() != View.VISIBLE) {
                Toast.makeText(getContext(), "没有更多了", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // With a minimum of 10 and 8 rows nothing loads; 0 lets any non-empty list load.
        if (dataCount < defaultLoadData) {
            return;
        }
        // loading stays true until a hide or show method clears it, which blocks repeat requests
        // for the same page.
        loading = true;
        paged = true;
        setFooter(true, "正在加载...");
        loadListener.onLoadMore();
    }

    private void setFooter(boolean progress, String text) {
        footerProgress.setVisibility(progress ? View.VISIBLE : View.GONE);
        footerText.setText(text);
        footerView.setVisibility(View.VISIBLE);
    }

    /**
     * 收起底部加载条，一页加载结束（成功或失败）；之后滑到底部可再次加载
     */
    public void hideFooter() {
        // Clearing loading here is what allows the next onLoadMore.
        loading = false;
        footerView.setVisibility(View.GONE);
    }

    public void hideLoadingView() {
        hideFooter();
    }

    public void loadComplete() {
        hideFooter();
    }

    public void stopLoadMore() {
        hideFooter();
    }

    /**
     * 显示底部加载条，还有下一页
     */
    public void showLoadingView() {
        // Shows the spinner but also clears loading, so another stop at the bottom can still fire
        // onLoadMore while it is visible.
        loading = false;
        setFooter(true, "正在加载...");
    }

    /**
     * 没有更多数据：底部显示提示
     */
    public void showNoMore() {
        // The footer stays visible without a spinner; canLoad is left unchanged, so pair this with
        // pauseLoading or use onDataLoaded(false).
        loading = false;
        setFooter(false, "没有更多了");
    }

    /**
     * 没有更多数据，滑到底部不再加载
     */
    public void pauseLoading() {
        // Only blocks loading; the footer is left as it is.
        canLoad = false;
    }

    /**
     * 重新允许加载更多
     */
    public void resumeLoading() {
        canLoad = true;
    }

    /**
     * 回到初始状态（下拉刷新、从第一页重新加载时）
     */
    public void resetLoadingView() {
        // Also clears paged, so the no-more toast cannot appear until the user pages again.
        canLoad = true;
        paged = false;
        hideFooter();
    }

    public void resetLoadMore() {
        resetLoadingView();
    }

    /**
     * 一页加载结束：hasMore 为 false 时不再加载并显示没有更多
     */
    public void onDataLoaded(boolean hasMore) {
        // Sets canLoad and the footer together in one call, so the two cannot disagree.
        if (hasMore) {
            canLoad = true;
            hideFooter();
        } else {
            canLoad = false;
            showNoMore();
        }
    }

    /**
     * 滑到底部且没有更多数据时不再提示（页面自己显示到底的布局）
     */
    public void disableLoadToast() {
        loadToast = false;
    }

    /**
     * 列表条数少于 count 时不触发加载；0 表示有数据就加载
     */
    public void setDefult_load_data(int count) {
        // Compared against adapter rows only, excluding header and footer.
        this.defaultLoadData = count;
    }

    public void enableScrollImageLoading() {
        this.scrollImageLoading = true;
    }

    public boolean isScrollImageLoading() {
        return scrollImageLoading;
    }

    public void setNotifyFlag(String notifyFlag) {
        this.notifyFlag = notifyFlag;
    }

    public String getNotifyFlag() {
        return notifyFlag;
    }
}
