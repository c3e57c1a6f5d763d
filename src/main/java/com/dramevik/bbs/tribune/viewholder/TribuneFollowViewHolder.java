/*
 * Renders one followed-thread row from a TribuneFollowBean. It shows the author header with level
 * and medal badges, the post and help counts, the thread subject with emoji, up to three
 * thumbnails, the circle name and the reply count. The subject color follows TribuneIdCache:
 * threads already opened are drawn in the faded color. A tap on the row opens the thread, recolors
 * the title at once and records the tid, so later binds keep it faded. Separate taps on the level
 * icon and the user header open the level dialog and the author's profile.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.util.CommonUtils;
import com.common.util.ImageLoader;
import com.common.util.StatisticsReporter;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.personalcenter.popup.MedalDialogHelper;
import com.dramevik.bbs.tribune.bean.TribuneFollowBean;
import com.dramevik.bbs.tribune.support.TribuneIdCache;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.RichTextLinkifier;
import com.dramevik.bbs.utils.UserHelper;

/**
 * 关注 viewholder
 */
public class TribuneFollowViewHolder extends BaseViewHolder {

    @BindView(R.id.rl_user_info)
    RelativeLayout userInfoLayout;
    @BindView(R.id.iv_header)
    ImageView headerIv;
    @BindView(R.id.iv_renzheng)
    ImageView verifyIv;
    @BindView(R.id.tv_name)
    TextView nickNameTv;
    @BindView(R.id.img_level_user_icon_laosiji)
    ImageView oldDriverLevelIconIv;//老司机图标
    @BindView(R.id.old_driver_level_layout)
    RelativeLayout oldDriverLevelLayout;
    @BindView(R.id.img_level)
    ImageView levelIv;
    @BindView(R.id.img_level_fuhao)
    ImageView fuhaoLevelIv;//土豪
    @BindView(R.id.img_level_shoufu)
    ImageView shoufuLevelIv;//首付
    @BindView(R.id.tv_forum_count)
    TextView postCountTv;
    @BindView(R.id.tv_help_count)
    TextView helpCountTv;
    @BindView(R.id.tv_content)
    TextView titleTv;
    @BindView(R.id.circle_video_item_imgs_area)
    LinearLayout imageLayout;
    @BindView(R.id.layout_image_1)
    RelativeLayout imageLayout1;
    @BindView(R.id.image_1)
    ImageView imageIv1;
    @BindView(R.id.layout_image_2)
    RelativeLayout imageLayout2;
    @BindView(R.id.image_2)
    ImageView imageIv2;
    @BindView(R.id.layout_image_3)
    RelativeLayout imageLayout3;
    @BindView(R.id.image_3)
    ImageView imageIv3;
    @BindView(R.id.tv_circleName)
    TextView circleNameTv;
    @BindView(R.id.tv_reply_count)
    TextView replyCountTv;
    @BindView(R.id.area_left_head)
    RelativeLayout headerLayout;
    /**
     * The inflated item view; it serves as the tap target that opens the thread.
     */
    private View rootView;

