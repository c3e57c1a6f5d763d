/*
 * Shows a full-screen, fading popup over an activity in one of three forms, chosen by constructor:
 * a large level badge from an int, a logo loaded from an image URL, or a medal card built from a
 * MineMedal. Each constructor inflates its own content view, makes a tap anywhere on that view
 * dismiss the popup, and sizes the window to fill its parent in both directions. show() then
 * attaches the window to the activity's decor view.
 */
package com.dramevik.bbs.personalcenter.popup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.util.ImageLoader;
import com.dramevik.bbs.R;
import com.dramevik.bbs.personalcenter.bean.MineMedal;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;

/**
 * 任务奖励弹窗
 */
public class AwardPopupWindow extends PopupWindow {

    /**
     * Kept only so that show() can reach the activity's window.
     */
    private Activity activity;
    private View contentView;
    /**
     * Set only by the level-badge constructor; the other two constructors leave it null.
     */
    private ImageView iconView;

    public AwardPopupWindow(Activity context, int resourceId) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = context;
        contentView = layoutInflater.inflate(R.layout.task_pop_award, null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        iconView = (ImageView) contentView.findViewById(R.id.iv_large_level);
        // The int is mapped to a drawable by TruckFriendUtils.getLargeLevelDrawable and used as
        // the image view's background, not as its image.
        iconView.setBackgroundResource(TruckFriendUtils.getLargeLevelDrawable(resourceId));
        setContentView(contentView);
        // Filling the parent makes the content view cover the window, so a tap anywhere reaches
        // its dismiss listener.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.AnimFade);
    }

    public AwardPopupWindow(Activity activity, String url) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        contentView = layoutInflater.inflate(R.layout.task_pop_award, null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Reuses the award layout, hiding its medal area and showing the logo area in its place.
        contentView.findViewById(R.id.area_xunzhang).setVisibility(View.GONE);
        contentView.findViewById(R.id.area_logo).setVisibility(View.VISIBLE);
        ImageView img_logo = (ImageView) contentView.findViewById(R.id.img_logo);
        // When the URL contains '-', only the text before the first '-' is loaded; for example
        // "a.png-x" loads "a.png". A null URL is passed to ImageLoader as it is.
        if (url != null && url.contains("-")) {
            String[] urlArr = url.split("-");
            ImageLoader.displayImage(urlArr[0], img_logo);
        } else {
            ImageLoader.displayImage(url, img_logo);
        }
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.AnimFade);
    }

    public AwardPopupWindow(Activity activity, MineMedal minemedal) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        // Uses a separate layout for the medal card.
        contentView = layoutInflater.inflate(R.layout.pop_medal, null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ImageView iv_notice_header = (ImageView) contentView.findViewById(R.id.iv_notice_header);
        ImageView iv_notice = (ImageView) contentView.findViewById(R.id.iv_notice);
        TextView tv_notice_title = (TextView) contentView.findViewById(R.id.tv_notice_title);
        TextView tv_notice_content = (TextView) contentView.findViewById(R.id.tv_notice_content);
        tv_notice_title.setText(minemedal.getName());
        tv_notice_content.setText(minemedal.getDescription());
        // Applies the same rule to the medal's image URL: anything from the first '-' onwards is
        // dropped before loading.
        if (minemedal.getImgurl() != null && minemedal.getImgurl().contains("-")) {
            String[] urlArr = minemedal.getImgurl().split("-");
            ImageLoader.displayImage(urlArr[0], iv_notice);
        } else {
            ImageLoader.displayImage(minemedal.getImgurl(), iv_notice);
        }
        // Only medal id "31" shows the header image, a blurred copy of the user's avatar with the
        // default head as placeholder; any other id hides the header.
        if (TextUtils.equals("31", minemedal.getMedalid())) {
            iv_notice_header.setVisibility(View.VISIBLE);
            ImageLoader.displayBlurImage(minemedal.getUser_avatar(), iv_notice_header, R.mipmap.global_default_head);
        } else {
            iv_notice_header.setVisibility(View.GONE);
        }
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.AnimFade);
    }

    public void show() {
        // Placed at offset 0,0 with no gravity on the decor view, so together with the full-parent
        // size the popup covers the activity's window.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }
}
