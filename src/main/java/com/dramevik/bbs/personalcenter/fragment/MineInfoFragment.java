/*
 * Runs the personal-center screen. It shows a logged-out panel with account and WeChat login
 * entries, or a logged-in panel filled from the user-info request, along with daily tasks, medals,
 * the sign-in state and a phone-binding dialog. Integer ids passed to reportEventWithTexts and
 * reportErrorEventWithTexts reappear as the cases of reportCompletionWithJson, which updates
 * tasks, medals, reward claims and the WeChat bind flag. Sign-in, SMS and phone binding instead
 * use HttpUtils with their own callbacks and handlers. initViews and bindClickListeners must run
 * before any refresh, because refreshLoginState, bindUserInfo and the reply branches write to the
 * view fields they look up. WeChat login runs through loginListener, a platform-info query and
 * loginHandler, which share openId, unionId and accessToken through fields.
 */
package com.dramevik.bbs.personalcenter.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.common.endpoints.CarToolUrls;
import com.common.endpoints.MiscUrls;
import com.common.endpoints.ToolUrls;
import com.common.ui.BaseFragment;
import com.common.util.CommonUtils;
import com.common.util.DebugLogger;
import com.common.util.EventDispatcher;
import com.common.util.ImageLoader;
import com.common.view.UserinfoScrollView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.SettingsUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.callback.ObjectStringCallback;
import com.dramevik.bbs.entity.UserInfoEntity;
import com.dramevik.bbs.launch.YouznWebviewActivity;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.personalcenter.activity.GeRenXinXiActivity;
import com.dramevik.bbs.personalcenter.activity.HaoYouDeTieZiActivity;
import com.dramevik.bbs.personalcenter.activity.MineMedalActivity;
import com.dramevik.bbs.personalcenter.activity.MineOrderAty;
import com.dramevik.bbs.personalcenter.activity.MineSecondAty;
import com.dramevik.bbs.personalcenter.activity.MineSendActivity;
import com.dramevik.bbs.personalcenter.activity.MineTaskActivity;
import com.dramevik.bbs.personalcenter.activity.MineToolsAty;
import com.dramevik.bbs.personalcenter.activity.PersonalCollectActivity;
import com.dramevik.bbs.personalcenter.activity.XiTongSheZhiActivity;
import com.dramevik.bbs.personalcenter.adapter.TaskListAdapter2;
import com.dramevik.bbs.personalcenter.bean.MineMedal;
import com.dramevik.bbs.personalcenter.bean.TaskModel;
import com.dramevik.bbs.personalcenter.popup.MedalDialogHelper;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.AdRouter;
import com.dramevik.bbs.utils.AuthStorage;
import com.dramevik.bbs.utils.CaloriesNotifier;
import com.dramevik.bbs.utils.ClickThrottle;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.utils.LogoutHelper;
import com.dramevik.bbs.utils.Md5Util;
import com.dramevik.bbs.utils.PatternChecks;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.UserInfoApi;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on BaseFragment for the content-view hooks, the findView/findClickableView lookups, the
 * loading dialog and the request/completion cycle. The ids handled in onClick are exactly the
 * views registered through findClickableView here and in initViews.
 */
public class MineInfoFragment extends BaseFragment {

    /**
     * 微信登录用到的openid
     */
    private String openId;
    /**
     * 微信登录用到的unionid
     */
    private String unionId;
    /**
     * 微信授权需要的access_token
     */
    public String accessToken;

    /**
     * Assigned in bindClickListeners, not in initViews. It is shown while logged in and hidden
     * when logged out or when event 4129 arrives.
     */
    private View msgLayout;
    /**
     * Looked up in both initViews and bindClickListeners. refreshLoginState hides it once a uid is
     * stored.
     */
    private View loginArea;//微信登录界面
    /**
     * Hidden while logged out. It is shown again only when the daily task list reply has status 0.
     */
    private View topTaskArea;//任务界面
    /**
     * Pop-up shown after a successful reward claim and hidden by tapping it.
     */
    private View awardWindow;//奖励窗口
    /**
     * Set to the claimed task's activity degree, followed by the unit text, when a reward claim
     * succeeds.
     */
    private TextView taskAwardTv;//您收到的奖励
    /**
     * Shows the claimed calorie amount, and only when that amount is above zero.
     */
    private TextView calorieWindowTv;//卡路里数
    /**
     * Shows the claimed experience amount, and only when that amount is above zero.
     */
    private TextView starTv;//经验值
    /**
     * Tells how much activity is still missing to reach 100. It is hidden once nothing is missing.
     */
    private TextView remainTv;//差多少活跃大奖
    /**
     * Seeded from userActiveDegree in the task list reply and raised by each claimed task's
     * degree, so the remaining-to-100 hint can be computed between refreshes.
     */
    private int activeDegree;//当前总活跃度


    /**
     * 微信登录需要
     */
    private UMShareAPI shareApi = null;
    /**
     * Set to WEIXIN by startWeixinLogin before the authorization state is checked.
     */
    SHARE_MEDIA shareMedia = null;


    /********************************************
     * 账号信息
     ****************************************************/
    private View noLoginLayout, loggedInLayout;// 未登录，已登录
    /**
     * bindPhoneIv is visible only while the loaded profile has no mobile number. Tapping it opens
     * the bind dialog.
     */
    private ImageView headerIv, authIv, extraIv, bindPhoneIv;// 头像，认证与否ICON
    /**
     * Switches between the normal and the pressed sign-in icon according to the sign-status reply.
     */
    private ImageView signIv;// 签到
    /**
     * calorieTv is filled from the profile and raised locally by 5 after a successful phone
     * binding.
     */
    private TextView nameTv, calorieTv;// 昵称，卡路里数
    private TextView goLoginTv;// 前往登录
    /**
     * Its visibility follows the notification preference at start and the Integer carried by event
     * 12291.
     */
    private View msgNoticeView;


    /********************************************
     * 任务体系
     ****************************************************/
    private ImageView awardIv;//领取奖励


    /********************************************
     * 再互动
     ****************************************************/
    private UserinfoScrollView scrollView;
    /**
     * Its Y position in the window drives how opaque msgBgView is while the page scrolls.
     */
    private View topIconView;
    /**
     * Largest window Y seen for topIconView. It serves as the denominator of the fade ratio, so it
     * is treated as the resting position of the icon.
     */
    private int maxScrollY;
    /**
     * Background behind the message entry. Its alpha rises from 0 to 1 as the header scrolls away.
     */
    private View msgBgView;


    //我的勋章
    private List<MineMedal> medals;
    /**
     * Its background is swapped once the medal list arrives.
     */
    private LinearLayout medalArea;
    private ImageView badgeIv;

    /**
     * 绑定手机号码
     */
    private Dialog bindDialog;
    /**
     * The bind-dialog widgets are looked up again each time showBindPhoneDialog inflates a new
     * layout, so they always point at the most recent dialog. sendVerificationCode and bindPhone
     * read these fields.
     */
    private ImageView closeIv;
    private EditText phoneEt;
    private TextView getCodeTv;
    private LinearLayout phoneErrorLayout;
    private TextView errorTv;
    private EditText codeEt;
    private TextView submitTv;

    /**
     * Obtained in initViews. Used to hide the keyboard when the bind dialog closes or a binding
     * succeeds.
     */
    private InputMethodManager inputManager;

    /**
     * Passed to the settings screen as flag_has_mobile. It stays false until bindUserInfo sees a
     * non-empty mobile number.
     */
    private boolean hasMobile = false;//是否手机已经绑定

    /**
     * Message codes for countdownHandler. MSG_COUNTDOWN is one tick of the code-button timer, and
     * MSG_RESET restarts the timer at 60 with the button disabled.
     */
    private static final int MSG_COUNTDOWN = 1;
    private static final int MSG_RESET = 2;

    /**
     * Sent as the step parameter of the sign request and appended to the MD5 input that forms its
     * token.
     */
    private final String signStep = "initSign";
    private final String signSalt = "calendar";

    /**
     * Seconds left before the verification-code button is enabled again. It is reset to 60 on each
     * successful send and lowered by one per tick.
     */
    private int countdown = 60;

    /**
     * The adapter starts with an empty list and is replaced with server tasks in the daily-task
     * reply branch.
     */
    private TaskListAdapter2 taskAdapter;
    /**
     * This recycler shows the daily task list through taskAdapter, not medals. It is hidden when
     * every task is finished.
     */
    private RecyclerView medalRecycler;

