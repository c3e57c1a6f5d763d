/*
 * Shows one newest help-request entry as a list row. The factory inflates the shared newest-item
 * layout, the constructor binds its four views, and bindData fills in the title, author and help
 * count from the bean. The title is grey when the content id is in TribuneIdCache's marked set.
 * Clicking opens the request details, greys the title at once, logs an analytics event, and adds
 * the id to that set so later binds stay grey.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvavo.lib.utils.AnalyticsTracker;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.sos.activity.SosDetailsActivity;
import com.dramevik.bbs.tribune.bean.TribuneNewestSosBean;
import com.dramevik.bbs.tribune.support.TribuneIdCache;
import com.dramevik.bbs.utils.RichTextLinkifier;

/**
 * 最新求助
 */
public class TribuneHelpViewHolder extends BaseViewHolder {
    @BindView(R.id.layout_forum_newest)
    LinearLayout forumNewestLayout;

    @BindView(R.id.tv_forum_newest_title)
    TextView newestTitleTv;

    @BindView(R.id.tv_forum_newest_nickname)
    TextView newestNickNameTv;

    @BindView(R.id.tv_forum_newest_count)
    TextView newestCountTv;


    /**
     * Inflates without attaching to parent, leaving attachment to the list.
     */
    public static TribuneHelpViewHolder createHelpViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new TribuneHelpViewHolder(inflater.inflate(R.layout.layout_forum_newest, parent, false));
    }

    private TribuneHelpViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(Context context, Object data, int position, Object... params) {
        final TribuneNewestSosBean item = (TribuneNewestSosBean) data;
        // A positive picture flag puts the picture label after the help label in front of the
        // content. Zero or a negative value shows only the help label.
        if (item.getIsPic() > 0) {
            newestTitleTv.setText(RichTextLinkifier.buildEmojiText(item.getContent(), context, new int[]{R.mipmap.tribune_new_label_sos, R.mipmap.tribune_new_label_pic}));
        } else {
            newestTitleTv.setText(RichTextLinkifier.buildEmojiText(item.getContent(), context, new int[]{R.mipmap.tribune_new_label_sos}));
        }
        // The colour is set in both branches so a reused holder never keeps the previous item's
        // colour.
        if (TribuneIdCache.isMarkedId(item.getContentId())) {
            newestTitleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
        } else {
            newestTitleTv.setTextColor(context.getResources().getColor(R.color.color_17181a));
        }
        newestNickNameTv.setText(item.getNickName());
        newestCountTv.setText(item.getHelpCount() + "帮助");
        forumNewestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SosDetailsActivity.start(context, item.getContentId());
                newestTitleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
                // The event value splits the date at its last space, so a date "d t" gives
                // "d|t|content|id". The date must contain a space, because otherwise lastIndexOf
                // returns -1 and substring(0, -1) throws.
                AnalyticsTracker.trackEvent(context, "查看求助",
                        item.getDate().substring(0, item.getDate().lastIndexOf(" ")) + "|" + item.getDate().substring(item.getDate().lastIndexOf(" ") + 1, item.getDate().length())
                                + "|" + item.getContent() + "|" + item.getContentId(), item.getUserId());
                // Recorded after starting the activity, so the next bind of this item finds it
                // marked and keeps the grey colour.
                TribuneIdCache.addMarkedId(item.getContentId());
            }
        });
    }
}
