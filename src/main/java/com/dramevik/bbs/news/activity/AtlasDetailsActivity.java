/*
 * Shows one picture gallery as a full-screen swipeable pager, with like, share, comment, favorite
 * and save-to-album actions. onCreate runs initViews, initData, loadDetail and bindClickListeners
 * in that order; initData reads the views that initViews found, and loadDetail needs the atlas id
 * that initData reads. Every network reply goes to the shared requestCallback, which uses the tag
 * string sent with the request (response.extra) to choose which counter or view to update. The
 * like, share and comment counts are kept both as String fields and as on-screen text, and the
 * text shows "999+" above 999. Swiping past the last picture replaces this screen with
 * AtlasRecommendActivity, and events from other screens report shares and comment counts.
 */
package com.dramevik.bbs.news.activity;

import lib.photo.zoom.view.PagerItem;
import lib.photo.zoom.view.PhotoTapAttacher;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.common.endpoints.ApiUrls;
import com.common.util.EventDispatcher;
import com.common.util.HashUtils;
import com.common.util.ImageLoader;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.utils.Crc32;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.callback.ResponseCallback;
import com.velvavo.lib.http.HttpRequests;
import com.velvavo.lib.permission.PermissionHelper;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.CommentPreferences;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.dramevik.bbs.MainActivity;
import com.dramevik.bbs.R;
import com.dramevik.bbs.database.VideoDaoProvider;
import com.dramevik.bbs.analytics.ViewBeanCache;
import com.dramevik.bbs.entity.VideoHistory;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.news.feed.AtlasLoader;
import com.dramevik.bbs.news.feed.RequestHelper;
import com.dramevik.bbs.news.dataModel.NewsDetail;
import com.dramevik.bbs.news.dataModel.NewsImageBean;
import com.dramevik.bbs.news.viewHolder.ViewListPagerAdapter;
import com.dramevik.bbs.personalcenter.activity.BindWeixinActivity;
import com.dramevik.bbs.truckfriends.CirclePostActivity;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.utils.WeixinBindChecker;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.DailyShareHelper;
import com.dramevik.bbs.utils.FileDownloader;
import com.dramevik.bbs.view.BigPhotoViewPager;
import com.dramevik.bbs.view.CommentInputDialog;
import com.dramevik.bbs.view.CommentSuccessDialog;
import com.dramevik.bbs.view.LoadingDialog;
import com.dramevik.bbs.view.MoreMenuDialog;
import com.umeng.message.PushAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图集详情
 */
public class AtlasDetailsActivity extends FragmentActivity implements PhotoTapAttacher.OnPhotoTapListener, View.OnClickListener, EventDispatcher.LifecycleListener {
    /**
     * Class name used as the log tag and as the page name passed to the page start and end
     * statistics in onResume and onPause.
     */
    private static final String logTag = AtlasDetailsActivity.class.getName();// 日志tag
    /**
     * Tags sent with requests and returned in response.extra; requestCallback compares against
     * these three and "tag_comment_post" to tell the replies apart.
     */
    private static final String shareTag = "tag_atlas_share";
    private static final String praiseTag = "tag_atlas_praise";
    private static final String detailInfoTag = "tag_atlas_detail_info";
    /**
     * The "0" default is overwritten in initData by the "typeId" intent extra, which is null if
     * the caller did not set it.
     */
    private String typeId = "0";// 图集类型id
    /**
     * Pictures in pager order; list index equals pager position, so onPageSelected and the save
     * action index it directly with the page number.
     */
    private List<NewsImageBean> imageList;// 图片集合
    /**
     * One PagerItem per picture, filled by setupPhotoPager and released one by one in onDestroy.
     */
    private List<PagerItem> photoViews;
    private ViewListPagerAdapter pagerAdapter;
    /**
     * Local table of VideoHistory rows; a row whose atlasPraiseId equals atlasId marks this
     * gallery as already liked on this device.
     */
    private Dao<VideoHistory, Integer> dao;
    private Animation likeAnimation;
    /**
     * Counts arrive as strings from the detail reply and are parsed with Integer.parseInt whenever
     * they are shown or incremented.
     */
    private String praiseCount;// 图集点赞数
    private String shareCount;// 图集分享数
    private String commentCount;// 图集评论数
    private String atlasId;// 图集Id
    private String shareUrl;
    /**
     * Starts empty and is replaced by the detail title; used as the share title, the clipboard
     * label and the circle-post title.
     */
    private String shareTitle = "";
    private String atlasTitle;
    private String shareImageUrl;
    /**
     * Last detail reply; stays null until the detail request succeeds, and the comment-list
     * button, favorite toggle and save action do nothing while it is null.
     */
    private NewsDetail detailBean;
    private CommentInputDialog inputDialog;
    private LoadingDialog loadingDialog;
    /**
     * 图集点赞实体
     */
    private VideoHistory praiseRecord;
    /**
     * Rebuilt on every tap of the more button; refreshFavoriteState and the favorite callbacks use
     * whichever instance was created last.
     */
    private MoreMenuDialog moreDialog;
    /**
     * Public flag that only decides whether the page start and end statistics are sent; the page
     * view and duration reports are always sent.
     */
    public boolean trackingEnabled = true;
    private ImageView backButton;// 返回按钮
    private TextView currentImageText;// 当前图片的index
    private TextView totalImageText;// 图集中图片总数
    private ImageView moreButton;// 更多按钮
    private BigPhotoViewPager viewPager;// viewPager
    /**
     * Holds the resume time in milliseconds between onResume and onPause, and after onPause holds
     * the elapsed time in seconds.
     */
    public long pageStartTime;
    private LinearLayout descLayout;
    /**
     * Only the value "launcher" changes behaviour: onBackPressed then also opens MainActivity.
     */
    private String fromTag;//从哪个页面跳转过来的
    private EditText atlasDescEdit;// 图集描述
    private TextView commentEntry;// 评论入口
    private RelativeLayout likeLayout;// 点赞布局
    private ImageView likeIcon;// 点赞图标
    private TextView likeText;// 点赞文本
    private TextView likeCountText;// 点赞个数
    private TextView likeAnimationText;// 点赞动画文本
    private RelativeLayout shareLayout;// 分享布局
    private TextView shareCountText;// 分享个数
    private RelativeLayout commentLayout;// 评论布局
    private TextView commentCountText;// 评论个数
    private LinearLayout noResultLayout;// 无数据布局
    private RelativeLayout hasDataLayout;// 图集父布局
    private RelativeLayout topLayout;// 顶部布局
    // 分享的描述
    private String shareDescription = "点击查看详情";
    /**
     * Pager position last reported by onPageSelected; stays 0 until the user swipes, and save uses
     * it to pick the picture.
     */
    private int currentPage;// 当前页(默认为第一页)
    /**
     * True except while a drag is in progress that has not yet moved into a settling phase; read
     * when the pager goes idle on the last page.
     */
    private boolean pendingNextPage = true;

