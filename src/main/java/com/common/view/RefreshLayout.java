/*
 * Pull-to-refresh container that shows a header above its content and lets a vertical drag, which
 * the content cannot use, pull both of them down. dispatchTouchEvent tracks the active pointer and
 * turns finger travel into offsets for moveDistance. moveDistance applies tension, moves the views
 * and drives the RESET, PULL, LOADING and COMPLETE states, telling a RefreshHeader header about
 * each change. AutoScroller replays animated offsets through the same moveDistance path for
 * releases, auto refresh and the return after refreshComplete. setRefreshListener must be called
 * before any touch or auto refresh, because it creates the scroller and reads the touch slop.
 */
package com.common.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Scroller;

import com.common.util.DensityUtil;
import com.common.util.Logger;

/**
 * offsetTop is the shared position: layout, the animator and every state check read it, and only
 * ACTION_DOWN and setTargetOffsetTopAndBottom write it.
 */
public class RefreshLayout extends ViewGroup {
    /**
     * Duration for animating back to zero, after a release outside loading and after
     * refreshComplete.
     */
    private static final int SCROLL_DURATION = 800;
    /**
     * Duration for settling onto the pull distance, during auto refresh and when a loading release
     * ends above that line.
     */
    private static final int RESET_DURATION = 250;
    ///刷新完成等待时间
    private static final long DELAY = 500;
    /**
     * Set after up or cancel; moves are then passed straight to children until the next down.
     */
    private static final int INVALID_POINTER = -1;
    /**
     * Each pixel of finger travel moves the content half a pixel, before any tension from
     * moveDistance.
     */
    private static final float DRAG_RATE = .5f;
    /**
     * Resting offset and scroll target; autoRefresh also passes it as a zero delay.
     */
    private static final int INITIAL_OFFSET = 0;
    private static final String TAG = "RefreshLayout";
    // views
    private View header;
    private View content;
    // scrolling
    private AutoScroller scroller;
    /**
     * current state
     */
    private State state = State.RESET;
    /**
     * The offset of child top
     */
    private int offsetTop;
    /**
     * Offset before the latest move, passed to the header together with offsetTop.
     */
    private int lastOffsetTop;
    /**
     * The scaled touch distance of the system
     */
    private int touchSlop;
    // default distance
    private int headerHeight;
    /**
     * Header height cached at the first measure; pullDistance is reset to it on each down.
     */
    private int initialPullDistance;
    /**
     * Working threshold for loading: starting a refresh needs crossing it from above while no
     * finger is down, and a loading release settles onto it.
     */
    private int pullDistance;
    /**
     * whether the header has been measured once
     */
    private boolean hasMeasured;
    /**
     * pointer id
     */
    private int activePointerId;
    /**
     * True between down and up or cancel; loading can only start when it is false, and
     * refreshComplete leaves the return to the release when it is true.
     */
    private boolean tracking;
    /**
     * Limits the synthetic cancel to one per gesture.
     */
    private boolean hasDispatchedCancel;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private boolean isDragged;
    /**
     * Last move or pointer-down event, copied by sendCancelEvent.
     */
    private MotionEvent lastEvent;
    // listener
    private OnRefreshListener refreshListener;
    // handlers
    private boolean pendingRefresh;
    /**
     * Posted by refreshComplete and removed on each down, so a new touch stops the return.
     */
    private Runnable scrollToTopRunnable = new Runnable() {

        @Override
        public void run() {
            scroller.startScroll(INITIAL_OFFSET, SCROLL_DURATION);
        }
    };
    /**
     * Marks pendingRefresh so the first animated frame switches to LOADING through
     * onRefreshFinished, and animates the content from zero to the hot point.
     */
    private Runnable autoRefreshRunnable = new Runnable() {

        @Override
        public void run() {
            pendingRefresh = true;
            setState(State.PULL);
            if (hasMeasured) {
                pullDistance = initialPullDistance;
            }
            // With a 180px header and 25dp equal to 75px, the target is 105px, below pullDistance,
            // so no tension applies and no downward crossing can trigger loading.
            int hotPoint = pullDistance-DensityUtil.dp2px(25);
            scroller.startScroll(hotPoint, RESET_DURATION);
        }
    };
    /**
     * Passed to RefreshHeaderView; it is false while the constructors run, so only enableNesTag
     * turns it on.
     */
    private boolean nesTag;
    RefreshHeaderView headerView;
    /**
     * When true, every touch skips pull handling.
     */
    private boolean dispatchFocus;
    /**
     * Pixel height of a top band whose touches skip pull handling; 0 disables the band.
     */
    private int dispatchHeight = 0;
    /**
     * Time of the first touch in the bypass region after completion; 0 means not yet recorded.
     */
    private long completeTime;

