/*
 * Static helpers for the truck-friends screens: they switch the list, empty, error and refresh
 * views by network availability and data size, open the dynamic detail screen, size and bind a
 * post's first image, and show the logout dialog. applyRefreshResult is the entry point after a
 * refresh. Online, it shows the RefreshLayout and starts refreshing. Offline, it either briefly
 * shows the empty text or finishes the refresh and hands off to applyNetworkVisibility. No state
 * is kept; each method works only on the views and context it is given, so calls belong on the UI
 * thread that owns those views.
 */
package com.dramevik.bbs.truckfriends.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.util.CommonUtils;
import com.common.util.EventDispatcher;
import com.common.util.ImageLoader;
import com.common.util.StatisticsReporter;
import com.common.view.RefreshLayout;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.entity.CircleDynamicLogEntity;
import com.dramevik.bbs.truckfriends.CircleDynamicDetailsActivity;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.LoadMoreListView;

/**
 * @类名 TruckFriendsViewUtil
 * @功能 私家车友页面交互Util(View状态更新)
 */
public class TruckFriendsViewUtil {

    /**
     * Only MODE_TWO changes behaviour in this class, where it enables the flash of the recommend
     * view in applyNetworkVisibility; MODE_ONE and MODE_THREE lead to no flash.
     */
    public final static int MODE_ONE = 1;//私家车友MODE_ONE

    public final static int MODE_TWO = 2;//私家车友MODE_TWO

    public final static int MODE_THREE = 3;//私家车友MODE_THREE