    /**
     * Opens the gallery with only the atlas and type ids; no "tag" extra is added, so fromTag is
     * null and back does not open MainActivity.
     */
    public static void start(Context context, String atlasId, String newsTypeId) {
        Intent intent = new Intent(context, AtlasDetailsActivity.class);
        intent.putExtra("atlasId", atlasId);
        intent.putExtra("typeId", newsTypeId);
        context.startActivity(intent);
    }

    /**
     * Same as start but also passes the source tag read into fromTag; passing "launcher" makes
     * back open MainActivity.
     */
    public static void startWithTag(Context context, String atlasId, String newsTypeId, String from) {
        Intent intent = new Intent(context, AtlasDetailsActivity.class);
        intent.putExtra("atlasId", atlasId);
        intent.putExtra("typeId", newsTypeId);
        intent.putExtra("tag", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atlas_details);
        // Reports the app start to the push library before any view work.
        PushAgent.getInstance(this).onAppStart();
        // The views must be found first because initData sets like icons and the pager adapter on
        // them, and loadDetail toggles the layouts.
        initViews();
        initData();
        loadDetail();
        bindClickListeners();
    }

    /**
     * Whether the description, bottom bar and top bar are shown; onPhotoTap flips it and shows or
     * hides all three together.
     */
    private boolean descVisible = true;

    /***
     * 加载图集详情数据
     */
    private void loadDetail() {
        // Clears any earlier offline state first, so a retry tap on the no-result layout starts
        // from the data layout.
        noResultLayout.setVisibility(View.GONE);
        hasDataLayout.setVisibility(View.VISIBLE);
        // When offline the no-result layout is shown and no request is sent; tapping that layout
        // calls this method again.
        if (!UserHelper.isNetworkAvailable(this)) {
            noResultLayout.setVisibility(View.VISIBLE);
            return;
        }
        // The reply comes back through requestCallback tagged detailInfoTag and is passed to
        // bindDetail.
        loader.requestAtlasByUser(detailInfoTag, ApiUrls.ATLAS_DETAIL_URL, atlasId, requestCallback);
    }

    /***
     * 图集点赞
     */
    private void praiseAtlas() {
        // Sends the like to the server; only a successful reply tagged praiseTag raises the shown
        // like count, while the icon was already switched in onClick.
        Map<String, String> params = new HashMap<>();
        params.put("", atlasId);// 点赞ID (图集ID)
        RequestHelper.requestOperation(praiseTag, ApiUrls.ATLAS_PRAISE_URL, params, requestCallback);
    }

    /***
     * 上报分享
     */
    private void reportShare() {
        // Called after a successful share through shareListener and for a matching share event in
        // onEvent; the reply tagged shareTag adds one to the shown share count.
        Map<String, String> params = new HashMap<>();
        params.put("", atlasId);// 分享ID (图集ID)
        RequestHelper.requestOperation(shareTag, ApiUrls.ATLAS_SHARE_URL, params, requestCallback);
    }

    /***
     * 上报访问
     */
    public static void recordVisit(String newsId) {
        // Fire-and-forget report with no callback, so a failure is never seen on this screen;
        // static so other code can report a visit without an instance.
        Map<String, String> params = new HashMap<>();
        params.put("", newsId);
        HttpRequests.postQuietly(null, ApiUrls.VISIT_URL, params);
    }

    /**
     * 评论数量增加并刷新显示
     */
    private void addCommentCount(int num) {
        // Adds num to the stored comment count and shows it; a null or empty count counts as 0.
        // Example: "998" plus 3 gives 1001, stored as "1001" and shown as "999+".
        Logger2.info("", num + "");
        int count = (TextUtils.isEmpty(commentCount) ? 0 : Integer.parseInt(commentCount)) + num;

        commentCount = String.valueOf(count);
        commentCountText.setVisibility(View.VISIBLE);
        if (count > 999) {
            commentCountText.setText("999+");
        } else {
            commentCountText.setText(commentCount);
        }
    }

