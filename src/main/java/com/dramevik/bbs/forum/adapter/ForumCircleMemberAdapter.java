/*
 * Lists circle members, each row with avatar, nickname and a check icon used to pick members. Each
 * bean carries two flags: isShow decides whether the check icon is visible and isChoose which
 * image it shows. Tapping the check icon flips isChoose, reports the uid and new state to the
 * MemberCheckListener and forces isShow on, while tapping the row opens the member's profile only
 * while isShow is off. The uid given at construction cannot be toggled.
 */
package com.dramevik.bbs.forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.ImageLoader;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.bean.ForumCircleMemberBean;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;

import java.util.ArrayList;
import java.util.List;

public class ForumCircleMemberAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ForumCircleMemberBean> members;
    private String currentUid;
    /**
     * Called from every check-icon tap on a row other than the current uid's, so it must be set
     * before such a tap.
     */
    private MemberCheckListener checkListener;

    public void setCheckListener(MemberCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public ForumCircleMemberAdapter(Context context, String uid) {
        this.context = context;
        this.currentUid = uid;
        members = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so appendMembers and removeMember change
     * that list too; null or empty input is ignored with no refresh.
     */
    public void setMembers(List<ForumCircleMemberBean> members) {
        if (members != null && members.size() > 0) {
            this.members = members;
            notifyDataSetChanged();
        }
    }

    public void appendMembers(List<ForumCircleMemberBean> members) {
        if (members != null && members.size() > 0) {
            this.members.addAll(members);
            notifyDataSetChanged();
        }
    }

    /**
     * An index outside the list throws IndexOutOfBoundsException; the full refresh rebinds every
     * row so click listeners capture updated positions.
     */
    public void removeMember(int index) {
        members.remove(index);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MemberViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_forun_circle_manage_member, parent, false);
        MemberViewHolder holder = new MemberViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMember((MemberViewHolder) holder, position);
    }

    /**
     * The click listener captures position at bind time; it stays correct because each change here
     * refreshes the whole list and rebinds all rows.
     */
    public void bindMember(MemberViewHolder holder, final int position) {
        ImageLoader.displayBlurImage(members.get(position).getAvatar(), holder.avatarIv, R.mipmap.bbs_tribune_none);
        holder.nameText.setText(members.get(position).getNickName());
        if (members.get(position).isShow()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        if (members.get(position).isChoose()) {
            holder.checkIcon.setImageResource(R.mipmap.bbs_tribune_choose);
        } else {
            holder.checkIcon.setImageResource(R.mipmap.bbs_tribune_unchoose);
        }

        holder.checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current uid's own row cannot be toggled; a toast is shown instead.
                if (!TextUtils.equals(members.get(position).getUid(), currentUid)) {
                    if (members.get(position).isChoose()) {
                        // The listener hears the new state before the bean's flag is updated.
                        checkListener.onMemberChecked(false, members.get(position).getUid());
                        members.get(position).setChoose(false);
                    } else {
                        checkListener.onMemberChecked(true, members.get(position).getUid());
                        members.get(position).setChoose(true);
                    }
                    // Forcing isShow on keeps the icon visible after a tap, which also stops the
                    // row tap from opening the profile.
                    members.get(position).setShow(true);
                    notifyDataSetChanged();
                } else {
                    ToastUtils.showLongToast(context, "不能删除自己！");

                }
            }
        });
        // The bean rides on the row's tag so one shared listener serves every row.
        holder.rootView.setOnClickListener(itemClickListener);
        holder.rootView.setTag(members.get(position));
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            if (object != null && object instanceof ForumCircleMemberBean) {
                ForumCircleMemberBean member = (ForumCircleMemberBean) object;
                // The profile opens only while the bean's isShow flag is off, so rows showing a
                // check icon do nothing on tap.
                if (!member.isShow()) {
                    TruckFriendUtils.openUserProfile(context,member.getUid());
                }
            }
        }
    };


    @Override
    public int getItemCount() {
        return members.size();
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {

        private ImageView checkIcon;
        private ImageView avatarIv;
        private TextView nameText;
        private View rootView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            checkIcon = itemView.findViewById(R.id.forum_circle_member_manage_check_iv);
            avatarIv = itemView.findViewById(R.id.forum_circle_member_avatar_iv);
            nameText = itemView.findViewById(R.id.forum_circle_member_name_iv);
        }
    }

    public interface MemberCheckListener {
        void onMemberChecked(boolean isChecked, String uid);
    }
}
