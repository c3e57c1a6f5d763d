/*
 * Shows one topic: a collapsing header with the topic's title, description, member count and
 * images, above a paged list of posts under that topic. initEvents binds the views first, then
 * initData reads the topic key from the intent (an id when the type is "1", otherwise a title)
 * and, if the device is online, requestTopic asks for page 1. Pull-to-refresh and event code 8197
 * repeat that first-page request, and reaching the end of the list calls loadMore for the next
 * page. Replies are handled in reportCompletionWithJson under the same codes used to send them:
 * 4097 for the first page, 4098 for later pages and 4099 for the share link. The 4097 branch sets
 * topicEntity, which posting and sharing need before they do anything.
 */
package com.dramevik.bbs.truckfriends;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.endpoints.MainApiUrls;
import com.common.util.ImageLoader;
import com.velvavo.lib.utils.ToastUtils;
import com.common.ui.BaseActivity;
import com.common.view.RecyclerViewUpRefresh;
import com.common.view.RefreshLayout;
import com.velvavo.lib.utils.AnalyticsUtils;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.LogUtils;
import com.velvavo.lib.utils.ToastHelper;
import com.velvavo.lib.utils.UserPreferences;
import com.dramevik.bbs.MainActivity;
import com.dramevik.bbs.R;
import com.dramevik.bbs.entity.CircleDynamicLogEntity;
import com.dramevik.bbs.entity.CircleSingleTopicEntity;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.personalcenter.activity.BindWeixinActivity;
import com.dramevik.bbs.truckfriends.adapter.CircleDynamicAdapter;
import com.dramevik.bbs.truckfriends.util.AppBarStateChangeListener;
import com.dramevik.bbs.truckfriends.util.ImageBrowser;
import com.dramevik.bbs.utils.CheckUtils;
import com.dramevik.bbs.utils.ShareResultHelper;
import com.dramevik.bbs.utils.ShareUtils;
import com.dramevik.bbs.utils.WeixinBindChecker;
import com.dramevik.bbs.view.ViewPagerFixed;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleTopicDeatialAty extends BaseActivity {

    /**
     * Kept hidden from initViews22 until the first 4097 reply, so an unfilled header is never
     * shown.
     */
    AppBarLayout appBarLayout;
    RefreshLayout refreshLayout;
    /**
     * Built over the dynamicLogs list itself, so the list must be changed in place and then
     * followed by notifyDataSetChanged.
     */
    private CircleDynamicAdapter topicAdapter;
    private RecyclerViewUpRefresh recyclerView;
    private View noConnectLayout;
    private TextView noConnectText;
    private ImageView noConnectImage;
    /**
     * Replaced wholesale by a non-empty first page and appended to by each non-empty later page.
     */
    private List<CircleDynamicLogEntity> dynamicLogs = new ArrayList<>();
    /**
     * Reset to 1 by requestTopic and incremented before each loadMore request, so the first
     * loadMore after a load or refresh asks for page 2.
     */
    private int page = 1;
    /**
     * Stays null until a 4097 reply carries a topic; until then, taps on post and share do
     * nothing.
     */
    CircleSingleTopicEntity topicEntity;
    private String topicId;
    //1:id;2:title
    private String topicType;
    private String topicTitle;
    private ImageView headerBackgroundImage;
    private ImageView headerHeadImage;
    private TextView topicNumberText;
    private Toolbar toolbar;
    private TextView topTitleText;
    private String fromFlag = ""; //来源标记，launcher 时返回主页
    private View mainLaunchView;
    private View bigImageArea;
    private ViewPagerFixed imageViewPager;
    private TextView backText;
    private TextView saveText;
    private TextView galleryIndexText;
    View topBarArea;

    /**
     * Set by events 4117 and 4118; onBackPressed uses it to close the image viewer.
     */
    private ImageBrowser imageBrowser;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_circle_topic_details);
    }

    @Override
    public void initEvents() {
        // Views must be bound before initData, because initData may show the no-connection layout
        // and the replies to its request write into these views.
        initViews22();
        initData();
    }

    private void initData() {

        // Requires the intent to carry extras. A missing "type" counts as "1", meaning an id
        // lookup.
        topicType = getIntent().getExtras().getString("type", "1");
        if (topicType.equals("1")) {
            topicId = getIntent().getExtras().getString("", "");
        } else if (topicType.equals("2")) {
            topicTitle = getIntent().getExtras().getString("topic_title", "");
        }
        // The value "launcher" makes every exit path start MainActivity before this screen
        // finishes.
        fromFlag = getIntent().getExtras().getString("flag", "");
        LogUtils.debug("Mira", "single_topic_aid：" + topicId);

        // Offline, no request is sent and the no-connection layout is shown; a later
        // pull-to-refresh can retry.
        if (!CheckUtils.isNetworkAvailable(this)) {
            noConnectLayout.setVisibility(View.VISIBLE);
            noConnectText.setText("");
        } else {
            requestTopic();
        }
    }


    public void initViews22() {
        refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
        // Pull-to-refresh reloads from page 1 through requestTopic.
        refreshLayout.setRefreshListener(new RefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                requestTopic();
            }
        });
        topBarArea = findView(R.id.area_def_top);
        findClickView(R.id.iv_post);
        findClickView(R.id.tv_share);
        findClickView(R.id.tv_share_top);
        topicHeaderLayout = (RelativeLayout) findView(R.id.topic_detail_header_layout);
        recyclerView = (RecyclerViewUpRefresh) findView(R.id.lv_list);
        noConnectLayout = findView(R.id.rl_no_connect);
        noConnectText = (TextView) findView(R.id.tv_no_connect);
        noConnectImage = (ImageView) findView(R.id.iv_no_connect);
        topicAdapter = new CircleDynamicAdapter(this, R.layout.fragment_circle_whole_list_item, dynamicLogs);
        // 4118 is also one of the event codes onEvent accepts to open the image viewer.
        topicAdapter.setImageFlags(4118);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(topicAdapter);
        recyclerView.setLoadMoreListener(new RecyclerViewUpRefresh.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        findClickView(R.id.userinfo_top_back);
        findClickView(R.id.back_toolbar);
        appBarLayout = (AppBarLayout) findView(R.id.layout_appbar);
        // When fully expanded only the top bar area is visible, when fully collapsed only the
        // toolbar, and while moving neither. refreshLayout gets setDispathFocus(false) only in the
        // expanded state.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) { //展开状态
                    toolbar.setVisibility(View.GONE);
                    topBarArea.setVisibility(View.VISIBLE);
                    refreshLayout.setDispathFocus(false);
                } else if (state == State.COLLAPSED) { //折叠状态
                    toolbar.setVisibility(View.VISIBLE);
                    topBarArea.setVisibility(View.GONE);
                    refreshLayout.setDispathFocus(true);
                } else { //中间状态
                    toolbar.setVisibility(View.GONE);
                    topBarArea.setVisibility(View.GONE);
                    refreshLayout.setDispathFocus(true);
                }
            }
        });
        // Made visible again at the end of the 4097 branch, whatever that reply held.
        appBarLayout.setVisibility(View.GONE);
        toolbar = (Toolbar) findView(R.id.toolbar);
        // The toolbar's back arrow follows the same exit rule as the back buttons in onClick.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("launcher".equals(fromFlag)) {
                    MainActivity.start(CircleTopicDeatialAty.this);
                }
                finish();

            }
        });

        titleText = (TextView) findView(R.id.topic_detail_tv_title);
        contentText = (TextView) findView(R.id.topic_detail_tv_content);
        topicNumberText = (TextView) findView(R.id.topic_detail_tv_members);
        headerHeadImage = (ImageView) findView(R.id.topic_detail_img_logo);
        headerBackgroundImage = (ImageView) findView(R.id.topic_detail_img_bg);

        topTitleText = (TextView) findView(R.id.topic_detail_tv_top_title);
        findClickView(R.id.topic_detail_img_send);
        mainLaunchView = findViewById(R.id.main_lunch_view);
        bigImageArea = findViewById(R.id.img_big_area);
        saveText = (TextView) findViewById(R.id.tv_save);
        backText = (TextView) findViewById(R.id.tv_back);
        galleryIndexText = (TextView) findViewById(R.id.tv_gallery_index);
        imageViewPager = (ViewPagerFixed) findViewById(R.id.image_viewPager);
    }


    /**
     * Wraps the title in "#" and shows the member count only when it is non-empty and at most
     * 99999. A non-empty count must be a decimal integer, since it goes through Integer.parseInt.
     */
    private void setTopicInfo(CircleSingleTopicEntity topicInfo) {
        if (topicInfo != null) {
            titleText.setText("#" + topicInfo.getTitle() + "#");
            contentText.setText(topicInfo.getContent());
            if (TextUtils.isEmpty(topicInfo.getAc())) {
                topicNumberText.setText("");
            } else if (Integer.parseInt(topicInfo.getAc()) > 99999) {
                topicNumberText.setText("");
            } else {
                topicNumberText.setText(topicInfo.getAc() + "");
            }
            ImageLoader.loadAvatar(topicInfo.getImg(), headerHeadImage, R.mipmap.default_avatar);
            ImageLoader.loadBackground(topicInfo.getImg(), headerBackgroundImage);
            topTitleText.setText("#" + topicInfo.getTitle() + "#");
        }
    }

    /**
     * These header views are bound in initViews22 and filled by setTopicInfo and the 4097 branch.
     */
    private RelativeLayout topicHeaderLayout;
    private TextView titleText; //标题
    private TextView contentText;//描述

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击发布
            case R.id.iv_post:
            case R.id.topic_detail_img_send:
                AnalyticsUtils.onEvent(this, "卡友圈交互行为", "", "");
                // Without a stored uid, the login screen opens instead of the post screen.
                if (CheckUtils.isEmpty(UserPreferences.getUid(this))) {
                    LoginNavigator.openLoginMain(this, "");
                } else {
                    // Before the first topic reply this tap is ignored, because the topic's aid is
                    // needed.
                    if (topicEntity != null) {
                        // A bound account goes straight to CirclePostActivity with the topic aid
                        // and the "#title# " text as extras.
                        if (UserPreferences.isBound(UserPreferences.getBindState())) {
                            Intent postIntent = new Intent(CircleTopicDeatialAty.this, CirclePostActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("post_id", topicEntity.getAid());
                            bundle.putString("post_topic_title", "#" + topicEntity.getTitle() + "# ");
                            postIntent.putExtras(bundle);
                            startActivity(postIntent);
                        } else {
                            // Otherwise the checker decides: true opens the same post screen with
                            // the same extras, and false opens the Weixin binding screen.
                            WeixinBindChecker.checkBindWeixin(CircleTopicDeatialAty.this, new WeixinBindChecker.BindResultCallback() {
                                @Override
                                public void onResult(boolean bindStatus) {
                                    if (bindStatus) {
                                        Intent postIntent = new Intent(CircleTopicDeatialAty.this, CirclePostActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("post_id", topicEntity.getAid());
                                        bundle.putString("post_topic_title", "#" + topicEntity.getTitle() + "# ");
                                        postIntent.putExtras(bundle);
                                        startActivity(postIntent);
                                    } else {
                                        Intent intent = new Intent(CircleTopicDeatialAty.this, BindWeixinActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    }
                }
                break;
            case R.id.tv_share_top:
            case R.id.tv_share:
                // Sharing needs the topic aid; the reply comes back under code 4099.
                if (topicEntity != null) {
                    requestWithTexts(4099, "https://k.circle.example/f/api/getShareUrl.php?id=" + topicEntity.getAid() + "&topic=kyq");
                }
                break;
            //点击返回
            case R.id.userinfo_top_back:
            case R.id.back_toolbar:
                // Back buttons behave like the toolbar arrow.
                if ("launcher".equals(fromFlag)) {
                    MainActivity.start(CircleTopicDeatialAty.this);
                }
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the full-size image area is showing, back only closes the viewer and keeps this
        // screen open.
        if (bigImageArea.getVisibility() == View.VISIBLE && imageBrowser != null) {
            imageBrowser.closeViewer();
        } else {
            // Opened with the "launcher" flag, back starts MainActivity and finishes instead of
            // the default back handling.
            if ("launcher".equals(fromFlag)) {
                MainActivity.start(CircleTopicDeatialAty.this);
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onEvent(int reportStatus, Object... reportParams) {
        super.onEvent(reportStatus, reportParams);
        switch (reportStatus) {
            // 8197 reloads the topic from page 1.
            case 8197:
                requestTopic();
                break;
            case 4117:
            case 4118:
                // Handled only while the activity is resumed, and reportParams[0] must be an
                // ImageBrowser. It is handed the pager and its controls, then showGalleryControls
                // makes them visible.
                if (resumed) {
                    imageBrowser = (ImageBrowser) reportParams[0];
                    imageBrowser.setupViews(this, imageViewPager, backText, saveText, galleryIndexText, mainLaunchView, bigImageArea);
                    showGalleryControls();
                }
                break;
            default:
                break;
        }
    }

    private void showGalleryControls() {
        saveText.setVisibility(View.VISIBLE);
        galleryIndexText.setVisibility(View.VISIBLE);
        backText.setVisibility(View.VISIBLE);
        bigImageArea.setVisibility(View.VISIBLE);
    }


    private void requestTopic() {
        // Always starts over at page 1, so a refresh does not continue from the last page loaded.
        page = 1;
        if (TextUtils.equals("1", topicType)) {
            // After the URL come alternating key/value pairs: type=ajax, the page, the topic key
            // and version=7. Any topicType other than "1" takes the title branch.
            reportEventWithTexts(4097, MainApiUrls.singleHotUrl, "type", "ajax", "page", String.valueOf(page), "", topicId, "version", "7");
        } else {
            reportEventWithTexts(4097, MainApiUrls.singleHotUrl, "type", "ajax", "page", String.valueOf(page), "title", topicTitle, "version", "7");
        }
    }

    private void loadMore() {
        // Offline, the page is not incremented, so the next attempt asks for the same page.
        if (!DeviceUtils.isNetworkConnected(CircleTopicDeatialAty.this)) {
            ToastHelper.show(CircleTopicDeatialAty.this, getResources().getString(R.string.network_err));
            recyclerView.showLoadFailed();
            return;
        }
        // Example: after a first load (page 1), this request asks for page 2, and the next one for
        // page 3.
        page++;
        recyclerView.setCanloadMore(true);
        if (TextUtils.equals("1", topicType)) {
            reportEventWithTexts(4098, MainApiUrls.singleHotUrl, "type", "ajax", "page", String.valueOf(page), "", topicId, "version", "7");
        } else {
            reportEventWithTexts(4098, MainApiUrls.singleHotUrl, "type", "ajax", "page", String.valueOf(page), "title", topicTitle, "version", "7");
        }
    }

    /**
     * Makes the analytics event in the 4097 branch fire once per activity instance, however many
     * times the topic is refreshed.
     */
    private boolean hasReported = false;

    @Override
    public void reportCompletionWithJson(int statusCode, org.json.JSONObject json) {
        switch (statusCode) {
            case 4099:
                // The share reply treats status 1 as success, while both list replies expect 0.
                if (json.optInt("status") == 1) {
                    // topicEntity is non-null here because onClick only sends this request once it
                    // is set. The share URL comes from the reply; the title, content and image
                    // come from the topic.
                    ShareUtils.showShareDialog(CircleTopicDeatialAty.this, "1", "1", R.mipmap.bbs_tribune_moren, "" + topicEntity.getTitle() + "#", topicEntity.getContent(), json.optString("url"), topicEntity.getImg(), shareListener, false);
                } else {
                    ToastUtils.showToast(getApplicationContext(), "");
                }
                break;
            case 4098:
                //向下滑动加载
                if (json.optInt("status") == 0) {
                    org.json.JSONObject jsonObject = json.optJSONObject("data");
                    if (jsonObject != null) {
                        // "log" holds a JSON array, which fastjson parses into post entities.
                        List<CircleDynamicLogEntity> dynamicLogEntities = JSON.parseArray(jsonObject.optString("log"), CircleDynamicLogEntity.class);
                        // A non-empty page is appended and load-more is re-armed. An empty page or
                        // missing data turns paging off, so no further pages are asked for.
                        if (dynamicLogEntities != null && dynamicLogEntities.size() != 0) {
                            dynamicLogs.addAll(dynamicLogEntities);
                            topicAdapter.notifyDataSetChanged();
                            recyclerView.resetLoadMore();
                        } else {
                            recyclerView.setCanloadMore(false);
                            recyclerView.stopLoadMore();
                        }
                    } else {
                        recyclerView.setCanloadMore(false);
                        recyclerView.stopLoadMore();
                    }
                }
                break;
            case 4097:
                // Stops the refresh indicator first, so it ends on every outcome of this reply.
                refreshLayout.finishRefresh();
                try {
                    int status = json.optInt("status");
                    if (status != 0) {
                        ToastUtils.showToast((Context) CircleTopicDeatialAty.this, "");
                    } else {
                        org.json.JSONObject data = json.optJSONObject("data");
                        if (data == null) {
                            ToastUtils.showToast((Context) CircleTopicDeatialAty.this, "");
                        } else {
                            // getJSONArray throws JSONException when "log" is missing or is not an
                            // array. The catch then shows the same "topic no longer exists" state
                            // as a reply without a topic.
                            org.json.JSONArray recommendUserArray = data.getJSONArray("log");
                            List<CircleDynamicLogEntity> tempList = JSON.parseArray(recommendUserArray.toString(), CircleDynamicLogEntity.class);
                            topicEntity = JSON.parseObject(data.optString("topic"), CircleSingleTopicEntity.class);
                            // With no topic, the list and header are hidden, the app bar is
                            // collapsed and disabled, and the toolbar shows the message and the
                            // requested title.
                            if (topicEntity == null) {
                                //没有topic数据
                                recyclerView.setVisibility(View.GONE);
                                recyclerView.setCanloadMore(false);
                                recyclerView.resetLoadMore();
                                appBarLayout.setExpanded(false);
                                appBarLayout.setEnabled(false);
                                topicHeaderLayout.setVisibility(View.GONE);
                                toolbar.setVisibility(View.VISIBLE);
                                setBackgroundRes(noConnectImage, R.mipmap.unmoment_home_hot_none);
                                noConnectLayout.setVisibility(View.VISIBLE);
                                noConnectText.setTextColor(Color.parseColor(""));
                                noConnectText.setText("您浏览的话题已经不存在\n看看别的话题吧");
                                noConnectText.setTextSize(16f);
                                topTitleText.setText("#" + topicTitle + "#");
                            } else {
                                topicHeaderLayout.setVisibility(View.VISIBLE);
                                titleText.setText("#" + topicEntity.getTitle() + "#");
                                contentText.setText(topicEntity.getContent());
                                // Uses the same member-count cap of 99999 as setTopicInfo.
                                if (TextUtils.isEmpty(topicEntity.getAc())) {
                                    topicNumberText.setText("");
                                } else if (Integer.parseInt(topicEntity.getAc()) > 99999) {
                                    topicNumberText.setText("");
                                } else {
                                    topicNumberText.setText(topicEntity.getAc() + "");
                                }
                                ImageLoader.loadAvatar(topicEntity.getImg(), headerHeadImage, R.mipmap.default_avatar);
                                ImageLoader.loadBackground(topicEntity.getImg(), headerBackgroundImage);

                                topTitleText.setText("#" + topicEntity.getTitle() + "#");
                                // For an empty first page, paging is turned off and the header is
                                // expanded.
                                if (tempList == null || tempList.size() == 0) {
                                    recyclerView.setCanloadMore(false);
                                    recyclerView.resetLoadMore();
                                    appBarLayout.setExpanded(true);
                                } else {
                                    // A non-empty first page replaces the list contents and hides
                                    // any earlier empty or offline layout.
                                    recyclerView.setVisibility(View.VISIBLE);
                                    noConnectLayout.setVisibility(View.GONE);
                                    dynamicLogs.clear();
                                    dynamicLogs.addAll(tempList);
                                    topicAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    recyclerView.setVisibility(View.GONE);
                    recyclerView.setCanloadMore(false);
                    recyclerView.resetLoadMore();
                    appBarLayout.setExpanded(false);
                    appBarLayout.setEnabled(false);
                    topicHeaderLayout.setVisibility(View.GONE);
                    toolbar.setVisibility(View.VISIBLE);
                    setBackgroundRes(noConnectImage, R.mipmap.unmoment_home_hot_none);
                    noConnectLayout.setVisibility(View.VISIBLE);
                    noConnectText.setTextColor(Color.parseColor(""));
                    noConnectText.setText("您浏览的话题已经不存在\n看看别的话题吧");
                    noConnectText.setTextSize(16f);
                    topTitleText.setText("#" + topicTitle + "#");

                }
                // Runs after every 4097 reply, including the error path, so the app bar becomes
                // visible once loading ends.
                appBarLayout.setVisibility(View.VISIBLE);
                // The event label is whatever the top title text holds at that point, trimmed.
                if (!hasReported) {
                    AnalyticsUtils.onEvent(CircleTopicDeatialAty.this, "卡友圈交互行为", "", topTitleText.getText().toString().trim());
                    hasReported = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void reportCompletion(int reportStatus) {
        super.reportCompletion(reportStatus);
        // Stops the refresh indicator once the base class has handled the completion.
        refreshLayout.finishRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each result on to UMShareAPI so that the share SDK can finish and report to
        // shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On success ShareResultHelper is called, on error or cancel a toast is shown, and the start
     * of a share is ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ShareResultHelper.onShareSuccess(CircleTopicDeatialAty.this);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastHelper.show(CircleTopicDeatialAty.this, getResources().getString(R.string.share_failed));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastHelper.show(CircleTopicDeatialAty.this, getResources().getString(R.string.share_cancel));
        }
    };
}