    /**
     * Copies the detail fields into the share and count fields, builds the pager, then sets each
     * counter: hidden when missing or zero, "999+" above 999, otherwise the raw string. Example:
     * praise "0" hides the like count, share "1200" shows "999+".
     */
    private void bindDetail(NewsDetail bean) {
        if (bean == null) {
            return;
        }
        atlasTitle = bean.getTitle();
        // Reports a custom dimension made of title and id joined by "|", the same value sent on
        // page changes and share taps.
        AnalyticsTracker.trackCustomDimension(this, "", atlasTitle + "|" + atlasId, "", 2, "");
        shareImageUrl = bean.getShareImg();
        shareUrl = bean.getShareLink();
        shareDescription = bean.getShareDesc();
        praiseCount = bean.getPraiseNum();
        shareCount = bean.getShareNum();
        commentCount = bean.getCommentNum();
        imageList = bean.getItems();
        shareTitle = bean.getTitle();
        // With a null or empty picture list the pager stays empty and the total text keeps its
        // layout value.
        if (imageList != null && imageList.size() > 0) {
            totalImageText.setText(String.valueOf(imageList.size()));
            setupPhotoPager();
        }
        if (!TextUtils.isEmpty(praiseCount)) {
            if (Integer.parseInt(praiseCount) == 0) {
                likeCountText.setVisibility(View.INVISIBLE);
            } else {
                likeCountText.setVisibility(View.VISIBLE);
            }
            if (Integer.parseInt(praiseCount) > 999) {
                likeCountText.setText("999+");
            } else {
                likeCountText.setText(praiseCount);
            }
        } else {
            likeCountText.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(shareCount)) {
            if (Integer.parseInt(shareCount) == 0) {
                shareCountText.setVisibility(View.INVISIBLE);
            } else {
                shareCountText.setVisibility(View.VISIBLE);
            }
            if (Integer.parseInt(shareCount) > 999) {
                shareCountText.setText("999+");
            } else {
                shareCountText.setText(shareCount);
            }
        } else {
            shareCountText.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(commentCount)) {
            if (Integer.parseInt(commentCount) == 0) {
                commentCountText.setVisibility(View.INVISIBLE);
            } else {
                commentCountText.setVisibility(View.VISIBLE);
            }
            if (Integer.parseInt(commentCount) > 999) {
                commentCountText.setText("999+");
            } else {
                commentCountText.setText(commentCount);
            }
        } else {
            commentCountText.setVisibility(View.INVISIBLE);
        }
    }

