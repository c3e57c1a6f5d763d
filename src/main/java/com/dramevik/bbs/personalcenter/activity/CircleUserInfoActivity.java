/*
 * Shows another user's (or the viewer's own) community profile: header, counts, medals, follow and
 * chat buttons, and a tabbed pager of that user's content. initEvents reads the target uid from
 * the intent and fires the profile (4097) and tab (4100) requests through PersonalCenterModel,
 * whose answers come back through onResult. Profile success then chains the medal request, and for
 * other users a chat-block query also runs (4099). Follow, unfollow and block actions go through
 * the base class's reportEventWithTexts and reportErrorEventWithTexts helpers and are answered in
 * reportCompletionWithJson. The fields followState and chatBlockState carry the current relation
 * between those responses, the menus and the buttons.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayer;

import com.common.callbacks.ResponseListener;
import com.common.endpoints.BbsUrls;
import com.common.ui.BaseAppCompatActivity;
import com.common.util.CommonUtils;
import com.common.util.EventDispatcher;
import com.common.util.ImageLoader;
import com.common.util.StatisticsReporter;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.SettingsUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.chat.ui.activity.ChatInterfaceActivity;
import com.dramevik.bbs.chat.util.NotifyState;
import com.dramevik.bbs.forum.model.ForumUserinfoModel;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.personalcenter.bean.MineMedal;
import com.dramevik.bbs.personalcenter.bean.UserTab;
import com.dramevik.bbs.personalcenter.fragment.CircleDynamicFragment;
import com.dramevik.bbs.personalcenter.fragment.HistoryDataFragment;
import com.dramevik.bbs.personalcenter.fragment.PersonNewsFragment;
import com.dramevik.bbs.personalcenter.fragment.PersonOpinionsFragment;
import com.dramevik.bbs.personalcenter.fragment.PersonVideoFragment;
import com.dramevik.bbs.personalcenter.fragment.UserSosFragment;
import com.dramevik.bbs.personalcenter.popup.MedalDialogHelper;
import com.dramevik.bbs.personalcenter.presenter.PersonalCenterModel;
import com.dramevik.bbs.truckfriends.adapter.TabPagerAdapter;
import com.dramevik.bbs.truckfriends.util.ImageBrowser;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.truckfriends.util.TruckFriendsViewUtil;
import com.dramevik.bbs.utils.ClickThrottle;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.PagerSlidingTabStrip;
import com.dramevik.bbs.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both onResult here and reportCompletionWithJson switch on request tags, and 4098 and 4099 mean
 * different requests in each, so a tag's meaning depends on which callback receives it.
 */
public class CircleUserInfoActivity extends BaseAppCompatActivity implements ResponseListener {

    /**
     * mImgShowArea and mLayout are handed to the image browser in onEvent; the visibility of
     * mImgShowArea also decides what the back key does.
     */
    @BindView(R.id.img_big_area)            View          mImgShowArea;
    @BindView(R.id.main_lunch_view)            View          mLayout;
    @BindView(R.id.tv_save)
    TextView tv_save;

    @BindView(R.id.tv_back)
    TextView tv_back;

    @BindView(R.id.tv_gallery_index)
    TextView tv_gallery_index;

    /**
     * Kept as a field so setupFragments can change its top area after the pager is built; it stays
     * null when no tab has id "1".
     */
    HistoryDataFragment userFeedFragment;
    CircleDynamicFragment userTopicFragment;

    @BindView(R.id.layout_appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.pager_tabstrip)
    PagerSlidingTabStrip mTabStrip;
    @BindView(R.id.toolbar)
    View mToolbar;
    @BindView(R.id.toolBar_iv_back)     ImageView ivToolBarBack;
    @BindView(R.id.toolBar_iv_set)      ImageView ivToolBarSet;
    @BindView(R.id.toolBar_tv_name)     TextView titleNameTv;
    @BindView(R.id.toolBar_iv_userlogo) ImageView ivToobarUsericon;
    @BindView(R.id.toolBar_tv_guanzhu)  TextView toolBar_tv_guanzhu;
    @BindView(R.id.toolBar_tv_sixin)    TextView tvToolBarChat;
    @BindView(R.id.toolBar_tv_user_signature) TextView tvTooBarTopSinature;
    @BindView(R.id.toolBar_iv_gender)   ImageView ivToobarGrand;

    @BindView(R.id.userinfo_bottom_area) View areaBottomChat;
    @BindView(R.id.tv_sixin) TextView tvChat;
    @BindView(R.id.tv_guanzhu)      TextView tv_guanzhu;
    @BindView(R.id.userinfo_top_back)     View mTopback;               //上面部分的返回键
    @BindView(R.id.userinfo_top_setting)  ImageView ivTopSetting;        //上面部分的设置
    @BindView(R.id.view_pager)      ViewPager viewPagerFragments;
    @BindView(R.id.image_viewPager)      ViewPagerFixed viewPagerPicures;

    @BindView(R.id.user_fans_count_layout)
    LinearLayout layoutUserFansCount;
    @BindView(R.id.user_follow_count_layout)
    LinearLayout layoutUserFollowCount;
    @BindView(R.id.user_circle_quanzi)
    LinearLayout layoutUserCircle;    //圈子数量

