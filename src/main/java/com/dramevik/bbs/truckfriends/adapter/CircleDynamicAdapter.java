/*
 * Binds feed posts (CircleDynamicLogEntity) into recycled list rows. For each post it picks one of
 * four layouts: a forwarded-content card, an inline video player, one sized image, or a nine-cell
 * image grid. It also wires the like, follow, detail, profile and share clicks. Row views are
 * looked up once, cached in a ViewHolder stored as a view tag, and then reset and refilled by
 * fillItemViews on every bind. A forward-button click stores the row's position in clickedPosition
 * and its aid in logId; fetchShareUrl then gets a share URL and opens the platform dialog, and
 * reportShare and the PhotoSelectDialog callback onSelected later read those same fields to act on
 * that post. onEvent drops a post by aid when event 12386 is dispatched.
 */
package com.dramevik.bbs.truckfriends.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.common.endpoints.MainApiUrls;
import com.common.ui.BaseRecyclerAdapter;
import com.common.ui.CommonViewHolder;
import com.common.util.CommonUtils;
import com.common.util.EventDispatcher;
import com.common.util.ImageLoader;
import com.common.util.StatisticsReporter;
import com.loopj.android.http.RequestParams;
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
import com.dramevik.bbs.entity.CircleDynamicLogEntity;
import com.dramevik.bbs.entity.GodComment;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.news.activity.AtlasDetailsActivity;
import com.dramevik.bbs.news.activity.VideoDetailsActivity;
import com.dramevik.bbs.truckfriends.ShareTextUtil;
import com.dramevik.bbs.truckfriends.util.CircleDataStore;
import com.dramevik.bbs.truckfriends.util.ImageGridHelper;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.truckfriends.util.TruckFriendsViewUtil;
import com.dramevik.bbs.utils.DailyShareHelper;
import com.dramevik.bbs.utils.Md5Util;
import com.dramevik.bbs.utils.RichTextLinkifier;
import com.dramevik.bbs.utils.TextViewFixTouchConsume;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.utils.VideoPlayerHelper;
import com.dramevik.bbs.view.PhotoSelectDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleDynamicAdapter extends BaseRecyclerAdapter<CircleDynamicLogEntity> implements EventDispatcher.LifecycleListener, PhotoSelectDialog.PhotoSelectListener {
    /**
     * The Activity passed to the constructor. It is used for inflating, dialogs, toasts, starting
     * screens and building ShareAction, which needs an Activity.
     */
    private Activity context;
    /**
     * Adapter position of the row whose forward button was last clicked. onSelected and the
     * success path of reportShare index getData() with it, so it must be set before they run. If
     * the list changes in between, it can point at a different post.
     */
    private int clickedPosition;
    private UMShareListener shareListener;
    /**
     * When true, the list position handed to the video player is one more than the adapter
     * position, to allow for a row above the data.
     */
    private boolean hasHeaderOffset;
    private View footerView;
    /**
     * Width in pixels used for the video area: the screen width minus 40dp, computed once in the
     * constructor.
     */
    private int imageSize;
    /**
     * Passed unchanged to ImageGridHelper.bindCircleImages on every grid bind. setImageFlags
     * replaces it for rows bound afterwards.
     */
    private int imageFlags = 4117;
    private SparseArray<View> viewCache = new SparseArray<>();
    /**
     * Dialog whose selections arrive in onSelected, because the constructor registers this adapter
     * as its listener.
     */
    private PhotoSelectDialog shareDialog;
    /**
     * Aid of the post chosen for sharing. The forward click sets it, fetchShareUrl sends it to get
     * the URL, and reportShare sends it again as "logid".
     */
    private String logId;

    /**
     * Only two places read this flag: the follow icon is hidden when it is false, and the profile
     * click does nothing. Like, detail, content and share clicks do not check it.
     */
    private boolean canInteract = true;// 设置点击事件是否可以响应

    /**
     * One-way switch: nothing in this class sets canInteract back to true. Rows already bound keep
     * their follow icon until they are rebound.
     */
    public void disableInteraction() {
        canInteract = false;
    }

    /**
     * Builds the adapter with its own share listener. Successful shares are reported through
     * reportShare, and errors or cancels show a toast.
     */
    public CircleDynamicAdapter(Activity context, int resource, List<CircleDynamicLogEntity> datas) {
        super(context, resource, datas);
        this.context = context;
        // Example: a 1080px-wide screen at density 3 gives 1080 - 120 = 960px.
        imageSize = UserHelper.getScreenWidth() - UserHelper.dipToPx(context, 40.0F);

        // The dialog is created once per adapter and reused for every post. Which post it acts on
        // is decided later by clickedPosition.
        shareDialog = new PhotoSelectDialog(context, R.style.PhotographDialog);
        shareDialog.setOnSelectListener(this);

        // Default share callback. onStart does nothing, and only onResult touches the server,
        // through reportShare.
        shareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                // media.name() yields the enum constant name, such as "WEIXIN" or "QZONE", which
                // is the form reportShare maps to its platform codes.
                reportShare(media.name());
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable t) {
                ToastUtils.showShortToast(activity, activity.getResources().getString(R.string.share_failed));
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {

                ToastUtils.showShortToast(activity, activity.getResources().getString(R.string.share_cancel));
            }
        };
    }

    /**
     * Same setup, except the caller's share listener replaces the default one. Successful shares
     * are then not reported by this adapter unless that listener calls reportShare itself.
     */
    public CircleDynamicAdapter(Activity context, int resource, List<CircleDynamicLogEntity> datas, UMShareListener shareListener) {
        super(context, resource, datas);
        this.context = context;
        imageSize = UserHelper.getScreenWidth() - UserHelper.dipToPx(context, 40.0F);

        shareDialog = new PhotoSelectDialog(context, R.style.PhotographDialog);
        shareDialog.setOnSelectListener(this);
        this.shareListener = shareListener;
    }


    /**
     * 设置图片显示flags
     */
    public void setImageFlags(int imageFlags) {
        // Only rows bound after this call use the new value; visible rows change once they are
        // rebound.
        this.imageFlags = imageFlags;
    }

    /**
     * Stores the view in footerView; this class only keeps the reference.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    /**
     * Creates the ViewHolder the first time an item view is seen and reuses it afterwards. It then
     * always delegates to fillItemViews, so every bind refreshes all content.
     */
    @Override
    public void bindItem(CommonViewHolder holder, final CircleDynamicLogEntity entity, final int position) {
        final View self = holder.getItemView();
        final ViewHolder listItemHolder;
        // The tag key is a layout resource id, which View.setTag(int, Object) requires of its
        // keys. The same key is used when the holder is stored below.
        if (self.getTag(R.layout.fragment_circle_whole_list_item) != null) {
            listItemHolder = (ViewHolder) self.getTag(R.layout.fragment_circle_whole_list_item);
        } else {
            listItemHolder = new ViewHolder();
            listItemHolder.imgsArea = self.findViewById(R.id.circle_video_item_imgs_area);
            listItemHolder.videoArea = self.findViewById(R.id.circle_video_item_video_area);
            listItemHolder.videoPlayer = (JZVideoPlayerStandard) self.findViewById(R.id.circle_video_item_videoPlay);
            // The full-screen listener is attached once, when the holder is created, and stays
            // with the player while the view is recycled.
            listItemHolder.videoPlayer.setUpdateFullSreenView(fullScreenListener);
            listItemHolder.userInfoLayout = (RelativeLayout) self.findViewById(R.id.rl_user_info);
            listItemHolder.itemLayout = (FrameLayout) self.findViewById(R.id.lay_item);
            listItemHolder.commentArea = self.findViewById(R.id.lay_comment);
            listItemHolder.oneImageArea = self.findViewById(R.id.oneImageArea);
            listItemHolder.oneImage = (ImageView) self.findViewById(R.id.image_one_show);
            listItemHolder.oneImageGif = (ImageView) self.findViewById(R.id.image_one_show_gif);
            listItemHolder.nameText = (TextView) self.findViewById(R.id.tv_name);
            listItemHolder.contentText = (TextViewFixTouchConsume) self.findViewById(R.id.tv_content);
            listItemHolder.contentMoreText = (TextView) self.findViewById(R.id.tv_content_more);
            listItemHolder.areaText = (TextView) self.findViewById(R.id.tv_area);
            listItemHolder.timeText = (TextView) self.findViewById(R.id.tv_time);
            listItemHolder.likeCountText = (TextView) self.findViewById(R.id.tv_count_like);
            listItemHolder.commentCountText = (TextView) self.findViewById(R.id.tv_count_comment);
            listItemHolder.headerImage = (ImageView) self.findViewById(R.id.iv_header);
            listItemHolder.headLineImage = (ImageView) self.findViewById(R.id.iv_head_line);
            listItemHolder.redPeopleImage = (ImageView) self.findViewById(R.id.iv_red_people);

            listItemHolder.gridImage1 = (ImageView) self.findViewById(R.id.image_1);
            listItemHolder.gridImage2 = (ImageView) self.findViewById(R.id.image_2);
            listItemHolder.gridImage3 = (ImageView) self.findViewById(R.id.image_3);
            listItemHolder.gridImage4 = (ImageView) self.findViewById(R.id.image_4);
            listItemHolder.gridImage5 = (ImageView) self.findViewById(R.id.image_5);
            listItemHolder.gridImage6 = (ImageView) self.findViewById(R.id.image_6);
            listItemHolder.gridImage7 = (ImageView) self.findViewById(R.id.image_7);
            listItemHolder.gridImage8 = (ImageView) self.findViewById(R.id.image_8);
            listItemHolder.gridImage9 = (ImageView) self.findViewById(R.id.image_9);

            listItemHolder.gridGif1 = (ImageView) self.findViewById(R.id.image_1_gif);
            listItemHolder.gridGif2 = (ImageView) self.findViewById(R.id.image_2_gif);
            listItemHolder.gridGif3 = (ImageView) self.findViewById(R.id.image_3_gif);
            listItemHolder.gridGif4 = (ImageView) self.findViewById(R.id.image_4_gif);
            listItemHolder.gridGif5 = (ImageView) self.findViewById(R.id.image_5_gif);
            listItemHolder.gridGif6 = (ImageView) self.findViewById(R.id.image_6_gif);
            listItemHolder.gridGif7 = (ImageView) self.findViewById(R.id.image_7_gif);
            listItemHolder.gridGif8 = (ImageView) self.findViewById(R.id.image_8_gif);
            listItemHolder.gridGif9 = (ImageView) self.findViewById(R.id.image_9_gif);

            // Side of each grid cell: three cells share the screen width minus 50dp. Example:
            // (1080 - 150) / 3 = 310px on a 1080px screen at density 3.
            int imgSize = (UserHelper.getScreenWidth() - UserHelper.dipToPx(context, 50.0F)) / 3;

            // New RelativeLayout params are installed first. This guarantees the cast inside
            // setViewSize below succeeds, whatever params the layout file gave these views.
            listItemHolder.gridImage1.setLayoutParams(new RelativeLayout.LayoutParams(imgSize, imgSize));
            listItemHolder.gridImage2.setLayoutParams(new RelativeLayout.LayoutParams(imgSize, imgSize));
            listItemHolder.gridImage3.setLayoutParams(new RelativeLayout.LayoutParams(imgSize, imgSize));
            listItemHolder.gridImage4.setLayoutParams(new RelativeLayout.LayoutParams(imgSize, imgSize));
            listItemHolder.gridImage5.setLayoutParams(new RelativeLayout.LayoutParams(imgSize, imgSize));
            listItemHolder.gridImage6.setLayoutParams(new RelativeLayout.LayoutParams(imgSize, imgSize));
            listItemHolder.gridImage7.setLayoutParams(new RelativeLayout.LayoutParams(imgSize, imgSize));
            listItemHolder.gridImage8.setLayoutParams(new RelativeLayout.LayoutParams(imgSize, imgSize));
            listItemHolder.gridImage9.setLayoutParams(new RelativeLayout.LayoutParams(imgSize, imgSize));


            // Re-applies the same square size through setViewSize, which edits the params now
            // attached to each cell.
            setViewSize(listItemHolder.gridImage1, imgSize, imgSize);
            setViewSize(listItemHolder.gridImage2, imgSize, imgSize);
            setViewSize(listItemHolder.gridImage3, imgSize, imgSize);
            setViewSize(listItemHolder.gridImage4, imgSize, imgSize);
            setViewSize(listItemHolder.gridImage5, imgSize, imgSize);
            setViewSize(listItemHolder.gridImage6, imgSize, imgSize);
            setViewSize(listItemHolder.gridImage7, imgSize, imgSize);
            setViewSize(listItemHolder.gridImage8, imgSize, imgSize);
            setViewSize(listItemHolder.gridImage9, imgSize, imgSize);

            listItemHolder.likePressedImage = (ImageView) self.findViewById(R.id.iv_like_pre);
            listItemHolder.likeNormalImage = (ImageView) self.findViewById(R.id.iv_like_nor);
            listItemHolder.likeLayout = (LinearLayout) self.findViewById(R.id.lay_like);
            listItemHolder.adminSettingImage = (ImageView) self.findViewById(R.id.truck_friends_circle_admin_setting_iv);
            listItemHolder.forwardItemLayout = (LinearLayout) self.findViewById(R.id.lay_app_forward_item);
            listItemHolder.forwardLayout = (LinearLayout) self.findViewById(R.id.lay_app_forward);
            listItemHolder.forwardItemImage = (ImageView) self.findViewById(R.id.iv_app_forward_item);
            listItemHolder.forwardItemVideoImage = (ImageView) self.findViewById(R.id.iv_app_forward_item_video);
            listItemHolder.forwardItemText = (TextView) self.findViewById(R.id.tv_app_forward_item);
            listItemHolder.forwardText = (TextView) self.findViewById(R.id.tv_app_forward);
            listItemHolder.levelImage = (ImageView) self.findViewById(R.id.img_level);

            // Badge views for the rank levels. fillItemViews shows or hides each one depending on
            // whether the post carries a positive resource id for it.
            listItemHolder.levelFuhaoImage = (ImageView) self.findViewById(R.id.img_level_fuhao);
            listItemHolder.levelShoufuImage = (ImageView) self.findViewById(R.id.img_level_shoufu);
            listItemHolder.levelLaosijiImage = (ImageView) self.findViewById(R.id.img_level_laosiji);
            listItemHolder.laosijiLineView = self.findViewById(R.id.img_level_user_line_laosiji);
            listItemHolder.laosijiIconImage = (ImageView) self.findViewById(R.id.img_level_user_icon_laosiji);
            listItemHolder.verifyImage = (ImageView) self.findViewById(R.id.iv_renzheng);

            //神帖
            listItemHolder.godArea = self.findViewById(R.id.god_area);
            listItemHolder.godContentText = (TextView) self.findViewById(R.id.tv_godContent);

            // Storing the holder here means later binds of this recycled view skip every
            // findViewById and the cell sizing above.
            self.setTag(R.layout.fragment_circle_whole_list_item, listItemHolder);
        }
        fillItemViews(listItemHolder, entity, position);
    }

    /**
     * Precondition: the view's current params must be RelativeLayout.LayoutParams, or the cast
     * throws ClassCastException. Calling setLayoutParams again makes the view request a new layout
     * with the changed width and height.
     */
    private void setViewSize(View childView, int size_width, int size_heitht) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) childView.getLayoutParams();
        layoutParams.width = size_width;
        layoutParams.height = size_heitht;
        childView.setLayoutParams(layoutParams);
    }

    /**
     * Refills one row from scratch. It clears state a recycled view may carry, sets the author,
     * badges and follow icon, then picks exactly one media layout: forward card, video or images.
     * Counts, like state, click handlers, content text and the first god comment follow. Every
     * listener is recreated here, so it captures this call's entity and position.
     */
    public void fillItemViews(final CircleDynamicAdapter.ViewHolder listItemHolder, final CircleDynamicLogEntity entity, final int position) {
        // Reset before branching, because a recycled view may still show the single-image area
        // from a previous post.
        listItemHolder.oneImageArea.setVisibility(View.GONE);
        ImageLoader.displayBlurImage(entity.getAvatar(), listItemHolder.headerImage, R.mipmap.global_default_head);
        TruckFriendUtils.setTruncatedGbk(listItemHolder.nameText, entity.getUsername());
        // Content text, line limit and the "more" label are cleared so nothing from the previous
        // post survives if the content branch below hides the view.
        listItemHolder.contentText.setText("");
        listItemHolder.contentText.setMaxLines(Integer.MAX_VALUE);
        listItemHolder.contentMoreText.setVisibility(View.GONE);
        // getUserLevelImg is used directly as a drawable resource id, so it must name an existing
        // drawable.
        listItemHolder.levelImage.setImageResource(entity.getUserLevelImg());

        //认证
        if (!TextUtils.isEmpty(entity.getVerifyIconUrl())) {
            listItemHolder.verifyImage.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(entity.getVerifyIconUrl(), listItemHolder.verifyImage);
        } else {
            listItemHolder.verifyImage.setVisibility(View.GONE);
        }
        // A positive value is taken as a drawable resource id to show. Zero or a negative value
        // hides the badge, so each recycled row ends in a definite state.
        if (entity.getFuhaoResoureceImg() > 0) {
            listItemHolder.levelFuhaoImage.setVisibility(View.VISIBLE);
            listItemHolder.levelFuhaoImage.setImageResource(entity.getFuhaoResoureceImg());
        } else {
            listItemHolder.levelFuhaoImage.setVisibility(View.GONE);
        }
        if (entity.getShoufuResoureceImg() > 0) {
            listItemHolder.levelShoufuImage.setVisibility(View.VISIBLE);
            listItemHolder.levelShoufuImage.setImageResource(entity.getShoufuResoureceImg());
        } else {
            listItemHolder.levelShoufuImage.setVisibility(View.GONE);
        }
        // This badge also shows the author's avatar in a second icon with its connecting line, all
        // three toggled together.
        if (entity.getLaosijiResoureceImg() > 0) {
            listItemHolder.levelLaosijiImage.setVisibility(View.VISIBLE);
            listItemHolder.laosijiIconImage.setVisibility(View.VISIBLE);
            listItemHolder.laosijiLineView.setVisibility(View.VISIBLE);
            ImageLoader.displayBlurImage(entity.getAvatar(), listItemHolder.laosijiIconImage, R.mipmap.default_avatar);
        } else {
            listItemHolder.levelLaosijiImage.setVisibility(View.GONE);
            listItemHolder.laosijiIconImage.setVisibility(View.GONE);
            listItemHolder.laosijiLineView.setVisibility(View.GONE);
        }

        // The follow icon is hidden on the viewer's own posts. getM_uid() is dereferenced here, so
        // a post without an author uid would throw.
        if (entity.getM_uid().equals(PreferenceUtils.getUidDefault())) {
            listItemHolder.adminSettingImage.setVisibility(View.GONE);
        } else {
            listItemHolder.adminSettingImage.setVisibility(View.VISIBLE);
            // An empty concern string means the viewer does not follow this author yet; any other
            // value shows the "already following" icon.
            if (TextUtils.equals(entity.getConcern(), "")) {
                showAddIcon(listItemHolder.adminSettingImage);
            } else {
                showAddPreIcon(listItemHolder.adminSettingImage);
            }
        }

        // Runs after the follow-icon logic so that disableInteraction hides the icon regardless of
        // the follow state chosen above.
        if (!canInteract)
            listItemHolder.adminSettingImage.setVisibility(View.GONE);

        // Layout precedence: a non-blank source always wins, then a non-empty video URL, and only
        // otherwise the image area. A post with both a source and a video shows just the forward
        // card.
        if (!UserHelper.isBlank(entity.getSource())) {
            //app快捷分享
            listItemHolder.imgsArea.setVisibility(View.GONE);
            listItemHolder.videoArea.setVisibility(View.GONE);
            listItemHolder.forwardItemLayout.setVisibility(View.VISIBLE);
            listItemHolder.forwardItemText.setText(entity.getSourceTitle());

            // Each known source type gets its own placeholder and error image. The video badge is
            // shown only for "forward_video".
            if ("forward_news".equals(entity.getSource())) {
                //资讯
                listItemHolder.forwardItemVideoImage.setVisibility(View.GONE);
                Glide.with(SampleApplicationLike.appContext)
                        .load(entity.getSourceImg()).centerCrop().placeholder(R.mipmap.moment_article).error(R.mipmap.moment_article)
                        .into(listItemHolder.forwardItemImage);
            } else if ("forward_bbs".equals(entity.getSource())) {
                //论坛
                listItemHolder.forwardItemVideoImage.setVisibility(View.GONE);
                Glide.with(SampleApplicationLike.appContext)
                        .load(entity.getSourceImg()).centerCrop().placeholder(R.mipmap.moment_postings).error(R.mipmap.moment_postings)
                        .into(listItemHolder.forwardItemImage);
            } else if ("forward_video".equals(entity.getSource())) {
                //视频
                listItemHolder.forwardItemVideoImage.setVisibility(View.VISIBLE);
                Glide.with(SampleApplicationLike.appContext)
                        .load(entity.getSourceImg()).centerCrop().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                        .into(listItemHolder.forwardItemImage);
            } else {
                //剩余的情况，加载网页
                listItemHolder.forwardItemVideoImage.setVisibility(View.GONE);
                // Any other source, including "forward_image", lands here. It hides the video
                // badge and uses the launcher icon as placeholder, while the click handler below
                // still tells "forward_image" apart.
                Glide.with(SampleApplicationLike.appContext)
                        .load(entity.getSourceImg()).centerCrop().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                        .into(listItemHolder.forwardItemImage);
            }

            // The listener is created on every bind, so it reads the source of the post currently
            // shown in this row rather than one bound earlier.
            listItemHolder.forwardItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops any playing video before a new screen opens, so playback does not
                    // continue behind it.
                    cn.jzvd.JZVideoPlayer.releaseAllVideos();

                    if("forward_news".equals(entity.getSource())){
                        //资讯
                        WenZhangZuiZhongYeXinActivity.launch(context, entity.getSourceId(), "");
                    }else if("forward_bbs".equals(entity.getSource())){
                        //论坛
                        Intent intent=new Intent(context,Showthread.class);
                        // The thread screen receives the source id and a second string in a
                        // Bundle. Both keys are the same empty string, so the second put
                        // overwrites the first.
                        Bundle bundle=new Bundle();
                        bundle.putString("",entity.getSourceId());
                        bundle.putString("","common");
                        intent.putExtras(bundle);
                        context.startActivity(intent);

                    }else if("forward_video".equals(entity.getSource())){
                        //视频
                        VideoDetailsActivity.start(context, entity.getSourceId(), "0", "");

                    }else if("forward_image".equals(entity.getSource())){
                        //图集
                        Intent intent = new Intent(context, AtlasDetailsActivity.class);
                        // The gallery screen receives the source id and source type id as the
                        // "atlasId" and "typeId" extras.
                        intent.putExtra("atlasId", entity.getSourceId());
                        intent.putExtra("typeId", entity.getSourceTypeId());
                        context.startActivity(intent);
                    }else{
                        //其他的，加载网页
                        ZhangHaoMiMaActivity.start3(context, entity.getSourceTitle(), entity.getSourceUrl(), "0");
                    }
                }
            });


        } else if (!TextUtils.isEmpty(entity.getVideoUrl())) {
            //视频播放
            listItemHolder.imgsArea.setVisibility(View.GONE);
            // Video layout: only the video area is visible; the image area and the forward card
            // are hidden.
            listItemHolder.videoArea.setVisibility(View.VISIBLE);
            listItemHolder.forwardItemLayout.setVisibility(View.GONE);
            // The area is sized 4:3 from imageSize. Example: 960px wide gives (960 / 4) * 3 =
            // 720px tall. Integer division happens before the multiply, so a width not divisible
            // by 4 loses up to 3px of height.
            listItemHolder.videoArea.getLayoutParams().width = imageSize;
            listItemHolder.videoArea.getLayoutParams().height = (imageSize / 4) * 3;
            // The preview is loaded into the player's thumbnail twice: once with Glide, using a
            // placeholder and centerCrop, and once through ImageLoader.
            Glide.with(SampleApplicationLike.appContext)
                    .load(entity.getPreviewUrl()).placeholder(R.mipmap.circle_video_img).centerCrop()
                    .into(listItemHolder.videoPlayer.thumbImageView);

            ImageLoader.displayImage(entity.getPreviewUrl(), listItemHolder.videoPlayer.thumbImageView);

            // The entity is kept as the player's tag, so code that only has the player can recover
            // which post it shows.
            listItemHolder.videoPlayer.setTag(entity);
            // With hasHeaderOffset, adapter position 0 is reported to the player as 1, matching
            // its index in the list that includes the row above the data.
            if (hasHeaderOffset) {
                listItemHolder.videoPlayer.setCurrentListPolistion(position + 1);
            } else {
                listItemHolder.videoPlayer.setCurrentListPolistion(position);
            }

            // A blurred copy of the preview is loaded through BlurTransformation into the player's
            // aH view.
            Glide.with(SampleApplicationLike.appContext)
                    .load(entity.getPreviewUrl())
                    .transform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.BlurTransformation(context)})
                    .into(listItemHolder.videoPlayer.aH);
            // Hands the player the video URL through VideoPlayerHelper, which sets up its
            // playback.
            VideoPlayerHelper.playVideo(context, listItemHolder.videoPlayer, 1, entity.getVideoUrl(), 1);


        } else {
            // Image layout: the forward card and the video area are hidden. Which image area stays
            // visible is decided just below.
            listItemHolder.imgsArea.setVisibility(View.VISIBLE);
            listItemHolder.forwardItemLayout.setVisibility(View.GONE);
            listItemHolder.videoArea.setVisibility(View.GONE);
            // The single-image path needs exactly one image and positive width and height.
            // Example: one image at 800x600 uses the sized single view, while one image with
            // height 0 falls back to the grid.
            if (entity.getImg() != null && entity.getImg().size() == 1 && entity.getImgHeight() > 0 && entity.getImgWidth() > 0) {
                listItemHolder.imgsArea.setVisibility(View.GONE);
                listItemHolder.oneImage.setVisibility(View.VISIBLE);
                listItemHolder.oneImageArea.setVisibility(View.VISIBLE);
                TruckFriendsViewUtil.bindDynamicImage(context, entity, listItemHolder.oneImageArea, listItemHolder.oneImage, listItemHolder.oneImageGif);
            } else {
                listItemHolder.oneImageArea.setVisibility(View.GONE);
                listItemHolder.oneImage.setVisibility(View.GONE);
                listItemHolder.imgsArea.setVisibility(View.VISIBLE);
                // The grid helper gets the whole data list plus the position rather than the
                // entity, and fills up to nine cells and their GIF markers.
                ImageGridHelper.bindCircleImages(imageFlags, context, getData(), position,
                        listItemHolder.gridImage1, listItemHolder.gridImage2,
                        listItemHolder.gridImage3, listItemHolder.gridImage4,
                        listItemHolder.gridImage5, listItemHolder.gridImage6,
                        listItemHolder.gridImage7, listItemHolder.gridImage8,
                        listItemHolder.gridImage9,
                        listItemHolder.gridGif1, listItemHolder.gridGif2,
                        listItemHolder.gridGif3, listItemHolder.gridGif4,
                        listItemHolder.gridGif5, listItemHolder.gridGif6,
                        listItemHolder.gridGif7, listItemHolder.gridGif8, listItemHolder.gridGif9);
            }
        }
        // The area line is hidden when the trimmed city is blank. Otherwise it shows the trimmed
        // city, followed by the untrimmed address when the trimmed address is not blank. getCity()
        // and getAddress() are dereferenced, so neither may be null.
        if (UserHelper.isBlank(entity.getCity().trim())) {
            listItemHolder.areaText.setVisibility(View.GONE);
        } else {
            listItemHolder.areaText.setVisibility(View.VISIBLE);
            if (UserHelper.isBlank(entity.getAddress().trim())) {
                String city_str = entity.getCity().trim() + "";
                listItemHolder.areaText.setText(city_str);
            } else {
                String city_address_str = entity.getCity().trim() + "" + entity.getAddress();
                listItemHolder.areaText.setText(city_address_str);
            }

        }

        // This text view shows the following and follower values placed directly one after the
        // other.
        listItemHolder.timeText.setText(entity.getFollowing() + "" + entity.getFollower() + "");
        // Zero comments shows no number. Above 999 the count is capped. Example: 42 shows "42",
        // and 1200 shows "999+".
        if (entity.getCount_comment() == 0) {
            listItemHolder.commentCountText.setText("");
        } else {

            int count_comment_num = entity.getCount_comment();
            if (count_comment_num > 999) {
                listItemHolder.commentCountText.setText("999+");
            } else {
                listItemHolder.commentCountText.setText(count_comment_num + "");
            }

        }
        //分享数目
        if ("0".equals(entity.getCount_share())) {
            listItemHolder.forwardText.setText("");
        } else {
            int count_share_num = Integer.parseInt(entity.getCount_share().trim());
            if (count_share_num > 999) {
                listItemHolder.forwardText.setText("999+");
            } else {
                listItemHolder.forwardText.setText(count_share_num + "");
            }
        }

        //点击转发按钮
        listItemHolder.forwardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsReporter.queueEvent("", "", entity.getAid());
                cn.jzvd.JZVideoPlayer.releaseAllVideos();
                clickedPosition = position;
                setLogId(entity.getAid());
                fetchShareUrl(clickedPosition);
            }
        });

        //是否已点赞
        if ("yes".equals(entity.getZan())) {
            listItemHolder.likePressedImage.setVisibility(View.VISIBLE);
            listItemHolder.likeNormalImage.setVisibility(View.GONE);
            listItemHolder.likeCountText.setTextColor(context.getResources().getColor(R.color.color_ff6600));
        } else {
            listItemHolder.likePressedImage.setVisibility(View.GONE);
            listItemHolder.likeNormalImage.setVisibility(View.VISIBLE);
            listItemHolder.likeCountText.setTextColor(context.getResources().getColor(R.color.color_A1A9B3));
        }

        //点赞数目
        if (entity.getCount_zan() == 0) {
            listItemHolder.likeCountText.setText("");
        } else {

            int count_zan_num = entity.getCount_zan();
            if (count_zan_num > 999) {
                listItemHolder.likeCountText.setText("999+");
            } else {
                listItemHolder.likeCountText.setText(count_zan_num + "");
            }

        }
        // A single listener serves every row. The row's count view, both icons and its position
        // travel as tags keyed by view ids, and onLikeClicked reads them back.
        listItemHolder.likeLayout.setOnClickListener(likeClickListener);
        listItemHolder.likeLayout.setTag(R.id.tv_count_like, listItemHolder.likeCountText);
        listItemHolder.likeLayout.setTag(R.id.iv_like_pre, listItemHolder.likePressedImage);
        listItemHolder.likeLayout.setTag(R.id.iv_like_nor, listItemHolder.likeNormalImage);
        // The position is stored as a boxed int, and onLikeClicked casts it back with (int).
        listItemHolder.likeLayout.setTag(R.id.lay_like, position);

        // Hot takes priority: a post that is both hot and marked "true" for red people shows only
        // the headline image. The red-people icon appears only for non-hot posts.
        if (entity.getHot() && "true".equals(entity.getRedpeople())) {
            listItemHolder.headLineImage.setVisibility(View.VISIBLE);
            listItemHolder.redPeopleImage.setVisibility(View.GONE);
        } else if (entity.getHot()) {
            listItemHolder.headLineImage.setVisibility(View.VISIBLE);
            listItemHolder.redPeopleImage.setVisibility(View.GONE);
        } else if ("true".equals(entity.getRedpeople())) {
            listItemHolder.headLineImage.setVisibility(View.GONE);
            listItemHolder.redPeopleImage.setVisibility(View.VISIBLE);
        } else {
            listItemHolder.headLineImage.setVisibility(View.GONE);
            listItemHolder.redPeopleImage.setVisibility(View.GONE);
        }
        // The profile opens only while canInteract is true; the video is released first so it
        // stops before leaving.
        listItemHolder.userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canInteract) {
                    cn.jzvd.JZVideoPlayer.releaseAllVideos();

                    TruckFriendUtils.openUserProfile(context, entity.getM_uid());
                }
            }
        });

        // The whole row and the comment area both open the same detail view through openDetail.
        listItemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(position);
            }
        });
        listItemHolder.commentArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(position);
            }
        });

        // Blank content hides the text view. Otherwise links are made clickable, and a custom
        // movement method plus a click listener keep taps outside links opening the detail view.
        if (UserHelper.isBlank(entity.getContent())) {
            listItemHolder.contentText.setVisibility(View.GONE);
        } else {
            listItemHolder.contentText.setVisibility(View.VISIBLE);
            listItemHolder.contentText.setText(RichTextLinkifier.linkifyAll(entity.getContent(), context));
            listItemHolder.contentText.setMovementMethod(TextViewFixTouchConsume.FixTouchMovementMethod.getInstance());
            listItemHolder.contentText.setMyOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(position);
                }
            });
            // Runs after the linkified text is set, on the same view and with the raw content, so
            // whatever it writes is what the row finally shows.
            TruckFriendUtils.setSummaryWithLinks(listItemHolder.contentText, entity.getContent());
        }
        // Posts already opened show grey text. openDetail marks a post seen, so the colour changes
        // the next time the row is bound.
        if (CircleDataStore.isSeen(entity.getAid())) {
            listItemHolder.contentText.setTextColor(context.getResources().getColor(R.color.color_grey_999999));
        } else {
            listItemHolder.contentText.setTextColor(context.getResources().getColor(R.color.color_17181a));
        }
        // Follow icon click. With no network it shows a toast; with no uid it opens login;
        // otherwise it follows when concern is empty and asks before unfollowing when it is not.
        listItemHolder.adminSettingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceUtils.isNetworkAvailable(context)) {
                    ToastUtils.showShortToast(context, context.getResources().getString(R.string.network_err));
                } else if (TextUtils.isEmpty(PreferenceUtils.getUid(context))) {
                    cn.jzvd.JZVideoPlayer.releaseAllVideos();
                    LoginNavigator.openLoginMain(context, "");


                } else {
                    if (entity.getConcern().equals("")) {
                        //添加关注
                        HttpUtils.getWithStringCallback(context, MainApiUrls.logAddConcernUrl + entity.getL_memberaid(), new HttpUtils.StringCallback() {
                            @Override
                            public void onResult(String response) {
                                Logger2.error("", " concern   " + response);
                                // A blank response or "-1" is ignored, leaving the icon and entity
                                // unchanged.
                                if (UserHelper.isBlank(response) || response.equals("-1")) {
                                } else {
                                    try {
                                        JSONObject object = new JSONObject(response);
                                        String status = object.getString("status");
                                        // Only status "1" records the follow. The entity is set to
                                        // "yes" and the pressed icon is shown, so a rebind keeps
                                        // the new state.
                                        if (status.equals("1")) {
                                            entity.setConcern("yes");
                                            showAddPreIcon(listItemHolder.adminSettingImage);
                                            ToastUtils.showShortToast(context, "");
                                            AnalyticsTracker.trackEvent(context, "\u5361\u53cb\u5708\u4ea4\u4e92\u884c\u4e3a", "", "");

                                        }
                                    } catch (JSONException e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }
                            }
                        });
                    } else {
                        showCancelConcernDialog(listItemHolder, position);
                    }

                }
            }
        });


        //神贴
        if (entity.getGodComment() != null && entity.getGodComment().size() > 0) {
            listItemHolder.godArea.setVisibility(View.VISIBLE);
            GodComment godComment = entity.getGodComment().get(0);
            listItemHolder.godContentText.setText(CommonUtils.fromHtmlColor("", godComment.getUserName() + "", godComment.getContent(), ""));
        } else {
            listItemHolder.godArea.setVisibility(View.GONE);

        }
    }

    /**
     * Reads the entity from the data list at click time, so the position captured when the row was
     * bound must still be valid. The post is marked seen before the detail screen opens.
     */
    private void openDetail(int position) {
        CircleDynamicLogEntity entity = getData().get(position);
        AnalyticsTracker.trackEvent(context, "\u5361\u53cb\u5708\u4ea4\u4e92\u884c\u4e3a", "\u67e5\u770b\u52a8\u6001\u8be6\u60c5", entity.getAid());
        CircleDataStore.markSeen(entity.getAid());
        TruckFriendsViewUtil.openDynamicDetail(activity, entity);
    }

    /**
     * Callback from the management dialog. direction selects the action on the post at
     * clickedPosition, or on its author, and opreateType matters only for direction 5. Each action
     * signs its id together with a seconds timestamp and posts it. The handler treats what 0 as a
     * failed request and what 1 as a response string in obj.
     */
    @Override
    public void onSelected(int direction, int opreateType) {
        // Seconds since the epoch as a string. Example: 12345678 ms becomes "12345". The same
        // value is sent as "uptime" and used in the signature.
        String uptime = String.valueOf(System.currentTimeMillis() / 1000);
        RequestParams params = new RequestParams();
        params.put("uptime", uptime);
        params.put("uid", PreferenceUtils.getUid(context));
        // Directions 1, 2, 4 and 6 act on the post aid, while 3 and 5 act on the author's member
        // aid. Any other direction sends nothing.
        switch (direction) {
            case 1:
                params.put("", getData().get(clickedPosition).getAid());

                try {
                    // The verify field is the MD5 signature of id + uptime + a fixed suffix. If
                    // MD5 is unavailable, the exception is printed and the request is still sent
                    // without verify.
                    params.put("verify", Md5Util.md5Sign(getData().get(clickedPosition).getAid() + uptime + "<verify_salt>"));
                } catch (NoSuchAlgorithmException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                params.put("", "groom");
                // The result handler runs later. It reads clickedPosition again on success, so
                // that field must not change while the request is in flight.
                HttpUtils.postWithContextHandler(context, "https://k.portal.example/f/service/manage.php", params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 0:
                                ToastUtils.showShortToast(context, "\u8bbe\u7f6e\u4e0d\u63a8\u8350\u5931\u8d25");

                                break;
                            case 1:
                                String result = (String) msg.obj;
                                Logger2.info("Tag", "result:" + result);

                                if (!TextUtils.isEmpty(result)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        String status = jsonObject.getString("status");
                                        // For these manage requests, success is the string status
                                        // "0". A JSON parse error is only printed, so no toast
                                        // appears in that case.
                                        if (status.equals("0")) {
                                            // On success a broadcast carrying the aid is sent. The
                                            // toast is shown only after the broadcast.
                                            Intent intent = new Intent("admin_manage_no_recommended");
                                            intent.putExtra("", getData().get(clickedPosition).getAid());
                                            context.sendBroadcast(intent);
                                            ToastUtils.showShortToast(context, "\u8bbe\u7f6e\u4e0d\u63a8\u8350\u6210\u529f");

                                        } else {
                                            ToastUtils.showShortToast(context, "\u8bbe\u7f6e\u4e0d\u63a8\u8350\u5931\u8d25");

                                        }
                                    } catch (JSONException e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                } else {
                                    ToastUtils.showShortToast(context, "\u8bbe\u7f6e\u4e0d\u63a8\u8350\u5931\u8d25");

                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

                break;

            case 2:
                params.put("", getData().get(clickedPosition).getAid());
                try {
                    params.put("verify", Md5Util.md5Sign(getData().get(clickedPosition).getAid() + uptime + "<verify_salt>"));
                } catch (NoSuchAlgorithmException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                params.put("", "");
                HttpUtils.postWithContextHandler(context, "https://k.portal.example/f/service/manage.php", params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 0:
                                ToastUtils.showShortToast(context, "\u8bbe\u7f6e\u81ea\u55e8\u5931\u8d25");

                                break;
                            case 1:
                                String result = (String) msg.obj;
                                Logger2.info("Tag", "result:" + result);

                                if (!TextUtils.isEmpty(result)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        String status = jsonObject.getString("status");
                                        if (status.equals("0")) {
                                            // This success broadcast carries no extras, unlike the
                                            // broadcasts for directions 1 and 4.
                                            Intent intent = new Intent("admin_manage_since_hi");
                                            context.sendBroadcast(intent);

                                            ToastUtils.showShortToast(context, "\u8bbe\u7f6e\u81ea\u55e8\u6210\u529f");

                                        } else {
                                            ToastUtils.showShortToast(context, "\u8bbe\u7f6e\u81ea\u55e8\u5931\u8d25");
                                        }
                                    } catch (JSONException e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                } else {
                                    ToastUtils.showShortToast(context, "\u8bbe\u7f6e\u81ea\u55e8\u5931\u8d25");

                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

                break;
            case 3:


                // Direction 3 targets the author, so both the id and the signature use
                // getL_memberaid instead of the post aid.
                params.put("", getData().get(clickedPosition).getL_memberaid());
                try {
                    params.put("verify", Md5Util.md5Sign(getData().get(clickedPosition).getL_memberaid() + uptime + "<verify_salt>"));
                } catch (NoSuchAlgorithmException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                params.put("", "ghost");
                HttpUtils.postWithContextHandler(context, "https://k.portal.example/f/service/manage.php", params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 0:
                                ToastUtils.showShortToast(context, "");

                                break;
                            case 1:
                                String result = (String) msg.obj;
                                Logger2.info("Tag", "result:" + result);

                                if (!TextUtils.isEmpty(result)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        String status = jsonObject.getString("status");
                                        if (status.equals("0")) {
                                            // On success only a broadcast and a toast follow; the
                                            // adapter's list is not changed here.
                                            Intent intent = new Intent("admin_manage_setting_the_devil");
                                            context.sendBroadcast(intent);
                                            ToastUtils.showShortToast(context, "\u8bbe\u7f6e\u6b7b\u9b3c\u6210\u529f");

                                        } else {
                                            ToastUtils.showShortToast(context, "");

                                        }
                                    } catch (JSONException e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                } else {
                                    ToastUtils.showShortToast(context, "");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

                break;

            case 4:

                params.put("", getData().get(clickedPosition).getAid());

                try {
                    params.put("verify", Md5Util.md5Sign(getData().get(clickedPosition).getAid() + uptime + "<verify_salt>"));
                } catch (NoSuchAlgorithmException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                params.put("", "dellog");

                HttpUtils.postWithContextHandler(context, "https://k.portal.example/f/service/manage.php", params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 0:
                                ToastUtils.showShortToast(context, "\u5220\u9664\u52a8\u6001\u5931\u8d25");

                                break;
                            case 1:
                                String result = (String) msg.obj;
                                Logger2.info("Tag", "result:" + result);

                                if (!TextUtils.isEmpty(result)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        String status = jsonObject.getString("status");
                                        if (status.equals("0")) {


                                            // A successful delete broadcasts the aid and also
                                            // posts event 4137 through EventDispatcher before the
                                            // toast. The list itself is not edited here.
                                            Intent intent = new Intent("admin_manage_delete");
                                            intent.putExtra("", getData().get(clickedPosition).getAid());
                                            context.sendBroadcast(intent);
                                            EventDispatcher.post(4137, new Object[0]);
                                            ToastUtils.showShortToast(context, "\u5220\u9664\u52a8\u6001\u6210\u529f");

                                        } else {
                                            ToastUtils.showShortToast(context, "\u5220\u9664\u52a8\u6001\u5931\u8d25");

                                        }
                                    } catch (JSONException e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                } else {
                                    ToastUtils.showShortToast(context, "\u5220\u9664\u52a8\u6001\u5931\u8d25");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;

            case 5:
                //   禁言

                params.put("", getData().get(clickedPosition).getL_memberaid());
                // Maps the chosen duration to the "gagtime" field: 1 becomes "1", 2 becomes "7"
                // and 3 becomes "30". Any other opreateType sends the request with no gagtime.
                if (opreateType == 1) {
                    params.put("gagtime", "1");
                    Logger2.error("", "gagtime :1");
                } else if (opreateType == 2) {
                    params.put("gagtime", "7");
                    Logger2.error("", "gagtime :7");
                } else if (opreateType == 3) {
                    params.put("gagtime", "30");
                    Logger2.error("", "gagtime:30");
                }
                try {
                    // The signature is computed twice, once to send and once to log, from the same
                    // inputs, so both values match.
                    params.put("verify", Md5Util.md5Sign(getData().get(clickedPosition).getL_memberaid() + uptime + "<verify_salt>"));
                    Logger2.error("", "verify:" + Md5Util.md5Sign(getData().get(clickedPosition).getL_memberaid() + uptime + "<verify_salt>"));
                } catch (NoSuchAlgorithmException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                HttpUtils.postWithContextHandler(context, "", params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 0:
                                ToastUtils.showShortToast(context, "");

                                break;
                            case 1:
                                String result = (String) msg.obj;
                                if (!TextUtils.isEmpty(result)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        String status = jsonObject.getString("status");
                                        if (status.equals("0")) {
                                            ToastUtils.showShortToast(context, "\u8bbe\u7f6e\u7981\u8a00\u6210\u529f");

                                        } else {
                                            ToastUtils.showShortToast(context, "");

                                        }
                                    } catch (JSONException e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                } else {
                                    ToastUtils.showShortToast(context, "");

                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;

            case 6:
                //   上热门

                params.put("", getData().get(clickedPosition).getAid());
                try {
                    params.put("verify", Md5Util.md5Sign(getData().get(clickedPosition).getAid() + uptime + "<verify_salt>"));
                    Logger2.error("", "verify:" + Md5Util.md5Sign(getData().get(clickedPosition).getAid() + uptime + "<verify_salt>"));
                } catch (NoSuchAlgorithmException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                // Direction 6 posts to a separate endpoint and, unlike the others, adds no action
                // field.
                HttpUtils.postWithContextHandler(context, "https://k.portal.example/f/service/sethot.php", params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        Logger2.error("", "" + (String) msg.obj);
                        switch (msg.what) {
                            case 0:
                                ToastUtils.showShortToast(context, "\u8bbe\u7f6e\u4e0a\u70ed\u95e8\u5931\u8d25");

                                break;
                            case 1:
                                String result = (String) msg.obj;
                                // status：true -成功   false-失败

                                if (!TextUtils.isEmpty(result)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        // This endpoint reports a boolean status. getBoolean
                                        // throws JSONException when the field is missing or not a
                                        // boolean, and that exception is only printed.
                                        boolean status = jsonObject.getBoolean("status");
                                        if (status) {
                                            ToastUtils.showShortToast(context, "\u8bbe\u7f6e\u4e0a\u70ed\u95e8\u6210\u529f");
                                        } else {
                                            // On failure the server's "msg" text is toasted;
                                            // optString gives an empty string if it is absent.
                                            ToastUtils.showShortToast(context, jsonObject.optString("msg"));
                                        }
                                    } catch (JSONException e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                } else {
                                    ToastUtils.showShortToast(context, "\u8bbe\u7f6e\u4e0a\u70ed\u95e8\u5931\u8d25");

                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
        }
    }

    /**
     * Swaps in the new entity at the same index for every entry whose aid matches, so the position
     * is kept. It does not notify, so the caller must refresh the view. itemInfo.getAid() must not
     * be null.
     */
    public void replaceItem(CircleDynamicLogEntity itemInfo) {
        for (int index = 0; index < getItemCount(); index++) {
            if (items.get(index) instanceof CircleDynamicLogEntity) {
                if (itemInfo.getAid().equals(items.get(index).getAid())) {
                    items.remove(index);
                    items.add(index, itemInfo);
                }
            }
        }
    }

    /**
     * Removes entries whose aid equals the given one. A null aid, null list or empty list returns
     * at once. It does not notify the view either.
     */
    public void removeItemById(String aid) {
        if (aid == null || items == null || items.size() == 0) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof CircleDynamicLogEntity) {
                if (TextUtils.equals(aid, items.get(i).getAid())) {
                    items.remove(i);
                }
            }
        }
    }

    /**
     * Handles dispatched events. For 12386 the first argument is cast to String as the aid, that
     * post is removed, and the whole list is redrawn. Other codes and empty argument arrays do
     * nothing.
     */
    @Override
    public void onEvent(int method, Object... args) {
        switch (method) {
            case 12386:
                if (args == null || args.length <= 0) {
                    return;
                }
                String aid = (String) args[0];
                removeItemById(aid);
                notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Per-row cache of child views. It is created once in bindItem and kept as a tag on the row
     * view.
     */
    class ViewHolder {
        View imgsArea;
        View videoArea;
        JZVideoPlayerStandard videoPlayer;
        View oneImageArea;
        ImageView oneImage;
        ImageView oneImageGif;
        RelativeLayout userInfoLayout;
        FrameLayout itemLayout;
        View commentArea;
        LinearLayout likeLayout;
        TextViewFixTouchConsume contentText;
        TextView nameText;
        TextView contentMoreText;
        TextView areaText;
        TextView timeText;
        TextView likeCountText;
        TextView commentCountText;
        ImageView headerImage;
        ImageView headLineImage;
        ImageView redPeopleImage;
        ImageView likePressedImage;
        ImageView likeNormalImage;
        ImageView gridImage1;
        ImageView gridImage2;
        ImageView gridImage3;
        ImageView gridImage4;
        ImageView gridImage5;
        ImageView gridImage6;
        ImageView gridImage7;
        ImageView gridImage8;
        ImageView gridImage9;
        ImageView gridGif1;
        ImageView gridGif2;
        ImageView gridGif3;
        ImageView gridGif4;
        ImageView gridGif5;
        ImageView gridGif6;
        ImageView gridGif7;
        ImageView gridGif8;
        ImageView gridGif9;

        ImageView adminSettingImage;

        LinearLayout forwardItemLayout;
        LinearLayout forwardLayout;
        ImageView forwardItemImage;
        ImageView forwardItemVideoImage;
        TextView forwardItemText;
        TextView forwardText;
        ImageView levelImage;
        ImageView verifyImage;
        View unusedView;
        ImageView levelFuhaoImage;
        ImageView levelShoufuImage;
        ImageView levelLaosijiImage;
        View laosijiLineView;
        ImageView laosijiIconImage;

        //神帖
        View godArea;
        TextView godContentText;
    }


    /**
     * Shared click listener that dispatches on the clicked view's id; only lay_like triggers
     * anything.
     */
    private View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lay_like:
                    onLikeClicked(v);
                    break;
            }
        }
    };
    /**
     * Toggles the like for the row described by the tags on v. The entity, icons and count text
     * are updated immediately, before the request is sent, and the view stays disabled until the
     * server callback arrives.
     */
    private void onLikeClicked(final View v) {
        StatisticsReporter.queueEvent("", "", null);
        final ImageView likePressedImage = (ImageView) v.getTag(R.id.iv_like_pre);
        final ImageView likeNormalImage = (ImageView) v.getTag(R.id.iv_like_nor);
        final LinearLayout layout = (LinearLayout) v;
        // Disabled at once so repeated taps cannot send overlapping requests. Every branch below
        // re-enables it, either immediately or in the request callback.
        layout.setEnabled(false);

        final int position = (int) v.getTag(R.id.lay_like);
        final TextView countTextView = (TextView) v.getTag(R.id.tv_count_like);
        // Without a network the button is re-enabled and a toast is shown; the like state is
        // untouched.
        if (!DeviceUtils.isNetworkAvailable(context)) {
            layout.setEnabled(true);
            ToastUtils.showShortToast(context, context.getResources().getString(R.string.network_err));
        } else {
            int like_num = getData().get(position).getCount_zan();
            // Not logged in: the button is re-enabled, the video is released, the tap is recorded
            // with aid and content joined by "|", and the login screen opens. No like is changed.
            if (UserHelper.isBlank(PreferenceUtils.getUid(context))) {
                layout.setEnabled(true);
                cn.jzvd.JZVideoPlayer.releaseAllVideos();
                //点赞埋点
                String action = ((CircleDynamicLogEntity) getData().get(position)).getAid();
                String content = ((CircleDynamicLogEntity) getData().get(position)).getContent();
                if (!TextUtils.isEmpty(content)) {
                    action = action + "|" + content;
                }
                String label = PreferenceUtils.getUid(context);
                AnalyticsTracker.trackCustomDimension(context, "\u5361\u53cb\u5708\u4ea4\u4e92\u884c\u4e3a", "", action, 2, label);
                LoginNavigator.openLoginMain(context, "");
            } else {
                //本人点过赞，再点属于取消赞
                if ("yes".equals(getData().get(position).getZan())) {
                    getData().get(position).setZan("");
                    // The count only goes down when it is above zero. Example: 5 becomes 4 and
                    // shows "4", 1 becomes 0 and shows nothing, and 0 stays 0 with the text left
                    // as it is.
                    if (like_num > 0) {
                        like_num--;
                        getData().get(position).setCount_zan(like_num);
                        if (like_num == 0) {
                            countTextView.setText("");
                        } else {
                            countTextView.setText(like_num + "");
                        }
                    }
                    likePressedImage.setVisibility(View.GONE);
                    likeNormalImage.setVisibility(View.VISIBLE);
                    countTextView.setTextColor(context.getResources().getColor(R.color.color_A1A9B3));
                    // Cancel request for this aid. The callback only logs and re-enables the
                    // button, so a failed request leaves the local unlike in place.
                    HttpUtils.getWithStringCallback(context, MainApiUrls.logCancelZanUrl + getData().get(position).getAid(), new HttpUtils.StringCallback() {
                        @Override
                        public void onResult(String response) {
                            Logger2.error("", " result  0::   " + response);
                            layout.setEnabled(true);
                        }
                    });

                } else {
                    // New like: zan becomes "yes" and the count grows by one. Example: 0 becomes 1
                    // and shows "1".
                    getData().get(position).setZan("yes");
                    like_num++;
                    getData().get(position).setCount_zan(like_num);
                    if (like_num == 0) {
                        countTextView.setText("");
                    } else {
                        countTextView.setText(like_num + "");
                    }
                    likePressedImage.setVisibility(View.VISIBLE);
                    likeNormalImage.setVisibility(View.GONE);
                    countTextView.setTextColor(context.getResources().getColor(R.color.color_ff6600));

                    //点赞埋点
                    String action = ((CircleDynamicLogEntity) getData().get(position)).getAid();
                    String content = ((CircleDynamicLogEntity) getData().get(position)).getContent();
                    if (!TextUtils.isEmpty(content)) {
                        action = action + "|" + content;
                    }
                    String label = PreferenceUtils.getUid(context);
                    AnalyticsTracker.trackCustomDimension(context, "\u5361\u53cb\u5708\u4ea4\u4e92\u884c\u4e3a", "", action, 2, label);
                    // Like request for this aid. As with cancel, the callback only re-enables the
                    // button and does not check the response.
                    HttpUtils.getWithStringCallback(context, MainApiUrls.logZanUrl + getData().get(position).getAid(), new HttpUtils.StringCallback() {
                        @Override
                        public void onResult(String response) {
                            layout.setEnabled(true);
                        }
                    });
                }
            }

        }
    }

    // 取消关注弹窗
    private void showCancelConcernDialog(final ViewHolder listItemHolder, final int position) {
        // Confirmation dialog for unfollowing. The custom layout is put on the window after
        // show(), and the two buttons are looked up from that layout.
        AlertDialog log_dialog = new AlertDialog.Builder(context, R.style.Theme_dialog).create();
        log_dialog.show();

        Window window = log_dialog.getWindow();
        //设置窗口单的内容页面
        window.setContentView(R.layout.dialog_logout);
        //为按钮绑定事件
        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
        TextView tv_message = (TextView) window.findViewById(R.id.tv_message);
        tv_message.setText("");
        TextView tv_commit = (TextView) window.findViewById(R.id.tv_commit);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log_dialog.cancel();
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除关注
                Logger2.error("", " concern  url 1 " + MainApiUrls.logDeleteConcernUrl + getData().get(position).getL_memberaid());
                // Unfollow request using the author's member aid. The dialog is cancelled right
                // after the request is started, without waiting for the response.
                HttpUtils.getWithStringCallback(context, MainApiUrls.logDeleteConcernUrl + getData().get(position).getL_memberaid(), new HttpUtils.StringCallback() {
                    @Override
                    public void onResult(String response) {
                        Logger2.error("", " concern  url 2 " + response);
                        // A "-1" or blank response is ignored, so the icon stays in the following
                        // state.
                        if (response.equals("-1") || UserHelper.isBlank(response)) {
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");
                                // Status "1" clears concern back to an empty string, so this row
                                // and later binds show the add icon again.
                                if (status.equals("1")) {
                                    getData().get(position).setConcern("");
                                    showAddIcon(listItemHolder.adminSettingImage);
                                    AnalyticsTracker.trackEvent(context, "\u5361\u53cb\u5708\u4ea4\u4e92\u884c\u4e3a", "", "");
                                }

                            } catch (JSONException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }
                });
                log_dialog.cancel();

            }
        });
    }

    /**
     * Opens the bottom share sheet for the post at position with the URL from fetchShareUrl. Posts
     * without a preview URL are shared as a web link. Posts with one are shared as video on
     * WEIXIN, QQ and WEIXIN_CIRCLE, but as a web link on SINA and QZONE. The link item copies the
     * URL instead of sharing it.
     */
    private void showShareDialog(final Activity context, final int position, final String url) {
        final String aid = getData().get(position).getAid();
        String uptime = getData().get(position).getUptime();
        // The post's uptime is in seconds and is turned into milliseconds. Example: "1500" becomes
        // 1500000 ms. An empty uptime gives 0, and a non-numeric one throws NumberFormatException.
        long timestamp = (long) (TextUtils.isEmpty(uptime) ? 0 : Long.parseLong(uptime)) * 1000;
        StringBuffer buffer = new StringBuffer();
        String yyyyMMdd = DateUtils.formatMillis(timestamp, "yyyy-MM-dd");
        String shareTime = DateUtils.formatMillis(timestamp, "");

        // The analytics text is the date as yyyy-MM-dd, then the second formatted value, then the
        // aid, joined by "|". The content is appended after one more "|" when it is not empty.
        buffer.append(yyyyMMdd)
                .append("|")
                .append(shareTime)
                .append("|")
                .append(aid);
        String text = buffer.toString();
        String content = ((CircleDynamicLogEntity) getData().get(position)).getContent();
        if (!TextUtils.isEmpty(content)) {
            text = text + "|" + content;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_calories, null);
        // A plain Dialog holds the inflated sheet with full width and wrapped height.
        final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle1);
        dialog.setContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // The window is anchored to the bottom and stretched to full width. The attributes are
        // applied through onWindowAttributesChanged before show().
        window.setGravity(Gravity.BOTTOM);
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        View layout_circle = view.findViewById(R.id.layout_circle);
        // The circle entry of this shared layout is hidden, leaving the platform items, the link
        // item and the rules item.
        layout_circle.setVisibility(View.GONE);
        LinearLayout lay_chat_friend = (LinearLayout) view.findViewById(R.id.lay_chat_friend);
        LinearLayout lay_qq = (LinearLayout) view.findViewById(R.id.lay_qq);
        LinearLayout lay_sina = (LinearLayout) view.findViewById(R.id.lay_sina);
        LinearLayout lay_chat_circle = (LinearLayout) view.findViewById(R.id.lay_chat_circle);
        LinearLayout lay_qq_zone = (LinearLayout) view.findViewById(R.id.lay_qq_zone);
        LinearLayout lay_link = (LinearLayout) view.findViewById(R.id.lay_link);
        LinearLayout lay_rules = (LinearLayout) view.findViewById(R.id.lay_rules);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        TextView tv_calories_number = (TextView) view.findViewById(R.id.tv_calories_number);
        TextView tv_split_line = (TextView) view.findViewById(R.id.tv_split_line);
        tv_split_line.setVisibility(View.VISIBLE);
        DailyShareHelper.showDailyCalories(context, tv_calories_number);
        // Title, description and thumbnail URL are derived by ShareTextUtil from the author name,
        // content and the image list or preview URL.
        final String backTitle = ShareTextUtil.getShareTitle(((CircleDynamicLogEntity) getData().get(position)).getUsername());
        final String backDescription = ShareTextUtil.getShareContent(((CircleDynamicLogEntity) getData().get(position)).getContent());
        final String backImgUrl = ShareTextUtil.getShareImage(((CircleDynamicLogEntity) getData().get(position)).getImg(), ((CircleDynamicLogEntity) getData().get(position)).getPreviewUrl());
        final UMVideo video = new UMVideo(url);
        UMImage image;
        // With no thumbnail URL, a bundled drawable is decoded and used as the share image.
        if (UserHelper.isBlank(backImgUrl)) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.moment_moment);
            image = new UMImage(context, bitmap);
        } else {
            image = new UMImage(context, backImgUrl);
        }
        // The video gets a thumbnail only when the post has a preview URL, which is also the
        // condition for the video branches below.
        if (!UserHelper.isBlank(((CircleDynamicLogEntity) getData().get(position)).getPreviewUrl())) {
            video.setThumb(image);
        }

        // Opens the rules page in a web screen. It refuses with a toast when offline, and the
        // share sheet stays open.
        lay_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cn.jzvd.JZVideoPlayer.releaseAllVideos();
                if (!DeviceUtils.isNetworkAvailable(context)) {
                    ToastUtils.showShortToast(context, context.getResources().getString(R.string.network_err));
                    return;
                }
                Intent oneLineIntent = new Intent(context, ZhangHaoMiMaActivity.class);
                Bundle oneLineBundle = new Bundle();
                oneLineBundle.putString("path", "https://bbs.portal.example/m/rule-page.html");
                oneLineBundle.putString("biaoti", "");
                oneLineIntent.putExtras(oneLineBundle);
                context.startActivity(oneLineIntent);
            }
        });
        // Final copies let the click listeners below capture the text and the image.
        final String shareText = text;
        final UMImage finalImage = image;
        // Each platform item first dismisses the sheet and records the analytics text. The result
        // of the share comes back through shareListener.
        lay_chat_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AnalyticsTracker.trackEvent(context, "\u5206\u4eab\u5361\u53cb\u5708\u52a8\u6001", shareText, "");
                // No preview URL means a web-link share, with title, thumbnail and description on
                // UMWeb. Otherwise the UMVideo built above gets title and description, and is
                // shared with the description as text.
                if (UserHelper.isBlank(((CircleDynamicLogEntity) getData().get(position)).getPreviewUrl())) {
                    UMWeb umWeb = new UMWeb(url);
                    umWeb.setTitle(backTitle);
                    umWeb.setThumb(finalImage);
                    umWeb.setDescription(backDescription);
                    new ShareAction(context)
                            .withText(backDescription)
                            .withMedia(umWeb)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .share();
                } else {
                    video.setTitle(backTitle);
                    video.setDescription(backDescription);
                    new ShareAction(context)
                            .withMedia(video)
                            .withText(backDescription)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .share();
                }

            }
        });

        // The QQ item follows the same web-or-video rule as WEIXIN, with the same title and
        // description.
        lay_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                AnalyticsTracker.trackEvent(context, "\u5206\u4eab\u5361\u53cb\u5708\u52a8\u6001", shareText, "");
                if (UserHelper.isBlank(((CircleDynamicLogEntity) getData().get(position)).getPreviewUrl())) {
                    UMWeb umWeb = new UMWeb(url);
                    umWeb.setTitle(backTitle);
                    umWeb.setThumb(finalImage);
                    umWeb.setDescription(backDescription);
                    new ShareAction(context)
                            .withText(backDescription)
                            .withMedia(umWeb)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(shareListener)
                            .share();
                } else {
                    video.setTitle(backTitle);
                    video.setDescription(backDescription);
                    new ShareAction(context)
                            .withMedia(video)
                            .withText(backDescription)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(shareListener)
                            .share();
                }
            }
        });

        // SINA always shares a web link and uses the title for the description and the text as
        // well.
        lay_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AnalyticsTracker.trackEvent(context, "\u5206\u4eab\u5361\u53cb\u5708\u52a8\u6001", shareText, "");
                UMWeb umWeb = new UMWeb(url);
                umWeb.setTitle(backTitle);
                umWeb.setThumb(finalImage);
                umWeb.setDescription(backTitle);
                new ShareAction(context)
                        .withText(backTitle)
                        .withMedia(umWeb)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(shareListener)
                        .share();

            }
        });

        // WEIXIN_CIRCLE uses the description as the title for both web and video shares.
        lay_chat_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AnalyticsTracker.trackEvent(context, "\u5206\u4eab\u5361\u53cb\u5708\u52a8\u6001", shareText, "");
                if (UserHelper.isBlank(((CircleDynamicLogEntity) getData().get(position)).getPreviewUrl())) {
                    UMWeb umWeb = new UMWeb(url);
                    umWeb.setTitle(backDescription);
                    umWeb.setThumb(finalImage);
                    umWeb.setDescription(backDescription);
                    new ShareAction(context)
                            .withText(backDescription)
                            .withMedia(umWeb)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener)
                            .share();
                } else {
                    video.setTitle(backDescription);
                    video.setDescription(backDescription);
                    new ShareAction(context)
                            .withMedia(video)
                            .withText(backDescription)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener)
                            .share();
                }
            }
        });
        // QZONE always shares a web link, even for posts that have a video preview.
        lay_qq_zone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AnalyticsTracker.trackEvent(context, "\u5206\u4eab\u5361\u53cb\u5708\u52a8\u6001", shareText, "");
                UMWeb umWeb = new UMWeb(url);
                umWeb.setTitle(backTitle);
                umWeb.setThumb(finalImage);
                umWeb.setDescription(backDescription);
                new ShareAction(context)
                        .withText(backDescription)
                        .withMedia(umWeb)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(shareListener)
                        .share();
            }
        });
        // Copies the share URL to the clipboard and shows a toast; nothing is sent to any
        // platform.
        lay_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AnalyticsTracker.trackEvent(context, "\u5206\u4eab\u5361\u53cb\u5708\u52a8\u6001", shareText, "");
                // Above HONEYCOMB the clip is written as ClipData labelled with the title. Older
                // versions use the legacy text clipboard.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText(backTitle, url);
                    clipboardManager.setPrimaryClip(clipData);
                } else {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(url);
                }
                ToastUtils.showShortToast(context, "");

            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    /**
     * 点击分享按钮，分享成功，上报分享平台给服务端
     */
    public void reportShare(String platform) {
        // Sends the share to the server with the current logId and a platform code. On success it
        // increases the share count of the post at clickedPosition, so both fields must still
        // describe the shared post when the callback arrives.
        TruckFriendUtils.recordAction("", "share", activity);
        RequestParams params = new RequestParams();
        params.put("logid", getLogId());

        // Maps SHARE_MEDIA names to the server's codes. "QQ" becomes "qqfriend", "QZONE" becomes
        // "qqzone", "WEIXIN" becomes "wechatfriend", "WEIXIN_CIRCLE" becomes "wechat" and "SINA"
        // becomes "sina". Any other name sends no platform field.
        if (platform.equals("QQ")) {
            params.put("platform", "qqfriend");
        } else if (platform.equals("QZONE")) {
            params.put("platform", "qqzone");
        } else if (platform.equals("WEIXIN")) {
            params.put("platform", "wechatfriend");
        } else if (platform.equals("WEIXIN_CIRCLE")) {
            params.put("platform", "wechat");
        } else if (platform.equals("SINA")) {
            params.put("platform", "sina");
        }

        Logger2.error("", "logid     :  " + getLogId());
        Logger2.error("", "platform  :  " + platform);

        HttpUtils.postStringCallback(context, MainApiUrls.logShareUrl, params, new HttpUtils.StringCallback() {
            @Override
            public void onResult(String response) {
                Logger2.error("", " list  adapter  result  :  " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Only a true boolean status counts. Example: a share count of "7" becomes
                    // "8". notifyDataSetChanged then redraws the list so the forward count
                    // updates.
                    if (object != null && object.has("status") && object.getBoolean("status")) {
                        //点击成功后，更新点击的item数量
                        int share_num = Integer.parseInt(getData().get(clickedPosition).getCount_share());
                        getData().get(clickedPosition).setCount_share((share_num + 1) + "");

                        notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });


    }

    /**
     * Asks the server for the share URL of the post in logId. The handler treats what 0 as a
     * failure and what 1 as a response string. The share sheet opens only when status is "1",
     * using the "url" field.
     */
    private void fetchShareUrl(final int position) {
        RequestParams params = new RequestParams();
        // The request carries logId, which must already be set by the forward click; position is
        // used only once the response arrives.
        params.put("", logId);
        HttpUtils.getWithParamsHandler(context, "https://k.portal.example/f/api/getShareUrl.php?", params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        ToastUtils.showShortToast(context, "");
                        break;
                    case 1:
                        String result = (String) msg.obj;
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String status = jsonObject.optString("status");
                                // optString returns an empty string for a missing status, so such
                                // a response matches neither branch and shows nothing.
                                if (TextUtils.equals("1", status)) {
                                    String url = jsonObject.optString("url");
                                    showShareDialog(context, position, url);

                                } else if (TextUtils.equals("0", status)) {
                                    ToastUtils.showShortToast(context, "");
                                }
                            } catch (JSONException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        } else {
                            ToastUtils.showShortToast(context, "");

                        }
                        break;
                    default:
                        break;
                }
            }
        });


    }
    /**
     * Sets the "not following" icon as the background resource, not the image source.
     * showAddPreIcon follows the same pattern for the following state.
     */
    private void showAddIcon(ImageView addIcon) {
        addIcon.setBackgroundResource(R.mipmap.global_add);
    }

    private void showAddPreIcon(ImageView addPreIcon) {
        addPreIcon.setBackgroundResource(R.mipmap.global_add_pre);
    }
    /**
     * Callbacks the video players receive through setUpdateFullSreenView in bindItem.
     */
    cn.jzvd.JZVideoPlayerManager.b fullScreenListener = new cn.jzvd.JZVideoPlayerManager.b() {

        // Loads the given URL through BlurTransformation into the supplied cover ImageView.
        @Override
        public void a(String url, ImageView mCover) {
            Glide.with(SampleApplicationLike.appContext)
                    .load(url)
                    .transform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.BlurTransformation(context)})
                    .into(mCover);
        }

        // Records an analytics event for a post. A null dataSource is ignored, and any other value
        // is cast to CircleDynamicLogEntity.
        @Override
        public void a(Object dataSource) {
            if (null != dataSource) {
                CircleDynamicLogEntity dynamicLogEntity = (CircleDynamicLogEntity) dataSource;
                Logger2.debug("Common", dataSource + "");
                String yyyyMMdd = "";
                String shareTime = "";
                // With an empty uptime both formatted parts stay empty, so the label starts with
                // "||". A non-numeric uptime throws NumberFormatException from parseLong.
                if (!TextUtils.isEmpty(dynamicLogEntity.getUptime())) {
                    yyyyMMdd = UserHelper.formatDate("", Long.valueOf(Long.parseLong(dynamicLogEntity.getUptime())));
                    shareTime = UserHelper.formatDate("", Long.valueOf(Long.parseLong(dynamicLogEntity.getUptime())));
                }
                AnalyticsTracker.trackEvent(
                        context,
                        "",
                        yyyyMMdd + "|" +
                                shareTime + "|" +
                                dynamicLogEntity.getContent() + "|" +
                                dynamicLogEntity.getAid(), dynamicLogEntity.getM_uid());
            }
        }
    };
}
