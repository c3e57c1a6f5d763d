/*
 * Fills a ListView of SOS search results, one SosModel per row, with avatar, nickname, linkified
 * content, up to three images, tag and help count. replaceItems and addItems change the backing
 * list and always call notifyDataSetChanged. getView recycles rows through a holder kept in the
 * view tag and rewires two click targets per row: one opens the author's profile and one opens the
 * post details.
 */
package com.dramevik.bbs.sos.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.util.ImageLoader;
import com.dramevik.bbs.R;
import com.dramevik.bbs.sos.activity.SosDetailsActivity;
import com.dramevik.bbs.sos.model.SosModel;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.RichTextLinkifier;
import com.dramevik.bbs.view.NoSlidingGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc SOS贴搜索结果页Adapter
 */
public class SosSearchResultAdapter extends BaseAdapter {
    private Context context;
    /**
     * After replaceItems this is the caller's list itself, so later addItems calls append to that
     * same list.
     */
    private List<SosModel> items;

    public SosSearchResultAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void replaceItems(List<SosModel> items) {
        // Null or empty input keeps the old rows, but the list is still redrawn.
        if (items != null && items.size() > 0) {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    public void addItems(List<SosModel> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Gives the same result as items.size(); an empty list gives 0.
        return items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SosSearchResultViewHolder holder;
        // Inflating against parent with attachToRoot false keeps the layout params from the row
        // XML; reused rows get their holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sos_search_result, parent, false);
            holder = new SosSearchResultViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SosSearchResultViewHolder) convertView.getTag();
        }
        //加载用户头像
        ImageLoader.displayBlurImage(items.get(position).getHeadpic(), holder.headerIv, R.mipmap.default_avatar);
        //加载昵称
        holder.nameTv.setText(items.get(position).getNikename());
        //加载内容
        if (TextUtils.isEmpty(items.get(position).getContent())) {
            // The text is hidden here and shown again below because a recycled row may come from
            // an item with the opposite case.
            holder.contentTv.setVisibility(View.GONE);
        } else {
            SpannableStringBuilder nowSpannableStringBuilder = RichTextLinkifier.linkifyAll(items.get(position).getContent(), context);
            holder.contentTv.setText(nowSpannableStringBuilder);
            holder.contentTv.setVisibility(View.VISIBLE);
        }
        //加载图片
        if (items.get(position).getGalleryList().size() > 0) {
            holder.searchResultGv.setVisibility(View.VISIBLE);
            List<String> galleryList = new ArrayList<>();
            // Caps the grid at three images: with five entries only indices 0, 1 and 2 are kept,
            // while three or fewer are copied whole.
            if (items.get(position).getGalleryList().size() > 3) {
                galleryList.add(items.get(position).getGalleryList().get(0));
                galleryList.add(items.get(position).getGalleryList().get(1));
                galleryList.add(items.get(position).getGalleryList().get(2));
            } else {
                galleryList.addAll(items.get(position).getGalleryList());
            }
            // A fresh SosSearchImageAdapter over the trimmed copy is set on each bind, so a
            // recycled grid does not keep the previous row's images.
            SosSearchImageAdapter adapter = new SosSearchImageAdapter(context, galleryList);
            holder.searchResultGv.setAdapter(adapter);
        } else {
            holder.searchResultGv.setVisibility(View.GONE);
        }
        //加载标签
        holder.labelTv.setText(items.get(position).getTag());
        //加载帮助人数
        holder.helpCountTv.setText("已帮助  " + items.get(position).getTotal());
        //打开别人的个人信息页
        holder.userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the user id of the item at the position captured when the row was bound.
                TruckFriendUtils.openUserProfile(context, items.get(position).getUserid());
            }
        });
        //打开帖子详情
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SosDetailsActivity.start(context, String.valueOf(items.get(position).getId()));
            }
        });
        return convertView;
    }

    class SosSearchResultViewHolder {
        @BindView(R.id.sos_search_result_user_layout)
        protected LinearLayout userLayout;
        @BindView(R.id.sos_search_result_header_iv)
        protected ImageView headerIv;
        @BindView(R.id.sos_search_result_name_tv)
        protected TextView nameTv;
        @BindView(R.id.sos_search_result_content_tv)
        protected TextView contentTv;
        @BindView(R.id.sos_search_result_gv)
        protected NoSlidingGridView searchResultGv;
        @BindView(R.id.sos_search_result_label_tv)
        protected TextView labelTv;
        @BindView(R.id.sos_search_result_help_count_tv)
        protected TextView helpCountTv;

        /**
         * Only binds the views; getView stores the holder as the view tag.
         */
        public SosSearchResultViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }
}