    @BindView(R.id.user_fans_count_tv)
    TextView fansCounttv;
    @BindView(R.id.user_follow_count_tv)
    TextView followCountTv;
    @BindView(R.id.iv_gender)
    ImageView imgLevel;
    @BindView(R.id.iv_portrait)
    ImageView imgUserIcon;
    @BindView(R.id.user_add_circle)
    TextView circleAddCount;

    @BindView(R.id.area_medal)LinearLayout areaMedal;  //勋章部分区域
    @BindView(R.id.medal_bottom)TextView tvMedalBottom;
    @BindView(R.id.medal_iv_1)ImageView ivMedal1;
    @BindView(R.id.medal_iv_2)ImageView ivMedal2;
    @BindView(R.id.medal_iv_3)ImageView ivMedal3;
    @BindView(R.id.medal_iv_4)ImageView ivMedal4;

    @BindView(R.id.rl_chat)
    RelativeLayout layoutChat;
    @BindView(R.id.tv_name)                  TextView tvName;
    @BindView(R.id.rl_relation)
    RelativeLayout layoutRelation;
    @BindView(R.id.tv_user_auth)
    TextView tvUserAuth;
    @BindView(R.id.tv_user_signature)
    TextView tv_user_signature;
    @BindView(R.id.iv_relation)
    ImageView iv_relation;

    /**
     * The signed-in user's uid, read from preferences; it is sent as "uid" in the profile, tab and
     * follow requests.
     */
    private String myUid;
    /**
     * The profile owner's uid from the intent extra "uid"; a null value ends the activity in
     * initEvents before any request is sent.
     */
    private String otherUid;
    /**
     * Null until event 4117 supplies a browser; onBackPressed checks it before closing the viewer.
     */
    private ImageBrowser galleryViewer;
    private PersonalCenterModel userRequestHelper;

    /**
     * Null until request 4097 succeeds; the avatar click, startChat, bindUserData and the medal
     * handler all read it.
     */
    private ForumUserinfoModel userInfo;
    /**
     * Filled by the medal response; onClick checks its size before indexing, so a list with fewer
     * than four medals leaves the higher medal views without an action.
     */
    List<MineMedal> medals;
    private List<UserTab> userTabs;
    /**
     * One title per tab, built in setupFragments; the page listener uses it for analytics and
     * skips tracking while it is null or empty.
     */
    private String[] tabTitles;
    private String followState;  //0无关注关系 1单项关注 3双向关注
    private String chatBlockState;  //是否屏蔽对方消息    0否   1是
    /**
     * Set in loadProfile before bindClickListeners runs, so it controls whether the relation and
     * chat rows get a click listener.
     */
    private boolean isSelf;

    @Override
    public void initViews() {
        // ButterKnife.bind must follow setContentView, because the annotated views are looked up
        // in the inflated layout.
        setContentView(R.layout.activity_circle_user_info);
        ButterKnife.bind(this);
    }

    @Override
    public void initEvents() {
        userRequestHelper = new PersonalCenterModel(this);
        otherUid = getIntent().getStringExtra("uid");
        StatisticsReporter.queueEvent("", "", otherUid);
        AnalyticsTracker.trackCustomDimension(this, "查看个人信息", "查看个人信息", otherUid, 2, otherUid);
        myUid = PreferenceUtils.getUid(getApplicationContext());

        // The analytics calls above run even when the extra is missing; only the requests and
        // listeners below are skipped.
        if (otherUid == null) {
            ToastUtils.showShortToast(this, "数据参数不全");
            finish();
            return;
        }

        // The tab strip and pager are hidden first so the empty pager is not shown while the tab
        // request is pending.
        initAppBarListener();
        loadProfile();
        loadUserTabs();

        // Runs after loadProfile because bindClickListeners reads isSelf, which loadProfile sets
        // synchronously before its request returns.
        bindClickListeners();
    }

    // 获取用户Tab标签
    private void loadUserTabs() {
        // Asks for the tab list as seen by myUid for the profile owner (cuid); the answer arrives
        // in onResult under tag 4100 and builds the pager.
        if (!UserHelper.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(this, "");
            return;
        }
        Map<String,String> params=new HashMap<>();
        params.put("uid", myUid);
        params.put("cuid",otherUid);
        userRequestHelper.requestUserTab(4100, params);
    }

    // 获取用户勋章数据
    private void loadMedals() {
        // Called only from the profile success branch in onResult, so userInfo is already set when
        // the medal response (tag 4098) reads its avatar.
        if (!UserHelper.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(this, "");
            return;
        }
        Map<String,String> params=new HashMap<>();
        params.put("action", "GetUser");
        params.put("type", "user");
        params.put("uid", otherUid);
        userRequestHelper.requestBbsApi(4098,params);
    }

