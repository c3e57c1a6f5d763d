/*
 * Hosts the help screen's three bottom tabs and the three sub-tabs of the "my" tab, swapping
 * fragments in and out of two containers. initViews reads flag_jump and binds the views, then
 * initEvents uses the flag to pick the first tab, so the two must run in that order. Opening the
 * "my" tab requires a uid: without one, the wanted sub-tab is parked in pendingMyTab, login is
 * started, and onActivityResult reopens it. The unread dot is refreshed only when list-refresh
 * events arrive, and the "all read" request clears it.
 */
package com.dramevik.bbs.sos.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.endpoints.HelpUrls;
import com.common.ui.BaseFragmentActivity;
import com.common.util.EventDispatcher;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.sos.fragment.SosFindFragment;
import com.dramevik.bbs.sos.fragment.SosManagerFragment;
import com.dramevik.bbs.sos.fragment.SosMsgSonFragment;

import org.json.JSONObject;

/**
 * 求助首页：底部三个 tab —— 求助（SosManagerFragment）、发现（SosFindFragment）、
 * 我的求助（我发起的 / 我帮助的 / 我关注的，三个 SosMsgSonFragment）。
 * flag_jump：2、5 打开“我发起的”，4 打开“我帮助的”，3 打开求助 tab 下的“待我帮助”（SosManagerFragment 自己读取）。
 */
public class SosActivity extends BaseFragmentActivity {

    /**
     * Request code passed to the login screen and checked again in onActivityResult, so both
     * places must use this same value.
     */
    private static final int REQUEST_CODE_LOGIN = 100;

    /**
     * Indices into tabViews, in the same order as that array is built in initViews, and the values
     * held in currentTab.
     */
    private static final int TAB_HELP = 0;
    private static final int TAB_FIND = 1;
    private static final int TAB_MY = 2;

    /**
     * Read once in initViews; exposed through getJumpFlag so the hosted fragments can read it too.
     */
    private int jumpFlag;

    private TextView[] tabViews;
    private TextView[] myTabViews;
    private View contentLayout;
    private View myLayout;
    private View myDotView;

    private SosManagerFragment managerFragment;
    private SosFindFragment findFragment;
    /**
     * Created lazily, one per sub-tab; the array index is also the filter index passed to
     * setFilter.
     */
    private SosMsgSonFragment[] msgFragments = new SosMsgSonFragment[3];
    /**
     * Fragment now shown in sos_content_layout; null before the first switch, so switchFragment
     * has nothing to hide.
     */
    private Fragment currentFragment;
    /**
     * Fragment now shown in sos_my_content_layout, tracked apart from currentFragment because the
     * two containers switch independently.
     */
    private Fragment currentMsgFragment;

