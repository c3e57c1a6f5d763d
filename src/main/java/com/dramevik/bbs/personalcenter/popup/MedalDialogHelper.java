/*
 * Fills a medal section of a layout from a list of MineMedal, and keeps at most one
 * AwardPopupWindow open at a time. Both fill methods work by position: the first medal drives the
 * grade slot (level image, Lv. text and progress bar), and the next three drive medal slots 2 to
 * 4, each drawn as obtained or not according to is_get. The show methods and dismissLoading share
 * the static currentDialog, so showing any popup first dismisses whichever one any caller showed
 * before.
 */
package com.dramevik.bbs.personalcenter.popup;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.util.CommonUtils;
import com.common.util.ImageLoader;
import com.dramevik.bbs.R;
import com.dramevik.bbs.personalcenter.activity.MineGradeActivity;
import com.dramevik.bbs.personalcenter.bean.MineMedal;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;

import java.util.List;

public class MedalDialogHelper {
    /**
     * Shared by every caller. It is replaced on each successful show and set to null only by
     * dismissLoading.
     */
    static AwardPopupWindow currentDialog;

    public static void fillMedals(final com.common.ui.BaseFragment fragment, List<MineMedal> medals, final String imgurl) {
        // A null or empty list returns before any view is touched, so the medal area keeps
        // whatever visibility it already had.
        if (medals == null || medals.size() == 0) {
            return;
        }
        // Both containers are only ever made visible here, never hidden.
        fragment.findView(R.id.medal_bottom).setVisibility(View.VISIBLE);
        fragment.findView(R.id.area_medal).setVisibility(View.VISIBLE);
        int i = 0;
        for (MineMedal medal : medals) {
            // i++ yields the old value, so the first medal hits case 0 and the second hits case 1.
            // A fifth or later medal matches no case and is skipped.
            switch (i++) {
                case 0:
                    ImageView mineGrade = ((ImageView) fragment.findView(R.id.medal_iv_1));
                    mineGrade.setVisibility(View.VISIBLE);
                    // The level picks the slot's background drawable, and the image loaded below
                    // from imgurl is drawn on the same view.
                    fragment.setViewBackground(mineGrade, TruckFriendUtils.getLargeLevelDrawable(medal.getLevel()));
                    setProgressBar((ImageView) fragment.findView(R.id.seekbar), medal);
                    fragment.setTextView(R.id.medal_tv_1, "Lv." + medal.getLevel());
                    // Looks up the same view as mineGrade again.
                    ImageView imageView = (ImageView) fragment.findView(R.id.medal_iv_1);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener is attached only to medal_iv_1, so the id check always
                            // passes and a tap opens MineGradeActivity from the fragment's host
                            // context.
                            switch (view.getId()) {
                                case R.id.medal_iv_1:
                                    fragment.startActivity(new Intent(fragment.getHostContext(), MineGradeActivity.class));
                                    break;
                            }
                        }
                    });
                    ImageLoader.displayImage(medal.getImgurl(), imageView);
                    break;
                case 1:
                    // is_get must be exactly the string "1". Null or any other value takes the
                    // not-obtained branch.
                    if (TextUtils.equals(medal.getIs_get(), "1")) {
                        fragment.setTextView(R.id.medal_tv_2, medal.getName()).setTextColor(fragment.getResources().getColor(R.color.white));
                        fragment.setTextView(R.id.medal_tv_2_3, "已获得").setTextColor(fragment.getResources().getColor(R.color.white));
                        fragment.findView(R.id.medal_iv_bg_2).setVisibility(View.VISIBLE);
                        // Alpha is set in both branches because a view keeps it. Without the reset
                        // to 1.0 here, a slot dimmed to 0.6 by an earlier fill would stay dim
                        // after the medal is obtained.
                        ImageLoader.displayImage(medal.getImgurl(), (ImageView) fragment.findView(R.id.medal_iv_2)).setAlpha(1.0f);
                    } else {
                        fragment.setTextView(R.id.medal_tv_2, medal.getName()).setTextColor(fragment.getResources().getColor(R.color.color_99ffffff));
                        fragment.setTextView(R.id.medal_tv_2_3, "去获得").setTextColor(fragment.getResources().getColor(R.color.color_99ffffff));
                        ImageLoader.displayImage(medal.getGrayimgurl(), (ImageView) fragment.findView(R.id.medal_iv_2)).setAlpha(0.6f);
                        // The bg view is shown only for obtained medals.
                        fragment.findView(R.id.medal_iv_bg_2).setVisibility(View.GONE);
                    }
                    // Only a medal whose id is "31" gets the blurred image from imgurl in its logo
                    // view, loaded together with R.mipmap.default_avatar. For any other id the
                    // logo view is not touched, so it keeps what an earlier fill put there.
                    if (TextUtils.equals("31", medal.getMedalid())) {
                        ImageLoader.displayBlurImage(imgurl, (ImageView) fragment.findView(R.id.medal_iv_logo_2), R.mipmap.default_avatar);
                    }
                    break;
                // Slots 3 and 4 repeat the case 1 logic with their own view ids. Only the order of
                // the image and bg calls differs, which has no visible effect.
                case 2:
                    if (TextUtils.equals(medal.getIs_get(), "1")) {
                        fragment.setTextView(R.id.medal_tv_3, medal.getName()).setTextColor(fragment.getResources().getColor(R.color.white));
                        fragment.setTextView(R.id.medal_tv_3_3, "已获得").setTextColor(fragment.getResources().getColor(R.color.white));
                        ImageLoader.displayImage(medal.getImgurl(), (ImageView) fragment.findView(R.id.medal_iv_3)).setAlpha(1.0f);
                        fragment.findView(R.id.medal_iv_bg_3).setVisibility(View.VISIBLE);
                    } else {
                        fragment.setTextView(R.id.medal_tv_3, medal.getName()).setTextColor(fragment.getResources().getColor(R.color.color_99ffffff));
                        fragment.setTextView(R.id.medal_tv_3_3, "去获得").setTextColor(fragment.getResources().getColor(R.color.color_99ffffff));
                        fragment.findView(R.id.medal_iv_bg_3).setVisibility(View.GONE);
                        ImageLoader.displayImage(medal.getGrayimgurl(), (ImageView) fragment.findView(R.id.medal_iv_3)).setAlpha(0.6f);
                    }
                    if (TextUtils.equals("31", medal.getMedalid())) {
                        ImageLoader.displayBlurImage(imgurl, (ImageView) fragment.findView(R.id.medal_iv_logo_3), R.mipmap.default_avatar);
                    }
                    break;
                case 3:
                    if (TextUtils.equals(medal.getIs_get(), "1")) {
                        fragment.setTextView(R.id.medal_tv_4, medal.getName()).setTextColor(fragment.getResources().getColor(R.color.white));
                        fragment.setTextView(R.id.medal_tv_4_3, "已获得").setTextColor(fragment.getResources().getColor(R.color.white));
                        ImageLoader.displayImage(medal.getImgurl(), (ImageView) fragment.findView(R.id.medal_iv_4)).setAlpha(1.0f);
                        fragment.findView(R.id.medal_iv_bg_4).setVisibility(View.VISIBLE);
                    } else {
                        fragment.setTextView(R.id.medal_tv_4, medal.getName()).setTextColor(fragment.getResources().getColor(R.color.color_99ffffff));
                        fragment.setTextView(R.id.medal_tv_4_3, "去获得").setTextColor(fragment.getResources().getColor(R.color.color_99ffffff));
                        ImageLoader.displayImage(medal.getGrayimgurl(), (ImageView) fragment.findView(R.id.medal_iv_4)).setAlpha(0.6f);
                        fragment.findView(R.id.medal_iv_bg_4).setVisibility(View.GONE);
                    }
                    if (TextUtils.equals("31", medal.getMedalid())) {
                        // Only slot 4 also resets the blurred logo's alpha to 1.0.
                        ImageLoader.displayBlurImage(imgurl, (ImageView) fragment.findView(R.id.medal_iv_logo_4), R.mipmap.default_avatar).setAlpha(1.0f);
                    }
                    break;
            }
        }
    }


    /**
     * Fills the same layout when an activity is the host. Unlike fillMedals, it does not show
     * medal_bottom, gives the grade and medal images the listener handed in, and labels medals not
     * yet obtained as "未获得".
     */
    public static void fillMedalsWithListener(final com.common.ui.BaseAppCompatActivity fragment, List<MineMedal> medals, final String imgurl, final View.OnClickListener listener) {
        // The same listener is set on the grade view and on each filled medal slot, so it has to
        // tell the slots apart itself, for example by view id. Slots beyond the list length get no
        // listener from this call.
        if (medals == null || medals.size() == 0) {
            return;
        }
        fragment.findView(R.id.area_medal).setVisibility(View.VISIBLE);
        int i = 0;
        for (MineMedal medal : medals) {
            switch (i++) {
                case 0:
                    ImageView mineGrade = ((ImageView) fragment.findView(R.id.medal_iv_1));
                    mineGrade.setVisibility(View.VISIBLE);
                    fragment.setBackgroundRes(mineGrade, TruckFriendUtils.getLargeLevelDrawable(medal.getLevel()));
                    // No ImageView cast is needed here, since setProgressBar takes any View.
                    setProgressBar(fragment.findView(R.id.seekbar), medal);
                    fragment.setText(R.id.medal_tv_1, "Lv." + medal.getLevel());
                    ImageView imageView = (ImageView) fragment.findView(R.id.medal_iv_1);
                    imageView.setOnClickListener(listener);
                    ImageLoader.displayImage(medal.getImgurl(), imageView);
                    break;
                case 1:
                    if (TextUtils.equals(medal.getIs_get(), "1")) {
                        fragment.setText(R.id.medal_tv_2, medal.getName()).setTextColor(fragment.getResources().getColor(R.color.white));
                        fragment.setText(R.id.medal_tv_2_3, "已获得").setTextColor(fragment.getResources().getColor(R.color.white));
                        fragment.findView(R.id.medal_iv_bg_2).setVisibility(View.VISIBLE);
                        ImageLoader.displayImage(medal.getImgurl(), (ImageView) fragment.findView(R.id.medal_iv_2)).setAlpha(1.0f);
                    } else {
                        fragment.setText(R.id.medal_tv_2, medal.getName()).setTextColor(fragment.getResources().getColor(R.color.color_99ffffff));
                        fragment.setText(R.id.medal_tv_2_3, "未获得").setTextColor(fragment.getResources().getColor(R.color.color_99ffffff));
                        ImageLoader.displayImage(medal.getGrayimgurl(), (ImageView) fragment.findView(R.id.medal_iv_2)).setAlpha(0.6f);
                        fragment.findView(R.id.medal_iv_bg_2).setVisibility(View.GONE);
                    }
                    // Set after either branch, so obtained and not-obtained medals are both
                    // clickable.
                    fragment.findView(R.id.medal_iv_2).setOnClickListener(listener);
                    if (TextUtils.equals("31", medal.getMedalid())) {
                        ImageLoader.displayBlurImage(imgurl, (ImageView) fragment.findView(R.id.medal_iv_logo_2), R.mipmap.default_avatar);
                    }
                    break;
                case 2:
                    if (TextUtils.equals(medal.getIs_get(), "1")) {
                        fragment.setText(R.id.medal_tv_3, medal.getName()).setTextColor(fragment.getResources().getColor(R.color.white));
                        fragment.setText(R.id.medal_tv_3_3, "已获得").setTextColor(fragment.getResources().getColor(R.color.white));
                        ImageLoader.displayImage(medal.getImgurl(), (ImageView) fragment.findView(R.id.medal_iv_3)).setAlpha(1.0f);
                        fragment.findView(R.id.medal_iv_bg_3).setVisibility(View.VISIBLE);
                    } else {
                        fragment.setText(R.id.medal_tv_3, medal.getName()).setTextColor(fragment.getResources().getColor(R.color.color_99ffffff));
                        fragment.setText(R.id.medal_tv_3_3, "未获得").setTextColor(fragment.getResources().getColor(R.color.color_99ffffff));
                        fragment.findView(R.id.medal_iv_bg_3).setVisibility(View.GONE);
                        ImageLoader.displayImage(medal.getGrayimgurl(), (ImageView) fragment.findView(R.id.medal_iv_3)).setAlpha(0.6f);
                    }
                    fragment.findView(R.id.medal_iv_3).setOnClickListener(listener);
                    if (TextUtils.equals("31", medal.getMedalid())) {
                        ImageLoader.displayBlurImage(imgurl, (ImageView) fragment.findView(R.id.medal_iv_logo_3), R.mipmap.default_avatar);
                    }
                    break;
                case 3:
                    if (TextUtils.equals(medal.getIs_get(), "1")) {
                        fragment.setText(R.id.medal_tv_4, medal.getName()).setTextColor(fragment.getResources().getColor(R.color.white));
                        fragment.setText(R.id.medal_tv_4_3, "已获得").setTextColor(fragment.getResources().getColor(R.color.white));
                        ImageLoader.displayImage(medal.getImgurl(), (ImageView) fragment.findView(R.id.medal_iv_4)).setAlpha(1.0f);
                        fragment.findView(R.id.medal_iv_bg_4).setVisibility(View.VISIBLE);
                    } else {
                        fragment.setText(R.id.medal_tv_4, medal.getName()).setTextColor(fragment.getResources().getColor(R.color.color_99ffffff));
                        fragment.setText(R.id.medal_tv_4_3, "未获得").setTextColor(fragment.getResources().getColor(R.color.color_99ffffff));
                        ImageLoader.displayImage(medal.getGrayimgurl(), (ImageView) fragment.findView(R.id.medal_iv_4)).setAlpha(0.6f);
                        fragment.findView(R.id.medal_iv_bg_4).setVisibility(View.GONE);
                    }
                    fragment.findView(R.id.medal_iv_4).setOnClickListener(listener);
                    if (TextUtils.equals("31", medal.getMedalid())) {
                        ImageLoader.displayBlurImage(imgurl, (ImageView) fragment.findView(R.id.medal_iv_logo_4), R.mipmap.default_avatar).setAlpha(1.0f);
                    }
                    break;
            }
        }
    }

    /**
     * 按勋章进度设置进度条的宽度
     */
    private static void setProgressBar(View view, MineMedal medal) {
        // The view's layout params must be RelativeLayout.LayoutParams, as a RelativeLayout parent
        // gives, or the cast below throws ClassCastException.
        view.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // The width is 40 dp in pixels times the progress, truncated to int and not clamped. If
        // dp2pxAppContext(40) returns 120, a progress of 0.5 gives 60 px and a progress of 1 gives
        // the full 120 px.
        int pb =
                (int) (CommonUtils.dp2pxAppContext(40.0f) * medal.getProgressbar());
        relativeParams.width = pb;
        // Setting the params back makes the view request a new layout with the new width.
        view.setLayoutParams(relativeParams);
    }


    /**
     * With a null or finishing activity nothing happens, and any earlier popup stays up. Otherwise
     * the old popup is dismissed before the new one is shown, and the new one is then stored so
     * that a later show or dismissLoading can close it.
     */
    public static void showLoadingById(int resID, Activity activity) {

        if (activity != null && !activity.isFinishing()) {
            if (currentDialog != null) {
                currentDialog.dismiss();
            }
            AwardPopupWindow window = new AwardPopupWindow(activity, resID);
            window.show();
            currentDialog = window;

        }
    }

    /**
     * Same flow as showLoadingById, except that a null or empty desc also returns early and leaves
     * the current popup in place.
     */
    public static void showLoadingByText(String desc, Activity activity) {

        if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(desc)) {
            if (currentDialog != null) {
                currentDialog.dismiss();
            }
            AwardPopupWindow window = new AwardPopupWindow(activity, desc);
            window.show();
            currentDialog = window;

        }
    }

    /**
     * Same replace-then-store flow, with the popup built from the medal.
     */
    public static void showMedalDialog(Activity activity, MineMedal medal) {
        if (activity != null && !activity.isFinishing()) {
            if (currentDialog != null) {
                currentDialog.dismiss();
            }
            AwardPopupWindow window = new AwardPopupWindow(activity, medal);
            window.show();
            currentDialog = window;
        }
    }

    /**
     * Returns true when it closed a popup. It also returns true when the activity is null or
     * finishing, in which case nothing is dismissed and currentDialog is kept. It returns false
     * only for a live activity with no popup open.
     */
    public static boolean dismissLoading(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            if (currentDialog != null) {
                currentDialog.dismiss();
                // Clearing the field makes a second call return false instead of dismissing the
                // same window again.
                currentDialog = null;
                return true;
            }
            return false;
        }
        return true;
    }


}