    /***
     * 设置图集的ViewPager
     */
    private void setupPhotoPager() {
        // Rewinds to the first page and keeps up to five pages on each side of the current one
        // alive, so nearby pictures are not reloaded while swiping.
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(5);
        // Appends one full-size PagerItem per picture to photoViews and starts its image load, so
        // pager position i shows imageList item i.
        for (int i = 0; i < imageList.size(); i++) {
            PagerItem photoView = new PagerItem(AtlasDetailsActivity.this);
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoader.loadImageOnly(imageList.get(i).getUrl(), photoView);
            photoViews.add(photoView);
        }
        // The index text is taken from the picture's own index field, not computed from the
        // position.
        currentImageText.setText(imageList.get(0).getIndex());
        atlasDescEdit.setText(imageList.get(0).getDesc());
        // The adapter gets the filled list and is told to refresh; before this it has no pages.
        pagerAdapter.setItems(photoViews);
        pagerAdapter.notifyDataSetChanged();
        int photoSize = photoViews.size();
        // Tap listeners are attached after the adapter has the list; each tap toggles the overlays
        // through onPhotoTap.
        for (int i = 0; i < photoSize; i++) {
            PagerItem pagerItem = photoViews.get(i);
            pagerItem.setOnPhotoTapListener(this);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed to the share library first so its share callbacks, such as shareListener, receive
        // the result of a share app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // 评论列表返回设置评论数量
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {
            int num = data.getIntExtra("commentCount", 0);
            Logger2.info("", num + "");
            if (num > 0) {
                addCommentCount(num);
            }
        }

    }

    private void bindClickListeners() {
        // All seven views send their taps to the single onClick switch, which branches on the view
        // id.
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        commentEntry.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        noResultLayout.setOnClickListener(this);
    }

    private void initData() {
        // 获取评论key
        if (TextUtils.isEmpty(CommentPreferences.getPreference("key_atlas_comment"))) {
            RequestHelper.fetchCommentKey("https://api.atlasapp.example/comment/getkey.aspx", "7");
        }
        atlasId = getIntent().getStringExtra("atlasId");
        typeId = getIntent().getStringExtra("typeId");
        fromTag = getIntent().getStringExtra("tag");
        // Caches the atlas id, reports the visit and sends the click statistic as soon as the
        // screen opens, before the detail has loaded.
        ViewBeanCache.saveAtlas(atlasId);
        // 上报访问
        recordVisit(atlasId);
        StatTracker.sendAppStatThreeParams(this, "", "pic_click", "1", typeId, atlasId);
        // 添加点赞动画
        likeAnimation = AnimationUtils.loadAnimation(this, R.anim.news_last_page_like_plus_one);
        try {
            dao = new VideoDaoProvider(this).getVideoHistoryDao();
        } catch (SQLException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        // If the DAO could not be created the exception is only printed, and this line then runs
        // with dao still null.
        QueryBuilder<VideoHistory, Integer> qb = dao.queryBuilder();
        try {
            // The first matching row decides the start state: liked shows the filled icon and
            // orange text, otherwise the white icon and text.
            praiseRecord = qb.where().eq("atlasPraiseId", atlasId).queryForFirst();
            if (praiseRecord != null) {
                likeIcon.setImageResource(R.mipmap.global_details_like_pre);
                likeText.setTextColor(getResources().getColor(R.color.color_ff6600));
                likeText.setText("");
            } else {
                likeIcon.setImageResource(R.mipmap.global_details_like_white);
                likeText.setTextColor(getResources().getColor(R.color.white));
                likeText.setText("");
            }
        } catch (SQLException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        // Fresh empty lists and an empty adapter, so the pager shows nothing until bindDetail
        // calls setupPhotoPager.
        imageList = new ArrayList<>();
        photoViews = new ArrayList<>();
        pagerAdapter = new ViewListPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(5);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Saves the position for the save action and shows that picture's index and
                // description.
                currentPage = position;
                currentImageText.setText(imageList.get(position).getIndex());
                atlasDescEdit.setText(imageList.get(position).getDesc());
                // Sends the same title and id dimension on every page change.
                AnalyticsTracker.trackCustomDimension(AtlasDetailsActivity.this, "", atlasTitle + "|" + atlasId, "", 2, "");

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging clears the flag and settling sets it; so reaching idle with the flag
                // still clear means the user dragged without the pager settling onto another page,
                // as when pulling past the last picture.
                switch (state) {
                    case ViewPager.SCROLL_STATE_SETTLING:
                        pendingNextPage = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        pendingNextPage = false;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        // The last page is item count minus one; with no pages the count is 0, the
                        // check compares against -1 and never matches.
                        if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {// 最后一张
                            // Arriving on the last page through a settle leaves the flag set, so
                            // only a further drag on the last page opens the recommendation
                            // screen.
                            if (!pendingNextPage) {
                                Intent intent = new Intent(AtlasDetailsActivity.this, AtlasRecommendActivity.class);
                                intent.putExtra("atlasId", atlasId);
                                startActivity(intent);
                                // Finishing here keeps back from returning to this gallery.
                                finish();
                            }
                        }
                        // Reset after every idle so the next gesture starts from the settled
                        // state.
                        pendingNextPage = true;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initViews() {
        // Registered here and unregistered in onDestroy; while registered, onEvent receives share
        // and comment-count events.
        EventDispatcher.register(this);
        backButton = (ImageView) findViewById(R.id.iv_back);
        currentImageText = (TextView) findViewById(R.id.tv_current_image);
        totalImageText = (TextView) findViewById(R.id.tv_total_image);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        viewPager = (BigPhotoViewPager) findViewById(R.id.atlas_details_viewpager);
        descLayout = (LinearLayout) findViewById(R.id.atlas_details_layout);
        atlasDescEdit = (EditText) findViewById(R.id.atlas_details_tv);
        // Removing the key listener keeps the description EditText from being edited through the
        // keyboard.
        atlasDescEdit.setKeyListener(null);
        commentEntry = (TextView) findViewById(R.id.atlas_details_comment_et);
        likeLayout = (RelativeLayout) findViewById(R.id.atlas_details_like_layout);
        likeCountText = (TextView) findViewById(R.id.atlas_details_like_tv);
        likeIcon = (ImageView) findViewById(R.id.atlas_details_like_iv);
        likeText = (TextView) findViewById(R.id.tv_like);
        likeAnimationText = (TextView) findViewById(R.id.atlas_details_one_animation_tv);
        shareLayout = (RelativeLayout) findViewById(R.id.atlas_details_share_layout);
        shareCountText = (TextView) findViewById(R.id.atlas_details_share_tv);
        commentLayout = (RelativeLayout) findViewById(R.id.atlas_details_comment_layout);
        commentCountText = (TextView) findViewById(R.id.atlas_details_comment_tv);
        noResultLayout = (LinearLayout) findViewById(R.id.ll_no_result_layout);
        hasDataLayout = (RelativeLayout) findViewById(R.id.rl_has_data);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        // Not cancelable, so the user cannot dismiss it while a comment is being sent;
        // requestCallback dismisses it when the comment reply arrives.
        loadingDialog = new LoadingDialog(this, R.layout.zidingyidialog, R.style.Theme_dialog);
        loadingDialog.setCancelable(false);
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Hides or shows the description, bottom bar and top bar together, so a tap on a picture
        // switches between full-screen view and the controls.
        if (descVisible) {
            atlasDescEdit.setVisibility(View.INVISIBLE);
            descLayout.setVisibility(View.INVISIBLE);
            topLayout.setVisibility(View.INVISIBLE);
            descVisible = false;
        } else {
            atlasDescEdit.setVisibility(View.VISIBLE);
            descLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            descVisible = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_more:// 图集详情页右上角的更多按钮点击
                showMoreDialog();
                break;
            case R.id.atlas_details_comment_et:// 评论入口
                // 评论编辑页
                if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
                    LoginNavigator.openLoginMain(this,"");
                } else {
                    if (PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())) {
                        showCommentDialog();
                    } else {
                        WeixinBindChecker.checkBindWeixin(this, new WeixinBindChecker.BindResultCallback() {
                            @Override
                            public void onResult(boolean result) {
                                if (result) {
                                    showCommentDialog();
                                } else {
                                    Intent intent = new Intent(AtlasDetailsActivity.this, BindWeixinActivity.class);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.atlas_details_like_layout:// 点赞图标被点击
                // An existing local like row blocks another like from this device and only shows a
                // toast.
                if (praiseRecord != null) {
                    ToastUtils.showShortToast(this, "");
                } else {
                    // The icon and text change before the server answers; the like count itself
                    // rises only when the praise reply succeeds.
                    likeIcon.setImageResource(R.mipmap.global_details_like_pre);
                    likeText.setTextColor(getResources().getColor(R.color.color_ff6600));
                    likeText.setText("");
                    likeAnimationText.setText("+1");
                    likeAnimationText.setVisibility(View.VISIBLE);
                    likeAnimationText.startAnimation(likeAnimation);
                    // 点赞动画
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            likeAnimationText.setVisibility(View.GONE);
                        }
                    }, 1000);
                    // The local row is written before the server request; praiseRecord is set
                    // right after, so a second tap in this session hits the toast branch.
                    VideoHistory newsPraiseBean = new VideoHistory();
                    newsPraiseBean.setAtlasPraiseId(atlasId);
                    try {
                        dao.create(newsPraiseBean);
                    } catch (SQLException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                    praiseRecord = newsPraiseBean;
                    praiseAtlas();// 点赞上报
                }
                break;
            case R.id.atlas_details_share_layout:// 分享被点击
                showShareDialog();// 分享对话框
                break;
            case R.id.atlas_details_comment_layout:// 评论图标被点击
                // The comment list needs the loaded detail for its id, topic id and link, so the
                // tap does nothing before the detail arrives.
                if (detailBean != null) {
                    NewsCommentActivity.launch(this, "3", detailBean.getId(), "7", detailBean.getTopicId(), "", "", detailBean.getCommentLink(),"atlas");
                }
                break;
            case R.id.ll_no_result_layout:// 网络异常
                // The no-result layout is the retry button for the detail request.
                loadDetail();
                break;
            default:
                break;
        }
    }

    /***
     * 分享
     */
    private void showShareDialog() {
        // Bottom sheet with one button per share target; the thumbnail is built once and shared by
        // every target.
        View contentView = getLayoutInflater().inflate(R.layout.dialog_share_calories, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle1);
        dialog.setContentView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        LinearLayout chatFriend = (LinearLayout) contentView.findViewById(R.id.lay_chat_friend);
        LinearLayout qqFriend = (LinearLayout) contentView.findViewById(R.id.lay_qq);
        LinearLayout sinaWeibo = (LinearLayout) contentView.findViewById(R.id.lay_sina);
        LinearLayout chatCircle = (LinearLayout) contentView.findViewById(R.id.lay_chat_circle);
        LinearLayout qqZone = (LinearLayout) contentView.findViewById(R.id.lay_qq_zone);
        LinearLayout shareLink = (LinearLayout) contentView.findViewById(R.id.lay_link);
        LinearLayout rulesLayout = (LinearLayout) contentView.findViewById(R.id.lay_rules);
        ImageView closeShare = (ImageView) contentView.findViewById(R.id.iv_close);
        LinearLayout shareCircle = (LinearLayout) contentView.findViewById(R.id.layout_circle);
        TextView shareCalories = (TextView) contentView.findViewById(R.id.tv_calories_number);

        // Fills the calories text of the sheet before any button is tapped.
        DailyShareHelper.showDailyCalories(this, shareCalories);

        UMImage thumb;

        // Without a share image URL the launcher icon bitmap becomes the thumbnail.
        if (UserHelper.isBlank(shareImageUrl)) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            thumb = new UMImage(this, bitmap);
        } else {
            thumb = new UMImage(this, shareImageUrl);
        }
        // 分享到卡友圈
        shareCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackEvent(AtlasDetailsActivity.this, "分享到卡友圈", atlasTitle + "|" + atlasId, "");

                if (UserHelper.isBlank(PreferenceUtils.getUid(AtlasDetailsActivity.this))) {
                    LoginNavigator.openLoginMain(AtlasDetailsActivity.this,"");
                } else {

                    // The sheet is dismissed only on the logged-in path; the login path leaves it
                    // open.
                    dialog.dismiss();
                    //判断是否绑定微信
                    if (PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())) {
                        Intent intent = new Intent(AtlasDetailsActivity.this, CirclePostActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("post_id", "");
                        bundle.putString("source", "forward_image");
                        bundle.putString("sourceId", atlasId);
                        // A blank share image is sent as an empty image value rather than the
                        // stored field.
                        if (UserHelper.isBlank(shareImageUrl)) {
                            bundle.putString("sourceImg", "");
                        } else {
                            bundle.putString("sourceImg", shareImageUrl);
                        }
                        bundle.putString("sourceImageTypeId", typeId);
                        bundle.putString("sourceTitle", shareTitle);
                        bundle.putString("sourceUrl", shareUrl);
                        bundle.putString("sourceType", "3");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        WeixinBindChecker.checkBindWeixin(AtlasDetailsActivity.this, new WeixinBindChecker.BindResultCallback() {
                            @Override
                            public void onResult(boolean result) {
                                if (result) {
                                    Intent intent = new Intent(AtlasDetailsActivity.this, CirclePostActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("post_id", "");
                                    bundle.putString("source", "forward_image");
                                    bundle.putString("sourceId", atlasId);
                                    if (UserHelper.isBlank(shareImageUrl)) {
                                        bundle.putString("sourceImg", "");
                                    } else {
                                        bundle.putString("sourceImg", shareImageUrl);
                                    }
                                    bundle.putString("sourceImageTypeId", typeId);
                                    bundle.putString("sourceTitle", shareTitle);
                                    bundle.putString("sourceUrl", shareUrl);
                                    bundle.putString("sourceType", "3");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(AtlasDetailsActivity.this, BindWeixinActivity.class);
                                    startActivity(intent);
                                }
                            }
                        });
                    }

                }

            }
        });
        //分享规则
        rulesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rules page is opened only with a network connection; otherwise a network
                // error toast is shown.
                if (!DeviceUtils.isNetworkConnected(AtlasDetailsActivity.this)) {
                    ToastUtils.showShortToast(AtlasDetailsActivity.this, getResources().getString(R.string.network_err));
                } else {
                    Intent intent = new Intent(AtlasDetailsActivity.this, ZhangHaoMiMaActivity.class);
                    Bundle b = new Bundle();
                    b.putString("path", "https://bbs.atlasapp.example/m/rule-page.html");
                    b.putString("biaoti", "");
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }
        });


        // Final copy of the thumbnail so the button listeners below can capture it.
        final UMImage finalThumb = thumb;
        // Each platform button dismisses the sheet, builds a web link with the share URL, title,
        // thumbnail and description, and shares through shareListener, which reports the share on
        // success.
        chatFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AnalyticsTracker.trackCustomDimension(AtlasDetailsActivity.this, "", atlasTitle + "|" + atlasId, "", 2, "");

                UMWeb web = new UMWeb(shareUrl);

                web.setTitle(shareTitle);

                web.setThumb(finalThumb);

                web.setDescription(shareDescription);

                new ShareAction(AtlasDetailsActivity.this).withText(shareDescription).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(
                        shareListener).share();
            }
        });
        //qq好友
        qqFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AnalyticsTracker.trackCustomDimension(AtlasDetailsActivity.this, "", atlasTitle + "|" + atlasId, "", 2, "");
                UMWeb web = new UMWeb(shareUrl);
                web.setTitle(shareTitle);
                web.setThumb(finalThumb);
                web.setDescription(shareDescription);
                new ShareAction(AtlasDetailsActivity.this).withText(shareDescription).withMedia(web).setPlatform(SHARE_MEDIA.QQ).setCallback
                        (shareListener).share();
            }
        });
        //微博
        sinaWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AnalyticsTracker.trackCustomDimension(AtlasDetailsActivity.this, "", atlasTitle + "|" + atlasId, "", 2, "");
                UMWeb web = new UMWeb(shareUrl);
                web.setTitle(shareTitle);
                web.setThumb(finalThumb);
                web.setDescription(shareDescription);
                new ShareAction(AtlasDetailsActivity.this).withText(shareDescription).withMedia(web).setPlatform(SHARE_MEDIA.SINA).setCallback
                        (shareListener).share();
            }
        });
        //朋友圈
        chatCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AnalyticsTracker.trackCustomDimension(AtlasDetailsActivity.this, "", atlasTitle + "|" + atlasId, "", 2, "");
                UMWeb web = new UMWeb(shareUrl);
                web.setTitle(shareTitle);
                web.setThumb(finalThumb);
                web.setDescription(shareDescription);
                new ShareAction(AtlasDetailsActivity.this).withText(shareDescription).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener).share();
            }
        });
        //QQ空间
        qqZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AnalyticsTracker.trackCustomDimension(AtlasDetailsActivity.this, "", atlasTitle + "|" + atlasId, "", 2, "");
                UMWeb web = new UMWeb(shareUrl);
                web.setTitle(shareTitle);
                web.setThumb(finalThumb);
                web.setDescription(shareDescription);
                new ShareAction(AtlasDetailsActivity.this).withText(shareDescription).withMedia(web).setPlatform(SHARE_MEDIA.QZONE).setCallback
                        (shareListener).share();
            }
        });
        //复制链接
        shareLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Versions above 11 use the ClipData clipboard; otherwise the older text clipboard
                // gets the URL alone.
                if (android.os.Build.VERSION.SDK_INT > 11) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(shareTitle, shareUrl);
                    cmb.setPrimaryClip(clip);
                } else {
                    android.text.ClipboardManager cmb = (android.text.ClipboardManager) getSystemService(Context
                            .CLIPBOARD_SERVICE);
                    cmb.setText(shareUrl);
                }
                ToastUtils.showShortToast(AtlasDetailsActivity.this, "");
                AnalyticsTracker.trackEvent(AtlasDetailsActivity.this, "", atlasTitle + "|" + atlasId, "");
            }
        });
        closeShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Collection "1" and "0" each set the favorite text; any other value leaves it as it was, and
     * nothing happens until both the detail and the dialog exist.
     */
    private void refreshFavoriteState() {
        if (detailBean != null && moreDialog != null) {
            if (TextUtils.equals("1", detailBean.getCollection())) {
                moreDialog.setFavoriteText("");
            } else if (TextUtils.equals("0", detailBean.getCollection())) {
                moreDialog.setFavoriteText("");
            }
        }
    }

    /***
     * 单张图片右上角的更多按钮点击后弹出对话框
     */
    private void showMoreDialog() {
        // A new dialog is made on every tap; the favorite text is refreshed only after show, and
        // not at all while the activity is finishing.
        moreDialog = new MoreMenuDialog(this, R.style.transparentFrameWindowStyle);

        if (!isFinishing()) {
            moreDialog.show();
            refreshFavoriteState();
        }

        // 收藏
        moreDialog.setOnFavoriteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreDialog.dismiss();
                // Favorites need a logged-in user; the request token hashes the user id appended
                // to a first hash result.
                if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
                    LoginNavigator.openLoginMain(AtlasDetailsActivity.this,"");
                } else {
                    String testString = HashUtils.hash("") + PreferenceUtils.getUidDefault();
                    final String reqToken = HashUtils.hash(testString);
                    RequestParams params = new RequestParams();
                    params.put("", atlasId);
                    params.put("uid", PreferenceUtils.getUidDefault());
                    params.put("type", "8");
                    params.put("token", reqToken);

                    // The action follows the current collection state: "0" sends add and "1" sends
                    // cancel; any other state, or no detail, sends nothing.
                    if (detailBean != null) {
                        if (TextUtils.equals("0", detailBean.getCollection())) {
                            params.put("action", "add");
                            HttpUtils.postStringCallbackNoContext(AtlasDetailsActivity.this, "https://circle-api.atlasapp.example/index.php?c=favorite&m=syncFavorite", params, new HttpUtils.StringCallback() {
                                @Override
                                public void onResult(String mD5And248Uid) {
                                    // A reply of "-1" or a blank reply is ignored without a
                                    // message; otherwise the JSON status decides between updating
                                    // local state and showing the server message.
                                    if (mD5And248Uid.equals("-1") || UserHelper.isBlank(mD5And248Uid)) {
                                        return;
                                    } else {

                                        try {
                                            JSONObject md5And248Uid = new JSONObject(mD5And248Uid);
                                            if (md5And248Uid.optBoolean("status")) {
                                                ToastUtils.showShortToast(AtlasDetailsActivity.this, "");
                                                // The local state flips only after the server
                                                // confirms, then the dialog text is refreshed.
                                                detailBean.setCollection("1");
                                                refreshFavoriteState();
                                            } else {
                                                ToastUtils.showShortToast(AtlasDetailsActivity.this, md5And248Uid.optString("msg"));
                                            }

                                        } catch (JSONException e) {
                                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                        }
                                    }
                                }
                            });
                        } else if (TextUtils.equals("1", detailBean.getCollection())) {
                            params.put("action", "cancel");
                            HttpUtils.postStringCallbackNoContext(AtlasDetailsActivity.this, "https://circle-api.atlasapp.example/index.php?c=favorite&m=syncFavorite", params, new HttpUtils.StringCallback() {
                                @Override
                                public void onResult(String mD5And248Uid) {
                                    if (mD5And248Uid.equals("-1") || UserHelper.isBlank(mD5And248Uid)) {
                                        return;
                                    } else {
                                        try {
                                            JSONObject md5And248Uid = new JSONObject(mD5And248Uid);
                                            if (md5And248Uid.optBoolean("status")) {
                                                ToastUtils.showShortToast(AtlasDetailsActivity.this, "取消收藏成功");
                                                detailBean.setCollection("0");
                                                refreshFavoriteState();
                                                // Tells the other registered listeners, with the
                                                // atlas id, that this gallery left the favorites.
                                                EventDispatcher.post(12339, atlasId);
                                            } else {
                                                ToastUtils.showShortToast(AtlasDetailsActivity.this, md5And248Uid.optString("msg"));
                                            }
                                        } catch (JSONException e) {
                                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });

        // 保存到相册
        moreDialog.setOnSaveClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                moreDialog.dismiss();
                // Request code 3 is the value onPermissionsGranted checks before downloading the
                // current picture.
                checkStoragePermission(3, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
    }

    /***
     * 评论Dialog
     */
    private void showCommentDialog() {
        // On send the input is read and cleared; blank content shows a toast, otherwise the
        // loading dialog appears and the comment request is sent.
        inputDialog = new CommentInputDialog(this, R.style.transparentFrameWindowStyle);
        if (!isFinishing() && inputDialog != null) {
            inputDialog.show();
            inputDialog.setHint("");
            inputDialog.setOnSendClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = inputDialog.getContent();
                    inputDialog.clearInput();
                    if (UserHelper.isBlank(content)) {
                        ToastUtils.showShortToast(AtlasDetailsActivity.this, "内容不能为空！");
                    } else {
                        if (!isFinishing() && loadingDialog != null) {
                            loadingDialog.show();
                        }
                        // expId is the current time in whole seconds, e.g. 1234567 ms gives
                        // "1234"; it is sent with the request and joined to the stored comment key
                        // to build the token.
                        final String expId = String.valueOf(System.currentTimeMillis() / 1000l);
                        final String keySource = CommentPreferences.getPreference("key_atlas_comment") + expId;
                        // The token is the CRC32 of the stored key followed by expId, written as a
                        // decimal string.
                        final String reqToken =
                                String.valueOf(Crc32.bytes(keySource.getBytes(), 0, keySource.length()));
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("", expId);// UNIX时间戳
                        params.put("", reqToken);// 加密的评论Key
                        params.put("typeid", "3");// 评论类型
                        // Relation and topic ids come from the loaded detail and are left out of
                        // the request when it has not loaded yet.
                        if (detailBean != null) {
                            params.put("relationid", detailBean.getId());
                            params.put("topicid", detailBean.getTopicId());
                        }
                        params.put("content", content);// 评论内容
                        params.put("siteid", "7");
                        params.put("userid", PreferenceUtils.getUidDefault());
                        params.put("viewterminal", "android");
                        // The reply arrives in requestCallback as "tag_comment_post", which
                        // dismisses the loading dialog and raises the comment count.
                        RequestHelper.requestWithResult("tag_comment_post", "https://api.atlasapp.example/comment/submit.aspx", params, requestCallback);
                        // The input dialog closes right after sending, without waiting for the
                        // reply.
                        inputDialog.cancel();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // The base call finishes the activity; a screen opened from the launcher also starts
        // MainActivity, so back does not leave the app with nothing open.
        super.onBackPressed();
        if ("launcher".equals(fromTag)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Detaches the drawable callback and clears image and background so the pager views stop
     * referencing their bitmaps.
     */
    private void releasePhoto(PagerItem pagerItem) {
        Drawable drawable = pagerItem.getDrawable();
        if (drawable != null) {
            drawable.setCallback(null);
        }
        pagerItem.setImageDrawable(null);
        pagerItem.setBackgroundDrawable(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger2.info(logTag, "");
        // Unregisters the listener that initViews registered, then releases every pager view.
        EventDispatcher.unregister(this);
        for (PagerItem photo : photoViews) {
            releasePhoto(photo);
        }
    }

    /**
     * Built with the instance, so it exists before onCreate calls loadDetail.
     */
    AtlasLoader loader = new AtlasLoader();

    /**
     * One callback for every request sent here; code 0 takes the success branch and response.extra
     * picks the handler, while any other code shows the message only for the comment and detail
     * requests.
     */
    ResponseCallback requestCallback = new ResponseCallback() {
        @Override
        public void onResponse(ApiResponse response) {
            if (response.code == 0) {
                // 上报点赞
                if (response.extra != null && TextUtils.equals(response.extra, praiseTag)) {
                    // The like count is raised only when praiseCount is set. Example: "999"
                    // becomes 1000, shown as "999+" and stored as "1000".
                    likeCountText.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(praiseCount)) {
                        int count = Integer.parseInt(praiseCount);
                        count += 1;
                        if (count > 999) {
                            likeCountText.setText("999+");
                        } else {
                            likeCountText.setText(String.valueOf(count));
                        }
                        praiseCount = String.valueOf(count);
                    }
                }
                // 上报分享
                if (response.extra != null && TextUtils.equals(response.extra, shareTag)) {
                    shareCountText.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(shareCountText.getText())) {
                        shareCount = "0";
                        shareCountText.setText(shareCount);
                    }
                    if ("999+".equals(shareCountText.getText().toString())) {
                        shareCountText.setText("999+");
                    } else if (Integer.parseInt(shareCountText.getText().toString()) + 1 > 999) {
                        shareCountText.setText("999+");
                    } else {
                        shareCountText.setText(String.valueOf(Integer.parseInt(shareCountText.getText().toString()) + 1));
                    }
                    shareCount = String.valueOf(Integer.parseInt(shareCount) + 1);
                }
                // The detail and comment replies carry data; a detail reply is bound only when its
                // data is a NewsDetail.
                if (response.data != null) {
                    // 图集详情
                    if (response.extra != null && TextUtils.equals(response.extra, detailInfoTag) && (response.data instanceof NewsDetail)) {
                        detailBean = (NewsDetail) response.data;
                        if (detailBean != null) {
                            bindDetail(detailBean);// 绑定图集详情
                        }
                    }
                    if (response.extra != null && TextUtils.equals(response.extra, "tag_comment_post")) {
                        // A non-empty string reply means the comment was accepted: the loading
                        // dialog closes, the success dialog shows for two seconds and the count
                        // rises by one.
                        if (!TextUtils.isEmpty((String) response.data)) {
                            if (!isFinishing() && loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            final Dialog dialog = new CommentSuccessDialog(AtlasDetailsActivity.this, R.style.Theme_dialog);
                            if (!isFinishing()) {
                                dialog.show();
                            }
                            addCommentCount(1);// 评论个数加1
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The delayed dismiss checks both that the activity is alive
                                    // and that the dialog is still showing.
                                    if (!isFinishing() && dialog != null) {
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                }
                            }, 2000);
                        }
                    }
                }
            } else {
                // A failed reply with no message returns without any UI change.
                if (response.msg == null) {
                    return;
                }
                if (response.extra != null && TextUtils.equals(response.extra, "tag_comment_post")) {
                    if (!isFinishing() && loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    ToastUtils.showShortToast(AtlasDetailsActivity.this, response.msg);
                }
                if (response.extra != null && TextUtils.equals(response.extra, detailInfoTag)) {
                    ToastUtils.showShortToast(AtlasDetailsActivity.this, response.msg);
                }

            }
        }
    };

    @Override
    public void onEvent(int code, Object... args) {
        switch (code) {
            case 8195:
                // 类型为3时上报分享
                if ("3".equals(args[0])) {
                    Logger2.info(logTag, "");
                    reportShare();
                }
                break;
            case 12388:
                String jsonStr;
                // A missing or empty argument list skips the JSON parse; a bad JSON string is only
                // printed.
                if (args != null && args.length > 0) {
                    jsonStr = (String) args[0];
                    try {
                        JSONObject json = new JSONObject(jsonStr);
                        if (json != null && TextUtils.equals("atlas", json.optString("type"))) {
                            addCommentCount(json.optInt("num"));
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

    private void checkStoragePermission(int code, String... permissions) {
        // Asks for the given permissions with the given code; on grant with code 3 and a loaded
        // detail, the picture at currentPage is downloaded on a new thread.
        PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                // 直接保存图片到本地
                if (requestCode == 3) {
                    if (detailBean != null) {
                        final FileDownloader downloader =
                                new FileDownloader(AtlasDetailsActivity.this, imageList.get(currentPage).getUrl(), new FileDownloader.DownloadCallback() {
                                    @Override
                                    public void onSuccess(final String filePath) {
                                        // The download callbacks may arrive off the main thread,
                                        // so toasts and the broadcast are posted to the UI thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showShortToast(AtlasDetailsActivity.this, "图片保存成功" + filePath);
                                                // 通知相册刷新
                                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showShortToast(AtlasDetailsActivity.this, "");
                                            }
                                        });
                                    }
                                });
                        new Thread(downloader).start();
                    }
                }
            }

            @Override
            public void onPermissionsDenied(int i, List<String> list) {
                // Denial and rejection with code 3 both only show a toast; other codes are
                // ignored.
                if (i == 3) {
                    ToastUtils.showShortToast(AtlasDetailsActivity.this, "");
                }
            }

            @Override
            public void onPermissionsRejected(int i, List<String> list) {
                if (i == 3) {
                    ToastUtils.showShortToast(AtlasDetailsActivity.this, "");
                }
            }
        }, code, permissions);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this); // 百度统计
        // Start time for the stay-time measure that onPause turns into seconds.
        pageStartTime = System.currentTimeMillis();
        if (trackingEnabled) {
            com.common.util.StatisticsReporter.onPageStart("", "", "", logTag);
        }
        // A page view with the atlas id is reported on every resume, even with tracking turned
        // off.
        com.common.util.StatisticsReporter.trackPageView("", "", atlasId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this); // 百度统计
        // Elapsed time in whole seconds by integer division. Example: resumed at 10000 ms and
        // paused at 73500 ms gives 63500 ms, stored as 63.
        pageStartTime = System.currentTimeMillis() - pageStartTime;
        pageStartTime = pageStartTime / 1000;
        if (trackingEnabled) {
            // 页面停留时间
            com.common.util.StatisticsReporter.onPageEnd("", "", pageStartTime + "", logTag);
        }
        // The duration report is sent as the atlas id and seconds joined by "|", whether or not
        // tracking is on.
        com.common.util.StatisticsReporter.trackPageDuration("", "", atlasId + "|" + pageStartTime);
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        // A successful share shows the daily share prompt and reports the share, which raises the
        // shown share count when the reply succeeds.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            DailyShareHelper.promptDailyShare(AtlasDetailsActivity.this);
            reportShare();
        }

        // Errors and cancels only show a toast and are not reported to the server.
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShortToast(AtlasDetailsActivity.this, getResources().getString(R.string.share_failed));

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShortToast(AtlasDetailsActivity.this, getResources().getString(R.string.share_cancel));
        }
    };
}