    /**
     * Shown in place of the task recycler when no task has a status other than 2.
     */
    private View finishedTaskArea;//完成所有任务界面


    /**
     * Inflated with a null parent, so the root view is attached by the caller rather than here.
     */
    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_mine_info, null);
    }

    /**
     * The order matters. The no-argument initViews looks up msgNoticeView and the other fields
     * before bindClickListeners and updateMsgNotice use them. The notice badge is checked against
     * preferences only when a uid is stored; a blank uid hides it.
     */
    @Override
    public void initViews(View view) {
        initViews();
        bindClickListeners();
        if (!TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
            updateMsgNotice();
        } else {
            msgNoticeView.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the login panels and registers the clicks only while the fragment is visible. A
     * hidden fragment does this instead when onHiddenChanged reports that it is shown.
     */
    @Override
    public void onStart() {
        super.onStart();
        Logger2.error("mineTag", " MineInfoFragment onStart");

        if (isVisible()) {
            refreshLoginState();
            bindClickListeners();
        }
    }

    /**
     * The task list and the unclaimed-reward count are requested again on every resume, so
     * progress made on other screens shows up here.
     */
    @Override
    public void onResume() {
        super.onResume();

        refreshTasks();
    }


    /**
     * Sends two requests, and only when a uid is stored. 4100 asks for the unclaimed reward count,
     * which toggles awardIv in the reply branch. 4097 fetches the daily task list. With no uid
     * nothing is sent, and the task views keep what they last showed.
     */
    private void refreshTasks() {
        if (!TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
            // The string array holds key/value pairs in order: action AppTask, the uid, and
            // unclaimedRewardNum set to "1".
            reportEventWithTexts(4100, "https://bbs-api.forum.example/interface/app/index.php?",
                    new String[]{"action", "AppTask", "uid",
                            PreferenceUtils.getUidDefault(), "unclaimedRewardNum",
                            "1"});
            // The action is already part of this URL, so the uid is the only pair passed.
            reportEventWithTexts(4097, "https://bbs-api.forum.example/interface/app/index.php?action=AppTask",
                    new String[]{"uid", PreferenceUtils.getUidDefault()});
        }
    }


    /**
     * Chooses the panel by whether a uid is stored. Logged out, it hides the task, message and
     * bind-phone views, starts the push agent and obtains shareApi. Logged in, it saves the auth
     * again, requests the sign-in state and loads the profile, whose success fills the header,
     * stores profile values in preferences and triggers the medal request.
     */
    private void refreshLoginState() {
        if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {// 未登录
            topTaskArea.setVisibility(View.GONE);
            msgLayout.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.VISIBLE);
            loggedInLayout.setVisibility(View.GONE);
            bindPhoneIv.setVisibility(View.GONE);

            // shareApi is assigned only on this branch. startWeixinLogin reads it, so WeChat login
            // relies on this logged-out path having run first.
            PushAgent.getInstance(getHostActivity()).onAppStart();
            shareApi = UMShareAPI.get(getHostActivity());
        } else {// 已登录

            msgLayout.setVisibility(View.VISIBLE);
            loginArea.setVisibility(View.GONE);

            // Re-saves the current uid and stored auth through AuthStorage on every refresh while
            // logged in.
            AuthStorage.saveLoginAuth(getHostActivity(), PreferenceUtils.getUidDefault(), PreferenceUtils.getAuth(getHostActivity()));

            noLoginLayout.setVisibility(View.GONE);
            loggedInLayout.setVisibility(View.VISIBLE);

            /** 获取签到状态 */
            loadSignStatus();
            //获取用户信息
            UserInfoApi.loadUserInfo(getHostActivity(), PreferenceUtils.getUidDefault(), "", new ObjectStringCallback() {
                @Override
                public void onSuccess(Object resultObject, String json) {
                    // instanceof already rejects null, so only a UserInfoEntity result goes on.
                    if (resultObject != null && resultObject instanceof UserInfoEntity) {
                        // The profile is kept in the static GeRenXinXiActivity.userInfo. bindPhone
                        // and the medal reply branch read it from there, so both rely on this
                        // success having happened first.
                        GeRenXinXiActivity.userInfo = (UserInfoEntity) resultObject;
                        if (GeRenXinXiActivity.userInfo != null) {
                            //获取徽章
                            reportEventWithTexts(4099, "https://bbs-api.forum.example/interface/app/index.php?type=user&action=GetUser&uid=" + PreferenceUtils.getUidDefault(), new String[0]);

                            //绑定个人信息视图
                            bindUserInfo(GeRenXinXiActivity.userInfo);

                            //存入SharedPreference
                            PreferenceUtils.setUser(getHostActivity(), GeRenXinXiActivity.userInfo.getNikename());
                            // The nickname is stored both as the user and as the login nickname.
                            // The account-login entry in onClick checks the login nickname to
                            // choose between the account-password screen and the
                            // remembered-account screen.
                            PreferenceUtils.setLoginNickName(getHostActivity(), GeRenXinXiActivity.userInfo.getNikename());
                            PreferenceUtils.setUserHeaderUrl(getHostActivity(), GeRenXinXiActivity.userInfo.getHeadpic());
                            //保存认证类型Url
                            PreferenceUtils.setLevelRenzheng(getHostActivity(), GeRenXinXiActivity.userInfo.getVerifyIconUrl());
                            //保存用户等级code
                            PreferenceUtils.setDetectionCode(getHostActivity(), String.valueOf(GeRenXinXiActivity.userInfo.getUserlevel()));
                            //保存用户认证状态
                            PreferenceUtils.setIdentityAuthentication(getHostActivity(), GeRenXinXiActivity.userInfo.getVerifyStatus());
                            //保存用户认证的介绍 链接
                            PreferenceUtils.setVerifyAlertNotice(getHostActivity(), GeRenXinXiActivity.userInfo.getVerifyAlertNotice());
                            // Events 4128 (with "mine") and 4116 are sent only after all
                            // preferences are written, so any listener that reads them sees the
                            // fresh profile.
                            EventDispatcher.dispatchEvent(4128, "mine");
                            EventDispatcher.dispatchEvent(4116);

                        }
                    }

                }

                // Failures are ignored. The logged-in panel keeps whatever an earlier bindUserInfo
                // put in it, or stays empty.
                @Override
                public void onFailure(Object resultObject, String json) {
                }
            });


        }
    }

    /**
     * Shows the message-notice badge only while the notification preference is on.
     */
    private void updateMsgNotice() {
        if (PreferenceUtils.isNotifyState(getHostActivity())) {//开启了通知
            msgNoticeView.setVisibility(View.VISIBLE);
        } else {
            msgNoticeView.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches every registered view by its id. Most entries first record analytics, then check
     * connectivity and/or a stored uid. A logged-out user is sent to the login screen with "0"
     * instead of reaching the target, and a missing connection shows the network-error string as a
     * toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go_login: // 前往登录
                LoginNavigator.openLoginMain(getHostActivity(), "0");
                break;
            case R.id.iv_header: // 查看个人信息
                AnalyticsTracker.trackCustomDimension(getHostActivity(), "查看个人信息", "查看个人信息",
                        PreferenceUtils.getUidDefault(), 2,
                        PreferenceUtils.getUidDefault());
                AnalyticsTracker.trackScreen(getHostActivity(), "我的-个人主页");
                // The personal-info screen opens only when connected. There is no uid check here,
                // because the header is part of the logged-in panel.
                if (!DeviceUtils.isNetworkConnected(getHostActivity())) {
                    ToastUtils.showShortToast(getHostActivity(),
                            getHostActivity().getResources().getString(R.string.network_err));
                } else {
                    Intent personalIntent = new Intent(getHostActivity(), GeRenXinXiActivity.class);
                    startActivity(personalIntent);
                }

                break;
            case R.id.iv_sign: // 签到
                AnalyticsTracker.trackScreen(getHostActivity(), "我的-签到");
                if (!DeviceUtils.isNetworkConnected(getHostActivity())) {
                    ToastUtils.showShortToast(getHostActivity(),
                            getHostActivity().getResources().getString(R.string.network_err));
                } else {
                    // A blank uid sends the user to log in; otherwise the sign-in web page opens
                    // in ZhangHaoMiMaActivity.
                    if (UserHelper.isBlank(PreferenceUtils.getUidDefault())) {
                        LoginNavigator.openLoginMain(getHostActivity(), "0");
                    } else {
                        ZhangHaoMiMaActivity.start3(getHostActivity(), "签到",
                                "https://bbs.forum.example/weixin/space.php",
                                "0");
                    }

                }
                break;
            case R.id.layout_tools:// 常用工具
                // Records the tools entry with StatTracker and the analytics tracker. The tools
                // screen then opens with no login or network check.
                StatTracker.sendAppStatTwoParams(getHostActivity(), "常用工具", "enter",
                        "4", "15");
                AnalyticsTracker.trackAction(getContext(), "个人中心", "点击常用工具");
                Intent intent = new Intent(getHostActivity(), MineToolsAty.class);
                startActivity(intent);
                break;
            case R.id.layout_friends_forum: // 好友的帖子
                AnalyticsTracker.trackScreen(getHostActivity(), "我的-好友的帖子");
                AnalyticsTracker.trackAction(getContext(), "个人中心", "点击好友的帖子");
                if (!DeviceUtils.isNetworkConnected(getHostActivity())) {
                    ToastUtils.showShortToast(getHostActivity(),
                            getHostActivity().getResources().getString(R.string.network_err));
                } else {
                    // The uid is read once, checked, and passed as the "uid" extra, so the screen
                    // receives exactly the value that was checked.
                    String uid = PreferenceUtils.getUidDefault();
                    if (UserHelper.isBlank(uid)) {
                        LoginNavigator.openLoginMain(getHostActivity(), "0");
                    } else {
                        Intent friendNotesIntent = new Intent(getHostActivity(),
                                HaoYouDeTieZiActivity.class);
                        Bundle partNumberBundle = new Bundle();
                        partNumberBundle.putString("uid", uid);
                        friendNotesIntent.putExtras(partNumberBundle);
                        startActivity(friendNotesIntent);
                    }
                }

                break;
            case R.id.layout_friends_second_car: // 二手车
                // LogoutHelper.checkCleanLogin runs before the stats and before MineSecondAty
                // opens. This entry has no login gate and no network check.
                LogoutHelper.checkCleanLogin(getHostActivity());
                StatTracker.sendAppStatTwoParams(getHostActivity(), "二手车", "enter",
                        "4", "14");
                AnalyticsTracker.trackAction(getContext(), "个人中心", "点击二手车");
                startActivity(new Intent(getHostActivity(), MineSecondAty.class));
                break;
            case R.id.layout_order: // 我的订单
                StatTracker.sendAppStatTwoParams(getHostActivity(), "我的-我的订单",
                        "enter", "4",
                        "9");
                AnalyticsTracker.trackAction(getContext(), "个人中心", "点击我的订单");// 事件跟踪
                if (!DeviceUtils.isNetworkConnected(getHostActivity())) {
                    ToastUtils.showShortToast(getHostActivity(),
                            getHostActivity().getResources().getString(R.string.network_err));
                } else {
                    // Uses TextUtils.isEmpty on the uid where other entries use
                    // UserHelper.isBlank; either way a missing uid leads to the login screen.
                    if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
                        LoginNavigator.openLoginMain(getHostActivity(), "0");
                    } else {
                        Intent intent2 = new Intent(getHostActivity(), MineOrderAty.class);
                        startActivity(intent2);
                    }
                }
                break;
            case R.id.layout_collect: // 我的收藏
                AnalyticsTracker.trackAction(getContext(), "个人中心", "点击我的收藏");
                StatTracker.sendAppStatTwoParams(getHostActivity(), "我的-我的收藏",
                        "enter", "4",
                        "7");
                if (!DeviceUtils.isNetworkConnected(getHostActivity())) {
                    ToastUtils.showShortToast(getHostActivity(),
                            getHostActivity().getResources().getString(R.string.network_err));
                } else {
                    if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
                        LoginNavigator.openLoginMain(getHostActivity(), "0");
                    } else {
                        Intent collectIntent = new Intent(getHostActivity(), PersonalCollectActivity.class);
                        startActivity(collectIntent);
                    }
                }

                break;
            case R.id.layout_publish: // 我的发布
                AnalyticsTracker.trackAction(getContext(), "个人中心", "点击我的发布");
                // No network check on this path. The early return ends the click just as the break
                // would.
                if (UserHelper.isBlank(PreferenceUtils.getUidDefault())) {
                    LoginNavigator.openLoginMain(getHostActivity(), "0");
                    return;
                }
                Intent publishIntent = new Intent(getHostActivity(), MineSendActivity.class);
                publishIntent.putExtra("uid", PreferenceUtils.getUidDefault());
                startActivity(publishIntent);
                break;

            // Settings opens regardless of login state and receives hasMobile, which stays false
            // until bindUserInfo has seen a mobile number.
            case R.id.layout_setting: // 设置
                AnalyticsTracker.trackAction(getContext(), "个人中心", "点击设置");
                StatTracker.sendAppStatTwoParams(getHostActivity(), "我的-设置",
                        "enter", "4",
                        "8");
                Intent setIntent = new Intent(getHostActivity(), XiTongSheZhiActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("flag_has_mobile", hasMobile);
                setIntent.putExtras(bundle);
                startActivity(setIntent);
                break;
            case R.id.iv_bind_telephone_number:
                showBindPhoneDialog();
                break;
            case R.id.layout_mall: // 卡路里商城
                AnalyticsTracker.trackAction(getContext(), "个人中心", "点击卡路里商城");
                // The calorie mall requires a stored uid but does no network check before opening
                // its page.
                if (UserHelper.isBlank(PreferenceUtils.getUidDefault())) {
                    LoginNavigator.openLoginMain(getHostActivity(), "0");
                    return;
                }
                ZhangHaoMiMaActivity.start3(getHostActivity(), "卡路里商城", "https://bbs.forum.example/weixin/shop.php", "0");
                break;
            case R.id.layout_driver_recruit: // 司机招聘
                AnalyticsTracker.trackAction(getContext(), "个人中心", "点击司机招聘");
                if (!DeviceUtils.isNetworkConnected(getHostActivity())) {
                    // Shows the error through CommonUtils.showToast rather than ToastUtils. This
                    // entry has no login gate, so logged-out users also reach the recruitment
                    // page.
                    CommonUtils.showToast(getHostActivity(),
                            getResources().getString(R.string.network_err));
                } else {
                    ZhangHaoMiMaActivity.start3(getHostActivity(), "司机招聘", MiscUrls.zpUrl, "0");
                }
                break;
            case R.id.layout_parts_mall: // 配件商城
                AnalyticsTracker.trackAction(getContext(), "个人中心", "点击配件商城");
                if (UserHelper.isBlank(PreferenceUtils.getUidDefault())) {
                    LoginNavigator.openLoginMain(getHostActivity(), "0");
                    return;
                }
                // The parts mall opens in YouznWebviewActivity, not ZhangHaoMiMaActivity, and only
                // for a stored uid.
                YouznWebviewActivity.start(getHostActivity(), "配件商城", MiscUrls.siteUrl);
                break;
            case R.id.mine_aty_tool_money: // 赚钱指数
                StatTracker.sendAppStatTwoParams(getHostActivity(), "我的-常用工具-赚钱指数",
                        "click", "4",
                        "11");
                AnalyticsTracker.trackScreen(getHostActivity(), "我的-工具-赚钱指数");
                // Besides StatTracker and the analytics tracker, this entry also reports a Baidu
                // Mobile Statistics event with count 1.
                StatService.onEvent(getHostActivity(), "home_money", "pass", 1);
                if (!DeviceUtils.isNetworkConnected(getHostActivity())) {
                    ToastUtils.showShortToast(getHostActivity(),
                            getResources().getString(R.string.network_err));
                } else {
                    // oauth is read before the login check. If that check fails, the early return
                    // skips building the URL.
                    String oauth = PreferenceUtils.getOauth(getHostActivity());
                    String moneyPath = null;
                    if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
                        LoginNavigator.openLoginMain(getHostActivity(), "0");
                        return;
                    }
                    Intent moneyIntent = new Intent(getHostActivity(), ZhangHaoMiMaActivity.class);
                    Bundle bundle2 = new Bundle();
                    // Builds the query with client=3 and the URL-encoded uid and oauth. For
                    // example, uid 123 gives "?client=3&uid=123&oauth=" followed by the encoded
                    // oauth. The page receives this as "path" and its title as "biaoti".
                    moneyPath = ToolUrls.profitabilityUrl + "?client=3"
                            + "&uid=" + URLEncoder.encode(PreferenceUtils.getUidDefault())
                            + "&oauth=" + URLEncoder.encode(oauth);
                    bundle2.putString("path", moneyPath);
                    bundle2.putString("biaoti", "赚钱指数");
                    moneyIntent.putExtras(bundle2);
                    startActivity(moneyIntent);
                }

                break;
            case R.id.layout_msg: // 消息

                AnalyticsTracker.trackAction(getContext(), "个人中心", "点击消息");
                // The message entry hands off to AdRouter.openMessages with no login or network
                // check of its own.
                AdRouter.openMessages(getHostActivity());

                break;
            case R.id.account_login_tv:
                // A stored login nickname means an account has logged in before on this device, so
                // the remembered-account screen opens; otherwise the account-and-password screen
                // opens.
                if (TextUtils.isEmpty(PreferenceUtils.getLoginNickName(getHostActivity()))) {
                    LoginNavigator.openLoginAccountPwd(getHostActivity());
                } else {
                    LoginNavigator.openLoginWithAccount(getHostActivity());
                }
                break;
            case R.id.weixin_login_tv:
                // ClickThrottle.checkIntervalA gates repeated taps, so a quick double tap does not
                // start two authorizations.
                if (ClickThrottle.checkIntervalA())
                    startWeixinLogin();
                break;
            case R.id.area_car_illegal://车辆违章查询
                // The three car-tool entries open fixed CarToolUrls pages in ZhangHaoMiMaActivity,
                // with no login or network check.
                ZhangHaoMiMaActivity.start3(getHostActivity(), "违章查询", CarToolUrls.illegalQueryUrl, "0");
                break;
            case R.id.area_car_speed://车速计算器
                ZhangHaoMiMaActivity.start3(getHostActivity(), "车速计算器", CarToolUrls.speedCalculatorUrl, "0");
                break;
            case R.id.area_car_speed_gua://挂车计算器
                ZhangHaoMiMaActivity.start3(getHostActivity(), "挂车计算器", CarToolUrls.trailerCalculatorUrl, "0");
                break;
            case R.id.area_task:
                startActivity(new Intent(getHostActivity(), MineTaskActivity.class));
                AnalyticsTracker.trackAction(getContext(), "个人中心", "点击全部任务");
                break;
            case R.id.medal_bottom:
                startActivity(new Intent(getHostActivity(), MineMedalActivity.class));
                AnalyticsTracker.trackAction(getContext(), "个人中心", "点击全部勋章");

                break;
            case R.id.medal_iv_2:
                // medal_iv_2, _3 and _4 map to list indices 1, 2 and 3. The size check ignores a
                // tap when fewer medals came back. These views are registered only after the medal
                // reply arrives.
                if (medals != null && medals.size() >= 2) {
                    MineMedal medal = medals.get(1);
                    MedalDialogHelper.showMedalDialog(getHostActivity(), medal);
                }
                break;
            case R.id.medal_iv_3:
                if (medals != null && medals.size() >= 3) {
                    MineMedal medal = medals.get(2);
                    MedalDialogHelper.showMedalDialog(getHostActivity(), medal);
                }

                break;
            case R.id.medal_iv_4:
                if (medals != null && medals.size() >= 4) {
                    MineMedal medal = medals.get(3);
                    MedalDialogHelper.showMedalDialog(getHostActivity(), medal);

                }

                break;
            // Tapping the reward window itself hides it; nothing else is reset.
            case R.id.task_area_window_award://奖励窗口隐藏按钮
                awardWindow.setVisibility(View.GONE);
                break;
            case R.id.user_fans_count_layout://我的粉丝
                // The last argument of openJiaoquan picks the list to open: 1 for the fans entry,
                // 0 for the follows entry and 2 for the joined-circles entry.
                TruckFriendUtils.openJiaoquan(getHostActivity(), PreferenceUtils.getUidDefault(), 1);
                AnalyticsTracker.trackAction(getContext(), "个人中心", "点击我的粉丝");
                break;
            case R.id.user_follow_count_layout://我的关注
                TruckFriendUtils.openJiaoquan(getHostActivity(), PreferenceUtils.getUidDefault(), 0);
                AnalyticsTracker.trackAction(getContext(), "个人中心", "点击我的关注");
                break;
            case R.id.user_circle_quanzi://我加入的圈子
                TruckFriendUtils.openJiaoquan(getHostActivity(), PreferenceUtils.getUidDefault(), 2);
                AnalyticsTracker.trackAction(getContext(), "个人中心", "点击我加入的圈子");
                break;
        }
    }

    /**
     * Shows the loading dialog, then checks whether WeChat is already authorized. If it is, the
     * old authorization is deleted first, and reauthListener's onComplete starts a fresh
     * doOauthVerify, so every login ends in loginListener with a new openid and access_token.
     * Otherwise verification starts directly.
     */
    private void startWeixinLogin() {
        AnalyticsTracker.trackEvent(getHostActivity(), "登录流程", "点击第三方帐号登录", "微信登录");

        showLoadingDialog();
        shareMedia = SHARE_MEDIA.WEIXIN;
        if (shareApi.isAuthorize(getHostActivity(), shareMedia)) {
            shareApi.deleteOauth(getHostActivity(), shareMedia, reauthListener);
        } else {
            shareApi.doOauthVerify(getHostActivity(), shareMedia, loginListener);
        }
    }

    /**
     * Builds a new full-screen dialog on every call and rebinds the dialog fields to its views, so
     * the listeners below and sendVerificationCode/bindPhone act on the most recent dialog.
     * Touching outside does not close it; only the close icon or a successful bind dismisses it.
     */
    private void showBindPhoneDialog() {
        View dialogView = LayoutInflater.from(getHostActivity()).inflate(R.layout.dialog_bind_telephone_number, null);
        closeIv = (ImageView) dialogView.findViewById(R.id.bind_tel_number_close_iv);
        phoneEt = (EditText) dialogView.findViewById(R.id.input_tel_number_et);
        getCodeTv = (TextView) dialogView.findViewById(R.id.get_verification_code_tv);
        phoneErrorLayout = (LinearLayout) dialogView.findViewById(R.id.input_tel_number_error_layout);
        errorTv = (TextView) dialogView.findViewById(R.id.error_tv);
        codeEt = (EditText) dialogView.findViewById(R.id.input_verification_code_et);
        submitTv = (TextView) dialogView.findViewById(R.id.get_calorie_tv);

        bindDialog = new Dialog(getHostActivity(), R.style.bindTelNumberStyle);
        // -1 is MATCH_PARENT, used for both dimensions here and in the window attributes below, so
        // the dialog covers the screen.
        bindDialog.setContentView(dialogView, new LinearLayout.LayoutParams(-1, -1));

        WindowManager.LayoutParams dialogWindow = bindDialog.getWindow().getAttributes();
        dialogWindow.width = -1;
        dialogWindow.height = -1;
        // Applies the full-size window attributes before show, so the dialog opens already
        // stretched.
        bindDialog.onWindowAttributesChanged(dialogWindow);
        bindDialog.setCanceledOnTouchOutside(false);
        bindDialog.show();


        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bindDialog.isShowing()) {
                    bindDialog.dismiss();
                }
                // Hides the keyboard only when the input method is active, using the window token
                // of the dialog root.
                if (inputManager.isActive()) {
                    inputManager.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
                }
            }
        });

        getCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEt.getText().toString().trim();
                // The phone must be non-empty and pass PatternChecks.matchesFormatOne. On a match,
                // the button is disabled before the request so it cannot be tapped twice; on a
                // failed check, the error row is shown and the button is re-enabled.
                if (!TextUtils.isEmpty(phone) && PatternChecks.matchesFormatOne(phone)) {
                    phoneErrorLayout.setVisibility(View.INVISIBLE);
                    setCodeButtonEnabled(false);
                    sendVerificationCode();
                } else {
                    errorTv.setText("请输入正确的手机号码");
                    phoneErrorLayout.setVisibility(View.VISIBLE);
                    setCodeButtonEnabled(true);
                }

            }
        });

        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEt.getText().toString().trim();
                String code = codeEt.getText().toString().trim();
                // Checks in order: phone format, then a non-empty code, then network. bindPhone is
                // called only when all three pass. The code is not checked locally beyond being
                // non-empty; the server decides whether it is right.
                if (!TextUtils.isEmpty(phone) && PatternChecks.matchesFormatOne(phone)) {
                    //验证验证码为空
                    if (TextUtils.isEmpty(code)) {
                        phoneErrorLayout.setVisibility(View.INVISIBLE);
                        ToastUtils.showShortToast(getHostActivity(), "验证码不能为空！");
                    } else {
                        phoneErrorLayout.setVisibility(View.INVISIBLE);

                        if (!UserHelper.isNetworkAvailable(getHostActivity())) {
                            ToastUtils.showShortToast(getHostActivity(), "网络异常，请稍后重试！");
                        } else {
                            bindPhone();
                        }

                    }
                } else {
                    errorTv.setText("请输入正确的手机号码");
                    phoneErrorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Posts an SMS captcha request with the trimmed phone, sendtype 2, the app version, the
     * platform "and" and the device IP. The handler gets what 0 on transport failure and 1 with
     * the body on a reply. Status "0" starts the 60-second countdown; status "1" shows the
     * server's data text under the phone field and re-enables the button.
     */
    private void sendVerificationCode() {
        Logger2.info("Tag", "发送验证码");
        if (!UserHelper.isNetworkAvailable(getHostActivity())) {
            // The click listener disabled the button before calling here, so it is re-enabled when
            // there is no network and the request never starts.
            setCodeButtonEnabled(true);
            ToastUtils.showShortToast(getHostActivity(), "网络异常，请稍后重试！");
        } else {
            RequestParams params = new RequestParams();
            params.put("action", "sms");
            params.put("method", "sendCaptcha");
            params.put("mobile", phoneEt.getText().toString().trim());
            params.put("sendtype", "2");
            params.put("version", SettingsUtils.getVersionName(getHostActivity()));
            params.put("apptype", "and");
            params.put("ip", DeviceUtils.getIpAddress());
            // The no-argument Handler binds to the calling thread's looper. This runs from a click
            // on the main thread, so the reply updates views there.
            HttpUtils.postWithContextHandler(getHostActivity(), "https://bbs-api.forum.example/interface/app/index.php?", params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0:
                            setCodeButtonEnabled(true);
                            ToastUtils.showShortToast(getHostActivity(), "获取验证码失败，请重试！");
                            break;
                        case 1:
                            String result = (String) msg.obj;
                            Logger2.info("Tag", "获取验证码：" + result);
                            if (!TextUtils.isEmpty(result)) {
                                // Any non-empty reply first hides the phone error row, before the
                                // status is read.
                                phoneErrorLayout.setVisibility(View.INVISIBLE);
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    String status = jsonObject.getString("status");
                                    //验证码发送成功
                                    if ("0".equals(status)) {
                                        //发送成功
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        // The returned captcha is only logged. The user must still
                                        // type the code into codeEt, which bindPhone sends.
                                        String code = data.getString("captcha");
                                        Logger2.info("Tag", "验证码：" + code);
                                        setCodeButtonEnabled(false);

                                        //倒计时
                                        countdown = 60;
                                        // Starts the tick chain at once: the first message shows
                                        // "60S" and schedules the next tick one second later.
                                        countdownHandler.sendEmptyMessage(MSG_COUNTDOWN);
                                        if (countdown <= 0) { // 倒计时结束
                                            countdownHandler.sendEmptyMessage(MSG_RESET);
                                        }


                                    } else if ("1".equals(status)) {
                                        //发送失败
                                        String msgStr = jsonObject.getString("data");
                                        // A refused send leaves the countdown untouched and lets
                                        // the user correct the number and try again right away.
                                        setCodeButtonEnabled(true);
                                        errorTv.setText(msgStr);
                                        phoneErrorLayout.setVisibility(View.VISIBLE);
                                    }
                                } catch (JSONException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            } else {
                                setCodeButtonEnabled(true);
                                ToastUtils.showShortToast(getHostActivity(), "获取验证码失败，请重试！");
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Posts the mobile, captcha and uid to bindMobile. On status "0" it closes the dialog and
     * keyboard, asks CaloriesNotifier for the bind reward, hides the bind icon and raises the
     * shown calorie total by 5 without fetching the profile again. Status "1" shows the server
     * message as a toast; what 0 and an empty body show the generic failure toast.
     */
    private void bindPhone() {
        RequestParams params = new RequestParams();
        params.put("action", "member");
        params.put("method", "bindMobile");
        params.put("mobile", phoneEt.getText().toString().trim());
        params.put("captcha", codeEt.getText().toString().trim());
        params.put("uid", PreferenceUtils.getUidDefault());
        HttpUtils.postWithContextHandler(getHostActivity(), "https://bbs-api.forum.example/interface/app/index.php?", params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        ToastUtils.showShortToast(getHostActivity(), "绑定手机号失败，请重试！");
                        break;
                    case 1:
                        String str = (String) msg.obj;
                        if (!TextUtils.isEmpty(str)) {
                            try {
                                JSONObject json = new JSONObject(str);
                                String status = json.getString("status");
                                if ("0".equals(status)) { // 绑定成功
                                    Logger2.info("Tag", "绑定成功！");
                                    //取消弹窗，提升热卡路
                                    bindDialog.dismiss();
                                    if (inputManager.isActive()) {
                                        inputManager.hideSoftInputFromWindow(submitTv.getWindowToken(), 0);
                                    }
                                    //绑定手机号码奖励
                                    CaloriesNotifier.notifyBindReward(getHostActivity());
                                    bindPhoneIv.setVisibility(View.GONE);
                                    // Adds 5 calories locally: a stored total of "120" becomes
                                    // 125, written both to calorieTv and back into the static
                                    // profile, so later readers see the same value.
                                    int allCalorie = Integer.parseInt(GeRenXinXiActivity.userInfo.getCalorie()) + 5;
                                    calorieTv.setText(String.valueOf(allCalorie));
                                    GeRenXinXiActivity.userInfo.setCalorie(String.valueOf(allCalorie));

                                } else if ("1".equals(status)) { // 绑定失败
                                    String msgStr = json.getString("data");
                                    ToastUtils.showShortToast(getHostActivity(), msgStr);
                                }
                            } catch (JSONException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        } else {
                            ToastUtils.showShortToast(getHostActivity(), "绑定手机号失败，请重试！");
                        }
                        break;
                }
            }
        });
    }


    /**
     * Clickability, enabled state and background drawable are switched together, so the button
     * looks and behaves the same way.
     */
    private void setCodeButtonEnabled(boolean enabled) {
        getCodeTv.setClickable(enabled);
        getCodeTv.setEnabled(enabled);
        if (enabled) {
            getCodeTv.setBackgroundResource(R.drawable.shape_bind_tel_number_get_code_click);
        } else {
            getCodeTv.setBackgroundResource(R.drawable.shape_bind_tel_number_get_code_not_click);
        }
    }


    /**
     * Each MSG_COUNTDOWN shows the remaining seconds, lowers the count and posts itself again
     * after 1000 ms. Starting from 60, the label runs 60S, 59S and so on down to 1S, and the next
     * tick, at 0, restores the label and re-enables the button. MSG_RESET disables the button,
     * sets 60 and starts ticking.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_COUNTDOWN:
                    Logger2.info("Tag", "timeCount:" + countdown);
                    if (countdown <= 0) { // 倒计时结束
                        getCodeTv.setText("获取验证码");
                        setCodeButtonEnabled(true);
                        removeMessages(countdown); // 必须移除
                    } else {
                        getCodeTv.setText(countdown + "S");
                        countdown--;
                        countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000); // 1s
                    }
                    break;
                case MSG_RESET:
                    setCodeButtonEnabled(false);
                    countdown = 60;
                    sendEmptyMessage(MSG_COUNTDOWN);
                    break;
            }
        }
    };

    /**
     * Signs the request with Md5Util.md5Sign over the uid, "calendar" and signStep. For uid 42 the
     * input is "42calendarinitSign". The uid, step and token are sent. No network means no request
     * and no icon change. If hashing throws NoSuchAlgorithmException, the request is skipped and
     * only the trace is printed.
     */
    private void loadSignStatus() {
        try {
            if (!UserHelper.isNetworkAvailable(getHostActivity())) {
                return;
            }
            // trim only removes whitespace at the ends of the joined string, so a uid with inner
            // spaces keeps them in the hash input.
            String keys = (PreferenceUtils.getUidDefault() + "calendar" + signStep).toString().trim();
            String token = Md5Util.md5Sign(keys);
            RequestParams params = new RequestParams();
            params.put("action", "member");
            params.put("method", "sign");
            params.put("uid", PreferenceUtils.getUidDefault());
            params.put("step", signStep);
            params.put("token", token);
            DebugLogger.log("https://bbs-api.forum.example/interface/app/index.php?" + "&" + params.toString());
            HttpUtils.getWithParamsCallback(getHostActivity(), "https://bbs-api.forum.example/interface/app/index.php?", params,
                    new HttpUtils.StringCallback() {

                        @Override
                        public void onResult(String result) {
                            // 0: 未签到；1: 已签到
                            if (UserHelper.isBlank(result) || TextUtils.equals("-1", result)) {
                                return;
                            }
                            try {
                                JSONObject json = new JSONObject(result);

                                if (json == null) {
                                    signIv.setImageResource(R.mipmap.mine_qiandao_nor);
                                } else {
                                    // Status "0" picks the icon from data.signed: "0" gives the
                                    // normal icon and "1" the pressed one; any other signed value
                                    // keeps the current icon. A non-zero status shows the normal
                                    // icon.
                                    if ("0".equals(json.getString("status"))) {
                                        JSONObject data = json.getJSONObject("data");
                                        String signed = data.getString("signed");

                                        if ("0".equals(signed)) { // 未签到,0
                                            signIv.setImageResource(R.mipmap.mine_qiandao_nor);
                                        } else if ("1".equals(signed)) {// 已签到，1
                                            signIv.setImageResource(R.mipmap.mine_qiandao_pre);
                                        }
                                    } else {
                                        signIv.setImageResource(R.mipmap.mine_qiandao_nor);
                                    }
                                }
                            } catch (JSONException e) {
                                ThrowableExtension.printStackTrace(e);
                                // A body that is not valid JSON or lacks the expected keys falls
                                // back to the normal icon.
                                signIv.setImageResource(R.mipmap.mine_qiandao_nor);
                            }
                        }
                    });
        } catch (NoSuchAlgorithmException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 把用户信息填到个人信息视图
     */
    private void bindUserInfo(UserInfoEntity userInfoEntity) {
        // The head picture is shown blurred, with the global default head as placeholder.
        ImageLoader.displayBlurImage(userInfoEntity.getHeadpic(), headerIv,
                R.mipmap.global_default_head);

        // The verification badge appears only when the profile has an icon URL.
        if (TextUtils.isEmpty(userInfoEntity.getVerifyIconUrl())) {
            authIv.setVisibility(View.GONE);
        } else {
            authIv.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(userInfoEntity.getVerifyIconUrl(), authIv);
        }

        if (TextUtils.isEmpty(userInfoEntity.getNikename())) { // 昵称
            // An empty nickname is replaced by a fixed placeholder nickname.
            nameTv.setText("无名卡友");
        } else {
            nameTv.setText(userInfoEntity.getNikename());
        }
        calorieTv.setText(userInfoEntity.getCalorie()); // 卡路里

        // A missing mobile number shows the bind icon and keeps hasMobile false; a present one
        // hides the icon and sets it true.
        if (TextUtils.isEmpty(userInfoEntity.getMobile())) { // 判断是否已绑定手机号码
            bindPhoneIv.setVisibility(View.VISIBLE);
            hasMobile = false;
        } else {
            hasMobile = true;
            bindPhoneIv.setVisibility(View.GONE);
        }

        // setTextView fills the fan, follow and joined-circle counts by view id from the profile
        // values.
        setTextView(R.id.user_fans_count_tv, userInfoEntity.getFans());
        setTextView(R.id.user_follow_count_tv, userInfoEntity.getFriends());
        setTextView(R.id.user_add_circle, userInfoEntity.getJoincount());

    }


    /**
     * Registers the entry views for clicks and also assigns msgLayout and loginArea. msgLayout is
     * assigned only here, so this must run before refreshLoginState sets its visibility;
     * initViews(View) calls it before any refresh.
     */
    private void bindClickListeners() {
        findClickableView(R.id.tv_go_login);
        findClickableView(R.id.iv_header);// 头像
        findClickableView(R.id.iv_sign);
        msgLayout = findClickableView(R.id.layout_msg);
        findClickableView(R.id.layout_publish);
        findClickableView(R.id.layout_collect);
        findClickableView(R.id.layout_parts_mall);
        findClickableView(R.id.layout_mall);
        findClickableView(R.id.layout_driver_recruit);
        findClickableView(R.id.layout_order);
        findClickableView(R.id.layout_tools);
        findClickableView(R.id.layout_setting);// 设置
        findClickableView(R.id.iv_bind_telephone_number);
        loginArea = findView(R.id.area_login);
        findClickableView(R.id.account_login_tv);// 账号登录
        findClickableView(R.id.weixin_login_tv);// 微信登录
        View followView = findClickableView(R.id.user_follow_count_layout);
        View fansView = findClickableView(R.id.user_fans_count_layout);
        View addView = findClickableView(R.id.user_circle_quanzi);

        //设置三个模块的宽度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) followView.getLayoutParams();
        int width = UserHelper.getScreenWidth();
        layoutParams.width = width / 3;
        fansView.setLayoutParams(layoutParams);
        followView.setLayoutParams(layoutParams);
        addView.setLayoutParams(layoutParams);

    }


    /**
     * Looks up the task, medal, reward-window and account views, sets up the scroll fade, and
     * fills the horizontal task list with an empty adapter that the daily-task reply later
     * replaces.
     */
    private void initViews() {
        //我的徽章
        medalArea = (LinearLayout) findView(R.id.area_medal);
        awardWindow = findClickableView(R.id.task_area_window_award);
        taskAwardTv = (TextView) findView(R.id.task_tv_award);
        calorieWindowTv = (TextView) findView(R.id.task_tv_window_kaluli);
        starTv = (TextView) findView(R.id.task_tv_window_star);
        remainTv = (TextView) findView(R.id.task_tv_window_remain);
        finishedTaskArea = findView(R.id.area_finished_task);
        scrollView = (UserinfoScrollView) findView(R.id.view_scroll);
        topIconView = findView(R.id.top_icon);
        msgBgView = findView(R.id.view_msg_bg);
        // Works out the alpha of the message background from topIconView's Y position in the
        // window, with maxScrollY first raised to the largest Y seen. With maxScrollY 200 and the
        // icon at -100, desTop is 100, the ratio is 0.5 and the alpha 0.5. At -200 the sum reaches
        // 0 and the background is fully opaque.
        scrollView.setOnScrollistener(new UserinfoScrollView.ScrollListener() {
            @Override
            public void onScroll(int leftDistance, int oldx) {
                int[] position = new int[2];
                topIconView.getLocationInWindow(position);
                int topY = position[1];
                if (topY > maxScrollY) {
                    maxScrollY = topY;
                }
                // A sum at or below zero means the icon has moved up by at least maxScrollY, so
                // the background is fully opaque.
                if (maxScrollY + topY <= 0) {//已经完全进入第一屏
                    msgBgView.setAlpha(1f);
                } else if ((topY + maxScrollY) > 0) {
                    int desTop = topY + maxScrollY;
                    float alphaV = desTop * 1f / maxScrollY;
                    msgBgView.setAlpha(1 - alphaV);
                } else {
                    msgBgView.setAlpha(0f);
                }
            }
        });
        medalRecycler = (RecyclerView) findView(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity());
        // Horizontal orientation lays the daily tasks out in one scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        medalRecycler.setLayoutManager(layoutManager);

        findClickableView(R.id.area_task);//全部任务


        taskAdapter = new TaskListAdapter2(getHostActivity(), new ArrayList<TaskModel>());
        medalRecycler.setAdapter(taskAdapter);


        // Fetched once here and reused by every bind dialog built later.
        inputManager = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        loginArea = findView(R.id.area_login);
        topTaskArea = findView(R.id.area_top_task);//顶部任务
        findClickableView(R.id.layout_friends_forum);
        findClickableView(R.id.layout_friends_second_car);
        findClickableView(R.id.mine_aty_tool_money);
        findClickableView(R.id.area_car_speed);//车速计算器
        findClickableView(R.id.area_car_speed_gua);//挂车计算器
        findClickableView(R.id.area_car_illegal);//车辆违章查询


        noLoginLayout = findView(R.id.layout_no_login);
        loggedInLayout = findView(R.id.layout_is_login);
        headerIv = (ImageView) findView(R.id.iv_header);
        authIv = (ImageView) findView(R.id.iv_renzheng);
        signIv = (ImageView) findView(R.id.iv_sign);
        bindPhoneIv = (ImageView) findView(R.id.iv_bind_telephone_number);
        findClickableView(R.id.medal_bottom);
        goLoginTv = (TextView) findView(R.id.tv_go_login);
        nameTv = (TextView) findView(R.id.tv_name);
        calorieTv = (TextView) findView(R.id.tv_calorie);
        msgNoticeView = findView(R.id.tv_msg_notice);
        awardIv = (ImageView) findView(R.id.iv_get_award);


    }

    /**
     * Handles replies by the id used when the request was sent. 4098 stores the WeChat bind flag.
     * 4099 fills the medals. 4100 toggles the reward icon. 4097 loads the daily tasks. 4101 shows
     * the claimed reward. Any other id is ignored.
     */
    @Override
    public void reportCompletionWithJson(int messageWhat, JSONObject json) {
        switch (messageWhat) {
            case 4098:
                // Only status 0 changes the stored flag. mustBindWeixin true stores false for the
                // current uid; a missing data object or a false flag stores true.
                if (json.optInt("status") == 0) {
                    JSONObject jsonObject = json.optJSONObject("data");
                    if (jsonObject != null && jsonObject.optBoolean("mustBindWeixin")) {
                        Logger2.info("loginTag", "login_绑定微信失败");
                        PreferenceUtils.saveBindWeixinBoolean(PreferenceUtils.getUidDefault(), false);
                    } else {
                        Logger2.info("loginTag", "login_绑定微信成功");
                        PreferenceUtils.saveBindWeixinBoolean(PreferenceUtils.getUidDefault(), true);
                    }
                }
                break;
            case 4099:
                if (json.optInt("status") == 0) {
                    String medalString = json.optString("data");
                    // fastjson turns the data string into MineMedal objects. This list is what the
                    // medal image clicks index into.
                    medals = JSON.parseArray(medalString, MineMedal.class);


                    medalArea.setBackgroundResource(R.mipmap.mine_medal_bg_other);
                    // Reads the head picture from the static profile, which refreshLoginState set
                    // before it sent this request.
                    String url = GeRenXinXiActivity.userInfo.getHeadpic();
                    MedalDialogHelper.fillMedals(this, medals, url);
                    // The medal images become clickable only after the medal data has arrived.
                    findClickableView(R.id.medal_iv_2);
                    findClickableView(R.id.medal_iv_3);
                    findClickableView(R.id.medal_iv_4);
                }
                break;
            case 4100:
                if (json.optInt("status") == 0) {
                    JSONObject jsonObject = json.optJSONObject("data");
                    // optInt gives 0 for a missing count, so a missing count hides the reward icon
                    // the same way zero does. Each outcome also sends its own event, 4151 or 4152.
                    if (jsonObject != null && jsonObject.optInt("unclaimedRewardNum") > 0) {
                        awardIv.setVisibility(View.VISIBLE);
                        ImageLoader.displayResourceImage(awardIv, R.drawable.mine_renwuzhongxin_reward_gif);
                        EventDispatcher.dispatchEvent(4151);
                    } else {
                        awardIv.setVisibility(View.GONE);
                        EventDispatcher.dispatchEvent(4152);
                    }
                } else {
                    awardIv.setVisibility(View.GONE);
                    EventDispatcher.dispatchEvent(4152);
                }
                break;
            case 4097:
                // optInt with a default of -1, so a missing status is never read as success.
                if (json.optInt("status", -1) == 0) {
                    topTaskArea.setVisibility(View.VISIBLE);
                    JSONObject jsonObject = json.optJSONObject("data");
                    // activeDegree is replaced by the server total on every task refresh, which
                    // overrides any local additions made after a claim.
                    activeDegree = jsonObject.optInt("userActiveDegree");
                    List<TaskModel> tasks = JSON.parseArray(jsonObject.optString("dailyTask"), TaskModel.class);
                    taskAdapter.setItems(tasks);
                    taskAdapter.notifyDataSetChanged();
                    // taskFinished starts true, so a null or empty task list also shows the
                    // all-finished area. Any task whose status is not 2 clears it.
                    boolean taskFinished = true;
                    if (tasks != null && tasks.size() > 0) {
                        for (TaskModel taskModel : tasks) {
                            if (taskModel.getStatus() != 2) {
                                taskFinished = false;
                            }
                        }
                    }
                    if (taskFinished) {
                        medalRecycler.setVisibility(View.GONE);
                        finishedTaskArea.setVisibility(View.VISIBLE);
                    } else {
                        medalRecycler.setVisibility(View.VISIBLE);
                        finishedTaskArea.setVisibility(View.GONE);
                    }
                }
                break;
            case 4101:
                if (json.optInt("status", -1) == 0) {
                    JSONObject data = json.optJSONObject("data");
                    // The data object is turned back into a string so fastjson can map it onto
                    // TaskModel.
                    TaskModel taskModel = JSON.parseObject(data.toString(), TaskModel.class);
                    if (taskModel.getExtcredits8() > 0) {
                        calorieWindowTv.setVisibility(View.VISIBLE);
                    } else {
                        calorieWindowTv.setVisibility(View.GONE);
                    }
                    if (taskModel.getExtcredits7() > 0) {
                        starTv.setVisibility(View.VISIBLE);
                    } else {
                        starTv.setVisibility(View.GONE);
                    }
                    remainTv.setVisibility(View.VISIBLE);
                    awardWindow.setVisibility(View.VISIBLE);
                    // The reward texts are set after the visibility choices; a hidden calorie or
                    // experience row still gets its text.
                    calorieWindowTv.setText("+" + taskModel.getExtcredits8() + "卡路里");
                    taskAwardTv.setText(taskModel.getActiveDegree() + "个");
                    starTv.setText("+" + taskModel.getExtcredits7() + "经验值");
                    // more is the activity still needed to reach 100 after this claim. With
                    // activeDegree 60 before and a task worth 20, more = 100 - 20 - 60 = 20, and
                    // activeDegree then becomes 80. At 0 or below the hint is hidden.
                    int more = 100 - taskModel.getActiveDegree() - activeDegree;
                    if (more <= 0) {
                        remainTv.setVisibility(View.GONE);
                    }
                    activeDegree += taskModel.getActiveDegree();
                    remainTv.setText("差" + more + "活跃度领取大奖哦，继续加油啊");
                    // Requests the task list and the reward count again, so the claimed task's
                    // status and the reward icon update.
                    refreshTasks();
                } else {
                    // A failed claim shows the server's msg text and leaves the reward window as
                    // it was.
                    CommonUtils.showToast(getHostActivity(), json.optString("msg"));
                }
                break;
        }
    }

    /**
     * 领取任务奖励
     *
     * @param taskModel
     */
    private void claimTaskReward(TaskModel taskModel) {
        // A null task sends nothing. The request carries method achieveReward, action AppTask, the
        // stored auth, the task id and the uid, and its reply is handled in the 4101 branch.
        if (taskModel != null) {
            showLoadingDialog();
            reportEventWithTexts(4101, "https://bbs-api.forum.example/interface/app/index.php?", new String[]{
                    "method", "achieveReward", "action", "AppTask",
                    "auth", PreferenceUtils.getAuth(getHostActivity()), "taskid",
                    taskModel.getId(), "uid", PreferenceUtils.getUidDefault()});
        }
    }

    /**
     * Only passes the message on to the base class.
     */
    @Override
    public void reportCompletion(int messageWhat) {
        super.reportCompletion(messageWhat);

    }

    /**
     * 12291 sets the notice badge from a visibility Integer in data[0]. 4129 hides the message
     * entry. 4165 carries the TaskModel to claim in data[0].
     */
    @Override
    public void onEvent(int eventWhat, Object... data) {
        switch (eventWhat) {
            case 12291:
                // data[0] must be an Integer. VISIBLE and GONE are acted on; any other value is
                // ignored.
                if ((Integer) data[0] == View.VISIBLE) {

                    msgNoticeView.setVisibility(View.VISIBLE);
                } else if (View.GONE == (Integer) data[0]) {

                    msgNoticeView.setVisibility(View.GONE);
                }
                break;
            case 4129:

                msgLayout.setVisibility(View.GONE);
                break;
            case 4165:
                // A null varargs array is skipped. A null first element passes through, and
                // claimTaskReward ignores it.
                if (data != null) {
                    claimTaskReward((TaskModel) data[0]);
                }
                break;
        }

    }

    /**
     * Showing the fragment again re-runs refreshLoginState, which reloads the profile and sign
     * status for a logged-in user.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshLoginState();
        }

    }


    /**
     * 微信登录
     */
    UMAuthListener reauthListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        // Called once the old WeChat authorization is deleted. It starts a new one, so
        // loginListener always gets fresh tokens.
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            shareApi.doOauthVerify(getHostActivity(), share_media, loginListener);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
        }
    };

    /**
     * On WeChat authorization, stores openid and access_token and then asks for platform info to
     * get the unionid. It then posts unionid, openid and bind_from=weixin to the third-party bind
     * check, whose reply goes to loginHandler. Platforms other than WEIXIN fall through the switch
     * and do nothing.
     */
    private UMAuthListener loginListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            ToastUtils.showShortToast(getContext(), "授权成功");
            Logger2.info("loginTag", "授权信息data：" + data.toString());
            switch (platform) {
                case WEIXIN:
                    // Without a network it dismisses the dialog and stops before any request, so
                    // openId and accessToken keep their earlier values.
                    if (!UserHelper.isNetworkAvailable(getHostActivity())) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(getHostActivity(), "网络异常，登录失败");
                        return;
                    }
                    // The loading dialog is shown again here and stays up through the
                    // platform-info query and the bind check.
                    showLoadingDialog();
                    openId = data.get("openid");
                    accessToken = data.get("access_token");
                    /**
                     * 微信接口很特别，可以直接获取用户的昵称 头像等信息
                     */
                    shareApi.getPlatformInfo(getHostActivity(), SHARE_MEDIA.WEIXIN,
                            new UMAuthListener() {

                                @Override
                                public void onStart(SHARE_MEDIA platform) {
                                }

                                @Override
                                public void onComplete(SHARE_MEDIA platform, int action,
                                                       Map<String, String> data) {
                                    Logger2.info("loginTag", "微信授权用户信息：" + data);
                                    if (data != null) {
                                        // The request is posted from the UI thread through
                                        // runOnUiThread, and loginHandler, created on the main
                                        // thread, receives its reply.
                                        getHostActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // unionId is kept in a field because loginHandler
                                                // later passes it to saveLoginWay or to the
                                                // bind-account screen.
                                                unionId = data.get("unionid").toString();
                                                //校验微信第三方登录
                                                RequestParams weiXinParams = new RequestParams();
                                                weiXinParams.put("unionid", unionId);
                                                weiXinParams.put("openid", openId);
                                                weiXinParams.put("bind_from", "weixin");

                                                Logger2.info("loginTag", "weiXinParams:" + weiXinParams.toString());
                                                HttpUtils.postWithContextHandler(getHostActivity(),
                                                        "https://sso.forum.example/index.php?c=user&m=checkThirdBind&platform=app&auth=1",
                                                        weiXinParams, loginHandler);
                                            }
                                        });
                                    } else {
                                        dismissLoadingDialog();
                                        ToastUtils.showShortToast(getHostActivity(), "获取信息失败");
                                    }
                                }

                                @Override
                                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                                    dismissLoadingDialog();
                                    ToastUtils.showShortToast(getHostActivity(), "获取信息失败");
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA platform, int action) {
                                    dismissLoadingDialog();
                                    ToastUtils.showShortToast(getHostActivity(), "获取信息失败");
                                }
                            });
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Both error and cancel dismiss the loading dialog and show the same cancelled toast.
            dismissLoadingDialog();
            ToastUtils.showShortToast(getHostActivity(), "授权取消");
            ThrowableExtension.printStackTrace(t);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dismissLoadingDialog();
            ToastUtils.showShortToast(getHostActivity(), "授权取消");
        }
    };
    /**
     * Always dismisses the loading dialog first. what 0 is a transport failure; what 1 carries the
     * body. Status "ok" with info.isbind true means the WeChat account already has a forum
     * account: the switch-status request is sent and login completes. isbind false fetches the
     * WeChat nickname and avatar again and opens the bind-account screen. Any other status shows
     * the server's msg.
     */
    private Handler loginHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoadingDialog();
            switch (msg.what) {
                case 0:
                    ToastUtils.showToast(getHostActivity(), "登录失败");
                    break;
                case 1:
                    String str = (String) msg.obj;
                    Logger2.info("loginTag", "微信登录：" + str);

                    if (!TextUtils.isEmpty(str)) {
                        try {
                            JSONObject object = new JSONObject(str);
                            if (JsonUtils.getString(object, "status").equals("ok")) {
                                if (object.has("info")) {
                                    JSONObject info = object.getJSONObject("info");
                                    if (info.has("isbind")) {
                                        // 登录成功了
                                        boolean isbind = info.getBoolean("isbind");
                                        if (isbind == true) {
                                            String uid = JsonUtils.getString(info, "uid");
                                            // The key/value pairs are passed as varargs here. The
                                            // reply is handled by the 4098 branch, which stores
                                            // the WeChat bind flag for the current uid.
                                            reportErrorEventWithTexts(4098, "https://bbs-api.forum.example/interface/app/index.php?", "action", "switchStatus", "uid", uid);
                                            String auth = JsonUtils.getString(info, "auth");
                                            // Login way "4" is saved with openId, accessToken and
                                            // unionId before onLoginSuccess runs, so they are
                                            // stored by the time the login is reported.
                                            UserHelper.saveLoginWay("4", openId, "", accessToken, unionId);
                                            UserHelper.onLoginSuccess(getHostActivity(), uid, auth, "微信");
                                        } else { // 微信授权成功，但是没有论坛的账号,转手机号登录，注册页面

                                            shareApi.getPlatformInfo(getHostActivity(),
                                                    SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                                                        @Override
                                                        public void onStart(SHARE_MEDIA share_media) {
                                                        }

                                                        @Override
                                                        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
                                                            Logger2.info("Tag", "微信授权用户信息：" + data);
                                                            if (data != null) {
                                                                getHostActivity().runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        // Hands the WeChat screen_name and
                                                                        // profile_image_url, together with the stored
                                                                        // openId, unionId and accessToken, to the
                                                                        // bind-account screen tagged "weixin".
                                                                        LoginNavigator.openBindAccount(getHostActivity(), data.get("screen_name").toString(),
                                                                                data.get("profile_image_url").toString(), openId,
                                                                                unionId, accessToken,
                                                                                "weixin");
                                                                    }
                                                                });
                                                            } else {
                                                                ToastUtils.showShortToast(getHostActivity(), "获取信息失败");
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                                            ToastUtils.showShortToast(getHostActivity(), "获取信息失败");
                                                        }

                                                        @Override
                                                        public void onCancel(SHARE_MEDIA share_media, int i) {
                                                            ToastUtils.showShortToast(getHostActivity(), "获取信息失败");
                                                        }
                                                    });

                                        }
                                    } else {
                                        // An "ok" reply without isbind, or without info, counts as
                                        // a login error and shows the retry toast.
                                        ToastUtils.showShortToast(getHostActivity(), "登录异常，请重试！");
                                    }
                                } else {
                                    ToastUtils.showShortToast(getHostActivity(), "登录异常，请重试！");
                                }
                            } else {
                                ToastUtils.showShortToast(getHostActivity(), JsonUtils.getString(object, "msg"));
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                            // A body that is not valid JSON, or whose info fields have the wrong
                            // type, shows the same retry toast.
                            ToastUtils.showShortToast(getHostActivity(), "登录异常，请重试！");
                        }

                    } else {
                        ToastUtils.showShortToast(getHostActivity(), "登录异常，请重试！");
                    }
                    break;
            }
        }

    };


}
