/*
 * Shows a pull-to-refresh, paged list of forum circles. On start and on each pull-down, onRefresh
 * asks for recommended circle groups, and recommendHandler then always calls loadDigest(1) for
 * page 1 of the digest list, whether that request worked or not. digestHandler puts the cached
 * groups first, as a single item, and then the digest circles, and hands them to the adapter.
 * Scrolling to the bottom calls onLoadMore, which raises page and calls loadDigest(2). arg1 1
 * means replace the list and arg1 2 means append, and page is rolled back when a load fails. The
 * circles list and the page counter are shared by all these steps.
 */
package com.dramevik.bbs.forum.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.ui.BaseFragmentActivity;
import com.common.view.RecyclerViewUpRefresh;
import com.common.view.RefreshLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.forum.adapter.ForumCircleAdapter2;
import com.dramevik.bbs.forum.model.ForumCircleSquareModel;
import com.dramevik.bbs.forum.model.InterestCircleBean;
import com.dramevik.bbs.tribune.activity.TribuneCircleSearchActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现新圈
 */
public class ForumFindCircleActivity extends BaseFragmentActivity implements RecyclerViewUpRefresh.LoadMoreListener, RefreshLayout.RefreshListener{
	/**
	 * Starts the screen with a plain intent that carries no extras.
	 */
	public static void start(Context context){
		Intent intent = new Intent(context, ForumFindCircleActivity.class);
		context.startActivity(intent);
	}

