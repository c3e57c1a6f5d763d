/*
 * Shares links, videos and WeChat mini-program cards through the UMeng ShareAction API to WeChat,
 * WeChat Moments, QQ, Qzone and Sina Weibo, and copies text to the system clipboard. Each share
 * method first picks a thumbnail: the remote image URL when one is given, otherwise a bitmap
 * decoded from a drawable resource id. It then wraps the URL in a media object and passes it, with
 * the caller's UMShareListener, to a ShareAction bound to the calling Activity. showShareDialog
 * builds a bottom dialog in which each platform row dismisses the dialog, optionally logs an
 * analytics event, and calls the matching platform method with the arguments it was given. Every
 * method is static and the class keeps no fields, so nothing carries over between calls.
 */
package com.dramevik.bbs.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.forum.activity.ForumCircleDetailsActivity;
import com.dramevik.bbs.forum.activity.ForumClubDetailAty;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.sos.activity.SosDetailsActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

public class ShareUtils {

    /**
     * Sends a mini-program card to WeChat only: url goes to the UMMin constructor, while path and
     * userName are set on the card unchanged. The listener receives the share result from the
     * UMeng SDK.
     */
    public static void shareMiniProgram(Activity activity, String userName, String title, String content, String url, String path, String imageUrl, UMShareListener listener, int resId) {

        Bitmap bmp = null;
        UMImage image;
        // TextUtils.isEmpty is true for both null and "", so either one falls back to the bundled
        // resource. resId must then name a decodable drawable, because the decoded bitmap is
        // passed straight to UMImage.
        if(TextUtils.isEmpty(imageUrl)){
            bmp= BitmapFactory.decodeResource(activity.getResources(), resId);
            image = new UMImage(activity, bmp);
        }else {
            image = new UMImage(activity, imageUrl);
        }

        // The thumbnail chosen above is attached as the card image, and content becomes its
        // description.
        UMMin umMin = new UMMin(url);
        umMin.setTitle(title);
        umMin.setThumb(image);
        umMin.setDescription(content);
        umMin.setPath(path);
        umMin.setUserName(userName);

        // Unlike the other share methods, no withText is added here. The mini-program object is
        // the only payload.
        new ShareAction(activity).withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(listener).share();
    }


    /**
     * 在分享链接后追加当前时间戳（毫秒）；链接为 null 时只返回时间戳
     */
    public static String appendTimestamp(String shareUrl) {
        String curTime = String.valueOf(System.currentTimeMillis());
        if (shareUrl == null) {
            return curTime;
        }
        // The digits are appended with no separator, so the caller's URL must already end in
        // something like "?t=". For example, "a?t=" becomes "a?t=" followed by the millisecond
        // count.
        return shareUrl + System.currentTimeMillis();
    }

    /**
     * shareType selects the payload: "1" shares shareUrl as a web page and "2" shares it as a
     * video. For any other value the thumbnail is still prepared, but nothing is shared and the
     * listener is never called. The four methods below follow the same steps and differ only in
     * the target platform.
     */
    public static void shareToWeixin(Activity context, String shareType, String shareTitle, String shareContent, String shareUrl,String shareImage,UMShareListener listener,int resId) {
        Bitmap bmp = null;
        UMImage image;

        // The fallback bitmap is decoded on every call, even when shareType later matches neither
        // branch.
        if(TextUtils.isEmpty(shareImage)){
            bmp= BitmapFactory.decodeResource(context.getResources(), resId);
            image = new UMImage(context, bmp);
        }else {
            image = new UMImage(context, shareImage);
        }

        // TextUtils.equals accepts null, so a null shareType simply matches neither branch instead
        // of throwing.
        if (TextUtils.equals(shareType, "1")) {
            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(shareTitle);
            web.setThumb(image);
            web.setDescription(shareContent);
            // shareContent is sent twice: once as the web object's description and once as the
            // plain text of the share.
            new ShareAction((Activity) context).withText(shareContent).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(listener).share();
        } else if (TextUtils.equals(shareType, "2")) {
            // For videos the thumbnail, title and description are set on the UMVideo itself. The
            // text is added after the media here, while the web branch adds it first.
            UMVideo video = new UMVideo(shareUrl);
            video.setThumb(image);
            video.setTitle(shareTitle);
            video.setDescription(shareContent);
            new ShareAction((Activity) context).withMedia(video).withText(shareContent).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(listener).share();
        }
    }

