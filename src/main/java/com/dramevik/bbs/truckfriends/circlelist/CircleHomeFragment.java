/*
 * Hosts the truck-friends circle home screen: five child list fragments in a ViewPager under a
 * sliding tab bar and a collapsing app bar, plus a post button. initViews builds the pages,
 * selects page 1 and reports it, wires the listeners, asks the server whether posting is allowed,
 * and starts a timed icon animation on the post button. Tab changes and button clicks release any
 * playing video first, then send statistics and set the shared TruckFriendUtils.TAG to the
 * selected page's class name. The server reply writes canPost, and the post button reads it when
 * it opens the posting screen.
 */
package com.dramevik.bbs.truckfriends.circlelist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JZVideoPlayerManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.ui.BaseFragment;
import com.common.util.EventDispatcher;
import com.common.util.LogHelper;
import com.common.util.StatisticsReporter;
import com.common.view.RefreshLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.CommonUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.config.AppConfig;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.personalcenter.activity.BindWeixinActivity;
import com.dramevik.bbs.truckfriends.CirclePostEntryActivity;
import com.dramevik.bbs.truckfriends.CircleRecommendActivity;
import com.dramevik.bbs.truckfriends.adapter.TabPagerAdapter;
import com.dramevik.bbs.truckfriends.util.AppBarStateChangeListener;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.LogoutHelper;
import com.dramevik.bbs.utils.Md5Util;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.utils.WeixinBindChecker;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleHomeFragment extends BaseFragment {
    /**
     * Index into writeIcons of the frame shown last. animHandler advances it once per message and
     * nothing resets it, so the animation runs once per fragment instance.
     */
    private int frameIndex = 0;
    CircleListFragment listFragment;
    CircleListFragment2 listFragment2;
    CircleListFragment3 listFragment3;
    CircleVideoFragment videoFragment;
    NearbyCircleFragment nearbyFragment;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private ImageView postButton;

    private AppBarLayout appBarLayout;


    private List<Fragment> fragments;

    /**
     * Eight frames, but animHandler never loads index 0 because frameIndex is incremented before
     * use, so only frames 1 to 7 play.
     */
    private int[] writeIcons = {R.mipmap.moment_write, R.mipmap.moment_write_add_one, R.mipmap
            .moment_write_add_two, R.mipmap.moment_write_add_three, R.mipmap
            .moment_write, R.mipmap.moment_write_add_one, R.mipmap.moment_write_add_two, R.mipmap
            .moment_write_add_three,};
    /**
     * Each message advances frameIndex and loads that frame, and the next message is queued one
     * second after Glide has set the frame. For example, the first message queued by initViews
     * shows index 1 and the seventh shows index 7. The eighth finds frameIndex at 8, loads the
     * plain write icon and queues nothing, which ends the loop.
     */
    Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            frameIndex++;
            if (frameIndex < 8) {
                // Using the button's current drawable as the placeholder keeps the previous frame
                // visible while the next one loads.
                Glide.with(SampleApplicationLike.appContext).load(writeIcons[frameIndex]).placeholder(postButton
                        .getDrawable()).skipMemoryCache(false).dontAnimate().into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(postButton) {
                    @Override
                    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation
                            transition) {
                        super.onResourceReady(resource, transition);
                        sendEmptyMessageDelayed(1, 1000);
                    }
                });
            } else {
                Glide.with(SampleApplicationLike.appContext)
                        .load(R.mipmap.moment_write).placeholder(R.mipmap.moment_write).error(R.mipmap
                        .moment_write).centerCrop().diskCacheStrategy(DiskCacheStrategy
                        .SOURCE).into(postButton);
            }
        }
    };
    private AppBarStateChangeListener.State appBarState;
    /**
     * Starts true, so posting is allowed until requestVideoState gets a reply; only that reply
     * changes it.
     */
    private boolean canPost = true;
    /**
     * Saved by createContentView for bindViews, which initViews calls later.
     */
    private LayoutInflater inflater;

    @Override
    public View createContentView(LayoutInflater inflater) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_circle_home, null);
    }

    /**
     * One title per page; the count matches the five fragments added in initViews.
     */
    private String[] tabTitles = {"", "", "", "", ""};

    /**
     * bindViews must run first so that viewPager and postButton exist. The page listener from
     * initListeners is added only after setCurrentItem(1), so onTabSelected(1) is called directly
     * to report the starting page.
     */
    @Override
    public void initViews(View view) {
        bindViews(view, inflater);
        fragments = new ArrayList<>();
        listFragment = new CircleListFragment();
        listFragment2 = new CircleListFragment2();
        listFragment3 = new CircleListFragment3();
        videoFragment = new CircleVideoFragment();
        nearbyFragment = new NearbyCircleFragment();
        fragments.add(listFragment);
        fragments.add(listFragment2);
        fragments.add(listFragment3);
        fragments.add(videoFragment);
        fragments.add(nearbyFragment);

        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, tabTitles));
        // The off-screen limit equals the page count, so the ViewPager keeps all five pages
        // instead of destroying distant ones.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout = (SlidingTabLayout) findView(R.id.stl_top_navigation);
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(1);
        onTabSelected(1);
        initListeners();
        requestVideoState();
        animHandler.sendEmptyMessageDelayed(1, 1000);

        appBarLayout = (AppBarLayout) findView(R.id.layout_appbar);
        // Offset 0 means the app bar is fully expanded, and only then is the current page's
        // refresh layout re-enabled. Any other offset disables it and, for a RefreshLayout, also
        // turns off its focus dispatch.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                //AppBar 未完全展开时禁用当前页的下拉刷新
                if (viewPager != null) {
                    int currentItem = viewPager.getCurrentItem();
                    View view = getPageView(currentItem);
                    if (offset == 0) {
                        if (view != null) {
                            view.setEnabled(true);
                        }
                    } else {
                        if (view != null) {
                            view.setEnabled(false);
                            if (view instanceof RefreshLayout) {
                                ((RefreshLayout) view).setDispathFocus(false);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Maps a pager position to that page fragment's refresh layout. Positions outside 0 to 4
     * return null, which the offset listener skips.
     */
    private View getPageView(int position) {
        View view = null;
        switch (position) {
            case 0:
                view = listFragment.getRefreshLayout();
                break;
            case 1:
                view = listFragment2.getRefreshLayout();
                break;
            case 2:
                view = listFragment3.getRefreshLayout();
                break;
            case 3:
                view = videoFragment.getRefreshLayout();
                break;
            case 4:
                view = nearbyFragment.getRefreshLayout();
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Finds the pager through rootView and the post button through findView; both must be set
     * before initListeners dereferences them.
     */
    public void bindViews(View rootView, LayoutInflater inflater) {
        findClickableView(R.id.iv_recommend);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp);
        postButton = (ImageView) findView(R.id.iv_ciriv_circle_postcle_post);
    }

    /**
     * Only the recommend button is handled here; playing videos are released before the recommend
     * screen opens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_recommend:
                cn.jzvd.JZVideoPlayer.releaseAllVideos();
                StatTracker.sendAppStatTwoParams(getHostActivity(), "+",
                        "enter", "5", "4");
                Intent intent = new Intent(getHostActivity(), CircleRecommendActivity.class);
                getHostActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Reports a page view for the position and points TruckFriendUtils.TAG at that page's class.
     * Only positions 1 and 2 set AppConfig.PAGE_SIZE, to 0 and 1. Positions 0, 3 and 4 leave the
     * last value written, so moving from page 2 to page 3 keeps it at 1.
     */
    private void onTabSelected(int position) {
        switch (position) {
            case 0:
                StatisticsReporter.queueEvent("", "", null);
                AnalyticsTracker.trackScreen(getHostActivity(), "");
                StatTracker.sendAppStatThreeParams(getHostActivity(), "",
                        "enter", "5", "1", "2");
                TruckFriendUtils.TAG = CircleListFragment.class.getSimpleName();
                break;
            case 1:
                AnalyticsTracker.trackScreen(getHostActivity(), "");
                StatTracker.sendAppStatTwoParams(getHostActivity(), "",
                        "enter", "5", "6");
                TruckFriendUtils.TAG = CircleListFragment2.class.getSimpleName();
                AppConfig.PAGE_SIZE = 0;
                break;
            case 2:
                AnalyticsTracker.trackScreen(getHostActivity(), "");
                StatTracker.sendAppStatThreeParams(getHostActivity(), "",
                        "enter", "5", "1", "0");
                TruckFriendUtils.TAG = CircleListFragment3.class.getSimpleName();
                AppConfig.PAGE_SIZE = 1;
                break;
            case 3:
                AnalyticsTracker.trackScreen(getHostActivity(), "");
                StatTracker.sendAppStatThreeParams(getHostActivity(), "",
                        "enter", "5", "1", "1");
                TruckFriendUtils.TAG = CircleVideoFragment.class.getSimpleName();
                break;
            case 4:
                AnalyticsTracker.trackScreen(getHostActivity(), "卡友圈-附近动态");
                StatTracker.sendAppStatThreeParams(getHostActivity(),
                        "卡友圈-附近动态", "enter", "5", "2", "0");
                LogHelper.d("卡友圈-附近动态");
                TruckFriendUtils.TAG = NearbyCircleFragment.class.getSimpleName();
                break;
            default:
                break;
        }

    }


    public void initListeners() {
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogoutHelper.checkCleanLogin(getHostActivity());
                cn.jzvd.JZVideoPlayer.releaseAllVideos();
                StatTracker.sendAppStatTwoParams(getHostActivity(), "",
                        "enter", "5", "0");
                AnalyticsTracker.trackEvent(getHostActivity(), "卡友圈交互行为", "", "");

                //判断用户是否登录
                String uid = PreferenceUtils.getUid(getHostActivity());
                if (UserHelper.isBlank(uid)) {
                    //未登录，跳转到登录界面
                    LoginNavigator.openLoginMain(getHostActivity(), "");
                    return;
                }

                // Posting opens directly when the bind flag stored for
                // PreferenceUtils.getUidDefault() is set. Otherwise WeixinBindChecker decides
                // asynchronously, and its callback opens either posting or the bind screen. Both
                // paths pass the current canPost, which is still true if the server reply has not
                // arrived.
                if (PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())) {
                    CirclePostEntryActivity.start(getHostActivity(), canPost);
                } else {
                    //检查绑定微信
                    WeixinBindChecker.checkBindWeixin(getHostActivity(), new WeixinBindChecker
                            .BindResultCallback() {
                        @Override
                        public void onResult(boolean bind) {
                            if (bind) {
                                //已经绑定, 就去发帖
                                CirclePostEntryActivity.start(getHostActivity(), canPost);
                            } else {
                                //未绑定, 跳转到绑定微信页面
                                startActivity(new Intent(getHostActivity(), BindWeixinActivity
                                        .class));
                            }
                        }
                    });
                }
            }
        });

        // Selecting a page releases all videos, then reports the page through onTabSelected;
        // scroll callbacks do nothing.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                cn.jzvd.JZVideoPlayer.releaseAllVideos();
                onTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Event 8197 switches the pager to page 2 and event 12358 expands the app bar; other ids are
     * ignored.
     */
    @Override
    public void onEvent(int event, Object... args) {
        switch (event) {
            case 8197:
                viewPager.setCurrentItem(2);
                break;
            case 12358:
                appBarLayout.setExpanded(true);
                break;
            default:
                break;
        }
    }

    /**
     * Completes every video player when the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        JZVideoPlayerManager.completeAll();
    }

    /**
     * Asks the server whether posting is allowed and stores the answer in canPost. Without a
     * network it returns at once and canPost keeps its value.
     */
    private void requestVideoState() {
        if (!UserHelper.isNetworkAvailable(getHostActivity())) {
            return;
        }
        // The request time is in whole seconds, and verify is the MD5 of this number's digits
        // followed by CommonUtils.signSuffix; for example, uptime 100 is signed as "100" plus the
        // suffix.
        long uptime = System.currentTimeMillis() / 1000;
        String verify = null;
        try {
            verify = Md5Util.md5Sign(uptime + CommonUtils.signSuffix);
        } catch (NoSuchAlgorithmException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("uptime", uptime);
        requestParams.put("verify", verify);
        HttpUtils.postWithHandler(getActivity(), "https://k.example/f/api/videomanage.php", requestParams, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what == 1 is handled, with the response body in msg.obj.
                switch (msg.what) {
                    case 1:
                        String result = (String) msg.obj;
                        Logger2.info("Tag", "result:" + result);
                        // Status "1" allows posting and any other status forbids it; for example,
                        // {"status":"0"} sets canPost to false. An empty body, unparsable JSON or
                        // a missing status key leaves canPost unchanged.
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String status = jsonObject.getString("status");
                                if (status.equals("1")) {
                                    canPost = true;
                                } else {
                                    canPost = false;
                                }
                            } catch (JSONException e) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Only hiding is acted on, by dispatching event 12375 with false; becoming visible again sends
     * nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            Logger2.info("Alisa", "卡友圈onHiddenChanged():" + hidden);
            EventDispatcher.dispatch(12375, false);
        }
    }
}
