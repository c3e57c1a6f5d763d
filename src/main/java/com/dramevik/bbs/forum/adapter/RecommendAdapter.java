/*
 * Binds each RecommondModel to a row with a title and a non-scrolling grid of its circles; each
 * grid cell shows a circle logo, a shortened name and a mark on circles whose owner id matches the
 * stored user id. One shared click listener reads the circle back from the cell's tag, opens the
 * circle detail page and sends a statistics event labelled by circle type.
 */
package com.dramevik.bbs.forum.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.common.ui.BaseListAdapter;
import com.common.ui.BaseRecyclerAdapter;
import com.common.ui.CommonViewHolder;
import com.common.ui.ListViewHolder;
import com.common.util.ImageLoader;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.forum.model.InterestCircleBean;
import com.dramevik.bbs.forum.model.RecommondModel;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.view.NoSlidingGridView;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseRecyclerAdapter<RecommondModel> {

    /**
     * Kept so the nested grid adapter and the click listener can reach the activity.
     */
    private Activity activity2;

    public RecommendAdapter(Activity activity) {
        super(activity, R.layout.forum_item_recomend, new ArrayList<RecommondModel>());
        activity2 = activity;
    }

    @Override
    public void bindItem(CommonViewHolder holder, RecommondModel item, int position) {
        NoSlidingGridView gridView = (NoSlidingGridView) holder.getView(R.id.gridView);
        holder.setText13(R.id.forum_item_circle_name, item.getTitle());

        // A new grid adapter is built on every bind, so a recycled row always shows this item's
        // circles.
        bindCircleGrid(item.getForumList(), gridView);

    }

    private void bindCircleGrid(List<InterestCircleBean> forms, NoSlidingGridView gridView) {
        gridView.setAdapter(new BaseListAdapter<InterestCircleBean>(activity2, forms, R.layout.forum_item_qunzi) {

            @Override
            public void convert(ListViewHolder holder, InterestCircleBean item) {
                // The layout id is used as the tag key; itemClickListener reads the circle back
                // with the same key.
                holder.getRootView().setTag(R.layout.forum_item_qunzi, item);
                ImageLoader.displayBlurImage(item.getLogo(), (ImageView) holder.getView(R.id.forum_item_circle_img), R.mipmap.default_avatar);
                //设置圈子名字 防止名字太长截取
                if(!TextUtils.isEmpty(item.getName())&&item.getName().length()>5){
                    holder.setText14(R.id.forum_item_circle_name, item.getName().substring(0, 4)+"...");
                } else {
                    holder.setText14(R.id.forum_item_circle_name, item.getName());
                }


                //当前用户创建的圈子显示标识
                if (TextUtils.equals(item.getUid(), PreferenceUtils.getUidDefault())) {
                    holder.getView(R.id.forum_item_circle_imgCreate).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.forum_item_circle_imgCreate).setVisibility(View.GONE);
                }

                holder.getRootView().setTag(R.layout.forum_item_qunzi, item);
                holder.getRootView().setOnClickListener(itemClickListener);

            }
        });
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The cell must have been bound first, otherwise the tag is missing and the cast
            // yields nothing usable.
            InterestCircleBean item = (InterestCircleBean) view.getTag(R.layout.forum_item_qunzi);

            ForumLauncher.openDetails(activity2, item.getId(), item.getName(),item.getType(), "0");
            // Types "CLUB" and "THEME" get separate event names; any other type is reported with
            // the theme label.
            if (TextUtils.equals(item.getType(), "CLUB")) {
                StatTracker.sendAppStatThreeParams(activity2, "进入车型论坛页面", "click", "2", "1", item.getId() + "");
            } else if (TextUtils.equals(item.getType(), "THEME")) {
                StatTracker.sendAppStatThreeParams(activity2, "进入主题论坛页面", "click", "2", "1", item.getId() + "");
            } else {
                StatTracker.sendAppStatThreeParams(activity2, "进入主题论坛页面", "click", "2", "1", item.getId());
            }

        }
    };


}
