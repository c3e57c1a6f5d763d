/*
 * Shows message rows built from CarInfoBean, whose getters are used here as follows. getYear gives
 * the avatar URL, getModelName the title, getPrice the body text, getImageUrl a timestamp,
 * getColor the media kind, getMileage an image URL or quoted text, getPhone the target kind, and
 * getLocation the target id. setItems and appendItems fill the list, and getView binds each row.
 * getView also attaches a click listener that logs an analytics event and opens the matching
 * detail screen.
 */
package com.dramevik.bbs.personalcenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.ImageLoader;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.bbsche360.luntan.DoubleDeckActivity;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.bean.CarInfoBean;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.sos.activity.SosDetailsActivity;
import com.dramevik.bbs.truckfriends.CircleDynamicDetailsActivity;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.RichTextLinkifier;
import com.dramevik.bbs.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

public class MineBbsMsgAdapter extends BaseAdapter {
    private Context context;
    private List<CarInfoBean> items;

    public MineBbsMsgAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Null or empty input is ignored, so the list cannot be cleared here. Otherwise the given list
     * replaces the current one by reference, and later appendItems calls add into that same list.
     */
    public void setItems(List<CarInfoBean> items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        this.items = items;
    }

    /**
     * Adds to the end of the current list. Neither setter calls notifyDataSetChanged, so callers
     * must do it themselves.
     */
    public void appendItems(List<CarInfoBean> items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        MineBbsMsgViewHolder myHolder;
        // A new row is inflated against parent without attaching, and its child lookups are cached
        // in the holder stored as the view tag.
        if (view == null) {
            myHolder = new MineBbsMsgViewHolder();
            view = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_mine_bbs_msg, parent, false);
            myHolder.layoutItem = (LinearLayout) view.findViewById(R.id.layout_item);
            myHolder.avatarView = (ImageView) view.findViewById(R.id.iv_header);
            myHolder.imageView = (ImageView) view.findViewById(R.id.iv_image);
            myHolder.videoIcon = (ImageView) view.findViewById(R.id.iv_video);
            myHolder.titleText = (TextView) view.findViewById(R.id.tv_title);
            myHolder.contentText = (TextView) view.findViewById(R.id.tv_content);
            myHolder.timeText = (TextView) view.findViewById(R.id.tv_time);
            myHolder.quoteText = (TextView) view.findViewById(R.id.tv_content_quote);
            view.setTag(myHolder);
        } else {
            myHolder = (MineBbsMsgViewHolder) view.getTag();
        }
        ImageLoader.displayBlurImage(items.get(position).getYear(), myHolder.avatarView, R.mipmap.default_avatar);
        TruckFriendUtils.setTruncatedGbk(myHolder.titleText, items.get(position).getModelName());
        myHolder.contentText.setText(RichTextLinkifier.buildEmojiText(items.get(position).getPrice(), context));
        // A blank timestamp leaves the time text as the recycled row had it. A non-blank one must
        // be numeric, because Long.parseLong throws NumberFormatException otherwise.
        if (!UserHelper.isBlank(items.get(position).getImageUrl())) {
            myHolder.timeText.setText(UserHelper.formatTimeAgo(Long.parseLong(items.get(position).getImageUrl())));
        }
        // "img" shows the rounded image only, "video" shows the same image with the video icon,
        // and "text" shows the quote text instead of the image. With any other kind, the three
        // views keep their recycled visibility.
        if (TextUtils.equals(items.get(position).getColor(), "img")) {
            myHolder.quoteText.setVisibility(View.GONE);
            myHolder.imageView.setVisibility(View.VISIBLE);
            myHolder.videoIcon.setVisibility(View.GONE);
            ImageLoader.displayRoundedImage(context, items.get(position).getMileage(), myHolder.imageView, 4, R.mipmap.moment_loading);
        } else if (TextUtils.equals(items.get(position).getColor(), "video")) {
            myHolder.quoteText.setVisibility(View.GONE);
            myHolder.imageView.setVisibility(View.VISIBLE);
            myHolder.videoIcon.setVisibility(View.VISIBLE);
            ImageLoader.displayRoundedImage(context, items.get(position).getMileage(), myHolder.imageView, 4, R.mipmap.moment_loading);
        } else if (TextUtils.equals(items.get(position).getColor(), "text")) {
            myHolder.quoteText.setVisibility(View.VISIBLE);
            myHolder.imageView.setVisibility(View.GONE);
            myHolder.videoIcon.setVisibility(View.GONE);
            myHolder.quoteText.setText(RichTextLinkifier.buildEmojiText(items.get(position).getMileage(), context));
        }
        // A fresh listener is made on every bind so it captures this row's position. It reads
        // items at click time, so it follows whatever list is current then.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged on every click before routing, even when no branch below
                // matches.
                AnalyticsTracker.trackEvent(context, "", "", PreferenceUtils.getUidDefault());
                // The target screen is chosen by getPhone. The first branch opens
                // CircleDynamicDetailsActivity with getLocation in its extras bundle, "help" opens
                // SosDetailsActivity, and "news" opens the article screen with getDealerName.
                // "bbsdeck" opens DoubleDeckActivity with getDescription, getDealerName and
                // getLocation, and a kind matching no branch opens nothing.
                if (TextUtils.equals(items.get(position).getPhone(), "")) {
                    Intent intent = new Intent(context, CircleDynamicDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("", items.get(position).getLocation());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (TextUtils.equals(items.get(position).getPhone(), "")) {
                    ForumLauncher.openThreadFromContext(context, items.get(position).getLocation(), "");
                } else if (TextUtils.equals(items.get(position).getPhone(), "help")) {
                    SosDetailsActivity.start(context, items.get(position).getLocation());
                } else if (TextUtils.equals(items.get(position).getPhone(), "news")) {
                    WenZhangZuiZhongYeXinActivity.launchWithTag(context, items.get(position).getLocation(), items.get(position).getDealerName(), "");
                } else if (TextUtils.equals(items.get(position).getPhone(), "bbsdeck")) {
                    DoubleDeckActivity.launch(context, items.get(position).getDescription(), items.get(position).getDealerName(), items.get(position).getLocation());
                }

            }
        });
        return view;
    }

    class MineBbsMsgViewHolder {
        LinearLayout layoutItem;
        ImageView avatarView, imageView, videoIcon;
        TextView titleText, contentText, timeText, quoteText;
    }

}