    /**
     * Both branches send tag 4097; viewing someone else adds their uid as "exituid" and also
     * queries the chat-block relation. It is also rerun from onEvent, which refreshes counts and
     * the follow state.
     */
    private void loadProfile() {
        if (!UserHelper.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(this, "");
            return;
        }
        Map<String,String> params=new HashMap<>();
        params.put("", "index");
        params.put("uid", myUid);

        // For example, myUid "100" and otherUid "100" give isSelf true, so no follow state is
        // loaded and the relation and chat rows stay unwired.
        if (TextUtils.equals(otherUid, myUid)) {
            isSelf = true;
            userRequestHelper.requestCircleApi(4097, params);
        } else {
            isSelf = false;
            params.put("exituid", otherUid);
            userRequestHelper.requestCircleApi(4097, params);
            checkBadRelation();
        }
    }

    /**
     * Queries whether a block relation exists between the signed-in user and the profile owner;
     * onResult 4099 stores the returned string in chatBlockState, which the settings sheet reads.
     */
    private void checkBadRelation() {
        if (!UserHelper.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(this, "");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("action", "Netease");
        params.put("method", "ishaveBadRelation");
        params.put("uid", PreferenceUtils.getUidDefault());
        params.put("targetUid", otherUid);
        params.put("rtype", "1");

        userRequestHelper.postBbsApi(4099, params);
    }

    /**
     * The varargs after the URL alternate key and value; the outcome returns to
     * reportCompletionWithJson under tag 4101, which sets chatBlockState to "1" on status "0".
     */
    private void addBadRelation() {
        String  url ="https://bbs-api.360che.com/interface/app/index.php?";
        reportErrorEventWithTexts(4101,url,"action","Netease","method","addToBadRelation","uid",PreferenceUtils.getUidDefault(),"targetUid",otherUid,"rtype","1");
    }

    /**
     * Same request shape as addBadRelation but with the delete method; tag 4102 resets
     * chatBlockState to "0" on success.
     */
    private void removeBadRelation() {
        String  url ="https://bbs-api.360che.com/interface/app/index.php?";
        reportErrorEventWithTexts(4102,url,"action","Netease","method","deleteBadRelation","uid",PreferenceUtils.getUidDefault(),"targetUid",otherUid,"rtype","1");
    }

    /**
     * 初始化监听
     */
    private void initAppBarListener() {
        tvMedalBottom.setVisibility(View.GONE);
        mTabStrip.setVisibility(View.GONE);
        viewPagerFragments.setVisibility(View.GONE);
        // The app bar offset i is zero when fully expanded and grows more negative while
        // collapsing; the toolbar shows once the bar has scrolled more than this 65dp threshold.
        final int toolbarThreshold = CommonUtils.dp2pxAppContext(65.0F);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Example at density 3: the threshold is 195px, so offset -200 gives -5 and shows
                // the toolbar, while offset -100 gives 95 and hides it.
                if (toolbarThreshold + i < 0) {
                    mToolbar.setVisibility(View.VISIBLE);
                } else {
                    mToolbar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * All clicks go to this activity's onClick, which dispatches on view id; medal views are not
     * registered here but receive this activity as listener through fillMedalsWithListener.
     */
    private void bindClickListeners() {
        ivToolBarBack.setOnClickListener(this);
        tvToolBarChat.setOnClickListener(this);
        tvChat.setOnClickListener(this);
        tv_guanzhu.setOnClickListener(this);
        toolBar_tv_guanzhu.setOnClickListener(this);
        ivTopSetting.setOnClickListener(this);
        ivToolBarSet.setOnClickListener(this);
        imgUserIcon.setOnClickListener(this);
        layoutUserFollowCount.setOnClickListener(this);
        layoutUserFansCount.setOnClickListener(this);
        layoutUserCircle.setOnClickListener(this);
        mTopback.setOnClickListener(this);
        // On one's own profile the relation and chat rows get no listener, so tapping them does
        // nothing.
        if (!isSelf) {
            layoutRelation.setOnClickListener(this);
            layoutChat.setOnClickListener(this);
        }
        viewPagerFragments.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if(tabTitles!=null&&tabTitles.length>0){
                    AnalyticsTracker.trackEvent(CircleUserInfoActivity.this, "个人中心-其他人", "", tabTitles[position]);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Releasing all videos on stop keeps players inside the content fragments from continuing
     * while the activity is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Three different back controls (header, toolbar and an id named back) all just close
            // the activity.
            case R.id.back://Toolbar返回
            case R.id.toolBar_iv_back:
            case R.id.userinfo_top_back:
                finish();
                break;
            case R.id.iv_portrait:  //头像
                if (userInfo != null)
                    MedalDialogHelper.showLoadingByText(userInfo.getAvatar(), this);
                break;
            // The first medal opens a dialog keyed by its level, while medals two to four open the
            // generic medal dialog with the whole bean.
            case R.id.medal_iv_1:
                if (medals != null && medals.size() > 0)
                MedalDialogHelper.showLoadingById(medals.get(0).getLevel(), this);
                break;
            case R.id.medal_iv_2:
                if (medals != null && medals.size() >= 2)
                    MedalDialogHelper.showMedalDialog(this, medals.get(1));
                break;
            case R.id.medal_iv_3:
                if (medals != null && medals.size() >= 3)
                    MedalDialogHelper.showMedalDialog(this, medals.get(2));
                break;
            case R.id.medal_iv_4:
                if (medals != null && medals.size() >= 4)
                    MedalDialogHelper.showMedalDialog(this, medals.get(3));
                break;
            case R.id.rl_relation:    //关注按钮
            case R.id.toolBar_tv_guanzhu:   //Tool Bar关注按钮
            case R.id.tv_guanzhu:
                // ClickThrottle.checkInterval rejects rapid repeat taps, so quick double taps on
                // any of the three follow buttons send at most one follow request.
                if (!ClickThrottle.checkInterval()) break;
                toggleFollow();
                break;
            case R.id.rl_chat:      //私聊点击
            case R.id.toolBar_tv_sixin:
            case R.id.tv_sixin:
                // chatRequesting blocks a second ban check while one is running; it is cleared
                // when the user is banned, when chat opens, or when verification is needed.
                if (!chatRequesting) {
                    chatRequesting = true;
                    UserHelper.syncChatBanStatus(getApplicationContext(), new HttpUtils.BooleanCallback() {
                        @Override
                        public void onResult(boolean result) {
                            // A true result means the user is barred from chatting, so only the
                            // notice text is shown and the chat screen is not opened.
                            if (result) { // 是被禁止
                                chatRequesting = false;
                                ToastUtils.showShortToast(CircleUserInfoActivity.this, NotifyState.notifyText);
                            } else {
                                startChat();
                            }
                        }
                    });
                }
                break;
            case R.id.toolBar_iv_set://ToolBar的设置
            case R.id.userinfo_top_setting:
                showAvatarDialog();
                break;

            // The static jiaoquanSource is set before launching SheJiaoQuanActivity (1 for fans, 0
            // for follows, 2 for circles); setupFragments also reads it as the initial pager page
            // and then resets it to 0.
            case R.id.user_fans_count_layout:
                TruckFriendUtils.jiaoquanSource=1;
                Intent intent1 = new Intent(this, SheJiaoQuanActivity.class);
                intent1.putExtra("uid",otherUid);
                startActivity(intent1);
                break;
            case R.id.user_follow_count_layout:
                TruckFriendUtils.jiaoquanSource=0;
                Intent intent2 = new Intent(this, SheJiaoQuanActivity.class);
                intent2.putExtra("uid",otherUid);
                startActivity(intent2);
                break;
            case R.id.user_circle_quanzi:
                TruckFriendUtils.jiaoquanSource=2;
                Intent intent3 = new Intent(this, SheJiaoQuanActivity.class);
                intent3.putExtra("uid",otherUid);
                startActivity(intent3);
                break;
        }
    }

    /**
     * Guard for the private-chat click; see the chat case in onClick for when it is set and
     * cleared.
     */
    private boolean chatRequesting = false;

    /**
     * Fetches the signed-in user's own info (myUid sent as "exituid") to learn their verification
     * status; only a status "0" response with a non-empty alert notice leads to a dialog or toast.
     */
    private void requestUserInfo(){

            RequestParams params = new RequestParams();
            params.put("type","user");
            params.put("action","UserInfo");
            params.put("exituid",myUid);
            params.put("version", SettingsUtils.getAppVersion(this));

            HttpUtils.postWithContextHandler(this, "https://bbs-api.360che.com/interface/app/index.php?", params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The handler receives what 1 with the response string in obj on success and
                    // what 0 on failure; failure is only logged.
                    switch (msg.what) {
                        case 1:
                            String data = (String) msg.obj;
                            Logger2.info("Tag", "" + data);
                            if (!TextUtils.isEmpty(data)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    // verifystatus and alertnotice are both optional inside
                                    // "indentity"; when missing they stay 0 and empty, and an
                                    // empty notice suppresses any message.
                                    if ("0".equals(jsonObject.getString("status"))) {
                                        JSONObject jsonobject_data = jsonObject.getJSONObject("data");

                                        int verifyStatus = 0;
                                        String alertNotice = "";
                                        if(jsonobject_data.has("indentity")){
                                            JSONObject jsonObjectIndentity = jsonobject_data.getJSONObject("indentity");

                                            if(jsonObjectIndentity.has("verifystatus")){
                                                verifyStatus = jsonObjectIndentity.getInt("verifystatus");
                                            }
                                            if(jsonObjectIndentity.has("alertnotice")){
                                                alertNotice = jsonObjectIndentity.getString("alertnotice");
                                            }
                                        }

                                        // Status 0 or 3 opens the verification dialog, 2 shows the
                                        // notice as a toast, and any other value shows nothing.
                                        if(!TextUtils.isEmpty(alertNotice)){
                                            if(verifyStatus==0){
                                                showVerifyDialog(verifyStatus,alertNotice);
                                            }else if(verifyStatus==2){
                                                ToastUtils.showShortToast(CircleUserInfoActivity.this,alertNotice);
                                            }else if(verifyStatus==3){
                                                showVerifyDialog(verifyStatus,alertNotice);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                }
                            }
                            break;
                        case 0:
                            Logger2.info("Tag", "个人信息数据请求失败");
                            break;
                    }
                }
            });
    }

    private void startChat() {
        // 用户通过认证
        if (PreferenceUtils.getVerifyStatus(this) == 1) {
            // Only a verification status of 1 opens the chat screen, passing the profile owner's
            // uid and nickname from the loaded profile.
            if (userInfo != null) {
                Bundle bud = new Bundle();
                bud.putString("touid", userInfo.getUid());
                bud.putString("his_name", userInfo.getNickname());
                Intent i = new Intent(this, ChatInterfaceActivity.class);
                i.putExtras(bud);
                startActivity(i);

                chatRequesting = false;
            }
        } else {
            // The guard is cleared before the info request, so the user can tap chat again after
            // answering the verification prompt.
            chatRequesting = false;

            requestUserInfo();
        }
    }

    /**
     * Reuses the shared two-button dialog layout; confirming sends the user to
     * ZhangHaoMiMaActivity with the identity-verification URL, cancelling just closes it.
     */
    private void showVerifyDialog(int verify,String alertNotice) {
        final AlertDialog dialog = TruckFriendsViewUtil.createLogoutDialog(CircleUserInfoActivity.this);
        Window window = dialog.getWindow();
        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
        TextView tv_message = (TextView) window.findViewById(R.id.tv_message);
        tv_message.setText(alertNotice);
        TextView tv_commit = (TextView) window.findViewById(R.id.tv_commit);
        // The confirm label is chosen by status; states other than 0 and 3 keep the layout's
        // default text.
        if(verify==0){
            tv_commit.setText("");
        }else if(verify==3){
            tv_commit.setText("");
        }
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

                ZhangHaoMiMaActivity.launch(CircleUserInfoActivity.this,"",BbsUrls.IDENTITY_VERIFY_URL,"0");
            }
        });
    }

