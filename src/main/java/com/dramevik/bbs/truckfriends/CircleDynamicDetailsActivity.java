/*
 * Shows one truck-friends circle post with its author, media, likes and comments, and lets the
 * viewer like, comment, reply, follow, share, collect, report or delete it. initEvents wires the
 * views. initIntentData then binds any entity passed in the intent and calls loadDetail, whose
 * response returns through reportCompletionWithJson into parseDetail; parseDetail rebinds the
 * post, fills CommentAdapter and refills the liked list. The fields logEntity, logAid, likedList
 * and pendingReplyId are shared by the click handlers and network callbacks. Admin choices from
 * PhotoSelectDialog and CommentActionDialog become signed requests in onManageAction and
 * onCommentAction.
 */
package com.dramevik.bbs.truckfriends;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.common.endpoints.MainApiUrls;
import com.common.ui.BaseAppCompatActivity;
import com.common.ui.BaseRecyclerAdapter;
import com.common.ui.CommonViewHolder;
import com.common.util.CommonUtils;
import com.common.util.DebugLog;
import com.common.util.EventDispatcher;
import com.common.util.HttpHelper;
import com.common.util.ImageLoader;
import com.common.util.StatisticsReporter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.bugly.crashreport.CrashReport;
import com.velvavo.lib.helper.ActivityHelper;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DateUtils;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.bbsche360.luntan.Showthread;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.entity.CircleDynamicDetailsCommentEntity;
import com.dramevik.bbs.entity.CircleDynamicLikedEntity;
import com.dramevik.bbs.entity.CircleDynamicLogEntity;
import com.dramevik.bbs.entity.GodComment;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.news.activity.AtlasDetailsActivity;
import com.dramevik.bbs.news.activity.VideoDetailsActivity;
import com.dramevik.bbs.personalcenter.activity.BindWeixinActivity;
import com.dramevik.bbs.receiver.BroadcastHelper;
import com.dramevik.bbs.truckfriends.util.CircleDataStore;
import com.dramevik.bbs.truckfriends.util.ImageBrowser;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.truckfriends.util.TruckFriendsViewUtil;
import com.dramevik.bbs.utils.DailyShareHelper;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.utils.Md5Util;
import com.dramevik.bbs.utils.RichTextLinkifier;
import com.dramevik.bbs.utils.TextViewFixTouchConsume;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.utils.VideoPlayerHelper;
import com.dramevik.bbs.utils.WeixinBindChecker;
import com.dramevik.bbs.view.CommentActionDialog;
import com.dramevik.bbs.view.CommentInputDialog;
import com.dramevik.bbs.view.PhotoSelectDialog;
import com.dramevik.bbs.view.ViewPagerFixed;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PhotoSelectDialog.OnActionListener so that the admin menu opened from the toolbar's
 * more button delivers its operation code and mute type to onManageAction.
 */
public class CircleDynamicDetailsActivity extends BaseAppCompatActivity implements PhotoSelectDialog.OnActionListener {
    /**
     * Tip strip that the retry button shows for 500ms when the app reports no network, instead of
     * starting another detail request.
     */
    View netTipArea;
    AppBarLayout appBar;
    private ImageView defaultButtonImage, likePressedImage, likeNormalImage, noConnectImage, headerImage,
            forwardImage, forwardVideoMark, photo1, photo2, photo3, photo4,
            photo5, photo6, photo7, photo8, photo9;
    ImageView levelUserIcon, verifyIcon;
    /**
     * GIF overlay views for the nine grid cells, handed to CircleImageBinder in the same order as
     * photo1 to photo9 so each overlay pairs with its cell.
     */
    ImageView image1Gif, image2Gif, image3Gif, image4Gif,
            image5Gif, image6Gif, image7Gif, image8Gif, image9Gif;
    ImageView levelImg, levelFuhaoImg, levelShoufuImg, levelLaosijiImg;

    View levelUserLine;
    private View oneImageArea;
    private ImageView oneImage;
    private ImageView oneImageGif;
    private TextView areaText, timeText, likeCountText, commentCountText, noConnectText, zanText,
            forwardTitleText, appForwardCountText, saveText, galleryIndexText, backText, zanStateText;

    private LinearLayout forwardItemLayout;

    private LinearLayout appForwardArea;
    View videoImgsArea;
    View videoArea;
    JZVideoPlayerStandard videoPlayer;
    private ViewPagerFixed imageViewPager;
    private View likeLayout, praiseArea, noCommentLayout, lunchView, bigImageArea, praiseBottomView, likeMoreLayout;
    private View topContentView, userCommentLayout, shenLine;

    private ImageView likeAvatar1, likeAvatar2, likeAvatar3;
    private ImageView adminSettingImage;
    /**
     * Recreated on every showCommentDialog call. sendComment reads its text and dismisses it, so a
     * dialog must have been created before sendComment runs.
     */
    private CommentInputDialog commentInputDialog;
    private TextView nameText;
    View godArea;
    TextView godContent;
    TextViewFixTouchConsume contentText;

    private RecyclerView commentList;
    private CommentAdapter commentAdapter;
    private ImageView followImage, followButtonImage;
    private TextView followText;
    /**
     * Users who liked the post. loadDetail creates it, parseDetail clears and refills it, and the
     * like handler adds or removes the viewer. updateLikedAvatars draws its first entries.
     */
    private List<CircleDynamicLikedEntity> likedList;
    private View noConnectLayout;
    /**
     * Taken from the event data in onEvent when the image browser opens. onBackPressed closes the
     * viewer through it while bigImageArea is visible.
     */
    private ImageBrowser galleryController;

    /**
     * Id of the post for the whole screen. It builds the detail request and the comment, share and
     * manage requests, and it appears in analytics labels. initIntentData sets it once, from the
     * passed entity or from the intent extras.
     */
    private String logAid = "";
    /**
     * Aid of the comment being replied to. A row tap sets it, sendComment sends it as the target
     * instead of logAid, and a successful send clears it back to null.
     */
    private String pendingReplyId;
    /**
     * The post being shown. parseDetail replaces it with the server copy, and the like, follow,
     * comment and collect actions change it in place. The back handlers broadcast it on exit.
     */
    private CircleDynamicLogEntity logEntity;
    private PhotoSelectDialog photoSelectDialog;
    /**
     * Copied from logEntity's aid at the end of parseDetail and null before that. The like and
     * share analytics labels begin with it.
     */
    private String shareAid;
    private RelativeLayout userInfoLayout;

    // 管理操作签名用的盐
    String verifySalt = "VERIFY_SALT_PLACEHOLDER";

    /**
     * Given to videoPlayer in initViews20. The first override loads the given url through a Glide
     * blur transformation into the supplied ImageView. The second casts the supplied object to
     * CircleDynamicLogEntity and reports the post's formatted uptime, content, aid and author uid
     * to AnalyticsTracker.
     */
    JZVideoPlayerManager.b videoFullScreenListener = new JZVideoPlayerManager.b() {
        @Override
        public void a(String url, ImageView imageView) {
            Glide.with(SampleApplicationLike.appContext)
                    .load(url)
                    .transform(new Transformation[]{new jp.wasabeef.glide.transformations.BlurTransformation(CircleDynamicDetailsActivity.this)})
                    .into(imageView);
        }

        @Override
        public void a(Object obj) {
            // Null objects are ignored. When the entity has no uptime, date and time stay empty;
            // otherwise the uptime must parse as a long or parseLong throws.
            if (obj != null) {
                String date = "";
                String time = "";
                CircleDynamicLogEntity logEntity = (CircleDynamicLogEntity) obj;
                if (!TextUtils.isEmpty(logEntity.getUptime())) {
                    date = UserHelper.formatDate("", Long.parseLong(logEntity.getUptime()));
                    time = UserHelper.formatDate("", Long.parseLong(logEntity.getUptime()));
                }
                AnalyticsTracker.trackEvent(CircleDynamicDetailsActivity.this, "", date + "|" + time + "|" + logEntity.getContent() + "|" + logEntity.getAid(), logEntity.getM_uid());
            }
        }
    };

    /**
     * Only inflates the layout and runs ActivityHelper.setup. The view lookups are done later, in
     * initViews20, which initEvents calls.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_dynamic_details);
        ActivityHelper.setup(this);
    }

    /**
     * Completions without JSON are ignored; the detail load reports through
     * reportCompletionWithJson instead.
     */
    @Override
    public void reportCompletion(int action) {
    }

    /**
     * Order matters here. initViews20 must fill the view fields before initIntentData binds the
     * passed entity or shows the error state. The login receiver is then registered so that a
     * later login reloads the detail.
     */
    @Override
    public void initEvents() {
        initViews20();
        initIntentData();
        registerLoginReceiver();
        TruckFriendUtils.reportDailyTask("", "view", this);
    }


