/*
 * Shows a private-message conversation as a list mixing three row kinds: messages from the current
 * user, messages from the other party, and date separators. getItemViewType maps each
 * PrivateMessage type to one of three ids and getViewTypeCount reports 3, so the list reuses a row
 * only at a position of the same kind. getView inflates pm_me, pm_he or pm_date once per row and
 * caches the child views in a PmViewHolder tag. Message text is linkified and made tappable, and
 * tapping the other party's avatar opens the profile for userId.
 */
package com.dramevik.bbs.personalcenter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.ImageLoader;
import com.dramevik.bbs.R;
import com.dramevik.bbs.entity.PrivateMessage;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.RichTextLinkifier;
import com.dramevik.bbs.utils.TextViewFixTouchConsume;

import java.util.List;

/**
 * 当前对话-adapter
 * 
 */
public class PmMessageAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list is used directly; later changes to it show once notifyDataSetChanged is
	 * called.
	 */
	private List<PrivateMessage> items;
	private LayoutInflater inflater;
	private String userName;
	/**
	 * Profile opened when the other party's avatar is tapped.
	 */
	private String userId;

	public PmMessageAdapter(Context context, List<PrivateMessage> items,String userName,String userId) {
		this.context = context;
		this.items = items;
		this.userName = userName;
		this.userId = userId;
		inflater = LayoutInflater.from(context);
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
		return position;
	}

	/**
	 * Any type other than typeMe or typeHe is treated as a date row, so results stay within 0 to
	 * 2.
	 */
	@Override
	public int getItemViewType(int position) {
		PrivateMessage item = items.get(position);
		if (item.getType() == PmMessageType.typeMe) {
			return PmMessageType.typeMe;
		}
		else if (item.getType() == PmMessageType.typeHe) {
			return PmMessageType.typeHe;
		}
		else {
			return PmMessageType.typeDate;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType can return, which is three.
		return 3;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PrivateMessage item = items.get(position);
		int type = item.getType();
		PmViewHolder viewHolder;
		View resultView = convertView;
		// Because rows are split by view type, a reused convertView matches this position's type
		// and its holder has the matching fields.
		if (convertView == null) {
			if (type == PmMessageType.typeMe) {
				// Inflated without a parent, so the root layout parameters in the XML are not
				// applied against the list.
				resultView = inflater.inflate(R.layout.pm_me, null);
			}
			else if (type == PmMessageType.typeHe) {
				resultView = inflater.inflate(R.layout.pm_he, null);
			}
			else {
				resultView = inflater.inflate(R.layout.pm_date, null);
			}
			viewHolder = new PmViewHolder();
			// Message rows need the text and avatar views; date rows only need the date view.
			if (type == PmMessageType.typeMe
					|| type == PmMessageType.typeHe) {
				viewHolder.contentTv = (TextView) resultView
						.findViewById(R.id.messagedetail_row_text);
				viewHolder.faceIv = (ImageView) resultView
						.findViewById(R.id.pmface);
				ImageLoader.displayPlaceholderImage(item.getFaceUrl(), viewHolder.faceIv, R.mipmap.friends_message_header);
			}
			else {
				viewHolder.dateTv = (TextView) resultView
						.findViewById(R.id.messagedetail_row_date);
			}
			viewHolder.type = type;
			resultView.setTag(viewHolder);
		}
		else {
			viewHolder = (PmViewHolder) resultView.getTag();
		}

		if (type == PmMessageType.typeMe
				|| type == PmMessageType.typeHe) {
			// RichTextLinkifier turns URLs into links, and the movement method lets those links
			// react to taps.
			viewHolder.contentTv.setText(RichTextLinkifier.linkifyUrls(context, (CharSequence) item.getContent()));
			viewHolder.contentTv.setMovementMethod(TextViewFixTouchConsume.FixTouchMovementMethod.getInstance());
		}
		else {
			viewHolder.dateTv.setText(item.getDate());
		}
		// Only the other party's rows get an avatar click listener, set again on every bind.
		if (type == PmMessageType.typeHe) {
			viewHolder.faceIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TruckFriendUtils.openUserProfile(context,userId);
				}
			});
		}
		return resultView;
	}

	static class PmViewHolder {
		public TextView dateTv;
		public TextView contentTv;
		public ImageView faceIv;
		public int type;
	}

	/**
	 * Constant values double as the view type ids, so they must stay within 0 to
	 * getViewTypeCount() - 1.
	 */
	public interface PmMessageType {
		public static final int typeHe = 0;
		public static final int typeMe = 1;
		public static final int typeDate = 2;
	}

}