    /**
     * Acts on followState: "0" sends the follow request at once (tag 4098), while "1" and "3"
     * first ask for confirmation through showCancelFollowDialog.
     */
    private void toggleFollow() {
        // followState is only set by bindUserData for other users, so it is null before the
        // profile loads and always on one's own profile.
        if (followState == null){
            ToastUtils.showShortToast(getApplicationContext(), "数据加载未完成");
            return;
        }

        if (TextUtils.equals(followState, "0")) {
            AnalyticsTracker.trackCustomDimension(this, "", "", otherUid, 2, otherUid);
            showLoading();
            // The loading indicator shown here is expected to be cleared by the base class when
            // the response arrives; the result is handled in reportCompletionWithJson under tag
            // 4098.
            reportEventWithTexts(4098, "https://circle-api.360che.com/index.php?c=homeFriend&m=addConcern&fuid=" + otherUid + "&uid=" + myUid);
        }

        if (TextUtils.equals(followState, "1")) {
            showCancelFollowDialog();
        }

        if (TextUtils.equals(followState, "3")) {
            AnalyticsTracker.trackCustomDimension(this, "", "", otherUid, 2, otherUid);
            showCancelFollowDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // A back press first closes any dialog MedalDialogHelper reports as open; only if nothing
        // was dismissed does it close the image viewer or, failing that, the screen.
        if (!MedalDialogHelper.dismissLoading(this)) {
            if (mImgShowArea.getVisibility() == View.VISIBLE && galleryViewer != null) {
                galleryViewer.closeViewer();
            } else {
                JZVideoPlayer.releaseAllVideos();
                super.onBackPressed();
            }
        }
    }

    /**
     * Event 4117 carries an ImageBrowser in vals[0] and is applied only while the activity is
     * resumed; 4130, 4131 and 4137 all just reload the profile.
     */
    @Override
    public void onEvent(int eventCode, Object... vals) {
        switch (eventCode) {
            case 4117:
                if (resumed) {
                    galleryViewer = (ImageBrowser) vals[0];
                    galleryViewer.setupViews(this, viewPagerPicures, tv_back, tv_save, tv_gallery_index, mLayout, mImgShowArea);
                    showGalleryControls();
                }

                break;
            // 4137 is also posted by this activity after a follow change, so if that post reaches
            // onEvent the header reloads with the new counts.
            case 4130:
                loadProfile();
                break;
            case 4131:
                loadProfile();
                break;
            case 4137:
                loadProfile();
                break;
        }
    }


    /**
     * Shows the image viewer's save, index and back controls and hides the bottom chat bar so it
     * does not cover the viewer.
     */
    private void showGalleryControls() {
        tv_save.setVisibility(View.VISIBLE);
        tv_gallery_index.setVisibility(View.VISIBLE);
        tv_back.setVisibility(View.VISIBLE);

        mImgShowArea.setVisibility(View.VISIBLE);
        areaBottomChat.setVisibility(View.GONE);
    }

    /**
     * Handles JSON answers to the follow, unfollow, block and unblock requests; each updates
     * followState or chatBlockState so the next tap or menu reflects the new relation.
     */
    @Override
    public void reportCompletionWithJson(int requestTag, JSONObject json) {
        super.reportCompletionWithJson(requestTag, json);
        switch (requestTag) {
            // On success the new state comes from info.direction: "3" becomes a mutual follow,
            // anything else a one-way follow; without info the state and button stay unchanged.
            case 4098://关注用户
                if (TextUtils.equals("", json.optString("status"))) {
                    ToastUtils.showShortToast(this, "");
                    EventDispatcher.post(4137);
                    JSONObject info = json.optJSONObject("info");
                    if (info != null) {
                        iv_relation.setBackgroundDrawable(null);
                        if (info.optString("direction").equals("3")) {
                            followState = "3";
                            updateFollowButton(followState);
                        } else {
                            followState = "1";
                            updateFollowButton(followState);

                        }
                        // The profile owner's uid is broadcast so other screens can update that
                        // user's follow state.
                        EventDispatcher.post(4153, otherUid);

                    }
                }
                break;

            // Unfollow success resets followState to "0", refreshes both follow buttons and
            // broadcasts 4137 and 4160 with the owner's uid.
            case 4099://取消关注用户
                if (TextUtils.equals("", json.optString("status"))) {
                    ToastUtils.showShortToast(this, "取消关注成功");
                    iv_relation.setBackgroundDrawable(null);
                    followState = "0";
                    EventDispatcher.post(4137);
                    updateFollowButton(followState);
                    EventDispatcher.post(4160,otherUid);
                }
                break;
            // Only status "0" counts as success here; the server's msg is shown as the toast text.
            case 4101://添加坏关系【屏蔽】
                if (TextUtils.equals("0", json.optString("status"))) {
                    chatBlockState = "1";
                    CommonUtils.showToast((Context) this, json.optString("msg"));
                    AnalyticsTracker.trackEvent(this, "屏蔽聊天消息", "", otherUid);
                } else {
                    CommonUtils.showToast((Context) this, "");
                }
                break;
            case 4102://删除 "目标用户" 和 "当前用户" 之间的坏关系【解除屏蔽】
                if (TextUtils.equals("0", json.optString("status"))) {
                    chatBlockState = "0";
                    CommonUtils.showToast((Context) this, json.optString("msg"));
                    AnalyticsTracker.trackEvent(this, "解除聊天屏蔽", "", otherUid);
                } else {
                    CommonUtils.showToast((Context) this, "");
                }
                break;
        }
    }

    /**
     * Handles PersonalCenterModel responses; a non-zero code shows the message, and for the
     * profile and medal requests it also closes the screen.
     */
    @Override
    public void onResult(int requestTag, ApiResponse apiResponse) {
        switch (requestTag) {
            case 4097://获取用户信息
                if(apiResponse.code==0){
                    userInfo = (ForumUserinfoModel) apiResponse.data;
                    // Medals are requested before the header is bound; both rely on userInfo,
                    // which is set on the line above.
                    loadMedals();
                    bindUserData();
                }else{
                    ToastUtils.showShortToast(this, apiResponse.msg);
                    finish();
                }
                break;

            case 4098://获取用户勋章
                if (apiResponse.code == 0) {
                    medals = (List<MineMedal>) apiResponse.data;
                    ((LinearLayout.LayoutParams) areaMedal.getLayoutParams()).height = CommonUtils.dp2pxAppContext(150.0F);
                    areaMedal.setBackgroundResource(R.mipmap.mine_medal_bg_other);

                    // Passing this activity as listener is what routes medal taps to the medal
                    // cases in onClick.
                    MedalDialogHelper.fillMedalsWithListener(this, medals, userInfo.getAvatar(),this);
                } else {
                    ToastUtils.showShortToast(this, apiResponse.msg);
                    finish();
                }
                break;

            // Stores "0" or "1" for chatBlockState; on failure it stays null, and the settings
            // sheet then leaves the block item's text and action unset.
            case 4099://查询 "目标用户" 和 "当前用户" 是否有坏关系
                if (apiResponse.code == 0) {
                    chatBlockState = (String) apiResponse.data;
                }
                break;

            case 4100://获取用户Tab信息
                if(apiResponse.code==0){
                    userTabs = (List<UserTab>) apiResponse.data;
                    setupTabs();
                }else{
                    ToastUtils.showShortToast(this, apiResponse.msg);
                }

                break;
        }
    }

    /**
     * The provider reads userTabs when the strip builds each tab view, so userTabs must be
     * assigned before setupTabs runs, as onResult does.
     */
    private void setupTabs() {
        mTabStrip.reset();
        mTabStrip.setProvider(new PagerSlidingTabStrip.TabViewProvider() {
            @Override
            public View getTabView(int position) {
                View customView = getLayoutInflater().inflate(R.layout.user_item_nav_info, null);
                TextView one = (TextView) customView.findViewById(R.id.title);
                // Each tab shows the formatted count above the tab name, e.g. a tab with getNum()
                // 12 and name from the server.
                one.setText(CommonUtils.formatCount(userTabs.get(position).getNum()));

                TextView two = (TextView) customView.findViewById(R.id.content);
                two.setText(userTabs.get(position).getName());
                return customView;
            }
        });

        mTabStrip.setSelectTypeface(Typeface.BOLD);

        // setupFragments attaches the pager to this strip, which is what makes the provider's tab
        // views appear.
        setupFragments();
    }

    private TabPagerAdapter tabAdapter;
    /**
     * Builds one fragment per known tab id (1 to 6), each bound to otherUid; ids 4 to 6 get the
     * uid through arguments, the others through setters.
     */
    private void setupFragments() {
        tabTitles = new String[userTabs.size()];
        List<Fragment> fragments = new ArrayList<Fragment>();

        for(int i=0;i<userTabs.size();i++){
            tabTitles[i] = userTabs.get(i).getName();

            //根据Tab的Id进行处理
            if(TextUtils.equals("1",userTabs.get(i).getTabId())){
                userFeedFragment = new HistoryDataFragment();
                userFeedFragment.setUid(otherUid);
                fragments.add(userFeedFragment);
            }else if(TextUtils.equals("2",userTabs.get(i).getTabId())){
                userTopicFragment = new CircleDynamicFragment();
                userTopicFragment.setUserId(otherUid);
                fragments.add(userTopicFragment);
            }else if(TextUtils.equals("3",userTabs.get(i).getTabId())){
                UserSosFragment userSosFragment = new UserSosFragment();
                userSosFragment.setUid(otherUid);
                fragments.add(userSosFragment);
            } else if(TextUtils.equals("4",userTabs.get(i).getTabId())){
                PersonNewsFragment personNewsFragment = new PersonNewsFragment();
                Bundle bundle=new Bundle();
                bundle.putString("otherUid",otherUid);
                personNewsFragment.setArguments(bundle);
                fragments.add(personNewsFragment);
            }else if(TextUtils.equals("5",userTabs.get(i).getTabId())){
                PersonOpinionsFragment personOpinionsFragment = new PersonOpinionsFragment();
                Bundle bundle=new Bundle();
                bundle.putString("otherUid",otherUid);
                personOpinionsFragment.setArguments(bundle);
                fragments.add(personOpinionsFragment);
            }else if(TextUtils.equals("6",userTabs.get(i).getTabId())){
                PersonVideoFragment personVideoFragment = new PersonVideoFragment();
                Bundle bundle=new Bundle();
                bundle.putString("otherUid",otherUid);
                personVideoFragment.setArguments(bundle);
                fragments.add(personVideoFragment);
            }
        }

        tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments,tabTitles);
        viewPagerFragments.setAdapter(tabAdapter);
        // The offscreen limit equals the fragment count, so every tab's fragment stays alive when
        // switching tabs.
        viewPagerFragments.setOffscreenPageLimit(fragments.size());
        mTabStrip.setViewPager(viewPagerFragments);
        // The initial page comes from the shared jiaoquanSource, and it is reset to 0 just after
        // so later setups start at the first tab.
        viewPagerFragments.setCurrentItem(TruckFriendUtils.jiaoquanSource);
        mTabStrip.setScrollOffset(3);
        TruckFriendUtils.jiaoquanSource=0;
        //按照位置判断是否显示top,第一个Tab显示
        if(userTabs.get(0).getNum()!=0&&userFeedFragment!=null){
            // Runs only when the first tab's count is non-zero and a tab with id "1" created a
            // feed fragment.
            userFeedFragment.setTopVisibility(View.VISIBLE);
        }

        // The strip and pager hidden in initAppBarListener are shown only now that the fragments
        // exist.
        mTabStrip.setVisibility(View.VISIBLE);
        viewPagerFragments.setVisibility(View.VISIBLE);
    }

