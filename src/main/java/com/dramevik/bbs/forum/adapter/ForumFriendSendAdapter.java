/*
 * Binds each ForumFriendSendModel post to a list row: author avatar and name, verification icon,
 * level and medal badges, the subject with emoji rendering, circle name, up to three thumbnails
 * and reply, post and help counts. Clicks on the row, the author block and the level badge all go
 * to one shared listener, which tells them apart by view id and reads what it needs back from view
 * tags set during binding. Thumbnail sizes come from a view initializer that splits the available
 * width into three.
 */
package com.dramevik.bbs.forum.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.ui.BaseListAdapter;
import com.common.ui.BaseRecyclerAdapter;
import com.common.ui.CommonViewHolder;
import com.common.util.ImageLoader;
import com.common.util.DebugLogger;
import com.common.util.CommonUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.forum.model.ForumFriendSendModel;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.personalcenter.popup.MedalDialogHelper;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.RichTextLinkifier;

import java.util.ArrayList;

public class ForumFriendSendAdapter extends BaseRecyclerAdapter<ForumFriendSendModel> {

    public ForumFriendSendAdapter(Activity activity) {
        // Starts with an empty list; rows appear once data is added through the base class.
        super(activity, R.layout.forum_item_forumlist_friends_send, new ArrayList<ForumFriendSendModel>());
    }

    /**
     * Sizes one thumbnail: spanCount minus 40dp, split three ways, with height kept at a 74:112
     * ratio to width. Example: spanCount 1080 and 40dp at 120px give (1080 - 120) / 3 = 320 wide
     * and 320 * 74 / 112 = 211 high after integer division.
     */
    BaseListAdapter.ViewInitializer imageResizeListener = new BaseListAdapter.ViewInitializer() {

        @Override
        public void initView(View view) {
            DebugLogger.logDebugMessage("执行重新布局图片");
            int imageWidth = (spanCount - CommonUtils.dp2px(activity, 40.0F)) / 3;
            // The cast requires each thumbnail to sit inside a LinearLayout.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view.getLayoutParams();
            param.width = imageWidth;
            param.height = (int) (imageWidth * 74 / 112);
            view.setLayoutParams(param);
        }
    };


    @Override
    public void bindItem(CommonViewHolder holder, ForumFriendSendModel item, int position) {
        View rl_user_info = holder.getView(R.id.rl_user_info);
        // Tags carry data to itemClickListener: the author id here, the whole model on the item
        // view under the lay_item key, and the level number on the level badge.
        rl_user_info.setTag(item.getAuthorid());
        rl_user_info.setOnClickListener(itemClickListener);
        holder.getItemView().setOnClickListener(itemClickListener);
        holder.getItemView().setTag(R.id.lay_item, item);

        ImageLoader.displayBlurImage(item.getAvatar(), (ImageView) holder.getView(R.id.iv_header), R.mipmap.global_default_head);
        // The nickname goes through TruckFriendUtils.setTruncatedGbk rather than a plain setText.
        TruckFriendUtils.setTruncatedGbk((TextView) holder.getView(R.id.tv_name), item.getNickname());

        ImageView iv_renzheng = (ImageView) holder.getView(R.id.iv_renzheng);
        // The verification icon is shown only when a URL is present and is hidden otherwise, so a
        // recycled row does not keep an old icon.
        if (!TextUtils.isEmpty(item.getVerifyIconUrl())) {
            iv_renzheng.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(item.getVerifyIconUrl(), iv_renzheng);
        } else {
            iv_renzheng.setVisibility(View.GONE);
        }

        ImageView img_level = (ImageView) holder.getView(R.id.img_level);
        img_level.setImageResource(TruckFriendUtils.getLevelIcon(item.getLevel()));
        // Stored boxed so the click handler can cast the tag back to Integer.
        img_level.setTag(Integer.valueOf(item.getLevel()));
        img_level.setOnClickListener(itemClickListener);

        // Each medal helper maps the medal data to a drawable id; a value above zero means the
        // badge is present and is used as its background, otherwise the badge is hidden.
        if (TruckFriendUtils.getFuhaoIcon(item.getMedals()) > 0) {
            holder.getView(R.id.img_level_fuhao).setVisibility(View.VISIBLE);
            holder.setBackgroundRes(R.id.img_level_fuhao, TruckFriendUtils.getFuhaoIcon(item.getMedals()));

        } else {
            holder.getView(R.id.img_level_fuhao).setVisibility(View.GONE);
        }

        if (TruckFriendUtils.getShoufuIcon(item.getMedals()) > 0) {
            holder.getView(R.id.img_level_shoufu).setVisibility(View.VISIBLE);
            holder.setBackgroundRes(R.id.img_level_shoufu, TruckFriendUtils.getShoufuIcon(item.getMedals()));
        } else {
            holder.getView(R.id.img_level_shoufu).setVisibility(View.GONE);
        }

        // This medal also reveals a connecting line and a second copy of the author avatar.
        if (TruckFriendUtils.getLaosijiIcon(item.getMedals()) > 0) {
            holder.getView(R.id.img_level_laosiji).setVisibility(View.VISIBLE);
            holder.getView(R.id.img_level_user_line_laosiji).setVisibility(View.VISIBLE);
            holder.getView(R.id.img_level_user_icon_laosiji).setVisibility(View.VISIBLE);
            ImageLoader.displayBlurImage(item.getAvatar(), (ImageView) holder.getView(R.id.img_level_user_icon_laosiji), R.mipmap.global_default_head);
        } else {
            holder.getView(R.id.img_level_laosiji).setVisibility(View.GONE);
            holder.getView(R.id.img_level_user_line_laosiji).setVisibility(View.GONE);
            holder.getView(R.id.img_level_user_icon_laosiji).setVisibility(View.GONE);
        }

        holder.setSpannedString(R.id.tv_content, RichTextLinkifier.buildEmojiText(item.getSubject(), activity));

        // setText13 returns the view, so the circle name is shown in one step; with no group name
        // the view is hidden.
        if (!TextUtils.isEmpty(item.getGroupName())) {//圈子
            holder.setText13(R.id.tv_circleName, item.getGroupName()).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_circleName).setVisibility(View.GONE);
        }