    /**
     * Same flow as shareToWeixin, but the target is WeChat Moments (SHARE_MEDIA.WEIXIN_CIRCLE).
     */
    public static void shareToWeixinCircle(Activity context, String shareType, String shareTitle, String shareContent, String shareUrl,String shareImage,UMShareListener listener,int resId) {
        Bitmap bmp = null;
        UMImage image ;
        if(TextUtils.isEmpty(shareImage)){
            bmp= BitmapFactory.decodeResource(context.getResources(), resId);
            image = new UMImage(context, bmp);
        }else {
            image = new UMImage(context, shareImage);
        }
        if (TextUtils.equals(shareType, "1")) {
            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(shareTitle);
            web.setThumb(image);
            web.setDescription(shareContent);
            new ShareAction((Activity) context).withText(shareContent).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(listener).share();
        } else if (TextUtils.equals(shareType, "2")) {
            UMVideo video = new UMVideo(shareUrl);
            video.setThumb(image);
            video.setTitle(shareTitle);
            video.setDescription(shareContent);
            new ShareAction((Activity) context).withMedia(video).withText(shareContent).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(listener).share();
        }
    }

    /**
     * Same flow as shareToWeixin, but the target is QQ friends (SHARE_MEDIA.QQ).
     */
    public static void shareToQq(Activity context, String shareType, String shareTitle, String shareContent, String shareUrl,String shareImage,UMShareListener listener,int resId) {
        Bitmap bmp = null;
        UMImage image;

        if(TextUtils.isEmpty(shareImage)){
            bmp= BitmapFactory.decodeResource(context.getResources(), resId);
            image = new UMImage(context, bmp);
        }else {
            image = new UMImage(context, shareImage);
        }
        if (TextUtils.equals(shareType, "1")) {
            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(shareTitle);
            web.setThumb(image);
            web.setDescription(shareContent);
            new ShareAction((Activity) context).withText(shareContent).withMedia(web).setPlatform(SHARE_MEDIA.QQ).setCallback(listener).share();
        } else if (TextUtils.equals(shareType, "2")) {
            UMVideo video = new UMVideo(shareUrl);
            video.setThumb(image);
            video.setTitle(shareTitle);
            video.setDescription(shareContent);
            new ShareAction((Activity) context).withMedia(video).withText(shareContent).setPlatform(SHARE_MEDIA.QQ).setCallback(listener).share();
        }
    }

    /**
     * Same flow as shareToWeixin, but the target is Qzone (SHARE_MEDIA.QZONE).
     */
    public static void shareToQzone(Activity context, String shareType, String shareTitle, String shareContent, String shareUrl,String shareImage,UMShareListener listener,int resId) {
        Bitmap bmp = null;
        UMImage image;
        if(TextUtils.isEmpty(shareImage)){
            bmp= BitmapFactory.decodeResource(context.getResources(), resId);
            image = new UMImage(context, bmp);
        }else {
            image = new UMImage(context, shareImage);
        }

        if (TextUtils.equals(shareType, "1")) {
            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(shareTitle);
            web.setThumb(image);
            web.setDescription(shareContent);
            new ShareAction((Activity) context).withText(shareContent).withMedia(web).setPlatform(SHARE_MEDIA.QZONE).setCallback(listener).share();
        } else if (TextUtils.equals(shareType, "2")) {
            UMVideo video = new UMVideo(shareUrl);
            video.setThumb(image);
            video.setTitle(shareTitle);
            video.setDescription(shareContent);
            new ShareAction((Activity) context).withMedia(video).withText(shareContent).setPlatform(SHARE_MEDIA.QZONE).setCallback(listener).share();
        }
    }

