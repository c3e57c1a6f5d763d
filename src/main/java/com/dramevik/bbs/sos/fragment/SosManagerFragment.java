/*
 * Hosts a two-tab help screen: the "all" tab shows a SosHelpListFragment and the "need help" tab a
 * SosNearbyListFragment, swapped by switchFragment in one container. Each tab has its own
 * SosProblemPopup of tag filters, filled from the tag list response. The popup's buttons reach
 * onClick, where the answer/closed status fields and the tag selection are set and then passed to
 * the visible list on confirm. At start it requests the tags, the waiting-help list, the search
 * hint and, when a user id is stored, the join status. Server results come back by call type in
 * reportCompletionWithJson, and bus events arrive in handleEvent.
 */
package com.dramevik.bbs.sos.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.endpoints.HelpUrls;
import com.common.ui.BaseFragment;
import com.common.util.EventDispatcher;
import com.common.util.Logger2;
import com.velvavo.lib.callback.StringRequester;
import com.velvavo.lib.http.HttpRequests;
import com.velvavo.lib.http.response.HttpResponse2;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.sos.activity.SosActivity;
import com.dramevik.bbs.sos.activity.SosLocationActivity;
import com.dramevik.bbs.sos.activity.SosSearchActivity;
import com.dramevik.bbs.sos.helper.SosActions;
import com.dramevik.bbs.sos.model.SosHotModel;
import com.dramevik.bbs.sos.model.SosLocationModel;
import com.dramevik.bbs.sos.model.SosModel;
import com.dramevik.bbs.sos.popup.SosProblemPopup;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.UserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * currentTab (0 or 1) decides which popup, tag list and child fragment each click acts on, so it
 * must be set before collectSelectedIds or collectSelectedHelpIds is called.
 */
public class SosManagerFragment extends BaseFragment {

    /**
     * Set in initViews before the first switchFragment call; switchFragment uses it without a null
     * check.
     */
    private FragmentManager childFragmentManager;
    /**
     * Simple class names of the child fragments already added to the container; switchFragment
     * uses it to choose between add and show.
     */
    private List<String> fragmentTags = new ArrayList<>();

    /**
     * Created in initViews and kept for the fragment's life; tv_pop_sure pushes the all-tab filter
     * into it.
     */
    private SosHelpListFragment allFragment;
    /**
     * Created lazily, either on the first switch to the need-help tab or on confirming that tab's
     * filter.
     */
    private SosNearbyListFragment needHelpFragment;
    /**
     * The child fragment now shown; switchFragment hides it before it shows or adds another.
     */
    private Fragment currentFragment;

    /**
     * 全部求助和待我帮助的点击区域
     */
    private View topArea;
    /**
     * 全部求助和待我帮助
     */
    private TextView allTextView, helpTextView;

    private View allLineView, helpLineView;

    private ImageView allArrowView, helpArrowView;
    /**
     * 筛选问题Layout
     */
    SosProblemPopup allPopup, helpPopup;

    /**
     * 存放全部求助筛选主页标签列表
     */
    private List<SosHotModel> allHotList;
    /**
     * 存放待我帮助筛选主页标签列表
     */
    private List<SosHotModel> helpHotList;
    /**
     * 是否已解决状态 0/1
     */
    private String answerStatus;
    /**
     * 已关闭状态
     */
    String closedStatus;

    /**
     * 当前选中的tab 全部求助==0，待我帮助==1
     */
    private int currentTab = 0;

    /**
     * 全部求助tab选中的标题文本
     */
    private String selectedArea = "";

    /**
     * 标签结果提示文本
     */
    private TextView selectedTipView;

    private TextView cityTextView;

    /**
     * 附近的定位信息
     */
    public SosLocationModel location;

