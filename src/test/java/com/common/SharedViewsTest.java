/*
 * Robolectric tests of the shared list and dialog views, each built straight into a plain
 * activity: RefreshLayout is pulled with synthesized touch events, LoadMoreListView receives
 * scroll-state callbacks through its registered listener, and the two dialogs are clicked and sent
 * back keys. Counters and lists held in the lambdas record how often each callback ran, which the
 * assertions compare. The main looper is idled where the views post their work.
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.common.view.RefreshLayout;
import com.common.view.State;
import com.dramevik.bbs.R;
import com.dramevik.bbs.personalcenter.FrameClock;
import com.dramevik.bbs.view.ConfirmDialog;
import com.dramevik.bbs.view.LoadMoreListView;
import com.velvavo.lib.view.dialog.DoubleOperationDialog;
import com.velvavo.lib.view.dialog.listener.DoubleOperationListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The shared views the list pages and dialogs rest on: pull to refresh, load more, dialog buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameClock.class)
public class SharedViewsTest {

    /**
     * JUnit builds a new test instance per test, so each test gets its own resumed activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Runs only the main-looper tasks already due, without moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends one event at x 100 with down and event time both now, so every event of a gesture
     * looks simultaneous.
     */
    private static void touch(View view, int action, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    /** A finger pull refreshes once and shows it; finishing goes back to rest; the pages' startRefresh refreshes too. */
    @Test
    public void pullRefreshesOnceAndFinishReturnsToRest() {
        RefreshLayout layout = new RefreshLayout(activity);
        TextView content = new TextView(activity);
        layout.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int[] refreshes = {0};
        layout.setRefreshListener(() -> refreshes[0]++);
        activity.setContentView(layout);
        idle();

        // Down at y 100 then fifteen moves in 20 px steps up to 400, a 300 px pull.
        touch(layout, MotionEvent.ACTION_DOWN, 100);
        for (int y = 120; y <= 400; y += 20) {
            touch(layout, MotionEvent.ACTION_MOVE, y);
        }
        // While the finger stays down the layout only shows the pull; the listener has not run
        // yet.
        assertEquals(State.PULL, layout.getState());
        assertEquals(0, refreshes[0]);
        // Releasing past the threshold calls the listener once and switches to LOADING, pushing
        // the content down.
        touch(layout, MotionEvent.ACTION_UP, 400);
        idle();
        assertEquals(1, refreshes[0]);
        assertEquals(State.LOADING, layout.getState());
        assertTrue(content.getTop() > 0);

        layout.finishRefresh();
        // Two seconds lets the return animation end before the rest state and a content top of 0
        // are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(State.RESET, layout.getState());
        assertEquals(0, content.getTop());

        // A refresh started in code also calls the listener and reaches LOADING.
        layout.startRefresh();
        idle();
        assertEquals(2, refreshes[0]);
        assertEquals(State.LOADING, layout.getState());
        assertFalse("a refresh under way is only finished, not started again", layout.autoRefresh());
    }

    /** Stopping at the end asks for the next page once; again only after the page came; not when there is no more. */
    @Test
    public void listAsksForTheNextPageAtItsEnd() {
        LoadMoreListView list = new LoadMoreListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("1", "2", "3")));
        int[] loads = {0};
        list.setLoadListener(() -> loads[0]++);
        activity.setContentView(list);
        idle();
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        TextView footer = list.findViewById(R.id.load_more_text);

        // The three rows fit the screen, so an idle scroll state already counts as the list's end
        // and asks for a page.
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);
        assertEquals("正在加载...", footer.getText().toString());
        // While the footer shows loading, a second idle state asks for nothing.
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("no second request while a page loads", 1, loads[0]);

        // Hiding the loading view allows the next request.
        list.hideLoadingView();
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, loads[0]);

        list.hideLoadingView();
        // After pauseLoading the end gives only the 没有更多了 toast and no request.
        list.pauseLoading();
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, loads[0]);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
    }

    /** The confirm dialog's buttons close it and answer; the two-button dialog hears the back key once. */
    @Test
    public void dialogButtonsCloseAndAnswerAndBackIsHeardOnce() {
        List<String> got = new ArrayList<>();
        // The runnable answers the cancel button and the listener the confirm button; each button
        // also dismisses the dialog.
        ConfirmDialog leave = new ConfirmDialog(activity, R.style.log_custom_dialog, "确定要退出该军区吗？",
                () -> got.add("back"), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void confirm() {
                        got.add("confirm");
                    }
                });
        leave.show();
        // Cancel dismisses the dialog and calls the runnable, recorded as back.
        leave.findViewById(R.id.confirm_dialog_cancel_tv).performClick();
        assertFalse(leave.isShowing());
        leave.show();
        leave.findViewById(R.id.confirm_dialog_confirm_tv).performClick();
        assertFalse(leave.isShowing());
        assertEquals(Arrays.asList("back", "confirm"), got);

        got.clear();
        // Only onBack is expected to run; agree and cancel stay unrecorded.
        Dialog twoButtons = new DoubleOperationDialog.Builder(activity).setListener(new DoubleOperationListener() {
            public void onAgree(Dialog d) { got.add("agree"); }
            public void onCancel(Dialog d) { got.add("cancel"); }
            public void onBack(Dialog d) { got.add("back"); }
        }).create();
        twoButtons.show();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        twoButtons.dispatchKeyEvent(back);
        // The second event is the same back key with repeat count 1; the dialog ignores it, so
        // back is heard once.
        twoButtons.dispatchKeyEvent(KeyEvent.changeTimeRepeat(back, SystemClock.uptimeMillis(), 1));
        assertEquals(Arrays.asList("back"), got);
    }
}