    /**
     * Same flow as shareToWeixin, but the target is Sina Weibo (SHARE_MEDIA.SINA).
     */
    public static void shareToSina(Activity context, String shareType, String shareTitle, String shareContent, String shareUrl,String shareImage,UMShareListener listener,int resId) {
        Bitmap bmp = null;
        UMImage image;

        if(TextUtils.isEmpty(shareImage)){
            bmp= BitmapFactory.decodeResource(context.getResources(), resId);
            image = new UMImage(context, bmp);
        }else {
            image = new UMImage(context, shareImage);
        }
        if (TextUtils.equals(shareType, "1")) {
            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(shareTitle);
            web.setThumb(image);
            web.setDescription(shareContent);
            new ShareAction((Activity) context).withText(shareContent).withMedia(web).setPlatform(SHARE_MEDIA.SINA).setCallback(listener).share();
        } else if (TextUtils.equals(shareType, "2")) {
            UMVideo video = new UMVideo(shareUrl);
            video.setThumb(image);
            video.setTitle(shareTitle);
            video.setDescription(shareContent);
            new ShareAction((Activity) context).withMedia(video).withText(shareContent).setPlatform(SHARE_MEDIA.SINA).setCallback(listener).share();
        }
    }

    /**
     * Puts content on the clipboard and then always shows the "已复制" toast. title is used only as
     * the clip label on the newer path and is ignored on the legacy path.
     */
    public static void copyToClipboard(Activity context, String title, String content) {

        // The test is strictly greater than 11, so API level 11 itself takes the legacy
        // android.text.ClipboardManager branch, which stores content with setText.
        if(Build.VERSION.SDK_INT>11){
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(title,content);
            clipboard.setPrimaryClip(clip);
        }else{
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(content);
        }
        ToastUtils.showShortToast(context, "已复制");
    }

    /**
     * Delegates directly to copyToClipboard with the same three arguments.
     */
    public static void copyLink(Activity context, String title, String content) {
        copyToClipboard(context, title, content);
    }