    /**
     * The header is added before any inflated children, and findContentView skips it when choosing
     * the content.
     */
    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // create default header
        headerView = new RefreshHeaderView(getContext());
        headerView.setNesTag(nesTag);
        setRefreshHeader(headerView);
    }

    public RefreshLayout(Context context) {
        // The delegated constructor already installs a header; this second one replaces it through
        // setRefreshHeader.
        this(context, null);
        headerView = new RefreshHeaderView(getContext());
        headerView.setNesTag(nesTag);
        setRefreshHeader(headerView);
    }

    /**
     * Ignores null and the current header, removes the previous one and adds the new one with full
     * width and wrapped height. hasMeasured is not reset, so the first header's height stays in
     * use.
     */
    public void setRefreshHeader(View headerView) {
        if (headerView != null && headerView != this.header) {
            removeView(this.header);
            if (headerView.getLayoutParams() == null) {
                headerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            this.header = headerView;
            addView(headerView);
        }
    }

    /**
     * The scroller and touchSlop are only created here, so touch handling and auto refresh depend
     * on this call.
     */
    public void setRefreshListener(OnRefreshListener refreshListener) {
        // get touch slop value
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        scroller = new AutoScroller();
        this.refreshListener = refreshListener;
    }

    /**
     * After 500 ms the state becomes COMPLETE; if the content is still pulled and no finger is
     * down, the return animation starts 500 ms later, so about a second passes before it moves
     * back.
     */
    public void refreshComplete() {
        postDelayed(new Runnable() {
            public void run() {
                setState(State.COMPLETE);
                Logger.log("刷新完成");
                if (offsetTop == 0) {
                    setState(State.RESET);
                    Logger.log("刷新重置");
                } else {
                    // With a finger down, the release's scrollBack returns the content, since the
                    // state is COMPLETE rather than LOADING.
                    if (!tracking) {
                        Logger.log("刷新自动复位");
                        postDelayed(scrollToTopRunnable, DELAY);
                    }
                }
            }
        }, DELAY);
    }

    public boolean autoRefresh() {
        return autoRefreshDelayed(INITIAL_OFFSET);
    }

    public void notifyListener() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Outside RESET no new refresh starts; the running one is completed and false is returned.
     */
    public boolean autoRefreshDelayed(long delayMillis) {
        if (state != State.RESET) {
            refreshComplete();
            return false;
        }
        postDelayed(autoRefreshRunnable, delayMillis);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The content is resolved lazily because children may be added after construction.
        if (content == null) {
            findContentView();
        }
        if (content == null) return;
        // measure content
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Content gets exactly the padded size, so pulling moves it rather than resizing it.
        content.measure(
                MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        // measure header view
        measureChild(header, widthMeasureSpec, heightMeasureSpec);
        // update default distance
        if (!hasMeasured) {
            // Runs only once; later height changes of the header do not update these distances.
            hasMeasured = true;
            headerHeight = header.getMeasuredHeight();
            pullDistance = headerHeight;
            initialPullDistance = pullDistance;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // return directly if not find subview
        if (getChildCount() == 0) {
            return;
        }
        if (content == null) {
            findContentView();
        }
        if (content == null) {
            return;
        }
        // layout content
        content.layout(getPaddingLeft(), getPaddingTop() + offsetTop,
                width - getPaddingLeft() - getPaddingRight() + getPaddingLeft(),
                height - getPaddingTop() - getPaddingBottom() + getPaddingTop() + offsetTop);
        // layout header view
        final int headerViewWidth = header.getMeasuredWidth();
        // The header's bottom sits at offsetTop, so at rest with a 150px header it spans -150 to
        // 0, just above the visible area, and slides in as the content moves down.
        header.layout(width / 2 - headerViewWidth / 2, -headerHeight + offsetTop,
                width / 2 + headerViewWidth / 2, offsetTop);
    }

    /**
     * Picks the first child that is not the header; further children are laid out by nothing here.
     */
    private void findContentView() {
        if (content != null) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!child.equals(header)) {
                content = child;
                break;
            }
        }
    }

    /**
     * Clearing tracking lets refreshComplete schedule its return even if a gesture was in
     * progress.
     */
    public void setDispathFocus(boolean dispathFocus) {
        this.dispatchFocus = dispathFocus;
        this.tracking = false;
    }

    /**
     * The argument is in dp and is converted to pixels; 0 stays 0.
     */
    public void setDispathHeight(int dispathHeight) {
        if (dispathHeight == 0) {
            this.dispatchHeight = 0;
        } else {
            this.dispatchHeight = DensityUtil.dp2px(dispathHeight);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            // In the bypass region, touches go straight to children unless a refresh is loading or
            // just completed, in which case they are swallowed.
            if (dispatchFocus || event.getY() < dispatchHeight) {
                if (state != State.LOADING && state != State.COMPLETE) {
                    return super.dispatchTouchEvent(event);
                }
                // the complete state is reset when touched again more than a second later
                if (state == State.COMPLETE) {
                    // The first touch after completion only records the time and is swallowed.
                    if (completeTime == 0) {
                        completeTime = System.currentTimeMillis();
                    } else {
                        long curr = System.currentTimeMillis();
                        if (curr - completeTime > 1000) {
                            completeTime = 0;
                            Logger.log("自动恢复");
                            setState(State.RESET);
                            return super.dispatchTouchEvent(event);
                        }
                    }
                }
                return false;
            }
            if (!isEnabled() || content == null) {
                return super.dispatchTouchEvent(event);
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Undoes the 25dp reduction made on the previous release.
                    if (hasMeasured) {
                        pullDistance = initialPullDistance;
                    }
                    activePointerId = event.getPointerId(0);
                    pendingRefresh = false;
                    tracking = true;
                    hasDispatchedCancel = false;
                    isDragged = false;
                    lastOffsetTop = offsetTop;
                    // save offset top
                    offsetTop = content.getTop() - getPaddingTop();
                    // save initial data
                    downX = lastX = event.getX(0);
                    downY = lastY = event.getY(0);

                    // stop scroller
                    scroller.stop();
                    removeCallbacks(scrollToTopRunnable);
                    removeCallbacks(autoRefreshRunnable);
                    // dispatch down event
                    super.dispatchTouchEvent(event);
                    return true;
                case MotionEvent.ACTION_POINTER_DOWN: {
                    // The new pointer becomes active; taking its position as the last point keeps
                    // the next move delta from jumping.
                    int pointerIndex = MotionEventCompat.getActionIndex(event);
                    if (pointerIndex < 0) {
                        return super.dispatchTouchEvent(event);
                    }
                    lastX = event.getX(pointerIndex);
                    lastY = event.getY(pointerIndex);
                    lastEvent = event;
                    activePointerId = MotionEventCompat.getPointerId(event, pointerIndex);
                }
                break;
                case MotionEvent.ACTION_POINTER_UP:
                    // If the active pointer lifted, tracking switches to another one before its
                    // position is read.
                    handlePointerUp(event);
                    // save data
                    lastY = event.getY(event.findPointerIndex(activePointerId));
                    lastX = event.getX(event.findPointerIndex(activePointerId));
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (activePointerId == INVALID_POINTER) {
                        return super.dispatchTouchEvent(event);
                    }
                    lastEvent = event;
                    float x;
                    float y;
                    try {
                        // findPointerIndex can give -1 for a pointer that is gone, which makes
                        // getX throw; the event then goes to children unchanged.
                        x = event.getX(MotionEventCompat.findPointerIndex(event, activePointerId));
                        y = event.getY(MotionEventCompat.findPointerIndex(event, activePointerId));
                    } catch (Exception e) {
                        Logger.log("出现系统崩溃异常_android自己的崩溃");
                        return super.dispatchTouchEvent(event);
                    }
                    // A 30px finger move down gives 15px of layout travel.
                    float totalOffset = (y - lastY) * DRAG_RATE;

                    lastX = x;

                    lastY = y;
                    // check if is dragged
                    if (!isDragged && (Math.abs(y - downY) > touchSlop)) {
                        isDragged = true;

                    }
                    if (isDragged) {
                        boolean moveDown = totalOffset > 0;
                        // scroll down not can child scroll up or scroll up as offset > 0
                        boolean canScrollUp = canChildScrollUp();
                        if ((moveDown && !canScrollUp) || (!moveDown && offsetTop > 0)) {
                            // if moving down and child can't scroll up, the layout follows the finger
                            // if moving up and offset > 0, the layout moves back up, at most to zero
                            if (moveDown || offsetTop + totalOffset > 0) {

                                moveDistance(totalOffset);

                            } else {

                                // For offsetTop 10 and totalOffset -25 this moves by -10 and lands
                                // exactly at zero.
                                moveDistance(-offsetTop);
                            }
                            // Returning true keeps the move from children, which were sent a
                            // cancel once the layout left zero.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    tracking = false;
                    // The threshold is lowered by 25dp for the release; with 180px and 75px per
                    // 25dp it becomes 105px, where loading starts and settles.
                    if (initialPullDistance != 0) {
                        pullDistance = initialPullDistance;
                    }
                    //调整下
                    pullDistance -= DensityUtil.dp2px(25);
                    // At zero nothing is animated and the state is left as it is.
                    if (offsetTop > 0) {
                        scrollBack();
                    }
                    activePointerId = INVALID_POINTER;
                    break;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Rounds the distance, applies tension to downward moves, updates the state and then moves
     * both views.
     */
    private void moveDistance(float distance) {
        int delta = Math.round(distance);
        if (delta == 0) {
            return;
        }
        // Once the layout is offset during a drag, children get one cancel so a press they hold
        // does not become a click.
        if (!hasDispatchedCancel && tracking && offsetTop > 0) {
            sendCancelEvent();
            hasDispatchedCancel = true;
        }
        int yScrolled = Math.max(0, offsetTop + delta);
        // Progress is 0 up to pullDistance and grows to 2 at three times it; for pullDistance 100
        // and a target of 160, progress is 0.6, tension 0.51, and a 10px move shrinks to 4px.
        float offsetProgress = Math.max(0, Math.min(yScrolled - pullDistance, pullDistance * 2) / (float) pullDistance);
        // At progress 2 the tension is 1, so downward movement stops at three times pullDistance.
        float tensionPercent = (float) (offsetProgress - Math.pow((offsetProgress / 2), 2));
        if (delta > 0) {
            delta = (int) (delta * (1 - tensionPercent));
            yScrolled = Math.max(0, offsetTop + delta);
        }
        // update state
        if (state == State.RESET && offsetTop == 0 && yScrolled > 0) {
            setState(State.PULL);
        }
        if (offsetTop > 0 && yScrolled <= 0 && (state == State.PULL || state == State.COMPLETE)) {
            setState(State.RESET);
        }
        // notify refresh listener
        if (state == State.PULL && !tracking && (offsetTop > pullDistance && yScrolled <= pullDistance)) {
            scroller.stop();
            setState(State.LOADING);
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
            delta += pullDistance - yScrolled; // smooth anima
        }
        setTargetOffsetTopAndBottom(delta);
        if (header instanceof RefreshHeader) {
            ((RefreshHeader) header).onPositionChange(offsetTop, lastOffsetTop, pullDistance, tracking, state);
        }
    }

    /**
     * A release in LOADING above the threshold settles onto it, and at or below it stays put; in
     * any other state the content goes back to zero, and a PULL return crossing pullDistance is
     * stopped by moveDistance to start loading.
     */
    private void scrollBack() {
        if (state == State.LOADING) {
            // backToRefreshPosition
            if (offsetTop > pullDistance) {
                scroller.startScroll(pullDistance, RESET_DURATION);
            }
        } else {
            scroller.startScroll(INITIAL_OFFSET, SCROLL_DURATION);
        }
    }

    /**
     * Notifies the header only if it implements RefreshHeader; other header views just move.
     */
    private void setState(State state) {
        this.state = state;
        // header view
        RefreshHeader fHeader = header instanceof RefreshHeader ? ((RefreshHeader) header) : null;
        if (fHeader != null) {
            switch (state) {
                case RESET:
                    fHeader.onReset();
                    break;
                case PULL:
                    fHeader.onPull();
                    break;
                case LOADING:
                    fHeader.onLoading();
                    break;
                case COMPLETE:
                    fHeader.onComplete();
                    break;
            }
        }
    }

    public State getState() {
        return state;
    }

    /**
     * change layout
     */
    private void setTargetOffsetTopAndBottom(int offset) {
        // Moving both views by the same amount keeps the header's bottom against the content's
        // top.
        if (offset == 0 || content == null) return;
        content.offsetTopAndBottom(offset);
        header.offsetTopAndBottom(offset);
        lastOffsetTop = offsetTop;
        // Recomputed from the real position instead of adding the offset, so it matches what
        // layout shows.
        offsetTop = content.getTop() - getPaddingTop();
        invalidate();
    }

    /**
     * Sends a copy of the last event with ACTION_CANCEL to children only, bypassing this layout's
     * own handling.
     */
    private void sendCancelEvent() {
        // create fake cancel action event
        if (lastEvent == null) {
            return;
        }
        MotionEvent last = lastEvent;
        MotionEvent event = MotionEvent.obtain(last);
        event.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(event);
    }

    /**
     * When the active pointer lifts, tracking moves to index 1 if it was index 0, otherwise to
     * index 0.
     */
    private void handlePointerUp(MotionEvent event) {
        final int pointerIndex = MotionEventCompat.getActionIndex(event);
        final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);
        if (pointerId == activePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastY = event.getY(newPointerIndex);
            lastX = event.getX(newPointerIndex);
            activePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
        }
    }

    /**
     * Decides whether a downward drag belongs to the content; before SDK 14, list views are
     * checked by first position and first child top, other views also by scrollY.
     */
    public boolean canChildScrollUp() {
        boolean result = false;
        if (Build.VERSION.SDK_INT < 14) {
            if (content instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) content;
                result = absListView.getChildCount() > 0 &&
                        (absListView.getFirstVisiblePosition() > 0
                                || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
            } else {
                result = ViewCompat.canScrollVertically(content, -1) || content.getScrollY() > 0;
            }
        } else {
            result = ViewCompat.canScrollVertically(content, -1);
        }
        return result;
    }

    /**
     * Called when loading starts, from moveDistance, onRefreshFinished or notifyListener.
     */
    public interface OnRefreshListener {
        void onRefresh();

    }

    /**
     * 与 OnRefreshListener 相同
     */
    public interface RefreshListener extends OnRefreshListener {
    }

    // 以下为 refreshComplete / autoRefresh 在各页面里的其他叫法

    public void finishRefresh() {
        refreshComplete();
    }

    public void stopRefresh() {
        refreshComplete();
    }

    public void stopRefreshing() {
        refreshComplete();
    }

    public void finishRefreshing() {
        refreshComplete();
    }

    public void finishRefreshNoData() {
        refreshComplete();
    }

    public void closeHeader() {
        refreshComplete();
    }

    /**
     * Completes the refresh, like refreshComplete, and does not start one.
     */
    public void refresh() {
        refreshComplete();
    }

    /**
     * Completes the refresh, like refreshComplete.
     */
    public void setRefreshing() {
        refreshComplete();
    }

    /**
     * Starts an auto refresh with no delay.
     */
    public void startRefresh() {
        autoRefresh();
    }

    public void startRefreshing() {
        autoRefresh();
    }

    /**
     * Animates offsets by posting itself each frame and feeding the per-frame difference into
     * moveDistance, so animated moves pass through the same tension and state logic as drags.
     */
    private class AutoScroller implements Runnable {
        private Scroller scroller;
        private int lastOffset;

        public AutoScroller() {
            scroller = new Scroller(getContext());
        }

        @Override
        public void run() {
            // Each unfinished frame moves by the change since the previous frame and posts itself
            // again.
            boolean finish = !scroller.computeScrollOffset() || scroller.isFinished();
            if (!finish) {
                int curOffset = scroller.getCurrY();
                int delta = (curOffset - lastOffset);
                lastOffset = curOffset;
                moveDistance(delta);
                post(this);
                // Lets a pending auto refresh switch to LOADING on its first frame.
                onRefreshFinished(false);
            } else {
                stop();
                onRefreshFinished(true);
            }
        }

        public void startScroll(int dest, int duration) {
            // The Scroller runs from 0 to the distance left, so reaching dest relies on nothing
            // else moving the content meanwhile; a zero distance starts nothing.
            int delta = dest - offsetTop;
            stop();
            if (delta != 0) {
                scroller.startScroll(0, 0, 0, delta, duration);
                post(this);
            }
        }

        private void stop() {
            removeCallbacks(this);
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            // Reset so the next animation's first frame is measured from zero.
            lastOffset = 0;
        }
    }

    /**
     * Acts only on a frame of a pending auto refresh, clearing the flag so the listener is called
     * once.
     */
    private void onRefreshFinished(boolean success) {
        if (pendingRefresh && !success) {
            pendingRefresh = false;
            setState(State.LOADING);
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
    }

    /**
     * Propagates to the default header only; a header set through setRefreshHeader is not updated.
     */
    public void enableNesTag() {
        this.nesTag = true;
        if (headerView != null) {
            headerView.setNesTag(nesTag);
        }
    }

}
