/*
 * Turns one CommentRecord into a single line of text chosen by its action. A chat comment shows
 * the nickname, a separator and the content, with the content in white; an anchor record also gets
 * a badge span over the first character. A room entry shows the entrant's nickname with a fixed
 * suffix, and a notice shows its notice text. Other actions, and entries with nothing to show, set
 * no text, so the view keeps what it held before.
 */
package com.dramevik.live.comment.commentlayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramevik.live.R;
import com.common.view.EmojiIndexSpan;
import com.dramevik.live.comment.manager.CommentSocketClient;

public class CommentViewHolder extends RecyclerView.ViewHolder {
    private TextView contentView;
    private static final String SEPARATOR = " ";

    public CommentViewHolder(@NonNull View itemView) {
        super(itemView);
        contentView = itemView.findViewById(R.id.comment_content);
    }

    /**
     * obj must be a CommentRecord or null. Any other type throws ClassCastException at the cast.
     */
    public void bind(Context context, Object obj, int position, Object... payload) {
        CommentRecord record = (CommentRecord) obj;
        if (null != record) {
            if (record.getAction() == CommentSocketClient.TYPE_COMMENT) {//聊天消息
                if (record.isAnchor()) {
                    contentView.setText(buildAnchorNameSpan(context, record.getNickname() + SEPARATOR, record.getContent()));
                } else {
                    contentView.setText(buildCommentSpan(record.getNickname() + SEPARATOR, record.getContent()));
                }
            } else {
                if (record.getAction() == CommentSocketClient.TYPE_ENTER_ROOM) {
                    String nickname = "";
                    if (null != record.getInfo()) {
                        nickname = record.getInfo().getNickname();
                    }
                    // Skips an empty nickname and the literal text null, which optString returns
                    // for a JSON null value.
                    if (!TextUtils.isEmpty(nickname) && !TextUtils.equals("null", nickname)) {
                        contentView.setText(nickname + " 进入了直播间");
                    }
                }
                if (record.getAction() == CommentSocketClient.TYPE_ENTER_NOTICE) {
                    String notice = "";
                    if (null != record.getInfo()) {
                        notice = record.getInfo().getNotice();
                    }
                    if (!TextUtils.isEmpty(notice)) {
                        contentView.setText(notice);
                    }
                }

            }

        }
    }

    /**
     * Inflates with attachToRoot false, because RecyclerView attaches item views itself.
     */
    public static CommentViewHolder create(Context context, ViewGroup parent, Object... payload) {
        return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false));
    }

    private String wrapHighlight(String content) {
        return "<font color='#ffc439'>" + content + "</font>";
    }

    private String wrapWhiteFont(String content) {
        return "<font color='#ffffff'>" + content + "</font>";
    }

    /**
     * Builds an HTML img tag whose src is the drawable resource id as decimal text, the form that
     * createImageGetter parses back with Integer.parseInt.
     */
    private String buildAnchorIcon() {
        return "<img src='" + R.mipmap.ic_zhibojian_zhubo + "'/>";
    }

    /**
     * Resolves an img src as a resource id, so a non-numeric src throws NumberFormatException.
     */
    private Html.ImageGetter createImageGetter(final Context context) {
        return new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                //根据id从资源文件中获取图片对象
                drawable = context.getResources().getDrawable(
                        Integer.parseInt(source));
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                drawable.setBounds(0, 0, 0, 0);
                return drawable;
            }
        };
    }

    private void showAnchorBadge(Context context) {
        EmojiIndexSpan span = new EmojiIndexSpan(context, R.mipmap.ic_zhibojian_zhubo);
    }

    /**
     * The text is two spaces, the name, a space, then the content. The badge span covers character
     * 0, and the white span starts at name.length() + 3. Example: the name "Ann " (nickname plus
     * SEPARATOR) gives "  Ann  hi", and the start is 4 + 3 = 7, exactly where "hi" begins.
     */
    private SpannableString buildAnchorNameSpan(Context context, String name, String content) {
        String anchorName = "  " + name + " " + content;
        SpannableString record = new SpannableString(anchorName);

        int start = name.length() + 3;
        int end = record.length();
        record.setSpan(new ForegroundColorSpan(Color.WHITE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        EmojiIndexSpan span = new EmojiIndexSpan(context, R.mipmap.ic_zhibojian_zhubo);
        record.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return record;
    }

    /**
     * Example: the name "Bob " gives "Bob  hi" and a start of 4 + 1 = 5, the first character of
     * "hi". The nickname keeps the view's default color.
     */
    private SpannableString buildCommentSpan(String name, String content) {
        String anchorName = name + " " + content;
        SpannableString record = new SpannableString(anchorName);

        int start = name.length() + 1;
        int end = record.length();
        record.setSpan(new ForegroundColorSpan(Color.WHITE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return record;
    }
}