    /**
     * hideCircleOfFriends equal to "1" hides the circle row. The share arguments are captured by
     * the click handlers below and reused unchanged for whichever platform is tapped.
     * isRecordEvent controls only the analytics calls in the platform rows; the copy-link row logs
     * based on the activity's type instead.
     */
    public static void showShareDialog(Activity activity, String hideCircleOfFriends, String shareType, int resId,
                                       String shareTitle, String shareContext, String shareUrl,
                                       String shareImg, UMShareListener listener, final boolean isRecordEvent){
        // Inflating with a null parent means the root's XML layout params are dropped, so explicit
        // params are supplied to setContentView below.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share_calories, null);

        final Dialog dialog = new Dialog(activity, R.style.transparentFrameWindowStyle1);
        dialog.setContentView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Gravity BOTTOM combined with full width and wrapped height makes the dialog sit as a
        // full-width strip at the bottom of the screen. onWindowAttributesChanged applies the
        // edited width and height.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // The dialog is shown before the handlers are attached. This works because everything here
        // runs on the calling UI thread before any click can be delivered.
        dialog.show();

        LinearLayout layoutCircle = (LinearLayout) view.findViewById(R.id.layout_circle);
        LinearLayout lay_chat_frend = (LinearLayout) view.findViewById(R.id.lay_chat_friend);
        LinearLayout lay_qq = (LinearLayout) view.findViewById(R.id.lay_qq);
        LinearLayout lay_sina = (LinearLayout) view.findViewById(R.id.lay_sina);

        LinearLayout lay_chat_circle = (LinearLayout) view.findViewById(R.id.lay_chat_circle);
        LinearLayout lay_qq_zone = (LinearLayout) view.findViewById(R.id.lay_qq_zone);
        LinearLayout lay_link = (LinearLayout) view.findViewById(R.id.lay_link);
        LinearLayout lay_rules = (LinearLayout) view.findViewById(R.id.lay_rules);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        TextView tv_calories__number= (TextView) view.findViewById(R.id.tv_calories_number);
        TextView tv_split_line = (TextView) view.findViewById(R.id.tv_split_line);

        // When the circle row is hidden, the split line is made visible. With any other value,
        // both views keep the visibility set in the layout.
        if("1".equals(hideCircleOfFriends)) {
            layoutCircle.setVisibility(View.GONE);
            tv_split_line.setVisibility(View.VISIBLE);
        }
        // The calorie TextView is handed to DailyShareHelper together with the activity.
        DailyShareHelper.showDailyCalories(activity, tv_calories__number);
        // The rules row does not dismiss the dialog, so it stays open behind the opened page.
        lay_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All JZVideoPlayer playback is released before leaving the screen.
                cn.jzvd.JZVideoPlayer.releaseAllVideos();

                // With no network, only a toast is shown and no page is started.
                if (!DeviceUtils.isNetworkAvailable(activity)) {
                    ToastUtils.showShortToast(activity, activity.getResources().getString(R.string.network_err));
                    return;
                }
                // The page address and its title are passed as the "path" and "biaoti" extras.
                Intent rightDetailIntent = new Intent(activity, ZhangHaoMiMaActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("path", "https://bbs.forum.example/m/rule-page.html");
                bundle.putString("biaoti", "卡路里规则");
                rightDetailIntent.putExtras(bundle);
                activity.startActivity(rightDetailIntent);
            }
        });
        lay_chat_frend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The analytics label is the title and URL joined by "|". For example, title "A"
                // and URL "u" give "A|u".
                if(isRecordEvent){
                    AnalyticsTracker.trackEvent(activity, "分享广告", "微信好友", shareTitle+"|"+shareUrl);
                }
                // The dialog is dismissed before the share starts, so the dialog is already closed
                // when the listener fires. The QQ, Weibo, Moments and Qzone rows below follow the
                // same dismiss, optional log, share sequence.
                shareToWeixin(activity, shareType, shareTitle, shareContext, shareUrl, shareImg, listener, resId);
            }
        });

        lay_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(isRecordEvent){
                    AnalyticsTracker.trackEvent(activity, "分享广告", "qq好友", shareTitle+"|"+shareUrl);
                }
                shareToQq(activity, shareType, shareTitle, shareContext, shareUrl, shareImg, listener, resId);
            }
        });

        lay_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(isRecordEvent){
                    AnalyticsTracker.trackEvent(activity, "分享广告", "新浪微博", shareTitle+"|"+shareUrl);
                }
                shareToSina(activity, shareType, shareTitle, shareContext, shareUrl, shareImg, listener, resId);
            }
        });

        lay_chat_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(isRecordEvent){
                    AnalyticsTracker.trackEvent(activity, "分享广告", "微信朋友圈", shareTitle+"|"+shareUrl);
                }
                shareToWeixinCircle(activity, shareType, shareTitle, shareContext, shareUrl, shareImg, listener, resId);
            }
        });

        lay_qq_zone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(isRecordEvent){
                    AnalyticsTracker.trackEvent(activity, "分享广告", "qq空间", shareTitle+"|"+shareUrl);
                }
                shareToQzone(activity, shareType, shareTitle, shareContext, shareUrl, shareImg, listener, resId);
            }
        });

        lay_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // What is copied is shareUrl, not shareContext, and shareTitle becomes the clip
                // label. The copy and its toast happen before, and regardless of, the analytics
                // below.
                copyToClipboard(activity, shareTitle, shareUrl);
                // Only the three activity types checked here produce a copy-link event. For any
                // other host activity, the link is copied and nothing is logged.
                if (activity instanceof SosDetailsActivity) {
                    SosDetailsActivity sosDetailsActivity=(SosDetailsActivity)activity;
                    AnalyticsTracker.trackEvent(activity,"分享求助帖子", sosDetailsActivity.getReadDate()+"|"+sosDetailsActivity.getReadTime()+"|"+sosDetailsActivity.getPostContent()+"|"+sosDetailsActivity.sosId, "复制链接");
                    StatTracker.trackShareEvent(activity, "求助分享", "share", "1", sosDetailsActivity.sosId, "8", "1");
                }else if(activity instanceof ForumCircleDetailsActivity){
                    ForumCircleDetailsActivity circleDetailsActivity = (ForumCircleDetailsActivity) activity;
                    // The label combines the circle type with the circle bean's name, separated by
                    // "|".
                    AnalyticsTracker.trackEvent(activity,"分享论坛", circleDetailsActivity.getCircleType()+"|"+((ForumCircleDetailsActivity) activity).getCircleBean().getName(), "复制链接");
                }else if(activity instanceof ForumClubDetailAty){
                    ForumClubDetailAty clubDetailAty = (ForumClubDetailAty) activity;
                    // Club details are logged under the fixed prefix "车型论坛" plus the club's name.
                    AnalyticsTracker.trackEvent(activity, "分享论坛", "车型论坛"+"|"+((ForumClubDetailAty) activity).getCircleInfo().getName(), "复制链接");
                }
            }
        });

        // The close icon only dismisses the dialog. Tapping outside the dialog or pressing back
        // also dismisses it, because the dialog was made cancelable above.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
