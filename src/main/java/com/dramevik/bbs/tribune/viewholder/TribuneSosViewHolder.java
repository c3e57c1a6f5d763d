/*
 * Shows one help request in the tribune list. bindData builds the content text with topic links,
 * sometimes prefixed by a reward icon, greys it when the request id is in TribuneIdCache's marked
 * set, and fills in the tag and help count. A click marks the id, greys the text and opens the
 * request details.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.view.EmojiIndexSpan;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.sos.activity.SosDetailsActivity;
import com.dramevik.bbs.tribune.bean.TribuneSosBean;
import com.dramevik.bbs.tribune.support.TribuneIdCache;
import com.dramevik.bbs.utils.RichTextLinkifier;

/**
 * @Description: 求助ViewHolder
 */

public class TribuneSosViewHolder extends BaseViewHolder {

    @BindView(R.id.layout_tribune_sos)
    LinearLayout tribuneSosLayout;

    @BindView(R.id.tv_tribune_sos_content)
    TextView contentTv;

    @BindView(R.id.tv_tribune_sos_tag)
    TextView tagTv;

    @BindView(R.id.tv_tribune_sos_help_num)
    TextView helpNumTv;

    /**
     * Inflates item_tribune_sos from the given context without attaching it to parent.
     */
    public static TribuneSosViewHolder createSosViewHolder(Context context, ViewGroup parent) {
        return new TribuneSosViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tribune_sos, parent, false));
    }

    private TribuneSosViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(Context context, Object data, int position, Object... params) {
        final TribuneSosBean bean = (TribuneSosBean) data;
        // A reward of zero or below shows plain linkified content with no icon.
        if (bean.getReward() <= 0) {
            SpannableStringBuilder ssb = RichTextLinkifier.linkifyTopics(bean.getContent(), context);
            contentTv.setText(ssb);
        } else {
            EmojiIndexSpan emojiIndexSpan = null;
            // Only rewards of 2, 5 and 10 have an icon. A reward of 3, for example, reaches
            // default, sets plain text there, and leaves the span null, so the icon branch below
            // is skipped.
            switch (bean.getReward()) {
                case 2:
                    emojiIndexSpan = new EmojiIndexSpan(context, R.mipmap.bbs_tribune_sos_redtwo);
                    break;
                case 5:
                    emojiIndexSpan = new EmojiIndexSpan(context, R.mipmap.bbs_tribune_sos_redfive);
                    break;
                case 10:
                    emojiIndexSpan = new EmojiIndexSpan(context, R.mipmap.bbs_tribune_sos_redten);
                    break;
                default:
                    SpannableStringBuilder ssb = RichTextLinkifier.linkifyTopics(bean.getContent(), context);
                    contentTv.setText(ssb);
                    break;
            }
            if (emojiIndexSpan != null) {
                // the leading "0" is a placeholder replaced by the reward icon span
                SpannableStringBuilder ssb = RichTextLinkifier.linkifyTopics("0  " + bean.getContent(), context);
                SpannableString spannableString = new SpannableString(ssb);
                // The span covers index 0 up to 1, exactly the placeholder character. It is
                // applied to a copy made after linkifying, so the topic links stay in place.
                spannableString.setSpan(emojiIndexSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                contentTv.setText(spannableString);
            }
        }
        // Runs after every content branch, so the colour is reset on each bind instead of carrying
        // over from the item this holder showed before.
        if (TribuneIdCache.isMarkedId(bean.getSosId())) {
            contentTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
        } else {
            contentTv.setTextColor(context.getResources().getColor(R.color.color_17181a));
        }
        tagTv.setText(bean.getTag());
        // The total is shown followed by the help label, so 7 gives "7帮助".
        helpNumTv.setText(bean.getTotal() + "帮助");
        tribuneSosLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is marked before the details screen starts, so the list finds it marked
                // on its next bind.
                TribuneIdCache.addMarkedId(bean.getSosId());
                contentTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
                SosDetailsActivity.start(context, bean.getSosId());
            }
        });
    }
}
