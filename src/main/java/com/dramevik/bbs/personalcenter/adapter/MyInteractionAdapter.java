/*
 * Lists interaction notices (MyInteractionModel) in rows inflated from item_my_interaction,
 * reusing rows through a holder kept in each row's tag. setItems swaps in a new list and addItems
 * appends; both skip null or empty input and then call notifyDataSetChanged. getView fills avatar,
 * nickname, notice text and an optional picture, chooses the forum block or the plain content line
 * by productType, and shows or hides the bottom divider by checking the next item. A row tap opens
 * a details screen picked by the same productType, using the item's tid.
 */
package com.dramevik.bbs.personalcenter.adapter;

import android.app.Activity;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.util.ImageLoader;
import com.dramevik.bbs.R;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.personalcenter.bean.MyInteractionModel;
import com.dramevik.bbs.sos.activity.SosDetailsActivity;
import com.dramevik.bbs.sos.model.SosModel;
import com.dramevik.bbs.truckfriends.CircleDynamicDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的互动
 * 
 */
public class MyInteractionAdapter extends BaseAdapter {
	
	/**
	 * Inflates rows and starts screens; "bbs" clicks cast it to Activity, so it must be an
	 * Activity for those rows.
	 */
	private Context context;
	
	/**
	 * Begins as an empty ArrayList; after setItems it is the very list the caller passed.
	 */
	private List<MyInteractionModel> items;
	
	public MyInteractionAdapter(Context context) {
		this.context = context;
		items = new ArrayList<MyInteractionModel>();
	}

	/**
	 * Null or empty input does nothing, so this cannot empty the list; old rows stay shown.
	 */
	public void setItems(List<MyInteractionModel> items) {
		if (items != null && items.size() > 0) {
			this.items = items;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Appends into the current list, which may be the caller's list from setItems.
	 */
	public void addItems(List<MyInteractionModel> items) {
		if (items != null && items.size() > 0) {
			this.items.addAll(items);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position and does not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyInteractionViewHolder holder = null;
		// A new row is inflated and bound only when none is offered for reuse; a reused row
		// already carries its holder as tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_interaction, parent, false);
			holder = new MyInteractionViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MyInteractionViewHolder) convertView.getTag();
		}
		// Hiding in the else branch matters because a reused row may still show an earlier item's
		// time.
		if (items.get(position).isShowTime()) {
			holder.timeTv.setVisibility(View.VISIBLE);
			holder.timeTv.setText(items.get(position).getCreateDate());
		} else {
			holder.timeTv.setVisibility(View.GONE);
		}
		// Every item needs a non-null getUserInfoModel; default_avatar is shown as the
		// placeholder.
		ImageLoader.displayBlurImage(items.get(position).getUserInfoModel().getAvatar(),holder.headerIv, R.mipmap.default_avatar);
		holder.typeTv.setText(items.get(position).getUserInfoModel().getNickName());
		// "bbs" uses forumLayout with title and body; "help" and "kyq" use only dynamicContentTv
		// with the body.
		if ("bbs".equals(items.get(position).getProductType())) {
			holder.forumLayout.setVisibility(View.VISIBLE);
			holder.dynamicContentTv.setVisibility(View.GONE);
			holder.forumTitleTv.setText(items.get(position).getSubject());
			holder.forumContentTv.setText(items.get(position).getMainContent());
		} else if ("help".equals(items.get(position).getProductType())) {
			holder.forumLayout.setVisibility(View.GONE);
			holder.dynamicContentTv.setVisibility(View.VISIBLE);
			holder.dynamicContentTv.setText(items.get(position).getMainContent());
		} else if ("kyq".equals(items.get(position).getProductType())) {
			holder.forumLayout.setVisibility(View.GONE);
			holder.dynamicContentTv.setVisibility(View.VISIBLE);
			holder.dynamicContentTv.setText(items.get(position).getMainContent());
		}
		holder.notifyTv.setText(items.get(position).getNotify());
		// Null or empty picture URL hides the image view, as TextUtils.isEmpty treats both as
		// empty.
		if (!TextUtils.isEmpty(items.get(position).getMainContentPic())) {
			holder.contentIv.setVisibility(View.VISIBLE);
			ImageLoader.displayImage(items.get(position).getMainContentPic(), holder.contentIv);
		} else {
			holder.contentIv.setVisibility(View.GONE);
		}
		// The divider hides when the next item opens a new time group. For 3 items with isShowTime
		// only on item 2, row 1 hides it, row 0 shows it, and the last row 2 shows it.
		if (position == items.size() - 1) {
			holder.myInteractionView.setVisibility(View.VISIBLE);
		} else {
			if (position < items.size() - 1) {
				if (items.get(position+1).isShowTime()) {
					holder.myInteractionView.setVisibility(View.GONE);
				} else {
					holder.myInteractionView.setVisibility(View.VISIBLE);
				}
			}
		}
		// Reset on each bind so a reused row opens its current item; items is read at click time,
		// so the position must still be valid.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("bbs".equals(items.get(position).getProductType())) {
					ForumLauncher.openThread((Activity) context,items.get(position).getTid(), "");
				} else if ("help".equals(items.get(position).getProductType())) {
					// A non-numeric tid makes Integer.parseInt throw NumberFormatException; a
					// numeric one is normalised, e.g. "007" goes on as "7".
					SosModel model = new SosModel();
					model.setId(Integer.parseInt(items.get(position).getTid()));
					SosDetailsActivity.start(context, String.valueOf(model.getId()));
				} else if ("kyq".equals(items.get(position).getProductType())) {
					// Passes the tid under the extra key "aid".
					Intent intent = new Intent(context, CircleDynamicDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("aid", items.get(position).getTid());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * ButterKnife.bind fills these fields through the matching _ViewBinding class.
	 */
	class MyInteractionViewHolder {
		@BindView(R.id.my_interaction_time_tv)
		protected TextView timeTv;
		@BindView(R.id.my_interaction_header_iv)
		protected ImageView headerIv;
		@BindView(R.id.my_interaction_auth_iv)
		protected ImageView authIv;
		@BindView(R.id.my_interaction_type_tv)
		protected TextView typeTv;
		@BindView(R.id.my_interaction_notify_tv)
		protected TextView notifyTv;
		@BindView(R.id.my_interaction_content_iv)
		protected ImageView contentIv;
		@BindView(R.id.my_interaction_forum_layout)
		protected LinearLayout forumLayout;
		@BindView(R.id.my_interaction_forum_title_tv)
		protected TextView forumTitleTv;
		@BindView(R.id.my_interaction_forum_content_tv)
		protected TextView forumContentTv;
		@BindView(R.id.my_interaction_dynamic_content_tv)
		protected TextView dynamicContentTv;
		@BindView(R.id.my_interaction_view)
		protected View myInteractionView;
		
		/**
		 * Binding in the constructor ensures each field is set before getView uses the holder.
		 */
		public MyInteractionViewHolder(View view){
			ButterKnife.bind(this,view);
		}
	}
}