	private ImageView backIv,searchIv;
	private RefreshLayout refreshLayout;
	private RecyclerViewUpRefresh recyclerView;
	private LinearLayout noNetLayout;
	private TextView againRefreshTv;
	private LinearLayout loadingLayout;
	private LinearLayoutManager layoutManager;
	private ForumCircleAdapter2 adapter;
	/**
	 * Recommended groups are kept across refreshes, so an offline refresh can still show them.
	 * They are cleared and refilled only when a recommendation response has non-empty data.
	 */
	private List<ForumCircleSquareModel> circles = new ArrayList<>();
	/**
	 * Page number for the digest list, starting at 1. A first-page load resets it to 1, onLoadMore
	 * raises it, and each failed or empty load-more lowers it again so the retry asks for the same
	 * page.
	 */
	private int page =1;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_forum_find_circle);
	}

	@Override
	public void initEvents() {
		backIv = findClickView(R.id.iv_forum_find_circle_back);
		searchIv = findClickView(R.id.iv_forum_find_circle_search);
		refreshLayout = findView(R.id.layout_forum_find_circle_refresh);
		recyclerView = findView(R.id.rv_forum_find_circle);
		noNetLayout = findView(R.id.forum_no_net_layout);
		againRefreshTv = findClickView(R.id.again_refresh_tv);
		loadingLayout = findView(R.id.layout_loading);

		// The list stays hidden behind the loading view until the first digest response, or the
		// offline fallback, shows it.
		refreshLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);

		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new ForumCircleAdapter2(this);
		recyclerView.setAdapter(adapter);

		refreshLayout.setRefreshListener(this);
		//监听滚动到底部，加载更多
		recyclerView.setLoadMoreListener(this);
		// The first load is started here by calling onRefresh directly, not through
		// refreshLayout.startRefresh.
		onRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_forum_find_circle_back:
				finish();
				break;
			case R.id.iv_forum_find_circle_search:
				TribuneCircleSearchActivity.start(this);
				break;
			case R.id.again_refresh_tv:
				// Retry shows the list container again and hides the error and loading views
				// before the refresh animation starts.
				refreshLayout.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
				noNetLayout.setVisibility(View.GONE);
				refreshLayout.startRefresh();
				break;
		}
	}

	/*
	下拉刷新
	 */
	@Override
	public void onRefresh() {
		if (null!=recyclerView && layoutManager!=null){
			// Scrolls to the top so the replaced list starts at its first item.
			recyclerView.scrollToPosition(0);
		}
		// Turns load-more back on, because stopLoadMore turns it off when an earlier page came
		// back empty.
		recyclerView.setCanloadMore(true);
		loadRecommend();
	}

	// 无网络时直接走精选列表，有网络时先请求推荐圈子
	private void loadRecommend() {
		// Offline, the refresh stops at once. With cached groups, a toast is shown and the list is
		// left as it is. With none, loadDigest(1) takes its own offline path, which shows the
		// no-network layout.
		if (!DeviceUtils.isNetworkAvailable(this)) {
			refreshLayout.finishRefresh();
			if (circles.size() > 0) {
				ToastUtils.showLongToast(this, "");
			} else {
				loadDigest(1);
			}
		} else {
			RequestParams params = new RequestParams();
			params.put("uid", PreferenceUtils.getUidDefault());
			HttpUtils.postWithContextHandler(this, "https://circle-api.app.example/?c=subForum&m=getRecommendSubs", params, recommendHandler);
		}
	}

	//加载推荐圈子
	private Handler recommendHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
				case 0:
					// A failed recommendation request still goes on to the digest so the screen
					// does not stay on loading. circles keeps its earlier contents.
					loadDigest(1);
					break;
				case 1:
					String result = (String) message.obj;
					Logger2.info("Elena",""+result);
					try {
						JSONObject dataObject = new JSONObject(result);
						String status = dataObject.getString("status");
						// Only status "0" with a non-empty data array replaces circles. Any other
						// response leaves the old groups in place.
						if ("0".equals(status)) {
							JSONArray arr = dataObject.getJSONArray("data");
							if (arr!=null && arr.length()>0){
								circles.clear();
								for (int i = 0; i < arr.length(); i++) {
									JSONObject jsonObject = arr.getJSONObject(i);
									ForumCircleSquareModel model_single;
									model_single = new ForumCircleSquareModel();
									model_single.setType(jsonObject.getString("type_name"));
									ArrayList<InterestCircleBean> circleList = new ArrayList<>();
									// Each group has a type_name and a type_logs array of circles.
									// Recommended circles are always marked as not joined, because
									// this response is not read for join state.
									JSONArray array=jsonObject.getJSONArray("type_logs");
									if (array!=null && array.length()>0){
										for (int i1 = 0; i1 < array.length(); i1++) {
											InterestCircleBean circle;
											JSONObject jsonObject2=array.getJSONObject(i1);
											circle = new InterestCircleBean();
											circle.setId(jsonObject2.getString(""));
											circle.setUid(jsonObject2.getString("uid"));
											circle.setName(jsonObject2.getString("name"));
											circle.setLogo(jsonObject2.getString("logo"));
											circle.setType(jsonObject2.getString("type"));
											circle.setMembers(jsonObject2.getInt("members"));
											circle.setThreads(jsonObject2.getInt("threads"));
											circle.setIntroduction(jsonObject2.getString("introduction"));
											circle.setCreateTimeStamp(jsonObject2.getString("create_at"));
											circle.setJoin(false);
											circleList.add(circle);
										}
									}
									model_single.setCircleList(circleList);
									circles.add(model_single);
								}
							}
						}
					} catch (JSONException e) {
						ThrowableExtension.printStackTrace(e);
					}finally {
						// finally runs the digest load whether parsing worked or threw. A failure
						// partway leaves circles holding only the groups parsed before the error,
						// since the list was cleared first.
						loadDigest(1);
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * what 0 is a failed request and what 1 is a success that carries the response string. arg1 1
	 * is a first-page load that replaces the list, and arg1 2 is a load-more that appends to it.
	 */
	private Handler digestHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
				case 0:
					refreshLayout.finishRefresh();
					if (message.arg1 == 1) {
						if (circles.size() > 0) {
							// The whole circles list is added as one element, so the adapter gets
							// all the groups as a single leading item.
							List<Object> list = new ArrayList<>();
							list.add(circles);
							adapter.setItems(list);
							loadingLayout.setVisibility(View.GONE);
							refreshLayout.setVisibility(View.VISIBLE);
						} else {
							noNetLayout.setVisibility(View.VISIBLE);
							loadingLayout.setVisibility(View.GONE);
							refreshLayout.setVisibility(View.GONE);
						}
					} else if (message.arg1 == 2) {
						// Undoes onLoadMore's increment. For example, if page 3 fails, page goes
						// back to 2, and the next scroll asks for page 3 again.
						page--;
						recyclerView.showLoadFailed();
						ToastUtils.showLongToast(ForumFindCircleActivity.this,"");
					}
					break;
				case 1:
					refreshLayout.finishRefresh();
					String result = (String) message.obj;
					Logger2.info("Elena",""+result);
					try {
						JSONObject dataObject = new JSONObject(result);
						String status = dataObject.getString("status");
						List<Object> list = new ArrayList<>();
						// Only a first-page list starts with the groups element, which keeps them
						// at the top after the list is replaced. A load-more list holds only the
						// new circles.
						if(message.arg1==1 && circles.size()>0){
							list.add(circles);
						}
						if ("0".equals(status)) {
							JSONArray arr = dataObject.getJSONArray("data");

								if (arr!=null && arr.length()>0){
									for (int i = 0; i < arr.length(); i++) {
										JSONObject jsonObject = arr.getJSONObject(i);
										InterestCircleBean circle;
										circle = new InterestCircleBean();
										circle.setId(jsonObject.getString(""));
										circle.setUid(jsonObject.getString("uid"));
										circle.setName(jsonObject.getString("name"));
										circle.setLogo(jsonObject.getString("logo"));
										circle.setType(jsonObject.getString("type"));
										circle.setMembers(jsonObject.getInt("members"));
										circle.setThreads(jsonObject.getInt("threads"));
										circle.setIntroduction(jsonObject.getString("introduction"));
										circle.setCreateTimeStamp(jsonObject.getString("create_at"));
										// An is_join of "-1" means not joined. Any other value
										// marks the circle as joined.
										if ("-1".equals(jsonObject.getString("is_join"))){
											circle.setJoin(false);
										}else {
											circle.setJoin(true);
										}
										list.add(circle);
									}
									// A first page replaces the whole adapter content. A later
									// page appends to it and resets the load-more footer.
									if (message.arg1 == 1) {
										adapter.setItems(list);
										loadingLayout.setVisibility(View.GONE);
										refreshLayout.setVisibility(View.VISIBLE);
										refreshLayout.finishRefresh();
									} else if (message.arg1 == 2) {
										adapter.appendItems(list);
										recyclerView.resetLoadMore();
									}
								}else {
									if (message.arg1 == 1) {
										// An empty first page replaces the adapter only when
										// groups exist. Otherwise the adapter keeps whatever it
										// showed before.
										if (list.size()>0) {
											adapter.setItems(list);
										}
										loadingLayout.setVisibility(View.GONE);
										refreshLayout.setVisibility(View.VISIBLE);
										refreshLayout.finishRefresh();
									} else if (message.arg1 == 2) {
										// An empty later page turns off further loading until
										// onRefresh turns it back on, and rolls the page back.
										recyclerView.stopLoadMore();
										page--;
									}
								}

						} else {
							if (message.arg1 == 1) {
								if (list.size()>0) {
									adapter.setItems(list);
								}
								loadingLayout.setVisibility(View.GONE);
								refreshLayout.setVisibility(View.VISIBLE);
								refreshLayout.finishRefresh();
							} else if (message.arg1 == 2) {
								recyclerView.showLoadFailed();
								page--;
							}
						}
					} catch (JSONException e) {
						// A parse error is posted again as what 0 with the same arg1. The failure
						// branch then does the visibility changes and the page rollback; on a
						// first page with no groups, that means the no-network layout.
						ThrowableExtension.printStackTrace(e);
						// 数据解析失败，按请求失败处理
						sendMessage(obtainMessage(0, message.arg1, 0));
					}
					break;
			}
		}
	};
	private void loadDigest(final int singlepagenumber) {
		if (!DeviceUtils.isNetworkAvailable(this)) {
			// Offline, a first page shows the cached groups, or the no-network layout if there are
			// none. A load-more undoes the increment from onLoadMore.
			if (singlepagenumber == 1) {
				if (circles.size() > 0) {
					List<Object> list = new ArrayList<>();
					list.add(circles);
					adapter.setItems(list);
				} else {
					noNetLayout.setVisibility(View.VISIBLE);
					loadingLayout.setVisibility(View.GONE);
					refreshLayout.setVisibility(View.GONE);
				}
			} else if (singlepagenumber == 2) {
				page--;
				recyclerView.showLoadFailed();
				ToastUtils.showLongToast(ForumFindCircleActivity.this,"");
			}
		} else {
			if (singlepagenumber == 1) {
				// A first-page load always starts again at page 1, so after a refresh, load-more
				// goes on from page 2.
				page = 1;
			}
			RequestParams params = new RequestParams();
			params.put("uid", PreferenceUtils.getUidDefault());
			params.put("page", page); // 需要显示的页码
			// Each request asks for 20 circles per page.
			params.put("size", "20");
			String url = "https://circle-api.app.example/?c=subForum&m=getDigestSubs";
			Logger2.info("Elena",url+"&"+params.toString());
			HttpUtils.postWithHandlerArg(this, url, params, digestHandler,
					singlepagenumber);
		}
	}


	/*上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// page is raised before the request, and every failure path lowers it again.
		page++;
		loadDigest(2);
	}
}