    /**
     * 网络显示状态
     *
     * @param context
     * @param fans
     * @param showRecommentText
     * @param no_data_lay
     * @param net_error
     * @param type
     */
    public static void applyNetworkVisibility(Context context, int fans, View showRecommentText, View no_data_lay,
                                              View net_error, int type) {
        // When fans is positive, both network branches behave the same: the recommend view flashes
        // only in MODE_TWO, and nothing else changes. They differ only for fans <= 0, where
        // offline shows net_error and hides no_data_lay, and online does the reverse; either of
        // those two views may be null.
        if (!UserHelper.isNetworkAvailable(context)) {
            if (fans > 0) {
                if (type == TruckFriendsViewUtil.MODE_TWO) {
                    CommonUtils.flashView(showRecommentText);
                }
            } else {
                if (no_data_lay != null)
                    no_data_lay.setVisibility(View.GONE);
                if (net_error != null)
                    net_error.setVisibility(View.VISIBLE);
            }
        } else {
            if (fans > 0) {
                if (type == TruckFriendsViewUtil.MODE_TWO) {
                    CommonUtils.flashView(showRecommentText);
                }
            } else {
                if (no_data_lay != null)
                    no_data_lay.setVisibility(View.VISIBLE);
                if (net_error != null)
                    net_error.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 根据数据更新view
     *
     * @param size
     * @param refreshLayout
     * @param net_error
     * @param rl_all_lay
     * @param no_data_textview
     * @param rl_error_lay
     * @param type
     */
    public static boolean applyRefreshResult(int size, RefreshLayout refreshLayout, final View net_error,
                                             final View rl_all_lay, final View no_data_textview, final View rl_error_lay,
                                             int type) {
        // The network check is read once; it both picks the branch and is returned, so the caller
        // learns whether the refresh went ahead. refreshLayout and no_data_textview are used
        // without null checks and must be supplied, while net_error and rl_all_lay may be null.
        boolean isRefreshSus = UserHelper.isAppNetworkAvailable();
        if (isRefreshSus) {
            // Online, both branches hide net_error and rl_all_lay, show the RefreshLayout and
            // start refreshing. They differ only in the empty text: size 0 leaves it visible, and
            // any positive size hides it.
            if (size > 0) {
                if (rl_all_lay != null)
                    rl_all_lay.setVisibility(View.GONE);
                if (net_error != null)
                    net_error.setVisibility(View.GONE);
                no_data_textview.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                refreshLayout.startRefresh();
            } else {
                if (net_error != null)
                    net_error.setVisibility(View.GONE);
                if (rl_all_lay != null)
                    rl_all_lay.setVisibility(View.GONE);
                no_data_textview.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.VISIBLE);
                refreshLayout.startRefresh();
            }
        } else {
            // Offline with no data, the RefreshLayout is left as it is and finishRefresh is not
            // called; only the empty text changes.
            if (size == 0) {
                // 短暂显示后隐藏
                no_data_textview.setVisibility(View.VISIBLE);
                // postDelayed runs the hide on the view's UI thread 500 ms later; the view is
                // captured as a final parameter by the anonymous Runnable.
                no_data_textview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        no_data_textview.setVisibility(View.GONE);
                    }
                }, 500L);
            } else {
                // Offline with data, the refresh is stopped first, then applyNetworkVisibility is
                // called with the arguments in another order: rl_error_lay fills the flash slot,
                // net_error the no-data slot and rl_all_lay the error slot. Because size > 0 here,
                // only the fans > 0 path runs, so in practice rl_error_lay flashes in MODE_TWO and
                // nothing else changes.
                refreshLayout.finishRefresh();
                applyNetworkVisibility(refreshLayout.getContext(), size, rl_error_lay, net_error, rl_all_lay,
                        type);
            }
        }
        return isRefreshSus;
    }

    /**
     * @param mAdapter
     * @param loading_more_lay
     * @return 是否执行网络获取失败
     * @说明 网络判断方法外部抽取
     */
    public static boolean finishLoadMoreIfOffline(LoadMoreListView mAdapter, View loading_more_lay) {
        // Offline, this stops load-more, flashes the loading view and returns true so the caller
        // can skip its request; online, it returns false and touches nothing.
        boolean isNotNetError = UserHelper.isAppNetworkAvailable();
        if (!isNotNetError) {
            mAdapter.stopLoadMore();
            CommonUtils.flashView(loading_more_lay);
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param mContext
     * @param dynamicEntity
     */
    public static void openDynamicDetail(Context mContext, CircleDynamicLogEntity dynamicEntity) {
        // The entity is stored under the target activity's simple class name, so reading it back
        // needs that same key.
        Intent intent = new Intent(mContext, CircleDynamicDetailsActivity.class);
        intent.putExtra(CircleDynamicDetailsActivity.class.getSimpleName(), dynamicEntity);
        mContext.startActivity(intent);
    }

    /**
     * @param dynamicEntity
     */
    public static void openDynamicDetailById(Context mContext, String dynamicEntity) {
        // Here dynamicEntity is a String and is passed alone under the key "aid" in a Bundle,
        // while openDynamicDetail sends the whole entity object.
        Intent intent = new Intent(mContext, CircleDynamicDetailsActivity.class);
        Bundle b = new Bundle();
        b.putString("aid", dynamicEntity);
        intent.putExtras(b);
        mContext.startActivity(intent);
    }

    /**
     * 动图控制
     *
     * @param activity
     * @param dynamicEntity
     */
    public static void bindDynamicImage(final Activity activity, final CircleDynamicLogEntity dynamicEntity,
                                        final View imgLayout, final ImageView cdImage,
                                        final ImageView cdImageGif) {
        imgLayout.setVisibility(View.VISIBLE);
        cdImage.setVisibility(View.VISIBLE);

        // The box limits come from the screen width: minWidth is a third of the screen minus 50dp,
        // and maxWidth is two of those plus 5dp. Example: on a 1080 px screen where 50dp converts
        // to 150 px and 5dp to 15 px, minWidth = (1080 - 150) / 3 = 310 and maxWidth = 310 * 2 +
        // 15 = 635.
        final int minWidth = (UserHelper.getScreenWidth() - UserHelper.dipToPx(activity, 50.0F)) / 3;
        final int maxWidth = minWidth * 2 + UserHelper.dipToPx(activity, 5.0F);
        // The thumbnail URL is the first image URL plus the small-size suffix, so getImg() must
        // hold at least one entry.
        final String smallImgUrl = dynamicEntity.getImg().get(0) + dynamicEntity.getSmallImgNorm();

        // Images that are square or wider are fitted to maxWidth wide, and taller ones to maxWidth
        // high. When the scaled other side falls below minWidth, the box is set to minWidth on
        // that side and the cropping loader is used. All ratios use integer division, so the side
        // used as divisor must be non-zero; a 0x0 image reaches the width division and throws
        // ArithmeticException.
        LinearLayout.LayoutParams cdImageParams = (LinearLayout.LayoutParams) imgLayout.getLayoutParams();
        // 是否为长图
        if (!(dynamicEntity.getImgWidth() < dynamicEntity.getImgHeight())) {
            // 横图
            if ((dynamicEntity.getImgHeight() * maxWidth / dynamicEntity.getImgWidth()) < minWidth) {
                // Example with limits 635/310: a 1000x200 image scales to 200*635/1000 = 127 high,
                // which is under 310, so the box is 635x310 and cropped. A 1000x800 image scales
                // to 508 and takes the branch below at 635x508.
                cdImageParams.width = maxWidth;
                cdImageParams.height = minWidth;
                imgLayout.setLayoutParams(cdImageParams);

                // 设置图片的宽高
                cdImage.setLayoutParams(
                        new RelativeLayout.LayoutParams(cdImageParams.width, cdImageParams.height));
                ImageLoader.displayCroppedImage(smallImgUrl, cdImage, cdImageGif, maxWidth, minWidth, R.mipmap.unmoment_default);
            } else {
                // 高度
                int imgHeight = dynamicEntity.getImgHeight() * maxWidth / dynamicEntity.getImgWidth();
                cdImageParams.width = maxWidth;
                cdImageParams.height = imgHeight;
                imgLayout.setLayoutParams(cdImageParams);

                // 设置图片的宽高
                cdImage.setLayoutParams(
                        new RelativeLayout.LayoutParams(cdImageParams.width, cdImageParams.height));
                ImageLoader.displayImage(smallImgUrl, cdImage, cdImageGif, maxWidth, imgHeight, R.mipmap.unmoment_default);
            }
        } else {
            // 这里是竖图
            int imgWidth = dynamicEntity.getImgWidth() * maxWidth / dynamicEntity.getImgHeight();
            // Example with limits 635/310: a 300x1200 image scales to 300*635/1200 = 158 wide,
            // which is under 310, so the box becomes 310x635 and is cropped. A 600x1000 image
            // gives 381 and is shown at 381x635.
            if (imgWidth < minWidth) {
                cdImageParams.width = minWidth;
                cdImageParams.height = maxWidth;
                imgLayout.setLayoutParams(cdImageParams);

                // 设置图片的宽高
                cdImage.setLayoutParams(
                        new RelativeLayout.LayoutParams(cdImageParams.width, cdImageParams.height));
                ImageLoader.displayCroppedImage(smallImgUrl, cdImage, cdImageGif, minWidth, maxWidth, R.mipmap.unmoment_default);
            } else {
                cdImageParams.width = imgWidth;
                cdImageParams.height = maxWidth;
                imgLayout.setLayoutParams(cdImageParams);

                // 设置图片的宽高
                cdImage.setLayoutParams(
                        new RelativeLayout.LayoutParams(cdImageParams.width, cdImageParams.height));
                ImageLoader.displayImage(smallImgUrl, cdImage, cdImageGif, imgWidth, maxWidth, R.mipmap.unmoment_default);
            }
        }

        // A tap on the image queues a statistics event, releases any playing videos and records an
        // analytics dimension. It then dispatches, under event code 4117, an ImageBrowser holding
        // one small URL, one big URL, start index 0 and the image container as its view.
        cdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsReporter.queueEvent("CHE_00000048", "", null);
                cn.jzvd.JZVideoPlayer.releaseAllVideos();
                ImageBrowser browser = new ImageBrowser();
                AnalyticsTracker.trackCustomDimension(activity, "卡友圈交互行为", "看图", dynamicEntity.getAid(), 2,
                        PreferenceUtils.getUid(activity));
                browser.setData(new String[]{smallImgUrl},
                        new String[]{dynamicEntity.getImg().get(0) + dynamicEntity.getBigImgNorm()}, 0, "2",
                        dynamicEntity.getAid(), new View[]{imgLayout});
                EventDispatcher.sendEvent(4117, browser);
            }
        });
    }

    /**
     * 登出弹框
     *
     * @return
     */
    public static AlertDialog createLogoutDialog(final Activity mContext) {
        final AlertDialog logoutDialog;
        logoutDialog = new AlertDialog.Builder(mContext, R.style.Theme_dialog).create();
        Window dialogWindow = logoutDialog.getWindow();
        // show() runs before setContentView so that the custom layout replaces the content
        // AlertDialog installs when it is first shown; set earlier, it would be overwritten. The
        // dialog is returned already visible, and the caller reaches dialog_logout's views through
        // its window.
        logoutDialog.show();
        dialogWindow.setContentView(R.layout.dialog_logout);
        return logoutDialog;
    }

}
