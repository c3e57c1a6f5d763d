/*
 * Binds a list of followed users into a RecyclerView and turns taps into follow, unfollow or
 * profile navigation. bindItem fills each row from a GuanZhuEntity. It shows or hides badge views
 * by their resource values, picks the relation icon from the direction string, and stores the
 * entity as a tag on both the relation icon and the row. The shared itemClickListener reads those
 * tags back. A follow goes straight to the presenter, while an unfollow first passes through a
 * confirmation dialog.
 */
package com.dramevik.bbs.personalcenter.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.ui.BaseRecyclerAdapter;
import com.common.ui.CommonViewHolder;
import com.common.util.ImageLoader;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.personalcenter.bean.GuanZhuEntity;
import com.dramevik.bbs.personalcenter.presenter.FollowListPresenter;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.truckfriends.util.TruckFriendsViewUtil;

import java.util.List;

public class FollowListAdapter extends BaseRecyclerAdapter<GuanZhuEntity> {

    /**
     * Created once in the constructor and shared by the follow click and the unfollow dialog; both
     * send requests with the stored current uid as the first argument.
     */
    private FollowListPresenter followApi;

    public FollowListAdapter(Activity activity, List<GuanZhuEntity> data) {
        super(activity, R.layout.activity_guanzhufensizibuju, data);
        followApi = new FollowListPresenter();
    }


