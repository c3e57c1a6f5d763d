/*
 * Binds one TribuneCattleBean into a feed row made of an author header and a post body. The header
 * holds the avatar, verify icon, nickname, level and medal icons, and post and help counts. The
 * body holds the title, up to three thumbnails, the group name and the reply count. Medal icons
 * show only when the TruckFriendUtils lookup on the medal list returns a positive resource id. The
 * title colour is read from TribuneIdCache, which the body click also writes, so visited posts
 * stay dimmed across rebinds. Each bind reinstalls three click listeners (profile, thread, medal
 * dialog) and queues one page-view statistic for the tid.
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
import com.dramevik.bbs.tribune.bean.TribuneCattleBean;
import com.dramevik.bbs.tribune.support.TribuneIdCache;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.RichTextLinkifier;
import com.dramevik.bbs.utils.UserHelper;

/**
 * Desc：论坛牛人条目
 */

public class ForumCattleRegimentViewHolder extends BaseViewHolder {

    /**
     * This is the clickable author header, and bindData attaches the profile-opening listener to
     * it.
     */
    @BindView(R.id.forum_user_info_layout)
    RelativeLayout userInfoLayout;

    @BindView(R.id.user_header_iv)
    ImageView userHeaderIv;

    @BindView(R.id.user_auth_iv)
    ImageView userAuthIv;

    @BindView(R.id.tv_name)
    TextView userNickNameTv;

    /**
     * bindData hides this view on every bind and never shows it.
     */
    @BindView(R.id.img_manager)
    ImageView userManagerIv;

    @BindView(R.id.img_level)
    ImageView userLevelIv;

    @BindView(R.id.img_level_fuhao)
    ImageView userFuhaoIv;

    @BindView(R.id.img_level_shoufu)
    ImageView userShoufuIv;

    @BindView(R.id.old_driver_level_layout)
    RelativeLayout oldDriverLevelLayout;

    /**
     * When its layout is visible, bindData loads the author's avatar into this view rather than a
     * medal image.
     */
    @BindView(R.id.img_level_user_icon_laosiji)
    ImageView oldDriverLevelIconIv;

    @BindView(R.id.forum_post_count_tv)
    TextView forumPostCountTv;

    @BindView(R.id.forum_help_count_tv)
    TextView forumHelpCountTv;

    @BindView(R.id.forum_content_layout)
    LinearLayout forumContentLayout;

    @BindView(R.id.forum_title_tv)
    TextView forumTitleTv;

    @BindView(R.id.forum_image_layout)
    LinearLayout forumImageLayout;

    @BindView(R.id.forum_iv1)
    ImageView forumIv1;

    @BindView(R.id.forum_iv2)
    ImageView forumIv2;

    @BindView(R.id.forum_iv3)
    ImageView forumIv3;

    @BindView(R.id.forum_reply_count_tv)
    TextView forumReplyCountTv;

    @BindView(R.id.forum_group_name_tv)
    TextView forumGroupNameTv;

    /**
     * This wraps forumIv1, as imageLayout2 and imageLayout3 wrap the second and third thumbnails.
     * Each wrapper is hidden or shown together with its image.
     */
    @BindView(R.id.layout_cattle_image1)
    RelativeLayout imageLayout1;

    @BindView(R.id.layout_cattle_image2)
    RelativeLayout imageLayout2;

    @BindView(R.id.layout_cattle_image3)
    RelativeLayout imageLayout3;

    private ForumCattleRegimentViewHolder(View itemView) {
        super(itemView);
        // The @BindView fields stay null until this call assigns them, so it must run before
        // bindData.
        ButterKnife.bind(this, itemView);
    }