    private TribuneFollowViewHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        rootView = itemView;
    }

    public static TribuneFollowViewHolder create(LayoutInflater inflater, ViewGroup container) {
        return new TribuneFollowViewHolder(inflater.inflate(R.layout.item_tribune_follow, container, false));
    }

    @Override
    public void bindData(final Context context, Object data, int position, Object... object) {
        final TribuneFollowBean bean = (TribuneFollowBean) data;
        ImageLoader.displayBlurImage(bean.getAvatar(), headerIv, R.mipmap.global_default_head);
        // Both branches set visibility because the holder is reused for rows with and without a
        // verify badge.
        if (!TextUtils.isEmpty(bean.getVerifyIconUrl())) {
            verifyIv.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(bean.getVerifyIconUrl(), verifyIv);
        } else {
            verifyIv.setVisibility(View.GONE);
        }
        TruckFriendUtils.setTruncatedGbk(nickNameTv, bean.getNickName());
        levelIv.setImageResource(TruckFriendUtils.getLevelIcon(bean.getLevel()));
        if (TruckFriendUtils.getFuhaoIcon(bean.getMedalList()) > 0) {
            fuhaoLevelIv.setVisibility(View.VISIBLE);
            fuhaoLevelIv.setImageResource(TruckFriendUtils.getFuhaoIcon(bean.getMedalList()));
        } else {
            fuhaoLevelIv.setVisibility(View.GONE);
        }

        if (TruckFriendUtils.getShoufuIcon(bean.getMedalList()) > 0) {
            shoufuLevelIv.setVisibility(View.VISIBLE);
            shoufuLevelIv.setImageResource(TruckFriendUtils.getShoufuIcon(bean.getMedalList()));
        } else {
            shoufuLevelIv.setVisibility(View.GONE);
        }

        if (TruckFriendUtils.getLaosijiIcon(bean.getMedalList()) > 0) {
            oldDriverLevelLayout.setVisibility(View.VISIBLE);
            ImageLoader.displayBlurImage(bean.getAvatar(), oldDriverLevelIconIv, R.mipmap.global_default_head);
        } else {
            oldDriverLevelLayout.setVisibility(View.GONE);
        }
        // Each count is concatenated with its suffix label, so a post count of 12 shows as 12
        // followed by that label.
        postCountTv.setText(bean.getPostsCount() + "发帖");
        helpCountTv.setText(bean.getHelpCount() + "帮助");
        // buildEmojiText is handed the context cast to Activity, so context must be one. A plain
        // Context throws ClassCastException here, before the rest of the row is bound.
        titleTv.setText(RichTextLinkifier.buildEmojiText(bean.getSubject(), (Activity) context));
        // Visited tids get the faded color and unvisited ones the normal color. Both cases are set
        // because the TextView is reused across rows.
        if (TribuneIdCache.isVisitedId(bean.getTid())) {
            titleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
        } else {
            titleTv.setTextColor(context.getResources().getColor(R.color.color_17181a));
        }

        if (bean.getImageList() != null && bean.getImageList().size() > 0) {//显示图片
            imageLayout.setVisibility(View.VISIBLE);
            // The three thumbnails share the width left after 40 dp of margins and 6 px of gaps,
            // with a 112:74 aspect. For example, on a 1080 px screen where 40 dp is 120 px: (1080
            // - 120 - 6) / 3 = 318 px wide, and 318 * 74 / 112 = 210 px high, because integer
            // division drops the fraction.
            int w = (UserHelper.getScreenWidth() - CommonUtils.dp2px(context, 40.0F) - 6) / 3;
            int h = w * 74 / 112;
            RelativeLayout.LayoutParams imageLp1 = (RelativeLayout.LayoutParams) imageIv1.getLayoutParams();
            imageLp1.width = w;
            imageLp1.height = h;
            imageIv1.setLayoutParams(imageLp1);
            // The same params object is applied to all three image views, so each gets the size
            // computed above.
            imageIv2.setLayoutParams(imageLp1);
            imageIv3.setLayoutParams(imageLp1);

            // Each branch sets every container and image visibility explicitly, so a row recycled
            // from one with more images hides the slots it no longer uses.
            if (bean.getImageList().size() == 1) {
                imageLayout1.setVisibility(View.VISIBLE);
                imageLayout2.setVisibility(View.GONE);
                imageLayout3.setVisibility(View.GONE);
                imageIv1.setVisibility(View.VISIBLE);
                ImageLoader.displayPlaceholderImage(bean.getImageList().get(0), imageIv1, R.mipmap.global_default_small);
                imageIv2.setVisibility(View.GONE);
                imageIv3.setVisibility(View.GONE);
            } else if (bean.getImageList().size() == 2) {
                imageLayout1.setVisibility(View.VISIBLE);
                imageLayout2.setVisibility(View.VISIBLE);
                imageLayout3.setVisibility(View.GONE);
                imageIv1.setVisibility(View.VISIBLE);
                ImageLoader.displayPlaceholderImage(bean.getImageList().get(0), imageIv1, R.mipmap.global_default_small);
                imageIv2.setVisibility(View.VISIBLE);
                ImageLoader.displayPlaceholderImage(bean.getImageList().get(1), imageIv2, R.mipmap.global_default_small);
                imageIv3.setVisibility(View.GONE);
            } else if (bean.getImageList().size() == 3) {
                imageLayout1.setVisibility(View.VISIBLE);
                imageLayout2.setVisibility(View.VISIBLE);
                imageLayout3.setVisibility(View.VISIBLE);
                imageIv1.setVisibility(View.VISIBLE);
                ImageLoader.displayPlaceholderImage(bean.getImageList().get(0), imageIv1, R.mipmap.global_default_small);
                imageIv2.setVisibility(View.VISIBLE);
                ImageLoader.displayPlaceholderImage(bean.getImageList().get(1), imageIv2, R.mipmap.global_default_small);
                imageIv3.setVisibility(View.VISIBLE);
                ImageLoader.displayPlaceholderImage(bean.getImageList().get(2), imageIv3, R.mipmap.global_default_small);
            } else {
                imageLayout1.setVisibility(View.VISIBLE);
                imageLayout2.setVisibility(View.VISIBLE);
                imageLayout3.setVisibility(View.VISIBLE);
                imageIv1.setVisibility(View.VISIBLE);
                ImageLoader.displayPlaceholderImage(bean.getImageList().get(0), imageIv1, R.mipmap.global_default_small);
                imageIv2.setVisibility(View.VISIBLE);
                ImageLoader.displayPlaceholderImage(bean.getImageList().get(1), imageIv2, R.mipmap.global_default_small);
                imageIv3.setVisibility(View.VISIBLE);
                ImageLoader.displayPlaceholderImage(bean.getImageList().get(2), imageIv3, R.mipmap.global_default_small);
            }
        } else {
            // A null or empty image list hides the whole strip. The inner slots keep their old
            // visibility, and each branch above resets them when the strip is shown again.
            imageLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getGroupName())) {
            circleNameTv.setVisibility(View.VISIBLE);
            circleNameTv.setText(bean.getGroupName());
        } else {
            circleNameTv.setVisibility(View.GONE);
        }
        replyCountTv.setText(bean.getReplies() + "回帖");
        levelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The level value goes to the dialog helper. context must be an Activity, or the
                // tap throws.
                MedalDialogHelper.showLoadingById(bean.getLevel(), (Activity) context);
            }
        });
        userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TruckFriendUtils.openUserProfile(context, bean.getAuthorId());
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForumLauncher.openThread((Activity) context, bean.getTid(), bean.getGroupId());
                // Recoloring here updates the visible row at once, because the list is not rebound
                // on click. addVisitedId then makes the next bind choose the faded color from the
                // cache.
                titleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
                //增加点击的帖子缓存
                TribuneIdCache.addVisitedId(bean.getTid());
            }
        });
        // A page view is queued on every bind, so scrolling the same thread back into view reports
        // it again.
        StatisticsReporter.queuePageView("CHE_00000066", "", bean.getTid());
    }
}
