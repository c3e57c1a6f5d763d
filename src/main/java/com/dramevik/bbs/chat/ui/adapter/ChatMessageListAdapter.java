/*
 * Fills one row of the conversation list from a ChatMsgBean each time convert is called. A row
 * shows the partner's nickname, the relative time of the last message, the subject with emojis
 * rendered, the avatar, and an unread-count badge whose look depends on the count.
 */
package com.dramevik.bbs.chat.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.ui.BaseListAdapter;
import com.common.ui.ListViewHolder;
import com.common.util.ImageLoader;
import com.velvavo.lib.utils.DateUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.chat.ui.bean.ChatMsgBean;
import com.dramevik.bbs.utils.RichTextLinkifier;

import java.util.List;

/**
 * 聊天消息列表 Adapter
 *
 */
public class ChatMessageListAdapter extends BaseListAdapter<ChatMsgBean> {

    public ChatMessageListAdapter(Activity activity, List<ChatMsgBean> items) {
        super(activity, items, R.layout.adapter_chat_msg_list);
    }

    @Override
    public void convert(ListViewHolder viewHolder, ChatMsgBean entity) {
        viewHolder.setText(R.id.tv_title, entity.getTonickname());

        // 最后消息时间
        viewHolder.setText(R.id.tv_time, DateUtils.formatRelativeTime(Long.parseLong(entity.getLastdateline())));

        // 最后一条消息内容
        String content = entity.getSubject();
        TextView tvContent = (TextView) viewHolder.getView(R.id.tv_content);
        // activity is the field passed to the BaseListAdapter constructor and is used to build the
        // emoji text.
        tvContent.setText(RichTextLinkifier.linkifyEmojis(activity, content));

        // 头像
        ImageView headerView = (ImageView) viewHolder.getView(R.id.iv_header);
        String sender_avatar = entity.getSender_avatar();
        ImageLoader.displayBlurImage(sender_avatar, headerView, R.mipmap.default_avatar);

        // 未读消息数
        String unreadnum = entity.getUnreadnum();
        // Badge rules: an empty count or 0 hides it. 5 shows "5" on the round background, 42 shows
        // "42" on the non-round one, and 150 shows "···". Every branch sets visibility, so a
        // reused row cannot keep an earlier badge.
        if (TextUtils.isEmpty(unreadnum)) {
            viewHolder.getView(R.id.tv_msg_number).setVisibility(View.GONE);
        } else {
            int num = Integer.parseInt(unreadnum);
            if (num == 0) {
                viewHolder.getView(R.id.tv_msg_number).setVisibility(View.GONE);
            } else if (num < 10) {
                viewHolder.getView(R.id.tv_msg_number).setVisibility(View.VISIBLE);
                viewHolder.setText(R.id.tv_msg_number, num + "");
                viewHolder.getView(R.id.tv_msg_number).setBackgroundResource(R.drawable.bg_chat_list_yuan_f44336);
            } else if (num <= 99) {
                viewHolder.getView(R.id.tv_msg_number).setVisibility(View.VISIBLE);
                viewHolder.setText(R.id.tv_msg_number, num + "");
                viewHolder.getView(R.id.tv_msg_number).setBackgroundResource(R.drawable.bg_chat_list_not_yuan_f44336);
            } else {
                viewHolder.getView(R.id.tv_msg_number).setVisibility(View.VISIBLE);
                viewHolder.setText(R.id.tv_msg_number, "···");
                viewHolder.getView(R.id.tv_msg_number).setBackgroundResource(R.drawable.bg_chat_list_not_yuan_f44336);
            }
        }
    }

}