        View itemImgs = holder.getView(R.id.circle_video_item_imgs_area);
        // A null or empty image list hides the whole image area; when images exist the tv_tu view
        // and the link layout are hidden instead.
        if (item.getImages() != null && item.getImages().size() > 0) {
            itemImgs.setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_tu).setVisibility(View.GONE);
            holder.getView(R.id.forum_link_layout).setVisibility(View.GONE);

            ImageView image_1 = holder.getViewWithInit(R.id.image_1, imageResizeListener);
            ImageView image_2 = holder.getViewWithInit(R.id.image_2, imageResizeListener);
            ImageView image_3 = holder.getViewWithInit(R.id.image_3, imageResizeListener);
            // One image fills slot 1, two fill slots 1 and 2, and three or more fill all three
            // with the first three URLs; images past the third are not shown. Unused slots are
            // hidden so recycled rows do not show stale thumbnails.
            if (item.getImages().size() == 1) {
                image_1.setVisibility(View.VISIBLE);
                ImageLoader.displayPlaceholderImage(item.getImages().get(0), image_1, R.mipmap.global_default_small);
                image_2.setVisibility(View.GONE);
                image_3.setVisibility(View.GONE);
            } else if (item.getImages().size() == 2) {
                image_1.setVisibility(View.VISIBLE);
                ImageLoader.displayPlaceholderImage(item.getImages().get(0), image_1, R.mipmap.global_default_small);
                image_2.setVisibility(View.VISIBLE);
                ImageLoader.displayPlaceholderImage(item.getImages().get(1), image_2, R.mipmap.global_default_small);
                image_3.setVisibility(View.GONE);
            } else if (item.getImages().size() == 3) {
                image_1.setVisibility(View.VISIBLE);
                ImageLoader.displayPlaceholderImage(item.getImages().get(0), image_1, R.mipmap.global_default_small);
                image_2.setVisibility(View.VISIBLE);
                ImageLoader.displayPlaceholderImage(item.getImages().get(1), image_2, R.mipmap.global_default_small);
                image_3.setVisibility(View.VISIBLE);
                ImageLoader.displayPlaceholderImage(item.getImages().get(2), image_3, R.mipmap.global_default_small);
            } else {
                image_1.setVisibility(View.VISIBLE);
                ImageLoader.displayPlaceholderImage(item.getImages().get(0), image_1, R.mipmap.global_default_small);
                image_2.setVisibility(View.VISIBLE);
                ImageLoader.displayPlaceholderImage(item.getImages().get(1), image_2, R.mipmap.global_default_small);
                image_3.setVisibility(View.VISIBLE);
                ImageLoader.displayPlaceholderImage(item.getImages().get(2), image_3, R.mipmap.global_default_small);
            }
        } else {
            itemImgs.setVisibility(View.GONE);
        }

        // Counts are turned into text by string concatenation.
        holder.setText13(R.id.tv_reply_count, item.getReplies() + "");
        holder.setText13(R.id.tv_forum_count, item.getPostsCount() + "");
        holder.setText13(R.id.tv_help_count, item.getHelpCount() + "");
    }


    /**
     * Shared by every row; all row data it needs comes from the tags set in bindItem.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_level:
                    // Opens the medal dialog for the level number stored on the badge.
                    MedalDialogHelper.showLoadingById((Integer) view.getTag(), activity);
                    break;
                case R.id.lay_item:
                    // This case matches only when the clicked view's own id is lay_item; the model
                    // is then read from the tag stored under that key.
                    ForumFriendSendModel item = (ForumFriendSendModel) view.getTag(R.id.lay_item);
                    ForumLauncher.openThread(activity, item.getTid(), item.getGroupId());
                    break;
                case R.id.rl_user_info:
                    // Opens the profile of the author id stored as the plain tag of the user info
                    // block.
                    TruckFriendUtils.openUserProfile(activity,(String) view.getTag());
                    break;
            }
        }
    };

}
