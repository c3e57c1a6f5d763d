/*
 * Drives a ListView feed that mixes posts (CircleDynamicLogEntity), inserted ads (CircleAdEntity)
 * and two horizontal recommendation rows (HotUserinfoModel, KaYouJuLiEntity), picking one of six
 * row layouts from each entry's runtime type and ad flag. All of this lives in the single mutable
 * list `items`: setters, updateHotUser, updateKaYouUser and updateAds insert or remove entries at
 * fixed indices, and getView, click handlers and network callbacks later read that list by
 * position. Row clicks lead to likes, follow and unfollow requests, opening details, and sharing,
 * which goes fetchShareUrl, then showShareDialog, then reportShare through the share listener.
 * Admin choices come back through onAction from the PhotoSelectDialog. Both constructors register
 * with EventDispatcher so follow, unfollow and removal events reach onEvent, and the overridden
 * notifyDataSetChanged also stops all videos and clears viewCache.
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
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.common.endpoints.MainApiUrls;
import com.common.ui.BaseRecyclerAdapter;
import com.common.util.CommonUtils;
import com.common.util.EventDispatcher;
import com.common.util.HttpHelper;
import com.common.util.ImageLoader;
import com.common.util.StatisticsReporter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.DateUtils;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.velvavo.lib.view.HorizontalRecyclerView;
import com.dramevik.bbs.R;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.config.AppConfig;
import com.dramevik.bbs.analytics.AdManager;
import com.dramevik.bbs.bbsche360.luntan.Showthread;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.entity.CircleAdEntity;
import com.dramevik.bbs.entity.CircleDynamicLogEntity;
import com.dramevik.bbs.entity.GodComment;
import com.dramevik.bbs.entity.KaYouJuLiEntity;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.news.activity.AtlasDetailsActivity;
import com.dramevik.bbs.news.activity.VideoDetailsActivity;
import com.dramevik.bbs.personalcenter.popup.MedalDialogHelper;
import com.dramevik.bbs.truckfriends.CircleImageBinder;
import com.dramevik.bbs.truckfriends.ShareTextUtil;
import com.dramevik.bbs.truckfriends.bean.HotUserinfoModel;
import com.dramevik.bbs.truckfriends.util.CircleDataStore;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.truckfriends.util.TruckFriendsViewUtil;
import com.dramevik.bbs.utils.AdRouter;
import com.dramevik.bbs.utils.DailyShareHelper;
import com.dramevik.bbs.utils.Md5Util;
import com.dramevik.bbs.utils.RichTextLinkifier;
import com.dramevik.bbs.utils.ScreenUtils;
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

import cz.msebera.android.httpclient.Header;

import java.math.BigDecimal;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡友圈
 */
public class CircleFeedAdapter extends BaseAdapter implements EventDispatcher.LifecycleListener, PhotoSelectDialog.SelectListener {
    /**
     * View-type ids returned by getItemViewType; together with TYPE_KAYOU_USER they span 0 to 5,
     * which has to stay below the 6 that getViewTypeCount returns, because BaseAdapter recycling
     * keys convertViews by these numbers.
     */
    private static int TYPE_AD_SINGLE = 0;
    private static int TYPE_AD_MORE = 1;
    private static int TYPE_AD_VIDEO = 2;
    private static int TYPE_FEED = 3;
    private static int TYPE_HOT_USER = 4;
    /**
     * Index of the feed row last acted on through the forward card or the share button; onAction,
     * fetchShareUrl and reportShare read items at this index inside asynchronous callbacks, so
     * they address whatever entry sits there when the response arrives.
     */
    private int clickedPosition;
    private String source;
    /**
     * Heterogeneous backing list shared by every method; it may hold posts, ads and
     * recommendation-row models, and setItems makes the caller's own list object the backing list.
     */
    private List<Object> items;
    private Activity activity;
    /**
     * Screen width minus 32dp, the width given to post videos and video ads; for example 1080px at
     * density 3 gives 1080 - 96 = 984px, and the 4:3 height becomes 984 / 4 * 3 = 738px.
     */
    private int imageWidth;
    /**
     * Receives its selection callbacks in onAction, because the constructors register this adapter
     * as its SelectListener.
     */
    private PhotoSelectDialog dialog;
    /**
     * aid of the post being shared; the share button sets it before fetchShareUrl, which sends it
     * as the id query value, and reportShare sends it as logid.
     */
    private String shareLogId;
    /**
     * When true, timeView shows a relative time built from uptime; when false it shows following
     * and follower values joined together.
     */
    private boolean isTimeMode;
    private View headerView;
    /**
     * True when a list header sits in front of the rows, so a video player's list position is
     * shifted by one and updateAds uses a different set of ad indices.
     */
    private boolean hasHeaderOffset;
    /**
     * Expected to be "hot" or "allNewest"; it chooses ad placement in updateAds and whether ad
     * clicks and impressions are reported, and updateAds calls equals on it, so it has to be set
     * before that call.
     */
    private String tabName;
    /**
     * Passed unchanged to CircleImageBinder for both the post image grid and the multi-image ad
     * grid; setAdStyle replaces it.
     */
    private int adStyle = 0x1015;
    /**
     * Emptied on every notifyDataSetChanged call.
     */
    private SparseArray<View> viewCache = new SparseArray<View>();
    private int limit = 100;
    /**
     * When true, the follow/admin icon is hidden on all post rows, regardless of who wrote them.
     */
    private boolean isSelfPage = false;
    /**
     * The recommendation entry that updateHotUser inserted at index 5; kept so the next update can
     * remove it and so setFriendStatus can walk its user list.
     */
    HotUserinfoModel hotUser;
    /**
     * The entry that updateKaYouUser inserted at index 12, kept for the same removal and
     * follow-status updates as hotUser.
     */
    private KaYouJuLiEntity kaYouUser;
    /**
     * Adapter of the most recently bound hot-user row; getView replaces it on each bind and
     * setFriendStatus notifies it.
     */
    private BaseRecyclerAdapter<HotUserinfoModel> hotUserAdapter;
    private BaseRecyclerAdapter<KaYouJuLiEntity> kaYouUserAdapter;
    private static int TYPE_KAYOU_USER = 5;
    /**
     * Umeng share callback handed to every ShareAction; the default built in the first constructor
     * calls reportShare on success, while the second constructor uses the caller's listener
     * instead.
     */
    private UMShareListener shareListener;
    // 保存滚动到哪里
    private int lastViewItemIndex = -1;

    /**
     * Runs the admin action picked in the PhotoSelectDialog against the post at clickedPosition:
     * every request carries uptime (seconds) and uid, plus a verify value that is the MD5 of an
     * id, the same timestamp and a fixed salt. Actions 1, 2, 4 and 6 sign the post aid, actions 3
     * and 5 sign the author's l_memberaid, and selectIndex matters only for action 5. Any action
     * outside 1 to 6 sends nothing.
     */
    @Override
    public void onAction(int action, int selectIndex) {
        // Milliseconds divided by 1000 gives whole seconds, e.g. 1234567890123 becomes
        // "1234567890"; the one string feeds both the uptime parameter and every signature, so the
        // two always agree.
        String timeSp = String.valueOf(System.currentTimeMillis() / 1000);
        final RequestParams params = new RequestParams();
        params.put("uptime", timeSp);
        params.put("uid", PreferenceUtils.getUid(activity));
        switch (action) {
            case 1:
                params.put("", ((CircleDynamicLogEntity) items.get(clickedPosition)).getAid());
                try {
                    // If MD5 is unavailable the exception is only printed and the request still
                    // goes out without a verify parameter.
                    params.put("verify", Md5Util.md5Sign(((CircleDynamicLogEntity) items.get(clickedPosition)).getAid() + (timeSp) + "YOUR_SIGN_SALT"));
                } catch (NoSuchAlgorithmException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                params.put("", "groom");

                // The anonymous Handler binds to the Looper of the calling thread, so onAction has
                // to run on a thread that has one, such as the UI thread; the handler treats what
                // 0 as a failed request and what 1 as a reply string in obj.
                HttpUtils.postWithContextHandler(activity, "https://k.circle-site.example/f/service/manage.php", params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what){
                            case 0 :
                                ToastUtils.showShortToast(activity, "设置不推荐失败");
                                break;

                            case 1 :
                                String result = (String) msg.obj;
                                Logger2.info("Tag", "result:" + result);
                                if(!TextUtils.isEmpty(result)){
                                    try {
                                        JSONObject obj = new JSONObject(result);
                                        // For these manage calls a string status of "0" counts as
                                        // success; any other value, an empty reply or a failed
                                        // request shows the failure toast.
                                        if (obj.getString("status").equals("0")){
                                            Intent intent = new Intent("admin_manage_no_recommended");
                                            // The aid is read again from items when the reply
                                            // arrives, so it comes from whatever entry is at
                                            // clickedPosition at that moment.
                                            intent.putExtra("", ((CircleDynamicLogEntity) items.get(clickedPosition)).getAid());
                                            activity.sendBroadcast(intent);
                                            ToastUtils.showShortToast(activity, "设置不推荐成功");
                                        }else {
                                            ToastUtils.showShortToast(activity, "设置不推荐失败");
                                        }
                                    } catch (JSONException e) {
                                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                    }
                                }else {
                                    ToastUtils.showShortToast(activity, "设置不推荐失败");
                                }
                                break;
                        }
                    }
                });
                break;
            // Same request shape as action 1, but on success the broadcast "admin_manage_since_hi"
            // carries no extra.
            case 2:
                params.put("", ((CircleDynamicLogEntity) items.get(clickedPosition)).getAid());

