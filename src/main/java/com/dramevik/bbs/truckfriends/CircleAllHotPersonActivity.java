/*
 * Shows a single list of users titled "名人堂", fetched once when the screen opens. onCreate builds
 * the views and the adapter, then loadData requests MainApiUrls.celebrityUrl. Its callback parses
 * the "user" array into CircleUserEntity objects and hands them to HotPersonAdapter, which draws
 * each row with a blurred avatar and the username. Pull-to-refresh is switched off, so the list
 * changes only with that first response. StatService calls are paired in onResume and onPause.
 */
package com.dramevik.bbs.truckfriends;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.common.endpoints.MainApiUrls;
import com.common.util.ImageLoader;
import com.common.view.RefreshLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.utils.HttpUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.entity.CircleUserEntity;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.utils.UserHelper;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子中的名人堂列表
 * 
 */
public class CircleAllHotPersonActivity extends Activity {

	private TextView backTv; // Top标题左边返回
	private TextView titleTv;
	private TextView unusedTv;
	private RefreshLayout refreshLayout;

	private ListView listView;
	private RelativeLayout unusedLayout;

	private HotPersonAdapter adapter;

	/**
	 * Page counter for loadData: a type 1 load sets it to 1 and a type 2 load raises it.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_circle_all_topic_list);
		PushAgent.getInstance(this).onAppStart(); // 友盟统计
		initViews();

		// Runs after initViews because the response callback writes into the adapter created
		// there.
		loadData(1, MainApiUrls.celebrityUrl);

		setListeners();

	}

	public void initViews() {
		backTv = (TextView) findViewById(R.id.tv_top_back);
		titleTv = (TextView) findViewById(R.id.tv_top_title);
		titleTv.setText("名人堂");
		refreshLayout = (RefreshLayout) findViewById(R.id.sl_refresh);
		// Refreshing is disabled here, so only the load in onCreate fills the list.
		refreshLayout.setEnabled(false);
		listView = (ListView) findViewById(R.id.lv_list);
		adapter = new HotPersonAdapter(this);
		listView.setAdapter(adapter);

	}

	public void setListeners() {
		backTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 获取请求数据
	 */
	public void loadData(int type, String url) {

		// Type 1 resets the page to 1 and keeps the URL. Type 2 raises the page and appends it, so
		// the request after the first page gets "&page=2".
		if (type == 1) { // 从第一页开始
			page = 1;

		} else if (type == 2) { //上拉分页
			page++;
			url = url + "&page=" + page;
		} else {
			url = "";
		}
		HttpUtils.getWithStringCallback(this, url, new HttpUtils.StringCallback() {
			@Override
			public void onResult(String result) {

				// A result of "-1" or a blank result leaves the list as it was.
				if (!result.equals("-1")) {

					if (!UserHelper.isBlank(result)) {
						List<CircleUserEntity> topicList = new ArrayList<CircleUserEntity>(); // 数据源
						try {
							JSONObject jsonObject = new JSONObject(result);
							JSONArray array = jsonObject.getJSONArray("user");
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								CircleUserEntity topicEntity = new CircleUserEntity();
								topicEntity.setAid(JsonUtils.getString(obj, "aid"));
								topicEntity.setAvatar(JsonUtils.getString(obj, "avatar"));
								topicEntity.setUsername(JsonUtils.getString(obj, "username"));
								topicEntity.setConcern(JsonUtils.getString(obj, "concern"));
								topicEntity.setConcernReverse(JsonUtils.getString(obj, "concernReverse"));
								topicList.add(topicEntity);
							}
						} catch (JSONException e) {
							// On a parse error, the rows read before it stay in topicList and are
							// still shown.
							ThrowableExtension.printStackTrace(e);
						}
						// The new list replaces whatever the adapter held.
						adapter.setData(topicList);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	/**
	 * ListView适配器
	 *
	 */
	class HotPersonAdapter extends BaseAdapter {

		private List<CircleUserEntity> items;
		private Context context;

		public HotPersonAdapter(Context context) {
			this.context = context;
			items = new ArrayList<CircleUserEntity>();
		}

		/**
		 * 设置用户数据
		 */
		public void setData(List<CircleUserEntity> data) {
			// A null list is ignored. Otherwise the adapter keeps the given list object itself,
			// and the caller must call notifyDataSetChanged.
			if (data != null) {
				this.items = data;
			}
		}

		/**
		 * 追加用户数据
		 */
		public void addData(List<CircleUserEntity> items) {
			// Appends to the current list; null or empty input changes nothing.
			if (items != null && items.size() != 0) {
				this.items.addAll(items);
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			HotPersonViewHolder viewHolder;
			// A recycled row carries its holder in the view tag, so the child lookups run only
			// when a row is first inflated.
			if (convertView != null) {
				viewHolder = (HotPersonViewHolder) convertView.getTag();
			} else {
				viewHolder = new CircleAllHotPersonActivity.HotPersonAdapter.HotPersonViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_circle_all_hot_person_item, parent,
						false);
				viewHolder.itemLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_topic_item);
				viewHolder.headerIv = (ImageView) convertView
						.findViewById(R.id.iv_hot_user_header);
				viewHolder.relationIv= (ImageView) convertView.findViewById(R.id.iv_hot_user_relation);
				viewHolder.nameTv = (TextView) convertView
						.findViewById(R.id.tv_hot_user_name);
				viewHolder.contentTv = (TextView) convertView
						.findViewById(R.id.tv_hot_user_content);
				convertView.setTag(viewHolder);
			}
			//-----------------------------------设置数据--------------------------//
			ImageLoader.displayBlurImage(items.get(position).getAvatar(), viewHolder.headerIv,
					R.mipmap.default_avatar);
			TruckFriendUtils.setTruncatedGbk(viewHolder.nameTv, items.get(position).getUsername());
			viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			return convertView;
		}

		/**
		 * Caches the child views of one row so getView can skip findViewById when a row is reused.
		 */
		class HotPersonViewHolder {
			RelativeLayout itemLayout;
			ImageView headerIv;
			ImageView relationIv;
			TextView nameTv;
			TextView contentTv;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Statistics resume here and pause in onPause, keeping the two calls paired.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