    public static ForumCattleRegimentViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new ForumCattleRegimentViewHolder(inflater.inflate(R.layout.layout_forum_cattle_regiment, parent, false));
    }


    @Override
    public void bindData(final Context context, final Object item, int position, Object... payloads) {
        // The cast throws ClassCastException if any other item type reaches this holder.
        final TribuneCattleBean bean = (TribuneCattleBean) item;
        ImageLoader.displayBlurImage(bean.getAvatar(), userHeaderIv, R.mipmap.global_default_head);
        // Both branches set visibility because rows are recycled; otherwise a row that once showed
        // a verify icon would keep it for a bean without one.
        if (!TextUtils.isEmpty(bean.getVerifyIconUrl())) {
            ImageLoader.displayImage(bean.getVerifyIconUrl(), userAuthIv);
            userAuthIv.setVisibility(View.VISIBLE);
        } else {
            userAuthIv.setVisibility(View.GONE);
        }
        userNickNameTv.setTextColor(context.getResources().getColor(R.color.color_4d6f99));
        TruckFriendUtils.setTruncatedGbk(userNickNameTv, bean.getNickName());
        userManagerIv.setVisibility(View.GONE);
        // getLevelIcon's result is used directly as a drawable resource id, so it must map every
        // level the server may send to a valid resource.
        userLevelIv.setImageResource(TruckFriendUtils.getLevelIcon(bean.getLevel()));
        // A result of zero or less means no matching medal and hides the icon. A positive result
        // is fetched again and used as the drawable resource.
        if (TruckFriendUtils.getFuhaoIcon(bean.getMedalList()) > 0) {
            userFuhaoIv.setVisibility(View.VISIBLE);
            userFuhaoIv.setImageResource(TruckFriendUtils.getFuhaoIcon(bean.getMedalList()));
        } else {
            userFuhaoIv.setVisibility(View.GONE);
        }
        if (TruckFriendUtils.getShoufuIcon(bean.getMedalList()) > 0) {
            userShoufuIv.setVisibility(View.VISIBLE);
            userShoufuIv.setImageResource(TruckFriendUtils.getShoufuIcon(bean.getMedalList()));
        } else {
            userShoufuIv.setVisibility(View.GONE);
        }
        // Only the layout's visibility depends on getLaosijiIcon, and the icon view inside it is
        // filled with the author's avatar.
        if (TruckFriendUtils.getLaosijiIcon(bean.getMedalList()) > 0) {
            oldDriverLevelLayout.setVisibility(View.VISIBLE);
            ImageLoader.displayBlurImage(bean.getAvatar(), oldDriverLevelIconIv, R.mipmap.global_default_head);
        } else {
            oldDriverLevelLayout.setVisibility(View.GONE);
        }
        // 帖子数
        forumPostCountTv.setText(String.valueOf(bean.getPostsCount()));
        // 助力数
        forumHelpCountTv.setText(String.valueOf(bean.getHelpCount()));
        // 标题
        forumTitleTv.setText(RichTextLinkifier.buildEmojiText(bean.getSubject(), context, new int[0]));
        // Visited tids get the dimmed color_6617181a and others get color_17181a. Both branches
        // set a colour so a recycled row never carries a dim title over to an unvisited post.
        if (TribuneIdCache.isVisitedId(bean.getTid())) {
            forumTitleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
        } else {
            forumTitleTv.setTextColor(context.getResources().getColor(R.color.color_17181a));
        }
        // 图片
        if (bean.getImageList() != null) {
            // A null or empty image list hides the whole image strip. Otherwise the strip shows
            // one to three images.
            if (bean.getImageList().size() > 0) {
                forumImageLayout.setVisibility(View.VISIBLE);
                // The screen width minus 40dp and 6px is split into three equal columns. For
                // example, a 1080px screen at density 3 gives (1080 - 120 - 6) / 3 = 318px.
                int imageWidth = (UserHelper.getScreenWidth() - CommonUtils.dp2px(context, 40.0F) - 6) / 3;
                // The cast requires forumIv1's layout params to be RelativeLayout.LayoutParams,
                // and it throws ClassCastException otherwise.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) forumIv1.getLayoutParams();
                layoutParams.width = imageWidth;
                // Multiplying before dividing keeps integer precision, so a 318px width gives 318
                // * 74 / 112 = 210px.
                layoutParams.height = imageWidth * 74 / 112;
                // The same LayoutParams object is set on all three images, so they always share
                // one size.
                forumIv1.setLayoutParams(layoutParams);
                forumIv2.setLayoutParams(layoutParams);
                forumIv3.setLayoutParams(layoutParams);
                // Each branch sets every wrapper's and image's visibility explicitly, because a
                // recycled row may have shown a different number of images before.
                if (bean.getImageList().size() == 1) {
                    imageLayout1.setVisibility(View.VISIBLE);
                    imageLayout2.setVisibility(View.GONE);
                    imageLayout3.setVisibility(View.GONE);
                    forumIv1.setVisibility(View.VISIBLE);
                    ImageLoader.displayPlaceholderImage(bean.getImageList().get(0), forumIv1, R.mipmap.global_default_small);
                    forumIv2.setVisibility(View.GONE);
                    forumIv3.setVisibility(View.GONE);
                } else if (bean.getImageList().size() == 2) {
                    imageLayout1.setVisibility(View.VISIBLE);
                    imageLayout2.setVisibility(View.VISIBLE);
                    imageLayout3.setVisibility(View.GONE);
                    forumIv1.setVisibility(View.VISIBLE);
                    ImageLoader.displayPlaceholderImage(bean.getImageList().get(0), forumIv1, R.mipmap.global_default_small);
                    forumIv2.setVisibility(View.VISIBLE);
                    ImageLoader.displayPlaceholderImage(bean.getImageList().get(1), forumIv2, R.mipmap.global_default_small);
                    forumIv3.setVisibility(View.GONE);
                } else if (bean.getImageList().size() == 3) {
                    imageLayout1.setVisibility(View.VISIBLE);
                    imageLayout2.setVisibility(View.VISIBLE);
                    imageLayout3.setVisibility(View.VISIBLE);
                    forumIv1.setVisibility(View.VISIBLE);
                    ImageLoader.displayPlaceholderImage(bean.getImageList().get(0), forumIv1, R.mipmap.global_default_small);
                    forumIv2.setVisibility(View.VISIBLE);
                    ImageLoader.displayPlaceholderImage(bean.getImageList().get(1), forumIv2, R.mipmap.global_default_small);
                    forumIv3.setVisibility(View.VISIBLE);
                    ImageLoader.displayPlaceholderImage(bean.getImageList().get(2), forumIv3, R.mipmap.global_default_small);
                } else {
                    imageLayout1.setVisibility(View.VISIBLE);
                    imageLayout2.setVisibility(View.VISIBLE);
                    imageLayout3.setVisibility(View.VISIBLE);
                    forumIv1.setVisibility(View.VISIBLE);
                    ImageLoader.displayPlaceholderImage(bean.getImageList().get(0), forumIv1, R.mipmap.global_default_small);
                    forumIv2.setVisibility(View.VISIBLE);
                    ImageLoader.displayPlaceholderImage(bean.getImageList().get(1), forumIv2, R.mipmap.global_default_small);
                    forumIv3.setVisibility(View.VISIBLE);
                    ImageLoader.displayPlaceholderImage(bean.getImageList().get(2), forumIv3, R.mipmap.global_default_small);
                }
            } else {
                forumImageLayout.setVisibility(View.GONE);
            }
        } else {
            forumImageLayout.setVisibility(View.GONE);
        }
        // 版块名称
        if (TextUtils.isEmpty(bean.getGroupName())) {
            forumGroupNameTv.setVisibility(View.GONE);
        } else {
            forumGroupNameTv.setVisibility(View.VISIBLE);
            forumGroupNameTv.setText(bean.getGroupName());
        }
        // 回帖数
        forumReplyCountTv.setText(bean.getReplies() + "回帖");
        // 点击用户信息
        userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The author id comes from the bean captured at bind time, so a rebound row opens
                // its current author.
                TruckFriendUtils.openUserProfile(context, bean.getAuthorId());
            }
        });
        // 点击帖子主体
        forumContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the energy row, this passes the bean's groupId to openThread. The cast
                // assumes the bind context is an Activity.
                ForumLauncher.openThread((Activity) context, bean.getTid(), bean.getGroupId());
                // The title is dimmed at once because bindData reapplies the visited colour only
                // on the next bind.
                forumTitleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
                TribuneIdCache.addVisitedId(bean.getTid());
            }
        });
        // 点击等级
        userLevelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is keyed by the author's level, and the call again needs an Activity
                // context.
                MedalDialogHelper.showLoadingById(bean.getLevel(), (Activity) context);
            }
        });
        // 统计
        StatisticsReporter.queuePageView("CHE_00000066", "", bean.getTid());
    }
}
