/*
 * Fills one row of a recommended-users list from a TribuneFollowRecommendBean: the avatar, the
 * verify badge, a truncated nickname, the level and medal icons, the post and help counts, and a
 * tap that opens that user's profile. The header section recommendAreaLayout is shown only on the
 * row at position 0, so the list renders it once, above the first entry. Each medal icon is looked
 * up from the bean's medal list and shown only when the lookup returns a positive resource id.
 */
package com.dramevik.bbs.tribune.viewholder;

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

import com.common.util.ImageLoader;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.tribune.bean.TribuneFollowRecommendBean;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.UserHelper;

/**
 * 关注推荐
 */
public class TribuneFollowRecommendViewHolder extends BaseViewHolder {

    @BindView(R.id.recommend_area)
    public LinearLayout recommendAreaLayout;//推荐区域
    @BindView(R.id.touxiang)
    public ImageView avatarIv;//头像
    @BindView(R.id.iv_renzheng)
    public ImageView verifyIv;//认证图标
    @BindView(R.id.tv_name)
    public TextView nickNameTv;//用户姓名
    @BindView(R.id.img_level_user_icon_laosiji)
    ImageView oldDriverLevelIconIv;//老司机等级图标
    @BindView(R.id.old_driver_level_layout)
    public RelativeLayout oldDriverLevelLayout;//老司机等级
    @BindView(R.id.img_level)
    public ImageView levelIv;//会员等级图标
    @BindView(R.id.img_level_fuhao)
    public ImageView fuhaoLevelIv;//土豪
    @BindView(R.id.img_level_shoufu)
    public ImageView shoufuLevelIv;//首付
    @BindView(R.id.zhutieshu_tip)
    public TextView postCountTipTv;//主贴数tip
    @BindView(R.id.zhutieshu)
    public TextView postCountTv;//主贴数
    @BindView(R.id.jinghuatieshuLeft)
    public TextView helpCountTipTv;//帮助数tip
    @BindView(R.id.jinghuatieshu)
    public TextView helpCountTv;//帮助数
    @BindView(R.id.layout_tribune_follow_header)
    RelativeLayout headerLayout;//头像区域布局
    /**
     * Holds the inflated item view itself, so bindData can attach the row-wide click listener to
     * it.
     */
    public View rootView;

    private TribuneFollowRecommendViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        rootView = itemView;
    }

    public static TribuneFollowRecommendViewHolder create(LayoutInflater inflater, ViewGroup container) {
        return new TribuneFollowRecommendViewHolder(inflater.inflate(R.layout.item_layout_tribune_follow_recommend, container, false));
    }

    @Override
    public void bindData(final Context context, Object data, int position, Object... object) {
        final TribuneFollowRecommendBean bean = (TribuneFollowRecommendBean) data;
        // Visibility is set in both branches because holders are recycled. A holder first bound at
        // position 0 would otherwise keep the header when reused further down.
        if (position == 0) {
            recommendAreaLayout.setVisibility(View.VISIBLE);
        } else {
            recommendAreaLayout.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams headerLp = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
        // Width and height get the same size plus 2 px; if dipToPx returns 150, the header box
        // becomes 152 by 152. The params are cast to LinearLayout.LayoutParams, so headerLayout's
        // parent must be a LinearLayout or this throws.
        headerLp.width = UserHelper.dipToPx(context, 50.0F) + 2;
        headerLp.height = UserHelper.dipToPx(context, 50.0F) + 2;
        headerLayout.setLayoutParams(headerLp);

        ImageLoader.displayBlurImage(bean.getAvatar(), avatarIv, R.mipmap.global_default_head);
        // An empty or null verify URL hides the badge rather than leaving the image from a
        // previous row.
        if (!TextUtils.isEmpty(bean.getVerifyIconUrl())) {
            verifyIv.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(bean.getVerifyIconUrl(), verifyIv);
        } else {
            verifyIv.setVisibility(View.GONE);
        }

        TruckFriendUtils.setTruncatedGbk(nickNameTv, bean.getNickName());
        levelIv.setImageResource(TruckFriendUtils.getLevelIcon(bean.getLevel()));
        // getFuhaoIcon is called once to test and once to set the image. A result of 0 or less
        // means no such medal and hides the icon.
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
            // The old-driver icon view is filled with the user's avatar through displayBlurImage,
            // with the default head image as placeholder.
            ImageLoader.displayBlurImage(bean.getAvatar(), oldDriverLevelIconIv, R.mipmap.global_default_head);
        } else {
            oldDriverLevelLayout.setVisibility(View.GONE);
        }

        // The label texts are reset on every bind. String.valueOf turns the counts into text,
        // because an int passed straight to setText would be read as a string resource id.
        postCountTipTv.setText("发帖数: ");
        postCountTv.setText(String.valueOf(bean.getPostsCount()));
        helpCountTipTv.setText("帮助: ");
        helpCountTv.setText(String.valueOf(bean.getHelpCount()));

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is replaced on every bind and captures that bind's bean, so a
                // recycled holder opens the profile of the user it was last bound to.
                TruckFriendUtils.openUserProfile(context, bean.getUid());
            }
        });
    }
}
