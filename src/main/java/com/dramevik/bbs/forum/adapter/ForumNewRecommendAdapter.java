/*
 * Shows each ForumNewRecommendModel as an image-and-text list row, with the emoji-processed title
 * as plain text, the author nickname, the view and review counts and the first image or a default
 * picture. Public methods append, replace or remove rows, each followed by one refresh.
 */
package com.dramevik.bbs.forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.common.ui.BaseListAdapter;
import com.common.ui.ListViewHolder;
import com.common.util.ImageLoader;
import com.dramevik.bbs.R;
import com.dramevik.bbs.forum.model.ForumNewRecommendModel;
import com.dramevik.bbs.forum.model.InterestCircleBean;
import com.dramevik.bbs.utils.RichTextLinkifier;
import com.dramevik.bbs.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

public class ForumNewRecommendAdapter extends BaseListAdapter<ForumNewRecommendModel> {
    private InterestCircleBean circle;
    private Context hostActivity;
    private boolean pendingRefresh;
    private int screenWidth;

    public ForumNewRecommendAdapter(Activity activity, List<ForumNewRecommendModel> items, int layoutResourceId) {
        super(activity, items, layoutResourceId);
        hostActivity = activity;
        // Both constructors capture the screen width at creation time.
        screenWidth = UserHelper.getScreenWidth();
    }

    public ForumNewRecommendAdapter(Activity activity) {
        super(activity, new ArrayList<ForumNewRecommendModel>(), R.layout.layout_forum_common_image_text);
        hostActivity = activity;
        screenWidth = UserHelper.getScreenWidth();
    }

    public void markPendingRefresh() {
        pendingRefresh = true;
    }

    public void setCircle(InterestCircleBean circle) {
        this.circle = circle;
    }

    @Override
    public void convert(ListViewHolder holder, ForumNewRecommendModel item) {
        // buildEmojiText's result is turned back into a String, so any styling spans it produced
        // are dropped here.
        holder.setText14(R.id.tv_forum_common_title, RichTextLinkifier.buildEmojiText(item.getTitle(), hostActivity).toString());
        holder.getView(R.id.iv_forum_common_recommend).setVisibility(View.GONE);
        // getUserInfo and getImageList must return non-null values for every item.
        holder.setText14(R.id.tv_forum_common_author, item.getUserInfo().getNickName());
        // View and review counts are joined with no separator, so 120 views and 8 reviews show as
        // "1208".
        holder.setText14(R.id.tv_forum_common_count, item.getViewNum() + "" + item.getReviewNum() + "");
        if (item.getImageList().size() > 0) {
            ImageLoader.displayPlaceholderImage(item.getImageList().get(0), (ImageView) holder.getView(R.id.iv_forum_common), R.mipmap.global_default_small);
        } else {
            ((ImageView) holder.getView(R.id.iv_forum_common)).setImageResource(R.mipmap.global_default_small);
        }
    }

    public void addModels(List<ForumNewRecommendModel> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void replaceModels(List<ForumNewRecommendModel> items) {
        // Clears and refills the existing list instead of swapping in the caller's list, so the
        // caller's list is not shared with the adapter.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void removeModel(ForumNewRecommendModel model) {
        // On an empty list nothing is removed and no refresh is sent.
        if (items != null && items.size() > 0) {
            items.remove(model);
            notifyDataSetChanged();
        }
    }

    public void removeByTid(String tid) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                // tid must be non-null since equals is called on it; every model whose tid matches
                // is checked, and a single refresh follows the loop.
                if (tid.equals(items.get(i).getTid())) {
                    items.remove(i);
                }
            }
            notifyDataSetChanged();
        }
    }
}
