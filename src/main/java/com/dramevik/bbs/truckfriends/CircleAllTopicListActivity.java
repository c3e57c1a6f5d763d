/*
 * Lists discussion topics with pull-to-refresh and load-more paging, in one of two modes chosen by
 * a boolean intent extra. onRefresh loads page one from MainApiUrls.topicListUrl and onLoadMore
 * loads the next page. The shared loadData callback parses the "topic" array into
 * CircleSingleTopicEntity rows, replaces or extends the adapter's list, and sets the refresh
 * indicator, empty-state layout and list footer. In selection mode a tapped topic is sent through
 * EventDispatcher and the screen closes; otherwise the topic detail screen opens.
 */
package com.dramevik.bbs.truckfriends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.common.endpoints.MainApiUrls;
import com.common.util.ImageLoader;
import com.common.util.EventDispatcher;
import com.common.view.RefreshLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.entity.CircleSingleTopicEntity;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.LoadMoreListView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleAllTopicListActivity extends Activity implements RefreshLayout.RefreshListener, LoadMoreListView.LoadListener {

	private TextView backTv; // Top标题左边返回
	private TextView titleTv;
	private TextView noConnectTv;
	private RefreshLayout refreshLayout;

	private LoadMoreListView listView;
	private RelativeLayout noConnectLayout;

	private TopicListAdapter adapter;

	/**
	 * True when the screen was opened to pick a topic; it changes the title and what a tap on a
	 * row does.
	 */
	private boolean fromSelect;
	/**
	 * Last page requested: type 1 loads reset it to 1 and type 2 loads raise it before sending.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_circle_all_topic_list);
		PushAgent.getInstance(this).onAppStart(); // 友盟统计
		initViews();

		// When offline at start, no request is made and the no-connection layout is shown; tapping
		// it later starts refreshing again.
		if (!UserHelper.isNetworkAvailable(this)) {
			refreshLayout.stopRefreshing();
			noConnectLayout.setVisibility(View.VISIBLE);
			noConnectTv.setText("网络异常，换个姿势再试试吧");
		} else {
			// When online, the refresh indicator is started; onRefresh, registered as the refresh
			// listener in initViews, is the method that loads page one.
			refreshLayout.startRefreshing();
			TruckFriendUtils.disableRefreshTemporarily(refreshLayout);
		}

		setListeners();

	}

	public void initViews() {
		// The extra's key is this class's simple name, and a missing extra means normal browsing.
		fromSelect = getIntent().getBooleanExtra(CircleAllTopicListActivity.class.getSimpleName(), false);
		backTv = (TextView) findViewById(R.id.tv_top_back);
		titleTv = (TextView) findViewById(R.id.tv_top_title);
		if (fromSelect) {
			titleTv.setText("选择话题");
		} else {
			titleTv.setText("更多热议");
		}
		noConnectLayout = (RelativeLayout) findViewById(R.id.rl_no_connect);
		noConnectTv = (TextView) findViewById(R.id.tv_no_connect);
		refreshLayout = (RefreshLayout) findViewById(R.id.sl_refresh);
		refreshLayout.setRefreshListener(this);
		listView = (LoadMoreListView) findViewById(R.id.lv_list);
		listView.setLoadListener(this);
		adapter = new TopicListAdapter(this);
		listView.setAdapter(adapter);

	}

	public void setListeners() {
		backTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		noConnectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The restart is posted to the layout's queue so it runs after the current click
				// has been handled.
				refreshLayout.post(new Runnable() {
					@Override
					public void run() {
						refreshLayout.startRefreshing();
					}
				});
			}
		});
	}

	/**
	 * 获取请求数据
	 */
	public void loadData(int type, String url) {

		// Type 1 resets the load-more footer and the page. Type 2 raises the page and appends it,
		// so the second page is requested as the URL plus "&page=2" and the third with "&page=3".
		if (type == 1) { // 是否是下拉从第一页开始reset加载更多状态
			listView.resetLoadingView();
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

				if (!result.equals("-1")) {

					if (!UserHelper.isBlank(result)) {
						List<CircleSingleTopicEntity> topicList = new ArrayList<CircleSingleTopicEntity>(); // 数据源
						try {
							JSONObject jsonObject = new JSONObject(result);
							JSONArray array = jsonObject.getJSONArray("topic");
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								CircleSingleTopicEntity topicEntity = new CircleSingleTopicEntity();
								topicEntity.setAid(JsonUtils.getString(obj, "aid"));
								topicEntity.setTitle(JsonUtils.getString(obj, "title"));
								topicEntity.setContent(JsonUtils.getString(obj, "content"));
								topicEntity.setImg(JsonUtils.getString(obj, "img"));
								topicList.add(topicEntity);

							}
						} catch (JSONException e) {
							ThrowableExtension.printStackTrace(e);
						}
						// A refresh replaces the rows and a load-more appends them, both using
						// whatever was parsed before any JSON error.
						if (type == 1) {
							adapter.setData(topicList);
						} else if (type == 2) {
							adapter.addData(topicList);
						}
						adapter.notifyDataSetChanged();
						refreshLayout.stopRefreshing();
						// The empty-state text appears only when the adapter holds no rows at all,
						// so an empty later page keeps the rows already shown.
						if (adapter.getCount() > 0) {
							noConnectLayout.setVisibility(View.GONE);
						} else {
							noConnectLayout.setVisibility(View.VISIBLE);
							noConnectTv.setText("暂时没有更多热议");
						}
						// A page with rows keeps the loading footer available for the next page;
						// an empty page calls onDataLoaded(false) instead.
						if (topicList.size() > 0) {
							listView.showLoadingView();
						} else {
							listView.onDataLoaded(false);
						}
					} else { //如果没有更多数据，禁止上拉加载
						listView.hideFooter();
					}
				} else {
					listView.hideFooter();      //没有网络，禁止上拉加载
					// Rows already on screen stay visible, and the no-connection layout appears
					// only when the list is empty. Both branches stop the refresh indicator.
					if (adapter.getCount() > 0) {
						noConnectLayout.setVisibility(View.GONE);
						refreshLayout.stopRefreshing();
					} else {
						refreshLayout.stopRefreshing();
						noConnectLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// When offline, no request is sent and the page counter is left unchanged; a toast
		// explains why and the footer is hidden.
		if (!DeviceUtils.isNetworkConnected(this)) {
			ToastUtils.showShortToast(this, getResources().getString(R.string.network_err));
			listView.hideFooter();
		} else {
			loadData(2, MainApiUrls.topicListUrl);
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {

		// Jumps back to the first row before the list is replaced by page one.
		listView.setSelection(0);
		loadData(1, MainApiUrls.topicListUrl);
	}

	/**
	 * ListView适配器
	 *
	 */
	class TopicListAdapter extends BaseAdapter {

		private List<CircleSingleTopicEntity> items;
		private Context context;

		public TopicListAdapter(Context context) {
			this.context = context;
			items = new ArrayList<CircleSingleTopicEntity>();
		}

		/**
		 * 设置话题数据
		 */
		public void setData(List<CircleSingleTopicEntity> data) {
			// Null is ignored. Otherwise the given list is kept as it is, so later addData calls
			// append to that same list.
			if (data != null) {
				this.items = data;
			}
		}

		/**
		 * 添加话题数据
		 */
		public void addData(List<CircleSingleTopicEntity> items) {
			// Null or empty pages leave the current rows unchanged.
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

			TopicViewHolder viewHolder;
			// Reused rows bring their holder in the view tag; new rows are inflated and their
			// children are looked up once.
			if (convertView != null) {
				viewHolder = (TopicViewHolder) convertView.getTag();
			} else {
				viewHolder = new CircleAllTopicListActivity.TopicListAdapter.TopicViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_circle_all_topic_list_item, parent,
						false);
				viewHolder.itemLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_topic_item);
				viewHolder.headerIv = (ImageView) convertView.findViewById(R.id.iv_topic_user_header);
				viewHolder.titleTv = (TextView) convertView
						.findViewById(R.id.tv_topic_title);
				viewHolder.contentTv = (TextView) convertView
						.findViewById(R.id.tv_topic_content);
				convertView.setTag(viewHolder);
			}
			//-----------------------------------设置数据--------------------------//
			ImageLoader.displayImageTransformed(items.get(position).getImg(), viewHolder.headerIv);
			viewHolder.titleTv.setText(items.get(position).getTitle());
			viewHolder.contentTv.setText(items.get(position).getContent());
			viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tapped entity is dispatched with event code 4101 and this screen
					// finishes.
					if (fromSelect) {
						EventDispatcher.dispatch(4101, items.get(position));
						finish();

					} else {
						// The detail screen gets the topic's aid and a type of "1" in its extras.
						Intent intent = new Intent(context, CircleTopicDeatialAty.class);
						Bundle bundle = new Bundle();
						bundle.putString("aid", items.get(position).getAid());
						bundle.putString("type", "1");
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}
			});
			return convertView;
		}

		class TopicViewHolder {
			RelativeLayout itemLayout;
			ImageView headerIv;
			TextView titleTv;
			TextView contentTv;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Statistics resume here and pause in onPause.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
