/*
 * Shows the detail screen of one forum circle. The screen has a collapsing header with the
 * circle's logo, counts and join state, a row of active-member avatars, and a tab pager with one
 * ClubFragment per navigation entry from the server. Opening runs a chain of requests: initEvents
 * asks for the circle info, the info reply fills circleInfo and then asks for the navigation tabs,
 * and the navigation reply builds the pager. Active members load separately through messageHandler
 * into activeMembers. Posting, joining and opening circle info all require a login and a loaded
 * circleInfo, and a successful join refreshes the header and broadcasts event 4131.
 */
package com.dramevik.bbs.forum.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.ui.BaseAppCompatActivity;
import com.common.util.CommonUtils;
import com.common.util.EventDispatcher;
import com.common.util.ImageLoader;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.forum.circle.ClubFragment;
import com.dramevik.bbs.forum.model.CircleActiveListModel;
import com.dramevik.bbs.forum.model.CityModel;
import com.dramevik.bbs.forum.model.InterestCircleBean;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.personalcenter.activity.BindWeixinActivity;
import com.dramevik.bbs.truckfriends.adapter.TabPagerAdapter;
import com.dramevik.bbs.truckfriends.util.AppBarStateChangeListener;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.DailyShareHelper;
import com.dramevik.bbs.utils.ShareUtils;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.WeixinBindChecker;
import com.dramevik.bbs.view.PagerSlidingTabStrip;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛--圈子--车型圈子详情
 */
public class ForumClubDetailAty extends BaseAppCompatActivity {
    /**
     * Copied from the launch Intent extras that start writes. circleId goes into every request and
     * into each tab fragment's arguments.
     */
    private String circleId, circleName, circleType, flagType;
    private ImageView backIcon;
    private LinearLayout shareLayout;
    private LinearLayout clubInfoContainer;
    /**
     * memberAvatar1 to memberAvatar6 show the first six entries of activeMembers, in list order.
     */
    private ImageView clubLogo, joinIcon, memberAvatar1, memberAvatar2, memberAvatar3, memberAvatar4, memberAvatar5, memberAvatar6, postIcon, clubBgImage;
    private LinearLayout activeListLayout;
    private TextView clubNameView, joinCountView, threadCountView;
    /**
     * The visibility of these layouts is set only in refreshMemberAvatars.
     */
    private RelativeLayout activeLayout, memberListLayout, memberAvatarLayout1, memberAvatarLayout2, memberAvatarLayout3, memberAvatarLayout4, memberAvatarLayout5;
    /**
     * Stays null until the 4099 reply is parsed. The click handlers and bindClubInfo test for null
     * before using it.
     */
    private InterestCircleBean circleInfo;
    /**
     * Written only by messageHandler and read only by refreshMemberAvatars.
     */
    private List<CircleActiveListModel> activeMembers = new ArrayList<>();
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private String[] tabTitles;
    /**
     * Null until loadCityTabs builds the pages. The 4097 branch and the app-bar listener treat
     * null as "pager not built yet". Entries are ClubFragment instances, in the same order as
     * tabTitles.
     */
    List<Fragment> fragments;
    private Toolbar toolBar;
    private LinearLayout toolBarInfoLayout, toolBarShareLayout;
    private ImageView toolBarBackIcon, toolBarLogo, toolBarJoinIcon;
    private TextView toolBarName, toolBarThreadCount;
    private AppBarLayout appBarLayout;
    private RelativeLayout clubInfoLayout;

    /**
     * Returns the last parsed circle info, or null if the info reply has not arrived or did not
     * parse.
     */
    public InterestCircleBean getCircleInfo() {
        return circleInfo;
    }