    /**
     * Badge shown when the waiting-help list is non-empty (call type 4098) or when event 12327
     * carries a number above zero.
     */
    private View helpNumberView;

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflated with a null parent, so the layout's root layout params are not resolved against
        // a container here.
        return inflater.inflate(R.layout.sos_fragment_manager, null);
    }

    @Override
    public void initViews(View contentView) {


        findClickableView(R.id.area_search);

        joinLegionIcon = findView(R.id.iv_join_legion);
        cityTextView = findClickableView(R.id.sos_city_loacl_tv);
        selectedTipView = findView(R.id.tv_select_tip);
        topArea = findClickableView(R.id.top_area);
        allPopup = new SosProblemPopup(getHostActivity(), 0);
        allPopup.bindListeners(this);

        helpPopup = new SosProblemPopup(getHostActivity(), 1);
        helpPopup.bindListeners(this);

        findClickableView(R.id.iv_go_back);
        findClickableView(R.id.area_all);
        findClickableView(R.id.area_needHelp);
        allTextView = findView(R.id.sos_tv_all);
        helpTextView = findView(R.id.sos_tv_help);
        helpLineView = findView(R.id.sos_tv_help_line);

        allArrowView = findView(R.id.iv_top_index);
        helpArrowView = findView(R.id.iv_top_index_help);

        allLineView = findView(R.id.sos_tv_all_line);
        helpNumberView = findView(R.id.tv_help_number);


        childFragmentManager = this.getChildFragmentManager();
        allFragment = new SosHelpListFragment();
        switchFragment(allFragment);

        // The host is cast to SosActivity, so this fragment needs that activity; a jump flag of 3
        // opens straight on the need-help tab, and any other value records the all-tab screen
        // view.
        if (((SosActivity) getHostActivity()).getJumpFlag() == 3) {
            showNeedHelpTab();
        }else{
            AnalyticsTracker.trackScreen(getHostActivity(), "");
        }

        // With no stored user id the join icon is shown without a server check, and tapping it
        // then opens login; otherwise loadMyStatus(1) sets its visibility from the server.
        if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
            joinLegionIcon.setVisibility(View.VISIBLE);
        } else {
            loadMyStatus(1);

        }
        // setListeners must run after both popups and joinLegionIcon are assigned above, or it
        // would throw on a null reference.
        loadTags();
        setListeners();
        loadHotHelpList();

        // Its reply is handled under call type 4099 in reportCompletionWithJson, which turns a
        // non-empty data value into the search box hint.
        reportEventWithTexts(4099, "https://help-api.360che.com/v2/Basic.ashx?action=searchCopyCase");
    }


    /**
     * 获取待我帮助的总数
     */
    private void loadHotHelpList() {
        // location is filled only by event 12310, so until a city is picked the request carries a
        // null city id; the reply is handled under call type 4098.
        if (location != null) {
            reportErrorEventWithTexts(4098, "https://help-api.360che.com/v2/ForHelpList.ashx?action=getList", "userid", PreferenceUtils.getUidDefault(), "cityid", location.getLocationId(), "issolve", null, "isHelp", "0", "type", null);
        } else {
            reportErrorEventWithTexts(4098, "https://help-api.360che.com/v2/ForHelpList.ashx?action=getList", "userid", PreferenceUtils.getUidDefault(), "cityid", null, "issolve", null, "isHelp", "0", "type", null);
        }
    }

    /**
     * Tracks fragments by simple class name; the first call adds, a repeat of the same instance
     * does nothing, a known name is shown while the current one is hidden, and a new name is
     * hidden-then-added, so hidden fragments keep their views and state.
     */
    public void switchFragment(Fragment targetFg) {
        FragmentTransaction transaction = childFragmentManager.beginTransaction();

        if (fragmentTags.size() == 0) {
            // commitAllowingStateLoss lets the switch go through even after the host has saved its
            // state, at the cost of that transaction not being restored.
            transaction.add(R.id.fl_layout, targetFg, targetFg.getClass().getSimpleName()).commitAllowingStateLoss();
            fragmentTags.add(targetFg.getClass().getSimpleName());
            currentFragment = targetFg;
        } else {
            // Returning early here also skips committing the transaction begun above, which is
            // simply dropped.
            if (targetFg == currentFragment) {
                //相同的fragment不交互
                return;
            } else {
                if (fragmentTags.contains(targetFg.getClass().getSimpleName())) {
                    transaction.hide(currentFragment).show(targetFg).commitAllowingStateLoss();
                    currentFragment = targetFg;
                } else {
                    transaction.hide(currentFragment).add(R.id.fl_layout, targetFg, targetFg.getClass().getSimpleName()).commitAllowingStateLoss();
                    fragmentTags.add(targetFg.getClass().getSimpleName());
                    currentFragment = targetFg;
                }
            }
        }

    }

    /**
     * 绑定popup的监听器
     */
    private void setListeners() {
        // On any dismiss, collectSelectedIds(0, 1) rolls the tag checks back to the last confirmed
        // set; after tv_pop_sure that set was just saved, so confirmed picks survive and
        // unconfirmed ones are undone.
        allPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //得到每个item的状态，如果选中则为true，
                collectSelectedIds(0, 1);
            }
        });

        // Same rollback for the need-help popup, using its own tag list.
        helpPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                collectSelectedHelpIds(0, 1);
            }
        });
        // The icon is disabled during the status request to block repeat taps; loadMyStatus
        // enables it again on every path (no network, reply, failure).
        joinLegionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
                    LoginNavigator.openLoginMain(getHostActivity(),"");
                } else {
                    joinLegionIcon.setEnabled(false);
                    loadMyStatus(2);
                }
            }
        });
    }

    /**
     * Its reply, call type 4097, fills both popups with tags.
     */
    private void loadTags() {
        reportErrorEventWithTexts(4097, "https://help-api.360che.com/v2/ForHelpList.ashx?action=gettag");
    }

    @Override
    public void onClick(View v) {
        // Most cases first dismiss the popup of the current tab so it is not left showing over a
        // finishing activity or a newly opened screen.
        switch (v.getId()) {
            case R.id.iv_go_back:
                if (currentTab == 0) {
                    if (allPopup != null) {
                        allPopup.dismiss();
                    }
                } else if (currentTab == 1) {
                    if (helpPopup != null) {
                        helpPopup.dismiss();
                    }
                }

                getHostActivity().finish();
                break;
            case R.id.area_search:
                AnalyticsTracker.trackAction(getHostActivity(), "", "");

                Intent searchIntent = new Intent(getHostActivity(), SosSearchActivity.class);

                startActivity(searchIntent);
                break;
            case R.id.sos_city_loacl_tv:
                if (currentTab == 0) {
                    if (allPopup != null) {
                        allPopup.dismiss();
                    }
                } else if (currentTab == 1) {
                    if (helpPopup != null) {
                        helpPopup.dismiss();
                    }
                }

                Intent localIntent = new Intent(getHostActivity(), SosLocationActivity.class);
                startActivity(localIntent);
                break;
            // A tap on the top bar only closes the open popup.
            case R.id.top_area:
                if (currentTab == 0) {
                    if (allPopup != null) {
                        allPopup.dismiss();
                    }
                } else if (currentTab == 1) {
                    if (helpPopup != null) {
                        helpPopup.dismiss();
                    }
                }

                break;
            // Saves the current checks with collectSelectedIds(0, 0) before toggling; the popup
            // opens only when this tab was already selected (its underline visible), so the first
            // tap just switches tabs and a second tap shows or hides the filter.
            case R.id.area_all:
                AnalyticsTracker.trackScreen(getHostActivity(), "");

                StatTracker.sendAppStatThreeParams(SampleApplicationLike.appContext, "", "enter", "6", "0", "3");
                currentTab = 0;

                collectSelectedIds(0, 0);

                // If the other tab's popup is open, this tap only closes it.
                if (helpPopup != null && helpPopup.isShowing()) {
                    helpPopup.dismiss();
                } else {
                    if (allLineView.getVisibility() == View.VISIBLE) {
                        if (allPopup.isShowing()) {
                            allPopup.dismiss();
                        } else {
                            allPopup.showAsDropDown(topArea);
                        }
                    }


                }

                setViewBackground(allArrowView, R.mipmap.bbs_news_sanjiao);
                setViewBackground(helpArrowView, R.mipmap.bbs_news_sanjiao_nor);


                allTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                helpTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                allTextView.setTextColor(getHostActivity().getResources().getColor(R.color.color_FF9300));

                allLineView.setVisibility(View.VISIBLE);

                helpTextView.setTextColor(getHostActivity().getResources().getColor(R.color.color_5C6066));
                helpLineView.setVisibility(View.INVISIBLE);

                switchFragment(allFragment);

                break;

            case R.id.area_needHelp:
                showNeedHelpTab();

                break;

            // Cancel restores the popup's area highlight from the tab title and rolls the tag
            // checks back to the last confirmed state.
            case R.id.tv_pop_cancle:
                if (currentTab == 0) {
                    selectedArea = allTextView.getText().toString().trim();
                    allPopup.selectTab(selectedArea);

                    collectSelectedIds(0, 1);
                    allPopup.dismiss();
                } else if (currentTab == 1) {
                    collectSelectedHelpIds(0, 1);

                    helpPopup.dismiss();
                }

                break;
            // Confirm saves the checked tags with collectSelectedIds(1, 0), which also sends the
            // filter statistics, then hands the status fields and the ids to the tab's list
            // fragment.
            case R.id.tv_pop_sure:
                if (currentTab == 0) {
                    allTextView.setText(selectedArea);
                    allPopup.selectTab(selectedArea);


                    StringBuilder selectedList = collectSelectedIds(1, 0);
                    allPopup.dismiss();

                    // The id list ends with a comma, so the last character is cut; ids 5 and 9
                    // give "5,9,", passed as "5,9", and an empty selection passes null.
                    allFragment.setFilter(answerStatus, selectedList.length() > 0 ? selectedList.toString().substring(0, selectedList.length() - 1) : null, closedStatus);
                } else if (currentTab == 1) {
                    StringBuilder selectedList = collectSelectedHelpIds(1, 0);
                    helpPopup.dismiss();

                    // The need-help fragment may not exist yet if that tab was never opened, so it
                    // is made here before the filter is set.
                    if (needHelpFragment == null) {
                        needHelpFragment = new SosNearbyListFragment();
                    }

                    needHelpFragment.setFilter(answerStatus, selectedList.length() > 0 ? selectedList.toString().substring(0, selectedList.length() - 1) : null);
                }

                break;
            // The four status buttons only set answerStatus and closedStatus, which take effect on
            // the next confirm; "all" sets answerStatus to "-1" and clears closedStatus.
            case R.id.tv_pop_all:
                closedStatus = null;

                answerStatus = "-1";

                if (currentTab == 0) {
                    selectedArea = "";
                    allPopup.selectTab(selectedArea);
                    AnalyticsTracker.trackEvent(getHostActivity(), "", "", "");
                }


                break;
            // Answered sets "1" and clears closedStatus, so an answer filter and the closed filter
            // are never both set by these buttons.
            case R.id.tv_answered:
                closedStatus = null;

                answerStatus = "1";
                if (currentTab == 0) {
                    selectedArea = "";
                    allPopup.selectTab(selectedArea);
                    AnalyticsTracker.trackEvent(getHostActivity(), "", "", "");

                }
                break;

            case R.id.tv_no_answer:
                closedStatus = null;

                answerStatus = "0";
                if (currentTab == 0) {
                    selectedArea = "";
                    allPopup.selectTab(selectedArea);
                    AnalyticsTracker.trackEvent(getHostActivity(), "", "", "");
                }


                break;

            // Closed is the reverse case: closedStatus becomes "1" and answerStatus is cleared.
            case R.id.tv_closed:
                answerStatus = null;

                closedStatus = "1";
                if (currentTab == 0) {
                    selectedArea = "";
                    allPopup.selectTab(selectedArea);
                    AnalyticsTracker.trackEvent(getHostActivity(), "", "", "");
                }


                break;
            default:
                break;
        }
    }

    @Override
    public void reportCompletionWithJson(int callType, JSONObject responseJsonObject) {
        // Replies are routed by the call type given when each request was sent in initViews,
        // loadTags and loadHotHelpList.
        switch (callType) {
            case 4099:

                // Here status is compared as a string, while 4098 and 4097 read it with optInt.
                if (TextUtils.equals(responseJsonObject.optString("status"), "0")) {
                    // The data value is kept in the shared static HelpUrls.cityUrl even when
                    // empty; the hint text changes only for a non-empty value.
                    HelpUrls.cityUrl = responseJsonObject.optString("data");
                    if (!TextUtils.isEmpty(HelpUrls.cityUrl)) {
                        setTextView(R.id.tv_search_hint, HelpUrls.cityUrl);
                    }
                }
                break;
            case 4098:
                if (responseJsonObject.optInt("status") == 0) {
                    List<SosModel> mList = JSON.parseArray(responseJsonObject.optString("data"), SosModel.class);
                    if (mList != null && mList.size() > 0) {
                        helpNumberView.setVisibility(View.VISIBLE);
                    } else {
                        helpNumberView.setVisibility(View.GONE);
                        // An empty list also sends event 12327 with 0; this fragment's own
                        // handleEvent then hides the badge again, and other listeners of the event
                        // may react too.
                        EventDispatcher.dispatchEvent(12327, 0);
                    }
                }
                break;
            case 4097:
                if (responseJsonObject.optInt("status") == 0) {

                    // The same data is parsed twice so each popup gets its own model objects; the
                    // selection flags set in one tab then never show up in the other.
                    allHotList = JSON.parseArray(responseJsonObject.optString("data"), SosHotModel.class);

                    helpHotList = JSON.parseArray(responseJsonObject.optString("data"), SosHotModel.class);

                    if (allHotList != null && allHotList.size() > 0) {
                        allPopup.fillTags(allHotList);
                    }

                    if (helpHotList != null && helpHotList.size() > 0) {
                        helpPopup.fillTags(helpHotList);
                    }
                }


                break;
        }
    }

    /**
     * Event 12310 carries a chosen SosLocationModel and event 12327 a waiting-help count; each is
     * used only when params is non-empty.
     */
    @Override
    public void handleEvent(int eventId, Object... params) {
        switch (eventId) {
            case 12310:
                if (params != null && params.length > 0) {
                    location = (SosLocationModel) params[0];
                    SosActions.saveLocationHistory(getHostActivity(), location);
                    // City names longer than three characters are cut for the narrow label: a
                    // five-character name shows its first three characters followed by "...".
                    if (location.getLocationCity().length() > 3) {
                        cityTextView.setText(location.getLocationCity().substring(0, 3) + "...");
                    } else {
                        cityTextView.setText(location.getLocationCity());
                    }

                    AnalyticsTracker.trackEvent(getHostActivity(), "", "", location.getLocationCity());
                }

                break;
            case 12327:
                if (params != null && params.length > 0) {
                    int number = (int) params[0];
                    if (number > 0) {

                        helpNumberView.setVisibility(View.VISIBLE);
                    } else {
                        helpNumberView.setVisibility(View.GONE);
                    }

                } else {
                    Logger2.logDebugMessage("");
                }
                break;

        }
    }

    /**
     * Mirrors the area_all case for tab 1: saves current checks, shows or hides the help popup
     * only if this tab was already selected, restyles both tab titles, and switches to the lazily
     * created SosNearbyListFragment.
     */
    private void showNeedHelpTab() {
        AnalyticsTracker.trackScreen(getHostActivity(), "");
        StatTracker.sendAppStatThreeParams(SampleApplicationLike.appContext, "", "enter", "6", "0", "4");
        currentTab = 1;
        collectSelectedHelpIds(0, 0);
        // If the all-tab popup is open, this tap only closes it.
        if (allPopup != null && allPopup.isShowing()) {
            allPopup.dismiss();
        } else {
            if (helpLineView.getVisibility() == View.VISIBLE) {
                if (helpPopup != null) {
                    if (helpPopup.isShowing()) {
                        helpPopup.dismiss();
                    } else {
                        helpPopup.showAsDropDown(topArea);
                    }
                }
            }
        }


        helpTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        allTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        helpTextView.setTextColor(getHostActivity().getResources().getColor(R.color.color_FF9300));

        helpLineView.setVisibility(View.VISIBLE);

        setViewBackground(allArrowView, R.mipmap.bbs_news_sanjiao_nor);
        setViewBackground(helpArrowView, R.mipmap.bbs_news_sanjiao);
        allTextView.setTextColor(getHostActivity().getResources().getColor(R.color.color_5C6066));
        allLineView.setVisibility(View.INVISIBLE);


        if (needHelpFragment == null) {
            needHelpFragment = new SosNearbyListFragment();
        }
        switchFragment(needHelpFragment);
    }

    /**
     * Syncs the all-tab tags between two flags: isSetlect is what the popup shows and dataStatus
     * is the last confirmed state. Type 0 copies isSetlect into dataStatus; type 1 copies
     * dataStatus back into isSetlect. Either way it lists the resulting picked names and
     * comma-terminated ids, updates the tip text, and returns the ids.
     */
    private StringBuilder collectSelectedIds(int pointStat, int type) {
        StringBuilder selectedNameList = new StringBuilder();
        StringBuilder selectedIdList = new StringBuilder();
        // With no tags loaded yet (before the 4097 reply) both lists stay empty, the tip is
        // hidden, and an empty builder is returned.
        if (allHotList != null && allHotList.size() > 0) {
            for (int i = 0; i < allHotList.size(); i++) {
                if (type == 0) {
                    if (allHotList.get(i).isSetlect()) {
                        selectedNameList.append("\"" + allHotList.get(i).getName() + "\"");

                        allHotList.get(i).setDataStatus(true);

                        selectedIdList.append(allHotList.get(i).getId() + ",");
                    } else {

                        allHotList.get(i).setDataStatus(false);
                    }
                } else if (type == 1) {
                    if (allHotList.get(i).isDataStatus()) {
                        allHotList.get(i).setSetlect(true);
                        selectedNameList.append("\"" + allHotList.get(i).getName() + "\"");
                        selectedIdList.append(allHotList.get(i).getId() + ",");

                    } else {

                        allHotList.get(i).setSetlect(false);
                    }
                }
            }
        }

        // The tip joins the tab title with each quoted name, e.g. tags A and B produce the title,
        // then "A""B", inside the fixed phrase.
        if (selectedNameList.toString().length() > 0) {
            selectedTipView.setVisibility(View.VISIBLE);
            selectedTipView.setText("已为您筛选：" + allTextView.getText().toString().trim() + selectedNameList.toString() + "下的求助内容");
        } else {
            selectedTipView.setVisibility(View.GONE);
        }

        // Statistics are sent only when pointStat is 1, which only the confirm button passes.
        if (pointStat == 1) {
            String filterType = "";
            if (TextUtils.equals("", allTextView.getText().toString().trim())) {
                filterType = "";
            } else if (TextUtils.equals("", allTextView.getText().toString().trim())) {
                filterType = "";
            } else if (TextUtils.equals("", allTextView.getText().toString().trim())) {
                filterType = "";
            }

            String selectedIds = "";
            if (selectedIdList != null && selectedIdList.length() > 0) {
                // For statistics the trailing comma is cut and the rest joined with underscores,
                // so "5,9," becomes "5_9".
                selectedIds = selectedIdList.substring(0, selectedIdList.length() - 1).replaceAll(",", "_");
            }

            StatTracker.sendAppStatFiveParams(SampleApplicationLike.appContext, "", "enter", "6", "0", "3", filterType, selectedIds);

        }

        return selectedIdList;
    }

    /**
     * Same two-flag sync as collectSelectedIds but over helpHotList, with a fixed tip that does
     * not use the tab title and a different statistics call.
     */
    private StringBuilder collectSelectedHelpIds(int pointStat, int type) {
        StringBuilder selectedNameList = new StringBuilder();
        StringBuilder selectedIdList = new StringBuilder();
        // Without loaded tags this returns an empty builder and hides the shared tip view.
        if (helpHotList != null && helpHotList.size() > 0) {
            for (int i = 0; i < helpHotList.size(); i++) {
                if (type == 0) {
                    if (helpHotList.get(i).isSetlect()) {
                        selectedNameList.append("\"" + helpHotList.get(i).getName() + "\"");

                        helpHotList.get(i).setDataStatus(true);

                        selectedIdList.append(helpHotList.get(i).getId() + ",");
                    } else {
                        helpHotList.get(i).setDataStatus(false);
                    }
                } else if (type == 1) {
                    if (helpHotList.get(i).isDataStatus()) {

                        selectedNameList.append("\"" + helpHotList.get(i).getName() + "\"");
                        helpHotList.get(i).setSetlect(true);
                        selectedIdList.append(helpHotList.get(i).getId() + ",");

                    } else {

                        helpHotList.get(i).setSetlect(false);
                    }
                }
            }
        }

        if (selectedNameList.toString().length() > 0) {
            selectedTipView.setVisibility(View.VISIBLE);
            selectedTipView.setText("已为您筛选：待帮助" + selectedNameList.toString() + "下的求助内容");
        } else {
            selectedTipView.setVisibility(View.GONE);
        }

        if (pointStat == 1) {

            String selectedIds = "";
            if (selectedIdList != null && selectedIdList.length() > 0) {
                selectedIds = selectedIdList.substring(0, selectedIdList.length() - 1).replaceAll(",", "_");

            }

            // Ids reach this call already underscore-joined, e.g. "3_7", or as "" when nothing is
            // picked.
            StatTracker.sendAppStatSkipP4(SampleApplicationLike.appContext, "", "enter", "6", "0", "3", selectedIds);
        }

        return selectedIdList;
    }

    /**
     * Records a screen view for the current tab each time this fragment becomes visible again
     * after being hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (currentTab == 0) {
                AnalyticsTracker.trackScreen(getHostActivity(), "");
            } else if (currentTab == 1) {
                AnalyticsTracker.trackScreen(getHostActivity(), "");
            }
        }
    }

    /**
     * Assigned in initViews; the null checks in loadMyStatus guard callbacks that run before or
     * without that assignment.
     */
    private ImageView joinLegionIcon;

    /**
     * 查询加入状态，who：1 进入页面时查询，2 点击加入按钮时查询
     */
    private void loadMyStatus(final int who) {
        // With no network the request is skipped, the icon is enabled again and a retry toast is
        // shown, for both callers.
        if (!UserHelper.isNetworkAvailable(getHostActivity())) {
            ToastUtils.showLongToast((Context) getHostActivity(), getHostActivity().getResources().getString(R.string.network_err_again));
            if (joinLegionIcon != null) {
                joinLegionIcon.setEnabled(true);
            }
            return;
        }

        // The user id is read at call time; on first load this runs only when one is stored, while
        // a tap without one goes to login instead.
        Map<String, String> params = new HashMap<>();
        params.put("userid", PreferenceUtils.getUidDefault());
        // Called with a null tag, and the callbacks work on this fragment's views when the reply
        // arrives.
        HttpRequests.postWithTag(null, HelpUrls.myStatusUrl, params, new StringRequester() {
            @Override
            public void onResponse(String tag, String responseString, HttpResponse2 response) {
                // The icon is enabled again first, before parsing, so a bad or empty reply still
                // leaves it usable.
                if (joinLegionIcon != null) {
                    joinLegionIcon.setEnabled(true);
                }
                if (!TextUtils.isEmpty(responseString)) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        if (jsonObject != null) {
                            // Only status "0" is acted on; any other status, an empty body or bad
                            // JSON just leaves the icon as it was.
                            if (TextUtils.equals(jsonObject.optString("status"), "0")) {
                                String mystatus = jsonObject.optString("mystatus");

                                // mystatus "2" hides the icon, "1" shows it, "-2" changes nothing,
                                // and any other value shows it; for who == 2 the first two show
                                // the server message and the last opens ZhangHaoMiMaActivity with
                                // the returned url.
                                if (TextUtils.equals(mystatus, "2")) {
                                    if (joinLegionIcon != null) {
                                        joinLegionIcon.setVisibility(View.GONE);
                                    }
                                    if (who == 2) {
                                        ToastUtils.showShortToast(getHostActivity(), jsonObject.optString("message"));
                                    }
                                } else if (TextUtils.equals(mystatus, "1")) {
                                    if (joinLegionIcon != null) {
                                        joinLegionIcon.setVisibility(View.VISIBLE);
                                    }

                                    if (who == 2) {

                                        ToastUtils.showShortToast(getHostActivity(), jsonObject.optString("message"));
                                    }

                                } else if (!TextUtils.equals(mystatus, "-2")) {
                                    if (joinLegionIcon != null) {
                                        joinLegionIcon.setVisibility(View.VISIBLE);
                                    }
                                    if (who == 2) {
                                        ZhangHaoMiMaActivity.start3(getHostActivity(),"",jsonObject.optString("url"),"0");
                                    }
                                }
                            }
                        }

                    } catch (JSONException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }
            }

            // On failure only a tap (who == 2) gets an error toast; the silent check on entry
            // leaves the icon as it was.
            @Override
            public void onFailure(String tag, HttpResponse2 errorResponse) {
                if (joinLegionIcon != null) {
                    joinLegionIcon.setEnabled(true);
                }
                if (who == 2) {
                    ToastUtils.showShortToast(getHostActivity(), getHostActivity().getResources().getString(R.string.network_err));
                }
            }
        });
    }
}