    /**
     * 当前底部 tab，未登录点“我的”时记下目标子 tab，登录成功后再打开
     */
    private int currentTab = -1;
    /**
     * Sub-tab to open after login succeeds; stays unchanged if login is cancelled, so it is only
     * used on a successful result.
     */
    private int pendingMyTab = 0;
    /**
     * Remembers the last sub-tab, so tapping "my" again returns to it instead of to sub-tab 0.
     */
    private int currentMsgTab = 0;

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, SosActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            // A non-Activity context has no task to start into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK there.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public int getJumpFlag() {
        return jumpFlag;
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_sos);
        // Defaults to 0 when the extra is missing, which makes initEvents show the help tab.
        jumpFlag = getIntent().getIntExtra("flag_jump", 0);

        contentLayout = findView(R.id.sos_content_layout);
        myLayout = findView(R.id.sos_my_layout);
        myDotView = findView(R.id.sos_tab_my_dot);
        tabViews = new TextView[]{
                (TextView) findClickView(R.id.sos_tab_help),
                (TextView) findClickView(R.id.sos_tab_find),
                (TextView) findClickView(R.id.sos_tab_my)};
        myTabViews = new TextView[]{
                (TextView) findClickView(R.id.sos_my_tab_0),
                (TextView) findClickView(R.id.sos_my_tab_1),
                (TextView) findClickView(R.id.sos_my_tab_2)};
        setClickListeners(R.id.sos_my_back_iv, R.id.sos_my_all_read_tv);
    }

    @Override
    public void initEvents() {
        // For example, flag_jump 5 leads to openMyTab(0) and flag_jump 4 leads to openMyTab(1);
        // any other value, including 3, shows the help tab.
        if (jumpFlag == 2 || jumpFlag == 5) {
            openMyTab(0);
        } else if (jumpFlag == 4) {
            openMyTab(1);
        } else {
            showTab(TAB_HELP);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sos_tab_help:
                showTab(TAB_HELP);
                break;
            case R.id.sos_tab_find:
                showTab(TAB_FIND);
                break;
            case R.id.sos_tab_my:
                openMyTab(currentMsgTab);
                break;
            case R.id.sos_my_tab_0:
                showMsgTab(0);
                break;
            case R.id.sos_my_tab_1:
                showMsgTab(1);
                break;
            case R.id.sos_my_tab_2:
                showMsgTab(2);
                break;
            case R.id.sos_my_back_iv:
                finish();
                break;
            case R.id.sos_my_all_read_tv:
                reportErrorEventWithTexts(4098, HelpUrls.setAllReadUrl, "userid", PreferenceUtils.getUidDefault());
                break;
            default:
                break;
        }
    }

    /**
     * “我的求助”需要登录，未登录先去登录，登录成功后在 onActivityResult 里打开
     */
    private void openMyTab(int msgTab) {
        // An empty uid means the user is not logged in.
        if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
            pendingMyTab = msgTab;
            // On first entry no tab is shown yet, so the help tab is put behind the login screen;
            // if login is cancelled, the user lands there.
            if (currentTab < 0) {
                showTab(TAB_HELP);
            }
            LoginNavigator.openLoginMainForResult(this, "SosActivity", REQUEST_CODE_LOGIN);
            return;
        }
        showTab(TAB_MY);
        showMsgTab(msgTab);
    }

    private void showTab(int tab) {
        // Repeat taps on the current tab do nothing, which also keeps an extra fragment
        // transaction from being committed.
        if (tab == currentTab) {
            return;
        }
        currentTab = tab;
        for (int i = 0; i < tabViews.length; i++) {
            selectText(tabViews[i], i == tab);
        }
        // The "my" tab only swaps layouts; its fragments live in their own container and are
        // switched by showMsgTab.
        if (tab == TAB_MY) {
            contentLayout.setVisibility(View.GONE);
            myLayout.setVisibility(View.VISIBLE);
            return;
        }
        myLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        if (tab == TAB_HELP) {
            if (managerFragment == null) {
                managerFragment = new SosManagerFragment();
            }
            currentFragment = switchFragment(R.id.sos_content_layout, currentFragment, managerFragment);
        } else {
            if (findFragment == null) {
                findFragment = new SosFindFragment();
            }
            currentFragment = switchFragment(R.id.sos_content_layout, currentFragment, findFragment);
        }
    }

    private void showMsgTab(int index) {
        currentMsgTab = index;
        for (int i = 0; i < myTabViews.length; i++) {
            selectText(myTabViews[i], i == index);
        }
        // Each sub-tab fragment is built and given its filter only once, so its state survives
        // later switches.
        if (msgFragments[index] == null) {
            msgFragments[index] = new SosMsgSonFragment();
            msgFragments[index].setFilter(index, null, null);
        }
        currentMsgFragment = switchFragment(R.id.sos_my_content_layout, currentMsgFragment, msgFragments[index]);
    }

    /**
     * 隐藏当前 fragment，显示（第一次时添加）目标 fragment，返回新的当前 fragment
     */
    private Fragment switchFragment(int containerId, Fragment current, Fragment target) {
        if (target == current) {
            return current;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        // Adding only on the first show keeps a fragment from being added twice; after that it is
        // only hidden and shown, so its views stay alive.
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(containerId, target);
        }
        // Allows state loss because this can run from onActivityResult or event callbacks,
        // possibly after the state has been saved, where a plain commit would throw.
        transaction.commitAllowingStateLoss();
        return target;
    }

    private void selectText(TextView tv, boolean selected) {
        // Selected labels turn bold in the highlight color; all others get the normal color and
        // style.
        tv.setTextColor(getResources().getColor(selected ? R.color.color_FF9300 : R.color.color_5C6066));
        tv.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
    }

    /**
     * 我的求助未读数，有未读时“我的”上显示红点；列表刷新时（事件 12320、12321）查询
     */
    private void loadUnread() {
        // Logged out means nothing to count, so the dot is hidden without sending a request.
        if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
            myDotView.setVisibility(View.GONE);
            return;
        }
        // The id 4097 is what reportCompletionWithJson matches to update the dot.
        reportErrorEventWithTexts(4097, HelpUrls.noReadUrl, "userid", PreferenceUtils.getUidDefault());
    }

    @Override
    public void reportCompletionWithJson(int eventId, JSONObject json) {
        switch (eventId) {
            case 4097:
                // Only a status of 0 changes the dot, so a failed reply leaves it as it was; for
                // example, data 3 shows it and data 0 hides it.
                if (json.optInt("status") == 0) {
                    myDotView.setVisibility(json.optInt("data") > 0 ? View.VISIBLE : View.GONE);
                }
                break;
            case 4098: // 全部标为已读
                if (json.optInt("status") == 0) {
                    myDotView.setVisibility(View.GONE);
                    // Broadcasts event 12312 through EventDispatcher so other listeners can react
                    // once everything is marked read.
                    EventDispatcher.dispatch(12312);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleEvent(int eventId, Object... data) {
        switch (eventId) {
            case 12320: // 求助列表刷新
            case 12321: // 我的求助列表刷新
                loadUnread();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must pass: a cancel, a missing intent or any other flag value leaves the
        // screen as it is.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK && data != null
                && TextUtils.equals("success", data.getStringExtra("flag"))) {
            openMyTab(pendingMyTab);
        }
    }
}
