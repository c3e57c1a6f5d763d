/*
 * Binds a user's forum replies, each a ForumReplyModel, into rows of the forum_item_reply layout
 * and opens the replied-to thread when a row is tapped. The constructor starts the
 * BaseRecyclerAdapter base with an empty list. bindItem fills each row from the item's user info
 * and thread data and stores the item on the row view as a tag. The single shared clickListener
 * reads that tag back to decide where to go, so binding must set it before a tap can route.
 */
package com.dramevik.bbs.personalcenter.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.ui.BaseRecyclerAdapter;
import com.common.ui.CommonViewHolder;
import com.common.util.CommonUtils;
import com.common.util.ImageLoader;
import com.dramevik.bbs.R;
import com.dramevik.bbs.bbsche360.luntan.DoubleDeckActivity;
import com.dramevik.bbs.forum.model.ForumReplyModel;
import com.dramevik.bbs.forum.model.ForumUserinfoModel;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.UserHelper;

import java.util.ArrayList;

/**
 * 个人评论
 */

public class ForumReplyAdapter extends BaseRecyclerAdapter<ForumReplyModel> {
    /**
     * Kept for the click listener, which needs an Activity to start the target screens.
     */
    private Activity activity;

    public ForumReplyAdapter(Activity activity) {
        super(activity, R.layout.forum_item_reply, new ArrayList<ForumReplyModel>());
        this.activity = activity;
    }

    @Override
    public void bindItem(CommonViewHolder holder, ForumReplyModel item, int position) {
        // One listener instance serves every row and tells rows apart only by the tag stored on
        // the next line.
        holder.getItemView().setOnClickListener(clickListener);
        holder.getItemView().setTag(R.id.lay_item, item);
        final ForumUserinfoModel escnUserInfo = item.getUserinfo();
        ImageLoader.displayBlurImage(escnUserInfo.getAvatar(), (ImageView) holder.getView(R.id.iv_header), R.mipmap.default_avatar);
        // Each badge below is set both ways, shown or GONE, because rows are recycled and a badge
        // left visible from an earlier item would otherwise stay on a user who lacks it.
        if (!TextUtils.isEmpty(escnUserInfo.getVerifyIconUrl())) {
            ImageView img_renzheng = (ImageView) holder.getView(R.id.iv_renzheng);
            img_renzheng.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(escnUserInfo.getVerifyIconUrl(), img_renzheng);
        } else {
            holder.getView(R.id.iv_renzheng).setVisibility(View.GONE);
        }
        TruckFriendUtils.setTruncatedGbk((TextView) holder.getView(R.id.tv_name), escnUserInfo.getNickname());
        holder.setBackgroundRes(R.id.img_level, escnUserInfo.getUserLevelImg());
        // A resource id of zero or less means the user has no such badge, so the view is hidden
        // instead of being given a background.
        if (escnUserInfo.getFuhaoResoureceImg() > 0) {
            holder.getView(R.id.img_level_fuhao).setVisibility(View.VISIBLE);
            holder.setBackgroundRes(R.id.img_level_fuhao, escnUserInfo.getFuhaoResoureceImg());
        } else {
            holder.getView(R.id.img_level_fuhao).setVisibility(View.GONE);
        }
        //守夫
        if (escnUserInfo.getShoufuResoureceImg() > 0) {
            holder.getView(R.id.img_level_shoufu).setVisibility(View.VISIBLE);
            holder.setBackgroundRes(R.id.img_level_shoufu, escnUserInfo.getShoufuResoureceImg());
        } else {
            holder.getView(R.id.img_level_shoufu).setVisibility(View.GONE);
        }
        //老司机
        if (escnUserInfo.getLaosijiResoureceImg() > 0) {
            // This badge turns three views on or off together: the badge, a line and a second copy
            // of the avatar loaded just below.
            holder.getView(R.id.img_level_laosiji).setVisibility(View.VISIBLE);
            holder.getView(R.id.img_level_user_line_laosiji).setVisibility(View.VISIBLE);
            holder.getView(R.id.img_level_user_icon_laosiji).setVisibility(View.VISIBLE);
            ImageLoader.displayBlurImage(escnUserInfo.getAvatar(), (ImageView) holder.getView(R.id.img_level_user_icon_laosiji), R.mipmap.default_avatar);

        } else {
            holder.getView(R.id.img_level_laosiji).setVisibility(View.GONE);
            holder.getView(R.id.img_level_user_line_laosiji).setVisibility(View.GONE);
            holder.getView(R.id.img_level_user_icon_laosiji).setVisibility(View.GONE);
        }
        //在那个帖子回复
        holder.setText(R.id.tv_content, item.getSubject());
        // tv_carname shows the reply's relative time, produced from the dateline by
        // UserHelper.formatTimeAgo.
        holder.setText(R.id.tv_carname, UserHelper.formatTimeAgo(item.getDateline()));
        ((TextView) holder.getView(R.id.forum_reply_content)).setText(CommonUtils.fromHtmlColor("", "", "", item.getMessage()));
        // The name shown here is the author of the thread that was replied to, not the replier.
        holder.setText(R.id.forum_reply_name, item.getThreadAuthorInfo().getNickname());

    }

    /**
     * 点击事件
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only a view whose id is R.id.lay_item is handled, so the row's root view must carry
            // that id for taps to do anything.
            switch (v.getId()) {
                case R.id.lay_item:
                    ForumReplyModel obj = (ForumReplyModel) v.getTag(R.id.lay_item);
                    if (obj != null) {
                        // An indoubledeck of 1 opens DoubleDeckActivity at the stored floor and
                        // deck URL, 0 opens the reply through ForumLauncher with tid, sub_fid,
                        // page and pid, and any other value does nothing.
                        if (obj.getDeckInfo().getIndoubledeck() == 1) {
                            DoubleDeckActivity.launch(activity, obj.getDeckInfo().getFloor(), obj.getDeckInfo().getDoubledeckurl(), obj.getTid());
                        } else if (obj.getDeckInfo().getIndoubledeck() == 0) {
                            ForumLauncher.openReply(activity, obj.getTid(), obj.getSub_fid(), obj.getNewpage(), obj.getPid());
                        }
                    }
                    break;
            }
        }
    };

}
