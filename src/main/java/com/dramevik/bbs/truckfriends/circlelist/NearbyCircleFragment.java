/*
 * Shows a paged, pull-to-refresh feed of nearby circle posts, backed by a local cache under the
 * key "near". initViews wires the request object, refresh layout, list and adapter, and registers
 * broadcast receivers. initData runs once: it shows cached posts and, when the network is up,
 * starts a refresh. Refresh and load-more go through the presenter, whose replies come back to
 * onResult3 as tag 4101 for the first page and 4102 for a further page. Those replies update the
 * adapter, the cache and the loading, empty and no-net views. Broadcasts patch or remove single
 * posts or trigger an auto-refresh, and the counter pageIndex is shared between the load-more and
 * result paths.
 */
package com.dramevik.bbs.truckfriends.circlelist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JZVideoPlayerManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.ui.BaseFragment;
import com.common.view.RefreshLayout;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DateUtils2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.MainActivity;
import com.dramevik.bbs.R;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.analytics.AdManager;
import com.dramevik.bbs.entity.CircleDynamicLogEntity;
import com.dramevik.bbs.receiver.BroadcastHelper;
import com.dramevik.bbs.truckfriends.adapter.CircleFeedAdapter;
import com.dramevik.bbs.truckfriends.request.FriendFeedRequest;
import com.dramevik.bbs.truckfriends.util.CircleDataStore;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.truckfriends.util.TruckFriendsViewUtil;
import com.dramevik.bbs.utils.DailyShareHelper;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.LoadMoreListView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class NearbyCircleFragment extends BaseFragment implements
		RefreshLayout.RefreshListener, LoadMoreListView.LoadListener {

	private RefreshLayout refreshLayout;
	// 中间listView
	private LoadMoreListView listView;
	// 下拉到底部时加载更多
	private int pageIndex = 1;
	// 适配器
	private CircleFeedAdapter adapter;
	/**
	 * Sends the nearby feed requests; because this fragment adds itself as listener, every reply
	 * lands in onResult3.
	 */
	private FriendFeedRequest presenter;
	/**
	 * Set by onEvent tag 12358 and consumed by the next online onRefresh, which then shows the
	 * friends-circle mark on MainActivity; cleared again when applyRefreshResult returns false.
	 */
	private boolean pendingRefresh = false;
	/**
	 * Stays false until the first onRefresh, so the automatic first refresh from loadCachedList is
	 * not tracked as a pull-down event; only later refreshes are.
	 */
	private boolean hasRefreshed;

	/**
	 * Overlay state views switched by initStateList, loadCachedList, onResult3 and the
	 * TruckFriendsViewUtil helpers.
	 */
	private View loadingView, emptyErrView, noNetView;
	private View netTipView;

	private ImageView loadingImage;

	@Override
	public View createContentView(LayoutInflater inflater) {
		// Inflated with no parent, so the layout root's own layout params are not applied against
		// a container here.
		return inflater.inflate(R.layout.fragment_circle_list_common, null);
	}

	@Override
	public void initViews(View parentView) {
		// The listener must be added before any request, because initData can call onRefresh,
		// which calls the presenter straight away.
		presenter = new FriendFeedRequest();
		presenter.addListener(this);
		refreshLayout = (RefreshLayout) findView(R.id.sl_refresh);
		refreshLayout.setRefreshListener(this);
		listView = (LoadMoreListView) findView(R.id.lv_list);
		listView.setLoadListener(this);
		listView.disableLoadToast();

		initStateList();

		loadingImage = (ImageView) findView(R.id.iv_finding_data);
		// The loading GIF is bound through the application context, so the Glide request follows
		// the application lifecycle rather than this fragment's.
		Glide.with(SampleApplicationLike.appContext)
				.load(R.drawable.moment_near_loading)
				.asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(loadingImage);

		// shareListener is a field initializer, so it is already non-null here when the adapter
		// receives it.
		adapter = new CircleFeedAdapter(getHostActivity(), "1", shareListener);
		listView.setAdapter(adapter);

		// Receivers go on the application context and are removed in onDestroy.
		initReceivers();
	}

	@Override
	protected void initData() {
		// Loading waits until the fragment is both visible and has its view, and the initialized
		// flag stops it from running a second time.
		if (!userVisible || !viewCreated || initialized) {
			return;
		}

		initialized = true;
		loadCachedList();
	}

	public View getRefreshLayout() {
		return refreshLayout;
	}

	private void initStateList() {
		loadingView = findView(R.id.layout_loading);
		// Loading starts out visible and stays so until cached data or the first-page result hides
		// it.
		loadingView.setVisibility(View.VISIBLE);
		emptyErrView = findView(R.id.layout_global_empty_err);
		noNetView = findView(R.id.layout_global_no_net);
		findClickableView(R.id.iv_empty_err_again_loading);
		findClickableView(R.id.iv_no_net_again_loading);
		emptyErrView.setVisibility(View.GONE);
		noNetView.setVisibility(View.GONE);

		netTipView = findView(R.id.area_net_tip);
	}

	private void initReceivers() {
		registerReceivers();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_empty_err_again_loading:
		case R.id.iv_no_net_again_loading:
			// The two retry buttons land here and hand the current item count (0 before the
			// adapter exists) to applyRefreshResult with mode 3.
			TruckFriendsViewUtil.applyRefreshResult(adapter == null ? 0
					: adapter.getCount(), refreshLayout, emptyErrView,
					noNetView, loadingView, netTipView, 3);
			break;
		}
	}

	@Override
	public void onRefresh() {
		if (hasRefreshed) {
			AnalyticsTracker.trackEvent(getHostActivity(), "卡友圈交互行为",
					"下拉刷新", "卡友圈-附近-下拉刷新");
		}
		hasRefreshed = true;
		// Runs on every refresh, online or not, before the network check.
		checkCircleState();

		if (UserHelper.isAppNetworkAvailable()) {
			if (pendingRefresh) {
				pendingRefresh = false;

				((MainActivity) getHostActivity()).showFriendsCircleMark();
			}

			// Jumps to the top before asking for page one; the reply arrives as tag 4101.
			listView.setSelection(0);
			presenter.loadNearbyFirstPage();
		} else {
			// Offline, no request is sent that could end the spinner, so it is stopped here.
			refreshLayout.finishRefresh();
			TruckFriendsViewUtil
					.applyNetworkVisibility(getHostActivity(),
							adapter != null ? adapter.getCount() : 0,
							netTipView, emptyErrView, noNetView, 1);
		}
	}

	/**
	 * 当天的卡友圈标记未设置时交给 AdManager 处理
	 */
	private void checkCircleState() {
		// The ad report fires only while the "circle" flag for today's date is not yet set.
		if (!PreferenceUtils.isHomeAdIsShow(getHostActivity(), "circle",
				DateUtils2.getCurrentDate())) {
			AdManager.getInstance().reportBbsShow(getHostActivity());
		}
	}

	@Override
	public void onLoadMore() {
		AnalyticsTracker.trackAction(getHostActivity(), "加载下一页",
				"卡友圈-首页-附近-动态");
		// When the helper returns true the load is abandoned before pageIndex changes, so no page
		// number is skipped.
		boolean shouldIgnore = TruckFriendsViewUtil
				.finishLoadMoreIfOffline(listView, netTipView);
		if (shouldIgnore) {
			return;
		}

		// Incremented before the request and rolled back in onResult3 on failure; for example, if
		// page 2 fails the value returns to 1 and the next scroll asks for 2 again.
		pageIndex++;
		presenter.loadNearbyPage(pageIndex);
	}

	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		// Each action gets its own filter but all share one receiver, which picks the branch by
		// action in onReceive.
		filter.addAction("personal_login");
		getHostActivity().getApplicationContext().registerReceiver(receiver,
				filter);

		filter = new IntentFilter();
		filter.addAction("bbs_circle_log_change");
		getHostActivity().getApplicationContext().registerReceiver(receiver,
				filter);

		filter = new IntentFilter();
		filter.addAction("bbs_circle_log_delete");
		getHostActivity().getApplicationContext().registerReceiver(receiver,
				filter);

		filter = new IntentFilter();
		filter.addAction("admin_manage_since_hi");
		getHostActivity().getApplicationContext().registerReceiver(receiver,
				filter);

		filter = new IntentFilter();
		filter.addAction("admin_manage_setting_the_devil");
		getHostActivity().getApplicationContext().registerReceiver(receiver,
				filter);

		filter = new IntentFilter();
		filter.addAction("admin_manage_delete"); // 帖子删除
		getHostActivity().getApplicationContext().registerReceiver(receiver,
				filter);

		filter = new IntentFilter();
		filter.addAction("truck_home_circle_nearby_get_location");
		getHostActivity().getApplicationContext().registerReceiver(receiver,
				filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceivers.
		BroadcastHelper.unregister(getContext(), receiver);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Finishes all video playback whenever the fragment pauses.
		JZVideoPlayerManager.completeAll();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			String action = intent.getAction();
			if ("bbs_circle_log_delete".equals(action)) {
				if (intent != null) {
					// The user-delete broadcast carries the id in "log_aid", while the admin
					// delete below uses "aid".
					adapter.removeEntityById(intent
							.getStringExtra("log_aid"));
					adapter.notifyDataSetChanged();
				}
			} else if ("personal_login".equals(action)) { // 登录成功
				TruckFriendsViewUtil
						.applyRefreshResult(
								adapter == null ? 0 : adapter.getCount(),
								refreshLayout, emptyErrView, noNetView,
								loadingView, netTipView, 1);
			} else if ("bbs_circle_log_change".equals(action)) {
				if (intent != null) {
					// The changed post arrives as a serialized entity and is swapped into the
					// adapter, then the list is redrawn.
					adapter.replaceEntity((CircleDynamicLogEntity) intent
							.getSerializableExtra("log_item"));
					adapter.notifyDataSetChanged();
				}
			} else if ("admin_manage_since_hi".equals(action)) {
				// Posted to the refresh layout so autoRefresh runs on the UI thread after the
				// current message.
				refreshLayout.post(new Runnable() {
					@Override
					public void run() {
						refreshLayout.autoRefresh();
					}
				});
			} else if ("admin_manage_setting_the_devil".equals(action)) {
				refreshLayout.post(new Runnable() {
					@Override
					public void run() {
						refreshLayout.autoRefresh();
					}
				});
			} else if ("admin_manage_delete".equals(action)) { // 帖子删除
				adapter.removeEntityById(intent.getStringExtra("aid"));
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onEvent(int tag, Object... params) {
		switch (tag) {
		case 8197:
			// Tag 8197 applies the refresh result in mode 1 with the current item count.
			TruckFriendsViewUtil.applyRefreshResult(adapter == null ? 0
					: adapter.getCount(), refreshLayout, emptyErrView,
					noNetView, loadingView, netTipView, 1);
			break;
		case 12358:
			// Tag 12358 is handled only when TruckFriendUtils.TAG holds this class's simple name.
			if (!TextUtils.equals(TruckFriendUtils.TAG,
					NearbyCircleFragment.class.getSimpleName())) {
				break;
			}

			pendingRefresh = true;

			if (adapter != null && adapter.getCount() > 0) {
				listView.setSelection(0);
			}

			// The boolean from applyRefreshResult decides the path: true counts as a tap refresh,
			// false undoes pendingRefresh and shows the network state instead.
			if (TruckFriendsViewUtil
					.applyRefreshResult(adapter == null ? 0 : adapter
							.getCount(), refreshLayout, emptyErrView, noNetView,
							loadingView, netTipView, 1)) {
				AnalyticsTracker.trackEvent(getHostActivity(), "卡友圈交互行为",
						"点击刷新", "卡友圈-附近-点击刷新");
			} else {
				pendingRefresh = false;

				TruckFriendsViewUtil.applyNetworkVisibility(getHostActivity(),
						adapter == null ? 0 : adapter.getCount(), netTipView,
						emptyErrView, noNetView, 1);
				break;
			}
		}
	}

	/**
	 * 加载缓存数据列表
	 */
	private void loadCachedList() {
		// The network check comes first, so the request is in flight while the cached posts below
		// are shown; the 4101 reply later replaces them through replaceItems.
		if (UserHelper.isNetworkAvailable(getHostActivity())) {
			refreshLayout.setVisibility(View.VISIBLE);
			onRefresh();
		}

		List<CircleDynamicLogEntity> logEntities = CircleDataStore
				.loadDynamicLogs("near");

		// A non-empty cache hides every overlay; an empty cache while offline shows the no-net
		// view and stops the spinner.
		if (logEntities != null && logEntities.size() > 0) {
			emptyErrView.setVisibility(View.GONE);
			noNetView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);

			List<Object> objs = new ArrayList<>();
			objs.addAll(logEntities);
			adapter.appendItems(objs);
		} else if (!UserHelper.isNetworkAvailable(getHostActivity())) {

			loadingView.setVisibility(View.GONE);
			emptyErrView.setVisibility(View.GONE);
			noNetView.setVisibility(View.VISIBLE);
			refreshLayout.finishRefresh();// 下拉刷新状态完成
		}
	}

	@Override
	public void onResult3(int tag, ApiResponse ar) {
		switch (tag) {
		// First-page reply: it ends the spinner, hides loading and resets paging to 1 whether or
		// not the call succeeded.
		case 4101: {
			refreshLayout.finishRefresh();// 下拉刷新状态完成
			loadingView.setVisibility(View.GONE);
			pageIndex = 1;
			if (ar.code == 0) {
				@SuppressWarnings("unchecked")
				List<CircleDynamicLogEntity> objs = (List<CircleDynamicLogEntity>) ar.data;
				// Saved under "near", the key loadCachedList reads, so the next start shows this
				// page.
				adapter.replaceItems(objs);

				// 缓存帖子列表
				CircleDataStore.saveDynamicLogs(objs, "near");

				// An empty page shows the empty view and keeps the no-net view hidden.
				if (objs != null && objs.size() > 0) {
					emptyErrView.setVisibility(View.GONE);
					noNetView.setVisibility(View.GONE);
				} else {
					emptyErrView.setVisibility(View.VISIBLE);
					noNetView.setVisibility(View.GONE);
				}
			} else {
				TruckFriendsViewUtil.applyNetworkVisibility(getHostActivity(),
						adapter != null ? adapter.getCount() : 0, netTipView,
						emptyErrView, noNetView, 1);
			}

			((MainActivity) getHostActivity()).refreshFriendsCircleMark();
			break;
		}
		// Next-page reply from onLoadMore.
		case 4102: {
			if (ar.code == 0) {
				@SuppressWarnings("unchecked")
				List<CircleDynamicLogEntity> objs = (List<CircleDynamicLogEntity>) ar.data;
				adapter.addMoreItems(objs);

				// A non-empty page hides the footer loader; an empty one shows the no-more footer,
				// and each outcome is tracked separately.
				if (objs != null && objs.size() > 0) {
					listView.hideLoadingView();
					AnalyticsTracker.trackEvent(getHostActivity(), "卡友圈交互行为",
							"帖子流加载下一页", "有更多内容");
				} else {
					listView.showNoMore();
					AnalyticsTracker.trackEvent(getHostActivity(), "卡友圈交互行为",
							"帖子流加载下一页", "无更多内容");
				}
			} else {
				// Undoes the increment from onLoadMore and never lets the counter drop below 1.
				if (pageIndex > 1) {
					pageIndex--;
				}

				listView.hideLoadingView();
				TruckFriendsViewUtil.applyNetworkVisibility(getHostActivity(),
						adapter != null ? adapter.getCount() : 0, netTipView,
						emptyErrView, noNetView, 2);
			}
			break;
		}
		}
	}

	/**
	 * Share callbacks given to the adapter when it is created in initViews.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			// A finished share is reported with the platform's enum name, and then the daily-share
			// prompt is shown.
			adapter.reportShare(platform.name());
			DailyShareHelper.promptDailyShare(getHostActivity());
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			// Errors and cancels only show a short toast; nothing is reported.
			ToastUtils.showShortToast(getHostActivity(), getHostActivity()
					.getResources().getString(R.string.share_failed));
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			ToastUtils.showShortToast(getHostActivity(), getHostActivity()
					.getResources().getString(R.string.share_cancel));
		}
	};
}