    @Override
    public void reportErrorEvent(int requestTag) {

    }

    /**
     * The message text is left empty; confirming sends the unfollow request under tag 4099 and
     * shows loading until reportCompletionWithJson handles it.
     */
    private void showCancelFollowDialog() {
        final AlertDialog dialog = TruckFriendsViewUtil.createLogoutDialog(CircleUserInfoActivity.this);
        Window window = dialog.getWindow();
        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
        TextView tv_message = (TextView) window.findViewById(R.id.tv_message);
        tv_message.setText("");
        TextView tv_commit = (TextView) window.findViewById(R.id.tv_commit);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                reportEventWithTexts(4099, "https://circle-api.360che.com/index.php?c=homeFriend&m=cancelConcern&fuid=" + otherUid + "&uid=" + myUid);
                showLoading();
            }
        });
    }

    /**
     * Toolbar and header follow buttons always get the same image for states "0", "1" and "3"; any
     * other value leaves both buttons unchanged.
     */
    private void updateFollowButton(String follow) {
        if (TextUtils.equals(follow, "0")) {
            toolBar_tv_guanzhu.setText(null);
            tv_guanzhu.setText(null);
            tv_guanzhu.setBackgroundResource(R.mipmap.global_add_recommend);
            toolBar_tv_guanzhu.setBackgroundResource(R.mipmap.global_add_recommend);

        }
        if (TextUtils.equals(follow, "1")) {
            toolBar_tv_guanzhu.setText(null);
            tv_guanzhu.setText(null);
            tv_guanzhu.setBackgroundResource(R.mipmap.global_add_pre);
            toolBar_tv_guanzhu.setBackgroundResource(R.mipmap.global_add_pre);

        }
        if (TextUtils.equals(follow, "3")) {
            toolBar_tv_guanzhu.setText(null);
            tv_guanzhu.setText(null);
            tv_guanzhu.setBackgroundResource(R.mipmap.global_add_each);
            toolBar_tv_guanzhu.setBackgroundResource(R.mipmap.global_add_each);

        }
    }

    /**
     * Fills the header and toolbar from userInfo; does nothing while it is null, and only for
     * other users copies the server's direction into followState.
     */
    private void bindUserData() {

        if (userInfo != null) {
            // Nicknames go through setTruncatedGbk for both the toolbar title and the header name.
            TruckFriendUtils.setTruncatedGbk(titleNameTv, userInfo.getNickname());
            TruckFriendUtils.setTruncatedGbk(tvName, userInfo.getNickname());

            if (!TextUtils.isEmpty(userInfo.getBio())) {
                tv_user_signature.setText(userInfo.getBio());
            }
            // The same avatar URL is loaded into the header and the toolbar, with the default head
            // image as placeholder.
            ImageLoader.displayBlurImage(userInfo.getAvatar(), imgUserIcon, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(userInfo.getAvatar(), ivToobarUsericon, R.mipmap.global_default_head);

            // The verify icon is loaded into both views, but only the header one is made visible
            // here.
            if (!TextUtils.isEmpty(userInfo.getVerifyIconUrl())) {
                ImageLoader.displayImage(userInfo.getVerifyIconUrl(), imgLevel);
                ImageLoader.displayImage(userInfo.getVerifyIconUrl(), ivToobarGrand);
                imgLevel.setVisibility(View.VISIBLE);
            }
            tvTooBarTopSinature.setText(userInfo.getUserConcernCount()+"" + userInfo.getUserFansCount()+ "");

            // Follow, fan and joined-circle counts are shown as plain numbers, unlike the tab
            // counts, which go through formatCount.
            followCountTv.setText(String.valueOf(userInfo.getUserConcernCount()));
            fansCounttv.setText(String.valueOf(userInfo.getUserFansCount()));
            circleAddCount.setText(String.valueOf(userInfo.getJoinCount()));
            if (TextUtils.isEmpty(userInfo.getRole())) {
                tvUserAuth.setVisibility(View.GONE);
            } else {
                tvUserAuth.setText(userInfo.getRole());
                tvUserAuth.setVisibility(View.VISIBLE);
            }
            if (!isSelf) { //非本人
                followState = userInfo.getDirection();
                updateFollowButton(followState);
            }
        }
    }

    /**
     * Confirmation before blocking: cancelling closes the dialog, confirming sends the add-block
     * request (tag 4101) and shows loading.
     */
    private void showBlockChatDialog() {
        final AlertDialog dialog = TruckFriendsViewUtil.createLogoutDialog(CircleUserInfoActivity.this);
        Window window = dialog.getWindow();
        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
        TextView tv_message = (TextView) window.findViewById(R.id.tv_message);
        tv_message.setText("屏蔽此人聊天消息后，对方将不能和你聊天，你也无法收到他发来的消息。");
        TextView tv_commit = (TextView) window.findViewById(R.id.tv_commit);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                addBadRelation();
                showLoading();
            }
        });
    }

    /**
     * Bottom sheet with three buttons: the first (paizhao) toggles follow, the second
     * (congxiangcexuanze) toggles chat blocking, the third closes the sheet.
     */
    private void showAvatarDialog() {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_touxiangxuanze, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle1);
        dialog.setContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window attributes are set to full width and content height, and the sheet is pinned
        // to the bottom of the screen.
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        TextView paizhao = (TextView) inflate.findViewById(R.id.paizhaoanniu);
        TextView congxiangcexuanze = (TextView) inflate.findViewById(R.id.congxiangcexuanzeanniu);
        TextView quxiao = (TextView) inflate.findViewById(R.id.quxiaoanniu);

        // The follow button's text and color follow followState; with null state the layout's
        // defaults stay, and tapping still calls toggleFollow, which shows the not-loaded toast.
        if (TextUtils.equals(followState, "0")) {
            paizhao.setText("");

        }
        if (TextUtils.equals(followState, "1")) {
            paizhao.setText("");
            paizhao.setTextColor(getResources().getColor(R.color.color_circle_cancel_the_attention));

        }
        if (TextUtils.equals(followState, "3")) {
            paizhao.setText("");
            paizhao.setTextColor(getResources().getColor(R.color.color_circle_cancel_the_attention));
        }

        paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow();
                dialog.cancel();
            }
        });

        // The label follows chatBlockState; with any value other than "0" or "1" the layout's
        // default text stays and the tap only closes the sheet.
        if (TextUtils.equals(chatBlockState, "1")) {
            congxiangcexuanze.setText("取消屏蔽聊天消息");
        } else if (TextUtils.equals(chatBlockState, "0")) {
            congxiangcexuanze.setText("屏蔽聊天消息");
        }

        congxiangcexuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unblocking sends its request at once with a loading indicator, while blocking
                // first asks for confirmation through showBlockChatDialog.
                if (TextUtils.equals(chatBlockState, "1")) {
                    showLoading();
                    removeBadRelation();
                } else if (TextUtils.equals(chatBlockState, "0")) {
                    showBlockChatDialog();
                }
                dialog.cancel();
            }
        });

        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }
}