                try {
                    params.put("verify", Md5Util.md5Sign(((CircleDynamicLogEntity) items.get(clickedPosition)).getAid() + (timeSp) + "YOUR_SIGN_SALT"));
                } catch (NoSuchAlgorithmException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                params.put("", "");

                HttpUtils.postWithContextHandler(activity, "https://k.circle-site.example/f/service/manage.php", params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what){
                            case 0 :
                                ToastUtils.showShortToast(activity, "设置自嗨失败");
                                break;

                            case 1 :
                                String result = (String) msg.obj;
                                Logger2.info("Tag", "result:" + result);
                                if(!TextUtils.isEmpty(result)){
                                    try {
                                        JSONObject obj = new JSONObject(result);
                                        if (obj.getString("status").equals("0")){
                                            Intent intent = new Intent("admin_manage_since_hi");
                                            activity.sendBroadcast(intent);
                                            ToastUtils.showShortToast(activity, "设置自嗨成功");
                                        }else {
                                            ToastUtils.showShortToast(activity, "设置自嗨失败");
                                        }
                                    } catch (JSONException e) {
                                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                    }
                                }else {
                                    ToastUtils.showShortToast(activity, "设置自嗨失败");
                                }
                                break;
                        }
                    }
                });

                break;
            // This action targets the author, so both the id parameter and the signature use
            // getL_memberaid instead of the post aid.
            case 3:
                params.put("", ((CircleDynamicLogEntity) items.get(clickedPosition)).getL_memberaid());
                try {
                    params.put("verify", Md5Util.md5Sign(((CircleDynamicLogEntity) items.get(clickedPosition)).getL_memberaid() + (timeSp) + "YOUR_SIGN_SALT"));
                } catch (NoSuchAlgorithmException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                params.put("", "ghost");


                HttpUtils.postWithContextHandler(activity, "https://k.circle-site.example/f/service/manage.php", params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what){
                            case 0 :
                                ToastUtils.showShortToast(activity, "");
                                break;

                            case 1 :
                                String result = (String) msg.obj;
                                Logger2.info("Tag", "result:" + result);
                                if(!TextUtils.isEmpty(result)){
                                    try {
                                        JSONObject obj = new JSONObject(result);
                                        if (obj.getString("status").equals("0")){
                                            Intent intent = new Intent("admin_manage_setting_the_devil");
                                            activity.sendBroadcast(intent);
                                            ToastUtils.showShortToast(activity, "设置死鬼成功");
                                        }else {
                                            ToastUtils.showShortToast(activity, "");
                                        }
                                    } catch (JSONException e) {
                                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                    }
                                }else {
                                    ToastUtils.showShortToast(activity, "");
                                }
                                break;
                        }
                    }
                });


                break;
            // On success the "admin_manage_delete" broadcast carries the post aid, like the action
            // 1 broadcast.
            case 4:
                params.put("", ((CircleDynamicLogEntity) items.get(clickedPosition)).getAid());

                try {
                    params.put("verify", Md5Util.md5Sign(((CircleDynamicLogEntity) items.get(clickedPosition)).getAid() + (timeSp) + "YOUR_SIGN_SALT"));
                } catch (NoSuchAlgorithmException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                params.put("", "dellog");

                HttpUtils.postWithContextHandler(activity, "https://k.circle-site.example/f/service/manage.php", params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what){
                            case 0 :
                                ToastUtils.showShortToast(activity, "删除动态失败");
                                break;

                            case 1 :
                                String result = (String) msg.obj;
                                Logger2.info("Tag", "result:" + result);
                                if(!TextUtils.isEmpty(result)){
                                    try {
                                        JSONObject obj = new JSONObject(result);
                                        if (obj.getString("status").equals("0")){
                                            Intent intent = new Intent("admin_manage_delete");
                                            intent.putExtra("", ((CircleDynamicLogEntity) items.get(clickedPosition)).getAid());
                                            activity.sendBroadcast(intent);
                                            ToastUtils.showShortToast(activity, "删除动态成功");
                                        }else {
                                            ToastUtils.showShortToast(activity, "删除动态失败");
                                        }
                                    } catch (JSONException e) {
                                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                    }
                                }else {
                                    ToastUtils.showShortToast(activity, "删除动态失败");
                                }
                                break;
                        }
                    }
                });
                break;
            // Duration choice: selectIndex 1, 2 and 3 send gagtime "1", "7" and "30"; any other
            // index sends no gagtime at all.
            case 5:
                params.put("", ((CircleDynamicLogEntity) items.get(clickedPosition)).getL_memberaid());
                if (selectIndex == 1) {
                    params.put("gagtime", "1");
                    Logger2.error("", "gagtime :" + "1");
                } else if (selectIndex == 2) {
                    params.put("gagtime", "7");
                    Logger2.error("", "gagtime :" + "7");
                } else if (selectIndex == 3) {
                    params.put("gagtime", "30");
                    Logger2.error("", "gagtime:" + "30");
                }

                try {
                    params.put("verify", Md5Util.md5Sign(((CircleDynamicLogEntity) items.get(clickedPosition)).getL_memberaid() + (timeSp) + "YOUR_SIGN_SALT"));
                    // The signature is computed a second time only for logging; with identical
                    // input it yields the same digest as the one sent.
                    Logger2.error("", "verify:" + Md5Util.md5Sign(((CircleDynamicLogEntity) items.get(clickedPosition)).getL_memberaid() + (timeSp) + "YOUR_SIGN_SALT"));
                } catch (NoSuchAlgorithmException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }

                HttpUtils.postWithContextHandler(activity, "", params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what){
                            case 0 :
                                ToastUtils.showShortToast(activity, "");
                                break;

                            case 1 :
                                String result = (String) msg.obj;
                                if(!TextUtils.isEmpty(result)){
                                    try {
                                        JSONObject obj = new JSONObject(result);
                                        if (obj.getString("status").equals("0")){
                                            ToastUtils.showShortToast(activity, "设置禁言成功");
                                        }else {
                                            ToastUtils.showShortToast(activity, "");
                                        }
                                    } catch (JSONException e) {
                                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                    }
                                }else {
                                    ToastUtils.showShortToast(activity, "");
                                }
                                break;
                        }
                    }
                });
                break;
            // Sends only the post aid, signature, uptime and uid to sethot.php; unlike actions 1
            // to 5, the reply's status is read as a boolean and the server's msg is shown when it
            // is false.
            case 6:
                params.put("", ((CircleDynamicLogEntity) items.get(clickedPosition)).getAid());
                try {
                    params.put("verify", Md5Util.md5Sign(((CircleDynamicLogEntity) items.get(clickedPosition)).getAid() + (timeSp) + "YOUR_SIGN_SALT"));
                    Logger2.error("", "verify:" + Md5Util.md5Sign(((CircleDynamicLogEntity) items.get(clickedPosition)).getAid() + (timeSp) + "YOUR_SIGN_SALT"));
                } catch (NoSuchAlgorithmException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }

                Logger2.error("", "" + params.toString());
                HttpUtils.postWithContextHandler(activity, "https://k.circle-site.example/f/service/sethot.php", params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        Logger2.error("", "" + (String) msg.obj);

                        switch (msg.what){
                            case 0 :
                                ToastUtils.showShortToast(activity, "设置上热门失败");
                                break;

                            case 1 :
                                String result = (String) msg.obj;
                                if(!TextUtils.isEmpty(result)){
                                    try {
                                        JSONObject obj = new JSONObject(result);
                                        // getBoolean throws JSONException when status is absent or
                                        // not boolean-like, which lands in the catch below without
                                        // any toast.
                                        if (obj.getBoolean("status")){
                                            ToastUtils.showShortToast(activity, "设置上热门成功");
                                        }else {
                                            ToastUtils.showShortToast(activity, obj.getString("msg"));
                                        }
                                    } catch (JSONException e) {
                                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                    }
                                }else {
                                    ToastUtils.showShortToast(activity, "设置上热门失败");
                                }
                                break;
                        }
                    }
                });
                break;
        }
    }

    /**
     * View holder stored as the tag of each inflated post row, so a recycled convertView reuses
     * these references instead of calling findViewById again; every field is filled once at
     * inflation.
     */
    class FeedItemHolder {
        //外层容器
        View commentLayout;
        FrameLayout itemLayout;
        RelativeLayout userInfoLayout;
        View imagesArea; //多图部分
        View videoArea; //视频部分
        /**
         * Nine grid cells made square in getView and filled by
         * CircleImageBinder.bindDynamicImages, which also receives the nine matching *Gif views
         * below.
         */
        ImageView image1;
        ImageView image2;
        ImageView image3;
        ImageView image4;
        ImageView image5;
        ImageView image6;
        ImageView image7;
        ImageView image8;
        ImageView image9;
        ImageView image1Gif;
        ImageView image2Gif;
        ImageView image3Gif;
        ImageView image4Gif;
        ImageView image5Gif;
        ImageView gifImage6;
        ImageView gifImage7;
        ImageView gifImage8;
        ImageView gifImage9;

        JZVideoPlayerStandard videoPlayer;
        ImageView adminSettingIcon;
        LinearLayout forwardItemLayout;//app分享的item布局
        LinearLayout forwardLayout;//app转发
        ImageView forwardItemIcon;//app分享的图片
        ImageView forwardItemVideoIcon;//视频播放图标
        TextView forwardItemTitle;//app分享的标题
        TextView forwardTitle;//app转发
        ImageView levelIcon;
        ImageView laosijiLevelIcon;
        ImageView shoufuIcon;
        ImageView fuhaoIcon;
        ImageView laosijiAvatar;
        TextView nameView; //昵称
        ImageView verifyIcon;
        View laosijiLine;
        //进入上次浏览外层容器
        View lastItemView;

        //大神点评view
        View godArea;
        TextView godContent;

        //正文
        TextViewFixTouchConsume contentView; //正文
        TextView contentMoreView;

        TextView areaView; //地区
        TextView timeView; //时间
        TextView likeCountView; //点赞数目
        TextView commentCountView; //评论条目
        ImageView likePressedIcon; //点赞被触摸
        ImageView likeNormalIcon; //点赞未被触摸
        LinearLayout likeLayout; //点赞背景
        ImageView headerIcon; //头像
        ImageView headLineIcon; //头条图标
        ImageView redPeopleIcon; //红人icon
        //单图
        ImageView oneImageView; //一张图
        ImageView oneImageGifView; //一张图
        View oneImageArea; //一张图
    }

    /**
     * Holder for single-image ads (flag 0); layout is the whole-row click target.
     */
    class SinglePicAdHolder {
        private LinearLayout layout;
        private ImageView headerIcon;
        private TextView titleView;
        private View moreView;
        private TextViewFixTouchConsume contentView;
        private ImageView singlePicView;
    }

    /**
     * Holder for multi-image ads (flag 1); its nine cells are sized square in getView and filled
     * by CircleImageBinder.bindAdImages.
     */
    class MorePicAdHolder {
        private LinearLayout layout;
        private ImageView headerIcon;
        private TextView titleView;
        private View moreView;
        private TextViewFixTouchConsume contentView;
        private ImageView oneImageView;
        private ImageView twoImageView;
        private ImageView threeImageView;
        private ImageView fourImageView;
        private ImageView fiveImageView;
        private ImageView sixImageView;
        private ImageView sevenImageView;
        private ImageView eightImageView;
        private ImageView nineImageView;
    }

    /**
     * Holder for video ads (flag 2); it has no whole-row layout field, and getView attaches no row
     * click listener for this type.
     */
    class VideoAdHolder {
        private ImageView headerIcon;
        private TextView titleView;
        private View moreView;
        private TextViewFixTouchConsume contentView;
        private JZVideoPlayerStandard videoPlayer;
    }

    /**
     * Computes the video width, wires the admin dialog back to onAction, registers for
     * EventDispatcher events and builds a default share listener whose success path calls
     * reportShare.
     */
    public CircleFeedAdapter(Activity activity, String source) {
        this.activity = activity;
        this.source = source;
        items = new ArrayList<>();
        imageWidth = UserHelper.getScreenWidth() - UserHelper.dipToPx(activity, 32);
        dialog = new PhotoSelectDialog(activity, R.style.PhotographDialog);
        dialog.setSelectListener(this);
        EventDispatcher.register(this);
        shareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // SHARE_MEDIA.name() yields the enum constant name such as "WEIXIN" or "QZONE",
                // which is exactly what reportShare compares against.
                reportShare(share_media.name());
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                ToastUtils.showShortToast(activity, activity.getResources().getString(R.string.share_failed));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                ToastUtils.showShortToast(activity, activity.getResources().getString(R.string.share_cancel));
            }
        };
    }

    /**
     * Same setup as the other constructor, but share results go to the caller's listener, so
     * reportShare runs only if that listener calls it.
     */
    public CircleFeedAdapter(Activity activity, String source,UMShareListener listener) {
        this.activity = activity;
        this.source = source;
        items = new ArrayList<>();
        imageWidth = UserHelper.getScreenWidth() - UserHelper.dipToPx(activity, 32);
        dialog = new PhotoSelectDialog(activity, R.style.PhotographDialog);
        dialog.setSelectListener(this);
        shareListener = listener;
        EventDispatcher.register(this);
    }

    public int getLastViewItemIndex(){
        Logger2.info("Mira", "卡友圈mLastViewItemIndex：" + lastViewItemIndex);
        return lastViewItemIndex;
    }

    public List<Object> getItems() {
        return items;
    }

    public void setTimeMode(boolean isTimeMode) {
        this.isTimeMode = isTimeMode;
    }

    public boolean isSelfPage() {
        return isSelfPage;
    }

    public void setSelfPage(boolean selfPage) {
        isSelfPage = selfPage;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Refreshes the list so the "last seen here" bar moves to the new index on the next bind.
     */
    public void setLastViewItemIndex(int lastViewItemIndex){
        this.lastViewItemIndex = lastViewItemIndex;
        notifyDataSetChanged();
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    /**
     * 热门列表：与 setTabName("hot") 相同
     */
    public void setHotList(boolean hotList) {
        if (hotList) {
            setTabName("hot");
        }
    }

    /**
     * Acts only when the list holds more than 6 entries: removes the previously inserted row, then
     * inserts the new model at index 5 if its getTagTruck list is non-empty. With 10 posts the row
     * becomes the sixth entry and posts formerly at 5 to 9 move to 6 to 10. Passing null just
     * removes the old row; with 6 or fewer entries nothing changes, not even the removal.
     */
    public void updateHotUser(HotUserinfoModel hotUser) {
        if (items != null && items.size() > 6) {
            if (this.hotUser != null) {
                items.remove(this.hotUser);
                this.hotUser = null;
            }
            if (hotUser != null && hotUser.getTagTruck() != null) {
                // getTagTruck is cast to a raw List; only its size is checked here, and its
                // elements are later treated as HotUserinfoModel by setFriendStatus.
                List lists = (List) hotUser.getTagTruck();
                if(lists!=null && lists.size()>0){
                    this.hotUser = hotUser;
                    items.add(5, this.hotUser);
                }
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Same replace-then-insert scheme as updateHotUser, but it requires more than 13 entries and
     * inserts at index 12; a model with an empty user list just removes the old row.
     */
    public void updateKaYouUser(KaYouJuLiEntity kaYouUser) {
        if (items != null && items.size() > 13) {
            if (this.kaYouUser != null) {
                items.remove(this.kaYouUser);
                this.kaYouUser = null;
            }
            if (kaYouUser != null && kaYouUser.getTagTruck() != null) {
                List lists = (List) kaYouUser.getTagTruck();
                if(lists!=null && lists.size()>0 ){
                    this.kaYouUser = kaYouUser;
                    items.add(12, this.kaYouUser);
                }
            }
            this.notifyDataSetChanged();
        }
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    /**
     * Shows a bottom sheet for the ad at position; "uninterested" stores the ad's aid in
     * preferences, dispatches a tab-specific event and removes the entry at that index, while
     * cancel only dismisses. The position is captured when the sheet opens, so the entry removed
     * is whatever occupies that index at tap time.
     */
    private void showAdDialog(final int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_circle_ad, null);
        TextView uninterestedView = (TextView) view.findViewById(R.id.circle_ad_uninterested_tv);//不感兴趣
        TextView cancelView = (TextView) view.findViewById(R.id.circle_ad_cancel_tv);//取消

        final Dialog adDialog = new Dialog(activity, R.style.transparentFrameWindowStyle1);
        adDialog.setContentView(view, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Window window = adDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        // The full-width and wrap-content attributes are applied only after setGravity, making the
        // sheet span the screen at the bottom.
        adDialog.onWindowAttributesChanged(lp);
        adDialog.setCanceledOnTouchOutside(true);
        // Showing a dialog on a finishing Activity can fail with a window token error, so the show
        // is skipped then.
        if (!activity.isFinishing() && adDialog != null) {
            adDialog.show();
        }

        uninterestedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!activity.isFinishing() && adDialog != null) {
                    adDialog.dismiss();
                }
                // The aid is stored only if the entry at that index is still an ad.
                if (items.get(position) instanceof CircleAdEntity) {
                    PreferenceUtils.setCircleAdUninterested(activity, ((CircleAdEntity) items.get(position)).getAid(), true);
                }
                // Each tab dispatches its own event id; any other tabName dispatches nothing but
                // still removes the entry.
                if ("hot".equals(tabName)) {//热门
                    EventDispatcher.dispatch(12296, new Object[]{});
                } else if ("allNewest".equals(tabName)) {//全部最新
                    EventDispatcher.dispatch(12297, new Object[]{});
                }
                items.remove(position);
                notifyDataSetChanged();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!activity.isFinishing() && adDialog != null) {
                    adDialog.dismiss();
                }
            }
        });

    }

    /**
     * Adopts the given list object itself rather than copying it, so later ad and recommendation
     * inserts also change the caller's list; null is ignored.
     */
    public void setItems(List<Object> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }
    public void setHasHeaderOffset(boolean hasHeaderOffset) {
        this.hasHeaderOffset = hasHeaderOffset;
    }

    /**
     * Null or empty input is ignored and triggers no refresh.
     */
    public void appendItems(List<Object> items) {
        if (items != null && items.size() != 0) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Replace entire items.
     */
    public void replaceItems(List<CircleDynamicLogEntity> items) {
        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    /**
     * Append items. Require the same entity.
     */
    public void addMoreItems(List<CircleDynamicLogEntity> items) {
        if (items != null && items.size() != 0) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Add items at the beginning of the list. Items that are not CircleDynamicLogEntity are removed first.
     */
    public void prependItems(List<Object> items) {
        // Removes ads and recommendation rows before putting the new posts on top, so the caller
        // has to reinsert them; null or empty input leaves the list, ads included, untouched.
        if (items != null && items.size() != 0) {
            removeNonLogEntries();
            this.items.addAll(0, items);
            notifyDataSetChanged();
        }
    }

    /**
     * Swaps every entry whose aid equals the new entity's aid in place, keeping its position; it
     * does not refresh, so the caller has to call notifyDataSetChanged, and the entity's aid must
     * be non-null.
     */
    public void replaceEntity(CircleDynamicLogEntity entity) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof CircleDynamicLogEntity
                    && entity.getAid().equals(((CircleDynamicLogEntity) items.get(i)).getAid())) {
                items.remove(i);
                items.add(i, entity);
            }
        }
    }

    /**
     * Removes posts whose aid equals id without refreshing; onEvent calls notifyDataSetChanged
     * right after using it.
     */
    public void removeEntityById(String id) {
        if (id != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof CircleDynamicLogEntity
                        && id.equals(((CircleDynamicLogEntity) items.get(i)).getAid())) {
                    items.remove(i);
                }
            }
        }
    }

    /**
     * Drops every post flagged hot; after a removal i is stepped back so the entry that slid into
     * slot i is checked too. No refresh is triggered.
     */
    public void removeHotEntities() {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof CircleDynamicLogEntity && ((CircleDynamicLogEntity) items.get(i)).isHot()) {
                    items.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Refreshes only if something was actually removed.
     */
    public void clearItems() {
        if (items != null && items.size() > 0) {
            items.clear();
            notifyDataSetChanged();
        }

    }

    /**
     * 选取广告，然后放在列表中
     */
    public void updateAds(List<CircleAdEntity> ads) {
        CircleAdEntity ad1 = null ,ad2 = null, ad3 = null, ad4 = null;
        Logger2.info("Mira",(ads == null ? 0 : ads.size()) + "");
        Logger2.info("Mira", "卡友圈****updateItem" + items.size());
        //先移除所有广告，再重新添加
        for (int j = 0; j < items.size(); j++) {
            if (items.get(j) instanceof CircleAdEntity) {
                items.remove(j);
            }
        }
        Logger2.info("Mira", "卡友圈****updateItem" + items.size());
        // With no ads the method returns after the removal pass without calling
        // notifyDataSetChanged, so the caller's next refresh shows the result.
        if (ads == null || ads.size() == 0) {
            return;
        }

        for (int i = 0; i < ads.size(); i++) {
            Logger2.error("Mira", i + "");
            CircleAdEntity ad = (CircleAdEntity) ads.get(i);
            if(ad == null){
                Logger2.error("Mira", "ad == null");
            }else {
                Logger2.error("Mira", "ad != null");
                // A String switch calls hashCode on its subject, so an ad with a null aid throws
                // NullPointerException here.
                switch (ad.getAid()) {
                    case "106104765":
                    case "106328674":
                        ad1 = ad;
                        break;
                    case "106116379":
                    case "106124125":
                        ad2 = ad;
                        break;
                    case "106120304":
                    case "106114457":
                        ad3 = ad;
                        break;
                    case "106104815":
                    case "106102900":
                        ad4 = ad;
                        break;
                }
            }
        }

        int random;
        ArrayList<Integer> adPositions = new ArrayList<Integer>();
        if (tabName.equals("hot")) {//热门
            Logger2.info("Mira", "");
            if (hasHeaderOffset) {
                if (items.size() > 7) {
                    if(ad1 != null){
                        // 生成1-4的随机数
                        random = new BigDecimal(Math.random() * 3).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + 1;
                        Logger2.info("Mira","广告第一条的位置===position:" + random);
                        // With a header row the first ad goes one index later, at 2 to 5, so it
                        // keeps the same visual distance from the top.
                        items.add(random + 1, ad1);
                        adPositions.add(random + 1);
                    }
                }
                // The check sees the size after the first ad was added: 12 posts plus ad1 makes
                // 13, which passes, so ad2 lands at index 10.
                if (items.size() > 12) {
                    if(ad2 != null){
                        items.add(10, ad2);
                        adPositions.add(10);
                    }
                }
                // With exactly 15 entries, add(15, ...) appends at the end, which List allows for
                // an index equal to the size.
                if(items.size() >= 15){
                    if(ad3 != null){
                        items.add(15, ad3);
                        adPositions.add(15);
                    }
                }
                if(items.size() >= 20){
                    if(ad4 != null){
                        items.add(20, ad4);
                        adPositions.add(20);
                    }
                }
            } else {
                // Without a header the first ad goes at index 1 to 4 and needs at least 6 entries;
                // the later slots use 9, 14 and 19.
                if (items.size() >= 6) {
                    if(ad1 != null){
                        // 生成1-4的随机数
                        random = new BigDecimal(Math.random() * 3).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + 1;
                        Logger2.info("Mira","广告第一条的位置===position:" + random);
                        items.add(random, ad1);
                        adPositions.add(random);
                    }
                }
                if (items.size() >= 11) {
                    if(ad2 != null){
                        items.add(9, ad2);
                        adPositions.add(9);
                    }
                }
                if(items.size() >= 14){
                    if(ad3 != null){
                        items.add(14, ad3);
                        adPositions.add(14);
                    }
                }
                if(items.size() >= 19){
                    if(ad4 != null){
                        items.add(19, ad4);
                        adPositions.add(19);
                    }
                }
            }
        } else if (tabName.equals("allNewest")) {//全部最新
            Logger2.info("Mira", "");
            if (items.size() > 6) {
                if(ad1 != null){
                    Logger2.info("Mira", "");
                    // 生成1-4的随机数
                    Logger2.info("Tag", "Math.random():" + Math.random());
                    random = new BigDecimal(Math.random() * 3).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + 1;
                    Logger2.info("Tag","全部-最新===广告热门第一条的位置===position:" + random);
                    items.add(random, ad1);
                    adPositions.add(random);
                }
            }
            if (items.size() > 11) {
                if(ad2 != null){
                    Logger2.info("Mira", "");
                    items.add(9, ad2);
                    adPositions.add(9);
                }
            }
            if(items.size() >= 14){
                if(ad3 != null){
                    Logger2.info("Mira", "");
                    items.add(14, ad3);
                    adPositions.add(14);
                }
            }
            if(items.size() >= 19){
                if(ad4 != null){
                    Logger2.info("Mira", "");
                    items.add(19, ad4);
                    adPositions.add(19);
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        JZVideoPlayer.releaseAllVideos();
        viewCache.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever entries are inserted or removed
        // above a row.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = items.get(position);
        if (obj instanceof CircleAdEntity) {
            if (((CircleAdEntity) obj).getFlag() == 0) {
                return TYPE_AD_SINGLE;
            } else if (((CircleAdEntity) obj).getFlag() == 1) {
                return TYPE_AD_MORE;
            } else if (((CircleAdEntity) obj).getFlag() == 2) {
                return TYPE_AD_VIDEO;
            }
        } else if (obj instanceof HotUserinfoModel) {
            return TYPE_HOT_USER;
        } else if (obj instanceof KaYouJuLiEntity) {
            return TYPE_KAYOU_USER;
        }
        return TYPE_FEED;
    }

    /**
     * Remove items that are not CircleDynamicLogEntity
     */
    public void removeNonLogEntries() {
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (!(item instanceof CircleDynamicLogEntity)) {
                items.remove(item);
                i--;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Covers the ids 0 to 5 from the TYPE_* fields; returning fewer would let ListView hand a
        // row a convertView of another type.
        return 6;
    }

    /**
     * The view must sit inside a RelativeLayout, otherwise the cast of its layout params throws
     * ClassCastException.
     */
    private void setViewSize(View view, int width, int height) {
        RelativeLayout.LayoutParams pl = (RelativeLayout.LayoutParams) view.getLayoutParams();
        pl.width = width;
        pl.height = height;
        view.setLayoutParams(pl);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        //上次浏览位置落在非动态条目上时后移一位
        if(type != TYPE_FEED & position == lastViewItemIndex & lastViewItemIndex > 0){
            lastViewItemIndex = lastViewItemIndex + 1;
        }

        View view = convertView;
        if (type == TYPE_FEED) {
            FeedItemHolder holder;

            if (convertView != null) {
                view = convertView;
                holder = (FeedItemHolder) view.getTag();
            } else {
                holder = new FeedItemHolder();
                view = LayoutInflater.from(activity).inflate(R.layout.fragment_circle_whole_list_item, parent, false);
                holder.imagesArea = view.findViewById(R.id.circle_video_item_imgs_area);
                holder.videoArea = view.findViewById(R.id.circle_video_item_video_area);
                holder.oneImageArea = view.findViewById(R.id.oneImageArea);
                holder.oneImageView = (ImageView) view.findViewById(R.id.image_one_show);
                holder.oneImageGifView = (ImageView) view.findViewById(R.id.image_one_show_gif);
                holder.videoPlayer = (JZVideoPlayerStandard) view.findViewById(R.id.circle_video_item_videoPlay);
                // Gives the player the videoImageLoader callback defined at the end of the class.
                holder.videoPlayer.setUpdateFullSreenView(videoImageLoader);
                holder.userInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_user_info);
                holder.itemLayout = (FrameLayout) view.findViewById(R.id.lay_item);
                holder.commentLayout = view.findViewById(R.id.lay_comment);
                holder.nameView = (TextView) view.findViewById(R.id.tv_name);
                holder.contentView = (TextViewFixTouchConsume) view.findViewById(R.id.tv_content);
                holder.contentMoreView = (TextView) view.findViewById(R.id.tv_content_more);
                holder.areaView = (TextView) view.findViewById(R.id.tv_area);
                holder.timeView = (TextView) view.findViewById(R.id.tv_time);
                holder.likeCountView = (TextView) view.findViewById(R.id.tv_count_like);
                holder.commentCountView = (TextView) view.findViewById(R.id.tv_count_comment);
                holder.headerIcon = (ImageView) view.findViewById(R.id.iv_header);
                holder.headLineIcon = (ImageView) view.findViewById(R.id.iv_head_line);
                holder.redPeopleIcon = (ImageView) view.findViewById(R.id.iv_red_people);
                holder.lastItemView = view.findViewById(R.id.arae_last_item);

                // 适配缩放图的宽高
                holder.image1 = (ImageView) view.findViewById(R.id.image_1);
                holder.image2 = (ImageView) view.findViewById(R.id.image_2);
                holder.image3 = (ImageView) view.findViewById(R.id.image_3);
                holder.image4 = (ImageView) view.findViewById(R.id.image_4);
                holder.image5 = (ImageView) view.findViewById(R.id.image_5);
                holder.image6 = (ImageView) view.findViewById(R.id.image_6);
                holder.image7 = (ImageView) view.findViewById(R.id.image_7);
                holder.image8 = (ImageView) view.findViewById(R.id.image_8);
                holder.image9 = (ImageView) view.findViewById(R.id.image_9);

                holder.image1Gif = (ImageView) view.findViewById(R.id.image_1_gif);
                holder.image2Gif = (ImageView) view.findViewById(R.id.image_2_gif);
                holder.image3Gif = (ImageView) view.findViewById(R.id.image_3_gif);
                holder.image4Gif = (ImageView) view.findViewById(R.id.image_4_gif);
                holder.image5Gif = (ImageView) view.findViewById(R.id.image_5_gif);
                holder.gifImage6 = (ImageView) view.findViewById(R.id.image_6_gif);
                holder.gifImage7 = (ImageView) view.findViewById(R.id.image_7_gif);
                holder.gifImage8 = (ImageView) view.findViewById(R.id.image_8_gif);
                holder.gifImage9 = (ImageView) view.findViewById(R.id.image_9_gif);

                // This local shadows the field: three grid cells plus 42dp of gaps share the
                // screen width, so 1080px at density 3 gives (1080 - 126) / 3 = 318px per square.
                int imageWidth = (UserHelper.getScreenWidth() - UserHelper.dipToPx(activity, 42)) / 3;

                setViewSize(holder.image1, imageWidth, imageWidth);
                setViewSize(holder.image2, imageWidth, imageWidth);
                setViewSize(holder.image3, imageWidth, imageWidth);

                setViewSize(holder.image4, imageWidth, imageWidth);
                setViewSize(holder.image5, imageWidth, imageWidth);
                setViewSize(holder.image6, imageWidth, imageWidth);

                setViewSize(holder.image7, imageWidth, imageWidth);
                setViewSize(holder.image8, imageWidth, imageWidth);
                setViewSize(holder.image9, imageWidth, imageWidth);
                holder.likePressedIcon = (ImageView) view.findViewById(R.id.iv_like_pre);
                holder.likeNormalIcon = (ImageView) view.findViewById(R.id.iv_like_nor);
                holder.likeLayout = (LinearLayout) view.findViewById(R.id.lay_like);

                holder.adminSettingIcon = (ImageView) view.findViewById(R.id.truck_friends_circle_admin_setting_iv);
                holder.forwardItemLayout = (LinearLayout) view.findViewById(R.id.lay_app_forward_item);
                //app转发点击
                holder.forwardLayout = (LinearLayout) view.findViewById(R.id.lay_app_forward);
                holder.forwardItemIcon = (ImageView) view.findViewById(R.id.iv_app_forward_item);
                holder.forwardItemVideoIcon = (ImageView) view.findViewById(R.id.iv_app_forward_item_video);
                holder.forwardItemTitle = (TextView) view.findViewById(R.id.tv_app_forward_item);
                holder.forwardTitle = (TextView) view.findViewById(R.id.tv_app_forward);

                holder.levelIcon = (ImageView) view.findViewById(R.id.img_level);
                holder.fuhaoIcon = (ImageView) view.findViewById(R.id.img_level_fuhao);
                holder.shoufuIcon = (ImageView) view.findViewById(R.id.img_level_shoufu);
                holder.laosijiLevelIcon = (ImageView) view.findViewById(R.id.img_level_laosiji);
                holder.laosijiLine = (View) view.findViewById(R.id.img_level_user_line_laosiji);
                holder.laosijiAvatar = (ImageView) view.findViewById(R.id.img_level_user_icon_laosiji);

                holder.verifyIcon = (ImageView) view.findViewById(R.id.iv_renzheng);

                holder.godArea = (View) view.findViewById(R.id.god_area);
                holder.godContent = (TextView) view.findViewById(R.id.tv_godContent);

                view.setTag(holder);
            }
            final CircleDynamicLogEntity dynamicLogEntity = (CircleDynamicLogEntity) items.get(position);
            Logger2.error("Mira", dynamicLogEntity.getAid() + "");

            //监控打点上报代码
            AnalyticsTracker.addInteraction(activity, dynamicLogEntity.getAid());

            ImageLoader.displayBlurImage(dynamicLogEntity.getAvatar(), holder.headerIcon, R.mipmap.global_default_head);
            TruckFriendUtils.setTruncatedGbk(holder.nameView, dynamicLogEntity.getUsername());

            // Text, line limit and the "more" view are reset first because the holder may carry
            // state from the post it showed before.
            holder.contentView.setText("");
            holder.contentView.setMaxLines(Integer.MAX_VALUE);
            holder.contentMoreView.setVisibility(View.GONE);
            holder.levelIcon.setImageResource(dynamicLogEntity.getUserLevelImg());
            // clickListener reads this tag back with an (int) cast, so it must hold an Integer.
            holder.levelIcon.setTag(dynamicLogEntity.getUserlevel());
            holder.levelIcon.setOnClickListener(clickListener);

            if (!TextUtils.isEmpty(dynamicLogEntity.getVerifyIconUrl())) {
                holder.verifyIcon.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(dynamicLogEntity.getVerifyIconUrl(), holder.verifyIcon);
            } else {
                holder.verifyIcon.setVisibility(View.GONE);
            }
            //修改富豪icon
            if (dynamicLogEntity.getFuhaoResoureceImg() > 0) {
                holder.fuhaoIcon.setVisibility(View.VISIBLE);
                holder.fuhaoIcon.setImageResource(dynamicLogEntity.getFuhaoResoureceImg());
            } else {
                holder.fuhaoIcon.setVisibility(View.GONE);
            }

            if (dynamicLogEntity.getShoufuResoureceImg() > 0) {
                holder.shoufuIcon.setVisibility(View.VISIBLE);
                holder.shoufuIcon.setImageResource(dynamicLogEntity.getShoufuResoureceImg());

            } else {
                holder.shoufuIcon.setVisibility(View.GONE);
            }

            //老司机
            if (dynamicLogEntity.getLaosijiResoureceImg() > 0) {
                holder.laosijiLevelIcon.setVisibility(View.VISIBLE);
                holder.laosijiAvatar.setVisibility(View.VISIBLE);
                holder.laosijiLine.setVisibility(View.VISIBLE);
                ImageLoader.displayBlurImage(dynamicLogEntity.getAvatar(), holder.laosijiAvatar, R.mipmap.default_avatar);

            } else {
                holder.laosijiLevelIcon.setVisibility(View.GONE);
                holder.laosijiAvatar.setVisibility(View.GONE);
                holder.laosijiLine.setVisibility(View.GONE);
            }

            //如果是自己发的动态则不显示管理按钮，如果是他人则显示关注按钮
            if (isSelfPage) {
                holder.adminSettingIcon.setVisibility(View.GONE);
            } else if (dynamicLogEntity.getM_uid().equals(PreferenceUtils.getUidDefault())) {
                holder.adminSettingIcon.setVisibility(View.GONE);
            } else {
                holder.adminSettingIcon.setVisibility(View.VISIBLE);
                // An empty concern string means not followed; a successful follow sets "yes" and
                // an unfollow sets it back to "".
                if (TextUtils.equals(dynamicLogEntity.getConcern(), "")) {
                    setAddConcernIcon(holder.adminSettingIcon);
                } else {
                    setConcernedIcon(holder.adminSettingIcon);
                }
            }
            //大神点评
            if (dynamicLogEntity.getGodComment() != null) {
                // Only the first comment of a non-empty list is shown; a null or empty list hides
                // the area.
                if (dynamicLogEntity.getGodComment().size() > 0) {
                    holder.godArea.setVisibility(View.VISIBLE);
                    GodComment godComment = (GodComment) dynamicLogEntity.getGodComment().get(0);
                    holder.godContent.setText(CommonUtils.fromHtmlColor("", godComment.getUserName() + "",
                            godComment.getContent(), ""));
                } else {
                    holder.godArea.setVisibility(View.GONE);
                }
            } else {
                holder.godArea.setVisibility(View.GONE);
            }

            //是否为app的分享
            if (!UserHelper.isBlank(dynamicLogEntity.getSource())) {
                holder.imagesArea.setVisibility(View.GONE);
                holder.oneImageArea.setVisibility(View.GONE);
                holder.videoArea.setVisibility(View.GONE);
                holder.forwardItemLayout.setVisibility(View.VISIBLE);
                holder.forwardItemTitle.setText(dynamicLogEntity.getSourceTitle());
                if ("forward_news".equals(dynamicLogEntity.getSource())) {
                    holder.forwardItemVideoIcon.setVisibility(View.GONE);
                    Glide.with(SampleApplicationLike.appContext).load(dynamicLogEntity.getSourceImg())
                            .centerCrop()
                            .placeholder(R.mipmap.moment_article)
                            .error(R.mipmap.moment_article)
                            .into(holder.forwardItemIcon);
                } else if ("forward_bbs".equals(dynamicLogEntity.getSource())) {
                    holder.forwardItemVideoIcon.setVisibility(View.GONE);
                    Glide.with(SampleApplicationLike.appContext).load(dynamicLogEntity.getSourceImg())
                            .centerCrop()
                            .placeholder(R.mipmap.moment_postings)
                            .error(R.mipmap.moment_postings)
                            .into(holder.forwardItemIcon);
                } else if ("forward_video".equals(dynamicLogEntity.getSource())) {
                    holder.forwardItemVideoIcon.setVisibility(View.VISIBLE);
                    Glide.with(SampleApplicationLike.appContext).load(dynamicLogEntity.getSourceImg())
                            .centerCrop()
                            .placeholder(R.mipmap.ic_launcher)
                            .error(R.mipmap.ic_launcher)
                            .into(holder.forwardItemIcon);
                } else {
                    holder.forwardItemVideoIcon.setVisibility(View.GONE);
                    Glide.with(SampleApplicationLike.appContext).load(dynamicLogEntity.getSourceImg())
                            .centerCrop()
                            .placeholder(R.mipmap.ic_launcher)
                            .error(R.mipmap.ic_launcher)
                            .into(holder.forwardItemIcon);
                }
                // Routes by source: forward_news to the article page, forward_bbs to Showthread,
                // forward_video to VideoDetailsActivity, forward_image to AtlasDetailsActivity
                // with id and type, and any other source to an H5 page built from title and URL.
                holder.forwardItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JZVideoPlayer.releaseAllVideos();
                        clickedPosition = position;
                        if ("forward_news".equals(dynamicLogEntity.getSource())) {
                            //新闻
                            WenZhangZuiZhongYeXinActivity.launch(activity, dynamicLogEntity.getSourceId(), "");
                        } else if ("forward_bbs".equals(dynamicLogEntity.getSource())) {
                            //论坛
                            Intent intent = new Intent(activity, Showthread.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("", dynamicLogEntity.getSourceId());
                            bundle.putString("", "common");
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        } else if ("forward_video".equals(dynamicLogEntity.getSource())) {
                            //视频
                            VideoDetailsActivity.start(activity, dynamicLogEntity.getSourceId(), "0", "");
                        } else if ("forward_image".equals(dynamicLogEntity.getSource())) {
                            //图集
                            Intent intent = new Intent(activity, AtlasDetailsActivity.class);
                            intent.putExtra("atlasId", dynamicLogEntity.getSourceId());
                            intent.putExtra("typeId", dynamicLogEntity.getSourceTypeId());
                            activity.startActivity(intent);
                        } else {
                            //H5界面
                            ZhangHaoMiMaActivity.start3(activity, dynamicLogEntity.getSourceTitle(),
                                    dynamicLogEntity.getSourceUrl(), "0");
                        }
                    }
                });
            } else {
                //视频处理
                if (!TextUtils.isEmpty(dynamicLogEntity.getVideoUrl())) {
                    holder.imagesArea.setVisibility(View.GONE);
                    holder.oneImageArea.setVisibility(View.GONE);
                    holder.videoArea.setVisibility(View.VISIBLE);
                    holder.forwardItemLayout.setVisibility(View.GONE);
                    // Integer division comes first, so 985 / 4 * 3 gives 246 * 3 = 738, dropping
                    // the remainder.
                    holder.videoArea.getLayoutParams().width = imageWidth;
                    holder.videoArea.getLayoutParams().height = imageWidth / 4 * 3;
                    Glide.with(SampleApplicationLike.appContext).load(dynamicLogEntity.getPreviewUrl())
                            .placeholder(R.mipmap.circle_video_img)
                            .centerCrop()
                            .into(holder.videoPlayer.thumbImageView);
                    holder.videoPlayer.setTag(dynamicLogEntity);
                    // ListView positions count the header row, so the player is told position + 1
                    // when a header is present.
                    if(hasHeaderOffset){
                        holder.videoPlayer.setCurrentListPolistion(position + 1);
                    }else {
                        holder.videoPlayer.setCurrentListPolistion(position);
                    }
                    // A second Glide load runs the same preview through BlurTransformation into
                    // the player's aH view.
                    Glide.with(SampleApplicationLike.appContext).load(dynamicLogEntity.getPreviewUrl())
                            .transform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.BlurTransformation(activity)})
                            .into(holder.videoPlayer.aH);
                    Logger2.error("Mira", dynamicLogEntity.getPreviewUrl() + "");
                    ImageLoader.displayImage(dynamicLogEntity.getPreviewUrl(), holder.videoPlayer.thumbImageView);
                    Logger2.debug(dynamicLogEntity.getVideoUrl());
                    // Sets up the player with the post's video URL.
                    VideoPlayerHelper.setupPlayer(activity, holder.videoPlayer, 1, dynamicLogEntity.getVideoUrl(), 1);
                } else {
                    holder.forwardItemLayout.setVisibility(View.GONE);
                    holder.videoArea.setVisibility(View.GONE);
                    //图片处理
                    List<String> lists = dynamicLogEntity.getImg();
                    if (lists != null && lists.size() > 0) {
                        // The single-image layout needs exactly one URL and positive width and
                        // height; a lone image without dimensions goes to the grid instead.
                        if (lists != null && lists.size() == 1 && dynamicLogEntity.getImgHeight() > 0 && dynamicLogEntity.getImgWidth() > 0) { //显示单图
                            holder.imagesArea.setVisibility(View.GONE);
                            TruckFriendsViewUtil.bindDynamicImage(activity, dynamicLogEntity, holder.oneImageArea, holder.oneImageView, holder.oneImageGifView);
                        } else { //显示多图
                            holder.oneImageArea.setVisibility(View.GONE);
                            holder.oneImageView.setVisibility(View.GONE);
                            holder.imagesArea.setVisibility(View.VISIBLE);
                            CircleImageBinder.bindDynamicImages(adStyle, activity, items, position,
                                    holder.image1, holder.image2, holder.image3, holder.image4, holder.image5, holder.image6
                                    , holder.image7, holder.image8, holder.image9, holder.image1Gif, holder.image2Gif, holder.image3Gif,
                                    holder.image4Gif, holder.image5Gif, holder.gifImage6, holder.gifImage7, holder.gifImage8,
                                    holder.gifImage9);
                        }
                    } else {
                        Logger2.debug("Common", "6_");
                        holder.imagesArea.setVisibility(View.GONE);
                        holder.oneImageView.setVisibility(View.GONE);
                        holder.oneImageArea.setVisibility(View.GONE);
                    }
                }
            }

            //是否显示地址列（当有位置信息的时候显示）
            if (UserHelper.isBlank(((CircleDynamicLogEntity) items.get(position)).getCity().trim())) {
                holder.areaView.setVisibility(View.GONE); //无地址信息，不显示地址栏
            } else {
                holder.areaView.setVisibility(View.VISIBLE);
                if (UserHelper.isBlank(((CircleDynamicLogEntity) items.get(position)).getAddress().trim())) {
                    holder.areaView.setText(((CircleDynamicLogEntity) items.get(position)).getCity().trim());
                } else {
                    holder.areaView.setText(((CircleDynamicLogEntity) items.get(position)).getCity().trim() + "" + ((CircleDynamicLogEntity) items.get(position)).getAddress());
                }
            }

            if (isTimeMode) {
                if (!UserHelper.isBlank(((CircleDynamicLogEntity) items.get(position)).getUptime())) {
                    // uptime is a string of seconds; a non-numeric value makes Long.parseLong
                    // throw NumberFormatException.
                    holder.timeView.setText(UserHelper.formatTimeAgo(Long.parseLong(((CircleDynamicLogEntity) items.get(position)).getUptime())));
                } else {
                    holder.timeView.setText(null);
                }
            } else {
                holder.timeView.setText(dynamicLogEntity.getFollowing() + "" + dynamicLogEntity.getFollower() + "");
            }
            // 0 shows as empty text and values over 999 are capped, e.g. 1234 shows "999+".
            if (((CircleDynamicLogEntity) items.get(position)).getCount_comment() == 0) {
                holder.commentCountView.setText("");
            } else {
                int comment_count = ((CircleDynamicLogEntity) items.get(position)).getCount_comment();
                if (comment_count > 999) {
                    holder.commentCountView.setText("999+");
                } else {
                    holder.commentCountView.setText(comment_count + "");
                }
            }
            //转发
            if ("0".equals(((CircleDynamicLogEntity) items.get(position)).getCount_share())) {
                holder.forwardTitle.setText("");
            } else {
                int count_share = Integer.parseInt(((CircleDynamicLogEntity) items.get(position)).getCount_share().trim());
                if (count_share > 999) {
                    holder.forwardTitle.setText("999+");
                } else {
                    holder.forwardTitle.setText(count_share + "");
                }
            }

            // Stores this row as clickedPosition and its aid as shareLogId before fetchShareUrl,
            // whose reply opens the share dialog for that same position.
            holder.forwardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsReporter.queueEvent("", "", dynamicLogEntity.getAid());
                    JZVideoPlayer.releaseAllVideos();
                    clickedPosition = position;
                    setShareLogId(((CircleDynamicLogEntity) items.get(position)).getAid());
                    fetchShareUrl(activity);
                }
            });

            // "yes" means the current user already liked the post.
            if ("yes".equals(((CircleDynamicLogEntity) items.get(position)).getZan())) {
                holder.likePressedIcon.setVisibility(View.VISIBLE);
                holder.likeNormalIcon.setVisibility(View.GONE);
                holder.likeCountView.setTextColor(activity.getResources().getColor(R.color.color_ff6600));
            } else {
                holder.likePressedIcon.setVisibility(View.GONE);
                holder.likeNormalIcon.setVisibility(View.VISIBLE);
                holder.likeCountView.setTextColor(activity.getResources().getColor(R.color.bg_6617181A));
            }

            if (((CircleDynamicLogEntity) items.get(position)).getCount_zan() == 0) {
                holder.likeCountView.setText("");
            } else {
                int count_zan = ((CircleDynamicLogEntity) items.get(position)).getCount_zan();
                if (count_zan > 999) {
                    holder.likeCountView.setText("999+");
                } else {
                    holder.likeCountView.setText(count_zan + "");
                }
            }

            // The views and the position travel as keyed tags so the shared clickListener, through
            // onLikeClick, can update this row without the holder.
            holder.likeLayout.setOnClickListener(clickListener);
            holder.likeLayout.setTag(R.id.tv_count_like, holder.likeCountView);
            holder.likeLayout.setTag(R.id.iv_like_pre, holder.likePressedIcon);
            holder.likeLayout.setTag(R.id.iv_like_nor, holder.likeNormalIcon);
            holder.likeLayout.setTag(R.id.lay_like, position);

            // A post that is both hot and a red-people post shows only the headline icon, the same
            // result as the hot-only branch.
            if (((CircleDynamicLogEntity) items.get(position)).getHot() && "true".equals(((CircleDynamicLogEntity) items.get(position)).getRedpeople())) {
                //热门 or  红人
                holder.headLineIcon.setVisibility(View.VISIBLE);
                holder.redPeopleIcon.setVisibility(View.GONE);
            } else if (((CircleDynamicLogEntity) items.get(position)).getHot()) {
                holder.headLineIcon.setVisibility(View.VISIBLE);
                holder.redPeopleIcon.setVisibility(View.GONE);
            } else if ("true".equals(((CircleDynamicLogEntity) items.get(position)).getRedpeople())) {
                holder.headLineIcon.setVisibility(View.GONE);
                holder.redPeopleIcon.setVisibility(View.VISIBLE);
            } else {
                holder.headLineIcon.setVisibility(View.GONE);
                holder.redPeopleIcon.setVisibility(View.GONE);
            }

            holder.userInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JZVideoPlayer.releaseAllVideos();
                    TruckFriendUtils.openUserProfile(activity, ((CircleDynamicLogEntity) items.get(position)).getM_uid());
                }
            });

            // Whole-row, comment-area and text taps all lead to openDetail, which marks the post
            // seen and refreshes the list.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(position);
                }
            });

            holder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(position);
                }
            });

            if (UserHelper.isBlank(((CircleDynamicLogEntity) items.get(position)).getContent())) {
                holder.contentView.setVisibility(View.GONE);
            } else {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setMyOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail(position);
                    }
                });
                TruckFriendUtils.setSummaryWithLinks(holder.contentView, dynamicLogEntity.getContent());
            }

            // Posts recorded by CircleDataStore.markSeen in openDetail are drawn in grey on later
            // binds.
            if(CircleDataStore.isSeen(dynamicLogEntity.getAid())){
                holder.contentView.setTextColor(activity.getResources().getColor(R.color.color_grey_999999));
            }else {
                holder.contentView.setTextColor(activity.getResources().getColor(R.color.color_17181a));
            }

            final FeedItemHolder finalHolder = holder;
            holder.adminSettingIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offline shows a toast; no uid opens login; a post not yet followed sends the
                    // follow request; an already followed one opens the unfollow confirmation
                    // dialog.
                    if (!DeviceUtils.isNetworkConnected(activity)) {
                        ToastUtils.showShortToast(activity, activity.getResources().getString(R.string.network_err));
                        return;
                    } else if (TextUtils.isEmpty(PreferenceUtils.getUid(activity))) {
                        JZVideoPlayer.releaseAllVideos();
                        LoginNavigator.openLoginMain(activity, "");
                    } else {
                        if (dynamicLogEntity.getConcern().equals("")) {
                            HttpUtils.getWithStringCallback(activity, MainApiUrls.concernUrl + dynamicLogEntity.getL_memberaid(), new HttpUtils.StringCallback() {
                                @Override
                                public void onResult(String result) {
                                    Logger2.error("", " concern   " + result);
                                    // Blank or "-1" replies are ignored; only a status of "1"
                                    // marks the post followed and swaps the icon on the captured
                                    // holder.
                                    if (!UserHelper.isBlank(result) && !result.equals("-1")) {
                                        try {
                                            JSONObject jb = new JSONObject(result);
                                            if (jb.getString("status").equals("1")) {
                                                dynamicLogEntity.setConcern("yes");//设置为已关注
                                                setConcernedIcon(finalHolder.adminSettingIcon);
                                                ToastUtils.showShortToast(activity, "");
                                                AnalyticsTracker.trackEvent(activity, "卡友圈交互行为", "", "");
                                            }
                                        } catch (JSONException e) {
                                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                        }
                                    }
                                }
                            });
                        } else {
                            showDeleteDialog(finalHolder, position);
                        }
                    }
                }
            });

            if(lastViewItemIndex == position){
                Logger2.info("Mira", "卡友圈展示上次看到这里点击刷新mLastViewItemIndex：" + lastViewItemIndex + "===position：" + position);
                holder.lastItemView.setVisibility(View.VISIBLE);
                holder.lastItemView.setOnClickListener(clickListener);
            }else {
                holder.lastItemView.setVisibility(View.GONE);
            }

        } else if (type == TYPE_AD_SINGLE) {//单张图广告
            SinglePicAdHolder holder;
            if (convertView == null) {
                holder = new SinglePicAdHolder();
                view = LayoutInflater.from(activity).inflate(R.layout.layout_circle_ad_single_pic, parent, false);
                holder.layout = (LinearLayout) view.findViewById(R.id.layout_single_ad);
                holder.headerIcon = (ImageView) view.findViewById(R.id.circle_ad_header_iv);//头像
                holder.titleView = (TextView) view.findViewById(R.id.circle_ad_title_tv);//广告名称
                holder.moreView = view.findViewById(R.id.circle_ad_more_iv);//更多
                holder.contentView = (TextViewFixTouchConsume) view.findViewById(R.id.circle_ad_content_tv);//广告内容
                holder.singlePicView = (ImageView) view.findViewById(R.id.circle_ad_single_pic_iv);//广告图片
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (SinglePicAdHolder) view.getTag();
            }
            final CircleAdEntity ae = (CircleAdEntity) items.get(position);
            ImageLoader.displayBlurImage(ae.getLogo(), holder.headerIcon, R.mipmap.global_default_head);
            holder.titleView.setText(ae.getAdTitle());
            holder.contentView.setText(RichTextLinkifier.linkifyAd(activity, ae, position, tabName));
            holder.contentView.setMovementMethod(TextViewFixTouchConsume.FixTouchMovementMethod.getInstance());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.singlePicView.getLayoutParams();
            params.width = ScreenUtils.getScreenWidth(activity) - UserHelper.dipToPx(activity, 32);
            params.height = params.width * 112 / 343;
            holder.singlePicView.setLayoutParams(params);
            // Only the first image of the list is shown.
            if (ae.getImageList().size() > 0) {
                ImageLoader.displayCircleImageBordered((String) ae.getImageList().get(0), holder.singlePicView, R.mipmap.loading_circle_ad);
            }

            holder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger2.info("Tag", "一张图点击更多===position:" + position);
                    showAdDialog(position);
                }
            });

            // Both tabs report the click with a one-based position before routing through
            // AdRouter.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //广告点击汇报
                    if ("hot".equals(tabName)) {
                        AdManager.getInstance().reportCircleAdClick(ae, "" + (position + 1));
                    } else if ("allNewest".equals(tabName)) {
                        AdManager.getInstance().reportCircleAdClick(ae, "" + (position + 1));
                    }
                    if (ae != null) {
                        AdRouter.handleCircleAdClick(activity, ae);
                    }
                }
            });
            // Impressions are reported on every bind of the row, and only when AppConfig.PAGE_SIZE
            // is 0 for the hot tab or 1 for allNewest.
            if ("hot".equals(tabName) && AppConfig.PAGE_SIZE == 0) {
                //广告展示汇报
                if (items.get(position) instanceof CircleAdEntity) {
                    AdManager.getInstance().reportCircleAdShow((CircleAdEntity) items.get(position), "" + (position + 1));
                }
            } else if ("allNewest".equals(tabName) && AppConfig.PAGE_SIZE == 1) {
                //广告展示汇报
                if (items.get(position) instanceof CircleAdEntity) {
                    AdManager.getInstance().reportCircleAdShow((CircleAdEntity) items.get(position), "" + (position + 1));
                }
            }
        } else if (type == TYPE_AD_MORE) {//多张图广告
            MorePicAdHolder holder;
            if (convertView == null) {
                holder = new MorePicAdHolder();
                view = LayoutInflater.from(activity).inflate(R.layout.layout_circle_ad_more_pic, parent, false);
                holder.layout = (LinearLayout) view.findViewById(R.id.layout_single_ad);
                holder.headerIcon = (ImageView) view.findViewById(R.id.circle_ad_header_iv);//头像
                holder.titleView = (TextView) view.findViewById(R.id.circle_ad_title_tv);//广告名称
                holder.moreView = view.findViewById(R.id.circle_ad_more_iv);//更多
                holder.contentView = (TextViewFixTouchConsume) view.findViewById(R.id.circle_ad_content_tv);//广告内容
                holder.oneImageView = (ImageView) view.findViewById(R.id.circle_ad_one_iv);//广告图片
                holder.twoImageView = (ImageView) view.findViewById(R.id.circle_ad_two_iv);//广告图片
                holder.threeImageView = (ImageView) view.findViewById(R.id.circle_ad_three_iv);//广告图片
                holder.fourImageView = (ImageView) view.findViewById(R.id.circle_ad_four_iv);//广告图片
                holder.fiveImageView = (ImageView) view.findViewById(R.id.circle_ad_five_iv);//广告图片
                holder.sixImageView = (ImageView) view.findViewById(R.id.circle_ad_six_iv);//广告图片
                holder.sevenImageView = (ImageView) view.findViewById(R.id.circle_ad_seven_iv);//广告图片
                holder.eightImageView = (ImageView) view.findViewById(R.id.circle_ad_eight_iv);//广告图片
                holder.nineImageView = (ImageView) view.findViewById(R.id.circle_ad_nine_iv);//广告图片

                // Three ad cells plus 40dp of gaps share the screen width, 2dp less margin than
                // the post grid.
                int imageWidth = (UserHelper.getScreenWidth() - UserHelper.dipToPx(activity, 40)) / 3;
                setViewSize(holder.nineImageView, imageWidth, imageWidth);
                setViewSize(holder.eightImageView, imageWidth, imageWidth);
                setViewSize(holder.sevenImageView, imageWidth, imageWidth);
                setViewSize(holder.sixImageView, imageWidth, imageWidth);
                setViewSize(holder.fiveImageView, imageWidth, imageWidth);
                setViewSize(holder.fourImageView, imageWidth, imageWidth);
                setViewSize(holder.threeImageView, imageWidth, imageWidth);
                setViewSize(holder.twoImageView, imageWidth, imageWidth);
                setViewSize(holder.oneImageView, imageWidth, imageWidth);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (MorePicAdHolder) view.getTag();
            }
            final CircleAdEntity ae = (CircleAdEntity) items.get(position);
            ImageLoader.displayBlurImage(ae.getLogo(), holder.headerIcon, R.mipmap.global_default_head);
            holder.titleView.setText(ae.getAdTitle());
            holder.contentView.setText(RichTextLinkifier.linkifyAd(activity, ae, position, tabName));
            holder.contentView.setMovementMethod(TextViewFixTouchConsume.FixTouchMovementMethod.getInstance());

            // The binder receives the whole list and the position rather than this ad.
            CircleImageBinder.bindAdImages(adStyle, activity, items, position,
                    holder.oneImageView, holder.twoImageView, holder.threeImageView, holder.fourImageView, holder
                            .fiveImageView, holder.sixImageView
                    , holder.sevenImageView, holder.eightImageView, holder.nineImageView);
            holder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger2.info("Tag", "多张图点击更多===position:" + position);
                    showAdDialog(position);
                }
            });

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger2.info("Tag", position + "");
                    //广告点击汇报
                    if ("hot".equals(tabName)) {
                        AdManager.getInstance().reportCircleAdClick(ae, "" + (position + 1));
                    } else if ("allNewest".equals(tabName)) {
                        AdManager.getInstance().reportCircleAdClick(ae, "" + (position + 1));
                    }

                    if (ae != null) {
                        AdRouter.handleCircleAdClick(activity, ae);
                    }
                }
            });
            if ("hot".equals(tabName) && AppConfig.PAGE_SIZE == 0) {
                //广告展示汇报
                if (items.get(position) instanceof CircleAdEntity) {
                    AdManager.getInstance().reportCircleAdShow((CircleAdEntity) items.get(position), "" + (position + 1));
                }
            } else if ("allNewest".equals(tabName) && AppConfig.PAGE_SIZE == 1) {
                //广告展示汇报
                if (items.get(position) instanceof CircleAdEntity) {
                    AdManager.getInstance().reportCircleAdShow((CircleAdEntity) items.get(position), "" + (position + 1));
                }
            }
        } else if (type == TYPE_AD_VIDEO) {//视频广告
            // Video ads get the same 4:3 sizing and thumbnail loads as post videos, plus the
            // "more" menu, but no row click handler.
            VideoAdHolder holder;
            if (convertView == null) {
                holder = new VideoAdHolder();
                view = LayoutInflater.from(activity).inflate(R.layout.layout_circle_ad_video, parent, false);
                holder.headerIcon = (ImageView) view.findViewById(R.id.circle_ad_header_iv);//头像
                holder.titleView = (TextView) view.findViewById(R.id.circle_ad_title_tv);//广告名称
                holder.moreView = view.findViewById(R.id.circle_ad_more_iv);//更多
                holder.contentView = (TextViewFixTouchConsume) view.findViewById(R.id.circle_ad_content_tv);//广告内容
                holder.videoPlayer = (JZVideoPlayerStandard) view.findViewById(R.id.circle_ad_video_player);//视频播放
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (VideoAdHolder) view.getTag();
            }

            final CircleAdEntity ae = (CircleAdEntity) items.get(position);
            ImageLoader.displayBlurImage(ae.getLogo(), holder.headerIcon, R.mipmap.global_default_head);
            holder.titleView.setText(ae.getAdTitle());
            holder.contentView.setText(RichTextLinkifier.linkifyAd(activity, ae, position, tabName));
            holder.contentView.setMovementMethod(TextViewFixTouchConsume.FixTouchMovementMethod.getInstance());

            holder.videoPlayer.getLayoutParams().width = imageWidth;
            holder.videoPlayer.getLayoutParams().height = imageWidth / 4 * 3;
            Glide.with(SampleApplicationLike.appContext).load(ae.getVideoPicUrl())
                    .placeholder(R.mipmap.circle_video_img)
                    .centerCrop()
                    .into(holder.videoPlayer.thumbImageView);
            ImageLoader.displayImage(ae.getVideoPicUrl(), holder.videoPlayer.thumbImageView);
            Glide.with(SampleApplicationLike.appContext).load(ae.getVideoPicUrl())
                    .transform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.BlurTransformation(activity)})
                    .into(holder.videoPlayer.aH);
            VideoPlayerHelper.setupPlayer(activity, holder.videoPlayer, 1, ae.getVideoUrl(), 1);

            holder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger2.info("Tag", "视频点击更多===position:" + position);
                    showAdDialog(position);
                }
            });
            if ("hot".equals(tabName) && AppConfig.PAGE_SIZE == 0) {
                //广告展示汇报
                if (items.get(position) instanceof CircleAdEntity) {
                    AdManager.getInstance().reportCircleAdShow((CircleAdEntity) items.get(position), "" + (position + 1));
                }
            } else if ("allNewest".equals(tabName) && AppConfig.PAGE_SIZE == 1) {
                //广告展示汇报
                if (items.get(position) instanceof CircleAdEntity) {
                    AdManager.getInstance().reportCircleAdShow((CircleAdEntity) items.get(position), "" + (position + 1));
                }
            }
        } else if (type == TYPE_HOT_USER) {
            HotUserinfoModel userinfoModel = (HotUserinfoModel) items.get(position);
            List listRd = (List) userinfoModel.getTagTruck();
            view = LayoutInflater.from(activity).inflate(R.layout.circle_layout_user, parent, false);
            HorizontalRecyclerView recyclerView = (HorizontalRecyclerView) view.findViewById(R.id.recyclerView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            TextView head = (TextView) view.findViewById(R.id.tv_head);
            head.setText("");
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            View viewNext = view.findViewById(R.id.tv_next);
            viewNext.setTag(userinfoModel);
            viewNext.setOnClickListener(clickListener);
            recyclerView.setLayoutManager(linearLayoutManager);
            this.hotUserAdapter = new HotUserAdapter(activity, listRd, clickListener);
            recyclerView.setAdapter(hotUserAdapter);
        } else if (type == TYPE_KAYOU_USER) {
            KaYouJuLiEntity userinfoModel = (KaYouJuLiEntity) items.get(position);
            List listRd = (List) userinfoModel.getTagTruck();
            view = LayoutInflater.from(activity).inflate(R.layout.circle_layout_user, parent, false);
            HorizontalRecyclerView recyclerView = (HorizontalRecyclerView) view.findViewById(R.id.recyclerView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            View viewNext = view.findViewById(R.id.tv_next);
            viewNext.setTag(userinfoModel);
            viewNext.setOnClickListener(clickListener);
            recyclerView.setLayoutManager(linearLayoutManager);
            TextView head = (TextView) view.findViewById(R.id.tv_head);
            head.setText("");
            this.kaYouUserAdapter = new NearbyUserAdapter(activity, listRd, clickListener);
            recyclerView.setAdapter(kaYouUserAdapter);
        }

        return view;
    }

    /**
     * Ignores positions holding a non-post entry; otherwise logs the view under a label chosen by
     * the hot flag, stops videos, opens the detail page, records the post as seen and refreshes so
     * its text turns grey.
     */
    private void openDetail(int position) {
        if (items != null && items.size() > 0 && items.get(position) instanceof CircleDynamicLogEntity) {
            CircleDynamicLogEntity entity = ((CircleDynamicLogEntity) items.get(position));
            if (entity.getHot()) {
                AnalyticsTracker.trackEvent(activity, "卡友圈交互行为", "查看动态详情-头条", entity.getAid());
            } else {
                AnalyticsTracker.trackEvent(activity, "卡友圈交互行为", "查看动态详情", entity.getAid());
            }
            JZVideoPlayer.releaseAllVideos();
            TruckFriendsViewUtil.openDynamicDetail(activity, entity);
            CircleDataStore.markSeen(entity.getAid());
            notifyDataSetChanged();
        }
    }

    @Override
    public void onEvent(int eventId, Object... args) {
        switch (eventId){
            case 4153:
                setFriendStatus((String) args[0], 1);
                setKaYouFriendStatus((String) args[0], 1);
                break;

            case 4160:
                setFriendStatus((String) args[0], -1);
                setKaYouFriendStatus((String) args[0], -1);
                break;

            case 12386:
                if(args != null && args.length > 0){
                    removeEntityById((String) args[0]);
                    notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Updates the first matching user only and notifies that row's adapter; nothing happens unless
     * both a hot-user row and its adapter exist.
     */
    private void setFriendStatus(String fuid, int status){
        if (hotUser != null && hotUserAdapter != null) {
            List<HotUserinfoModel> lists = (List) hotUser.getTagTruck();
            for (HotUserinfoModel friendInfo:lists) {
                if(TextUtils.equals(fuid, friendInfo.getUid())){
                    friendInfo.setIs_friend(status);
                    hotUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * bbsid is turned into a string before comparing, because the event carries fuid as a String.
     */
    private void setKaYouFriendStatus(String fuid, int status){
        if (kaYouUser != null && kaYouUserAdapter != null) {
            List<KaYouJuLiEntity> lists = (List) kaYouUser.getTagTruck();
            for (KaYouJuLiEntity friendInfo:lists) {
                if(TextUtils.equals(fuid, String.valueOf(friendInfo.getBbsid()))){
                    friendInfo.setIs_friend(status);
                    kaYouUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Disables the like area until the request callback re-enables it, which blocks repeated taps.
     * The like state and count are flipped locally first, then the like or cancel URL is called;
     * the reply only re-enables the button and does not roll back the local change.
     */
    private void onLikeClick(View view) {
        StatisticsReporter.queueEvent("", "", null);
        final ImageView likeImageView = (ImageView) view.getTag(R.id.iv_like_pre);
        final ImageView likeNormal = (ImageView) view.getTag(R.id.iv_like_nor);
        final LinearLayout likeLayout = (LinearLayout) view;

        likeLayout.setEnabled(false);

        final int position = (int) view.getTag(R.id.lay_like);
        final TextView commenView = (TextView) view.getTag(R.id.tv_count_like);
        if (!DeviceUtils.isNetworkConnected(activity)) {
            likeLayout.setEnabled(true);
            ToastUtils.showShortToast(activity, activity.getResources().getString(R.string.network_err));
        } else {
            int count_zan = ((CircleDynamicLogEntity) items.get(position)).getCount_zan();
            if (UserHelper.isBlank(PreferenceUtils.getUid(activity))) {
                likeLayout.setEnabled(true);

                JZVideoPlayer.releaseAllVideos();
                String loginAid = ((CircleDynamicLogEntity) items.get(position)).getAid();
                String loginContent = ((CircleDynamicLogEntity) items.get(position)).getContent();
                if (!TextUtils.isEmpty(loginContent)) {
                    loginAid += "|" + loginContent;
                }
                AnalyticsTracker.trackCustomDimension(activity, "卡友圈交互行为", "", loginAid, 2, PreferenceUtils.getUid(activity));
                LoginNavigator.openLoginMain(activity, "");
            } else {
                if ("yes".equals(((CircleDynamicLogEntity) items.get(position)).getZan())) {
                    ((CircleDynamicLogEntity) items.get(position)).setZan("");//zan:yes,cancel:""
                    // The count is decremented only when positive, so 1 becomes 0 and shows empty
                    // text, and it never goes below zero.
                    if (count_zan > 0) {
                        count_zan--;
                        ((CircleDynamicLogEntity) items.get(position)).setCount_zan((count_zan));
                        if (count_zan == 0) {
                            commenView.setText("");
                            commenView.setTextColor(activity.getResources().getColor(R.color.color_6617181a));
                        } else {
                            commenView.setText(count_zan + "");
                            commenView.setTextColor(activity.getResources().getColor(R.color.color_ff6600));
                        }
                    }
                    likeImageView.setVisibility(View.GONE);
                    likeNormal.setVisibility(View.VISIBLE);
                    // After unliking, the count text ends up grey whatever colour the branch above
                    // chose.
                    commenView.setTextColor(activity.getResources().getColor(R.color.color_6617181a));

                    //取消点赞
                    HttpUtils.getWithStringCallback(activity, MainApiUrls.logCancelZanUrl + ((CircleDynamicLogEntity) items.get(position))
                            .getAid(), new HttpUtils.StringCallback() {
                        @Override
                        public void onResult(String result) {
                            Logger2.error("", " result  0::   " + result);
                            likeLayout.setEnabled(true);
                            if (result.equals("-1")) {
                            } else if (!UserHelper.isBlank(result)) {
                            }
                        }
                    });


                } else {
                    ((CircleDynamicLogEntity) items.get(position)).setZan("yes");//zan:yes,cancel:
                    // Liking increments the stored count, e.g. 0 becomes 1, and the orange colour
                    // plus pressed icon show immediately.
                    count_zan++;
                    ((CircleDynamicLogEntity) items.get(position)).setCount_zan((count_zan));

                    if (count_zan == 0) {
                        commenView.setText("");
                    } else {
                        commenView.setText(count_zan + "");
                    }
                    commenView.setTextColor(activity.getResources().getColor(R.color.color_ff6600));
                    likeImageView.setVisibility(View.VISIBLE);
                    likeNormal.setVisibility(View.GONE);
                    String loginAid = ((CircleDynamicLogEntity) items.get(position)).getAid();
                    String loginContent = ((CircleDynamicLogEntity) items.get(position)).getContent();
                    if (!TextUtils.isEmpty(loginContent)) {
                        loginAid += "|" + loginContent;
                    }
                    AnalyticsTracker.trackCustomDimension(activity, "卡友圈交互行为", "", loginAid, 2, PreferenceUtils.getUid(activity));
                    //点赞
                    HttpUtils.getWithStringCallback(activity, MainApiUrls.logZanUrl + ((CircleDynamicLogEntity) items.get(position))
                            .getAid(), new HttpUtils.StringCallback() {
                        @Override
                        public void onResult(String result) {
                            Logger2.error("", " result  1::   " + result);
                            likeLayout.setEnabled(true);
                            if (result.equals("-1")) {
                            } else if (!UserHelper.isBlank(result)) {
                            }
                        }
                    });


                }
            }
        }
    }

    /**
     * One listener shared by post rows and recommendation rows, dispatching on view id: like,
     * level medal, follow, profile, unfollow, "next" and last-seen refresh; the recommendation
     * cases find their model in the view tag.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String uid = PreferenceUtils.getUidDefault();
            switch (view.getId()) {
                case R.id.lay_like:
                    onLikeClick(view);
                    break;
                case R.id.img_level:
                    // The tag was set from getUserlevel in getView and must unbox to an int.
                    int level= (int) view.getTag();
                    MedalDialogHelper.showLoadingById(level, activity);
                    break;
                case R.id.img_guanzhu_nor:
                    String fuid_nor = null;
                    Object obj_1 = view.getTag();
                    if(obj_1 != null && (obj_1 instanceof HotUserinfoModel)){
                        HotUserinfoModel hotUser =(HotUserinfoModel) view.getTag();
                        fuid_nor = hotUser.getUid();
                        AnalyticsTracker.trackAction(activity, "", hotUser.getNickname());
                    }else if(obj_1 != null && (obj_1 instanceof KaYouJuLiEntity)){
                        KaYouJuLiEntity entity =(KaYouJuLiEntity) view.getTag();
                        fuid_nor =  entity.getBbsid() + "";
                        AnalyticsTracker.trackAction(activity, "", entity.getName());
                    }

                    // The login check runs after the analytics call; if the tag was neither model
                    // type, fuid_nor stays null and is still passed on.
                    if (TextUtils.isEmpty(uid)) {
                        LoginNavigator.openLoginMain(activity, "");
                        return;
                    }else {
                        addConcern(fuid_nor, uid);
                    }
                    break;
                case R.id.area_hot_persion:
                    Object obj = view.getTag();
                    if(obj != null && (obj instanceof HotUserinfoModel)){
                        HotUserinfoModel hotUser = (HotUserinfoModel) view.getTag();
                        TruckFriendUtils.openUserProfile(activity, hotUser.getUid());
                        AnalyticsTracker.trackAction(activity, "查看用户主页-卡友圈-推荐栏", hotUser.getNickname());
                    }else if(obj != null && (obj instanceof KaYouJuLiEntity)){
                        KaYouJuLiEntity kaYouUser = (KaYouJuLiEntity) view.getTag();
                        TruckFriendUtils.openUserProfile(activity, String.valueOf(kaYouUser.getBbsid()));
                        AnalyticsTracker.trackAction(activity, "查看用户主页-卡友圈-推荐栏", kaYouUser.getName());
                    }
                    break;
                case R.id.img_guanzhu_pre:
                    String fuid_pre = null;
                    Object obj_3 = view.getTag();
                    if(obj_3 != null && (obj_3 instanceof HotUserinfoModel)){
                        HotUserinfoModel hotUser =(HotUserinfoModel) view.getTag();
                        fuid_pre = hotUser.getUid();
                        AnalyticsTracker.trackAction(activity, "", hotUser.getNickname());
                    }else if(obj_3 != null && (obj_3 instanceof KaYouJuLiEntity)){
                        KaYouJuLiEntity entity =(KaYouJuLiEntity) view.getTag();
                        fuid_pre = entity.getBbsid() + "";
                        AnalyticsTracker.trackAction(activity, "", entity.getName());
                    }
                    if (TextUtils.isEmpty(uid)) {
                        LoginNavigator.openLoginMain(activity, "");
                        return;
                    }else {
                        cancelConcern(fuid_pre, uid);
                    }
                    break;
                // The event id tells which recommendation row asked for its next batch: 4161 for
                // hot users and 4163 for nearby users.
                case R.id.tv_next:
                    Object obj_2 = view.getTag();
                    if(obj_2 != null && (obj_2 instanceof HotUserinfoModel)){
                        EventDispatcher.dispatch(4161, new Object[0]);
                        AnalyticsTracker.trackEvent(activity, "", "", "");
                    }else if(obj_2 != null && (obj_2 instanceof KaYouJuLiEntity)){
                        EventDispatcher.dispatch(4163, new Object[0]);
                        AnalyticsTracker.trackEvent(activity, "", "", "");
                    }
                    break;
                // Tapping the last-seen bar dispatches 4162 for the list owner.
                case R.id.arae_last_item:
                    EventDispatcher.dispatch(4162, new Object[0]);
                    AnalyticsTracker.trackAction(activity, "卡友圈交互行为", "点击刷新-上次看到这里");
                    break;
            }
        }
    };


    /**
     * 显示取消关注弹窗
     */
    private void showDeleteDialog(final FeedItemHolder holder, final int position) {
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Theme_dialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_logout);
        TextView cancleView = (TextView) window.findViewById(R.id.tv_cancle);
        TextView messageView = (TextView) window.findViewById(R.id.tv_message);
        messageView.setText("");
        TextView commitView = (TextView) window.findViewById(R.id.tv_commit);
        cancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.error("", " concern  url 1 " + MainApiUrls.logDeleteConcernUrl + ((CircleDynamicLogEntity) items.get(position))
                        .getL_memberaid());
                // On status "1" the post is marked not followed and the list refreshes, so getView
                // redraws the add-follow icon.
                HttpUtils.getWithStringCallback(activity, MainApiUrls.logDeleteConcernUrl + ((CircleDynamicLogEntity) items.get(position))
                        .getL_memberaid(), new HttpUtils.StringCallback() {
                    @Override
                    public void onResult(String result) {
                        Logger2.error("", " concern  url 2 " + result);
                        if (result.equals("-1") || UserHelper.isBlank(result)) {
                        } else {
                            try {
                                JSONObject jb = new JSONObject(result);
                                if (jb.getString("status").equals("1")) {
                                    ((CircleDynamicLogEntity) items.get(position)).setConcern("");//置为未关注
                                    AnalyticsTracker.trackEvent(activity, "卡友圈交互行为", "", "");
                                    notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }
                });
                // The dialog closes right after the request is sent, without waiting for the
                // reply.
                dialog.cancel();
            }
        });
    }

    /**
     * 关注和未关注的设置
     */
    private void setAddConcernIcon(ImageView imageView) {
        imageView.setBackgroundResource(R.mipmap.global_add);
    }

    private void setConcernedIcon(ImageView imageView) {
        imageView.setBackgroundResource(R.mipmap.global_add_pre);
    }

    /**
     * Builds an analytics label of date, time, aid and optional content joined by "|", then shows
     * a bottom share sheet for the post at position. Posts with a preview URL share as UMVideo on
     * SHARE_MEDIA.WEIXIN, QQ and WEIXIN_CIRCLE; other posts share as UMWeb. SINA and QZONE always
     * share a web link, and the link button copies url to the clipboard.
     */
    private void showShareDialog(final Activity activity, final int position, final String url) {
        String aid = ((CircleDynamicLogEntity) items.get(position)).getAid();
        String uptimeText = ((CircleDynamicLogEntity) items.get(position)).getUptime();
        // uptime is in seconds and is turned into milliseconds for formatting; a blank value
        // becomes 0 before the multiplication.
        long uptime = UserHelper.isBlank(uptimeText) ? 0 : Long.parseLong(uptimeText);
        uptime = uptime * 1000;
        StringBuffer logKey = new StringBuffer();
        logKey.append(DateUtils.formatMillis(uptime, "yyyy-MM-dd")).append("|")
                .append(DateUtils.formatMillis(uptime, "")).append("|")
                .append(aid);
        String detail = logKey.toString();
        String content = ((CircleDynamicLogEntity) items.get(position)).getContent();
        if (!TextUtils.isEmpty(content)) {
            detail += "|" + content;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share_calories, null);
        final Dialog dialog = new Dialog(activity, R.style.transparentFrameWindowStyle1);
        dialog.setContentView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        if (!activity.isFinishing() && dialog != null) {
            dialog.show();
        }
        LinearLayout chaLayout = (LinearLayout) view.findViewById(R.id.layout_circle);
        chaLayout.setVisibility(View.GONE);

        LinearLayout item_chat_friend = (LinearLayout) view.findViewById(R.id.lay_chat_friend);//微信分享
        LinearLayout item_qq = (LinearLayout) view.findViewById(R.id.lay_qq);//手机qq
        LinearLayout item_sina = (LinearLayout) view.findViewById(R.id.lay_sina);//微博分享
        LinearLayout item_chat_circle = (LinearLayout) view.findViewById(R.id.lay_chat_circle);//朋友圈分享
        LinearLayout item_qq_zone = (LinearLayout) view.findViewById(R.id.lay_qq_zone);//qq空间
        LinearLayout item_link = (LinearLayout) view.findViewById(R.id.lay_link);//复制链接
        LinearLayout item_rules = (LinearLayout) view.findViewById(R.id.lay_rules);//活动规则
        ImageView cancelBtn = (ImageView) view.findViewById(R.id.iv_close);//取消
        TextView tvCalories = (TextView) view.findViewById(R.id.tv_calories_number);
        TextView tvSplitLine = (TextView) view.findViewById(R.id.tv_split_line);

        tvSplitLine.setVisibility(View.VISIBLE);
        DailyShareHelper.showDailyCalories(activity, tvCalories);
        //设置分享的标题，内容，图片
        final String title = ShareTextUtil.getShareTitle(((CircleDynamicLogEntity) items.get(position)).getUsername());
        final String con = ShareTextUtil.getShareContent(((CircleDynamicLogEntity) items.get(position)).getContent());
        final String photos = ShareTextUtil.getShareImage(((CircleDynamicLogEntity) items.get(position)).getImg(),
                ((CircleDynamicLogEntity) items.get(position)).getPreviewUrl());
        Logger2.error("", "" + url);
        final UMVideo video = new UMVideo(url);
        final UMImage image;

        // With no image from the post, a bundled bitmap becomes the share thumbnail.
        if (UserHelper.isBlank(photos)) {
            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.moment_moment);
            image = new UMImage(activity, bmp);
        } else {
            image = new UMImage(activity, photos);
        }
        // The video thumbnail is attached only when the post has a preview URL.
        if (!UserHelper.isBlank(((CircleDynamicLogEntity) items.get(position)).getPreviewUrl())) {
            video.setThumb(image);
        }
        item_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rules page only when online; offline shows a toast and leaves the
                // sheet open.
                JZVideoPlayer.releaseAllVideos();
                if (!DeviceUtils.isNetworkConnected(activity)) {
                    ToastUtils.showShortToast(activity, activity.getResources().getString(R.string.network_err));
                    return;
                } else {
                    Intent intent = new Intent(activity, ZhangHaoMiMaActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("path", "https://bbs.circle-site.example/m/rule-page.html");
                    bundle.putString("biaoti", "");
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        });

        final String shareDetail = detail;
        //分享微信朋友
        item_chat_friend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!activity.isFinishing() && dialog != null) {
                    dialog.dismiss();
                }
                AnalyticsTracker.trackEvent(activity, "分享卡友圈动态", shareDetail, "");
                // WEIXIN shares the video with title and content when there is a preview,
                // otherwise a web page with thumbnail.
                if (!UserHelper.isBlank(((CircleDynamicLogEntity) items.get(position)).getPreviewUrl())) {
                    video.setTitle(title);
                    video.setDescription(con);
                    new ShareAction(activity)
                            .withMedia(video)
                            .withText(con)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .share();
                } else {
                    UMWeb web = new UMWeb(url);
                    web.setTitle(title);//标题
                    web.setThumb(image);  //缩略图
                    web.setDescription(con);//描述
                    new ShareAction(activity)
                            .withText(con)
                            .withMedia(web)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .share();
                }
            }
        });

        //分享qq
        item_qq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!activity.isFinishing() && dialog != null) {
                    dialog.dismiss();
                }
                AnalyticsTracker.trackEvent(activity, "分享卡友圈动态", shareDetail, "");
                if (!UserHelper.isBlank(((CircleDynamicLogEntity) items.get(position)).getPreviewUrl())) {
                    video.setTitle(title);
                    video.setDescription(con);
                    new ShareAction(activity)
                            .withMedia(video)
                            .withText(con)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(shareListener)
                            .share();
                } else {
                    UMWeb web = new UMWeb(url);
                    web.setTitle(title);//标题
                    web.setThumb(image);  //缩略图
                    web.setDescription(con);//描述
                    new ShareAction(activity)
                            .withText(con)
                            .withMedia(web)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(shareListener)
                            .share();
                }
            }
        });

        //分享新浪微博
        item_sina.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!activity.isFinishing() && dialog != null) {
                    dialog.dismiss();
                }
                AnalyticsTracker.trackEvent(activity, "分享卡友圈动态", shareDetail, "");
                UMWeb web = new UMWeb(url);
                web.setTitle(title);//标题
                web.setThumb(image);  //缩略图
                // For SINA both the description and the text are the title, not the content.
                web.setDescription(title);//描述
                new ShareAction(activity)
                        .withText(title)
                        .withMedia(web)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(shareListener)
                        .share();
            }
        });

        //分享朋友圈
        item_chat_circle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!activity.isFinishing() && dialog != null) {
                    dialog.dismiss();
                }
                AnalyticsTracker.trackEvent(activity, "分享卡友圈动态", shareDetail, "");
                if (!UserHelper.isBlank(((CircleDynamicLogEntity) items.get(position)).getPreviewUrl())) {
                    // For WEIXIN_CIRCLE the content is used as the title as well as the
                    // description.
                    video.setTitle(con);
                    video.setDescription(con);
                    new ShareAction(activity)
                            .withMedia(video)
                            .withText(con)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener)
                            .share();
                } else {
                    UMWeb web = new UMWeb(url);
                    web.setTitle(con);//标题
                    web.setThumb(image);  //缩略图
                    web.setDescription(con);//描述
                    new ShareAction(activity)
                            .withText(con)
                            .withMedia(web)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener)
                            .share();
                }
            }
        });

        //qq空间
        item_qq_zone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!activity.isFinishing() && dialog != null) {
                    dialog.dismiss();
                }
                AnalyticsTracker.trackEvent(activity, "分享卡友圈动态", shareDetail, "");
                UMWeb web = new UMWeb(url);
                web.setTitle(title);//标题
                web.setThumb(image);  //缩略图
                web.setDescription(con);//描述
                new ShareAction(activity)
                        .withText(con)
                        .withMedia(web)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(shareListener)
                        .share();
            }
        });

        //分享链接
        item_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!activity.isFinishing() && dialog != null) {
                    dialog.dismiss();
                }
                AnalyticsTracker.trackEvent(activity, "分享卡友圈动态", shareDetail, "");
                int sdk = Build.VERSION.SDK_INT;
                // ClipData needs API 11 or newer; levels 11 and below fall back to the older text
                // ClipboardManager that takes plain text.
                if (sdk > 11) {
                    ClipboardManager clipboard = (ClipboardManager) activity
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(title,
                            url);
                    clipboard.setPrimaryClip(clip);
                } else {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(url);
                }
                ToastUtils.showShortToast(activity, "");
            }
        });

        //取消分享
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!activity.isFinishing() && dialog != null) {
                    dialog.dismiss();
                }
            }
        });


    }

    public String getShareLogId() {
        return shareLogId;
    }

    public void setShareLogId(String shareLogId) {
        this.shareLogId = shareLogId;
    }

    /**
     * Reports the daily share task, then sends logid and a platform code mapped from the
     * SHARE_MEDIA name (QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA); any other name sends no platform.
     * When the reply's status is true, the share count of the post at clickedPosition is
     * increased, e.g. "5" becomes "6", and the list refreshes.
     */
    public void reportShare(String platform) {
        TruckFriendUtils.reportDailyTask("", "share", activity);
        RequestParams params = new RequestParams();
        params.put("logid", getShareLogId());
        if (platform.equals("QQ")) {
            //qq好友
            params.put("platform", "qqfriend");
        } else if (platform.equals("QZONE")) {
            //qq空间
            params.put("platform", "qqzone");
        } else if (platform.equals("WEIXIN")) {
            //微信好友
            params.put("platform", "wechatfriend");
        } else if (platform.equals("WEIXIN_CIRCLE")) {
            //朋友圈
            params.put("platform", "wechat");
        } else if (platform.equals("SINA")) {
            //新浪微博
            params.put("platform", "sina");
        }

        Logger2.error("", "logid     :  " + getShareLogId());
        Logger2.error("", "platform  :  " + platform);

        HttpUtils.getWithParamsCallback(activity, MainApiUrls.logShareUrl, params, new HttpUtils.StringCallback() {
            @Override
            public void onResult(String result) {
                Logger2.error("", " list  adapter  result  :  " + result);
                try {
                    JSONObject jb = new JSONObject(result);
                    // has("status") is checked first so a reply without the key is skipped instead
                    // of throwing.
                    if (jb != null && jb.has("status") && jb.getBoolean("status")) {
                        int count_share = Integer.parseInt(((CircleDynamicLogEntity) items.get(clickedPosition)).getCount_share());
                        ((CircleDynamicLogEntity) items.get(clickedPosition)).setCount_share((count_share + 1) + "");
                        notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Requests a share URL for shareLogId, which is appended to the query without encoding; status
     * "1" opens the share dialog for clickedPosition with the returned url, "0" or an empty reply
     * shows a toast, and any other status does nothing.
     */
    private void fetchShareUrl(final Activity activity) {
        String shareUrl = "https://k.circle-site.example/f/api/getShareUrl.php?id=" + shareLogId + "";
        Logger2.error("", "__" + shareUrl);
        HttpUtils.getWithParamsHandler(activity, shareUrl, null, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String shareUrl;
                switch (msg.what) {
                    case 0:
                        ToastUtils.showShortToast(activity, "");
                        break;

                    case 1:
                        String content = (String) msg.obj;
                        if (!TextUtils.isEmpty(content)) {
                            try {
                                JSONObject jb = new JSONObject(content);
                                String status = jb.optString("status");
                                if (TextUtils.equals("1", status)) {
                                    shareUrl = jb.optString("url");
                                    showShareDialog(activity, clickedPosition, shareUrl);
                                } else if (TextUtils.equals("0", status)) {
                                    ToastUtils.showShortToast(activity, "");
                                }
                            } catch (JSONException e) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            }
                        } else {
                            ToastUtils.showShortToast(activity, "");
                        }
                        break;
                }
            }
        });
    }

    /**
     * 收藏动态
     */
    private void addCollect(final CircleDynamicLogEntity entity) {
        RequestParams params = new RequestParams();
        params.put("", "addCollect");
        params.put("", entity.getAid());
        HttpUtils.postWithContextHandler(activity, "https://k.circle-site.example/f/loglist.php?type=ajax", params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        CommonUtils.showToast(activity, "");
                        break;

                    case 1:
                        String result = (String) msg.obj;
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject obj = new JSONObject(result);
                                if (obj.optBoolean("status")) {
                                    CommonUtils.showToast(activity, "");
                                    entity.setIsCollect("yes");
                                    notifyDataSetChanged();
                                } else {
                                    CommonUtils.showToast(activity, "");
                                }
                            } catch (JSONException e) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            }
                        } else {
                            CommonUtils.showToast(activity, "");
                        }
                        break;
                }
            }
        });
    }

    /**
     * 删除收藏的动态
     */
    private void removeCollect(final CircleDynamicLogEntity entity) {
        RequestParams params = new RequestParams();
        params.put("", "delCollect");
        params.put("", entity.getAid());
        HttpUtils.postWithContextHandler(activity, "https://k.circle-site.example/f/loglist.php?type=ajax", params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        CommonUtils.showToast(activity, "");
                        break;

                    case 1:
                        String result = (String) msg.obj;
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject obj = new JSONObject(result);
                                if (obj.optBoolean("status")) {
                                    CommonUtils.showToast(activity, "");
                                    entity.setIsCollect("");
                                    notifyDataSetChanged();
                                    EventDispatcher.dispatch(R.layout.activity_cirlce_collect, new Object[0]);
                                } else {
                                    CommonUtils.showToast(activity, "");
                                }
                            } catch (JSONException e) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            }
                        } else {
                            CommonUtils.showToast(activity, "");
                        }
                        break;
                }
            }
        });
    }

    /**
     * 添加关注
     */
    private void addConcern(final String fuid, String uid){
        HttpHelper.get("https://circle-api.circle-site.example/index.php?c=homeFriend&m=addConcern&fuid=" + fuid + "&uid=" + uid, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset before the JSON is parsed.
                String result = new String(responseBody);
                if(status == 200){
                    try {
                        JSONObject jb = new JSONObject(result);
                        if(TextUtils.equals("", jb.optString("status"))){
                            ToastUtils.showShortToast(activity, "");
                            EventDispatcher.dispatch(4153, fuid);
                        }
                    } catch (JSONException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }else {
                    ToastUtils.showShortToast(activity, "");
                }
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] responseBody, Throwable throwable) {
                ToastUtils.showShortToast(activity, "");
            }
        });
    }

    /**
     * 取消关注
     */
    private void cancelConcern(final String fuid, String uid){
        HttpHelper.get("https://circle-api.circle-site.example/index.php?c=homeFriend&m=cancelConcern&fuid=" + fuid + "&uid=" + uid, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if(status == 200){
                    try {
                        JSONObject jb = new JSONObject(result);
                        if(TextUtils.equals("", jb.optString("status"))){
                            ToastUtils.showShortToast(activity, "取消关注成功");
                            EventDispatcher.dispatch(4160, fuid);
                        }
                    } catch (JSONException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }else {
                    ToastUtils.showShortToast(activity, "");
                }
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] responseBody, Throwable throwable) {
                ToastUtils.showShortToast(activity, "");
            }
        });
    }

    /**
     * Callback given to every post video player through setUpdateFullSreenView: a(String,
     * ImageView) loads the URL blurred into the given view, and a(Object) logs an analytics event.
     */
    cn.jzvd.JZVideoPlayerManager.b videoImageLoader = new cn.jzvd.JZVideoPlayerManager.b() {
        @Override
        public void a(String url, ImageView imageView) {
            Glide.with(SampleApplicationLike.appContext).load(url)
                    .transform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.BlurTransformation(activity)})
                    .into(imageView);
        }

        @Override
        public void a(Object dataObject) {
            // The argument is cast to CircleDynamicLogEntity, the type getView stores as a post
            // player's tag, so any other non-null object throws ClassCastException.
            if (dataObject != null) {
                CircleDynamicLogEntity entity = (CircleDynamicLogEntity) dataObject;
                Logger2.debug("Common", "" + dataObject);
                String date = "", time = "";
                if (!TextUtils.isEmpty(entity.getUptime())) {
                    // uptime must be numeric for Long.parseLong; date and time are formatted from
                    // the same value, and both stay empty when uptime is empty.
                    date = UserHelper.formatDate("", Long.valueOf(Long.parseLong(entity.getUptime())));
                    time = UserHelper.formatDate("", Long.valueOf(Long.parseLong(entity.getUptime())));
                }
                AnalyticsTracker.trackEvent(activity, "", date + "|" + time + "|" + entity.getContent() + "|" +
                        entity.getAid(), entity.getM_uid());
            }
        }
    };
}