    /**
     * Built in a field initializer, so it binds to the looper of the thread that constructs the
     * activity, and handleMessage runs on that thread. loadActiveMembers hands it to HttpUtils to
     * receive the active-members reply.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Redraws the avatars from the current list without parsing anything.
                case 0:
                    refreshMemberAvatars();
                    break;
                case 1:
                    // Expects msg.obj to hold the raw response body as a String.
                    String result = (String) msg.obj;
                    Logger2.info("ClubDetail", "" + result);
                    try {
                        JSONObject json = new JSONObject(result);
                        // Only a status of "0" can replace the list. Any other status, or a null
                        // or empty data array, keeps the members already held.
                        if ("0".equals(json.getString("status"))) {
                            JSONArray dataArray = json.getJSONArray("data");
                            if (dataArray != null && dataArray.length() > 0) {
                                // Clearing happens only after a non-empty array arrives, so an
                                // empty reply never blanks avatars already on screen.
                                if (activeMembers.size() > 0)
                                    activeMembers.clear();
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject item = dataArray.getJSONObject(i);
                                    CircleActiveListModel model = new CircleActiveListModel();
                                    model.setUid(item.getString("uid"));
                                    model.setAvatar(item.getString("avatar"));
                                    model.setUserName(item.getString("username"));
                                    model.setFansCount(item.getInt("follower"));
                                    model.setMonthNum(item.getInt("num"));
                                    model.setCircleThreadTotal(item.getInt("total"));
                                    activeMembers.add(model);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    } finally {
                        // Runs whether parsing succeeded or threw, so the avatar row always
                        // matches activeMembers. If getString or getInt throws part way through
                        // the loop, the list holds only the entries parsed before the failure.
                        refreshMemberAvatars();
                    }
                    break;
            }
        }
    };

    /**
     * Picks a branch by list size, draws one avatar per member up to six, and hides the unused
     * slots. For example, with 3 members, memberListLayout, memberAvatarLayout1 and
     * memberAvatarLayout2 are visible (avatars 1 to 3) and layouts 3 to 5 are gone. With 10
     * members only the first six are drawn. With 0 members the whole row is hidden,
     * memberListLayout included.
     */
    private void refreshMemberAvatars() {
        if (activeMembers.size() >= 6) {
            memberListLayout.setVisibility(View.VISIBLE);
            memberAvatarLayout1.setVisibility(View.VISIBLE);
            memberAvatarLayout2.setVisibility(View.VISIBLE);
            memberAvatarLayout3.setVisibility(View.VISIBLE);
            memberAvatarLayout4.setVisibility(View.VISIBLE);
            memberAvatarLayout5.setVisibility(View.VISIBLE);
            ImageLoader.displayBlurImage(activeMembers.get(0).getAvatar(), memberAvatar1, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(activeMembers.get(1).getAvatar(), memberAvatar2, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(activeMembers.get(2).getAvatar(), memberAvatar3, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(activeMembers.get(3).getAvatar(), memberAvatar4, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(activeMembers.get(4).getAvatar(), memberAvatar5, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(activeMembers.get(5).getAvatar(), memberAvatar6, R.mipmap.global_default_head);
        } else if (activeMembers.size() == 5) {
            memberListLayout.setVisibility(View.VISIBLE);
            memberAvatarLayout1.setVisibility(View.VISIBLE);
            memberAvatarLayout2.setVisibility(View.VISIBLE);
            memberAvatarLayout3.setVisibility(View.VISIBLE);
            memberAvatarLayout4.setVisibility(View.VISIBLE);
            memberAvatarLayout5.setVisibility(View.GONE);
            ImageLoader.displayBlurImage(activeMembers.get(0).getAvatar(), memberAvatar1, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(activeMembers.get(1).getAvatar(), memberAvatar2, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(activeMembers.get(2).getAvatar(), memberAvatar3, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(activeMembers.get(3).getAvatar(), memberAvatar4, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(activeMembers.get(4).getAvatar(), memberAvatar5, R.mipmap.global_default_head);
        } else if (activeMembers.size() == 4) {
            memberListLayout.setVisibility(View.VISIBLE);
            memberAvatarLayout1.setVisibility(View.VISIBLE);
            memberAvatarLayout2.setVisibility(View.VISIBLE);
            memberAvatarLayout3.setVisibility(View.VISIBLE);
            memberAvatarLayout4.setVisibility(View.GONE);
            memberAvatarLayout5.setVisibility(View.GONE);
            ImageLoader.displayBlurImage(activeMembers.get(0).getAvatar(), memberAvatar1, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(activeMembers.get(1).getAvatar(), memberAvatar2, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(activeMembers.get(2).getAvatar(), memberAvatar3, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(activeMembers.get(3).getAvatar(), memberAvatar4, R.mipmap.global_default_head);
        } else if (activeMembers.size() == 3) {
            memberListLayout.setVisibility(View.VISIBLE);
            memberAvatarLayout1.setVisibility(View.VISIBLE);
            memberAvatarLayout2.setVisibility(View.VISIBLE);
            memberAvatarLayout3.setVisibility(View.GONE);
            memberAvatarLayout4.setVisibility(View.GONE);
            memberAvatarLayout5.setVisibility(View.GONE);
            ImageLoader.displayBlurImage(activeMembers.get(0).getAvatar(), memberAvatar1, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(activeMembers.get(1).getAvatar(), memberAvatar2, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(activeMembers.get(2).getAvatar(), memberAvatar3, R.mipmap.global_default_head);
        } else if (activeMembers.size() == 2) {
            memberListLayout.setVisibility(View.VISIBLE);
            memberAvatarLayout1.setVisibility(View.VISIBLE);
            memberAvatarLayout2.setVisibility(View.GONE);
            memberAvatarLayout3.setVisibility(View.GONE);
            memberAvatarLayout4.setVisibility(View.GONE);
            memberAvatarLayout5.setVisibility(View.GONE);
            ImageLoader.displayBlurImage(activeMembers.get(0).getAvatar(), memberAvatar1, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(activeMembers.get(1).getAvatar(), memberAvatar2, R.mipmap.global_default_head);
        } else if (activeMembers.size() == 1) {
            memberListLayout.setVisibility(View.VISIBLE);
            memberAvatarLayout1.setVisibility(View.GONE);
            memberAvatarLayout2.setVisibility(View.GONE);
            memberAvatarLayout3.setVisibility(View.GONE);
            memberAvatarLayout4.setVisibility(View.GONE);
            memberAvatarLayout5.setVisibility(View.GONE);
            ImageLoader.displayBlurImage(activeMembers.get(0).getAvatar(), memberAvatar1, R.mipmap.global_default_head);
        } else if (activeMembers.size() == 0) {
            memberListLayout.setVisibility(View.GONE);
            memberAvatarLayout1.setVisibility(View.GONE);
            memberAvatarLayout2.setVisibility(View.GONE);
            memberAvatarLayout3.setVisibility(View.GONE);
            memberAvatarLayout4.setVisibility(View.GONE);
            memberAvatarLayout5.setVisibility(View.GONE);
        }


    }

    /**
     * Packs the four values into extras under the same keys initViews reads back. An empty
     * circleId or circleName makes the new screen show a toast and finish.
     */
    public static void start(Context context, String circleId, String circleName, String circleType,String flag) {
        Intent intent = new Intent(context, ForumClubDetailAty.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("circleName", circleName);
        intent.putExtra("circleType", circleType);
        intent.putExtra("flagType",flag);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        // The layout must be set here, before initEvents looks up any view in it.
        setContentView(R.layout.forum_aty_club_detail);
        if (getIntent() != null) {
            circleId = getIntent().getStringExtra("circleId");
            circleName = getIntent().getStringExtra("circleName");
            circleType = getIntent().getStringExtra("circleType");
            flagType = getIntent().getStringExtra("flagType");
        }
        // Either value missing means no circle can be requested, so a toast is shown and finish()
        // is called.
        if (TextUtils.isEmpty(circleId) || TextUtils.isEmpty(circleName)) {
            CommonUtils.showToast(this, "");
            finish();
        }

        // Both the screen tracking and the entry stat use circleId as their identifying value.
        AnalyticsTracker.trackScreen(this, circleId + "");
        StatTracker.sendAppStatThreeParams(SampleApplicationLike.appContext, "进入车型坛页面", "enter", "2", "", circleId);
    }

    @Override
    public void initEvents() {
        // Views fetched with findClickView are exactly the ones whose ids onClick switches on.
        appBarLayout = (AppBarLayout) findView(R.id.layout_appbar);
        clubInfoLayout = (RelativeLayout) findView(R.id.layout_forum_circle_details_club_info);
        clubBgImage = (ImageView) findView(R.id.iv_forum_circle_details_club_bg);
        backIcon = (ImageView) findClickView(R.id.iv_forum_circle_details_club_back);
        shareLayout = (LinearLayout) findClickView(R.id.layout_forum_circle_details_club_share);
        clubInfoContainer = (LinearLayout) findClickView(R.id.layout_circle_details_club_info);
        clubLogo = (ImageView) findView(R.id.iv_forum_circle_details_club_logo);
        clubNameView = (TextView) findView(R.id.tv_forum_circle_details_club_name);
        joinCountView = (TextView) findView(R.id.tv_forum_circle_details_club_join_count);
        threadCountView = (TextView) findView(R.id.tv_forum_circle_details_club_thread_count);
        joinIcon = (ImageView) findClickView(R.id.iv_forum_circle_details_club_join);
        activeLayout = (RelativeLayout) findView(R.id.layout_forum_circle_details_club_active);
        // The ids pair up one step ahead. memberListLayout takes the _1 layout id beside
        // memberAvatar1, memberAvatarLayout1 takes the _2 id beside memberAvatar2, and so on up to
        // memberAvatarLayout5 with the _6 id.
        memberListLayout = (RelativeLayout) findView(R.id.layout_forum_circle_details_club_member_avatar_1);
        memberAvatar1 = (ImageView) findView(R.id.iv_forum_circle_details_club_member_avatar_1);
        memberAvatarLayout1 = (RelativeLayout) findView(R.id.layout_forum_circle_details_club_member_avatar_2);
        memberAvatar2 = (ImageView) findView(R.id.iv_forum_circle_details_club_member_avatar_2);
        memberAvatarLayout2 = (RelativeLayout) findView(R.id.layout_forum_circle_details_club_member_avatar_3);
        memberAvatar3 = (ImageView) findView(R.id.iv_forum_circle_details_club_member_avatar_3);
        memberAvatarLayout3 = (RelativeLayout) findView(R.id.layout_forum_circle_details_club_member_avatar_4);
        memberAvatar4 = (ImageView) findView(R.id.iv_forum_circle_details_club_member_avatar_4);
        memberAvatarLayout4 = (RelativeLayout) findView(R.id.layout_forum_circle_details_club_member_avatar_5);
        memberAvatar5 = (ImageView) findView(R.id.iv_forum_circle_details_club_member_avatar_5);
        memberAvatarLayout5 = (RelativeLayout) findView(R.id.layout_forum_circle_details_club_member_avatar_6);
        memberAvatar6 = (ImageView) findView(R.id.iv_forum_circle_details_club_member_avatar_6);
        activeListLayout = (LinearLayout) findClickView(R.id.layout_forum_circle_details_club_active_list);
        toolBar = (Toolbar) findView(R.id.tool_bar_forum_circle_details_club);
        toolBarBackIcon = (ImageView) findClickView(R.id.iv_circle_details_club_back_tool_bar);
        toolBarInfoLayout = (LinearLayout) findClickView(R.id.layout_circle_details_club_tool_bar_info);
        toolBarLogo = (ImageView) findView(R.id.iv_circle_details_club_logo_tool_bar);
        toolBarName = (TextView) findView(R.id.tv_forum_circle_details_club_tool_bar_name);
        toolBarThreadCount = (TextView) findView(R.id.tv_forum_circle_details_club_tool_bar_thread_count);
        toolBarJoinIcon = (ImageView) findClickView(R.id.iv_forum_circle_details_club_tool_bar_join);
        toolBarShareLayout = (LinearLayout) findClickView(R.id.layout_forum_circle_details_club_tool_bar_share);
        tabStrip = (PagerSlidingTabStrip) findView(R.id.tab_forum_circle_details_club);
        viewPager = (ViewPager) findView(R.id.vp_forum_circle_details_club);
        postIcon = (ImageView) findClickView(R.id.iv_forum_circle_details_club_post);
        // The tabs and pager stay hidden until loadCityTabs receives at least one navigation
        // entry.
        tabStrip.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        // These two loads are independent and either may finish first. Circle info travels the
        // request-type callback chain, while active members arrive through messageHandler.
        loadClubInfo();
        loadActiveMembers();

        // The compact toolbar shows only when the header is fully collapsed. It is hidden while
        // expanded and while between states.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    toolBar.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    toolBar.setVisibility(View.VISIBLE);
                } else {
                    toolBar.setVisibility(View.GONE);
                }
                if(viewPager!=null&&fragments!=null){
                    // Only the page shown at this moment is updated. Other pages keep whatever
                    // refresh state they had when they were last current.
                    int currentItem = viewPager.getCurrentItem();
                    ClubFragment clubFragment = (ClubFragment)fragments.get(currentItem);
                    //只有展开时才允许当前页下拉刷新
                    if(state==State.EXPANDED){

                        if(clubFragment.refreshLayout!=null){
                            clubFragment.refreshLayout.setEnabled(true);
                        }
                    }else if(state==State.COLLAPSED){
                        if(clubFragment.refreshLayout!=null){
                            clubFragment.refreshLayout.setEnabled(false);
                            clubFragment.refreshLayout.setDispathFocus(false);
                        }
                    }else{
                        // Intermediate states disable refresh the same way the collapsed state
                        // does.
                        if(clubFragment.refreshLayout!=null){
                            clubFragment.refreshLayout.setEnabled(false);
                            clubFragment.refreshLayout.setDispathFocus(false);
                        }
                    }


                }
            }
        });
    }


    /**
     * Posts circleId and a size of "10", and the reply is delivered to messageHandler.
     * refreshMemberAvatars still draws at most six of the returned members.
     */
    private void loadActiveMembers() {
        RequestParams params = new RequestParams();
        params.put("", circleId);
        params.put("size", "10");
        HttpUtils.postWithContextHandler(this, "https://circle-api.360che.com/?c=subForum&m=getActiveMembers",
                params, messageHandler);
    }

    /**
     * Requests the navigation tabs with circleId and the stored uid. Request type 4097 is answered
     * by the 4097 branch of reportEventWithJson, which builds or refreshes the pages.
     */
    private void loadClubType() {
        reportErrorEventWithTexts(4097,
                "https://circle-api.360che.com/?c=subForum&m=getClubType",
                "", circleId, "uid", PreferenceUtils.getUidDefault());
    }

    /**
     * Sends the join request under type 4100. On success, that branch of reportEventWithJson marks
     * circleInfo as joined. Both callers show the loading indicator around this call.
     */
    private void joinClub() {
        reportErrorEventWithTexts(4100,
                "https://circle-api.360che.com/?c=subForum&m=join",
                "uid", PreferenceUtils.getUidDefault(), "", circleId);
    }

    /**
     * Fetches the circle info under type 4099. Its branch stores circleInfo, rebinds the header
     * and then calls loadClubType, so on this path the tabs are requested only after fresh info is
     * in place.
     */
    private void loadClubInfo() {
        reportErrorEventWithTexts(4099,
                "https://circle-api.360che.com/?c=subForum&m=info",
                "uid", PreferenceUtils.getUidDefault(), "", circleId);
    }

    /**
     * Builds one ClubFragment per navigation entry, in the order received, and titles each tab
     * with the entry's city text. A null or empty list leaves the tabs hidden and fragments null,
     * so a later 4097 reply can still build them. It reads circleInfo.getUid(), which the 4099
     * branch sets before it calls loadClubType.
     */
    private void loadCityTabs(List<CityModel> cityList ,String topUid) {
        if(cityList == null || cityList.size() == 0)
            return;
        tabStrip.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        fragments = new ArrayList<>();
        tabTitles = new String[cityList.size()];
        for (int i = 0; i < cityList.size(); i++) {
            ClubFragment clubFragment = new ClubFragment();
            Bundle bundle = new Bundle();
            bundle.putString("circleId", circleId);
            bundle.putString("circleUid", circleInfo.getUid());
            bundle.putString("secondId", cityList.get(i).getId());
            bundle.putString("typeName", cityList.get(i).getCity());
            bundle.putString("flag_type", flagType);
            // Only the first page receives topStr, which holds the topList value from the
            // navigation reply.
            if (i == 0) {
                bundle.putString("topStr", topUid);
            }
            clubFragment.setArguments(bundle);
            fragments.add(clubFragment);
            tabTitles[i] = cityList.get(i).getCity();
        }
        tabStrip.setSelectTypeface(Typeface.BOLD);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // Sets the offscreen limit to the page count, so no page falls outside the limit when the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(cityList.size());
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    /**
     * Back buttons close the screen. Post, join and info clicks each begin with a login check, and
     * share needs the share URL and logo from circleInfo.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_forum_circle_details_club_back: //返回
            case R.id.iv_circle_details_club_back_tool_bar:
                finish();
                break;
            case R.id.iv_forum_circle_details_club_post: //发帖
                AnalyticsTracker.trackAction(this, "点击发帖按钮", "");
                // An empty stored uid means nobody is logged in. The login screen opens and the
                // click does nothing else.
                if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
                    LoginNavigator.openLoginMain(this, "");
                    return;
                }
                // A null circleInfo means the info has not loaded, so only a toast is shown.
                if (circleInfo == null) {
                    CommonUtils.showToast(this, "");
                } else if (circleInfo.isJoin()) {
                    if(PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())){
                        ForumLauncher.openPostWithId(ForumClubDetailAty.this, circleId, true);
                    }else{
                        WeixinBindChecker.checkBindWeixin(ForumClubDetailAty.this, new WeixinBindChecker.BindResultCallback() {
                            @Override
                            public void onResult(boolean success) {
                                if(success){
                                    ForumLauncher.openPostWithId(ForumClubDetailAty.this, circleId, true);
                                }else{
                                    startActivity(new Intent(ForumClubDetailAty.this, BindWeixinActivity.class));
                                }
                            }
                        });
                    }
                } else {
                    showJoinDialog();
                }
                break;
            case R.id.layout_forum_circle_details_club_share:
            case R.id.layout_forum_circle_details_club_tool_bar_share: //分享
                // The circle info, its share URL and its logo must all be present; otherwise only
                // a toast is shown.
                if (circleInfo == null || circleInfo.getShareurl() == null || circleInfo.getLogo() == null) {
                    CommonUtils.showToast(this, "");
                } else {
                    ShareUtils.showShareDialog(this, "1", "1", R.mipmap.ic_launcher, circleName,
                            "欢迎大家加入本论坛，发布优质帖子可以获得更多曝光哦!", circleInfo.getShareurl(), circleInfo.getLogo(), shareListener, false);
                }
                break;
            case R.id.layout_forum_circle_details_club_active_list: //活跃成员列表
                // The active-member list screen receives only circleId.
                Bundle bundle = new Bundle();
                bundle.putString("circleId", circleId);
                ForumCircleActiveListActivity.start(this, bundle);
                AnalyticsTracker.trackEvent(this, "", "", "");
                break;
            case R.id.iv_forum_circle_details_club_join: //加入圈子
            case R.id.iv_forum_circle_details_club_tool_bar_join:
                if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
                    LoginNavigator.openLoginMain(this, "");
                    return;
                }
                // For a member, the join button opens the circle's info screen, choosing the area
                // screen when the type is "AREA". For a non-member it sends the join request
                // directly, without the confirmation dialog the post button uses.
                if (circleInfo == null) {
                    CommonUtils.showToast(this, "");
                } else if (circleInfo.isJoin()) {
                    if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
                        LoginNavigator.openLoginMain(this, "");
                        return;
                    }
                    if (TextUtils.equals(circleInfo.getType(), "AREA")) {
                        ForumAreaInfoActivity.start(this, circleId);
                    } else {
                        ForumCircleInfoActivity.start(this, circleId);
                    }
                } else {
                    showLoading();
                    joinClub();
                }
                break;
            case R.id.layout_circle_details_club_info:
            case R.id.layout_circle_details_club_tool_bar_info:
                if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
                    LoginNavigator.openLoginMain(this, "");
                    return;
                }
                // A non-empty type is required so the AREA choice below is made from loaded data.
                if (circleInfo == null || TextUtils.isEmpty(circleInfo.getType())) {
                    CommonUtils.showToast(this, "");
                    return;
                }
                if (TextUtils.equals(circleInfo.getType(), "AREA")) {
                    ForumAreaInfoActivity.start(this, circleId);
                } else {
                    ForumCircleInfoActivity.start(this, circleId);
                }
                break;
        }
    }

    /**
     * Reports share start and completion per platform. Each platform passes its own channel code,
     * and the last StatTracker argument is "0" when sharing starts and "1" when it completes.
     * Platforms not listed in the switches are not tracked.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            switch (share_media) {
                case WEIXIN:
                    AnalyticsTracker.trackEvent(ForumClubDetailAty.this, "",
                            ForumClubDetailAty.this.circleName + "", "");
                    StatTracker.sendShareStat(ForumClubDetailAty.this, ForumClubDetailAty.this.circleId + "", "1", "0");
                    break;
                case WEIXIN_CIRCLE:
                    AnalyticsTracker.trackEvent(ForumClubDetailAty.this, "",
                            ForumClubDetailAty.this.circleName + "", "");
                    StatTracker.sendShareStat(ForumClubDetailAty.this, ForumClubDetailAty.this.circleId + "", "3", "0");
                    break;
                case QQ:
                    AnalyticsTracker.trackEvent(ForumClubDetailAty.this, "",
                            ForumClubDetailAty.this.circleName + "", "");
                    StatTracker.sendShareStat(ForumClubDetailAty.this, ForumClubDetailAty.this.circleId + "", "5", "0");
                    break;
                case QZONE:
                    AnalyticsTracker.trackEvent(ForumClubDetailAty.this, "",
                            ForumClubDetailAty.this.circleName + "", "");
                    StatTracker.sendShareStat(ForumClubDetailAty.this, ForumClubDetailAty.this.circleId + "", "4", "0");
                    break;
                case SINA:
                    AnalyticsTracker.trackEvent(ForumClubDetailAty.this, "",
                            ForumClubDetailAty.this.circleName + "", "");
                    StatTracker.sendShareStat(ForumClubDetailAty.this, ForumClubDetailAty.this.circleId + "", "6", "0");
                    break;

            }
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // The daily-share prompt runs after every completed share, before the per-platform
            // switch and whatever the platform.
            DailyShareHelper.promptDailyShare(ForumClubDetailAty.this);
            switch (share_media) {

                case WEIXIN:
                    AnalyticsTracker.trackEvent(SampleApplicationLike.appContext, "",
                            ForumClubDetailAty.this.circleName + "", "");
                    StatTracker.sendShareStat(ForumClubDetailAty.this, ForumClubDetailAty.this.circleId + "", "1", "1");
                    break;
                case WEIXIN_CIRCLE:
                    AnalyticsTracker.trackEvent(SampleApplicationLike.appContext, "",
                            ForumClubDetailAty.this.circleName + "", "");
                    StatTracker.sendShareStat(ForumClubDetailAty.this, ForumClubDetailAty.this.circleId + "", "3", "1");
                    break;
                case QQ:
                    AnalyticsTracker.trackEvent(SampleApplicationLike.appContext, "",
                            ForumClubDetailAty.this.circleName + "", "");
                    StatTracker.sendShareStat(ForumClubDetailAty.this, ForumClubDetailAty.this.circleId + "", "5", "1");
                    break;
                case QZONE:
                    AnalyticsTracker.trackEvent(SampleApplicationLike.appContext, "",
                            ForumClubDetailAty.this.circleName + "", "");
                    StatTracker.sendShareStat(ForumClubDetailAty.this, ForumClubDetailAty.this.circleId + "", "4", "1");
                    break;
                case SINA:
                    AnalyticsTracker.trackEvent(SampleApplicationLike.appContext, "",
                            ForumClubDetailAty.this.circleName + "", "");
                    StatTracker.sendShareStat(ForumClubDetailAty.this, ForumClubDetailAty.this.circleId + "", "6", "1");
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Failure and cancellation only show a toast and send no stats.
            CommonUtils.showToast(ForumClubDetailAty.this, getResources().getString(R.string.share_failed));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            CommonUtils.showToast(ForumClubDetailAty.this, getResources().getString(R.string.share_cancel));
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to the share SDK, after the base class has handled
        // it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //显示加入圈子确认对话框
    private void showJoinDialog() {
        // The dialog is shown first, and its window content is then replaced with dialog_logout.
        // The message, cancel and confirm views are looked up inside that layout. Cancel only
        // closes the dialog; confirm closes it, sends the join request and shows loading.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_dialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_logout);
        TextView cancel = (TextView) window.findViewById(R.id.tv_cancle);
        TextView message = (TextView) window.findViewById(R.id.tv_message);
        TextView determine = (TextView) window.findViewById(R.id.tv_commit);
        message.setText("加入该论坛后才可发帖哦～");
        cancel.setText("");
        determine.setText("");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                joinClub();
                showLoading();
            }
        });
    }

    /**
     * A null circleInfo shows a toast and closes the screen. Otherwise it copies the logo, name,
     * counts and join state into both the expanded header and the collapsed toolbar, keeping the
     * two in step.
     */
    private void bindClubInfo() {
        if (circleInfo == null) {
            CommonUtils.showToast(this, "");
            finish();
            return;
        }
        // The logo serves as the background image and also as the logo in both headers.
        ImageLoader.loadImage(clubBgImage, circleInfo.getLogo());
        ImageLoader.displayBlurImage(circleInfo.getLogo(), clubLogo, R.mipmap.global_default_head);
        ImageLoader.displayBlurImage(circleInfo.getLogo(), toolBarLogo, R.mipmap.global_default_head);
        clubNameView.setText(circleInfo.getName());
        toolBarName.setText(circleInfo.getName());
        joinCountView.setText(circleInfo.getMembers() + "");
        threadCountView.setText(circleInfo.getThreads() + "");
        toolBarThreadCount.setText(circleInfo.getThreads() + "");
        // Both join icons switch image with membership, so they change after a successful join
        // once this runs again.
        if (circleInfo.isJoin()) {
            joinIcon.setImageResource(R.mipmap.global_jia_pre);
            toolBarJoinIcon.setImageResource(R.mipmap.global_jia_pre);
        } else {
            joinIcon.setImageResource(R.mipmap.global_jia_recommend);
            toolBarJoinIcon.setImageResource(R.mipmap.global_jia_recommend);
        }
    }


    @Override
    public void onNotify(int id, Object... datas) {
        // Events 4128, 4131 and 4137 reload only the info, and the info reply then reloads the
        // tabs through the 4099 branch. Event 4132 reloads only the tabs.
        switch (id) {
            case 4128:
                loadClubInfo();
                break;
            case 4130:
                // This case has no break, so it falls through to loadClubInfo. Event 4130
                // therefore leads to two tab requests: one made here and one from the info reply.
                loadClubType();
            case 4131:
                loadClubInfo();
                break;
            case 4132:
                loadClubType();
                break;
            case 4137:
                loadClubInfo();
                break;
        }
    }

    @Override
    public void reportEventWithJson(int requestType, JSONObject response) {
        // The base class sees every response first. Types other than 4097, 4099 and 4100 are left
        // to it alone.
        super.reportEventWithJson(requestType, response);
        switch (requestType) {
            case 4097: //圈子分类标签
                Logger2.info("ClubDetail", "车型圈子title数据："+response.toString());
                try {
                    JSONObject dataObj = response.getJSONObject("data");
                    // optString gives "" when topList is missing, and that value reaches only the
                    // first page.
                    String topUid = dataObj.optString("topList");
                    JSONArray jsonArray = dataObj.getJSONArray("navigation");
                    List<CityModel> infoList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // Only the first key of each navigation object is read. For example, an
                        // entry {"a1":"North"} becomes a CityModel with id "a1" and city "North".
                        Iterator iter = object.keys();
                        String key = (String) iter.next();
                        CityModel item = new CityModel();
                        item.setId(key);
                        item.setCity(object.getString(key));
                        infoList.add(item);
                    }
                    // The first usable reply builds the pager. Later replies keep the existing
                    // pages, reset the tab strip's scroll offset and refresh only the first page,
                    // so a changed tab list is not applied.
                    if(fragments==null){
                        loadCityTabs(infoList,topUid);
                    }else{
                        tabStrip.setScrollOffset(0);
                        ((ClubFragment)fragments.get(0)).onRefresh();
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                break;
            case 4099: //圈子信息
                try {
                    // A missing data key throws and is only logged, leaving circleInfo unchanged.
                    // An empty data string skips the update without an error.
                    if (!TextUtils.isEmpty(response.getString("data"))) {
                        // fastjson maps the data string onto InterestCircleBean, replacing any
                        // earlier info object.
                        circleInfo = JSON.parseObject(response.getString("data"), InterestCircleBean.class);
                        bindClubInfo();
                        loadClubType();
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                break;
            case 4100: //加入圈子
                // optBoolean yields false when status is missing or is neither a boolean nor the
                // text "true". That sends the reply to the failure branch, which shows the
                // server's msg.
                if (response.optBoolean("status")) {
                    CommonUtils.showToast(this, "");
                    // circleInfo is non-null here, because the join button and the dialog's
                    // confirm button are reachable only after a null check on it.
                    circleInfo.setJoin(true);
                    // Broadcasts event 4131 with 1, circleId and the new join state. bindClubInfo
                    // then switches both join icons to the joined image.
                    EventDispatcher.notifyEvent(4131, 1, circleId, circleInfo.isJoin());
                    bindClubInfo();
                    AnalyticsTracker.trackEvent(this, "",
                            "",
                            ""
                    );
                    AnalyticsTracker.trackAction(this, "",
                            circleName
                    );
                    // The extra stat is sent only while TruckFriendUtils.isTipShown is set.
                    if (TruckFriendUtils.isTipShown) {
                        StatTracker.sendAppGifStatWithTs(this, "推荐进来点击加入", "click", "2", "2", circleId + "");
                    }
                } else {
                    CommonUtils.showToast(this, response.optString("msg"));
                }
                break;
        }
    }

}