    @Override
    public void bindItem(final CommonViewHolder holder, GuanZhuEntity item, int position) {
        holder.setText(R.id.zhutieshu, String.valueOf(item.getPosts()));//主题数
        holder.setText(R.id.jinghuatieshu, String.valueOf(item.getFollower()));//粉丝数
        holder.setText(R.id.jinghuatieshuLeft, "粉丝");
        ImageLoader.loadImage(item.getAvatar(), (ImageView) holder.getView(R.id.touxiang), R.mipmap.global_default_head);//头像
        holder.setImageResource(R.id.img_level, item.getUserLevelImg());
        holder.setText(R.id.tv_name, item.getFusername());
        // -1 is the only value that hides the certification view; any other value, including 0, is
        // passed to ImageLoader.setImageResource as a resource and the view is shown.
        if (item.getCertification() == -1) {
            holder.getView(R.id.iv_renzheng).setVisibility(View.GONE);
        } else {
            View v = holder.getView(R.id.iv_renzheng);//认证
            ImageLoader.setImageResource(v, item.getCertification()).setVisibility(View.VISIBLE);
        }

        // These badge fields use a positive value as the show test, so 0 or a negative value hides
        // the view; both branches set visibility so a recycled row never keeps the previous row's
        // badge.
        if (item.getFuhaoResoureceImg() > 0) {
            View v = holder.getView(R.id.img_level_fuhao);
            ImageLoader.setImageResource(v, item.getFuhaoResoureceImg()).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.img_level_fuhao).setVisibility(View.GONE);
        }
        if (item.getShoufuResoureceImg() > 0) {
            View v = holder.getView(R.id.img_level_shoufu);//首富
            ImageLoader.setImageResource(v, item.getShoufuResoureceImg()).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.img_level_shoufu).setVisibility(View.GONE);
        }
        // This badge switches three views together, and its small icon loads the same avatar URL
        // as the main head image.
        if (item.getLaosijiResoureceImg() > 0) {
            holder.getView(R.id.img_level_laosiji).setVisibility(View.VISIBLE);//老司机
            holder.getView(R.id.img_level_user_line_laosiji).setVisibility(View.VISIBLE);//横线
            holder.getView(R.id.img_level_user_icon_laosiji).setVisibility(View.VISIBLE);//头像
            ImageLoader.loadImage(item.getAvatar(), (ImageView) holder.getView(R.id.img_level_user_icon_laosiji), R.mipmap.global_default_head);
        } else {
            holder.getView(R.id.img_level_laosiji).setVisibility(View.GONE);//老司机
            holder.getView(R.id.img_level_user_line_laosiji).setVisibility(View.GONE);//横线
            holder.getView(R.id.img_level_user_icon_laosiji).setVisibility(View.GONE);//头像
        }
        String direction = item.getDirection();
        ImageView img_fans_relation = ((ImageView) holder.getView(R.id.iv_fans_relation));
        // The entity is stored as the icon's plain tag, while the row uses a keyed tag; onClick
        // reads each back the same way it was stored.
        img_fans_relation.setOnClickListener(itemClickListener);
        img_fans_relation.setTag(item);
        // Only "3", "1" and "0" show the icon, each with its own image. Null or any other
        // direction hides it, so that row offers no follow action.
        if (TextUtils.equals("3", direction)) {
            img_fans_relation.setVisibility(View.VISIBLE);
            img_fans_relation.setImageResource(R.mipmap.global_add_each);
        } else if (TextUtils.equals("1", direction)) {
            img_fans_relation.setVisibility(View.VISIBLE);
            img_fans_relation.setImageResource(R.mipmap.global_add_pre);
        } else if (TextUtils.equals("0", direction)) {
            img_fans_relation.setVisibility(View.VISIBLE);
            img_fans_relation.setImageResource(R.mipmap.global_add_recommend);
        } else {
            img_fans_relation.setVisibility(View.GONE);
        }

        //最后一项不显示分割线
        if (position == getItemCount()-1) {
            holder.getView(R.id.line).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.line).setVisibility(View.VISIBLE);
        }

        // The row shares the same listener. Its tag is keyed by R.id.item_content, so the
        // item_content case below matches only when the row view itself carries that id.
        holder.getConvertView().setOnClickListener(itemClickListener);
        holder.getConvertView().setTag(R.id.item_content, item);
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_fans_relation:
                    GuanZhuEntity bean = (GuanZhuEntity) view.getTag();
                    // "0" is the only direction that sends a follow request; "1", "3" and any
                    // other value open the unfollow confirmation instead. In both cases the event
                    // is tracked before the request or dialog.
                    if (TextUtils.equals(bean.getDirection(), "0")) {
                        AnalyticsTracker.trackUserEvent(activity, "关注行为", "关注", bean.getFuid(),2, bean.getFuid());
                        followApi.addConcern(PreferenceUtils.getUidDefault(), bean.getFuid());
                    } else {
                        AnalyticsTracker.trackUserEvent(activity, "关注行为", "取消关注", bean.getFuid(),2, bean.getFuid());
                        showUnfollowDialog(bean.getFuid());
                    }
                    break;
                case R.id.item_content: {
                    // The tag is read under the view's own id, which equals the key used in
                    // bindItem; the instanceof check ignores a row that carries no entity.
                    Object tag = view.getTag(view.getId());
                    if (tag instanceof GuanZhuEntity) { //跳转用户主页
                        GuanZhuEntity entity = (GuanZhuEntity) tag;
                        AnalyticsTracker.trackUserEvent(activity, "查看用户主页","查看用户主页",entity.getFuid(),2, entity.getFuid());
                        TruckFriendUtils.openUserPage(activity, entity.getFuid());
                    }
                    break;
                }
            }
        }
    };

    /**
     * Builds the confirmation dialog, sets its message and wires both buttons. cancelConcern is
     * sent only from the commit button, after the dialog closes, using the fuid captured when the
     * icon was tapped.
     */
    private void showUnfollowDialog(final String fuid) {
        final AlertDialog dialog = TruckFriendsViewUtil.createLogoutDialog(activity);
        Window window = dialog.getWindow();
        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
        TextView tv_message = (TextView) window.findViewById(R.id.tv_message);
        tv_message.setText("确定要取消关注吗？");
        TextView tv_commit = (TextView) window.findViewById(R.id.tv_commit);
        dialog.show();
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                followApi.cancelConcern(PreferenceUtils.getUidDefault(), fuid);
            }
        });
    }

}