    /**
     * Releases every JZVideoPlayer once the screen is no longer visible; onPause has already
     * stopped playback through completeAll.
     */
    @Override
    protected void onStop() {
        super.onStop();
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Casts the view's current layout params to RelativeLayout.LayoutParams, so the view must
     * already sit in a RelativeLayout or the cast throws ClassCastException. Used to make the nine
     * grid cells square.
     */
    private void setViewSize(View view, int width, int height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Looks up and configures every view the rest of the class uses, so it must run before any
     * bind or click handler. Besides the lookups it sizes the photo grid, hooks the app bar
     * offset, builds the comment adapter and list, and creates the admin PhotoSelectDialog.
     */
    public void initViews20() {

        netTipArea = findView(R.id.area_net_tip);
        defaultButtonImage = (ImageView) findClickView(R.id.iv_global_default_button);

        // 网络错误
        noConnectImage = (ImageView) findView(R.id.iv_no_connect);
        //头部信息布局
        followText = (TextView) findView(R.id.toolBar_tv_follow);
        praiseBottomView = findView(R.id.iv_prise_bottom);
        followImage = (ImageView) findClickView(R.id.toolBar_tv_guanzhu);
        appBar = (AppBarLayout) findView(R.id.layout_appbar);
        topContentView = findView(R.id.top_content);
        oneImageArea = findView(R.id.oneImageArea);
        oneImage = (ImageView) findView(R.id.image_one_show);
        oneImageGif = (ImageView) findView(R.id.image_one_show_gif);

        // 60dp in pixels. At density 3 this is 180px, so the collapsed header appears once the app
        // bar has scrolled more than 180px up, that is once verticalOffset drops below -180.
        final int offsetLimit = CommonUtils.dp2pxAppContext(60.0F);
        // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
        // collapses. Past the limit the top summary bar shows and the praise area turns white;
        // otherwise the bar hides and the background turns transparent. praiseArea is read when
        // the callback fires, after it has been assigned further down.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (offsetLimit + verticalOffset < 0) {
                    topContentView.setVisibility(View.VISIBLE);
                    praiseArea.setBackgroundColor(getResources().getColor(android.R.color.white));
                } else {
                    topContentView.setVisibility(View.GONE);
                    praiseArea.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }
            }
        });

        // Divider above the god-comment block. bindLogEntity shows it only when the post carries a
        // god comment.
        shenLine = findViewById(R.id.line_shen_top);


        // 分享评论布局
        findClickView(R.id.lay_app_forward);
        // 点赞区域
        likeLayout = findView(R.id.lay_like);
        zanStateText = (TextView) findView(R.id.tv_zan_state);
        likePressedImage = (ImageView) findView(R.id.iv_like_pre);
        likeNormalImage = (ImageView) findView(R.id.iv_like_nor);
        // 点赞区域
        praiseArea = findViewById(R.id.area_praise);
        // Stays hidden until updateCommentVisibility finds a positive comment, share or like
        // count.
        praiseArea.setVisibility(View.GONE);
        // 管理员设置区域
        adminSettingImage = (ImageView) findViewById(R.id.truck_friends_circle_admin_setting_iv);
        adminSettingImage.setVisibility(View.GONE);
        // 主发表区域
        followButtonImage = (ImageView) findClickView(R.id.truck_friends_circle_img_guanzhu);
        userInfoLayout = (RelativeLayout) findViewById(R.id.rl_user_info);
        likeMoreLayout = findViewById(R.id.lay_like_more);
        userCommentLayout = findViewById(R.id.layout_user_comment);
        nameText = (TextView) findViewById(R.id.tv_name);
        contentText = (TextViewFixTouchConsume) findViewById(R.id.tv_content);
        areaText = (TextView) findViewById(R.id.tv_area);
        timeText = (TextView) findViewById(R.id.tv_time);
        likeCountText = (TextView) findViewById(R.id.tv_count_like);
        zanText = (TextView) findViewById(R.id.tv_zan);
        commentCountText = (TextView) findViewById(R.id.tv_count_comment);
        noCommentLayout = findViewById(R.id.rl_no_comment);
        // Hidden until showComments finds an empty comment list.
        noCommentLayout.setVisibility(View.GONE);
        headerImage = (ImageView) findViewById(R.id.iv_header);
        photo1 = (ImageView) findViewById(R.id.image_1);
        photo2 = (ImageView) findViewById(R.id.image_2);
        photo3 = (ImageView) findViewById(R.id.image_3);
        photo4 = (ImageView) findViewById(R.id.image_4);
        photo5 = (ImageView) findViewById(R.id.image_5);
        photo6 = (ImageView) findViewById(R.id.image_6);
        photo7 = (ImageView) findViewById(R.id.image_7);
        photo8 = (ImageView) findViewById(R.id.image_8);
        photo9 = (ImageView) findViewById(R.id.image_9);

        image1Gif = (ImageView) findViewById(R.id.image_1_gif);
        image2Gif = (ImageView) findViewById(R.id.image_2_gif);
        image3Gif = (ImageView) findViewById(R.id.image_3_gif);
        image4Gif = (ImageView) findViewById(R.id.image_4_gif);
        image5Gif = (ImageView) findViewById(R.id.image_5_gif);
        image6Gif = (ImageView) findViewById(R.id.image_6_gif);
        image7Gif = (ImageView) findViewById(R.id.image_7_gif);
        image8Gif = (ImageView) findViewById(R.id.image_8_gif);
        image9Gif = (ImageView) findViewById(R.id.image_9_gif);

        // Lays out three photos per row: the screen width, minus 42dp of padding and gaps, split
        // in three. On a 1080px screen at density 3, 42dp is 126px, so each square cell is (1080 -
        // 126) / 3 = 318px.
        int w = (UserHelper.getScreenWidth() - UserHelper.dipToPx(CircleDynamicDetailsActivity.this, 42.0F)) / 3;
        setViewSize(photo1, w, w);
        setViewSize(photo2, w, w);
        setViewSize(photo3, w, w);
        setViewSize(photo4, w, w);
        setViewSize(photo5, w, w);
        setViewSize(photo6, w, w);
        setViewSize(photo7, w, w);
        setViewSize(photo8, w, w);
        setViewSize(photo9, w, w);


        // 等级
        levelImg = (ImageView) findViewById(R.id.img_level);
        levelFuhaoImg = (ImageView) findViewById(R.id.img_level_fuhao);
        levelShoufuImg = (ImageView) findViewById(R.id.img_level_shoufu);
        levelLaosijiImg = (ImageView) findViewById(R.id.img_level_laosiji);
        levelUserLine = findViewById(R.id.img_level_user_line_laosiji);
        levelUserIcon = (ImageView) findViewById(R.id.img_level_user_icon_laosiji);
        verifyIcon = (ImageView) findViewById(R.id.iv_renzheng);
        godArea = findViewById(R.id.god_area);
        godContent = (TextView) findViewById(R.id.tv_godContent);
        // 神评，不显示全部，强制最多显示100行
        godContent.setMaxLines(100);
        // 转载布局
        forwardItemLayout = (LinearLayout) findViewById(R.id.lay_app_forward_item);
        appForwardArea = (LinearLayout) findViewById(R.id.lay_app_forward);
        forwardImage = (ImageView) findViewById(R.id.iv_app_forward_item);
        forwardVideoMark = (ImageView) findViewById(R.id.iv_app_forward_item_video);
        forwardTitleText = (TextView) findViewById(R.id.tv_app_forward_item);
        appForwardCountText = (TextView) findViewById(R.id.tv_app_forward);

        // 视频
        videoImgsArea = findViewById(R.id.circle_video_item_imgs_area);
        videoArea = findViewById(R.id.circle_video_item_video_area);
        videoPlayer = (JZVideoPlayerStandard) findViewById(R.id.circle_video_item_videoPlay);
        videoPlayer.setUpdateFullSreenView(videoFullScreenListener);

        // 评论列表
        noConnectLayout = findViewById(R.id.rl_no_connect);
        noConnectText = (TextView) findView(R.id.tv_no_connect);
        commentList = (RecyclerView) findView(R.id.lv_list);
        commentList.setLayoutManager(new LinearLayoutManager(this));

        // Starts with an empty list. showComments swaps in the parsed comments and sendComment
        // appends newly posted ones.
        commentAdapter = new CommentAdapter(this, R.layout.activity_circle_dynamic_datails_list_item, new ArrayList<CircleDynamicDetailsCommentEntity>());
        commentList.setAdapter(commentAdapter);
        // Registers the comment entry bar for clicks. onClick sends guests to login and members to
        // showCommentDialog.
        findClickView(R.id.et_user_comment);
        // 返回、更多操作
        setClickListeners(R.id.toolBar_iv_back, R.id.toolBar_iv_set);
        // Touching the comment list closes an open keyboard. Returning false leaves the touch to
        // the list so scrolling still works.
        commentList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (CommonUtils.isKeyboardActive(CircleDynamicDetailsActivity.this)) {
                    CommonUtils.hideKeyboard(CircleDynamicDetailsActivity.this);
                }
                return false;
            }
        });
        // Admin menu, shown from the more button only when the user has admin permission. Its
        // choices arrive in onManageAction through the listener registered here.
        photoSelectDialog = new PhotoSelectDialog(CircleDynamicDetailsActivity.this, R.style.PhotographDialog);
        photoSelectDialog.setOnActionListener(this);


        // --------图片浏览
        lunchView = findViewById(R.id.main_lunch_view);
        bigImageArea = findViewById(R.id.img_big_area);
        saveText = (TextView) findViewById(R.id.tv_save);
        backText = (TextView) findViewById(R.id.tv_back);
        galleryIndexText = (TextView) findViewById(R.id.tv_gallery_index);
        imageViewPager = (ViewPagerFixed) findViewById(R.id.image_viewPager);
    }

    /**
     * The post arrives in one of two forms. A serialized CircleDynamicLogEntity stored under this
     * class's simple name is bound at once, so the screen has content before the network answers.
     * A bare id in the extras gets an empty entity instead. Either way a view event is queued, the
     * aid is marked seen in CircleDataStore, and the detail is loaded only when the network is up;
     * otherwise the error state is shown.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public void initIntentData() {
        Serializable serializable = getIntent().getSerializableExtra(CircleDynamicDetailsActivity.class.getSimpleName());
        if (serializable != null && serializable instanceof CircleDynamicLogEntity) {
            logEntity = (CircleDynamicLogEntity) serializable;
            logAid = logEntity.getAid();
            bindLogEntity(logEntity);
            updateCommentVisibility();
        } else {
            // getExtras is used without a null check, so the intent must carry extras when it does
            // not carry the entity.
            logAid = getIntent().getExtras().getString("", "");
            logEntity = new CircleDynamicLogEntity();
        }
        StatisticsReporter.queueEvent("", "", logAid);
        CircleDataStore.markSeen(logAid);
        // Overwrites the aid on the entity after logAid has taken it; parseDetail later replaces
        // logEntity with the server's copy.
        logEntity.setAid("");
        if (!UserHelper.isNetworkAvailable(this)) {
            showNetError();
        } else {
            loadDetail();
        }
    }

    /**
     * Re-checks connectivity to choose the message. When offline it shows the cut-connection
     * image. When online, the request or its data failed, so it shows the empty image with a
     * reload prompt. Both paths hide the comment list and show the retry button that onClick
     * handles.
     */
    private void showNetError() {
        if (!UserHelper.isNetworkAvailable(this)) {
            noConnectLayout.setVisibility(View.VISIBLE);
            setBackgroundRes(noConnectImage, R.mipmap.default_global_cutting_current);
            noConnectText.setText("");
            commentList.setVisibility(View.GONE);
            defaultButtonImage.setVisibility(View.VISIBLE);
        } else {
            noConnectLayout.setVisibility(View.VISIBLE);
            setBackgroundRes(noConnectImage, R.mipmap.default_global_empty);
            noConnectText.setText("内容竟然出错了，重新加载试试");
            commentList.setVisibility(View.GONE);
            defaultButtonImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the views registered through findClickView and setClickListeners. Actions that
     * change server data first require a network and a logged-in uid, and guests are sent to
     * LoginNavigator.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_app_forward:
                showShareDialog(this);
                break;
            // Every tap on the comment bar is tracked. Members open a top-level comment dialog
            // with no reply name.
            case R.id.et_user_comment:
                AnalyticsTracker.trackEvent(this, "卡友圈交互行为", "", logAid);
                String currentUid = PreferenceUtils.getUid(this);
                if (UserHelper.isBlank(currentUid)) {
                    LoginNavigator.openLoginMain(this, "");
                } else {
                    showCommentDialog(null);
                }
                break;
            case R.id.toolBar_iv_back:
            // Before leaving, broadcasts logEntity, which may have changed, as
            // bbs_circle_log_change under log_item for any receivers. This happens only when the
            // entity's aid is not blank.
            case R.id.tv_top_back:
            case R.id.userinfo_top_back:
                if (!UserHelper.isBlank(logEntity.getAid())) {
                    Intent intent = new Intent("bbs_circle_log_change");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("log_item", logEntity);
                    intent.putExtras(bundle);
                    sendBroadcast(intent);
                }
                CommonUtils.hideKeyboard(this);
                finish();
                break;
            case R.id.toolBar_iv_set:
                if (!DeviceUtils.isNetworkConnected(this)) {
                    ToastUtils.showShortToast(this, getResources().getString(R.string.network_err));
                } else {
                    AnalyticsTracker.trackEvent(this, "卡友圈交互行为", "", "点击更多操作");
                    if (UserHelper.isBlank(PreferenceUtils.getUid(this))) {
                        LoginNavigator.openLoginMain(this, "");
                    } else {
                        // Admins get the PhotoSelectDialog, whose choices reach onManageAction;
                        // other users get showMoreDialog.
                        if (PreferenceUtils.isAdminPermission(this)) {
                            photoSelectDialog.show();
                        } else {
                            showMoreDialog();
                        }
                    }
                }
                break;
            case R.id.truck_friends_circle_img_guanzhu:
            case R.id.toolBar_tv_guanzhu:
                if (!DeviceUtils.isNetworkConnected(this)) {
                    ToastUtils.showShortToast(this, getResources().getString(R.string.network_err));
                } else {
                    if (UserHelper.isBlank(PreferenceUtils.getUid(this))) {
                        LoginNavigator.openLoginMain(this, "");
                    } else {
                        // The concern flag picks the action. concernUser sets it to yes on
                        // success, and cancelConcern resets it to the literal tested here, so
                        // successive successful clicks alternate between follow and unfollow.
                        if (logEntity != null) {
                            if (TextUtils.equals(logEntity.getConcern(), "")) {
                                concernUser();
                            } else {
                                AnalyticsTracker.trackEvent(CircleDynamicDetailsActivity.this, "卡友圈交互行为", "", "");
                                cancelConcern();
                            }
                        }
                    }

                }
                break;
            // Retries loadDetail when the app reports a network connection.
            case R.id.iv_global_default_button:
                if (UserHelper.isAppNetworkAvailable()) {
                    loadDetail();
                } else {
                    netTipArea.setVisibility(View.VISIBLE);
                    netTipArea.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            netTipArea.setVisibility(View.GONE);
                        }
                    }, 500);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the header, content, badges and media from logEntity and installs the like, share,
     * forward and profile handlers. It reads the field rather than the parameter for nearly
     * everything, but both callers assign the field first and then pass it, so they are the same
     * object. It runs once for the intent entity and again for the server copy, and most branches
     * set visibility in both directions so the second pass overwrites the first.
     */
    private void bindLogEntity(final CircleDynamicLogEntity entity) {
        followText.setText(entity.getFollower() + "" + entity.getFollowing() + "");
        ImageLoader.displayBlurImage(logEntity.getAvatar(), (ImageView) findView(R.id.toolBar_iv_userlogo), R.mipmap.default_avatar);
        ImageLoader.displayBlurImage(logEntity.getAvatar(), headerImage, R.mipmap.default_avatar);
        String userName = logEntity.getUsername();
        TruckFriendUtils.setTruncatedGbk(nameText, userName);
        TruckFriendUtils.setTruncatedGbk(((TextView) findView(R.id.toolBar_tv_name)), userName);
        // 内容
        if (UserHelper.isBlank(logEntity.getContent())) {
            contentText.setVisibility(View.GONE);
        } else {
            // The text goes through RichTextLinkifier.linkifyAll and uses
            // TextViewFixTouchConsume's movement method. A long press opens copyContent with the
            // raw, unlinkified content.
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(RichTextLinkifier.linkifyAll(logEntity.getContent(), this));
            contentText.setMovementMethod(TextViewFixTouchConsume.FixTouchMovementMethod.getInstance());
            contentText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    copyContent(logEntity.getContent());
                    return true;
                }
            });

        }

        // The author never sees follow buttons on their own post. For other viewers the concern
        // flag selects the followed or unfollowed images.
        if (TextUtils.equals(logEntity.getM_uid(), PreferenceUtils.getUidDefault())) {
            followButtonImage.setVisibility(View.GONE);
            followImage.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals(logEntity.getConcern(), "")) {
                setUnconcernedState();
            } else {
                setConcernedState();
            }
        }

        levelImg.setImageResource(logEntity.getUserLevelImg());

        if (!TextUtils.isEmpty(logEntity.getVerifyIconUrl())) {
            verifyIcon.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(logEntity.getVerifyIconUrl(), verifyIcon);
        } else {
            verifyIcon.setVisibility(View.GONE);
        }


        // 处理神评
        if (logEntity.getGodComment() != null && logEntity.getGodComment().size() > 0) {
            // Only the first god comment is shown, along with its divider; a null or empty list
            // hides both.
            godArea.setVisibility(View.VISIBLE);
            GodComment comment = (GodComment) logEntity.getGodComment().get(0);
            godContent.setText(CommonUtils.fromHtmlColor("", comment.getUserName() + "", comment.getContent(), ""));
            shenLine.setVisibility(View.VISIBLE);
        } else {
            godArea.setVisibility(View.GONE);
            shenLine.setVisibility(View.GONE);
        }
        // 福号图标
        if (logEntity.getFuhaoResoureceImg() > 0) {
            levelFuhaoImg.setVisibility(View.VISIBLE);
            levelFuhaoImg.setImageResource(logEntity.getFuhaoResoureceImg());
        } else {
            levelFuhaoImg.setVisibility(View.GONE);
        }
        // 首富图标
        if (logEntity.getShoufuResoureceImg() > 0) {
            levelShoufuImg.setVisibility(View.VISIBLE);
            levelShoufuImg.setImageResource(logEntity.getShoufuResoureceImg());
        } else {
            levelShoufuImg.setVisibility(View.GONE);
        }
        // 老司机图标
        if (logEntity.getLaosijiResoureceImg() > 0) {
            // This badge also shows a round copy of the author's avatar and a divider line, and
            // all three hide together.
            levelLaosijiImg.setVisibility(View.VISIBLE);
            levelUserIcon.setVisibility(View.VISIBLE);
            levelUserLine.setVisibility(View.VISIBLE);
            Glide.with(SampleApplicationLike.appContext).load(logEntity.getAvatar())
                    .transform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(getApplicationContext())})
                    .placeholder(R.mipmap.default_avatar).into(levelUserIcon);

        } else {
            levelLaosijiImg.setVisibility(View.GONE);
            levelUserIcon.setVisibility(View.GONE);
            levelUserLine.setVisibility(View.GONE);
        }
        // The media forms are tried in order. A forwarded item is used when a source is set,
        // otherwise a video when a video url exists, otherwise the single image or the image grid.
        if (!UserHelper.isBlank(logEntity.getSource())) {
            // 转载
            videoImgsArea.setVisibility(View.GONE);
            videoArea.setVisibility(View.GONE);
            forwardItemLayout.setVisibility(View.VISIBLE);
            forwardTitleText.setText(logEntity.getSourceTitle());

            // The source string picks only the placeholder image and whether the video mark shows.
            // forward_image and unknown sources share the launcher placeholder.
            if ("forward_news".equals(logEntity.getSource())) {
                // 文章
                forwardVideoMark.setVisibility(View.GONE);
                Glide.with(SampleApplicationLike.appContext).load(logEntity.getSourceImg()).centerCrop().placeholder(R.mipmap.moment_article).error(R.mipmap.moment_article).into(forwardImage);

            } else if ("forward_bbs".equals(logEntity.getSource())) {
                forwardVideoMark.setVisibility(View.GONE);
                // 卡友帖
                Glide.with(SampleApplicationLike.appContext).load(logEntity.getSourceImg()).centerCrop().placeholder(R.mipmap.moment_postings).error(R.mipmap.moment_postings).into(forwardImage);

            } else if ("forward_video".equals(logEntity.getSource())) {
                forwardVideoMark.setVisibility(View.VISIBLE);
                // 视频
                Glide.with(SampleApplicationLike.appContext).load(logEntity.getSourceImg()).centerCrop().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(forwardImage);

            } else {
                forwardVideoMark.setVisibility(View.GONE);
                Glide.with(SampleApplicationLike.appContext).load(logEntity.getSourceImg()).centerCrop().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(forwardImage);

            }

            // Routes to the original item by source. Articles, forum threads, videos and image
            // albums open their own screens with sourceId; any other source opens
            // ZhangHaoMiMaActivity with the source title and url.
            forwardItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("forward_news".equals(logEntity.getSource())) {
                        WenZhangZuiZhongYeXinActivity.launch(CircleDynamicDetailsActivity.this, logEntity.getSourceId(), "");
                    } else if ("forward_bbs".equals(logEntity.getSource())) {
                        // 卡友帖
                        Intent intent = new Intent(CircleDynamicDetailsActivity.this, Showthread.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("", logEntity.getSourceId());
                        bundle.putString("", "common");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if ("forward_video".equals(logEntity.getSource())) {
                        // 视频
                        VideoDetailsActivity.start(CircleDynamicDetailsActivity.this, logEntity.getSourceId(), "0", "");
                    } else if ("forward_image".equals(logEntity.getSource())) {
                        // 图集
                        Intent intent = new Intent(CircleDynamicDetailsActivity.this, AtlasDetailsActivity.class);
                        intent.putExtra("atlasId", logEntity.getSourceId());
                        intent.putExtra("typeId", logEntity.getSourceTypeId());
                        startActivity(intent);
                    } else {
                        ZhangHaoMiMaActivity.start3(CircleDynamicDetailsActivity.this, logEntity.getSourceTitle(), logEntity.getSourceUrl(), "0");
                    }
                }
            });
        } else if (!TextUtils.isEmpty(logEntity.getVideoUrl()) && !TextUtils.isEmpty(logEntity.getVideoUrl())) {
            // 视频
            videoImgsArea.setVisibility(View.GONE);
            videoArea.setVisibility(View.VISIBLE);
            forwardItemLayout.setVisibility(View.GONE);

            // The player area is the screen width minus 24dp, with a 4:3 ratio. Integer division
            // runs before the multiply, so with 1008px of width the height is 1008 / 4 * 3 =
            // 756px.
            videoArea.getLayoutParams().width = screenWidth - UserHelper.dipToPx(CircleDynamicDetailsActivity.this, 24.0F);
            videoArea.getLayoutParams().height = (screenWidth - UserHelper.dipToPx(CircleDynamicDetailsActivity.this, 24.0F)) / 4 * 3;

            // The preview is loaded into the thumbnail twice, through Glide with a placeholder and
            // through ImageLoader. A blurred copy goes into the player's aH view, and the entity
            // is then stored as the player's tag.
            Glide.with(SampleApplicationLike.appContext).load(logEntity.getPreviewUrl()).placeholder(R.mipmap.circle_video_img).into(videoPlayer.thumbImageView);

            ImageLoader.displayImage(logEntity.getPreviewUrl(), videoPlayer.thumbImageView);
            Glide.with(SampleApplicationLike.appContext)
                    .load(logEntity.getPreviewUrl())
                    .transform(new Transformation[]{new jp.wasabeef.glide.transformations.BlurTransformation(CircleDynamicDetailsActivity.this)})
                    .into(videoPlayer.aH);

            VideoPlayerHelper.playVideo(CircleDynamicDetailsActivity.this, videoPlayer, 1, logEntity.getVideoUrl(), 1);
            videoPlayer.setTag(logEntity);
        } else {
            // 图集
            videoArea.setVisibility(View.GONE);
            forwardItemLayout.setVisibility(View.GONE);
            // The single-image layout needs exactly one image with positive height and width. A
            // single image without dimensions falls to the grid branch, which CircleImageBinder
            // fills with event code 4118, the code onEvent answers by opening the gallery.
            if (logEntity.getImg() != null && logEntity.getImg().size() == 1 && logEntity.getImgHeight() > 0 && logEntity.getImgWidth() > 0) {
                videoImgsArea.setVisibility(View.GONE);
                TruckFriendsViewUtil.bindDynamicImage(this, logEntity, oneImageArea, oneImage, oneImageGif);

            } else if (logEntity.getImg() != null && logEntity.getImg().size() > 0) {
                videoImgsArea.setVisibility(View.VISIBLE);
                List<Object> objects = new ArrayList<>();
                objects.add(logEntity);
                CircleImageBinder.bindDynamicImages(4118, this, objects, 0, photo1, photo2, photo3, photo4, photo5, photo6, photo7, photo8, photo9, image1Gif, image2Gif, image3Gif, image4Gif,
                        image5Gif, image6Gif, image7Gif, image8Gif, image9Gif);
            }
        }
        // City and address are trimmed, so both must be non-null. The address is appended only
        // when it is not blank.
        if (UserHelper.isBlank(logEntity.getCity().trim())) {
            areaText.setVisibility(View.GONE);
        } else {
            areaText.setVisibility(View.VISIBLE);
            if (UserHelper.isBlank(logEntity.getAddress().trim())) {
                areaText.setText(logEntity.getCity().trim());
            } else {
                areaText.setText(logEntity.getCity().trim() + "" + logEntity.getAddress());
            }
        }
        // When present, uptime must parse as a long. formatTimeAgo turns it into relative text.
        if (UserHelper.isBlank(logEntity.getUptime())) {
            timeText.setText("");
        } else {
            timeText.setText(UserHelper.formatTimeAgo(Long.parseLong(logEntity.getUptime())));
        }
        // Counts above 999 are capped, so 1200 comments shows 999+ and 27 shows 27. The share and
        // like counts below follow the same cap.
        if (logEntity.getCount_comment() == 0) {
            commentCountText.setText("");
        } else {
            int countComment = logEntity.getCount_comment();
            if (countComment > 999) {
                commentCountText.setText("999+");
            } else {
                commentCountText.setText(countComment + "");
            }
        }
        // count_share is a string. Any value other than "0" must parse as an integer after
        // trimming, or parseInt throws NumberFormatException.
        if ("0".equals(logEntity.getCount_share())) {
            appForwardCountText.setText("");
        } else {
            int countShare = Integer.parseInt(logEntity.getCount_share().trim());
            if (countShare > 999) {
                appForwardCountText.setText("999+");
            } else {
                appForwardCountText.setText(countShare + "");
            }
        }

        appForwardArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsReporter.queueEvent("", "", logAid);
                showShareDialog(CircleDynamicDetailsActivity.this);

            }
        });
        userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TruckFriendUtils.jiaoquanSource = 1;
                TruckFriendUtils.openUserProfile(CircleDynamicDetailsActivity.this, logEntity.getM_uid());
            }
        });


        // A zan value of yes marks the post as liked by the viewer, which shows the pressed heart
        // and the highlight color; any other value shows the normal heart and the grey color.
        if ("yes".equals(logEntity.getZan())) {
            likePressedImage.setVisibility(View.VISIBLE);
            likeNormalImage.setVisibility(View.GONE);
            zanStateText.setText("");
            zanStateText.setTextColor(getResources().getColor(R.color.color_ff6600));
        } else {
            likePressedImage.setVisibility(View.GONE);
            likeNormalImage.setVisibility(View.VISIBLE);
            zanStateText.setText("");
            zanStateText.setTextColor(getResources().getColor(R.color.color_9917181a));

        }
        if (logEntity.getCount_zan() == 0) {
            likeCountText.setText("");
        } else {
            // A like count is shown as a plus sign, a line break and the number, so 5 likes show
            // +, a new line, then 5.
            int zanCount = logEntity.getCount_zan();
            if (zanCount > 999) {
                likeCountText.setText("999+");
            } else {
                likeCountText.setText("+" + "\n" + zanCount);
            }
        }

        final TextView likeCountView = likeCountText;
        // Toggles the like optimistically. The layout is disabled on tap and enabled again at once
        // for guests and offline users, or when the server answers, so rapid taps cannot send two
        // requests. The entity, the count text, the heart images and the liked avatars all change
        // before the request is sent; the reply body is not inspected.
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                likeLayout.setEnabled(false);

                if (!DeviceUtils.isNetworkConnected(CircleDynamicDetailsActivity.this)) {
                    likeLayout.setEnabled(true);
                    ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, getResources().getString(R.string.network_err));
                } else {
                    // Captures the count before any change, so both branches compute from the same
                    // starting value.
                    final int zanCount = logEntity.getCount_zan();

                    if (UserHelper.isBlank(PreferenceUtils.getUid(CircleDynamicDetailsActivity.this))) {
                        likeLayout.setEnabled(true);

                        String u = shareAid;
                        String c = logEntity.getContent();
                        if (!TextUtils.isEmpty(c)) {
                            u = u + "|" + c;
                        }
                        AnalyticsTracker.trackCustomDimension(CircleDynamicDetailsActivity.this, "卡友圈交互行为", "", u, 2, PreferenceUtils.getUid(CircleDynamicDetailsActivity.this));

                        LoginNavigator.openLoginMain(CircleDynamicDetailsActivity.this, "");
                    } else {
                        if ("yes".equals(logEntity.getZan())) {

                            logEntity.setZan("");
                            // The count decrements only while positive. From 1 it becomes 0, and
                            // the text is emptied instead of showing +0.
                            if (zanCount > 0) {
                                logEntity.setCount_zan(zanCount - 1);
                                if (logEntity.getCount_zan() == 0) {
                                    likeCountView.setText("");
                                } else {
                                    likeCountView.setText("+" + "\n" + (zanCount - 1));
                                }
                            }
                            likePressedImage.setVisibility(View.GONE);
                            zanStateText.setText("");
                            zanStateText.setTextColor(getResources().getColor(R.color.color_9917181a));
                            likeNormalImage.setVisibility(View.VISIBLE);
                            // 删除自己的赞
                            for (int i = 0; i < likedList.size(); i++) {
                                // Entries whose uid matches the viewer's are removed from
                                // likedList before the avatars are redrawn.
                                CircleDynamicLikedEntity likedEntity = likedList.get(i);
                                if (PreferenceUtils.getUidDefault().equals(likedEntity.getUid())) {
                                    likedList.remove(i);
                                }
                            }
                            updateLikedAvatars(likedList);

                            HttpUtils.getWithStringCallback(CircleDynamicDetailsActivity.this, MainApiUrls.logCancelZanUrl + logEntity.getAid(), new HttpUtils.StringCallback() {
                                @Override
                                public void onResult(String result) {
                                    likeLayout.setEnabled(true);
                                }
                            });
                        } else {
                            String u = shareAid;
                            String c = logEntity.getContent();
                            if (!TextUtils.isEmpty(c)) {
                                u = u + "|" + c;
                            }
                            AnalyticsTracker.trackCustomDimension(CircleDynamicDetailsActivity.this, "卡友圈交互行为", "", u, 2, PreferenceUtils.getUid(CircleDynamicDetailsActivity.this));

                            // A like sets zan to yes, raises the count by one and flashes
                            // praiseBottomView for 1000ms. It also puts the viewer, with their
                            // stored avatar, first in likedList.
                            logEntity.setZan("yes");
                            logEntity.setCount_zan(zanCount + 1);
                            if (logEntity.getCount_zan() == 0) {
                                likeCountView.setText("");
                            } else {
                                likeCountView.setText("+" + "\n" + (zanCount + 1));
                            }
                            likePressedImage.setVisibility(View.VISIBLE);
                            zanStateText.setText("");
                            zanStateText.setTextColor(getResources().getColor(R.color.color_ff6600));
                            likeNormalImage.setVisibility(View.GONE);
                            praiseBottomView.setVisibility(View.VISIBLE);
                            praiseBottomView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    praiseBottomView.setVisibility(View.GONE);
                                }
                            }, 1000);
                            String headUrl = PreferenceUtils.getUserHeaderUrl(getApplicationContext());
                            CircleDynamicLikedEntity likedEntity = new CircleDynamicLikedEntity();
                            likedEntity.setUid(PreferenceUtils.getUidDefault());
                            likedEntity.setAvatar(headUrl);

                            // The like request is sent only inside this check, so likedList must
                            // already exist; loadDetail creates it.
                            if (likedList != null) {
                                likedList.add(0, likedEntity);
                                updateLikedAvatars(likedList);

                                HttpUtils.getWithStringCallback(CircleDynamicDetailsActivity.this, MainApiUrls.logZanUrl + logEntity.getAid(), new HttpUtils.StringCallback() {
                                    @Override
                                    public void onResult(String result) {
                                        likeLayout.setEnabled(true);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Turns the detail response into screen state. Empty text, a missing data object or invalid
     * JSON show the error state. Otherwise data becomes a new logEntity, which is then bound.
     * Next, comment_content fills the adapter and zan_memberconcern refills likedList. Finally
     * shareAid is taken from the new entity.
     */
    public void parseDetail(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            commentList.setVisibility(View.GONE);
            showNetError();
        } else {
            JSONObject json = null;
            try {
                json = new JSONObject(responseString);
                json = json.optJSONObject("data");
                if (json == null) {
                    showNetError();
                    return;
                }
                // A data object whose disable is "true" means the post was removed. The screen
                // shows the deleted message, hides the input and the content, and posts event
                // 12386 with logAid before any entity is parsed.
                if (json != null && json.has("disable")) {
                    if ("true".equals(json.getString("disable"))) {
                        noConnectLayout.setVisibility(View.VISIBLE);
                        commentList.setVisibility(View.GONE);
                        noConnectText.setText("此动态已被删除");
                        userCommentLayout.setVisibility(View.GONE);
                        defaultButtonImage.setVisibility(View.GONE);
                        findView(R.id.lay_item).setVisibility(View.GONE);
                        praiseArea.setVisibility(View.GONE);
                        setBackgroundRes(noConnectImage, R.mipmap.default_global_content_empty);
                        EventDispatcher.post(12386, logAid);
                        return;
                    }
                }
                // fastjson maps the data object onto a new entity. A null result leaves the
                // earlier logEntity in place and bound.
                CircleDynamicLogEntity entity = JSON.parseObject(json.toString(), CircleDynamicLogEntity.class);
                if (entity != null) {
                    logEntity = entity;
                    bindLogEntity(logEntity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showNetError();
                return;
            }
            // Reached only when the try block parsed json, so json here is the data object.
            // setComments keeps the old list if the parse yields null.
            String comment = json.optString("comment_content");
            showComments(JSON.parseArray(comment, CircleDynamicDetailsCommentEntity.class));

            String liked = json.optString("zan_memberconcern");
            List<CircleDynamicLikedEntity> entities = JSON.parseArray(liked, CircleDynamicLikedEntity.class);
            // The list created by loadDetail is cleared and refilled in place, so the like handler
            // and the 'more' row see the new entries.
            this.likedList.clear();
            if (entities != null && entities.size() > 0) {
                this.likedList.addAll(entities);
            }
            setupLikedMore();
            shareAid = logEntity.getAid();

        }
    }

    /**
     * Both follow buttons switch images together; the toolbar button uses a different image when
     * unfollowed.
     */
    private void setConcernedState() {
        followButtonImage.setBackgroundResource(R.mipmap.global_add_pre);
        followImage.setBackgroundResource(R.mipmap.global_add_pre);
    }

    private void setUnconcernedState() {
        followButtonImage.setBackgroundResource(R.mipmap.global_add);
        followImage.setBackgroundResource(R.mipmap.global_add_recommend);
    }

    /**
     * Deletes the viewer's own post behind a confirm dialog. On confirm it broadcasts
     * bbs_circle_log_delete with the id before the request is sent, then shows a loading dialog.
     * On status 1 it hides the loading, posts event 4137 and finishes. The dialog is cancelled as
     * soon as the request is sent, not when the reply arrives.
     */
    private void confirmDelete(final String logId) {
        final AlertDialog dialog = new AlertDialog.Builder(CircleDynamicDetailsActivity.this, R.style.Theme_dialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_logout);
        TextView dialog_cancle = (TextView) window.findViewById(R.id.tv_cancle);
        TextView dialog_message = (TextView) window.findViewById(R.id.tv_message);
        dialog_message.setText("确定要删除吗？");
        TextView dialog_commit = (TextView) window.findViewById(R.id.tv_commit);
        dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("bbs_circle_log_delete");
                Bundle bundle = new Bundle();
                bundle.putString("", logId);
                intent.putExtras(bundle);
                sendBroadcast(intent);
                showLoading().setCanceledOnTouchOutside(true);
                HttpUtils.getWithStringCallback(CircleDynamicDetailsActivity.this, MainApiUrls.logDeleteUrl + logId, new HttpUtils.StringCallback() {
                    @Override
                    public void onResult(String result) {
                        DebugLog.logDebugMessage("" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.optString("status");
                            if (TextUtils.equals(status, "1")) {
                                hideLoading();
                                EventDispatcher.post(4137, new Object[]{});
                                ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "");
                                CircleDynamicDetailsActivity.this.finish();
                            } else {
                                ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                });
                dialog.cancel();

            }
        });
    }


    /**
     * Replaces the adapter's list, where null keeps the old one, and toggles between the list and
     * the no-comment view. The no-connection view is hidden either way.
     */
    public void showComments(List<CircleDynamicDetailsCommentEntity> comments) {
        commentAdapter.setComments(comments);
        commentAdapter.notifyDataSetChanged();
        if (commentAdapter.getItemCount() > 0) {
            noConnectLayout.setVisibility(View.GONE);
            noCommentLayout.setVisibility(View.GONE);
            commentList.setVisibility(View.VISIBLE);
        } else {
            noConnectLayout.setVisibility(View.GONE);
            noCommentLayout.setVisibility(View.VISIBLE);
            commentList.setVisibility(View.GONE);

        }
    }

    /**
     * Redraws the liked avatars and lets the 'more' row open CircleLikedMoreActivity with logAid,
     * but only while likedList has entries.
     */
    public void setupLikedMore() {
        updateLikedAvatars(likedList);
        likeMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (likedList.size() > 0) {
                    Intent intent = new Intent(CircleDynamicDetailsActivity.this, CircleLikedMoreActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("", logAid);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }

            }
        });
    }

    /**
     * Bottom sheet for non-admin users. On the viewer's own post only delete, through
     * confirmDelete, and cancel remain. On other posts it offers follow or unfollow, report
     * through CircleReportActivity with type 1, and collect.
     */
    public void showMoreDialog() {
        View view = LayoutInflater.from(CircleDynamicDetailsActivity.this).inflate(R.layout.dialog_circle_setting_common_user, null);
        final Dialog moreDialog = new Dialog(CircleDynamicDetailsActivity.this, R.style.transparentFrameWindowStyle1);
        moreDialog.setContentView(view, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        Window window = moreDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        lp.width = LayoutParams.FILL_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        moreDialog.onWindowAttributesChanged(lp);
        moreDialog.setCanceledOnTouchOutside(true);
        moreDialog.show();
        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancel);
        TextView tv_concern = (TextView) window.findViewById(R.id.tv_dialog_relation);
        TextView tv_line = (TextView) window.findViewById(R.id.tv_line);
        TextView tv_report = (TextView) window.findViewById(R.id.tv_report);
        TextView tv_shoucang = (TextView) window.findViewById(R.id.tv_dialog_shoucang);
        View tv_line_2 = window.findViewById(R.id.tv_line_2);

        if (PreferenceUtils.getUidDefault().equals(logEntity.getM_uid())) {
            tv_concern.setVisibility(View.GONE);
            tv_line.setVisibility(View.GONE);
            tv_report.setText("");
            tv_shoucang.setVisibility(View.GONE);
            tv_line_2.setVisibility(View.GONE);

            tv_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreDialog.dismiss();
                    confirmDelete(logEntity.getAid());
                }
            });
        } else {
            tv_concern.setVisibility(View.VISIBLE);
            tv_line.setVisibility(View.VISIBLE);
            tv_shoucang.setVisibility(View.VISIBLE);
            tv_line_2.setVisibility(View.VISIBLE);
            tv_report.setText("");
            // The concern flag is trimmed before the comparison, and a null flag leads to the
            // follow action.
            String concern = logEntity.getConcern() == null ? "" : logEntity.getConcern().trim();

            if (concern.equals("")) {
                tv_concern.setText("");
                tv_concern.setTextColor(getResources().getColor(R.color.dh_text_pre));
                tv_concern.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreDialog.dismiss();
                        concernUser();
                    }
                });
            } else {
                tv_concern.setText("");
                tv_concern.setTextColor(getResources().getColor(R.color.color_circle_cancel_the_attention));
                tv_concern.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreDialog.dismiss();
                        AnalyticsTracker.trackEvent(CircleDynamicDetailsActivity.this, "卡友圈交互行为", "", "");
                        cancelConcern();
                    }
                });
            }
            tv_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreDialog.dismiss();
                    AnalyticsTracker.trackEvent(CircleDynamicDetailsActivity.this, "卡友圈交互行为", "", "");
                    CircleReportActivity.start(CircleDynamicDetailsActivity.this, "1", logEntity.getAid());
                }
            });
        }

        // The collect label and action follow isCollect. addCollect and removeCollect change that
        // flag on success, so the next time this sheet opens it offers the other action.
        if (TextUtils.equals(logEntity.getIsCollect(), "yes")) {
            tv_shoucang.setText("");
        } else {
            tv_shoucang.setText("");
        }
        tv_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.equals(logEntity.getIsCollect(), "yes")) {
                    removeCollect(logEntity);
                } else {
                    addCollect(logEntity);
                }
                moreDialog.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.cancel();
            }
        });
    }

    /**
     * Follows the author by l_memberaid. A blank or -1 result is ignored. On status 1 the flag
     * becomes yes and both follow buttons switch to the followed image; any other status or a JSON
     * error leaves the state unchanged.
     */
    private void concernUser() {
        AnalyticsTracker.trackEvent(CircleDynamicDetailsActivity.this, "卡友圈交互行为", "", "");
        Logger2.error("", " concern  url " + MainApiUrls.logAddConcernUrl + logEntity.getL_memberaid());
        HttpUtils.getWithStringCallback(this, MainApiUrls.logAddConcernUrl + logEntity.getL_memberaid(), new HttpUtils.StringCallback() {
            @Override
            public void onResult(String result) {
                Logger2.error("", " concern   " + result);
                if (!UserHelper.isBlank(result) && !result.equals("-1")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String message = jsonObject.getString("status");
                        if (message.equals("1")) {
                            logEntity.setConcern("yes");
                            ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "");
                            setConcernedState();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Unfollows behind a confirm dialog that uses the same dialog_logout layout as confirmDelete.
     * On status 1 the concern flag is reset to the literal the click handlers test for follow, and
     * the buttons return to the unfollowed images. The dialog closes as soon as the request is
     * sent.
     */
    private void cancelConcern() {
        final AlertDialog dialog = new AlertDialog.Builder(CircleDynamicDetailsActivity.this, R.style.Theme_dialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_logout);
        TextView dialog_cancle = (TextView) window.findViewById(R.id.tv_cancle);
        TextView dialog_message = (TextView) window.findViewById(R.id.tv_message);
        dialog_message.setText("");
        TextView dialog_commit = (TextView) window.findViewById(R.id.tv_commit);
        dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.error("", " concern  url 1 " + MainApiUrls.logDeleteConcernUrl + logEntity.getL_memberaid());
                HttpUtils.getWithStringCallback(CircleDynamicDetailsActivity.this, MainApiUrls.logDeleteConcernUrl + logEntity.getL_memberaid(), new HttpUtils.StringCallback() {
                    @Override
                    public void onResult(String result) {
                        Logger2.error("", " concern  url 2 " + result);
                        if (!result.equals("-1") && !UserHelper.isBlank(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String message = jsonObject.getString("status");
                                if (message.equals("1")) {
                                    logEntity.setConcern("");
                                    setUnconcernedState();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                dialog.cancel();

            }
        });
    }

    /**
     * Posts the text from commentInputDialog to reviewUrl. The target is pendingReplyId for a
     * reply and logAid otherwise. On status 1 it logs analytics, raises the comment count and
     * appends the returned comment collapsed, with flag 0. It also clears pendingReplyId and
     * reports the daily reply task. Any other status toasts the server's msg.
     */
    private void sendComment() {
        if (!DeviceUtils.isNetworkConnected(this)) {
            ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, getResources().getString(R.string.network_err));
        } else {
            if (UserHelper.isBlank(PreferenceUtils.getUid(this))) {
                LoginNavigator.openLoginMain(this, "");
            } else {
                if (UserHelper.isBlank(commentInputDialog.getContent().trim())) {
                    ToastUtils.showToast(this, "内容不能为空");
                } else {

                    final RequestParams params = new RequestParams();
                    params.put("content", commentInputDialog.getContent().trim());
                    if (!TextUtils.isEmpty(pendingReplyId)) {
                        params.put("", pendingReplyId);
                    } else {
                        params.put("", logAid);
                    }

                    params.put("", logAid);


                    // Dismissed before the request is sent; the trimmed text has already been
                    // copied into params.
                    commentInputDialog.dismiss();
                    HttpUtils.postStringCallback(CircleDynamicDetailsActivity.this, MainApiUrls.reviewUrl, params, new HttpUtils.StringCallback() {
                        @Override
                        public void onResult(String result) {
                            Logger2.error("", " circle comment   0::   " + MainApiUrls.reviewUrl + params.toString());
                            if (!result.equals("-1") && !UserHelper.isBlank(result)) {
                                try {
                                    JSONObject base = new JSONObject(result);
                                    String message = base.getString("status");
                                    if (message.equals("1")) {
                                        String u = logAid;
                                        String c = logEntity == null ? "" : logEntity.getContent();
                                        if (!TextUtils.isEmpty(c)) {
                                            u = u + "|" + c;
                                        }
                                        if (TextUtils.isEmpty(pendingReplyId)) {
                                            AnalyticsTracker.trackEvent(CircleDynamicDetailsActivity.this, "卡友圈交互行为", "详情页-发送评论成功", u);
                                        } else {
                                            AnalyticsTracker.trackEvent(CircleDynamicDetailsActivity.this, "卡友圈交互行为", "", u);
                                        }

                                        // A blank count label means nothing was counted yet, so
                                        // both the label and the entity become 1. Otherwise the
                                        // entity count grows by one, and the praise area is made
                                        // visible.
                                        if (UserHelper.isBlank(commentCountText.getText().toString())) {
                                            commentCountText.setText("1");
                                            logEntity.setCount_comment(1);
                                        } else {
                                            if (commentCountText.getText().toString().equals("")) {
                                                commentCountText.setText("1");
                                                logEntity.setCount_comment(1);
                                            } else {
                                                logEntity.setCount_comment(logEntity.getCount_comment() + 1);
                                                praiseArea.setVisibility(View.VISIBLE);
                                                commentCountText.setText(logEntity.getCount_comment() + "");
                                            }
                                        }
                                        // The reply's result object becomes the new comment, and
                                        // its name field is copied into username.
                                        JSONObject jsonObject = base.getJSONObject("result");
                                        DebugLog.logDebugMessage("评论之后的回复：" + jsonObject.toString());
                                        CircleDynamicDetailsCommentEntity entity = JSON.parseObject(jsonObject.toString(), CircleDynamicDetailsCommentEntity.class);
                                        entity.setUsername(JsonUtils.getString(jsonObject, "name"));
                                        entity.setFlag(0);
                                        List<CircleDynamicDetailsCommentEntity> commentEntities = new ArrayList<>();
                                        commentEntities.add(entity);

                                        commentAdapter.addComments(commentEntities);
                                        commentAdapter.notifyDataSetChanged();
                                        if (commentAdapter.getItemCount() > 0) {
                                            noConnectLayout.setVisibility(View.GONE);
                                            noCommentLayout.setVisibility(View.GONE);
                                            commentList.setVisibility(View.VISIBLE);
                                            // With comments present, the app bar collapses and the
                                            // list jumps to the last row, where the new comment
                                            // was appended.
                                            appBar.setExpanded(false);
                                            commentList.scrollToPosition(commentAdapter.getItemCount() - 1);
                                        } else {
                                            noConnectLayout.setVisibility(View.GONE);
                                            commentList.setVisibility(View.GONE);
                                            noCommentLayout.setVisibility(View.VISIBLE);
                                        }
                                        pendingReplyId = null;
                                        TruckFriendUtils.reportDailyTask("", "reply", CircleDynamicDetailsActivity.this);
                                    } else {
                                        ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, JsonUtils.getString(base, "msg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Scrolls the comments to the top, creates a fresh likedList and requests the detail under
     * action code 4097. The base class reports back through reportCompletionWithJson or
     * reportErrorEvent. It is called from initIntentData, from the retry button and from the login
     * receiver.
     */
    private void loadDetail() {
        commentList.scrollToPosition(0);
        likedList = new ArrayList<>();
        Logger2.error("", "" + MainApiUrls.commentListUrl + logAid);
        reportEventWithTexts(4097, "https://k.forum.example/f/comment.php?type=ajax&version=7&aid=" + logAid);
    }

    /**
     * Only action 4097, the detail request from loadDetail, is handled. Its whole JSON is passed
     * to parseDetail as text.
     */
    @Override
    public void reportCompletionWithJson(int action, JSONObject result) {
        super.reportCompletionWithJson(action, result);
        switch (action) {
            case 4097:
                parseDetail(result.toString());
                break;
            default:
                break;
        }
    }

    /**
     * Every request failure the base class reports shows the error state.
     */
    @Override
    public void reportErrorEvent(int action) {
        showNetError();
    }

    /**
     * Runs the admin choice from PhotoSelectDialog. Each request carries uptime in seconds, the
     * uid, and verify = md5Sign(target id + uptime + verifySalt); for post aid 42 the signed text
     * is 42, then the seconds value, then the salt. Operations 1, 2, 4 and 6 target the post
     * through logAid, while 3 and 5 target the author's l_memberaid. In each handler msg.what 0 is
     * a failed request, and 1 carries the response text in msg.obj.
     */
    @Override
    public void onManageAction(int operation, int stopType) {
        String uptime = String.valueOf(System.currentTimeMillis() / 1000);
        RequestParams params = new RequestParams();

        params.put("uptime", uptime);
        params.put("uid", PreferenceUtils.getUid(CircleDynamicDetailsActivity.this));

        switch (operation) {
            case 1:
                // 设置不推荐
                params.put("", logAid);
                String verify1 = null;
                try {
                    // If MD5 is unavailable the exception is only printed, and verify is sent as
                    // null.
                    verify1 = Md5Util.md5Sign(logAid + uptime + verifySalt);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                params.put("verify", verify1);
                params.put("", "groom");

                HttpUtils.postWithContextHandler(CircleDynamicDetailsActivity.this, "https://k.forum.example/f/service/manage.php", params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 0:
                                ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "设置不推荐失败");
                                break;
                            case 1:
                                String result = (String) msg.obj;
                                Logger2.info("Tag", "result:" + result);
                                if (!TextUtils.isEmpty(result)) {
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        String status = object.getString("status");
                                        // On the manage endpoint a status of "0" means success.
                                        // Receivers of admin_manage_no_recommended get the aid,
                                        // and the screen stays open.
                                        if (status.equals("0")) {
                                            Intent intent = new Intent("admin_manage_no_recommended");
                                            intent.putExtra("", logAid);
                                            sendBroadcast(intent);
                                            ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "设置不推荐成功");
                                        } else {
                                            ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "设置不推荐失败");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "设置不推荐失败");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
            case 2:
                // 设置自嗨
                params.put("", logAid);
                String verify2 = null;
                try {
                    verify2 = Md5Util.md5Sign(logAid + uptime + verifySalt);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                params.put("verify", verify2);
                params.put("", "");
                HttpUtils.postWithContextHandler(CircleDynamicDetailsActivity.this, "https://k.forum.example/f/service/manage.php", params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 0:
                                ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "设置自嗨失败");
                                break;
                            case 1:
                                String result = (String) msg.obj;
                                Logger2.info("Tag", "result:" + result);
                                if (!TextUtils.isEmpty(result)) {
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        String status = object.getString("status");
                                        if (status.equals("0")) {
                                            Intent intent = new Intent("admin_manage_since_hi");
                                            sendBroadcast(intent);
                                            // The screen closes only when the admin is not the
                                            // post's author, so an admin acting on their own post
                                            // stays on it.
                                            if (!PreferenceUtils.getUid(CircleDynamicDetailsActivity.this).equals(logEntity.getM_uid())) {
                                                CircleDynamicDetailsActivity.this.finish();
                                            }
                                            ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "设置自嗨成功");
                                        } else {
                                            ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "设置自嗨失败");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "设置自嗨失败");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
            case 3:
                // 设置死鬼
                params.put("", logEntity.getL_memberaid());
                String verify3 = null;
                try {
                    verify3 = Md5Util.md5Sign(logEntity.getL_memberaid() + uptime + verifySalt);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                params.put("verify", verify3);
                params.put("", "ghost");
                HttpUtils.postWithContextHandler(CircleDynamicDetailsActivity.this, "https://k.forum.example/f/service/manage.php", params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 0:
                                ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "");
                                break;
                            case 1:
                                String result = (String) msg.obj;
                                Logger2.info("Tag", "result:" + result);
                                if (!TextUtils.isEmpty(result)) {
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        String status = object.getString("status");
                                        // On success it broadcasts admin_manage_setting_the_devil
                                        // and finishes the screen before the toast is shown.
                                        if (status.equals("0")) {
                                            Intent intent = new Intent("admin_manage_setting_the_devil");
                                            sendBroadcast(intent);
                                            CircleDynamicDetailsActivity.this.finish();
                                            ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "设置死鬼成功");
                                        } else {
                                            ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
            case 4:
                // 删除动态
                params.put("", logAid);
                String verify4 = null;
                try {
                    verify4 = Md5Util.md5Sign(logAid + uptime + verifySalt);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                params.put("verify", verify4);
                params.put("", "dellog");
                HttpUtils.postWithContextHandler(CircleDynamicDetailsActivity.this, "https://k.forum.example/f/service/manage.php", params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 0:
                                ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "删除动态失败");
                                break;
                            case 1:
                                String result = (String) msg.obj;
                                Logger2.info("Tag", "result:" + result);
                                if (!TextUtils.isEmpty(result)) {
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        String status = object.getString("status");
                                        // On success it broadcasts admin_manage_delete with the
                                        // aid and posts event 4137, as confirmDelete does, then
                                        // closes the screen.
                                        if (status.equals("0")) {
                                            Intent intent = new Intent("admin_manage_delete");
                                            intent.putExtra("", logAid);
                                            sendBroadcast(intent);
                                            EventDispatcher.post(4137, new Object[]{});
                                            CircleDynamicDetailsActivity.this.finish();
                                            ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "删除动态成功");
                                        } else {
                                            ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "删除动态失败");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "删除动态失败");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
            case 5:
                // 禁言
                params.put("", logEntity.getL_memberaid());
                // stopType maps to the gagtime value: 1 gives 1, 2 gives 7 and 3 gives 30. Any
                // other stopType adds no gagtime parameter.
                if (stopType == 1) {
                    params.put("gagtime", "1");
                } else if (stopType == 2) {
                    params.put("gagtime", "7");
                } else if (stopType == 3) {
                    params.put("gagtime", "30");
                }

                String verify5 = null;
                try {
                    verify5 = Md5Util.md5Sign(logEntity.getL_memberaid() + uptime + verifySalt);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                params.put("verify", verify5);
                String url = "";
                HttpUtils.postWithContextHandler(CircleDynamicDetailsActivity.this, url, params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 0:
                                ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "");
                                break;
                            case 1:
                                String result = (String) msg.obj;
                                Logger2.info("Tag", "result:" + result);
                                if (!TextUtils.isEmpty(result)) {
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        String status = object.getString("status");
                                        if (status.equals("0")) {
                                            ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "设置禁言成功");
                                        } else {
                                            ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
            case 6:
                // 设置热门
                params.put("", logAid);
                try {
                    // The signature is computed twice, once to send and once to log. Both calls
                    // use the same uptime, so the two values match.
                    params.put("verify", Md5Util.md5Sign(logAid + uptime + verifySalt));
                    Logger2.error("", "verify:" + Md5Util.md5Sign(logAid + uptime + verifySalt));
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                String hotUrl = "https://k.forum.example/f/service/sethot.php";
                HttpUtils.postWithContextHandler(CircleDynamicDetailsActivity.this, hotUrl, params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        Logger2.error("", "" + (String) msg.obj);
                        switch (msg.what) {
                            case 0:
                                ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "设置上热门失败");
                                break;
                            case 1:
                                String result = (String) msg.obj;
                                if (!TextUtils.isEmpty(result)) {
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        // Unlike the manage endpoint, this endpoint's status is
                                        // read as a boolean. On false, its msg is shown.
                                        if (object.getBoolean("status")) {
                                            ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "设置上热门成功");
                                        } else {
                                            ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, object.getString("msg"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "设置上热门失败");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Hides the praise area only when the comment, share and like counts are all zero or less; any
     * positive count shows it. count_share must be a numeric string here, or parseInt throws.
     */
    private void updateCommentVisibility() {
        if (logEntity.getCount_comment() <= 0 && Integer.parseInt(logEntity.getCount_share()) <= 0 && logEntity.getCount_zan() <= 0) {
            praiseArea.setVisibility(View.GONE);
        } else {
            praiseArea.setVisibility(View.VISIBLE);
        }
    }

    // 最多显示三个点赞头像
    private void updateLikedAvatars(List<CircleDynamicLikedEntity> list) {
        // Refreshes the praise area first, because a like or unlike may have changed the counts it
        // depends on.
        updateCommentVisibility();
        // The three avatar views are looked up on the first call and hidden on later ones, then
        // shown one per list entry. Entries past the third are ignored.
        if (likeAvatar1 == null) {
            likeAvatar1 = (ImageView) findView(R.id.img_1);
            likeAvatar2 = (ImageView) findView(R.id.img_2);
            likeAvatar3 = (ImageView) findView(R.id.img_3);
        } else {
            likeAvatar1.setVisibility(View.GONE);
            likeAvatar2.setVisibility(View.GONE);
            likeAvatar3.setVisibility(View.GONE);
        }
        if (list != null && list.size() != 0) {
            zanText.setVisibility(View.VISIBLE);
            likeCountText.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) zanText.getLayoutParams();
            // The zanText margin leaves room for the avatars. Three or more entries give 90dp, two
            // give 2 * 40 = 80dp and one gives 1 * 60 = 60dp.
            if (list.size() >= 3) {
                layoutParams.rightMargin = CommonUtils.dp2pxAppContext(90.0F);
            } else if (list.size() == 2) {
                layoutParams.rightMargin = CommonUtils.dp2pxAppContext((float) (list.size() * 40));
            } else if (list.size() == 1) {
                layoutParams.rightMargin = CommonUtils.dp2pxAppContext((float) (list.size() * 60));
            }
            zanText.setLayoutParams(layoutParams);
            for (int i = 0; i < list.size(); i++) {
                switch (i) {
                    case 0:
                        likeAvatar1.setVisibility(View.VISIBLE);
                        ImageLoader.displayAvatar(list.get(i).getAvatar(), likeAvatar1, R.mipmap.default_avatar);
                        break;
                    case 1:
                        likeAvatar2.setVisibility(View.VISIBLE);
                        ImageLoader.displayAvatar(list.get(i).getAvatar(), likeAvatar2, R.mipmap.default_avatar);
                        break;
                    case 2:
                        likeAvatar3.setVisibility(View.VISIBLE);
                        ImageLoader.displayAvatar(list.get(i).getAvatar(), likeAvatar3, R.mipmap.default_avatar);
                        break;
                    default:
                        break;
                }
            }
        } else {
            likeAvatar1.setVisibility(View.GONE);
            likeAvatar2.setVisibility(View.GONE);
            likeAvatar3.setVisibility(View.GONE);
            zanText.setVisibility(View.GONE);
            likeCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Binds comment rows and serves as the CommentActionDialog listener for admin actions. items
     * holds the comments, and selectedPosition records which row was long-pressed so
     * onCommentAction knows its target.
     */
    class CommentAdapter extends BaseRecyclerAdapter<CircleDynamicDetailsCommentEntity> implements CommentActionDialog.OnCommentActionListener {
        private CommentActionDialog commentActionDialog;
        private int selectedPosition;

        public CommentAdapter(Activity activity, int layoutResId, List<CircleDynamicDetailsCommentEntity> items) {
            super(activity, layoutResId, items);
            commentActionDialog = new CommentActionDialog(CircleDynamicDetailsActivity.this, R.style.PhotographDialog);
            commentActionDialog.setOnCommentActionListener(this);
        }

        /**
         * Keeps the caller's list object itself, not a copy. A null list leaves the current items
         * in place.
         */
        public void setComments(List<CircleDynamicDetailsCommentEntity> comments) {
            if (comments != null) {
                this.items = comments;
            }
        }

        /**
         * Appends to the current items; null or empty input is ignored.
         */
        public void addComments(List<CircleDynamicDetailsCommentEntity> comments) {
            if (comments != null && comments.size() != 0) {
                this.items.addAll(comments);
            }
        }


        /**
         * Binds one row. Child views are found once and cached as a CommentViewHolder under the
         * layout id tag, so recycled views skip the lookups. Most of the branches below set
         * visibility in both directions, because a reused row may have shown another comment.
         */
        @Override
        public void bindItem(CommonViewHolder holder, final CircleDynamicDetailsCommentEntity entity, final int position) {
            View convertView = holder.getItemView();

            final CommentViewHolder viewHolder;
            if (convertView.getTag(layoutId) != null) {
                viewHolder = (CommentViewHolder) convertView.getTag(layoutId);
            } else {
                viewHolder = new CommentViewHolder();

                viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.lay_comment_item);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_comment_time);
                viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_comment_content);
                viewHolder.deleteText = (TextView) convertView.findViewById(R.id.tv_comment_delete);
                viewHolder.showMoreText = (TextView) convertView.findViewById(R.id.tv_show);
                viewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_header);
                viewHolder.zanNormalText = (TextView) convertView.findViewById(R.id.zan_normal);
                viewHolder.zanNormalArea = convertView.findViewById(R.id.zan_normal_area);
                viewHolder.zanPreText = (TextView) convertView.findViewById(R.id.zan_pre);

                viewHolder.levelImg = (ImageView) convertView.findViewById(R.id.img_level);
                viewHolder.levelFuhaoImg = (ImageView) convertView.findViewById(R.id.img_level_fuhao);
                viewHolder.levelShoufuImg = (ImageView) convertView.findViewById(R.id.img_level_shoufu);
                viewHolder.levelLaosijiImg = (ImageView) convertView.findViewById(R.id.img_level_laosiji);
                viewHolder.levelUserLine = convertView.findViewById(R.id.img_level_user_line_laosiji);
                viewHolder.levelLaosijiIcon = (ImageView) convertView.findViewById(R.id.img_level_user_icon_laosiji);

                viewHolder.verifyIcon = (ImageView) convertView.findViewById(R.id.iv_renzheng);
                convertView.setTag(layoutId, viewHolder);
            }

            // The avatar is cropped to a circle through Glide, and the same transformation is used
            // again for the laosiji badge icon.
            Glide.with(SampleApplicationLike.appContext).load(entity.getAvatar())
                    .transform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(activity)})
                    .placeholder(R.mipmap.default_avatar).into(viewHolder.avatar);

            // A non-empty currentiszan shows the pressed count, and that view's click listener
            // does nothing.
            if (!TextUtils.isEmpty(entity.getCurrentiszan()) && !TextUtils.equals(entity.getCurrentiszan(), "")) {
                viewHolder.zanPreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                viewHolder.zanPreText.setText(String.valueOf(entity.getCountzan()));
                viewHolder.zanPreText.setVisibility(View.VISIBLE);
                viewHolder.zanNormalText.setVisibility(View.GONE);
                viewHolder.zanNormalArea.setVisibility(View.GONE);
            } else {
                // A zero count shows no number. On a tap, the handler below removes its own
                // listener and disables the area before sending, so one tap sends one request.
                if (entity.getCountzan() > 0) {
                    viewHolder.zanNormalText.setText(String.valueOf(entity.getCountzan()));
                } else {
                    viewHolder.zanNormalText.setText("");
                }
                viewHolder.zanNormalText.setVisibility(View.VISIBLE);
                viewHolder.zanNormalArea.setVisibility(View.VISIBLE);
                viewHolder.zanPreText.setVisibility(View.GONE);

                final CommentViewHolder holderCopy = viewHolder;
                viewHolder.zanNormalArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 评论点赞
                        AnalyticsTracker.trackEvent(CircleDynamicDetailsActivity.this, "卡友圈交互行为", "", logAid);
                        if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
                            LoginNavigator.openLoginMain(CircleDynamicDetailsActivity.this, "");
                        } else {
                            if (!TextUtils.equals(entity.getCurrentiszan(), "yes")) {

                                holderCopy.zanNormalArea.setEnabled(false);

                                holderCopy.zanNormalArea.setOnClickListener(null);
                                showLoading();

                                HttpHelper.postAsync("https://k.forum.example/f/loglist.php?type=ajax",
                                        CommonUtils.buildRequestParams("", entity.getAid(), "", "", "ping", "ping"), new AsyncHttpResponseHandler() {
                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                                String result = new String(responseBody);
                                                // Only HTTP 200 is parsed. On a matching status the
                                                // count and currentiszan change on the entity, so
                                                // the pressed state survives rebinding. hideLoading
                                                // runs after both success and failure, and failures
                                                // are reported to CrashReport.
                                                if (statusCode == 200) {
                                                    try {
                                                        JSONObject base = new JSONObject(result);
                                                        if (TextUtils.equals(base.optString("status"), "")) {
                                                            CommonUtils.showToast((Context) activity, "");
                                                            entity.setCountzan(entity.getCountzan() + 1);
                                                            entity.setCurrentiszan("yes");
                                                            holderCopy.zanPreText.setText(String.valueOf(entity.getCountzan()));
                                                            holderCopy.zanPreText.setVisibility(View.VISIBLE);
                                                            holderCopy.zanNormalText.setVisibility(View.GONE);
                                                            holderCopy.zanNormalArea.setVisibility(View.GONE);
                                                            ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(activity,
                                                                    R.anim.scale_view);
                                                            holderCopy.zanPreText.startAnimation(scaleAnimation);
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                hideLoading();
                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                                CrashReport.postCatchedException(error);
                                                hideLoading();

                                            }
                                        });
                            }

                        }

                    }
                });
            }

            // Rows never show the level image; only the verify, fuhao, shoufu and laosiji badges
            // depend on the comment's data.
            viewHolder.levelImg.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(entity.getVerifyIconUrl())) {
                viewHolder.verifyIcon.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(entity.getVerifyIconUrl(), viewHolder.verifyIcon);
            } else {
                viewHolder.verifyIcon.setVisibility(View.GONE);
            }
            // 福号图标
            if (entity.getFuhaoResoureceImg() > 0) {
                viewHolder.levelFuhaoImg.setVisibility(View.VISIBLE);
                viewHolder.levelFuhaoImg.setImageResource(entity.getFuhaoResoureceImg());
            } else {
                viewHolder.levelFuhaoImg.setVisibility(View.GONE);
            }
            // 首富图标
            if (entity.getShoufuResoureceImg() > 0) {
                viewHolder.levelShoufuImg.setVisibility(View.VISIBLE);
                viewHolder.levelShoufuImg.setImageResource(entity.getShoufuResoureceImg());
            } else {
                viewHolder.levelShoufuImg.setVisibility(View.GONE);
            }
            // 老司机图标
            if (entity.getLaosijiResoureceImg() > 0) {
                viewHolder.levelLaosijiImg.setVisibility(View.VISIBLE);
                viewHolder.levelLaosijiIcon.setVisibility(View.VISIBLE);
                viewHolder.levelUserLine.setVisibility(View.VISIBLE);

                Glide.with(SampleApplicationLike.appContext).load(entity.getAvatar())
                        .transform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(activity)})
                        .placeholder(R.mipmap.default_avatar).into(viewHolder.levelLaosijiIcon);

            } else {
                viewHolder.levelLaosijiImg.setVisibility(View.GONE);
                viewHolder.levelLaosijiIcon.setVisibility(View.GONE);
                viewHolder.levelUserLine.setVisibility(View.GONE);
            }

            TruckFriendUtils.setTruncatedGbk(viewHolder.nameText, entity.getUsername());
            if (UserHelper.isBlank(entity.getUptime())) {
                viewHolder.timeText.setText("");
            } else {
                viewHolder.timeText.setText(UserHelper.formatTimeAgo(Long.parseLong(entity.getUptime())));
            }
            // Resets to unlimited lines and hides the toggle before measuring, because a recycled
            // row may still carry the previous comment's four-line limit.
            viewHolder.contentText.setMaxLines(Integer.MAX_VALUE);
            viewHolder.contentText.requestLayout();
            viewHolder.showMoreText.setVisibility(View.GONE);
            // A comment with no commentId, or whose commentId is the post aid, answers the post
            // and shows only its content. Any other comment answers another comment. It shows a
            // relation prefix, then the replied user's pusername in its own style when present,
            // then a colon and the content.
            if (UserHelper.isBlank(entity.getCommentId())) {
                if (!TextUtils.isEmpty(entity.getContent())) {
                    SpannableString spContent = new SpannableString(entity.getContent());
                    TextAppearanceSpan contentAndFrom = new TextAppearanceSpan(activity, R.style.circle_dynamic_replay_style2);
                    spContent.setSpan(contentAndFrom, 0, spContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.contentText.setText(spContent);
                }
            } else {
                // 判断是否是回复楼主
                if (logAid.equals(entity.getCommentId())) {
                    if (!TextUtils.isEmpty(entity.getContent())) {
                        SpannableString spContent = new SpannableString(entity.getContent());
                        TextAppearanceSpan contentAndFrom = new TextAppearanceSpan(activity, R.style.circle_dynamic_replay_style2);
                        spContent.setSpan(contentAndFrom, 0, spContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolder.contentText.setText(spContent);
                    }
                } else {
                    SpannableString spRelation = new SpannableString("");
                    SpannableString spFrom = null;
                    if (entity != null && !TextUtils.isEmpty(entity.getPusername())) {
                        spFrom = new SpannableString(entity.getPusername());
                    }
                    SpannableString spContent = new SpannableString(": " + entity.getContent());
                    TextAppearanceSpan relation = new TextAppearanceSpan(activity, R.style.circle_dynamic_replay_style2);
                    TextAppearanceSpan from = new TextAppearanceSpan(activity, R.style.circle_dynamic_replay_style1);
                    TextAppearanceSpan contentAndFrom = new TextAppearanceSpan(activity, R.style.circle_dynamic_replay_style2);

                    spRelation.setSpan(relation, 0, spRelation.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // 回复的用户信息
                    if (spFrom != null) {
                        spFrom.setSpan(from, 0, spFrom.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // 内容
                    spContent.setSpan(contentAndFrom, 0, spContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.contentText.setText(spRelation);
                    if (spFrom != null) {
                        viewHolder.contentText.append(spFrom);
                    }
                    viewHolder.contentText.append(spContent);
                }
            }
            // The row's text is measured at 15dp against the screen width minus 20dp and compared
            // with a reference height from measureStringHeight under the same settings. When the
            // ratio exceeds 4 the toggle shows; for example, 120px of text over a 24px reference
            // gives 5. flag then picks four lines (0) or all lines (1).
            int textHeight = measureTextViewHeight(viewHolder.contentText, 15, UserHelper.getScreenWidth() - UserHelper.dipToPx(activity, 20.0F));
            int norHeight = measureStringHeight("", 15, UserHelper.getScreenWidth() - UserHelper.dipToPx(activity, 20.0F));
            // 总高度超过四行
            if (textHeight / norHeight > 4 && textHeight % norHeight >= 0) {
                viewHolder.showMoreText.setVisibility(View.VISIBLE);
                if (entity.getFlag() == 0) {
                    viewHolder.contentText.setMaxLines(4);
                    viewHolder.contentText.requestLayout();
                    viewHolder.showMoreText.setText("");
                } else if (entity.getFlag() == 1) {
                    viewHolder.contentText.setMaxLines(Integer.MAX_VALUE);
                    viewHolder.contentText.requestLayout();
                    viewHolder.showMoreText.setText("");
                }
            } else {
                viewHolder.showMoreText.setVisibility(View.GONE);
            }
            // Flips flag between 0 and 1 and rebinds through notifyDataSetChanged, so the
            // measuring code above applies the new line limit.
            viewHolder.showMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity.getFlag() == 0) {
                        entity.setFlag(1);
                        notifyDataSetChanged();
                    } else if (entity.getFlag() == 1) {
                        entity.setFlag(0);
                        notifyDataSetChanged();
                    }
                }
            });
            // Tapping a row starts a reply. pendingReplyId takes the comment's aid, and the input
            // hint carries its author's name. Rows without an aid do nothing.
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 评论回复
                    AnalyticsTracker.trackEvent(CircleDynamicDetailsActivity.this, "卡友圈交互行为", "", logAid);
                    if (UserHelper.isBlank(PreferenceUtils.getUid(CircleDynamicDetailsActivity.this))) {
                        LoginNavigator.openLoginMain(CircleDynamicDetailsActivity.this, "");
                    } else {
                        if (!UserHelper.isBlank(entity.getAid())) {
                            // 设置回复的id
                            pendingReplyId = entity.getAid();
                            showCommentDialog(entity.getUsername());
                        }
                    }
                }
            });
            viewHolder.nameText.setOnClickListener(new ProfileClickListener(activity, entity.getUid()));
            viewHolder.avatar.setOnClickListener(new ProfileClickListener(activity, entity.getUid()));
            // 自己的评论显示删除
            if (TextUtils.equals(PreferenceUtils.getUidDefault(), entity.getUid())) {
                viewHolder.deleteText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.deleteText.setVisibility(View.GONE);
            }

            // Only the viewer's own comments show delete. The handler captures this row's position
            // at bind time, and confirmDeleteComment removes the item at that index.
            final CommentViewHolder holderForDelete = viewHolder;
            viewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!DeviceUtils.isNetworkConnected(activity)) {
                        ToastUtils.showShortToast(activity, activity.getResources().getString(R.string.network_err));
                    } else {
                        confirmDeleteComment(entity.getAid(), position, holderForDelete.deleteText);
                    }
                }
            });
            // Logged-in admins get a long-press that opens CommentActionDialog and records the
            // row's position. Returning false leaves the long click unconsumed.
            if (!TextUtils.isEmpty(PreferenceUtils.getUid(activity)) && PreferenceUtils.isAdminPermission(activity)) {
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        commentActionDialog.show();
                        selectedPosition = position;
                        return false;
                    }
                });
            }
        }

        /**
         * Shows a confirm dialog, then sends a GET to logDeleteCommentUrl with the comment aid.
         * The delete view stays disabled until a result arrives. On status 1 the item at the bound
         * position is removed, the empty state is toggled, the comment count drops and
         * updateCommentVisibility runs. A -1 or blank result, any other status or bad JSON
         * re-enables the view and shows a toast.
         */
        private void confirmDeleteComment(final String aid, final int position, final TextView deleteView) {
            final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(CircleDynamicDetailsActivity.this, R.style.Theme_dialog).create();
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_logout);
            TextView dialog_cancle = (TextView) window.findViewById(R.id.tv_cancle);
            TextView dialog_message = (TextView) window.findViewById(R.id.tv_message);
            dialog_message.setText("确定要删除吗？");
            TextView dialog_commit = (TextView) window.findViewById(R.id.tv_commit);
            dialog_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteView.setEnabled(false);
                    HttpUtils.getWithStringCallback(CircleDynamicDetailsActivity.this, MainApiUrls.logDeleteCommentUrl + aid, new HttpUtils.StringCallback() {
                        @Override
                        public void onResult(String result) {
                            Logger2.info("DeleteTag", "" + result);
                            if (result.equals("-1")) {
                                deleteView.setEnabled(true);
                                ToastUtils.showShortToast(activity, "");
                            } else {
                                if (UserHelper.isBlank(result)) {
                                    deleteView.setEnabled(true);
                                    ToastUtils.showShortToast(activity, "");
                                } else {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        String message = JsonUtils.getString(jsonObject, "status");
                                        if (message.equals("1")) {
                                            items.remove(position);
                                            deleteView.setEnabled(true);
                                            notifyDataSetChanged();
                                            if (getItemCount() > 0) {
                                                noConnectLayout.setVisibility(View.GONE);
                                                noCommentLayout.setVisibility(View.GONE);
                                            } else {
                                                noConnectLayout.setVisibility(View.GONE);
                                                noCommentLayout.setVisibility(View.VISIBLE);
                                                commentList.setVisibility(View.GONE);
                                            }

                                            if (UserHelper.isBlank(commentCountText.getText().toString())) {
                                                commentCountText.setText("");
                                                logEntity.setCount_comment(0);
                                            } else {
                                                if (commentCountText.getText().toString().equals("")) {
                                                    commentCountText.setText("");
                                                    logEntity.setCount_comment(0);
                                                } else {
                                                    // Counts above 1 drop by one, so 3 becomes 2; a
                                                    // count of 1 or less becomes 0 with an emptied
                                                    // label.
                                                    if (logEntity.getCount_comment() > 1) {
                                                        logEntity.setCount_comment(logEntity.getCount_comment() - 1);
                                                        commentCountText.setText(logEntity.getCount_comment() + "");
                                                    } else {
                                                        commentCountText.setText("");
                                                        logEntity.setCount_comment(0);
                                                    }
                                                }
                                            }
                                            ToastUtils.showShortToast(activity, "");
                                            updateCommentVisibility();
                                        } else {
                                            deleteView.setEnabled(true);
                                            ToastUtils.showShortToast(activity, "");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        deleteView.setEnabled(true);
                                        ToastUtils.showShortToast(activity, "");
                                    }
                                }
                            }
                        }
                    });
                    dialog.cancel();

                }
            });
        }

        /**
         * Runs admin actions on the long-pressed comment at selectedPosition, signed as in
         * onManageAction with md5Sign(id + uptime + verifySalt). Operation 1 targets the
         * commenter's uaid and, on status "0", broadcasts admin_manage_setting_the_devil and
         * closes the screen. Operation 2 targets the comment's aid and, on status "0", removes
         * that row.
         */
        @Override
        public void onCommentAction(final int operation) {
            String uptime = String.valueOf(System.currentTimeMillis() / 1000);
            Logger2.error("", "" + uptime);
            RequestParams params = new RequestParams();
            params.put("uptime", uptime);
            params.put("uid", PreferenceUtils.getUid(activity));

            switch (operation) {
                case 1:
                    // 设置死鬼
                    params.put("", items.get(selectedPosition).getUaid());
                    String verify3 = null;
                    try {
                        verify3 = Md5Util.md5Sign(items.get(selectedPosition).getUaid() + uptime + verifySalt);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    params.put("verify", verify3);
                    params.put("", "ghost");
                    HttpUtils.postWithContextHandler(CircleDynamicDetailsActivity.this, "https://k.forum.example/f/service/manage.php", params, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what) {
                                case 0:
                                    ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "");
                                    break;
                                case 1:
                                    String result = (String) msg.obj;
                                    Logger2.info("Tag", "" + result);
                                    if (!TextUtils.isEmpty(result)) {
                                        try {
                                            JSONObject object = new JSONObject(result);
                                            String status = object.getString("status");
                                            if (status.equals("0")) {
                                                Intent intent = new Intent("admin_manage_setting_the_devil");
                                                sendBroadcast(intent);
                                                CircleDynamicDetailsActivity.this.finish();
                                                ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "设置死鬼成功");
                                            } else {
                                                ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "");
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    break;
                case 2:
                    // 删除评论
                    params.put("", items.get(selectedPosition).getAid());
                    String verify4 = null;
                    try {
                        verify4 = Md5Util.md5Sign(items.get(selectedPosition).getAid() + uptime + verifySalt);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    params.put("verify", verify4);
                    params.put("", "delcomment");
                    HttpUtils.postWithContextHandler(CircleDynamicDetailsActivity.this, "https://k.forum.example/f/service/manage.php", params, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what) {
                                case 0:
                                    ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "");
                                    break;
                                case 1:
                                    String result = (String) msg.obj;
                                    Logger2.info("Tag", "result:" + result);
                                    if (!TextUtils.isEmpty(result)) {
                                        try {
                                            JSONObject object = new JSONObject(result);
                                            String status = object.getString("status");
                                            if (status.equals("0")) {
                                                items.remove(selectedPosition);
                                                notifyDataSetChanged();
                                                ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "删除评论成功");
                                            } else {
                                                ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "");
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        /**
         * As a side effect, sets the TextView's own size to textSize dp. It then measures with
         * width as an upper bound and unbounded height, so the measured height grows with the
         * number of wrapped lines.
         */
        private int measureTextViewHeight(TextView textView, int textSize, int width) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            textView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            return textView.getMeasuredHeight();
        }

        /**
         * Performs the same measurement on a throwaway TextView holding str, giving the reference
         * height that bindItem divides by.
         */
        private int measureStringHeight(String str, int textSize, int width) {
            TextView textView = new TextView(activity);
            textView.setText(str);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            textView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            return textView.getMeasuredHeight();
        }

        /**
         * Opens a user's profile when their name or avatar in a comment is tapped; a blank uid
         * does nothing.
         */
        class ProfileClickListener implements View.OnClickListener {
            Context context;
            String userId;

            public ProfileClickListener(Context context, String userId) {
                this.context = context;
                this.userId = userId;
            }

            @Override
            public void onClick(View view) {
                if (!UserHelper.isBlank(userId)) {
                    TruckFriendUtils.openUserProfile(CircleDynamicDetailsActivity.this, userId);
                }
            }
        }

        /**
         * Cached per row view by bindItem under the layout id tag.
         */
        class CommentViewHolder {
            LinearLayout layout;
            TextView nameText, timeText, contentText, deleteText, showMoreText;
            ImageView avatar;

            TextView zanNormalText;
            TextView zanPreText;
            View zanNormalArea;

            ImageView levelImg;
            ImageView levelLaosijiImg, levelShoufuImg, levelFuhaoImg, levelLaosijiIcon, verifyIcon;
            View levelUserLine;
        }
    }

    /**
     * Opens a fresh CommentInputDialog, but only for users with a bound Weixin account. When the
     * stored flag says the account is unbound, WeixinBindChecker asks asynchronously and then
     * opens either the dialog or BindWeixinActivity. A non-blank replyName is appended to the
     * hint. The send button rejects blank text, and sendComment checks again after trimming.
     */
    private void showCommentDialog(final String replyName) {
        if (!PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())) {
            WeixinBindChecker.checkBindWeixin(this, new WeixinBindChecker.BindResultCallback() {
                @Override
                public void onResult(boolean isBinded) {
                    if (isBinded) {
                        commentInputDialog = new CommentInputDialog(CircleDynamicDetailsActivity.this, R.style.transparentFrameWindowStyle);
                        commentInputDialog.show();
                        if (UserHelper.isBlank(replyName)) {
                            commentInputDialog.setHintText("");

                        } else {
                            commentInputDialog.setHintText("" + replyName);
                        }
                        commentInputDialog.setOnSendClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String content = commentInputDialog.getContent();
                                commentInputDialog.hideSoftInput();
                                if (UserHelper.isBlank(content)) {
                                    ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "内容不能为空！");
                                } else {
                                    sendComment();
                                }
                            }
                        });
                    } else {
                        startActivity(new Intent(CircleDynamicDetailsActivity.this, BindWeixinActivity.class));
                    }
                }
            });
        } else {
            commentInputDialog = new CommentInputDialog(this, R.style.transparentFrameWindowStyle);
            commentInputDialog.show();

            if (UserHelper.isBlank(replyName)) {
                commentInputDialog.setHintText("");
            } else {
                commentInputDialog.setHintText("" + replyName);
            }
            commentInputDialog.setOnSendClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = commentInputDialog.getContent();
                    commentInputDialog.hideSoftInput();
                    if (UserHelper.isBlank(content)) {
                        ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "内容不能为空！");
                    } else {
                        sendComment();
                    }
                }
            });
        }
    }

    /**
     * Bottom dialog for copying the post text. The content view stays selected while the dialog is
     * open and is deselected on cancel or copy. Copying uses ClipData on API levels above
     * HONEYCOMB and the older text ClipboardManager otherwise.
     */
    private void copyContent(final String content) {
        View view = this.getLayoutInflater().inflate(R.layout.activity_circle_dynamic_content_copy, null);
        final Dialog copyDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        copyDialog.setContentView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Window window = copyDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        copyDialog.onWindowAttributesChanged(lp);
        copyDialog.setCanceledOnTouchOutside(true);
        copyDialog.show();
        contentText.setSelected(true);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvCopy = (TextView) view.findViewById(R.id.tv_content_copy);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                copyDialog.cancel();
                contentText.setSelected(false);
            }
        });
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View arg0) {
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("content", content);
                    cmb.setPrimaryClip(clipData);
                } else {
                    android.text.ClipboardManager cmb = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(content);
                }
                ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "复制文字成功");

                copyDialog.cancel();
                contentText.setSelected(false);
            }
        });
    }

    /**
     * On a personal_login broadcast, fetches the detail again so the screen is loaded for the user
     * who just logged in.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("personal_login".equals(action)) {
                loadDetail();
            }
        }
    };

    /**
     * Registered on the application context; onDestroy unregisters it from the same context.
     */
    private void registerLoginReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("personal_login");
        getApplicationContext().registerReceiver(loginReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginReceiver != null) {
            getApplicationContext().unregisterReceiver(loginReceiver);
        }
        BroadcastHelper.unregister(this, loginReceiver);
    }

    /**
     * Events 4117 and 4118 carry an ImageBrowser as their first item. While this screen is
     * resumed, it keeps the browser, hands it the full-screen viewer views and shows them; events
     * that arrive while the screen is not resumed are ignored. 4118 is the code passed to
     * CircleImageBinder in bindLogEntity.
     */
    @Override
    public void onEvent(int action, Object... data) {
        super.onEvent(action, data);
        switch (action) {
            case 4117:
                Logger2.error("Gallery", "");
                if (resumed) {
                    galleryController = (ImageBrowser) data[0];
                    galleryController.setupViews(this, imageViewPager, backText, saveText, galleryIndexText, lunchView, bigImageArea);
                    showShareViews();
                }
                break;
            case 4118:
                // 启动浏览
                Logger2.error("Gallery", "");
                if (resumed) {
                    galleryController = (ImageBrowser) data[0];
                    galleryController.setupViews(this, imageViewPager, backText, saveText, galleryIndexText, lunchView, bigImageArea);
                    showShareViews();
                }
                break;


            default:
                break;
        }

    }

    /**
     * Makes the gallery controls and area visible. While bigImageArea is visible, onBackPressed
     * routes back presses to ImageBrowser.closeViewer.
     */
    private void showShareViews() {
        saveText.setVisibility(View.VISIBLE);
        galleryIndexText.setVisibility(View.VISIBLE);
        backText.setVisibility(View.VISIBLE);
        bigImageArea.setVisibility(View.VISIBLE);
    }

    /**
     * An open image viewer takes the back press first. Then, when JZVideoPlayer.backPress returns
     * true, the press goes no further. Only otherwise does it broadcast the updated entity as the
     * toolbar back does, post event 4164 with it, hide the keyboard and finish.
     */
    @Override
    public void onBackPressed() {
        if (bigImageArea.getVisibility() == View.VISIBLE && galleryController != null) {
            galleryController.closeViewer();
        } else if (!JZVideoPlayer.backPress()) {
            JZVideoPlayer.goOnPlayOnPause();
            if (!UserHelper.isBlank(logEntity.getAid())) {
                Intent intent = new Intent("bbs_circle_log_change");
                Bundle bundle = new Bundle();
                bundle.putSerializable("log_item", logEntity);
                intent.putExtras(bundle);
                sendBroadcast(intent);
                EventDispatcher.post(4164, logEntity);
            }
            CommonUtils.hideKeyboard(this);
            finish();
            super.onBackPressed();
        }
    }

    // ~ 友盟方法 start ----------------------------------------------

    private void showShareDialog(final Activity activity) {
        // Bottom share sheet. An analytics label is built as date|time|shareAid, plus |content
        // when there is content, from uptime in seconds times 1000. The link is sharePageUrl +
        // logAid. WEIXIN and QQ share a video when the post has a preview url and a web page
        // otherwise. SINA and QZONE always share a web page, and WEIXIN_CIRCLE uses the content as
        // its title.
        CommonUtils.hideKeyboard(this);

        long currentTimeMillis = 0;
        if (logEntity != null) {
            if (!TextUtils.isEmpty(logEntity.getUptime())) {
                currentTimeMillis = Long.parseLong(logEntity.getUptime()) * 1000;
            }
            StringBuffer ua = new StringBuffer();
            String date = DateUtils.formatMillis(currentTimeMillis, "yyyy-MM-dd");
            String time = DateUtils.formatMillis(currentTimeMillis, "");
            ua.append(date).append("|").append(time).append("|").append(shareAid);
            String u = ua.toString();
            if (logEntity != null) {
                String c = logEntity.getContent();
                if (!TextUtils.isEmpty(c)) {
                    u = u + "|" + c;
                }
            }
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share_calories, null);
            final Dialog popupDialog = new Dialog(activity, R.style.transparentFrameWindowStyle1);
            popupDialog.setContentView(view, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            Window window = popupDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            lp.width = LayoutParams.FILL_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            popupDialog.onWindowAttributesChanged(lp);
            popupDialog.setCanceledOnTouchOutside(true);
            popupDialog.show();
            LinearLayout layout_circle = (LinearLayout) view.findViewById(R.id.layout_circle);
            layout_circle.setVisibility(View.GONE);
            LinearLayout chat_friend = (LinearLayout) view.findViewById(R.id.lay_chat_friend);
            LinearLayout lay_qq = (LinearLayout) view.findViewById(R.id.lay_qq);
            LinearLayout lay_sina = (LinearLayout) view.findViewById(R.id.lay_sina);
            LinearLayout chat_circle = (LinearLayout) view.findViewById(R.id.lay_chat_circle);
            LinearLayout qq_zone = (LinearLayout) view.findViewById(R.id.lay_qq_zone);
            LinearLayout lay_link = (LinearLayout) view.findViewById(R.id.lay_link);
            LinearLayout lay_jifen_rules = (LinearLayout) view.findViewById(R.id.lay_rules);
            ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
            TextView share_calories = (TextView) view.findViewById(R.id.tv_calories_number);
            TextView tv_split_line = (TextView) view.findViewById(R.id.tv_split_line);
            tv_split_line.setVisibility(View.VISIBLE);
            DailyShareHelper.showDailyCalories(activity, share_calories);

            // Title, text and image come from ShareTextUtil: the title from the author's name, the
            // text from the content, and the image from the post images or the video preview.
            final String title = ShareTextUtil.getShareTitle(logEntity.getUsername());
            String blog = ShareTextUtil.getShareContent(logEntity.getContent());
            String img = ShareTextUtil.getShareImage(logEntity.getImg(), logEntity.getPreviewUrl());
            final String content = blog;
            final String url = MainApiUrls.sharePageUrl + logAid;
            Logger2.error("", "" + url);
            final UMVideo video = new UMVideo(url);
            UMImage image = null;

            // A blank share image falls back to a bundled drawable decoded as a bitmap. The video
            // thumbnail is set only when the post has a preview url.
            if (UserHelper.isBlank(img)) {
                Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.moment_moment);
                image = new UMImage(activity, bmp);
            } else {
                image = new UMImage(activity, img);
            }
            if (!UserHelper.isBlank(logEntity.getPreviewUrl())) {
                video.setThumb(image);
            }

            // Despite its name, md5 holds only the analytics label built above. Each share target
            // passes it to trackEvent when tapped.
            final String md5 = u;

            final UMImage finalImage = image;
            lay_jifen_rules.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (!DeviceUtils.isNetworkConnected(activity)) {
                        ToastUtils.showShortToast(activity, activity.getResources().getString(R.string.network_err));
                    } else {
                        Intent intent = new Intent(activity, ZhangHaoMiMaActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("path", "https://bbs.forum.example/m/rule-page.html");
                        bundle.putString("biaoti", "");
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                }
            });
            chat_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();
                    AnalyticsTracker.trackEvent(CircleDynamicDetailsActivity.this, "分享卡友圈动态", md5, "");
                    if (UserHelper.isBlank(logEntity.getPreviewUrl())) {
                        UMWeb web = new UMWeb(url);
                        web.setTitle(title);//标题
                        web.setThumb(finalImage);  //缩略图
                        web.setDescription(content);//描述
                        new ShareAction(activity).withText(content).withMedia(web)
                                .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
                    } else {
                        video.setTitle(title);
                        video.setDescription(content);
                        new ShareAction(activity).withMedia(video).withText(content)
                                .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
                    }

                }
            });
            lay_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();
                    AnalyticsTracker.trackEvent(CircleDynamicDetailsActivity.this, "分享卡友圈动态", md5, "");
                    if (UserHelper.isBlank(logEntity.getPreviewUrl())) {
                        UMWeb web = new UMWeb(url);
                        web.setTitle(title);//标题
                        web.setThumb(finalImage);  //缩略图
                        web.setDescription(content);//描述

                        new ShareAction(activity).withText(content).withMedia(web)
                                .setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).share();
                    } else {
                        video.setTitle(title);
                        video.setDescription(content);
                        new ShareAction(activity).withMedia(video).withText(content)
                                .setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).share();
                    }

                }
            });
            lay_sina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();
                    AnalyticsTracker.trackEvent(CircleDynamicDetailsActivity.this, "分享卡友圈动态", md5, "");

                    UMWeb web = new UMWeb(url);
                    web.setTitle(title);//标题
                    web.setThumb(finalImage);  //缩略图
                    web.setDescription(title);//描述
                    new ShareAction(activity).withText(title).withMedia(web)
                            .setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).share();
                }
            });
            chat_circle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();
                    AnalyticsTracker.trackEvent(CircleDynamicDetailsActivity.this, "分享卡友圈动态", md5, "");
                    if (UserHelper.isBlank(logEntity.getPreviewUrl())) {
                        UMWeb web = new UMWeb(url);
                        web.setTitle(content);//标题
                        web.setThumb(finalImage);  //缩略图
                        web.setDescription(content);//描述

                        new ShareAction(activity).withText(content).withMedia(web)
                                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share();
                    } else {
                        video.setTitle(content);
                        video.setDescription(content);
                        new ShareAction(activity).withMedia(video).withText(content)
                                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share();
                    }

                }
            });

            qq_zone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();
                    AnalyticsTracker.trackEvent(CircleDynamicDetailsActivity.this, "分享卡友圈动态", md5, "");


                    UMWeb web = new UMWeb(url);
                    web.setTitle(title);//标题
                    web.setThumb(finalImage);  //缩略图
                    web.setDescription(content);//描述

                    new ShareAction(activity).withText(content).withMedia(web)
                            .setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).share();

                }
            });
            lay_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();
                    AnalyticsTracker.trackEvent(CircleDynamicDetailsActivity.this, "分享卡友圈动态", md5, "");

                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText(title, url);
                        cmb.setPrimaryClip(clipData);
                    } else {
                        android.text.ClipboardManager cmb = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(url);
                    }
                    ToastUtils.showShortToast(activity, "");
                }
            });
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();
                }
            });
        }
    }

    /**
     * Callbacks from the share SDK. A finished share prompts the daily share reward and maps the
     * platform name to the server's value: QQ to qqfriend, QZONE to qqzone, WEIXIN to
     * wechatfriend, WEIXIN_CIRCLE to wechat, SINA to sina. It then posts that value with logid to
     * logShareUrl.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            DailyShareHelper.promptDailyShare(CircleDynamicDetailsActivity.this);

            RequestParams params = new RequestParams();
            params.put("logid", logAid);

            if (platform.name().equals("QQ")) {
                params.put("platform", "qqfriend");
            } else if (platform.name().equals("QZONE")) {
                params.put("platform", "qqzone");
            } else if (platform.name().equals("WEIXIN")) {
                params.put("platform", "wechatfriend");
            } else if (platform.name().equals("WEIXIN_CIRCLE")) {
                params.put("platform", "wechat");
            } else if (platform.name().equals("SINA")) {
                params.put("platform", "sina");
            }

            HttpUtils.postStringCallback(CircleDynamicDetailsActivity.this, MainApiUrls.logShareUrl, params, new HttpUtils.StringCallback() {
                @Override
                public void onResult(String result) {
                    Logger2.error("", " list  adapter  result  :  " + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null && jsonObject.has("status")) {
                            boolean flag = jsonObject.getBoolean("status");
                            // On a true status the label shows count_share plus one, so 4 becomes
                            // 5; above 999 the label is replaced instead.
                            if (flag) {
                                int n = Integer.parseInt(logEntity.getCount_share().trim()) + 1;
                                if (n > 999) {
                                    appForwardCountText.setText("");
                                } else {
                                    appForwardCountText.setText(n + "");
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }

            });

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, getResources().getString(R.string.share_failed));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, getResources().getString(R.string.share_cancel));
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    // ~ 友盟方法 end ----------------------------------------------

    @Override
    protected void onPause() {
        // Stops every video through completeAll and hides the keyboard whenever the screen is
        // paused; onStop then releases the players.
        super.onPause();
        JZVideoPlayerManager.completeAll();
        CommonUtils.hideKeyboard(this);
    }

    /**
     * Posts addCollect with the post aid. A true status sets isCollect to yes on the passed
     * entity, which showMoreDialog reads for its label and action. A false or missing status,
     * empty text or msg.what 0 only shows a toast.
     */
    private void addCollect(final CircleDynamicLogEntity mData) {

        RequestParams params = new RequestParams();
        params.put("", "addCollect");
        params.put("", mData.getAid());
        HttpUtils.postWithContextHandler(CircleDynamicDetailsActivity.this, "https://k.forum.example/f/loglist.php?type=ajax", params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "");
                        break;
                    case 1:
                        String result = (String) msg.obj;
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                boolean status = jsonObject.optBoolean("status");
                                if (status) {
                                    ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "");
                                    mData.setIsCollect("yes");
                                } else {
                                    ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Mirrors addCollect with delCollect. A true status resets isCollect to a value other than
     * yes, so the next sheet offers collecting again.
     */
    private void removeCollect(final CircleDynamicLogEntity mData) {

        RequestParams params = new RequestParams();
        params.put("", "delCollect");
        params.put("", mData.getAid());
        HttpUtils.postWithContextHandler(CircleDynamicDetailsActivity.this, "https://k.forum.example/f/loglist.php?type=ajax", params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "");
                        break;
                    case 1:
                        String result = (String) msg.obj;
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                boolean status = jsonObject.optBoolean("status");
                                if (status) {
                                    ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "取消收藏成功");
                                    mData.setIsCollect("");
                                } else {
                                    ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.showShortToast(CircleDynamicDetailsActivity.this, "");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

}
