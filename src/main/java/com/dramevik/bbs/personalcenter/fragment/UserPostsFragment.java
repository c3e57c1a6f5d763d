/*
 * Lists reply posts written by uid, 20 per page, from the forum endpoint. Requests go out through
 * reportEventWithTexts with code 4097 for the first page and 4098 for later pages. Results come
 * back in reportEventWithJson, transport failures in reportEventWithText and reportErrorEvent, and
 * reportCompletion hides the loader. The shared page counter is stepped back whenever a 4098
 * request fails, so a retry asks for the same page. initViews loads immediately, so setUid must
 * come first.
 */
package com.dramevik.bbs.personalcenter.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.common.util.CommonUtils;
import com.common.view.RecyclerViewUpRefresh;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseFragment;
import com.dramevik.bbs.forum.model.ForumReplyModel;
import com.dramevik.bbs.personalcenter.adapter.ForumReplyAdapter;
import com.dramevik.bbs.personalcenter.popup.ListLoadHelper;
import com.dramevik.bbs.utils.UserHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 *帖子回帖
 * 
 */
public class UserPostsFragment extends RecyclerViewBaseFragment {
	private String uid;
	private ForumReplyAdapter adapter;
	private RecyclerViewUpRefresh recyclerView;
	/**
	 * Page number starting at 1; it is raised before each next-page request and lowered again on
	 * failure.
	 */
	private int page = 1;
	private boolean isSelf;// 当前是否显示自己

	@Override
	public int getLayoutId() {
		return R.layout.user_listview_pullrefrash;
	}

	@Override
	public void initViews() {
		findView(R.id.line_shadow).setVisibility(View.GONE);
		recyclerView = (RecyclerViewUpRefresh) findView(R.id.lv_list);
		adapter = new ForumReplyAdapter(getHostActivity());
		recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
		recyclerView.setAdapter(adapter);
		recyclerView.setLoadMoreListener(new RecyclerViewUpRefresh.LoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadNextPage();
			}
		});
		// The first page is requested as soon as the views exist, so uid must already be set.
		refreshContent();
	}

	@Override
	public int getItemCount() {
		return adapter == null ? 0 : adapter.getItemCount();
	}

	@Override
	public void refreshContent() {
		showLoading();
		updateDefaultView();
	}

	@Override
	public void onMoreDataRequested() {
		loadNextPage();
	}

	public void setUid(String uid) {
		this.uid = uid;
		isSelf = TextUtils.equals(uid, PreferenceUtils.getUidDefault());
	}

	private void updateDefaultView() {
		this.page = 1;
		// Parameters are alternating key/value pairs. The perpage value of 20 is the page size
		// that the result handlers compare counts against.
		String[] postParams = {"c", "thread", "m", "userPosts", "uid", uid, "page", page + "", "perpage", "20",
				"curuid", PreferenceUtils.getUidDefault()};
		String url = "https://circle-api.360che.com/index.php?";
		reportEventWithTexts(4097, url, postParams);
	}

	private void loadNextPage() {
		// With no network, no request is sent and page is not advanced.
		if (!UserHelper.isNetworkAvailable(getContext())) {
			ListLoadHelper.handleLoadResult(adapter != null ? adapter.getItemCount() : 0, recyclerView, this);
		} else {
			// Advanced before the request. Every failure path for 4098 decrements it again.
			page++;
			String[] postParams = {"c", "thread", "m", "userPosts", "uid", uid, "page", page + "", "perpage", "20",
					"curuid", PreferenceUtils.getUidDefault()};
			String url = "https://circle-api.360che.com/index.php?";
			reportEventWithTexts(4098, url, postParams);
		}
	}



	@Override
	public void onEvent(int requestCode, Object... args) {
		switch (requestCode) {
		case 4137:
			updateDefaultView();
			break;
		}
	}

	@Override
	public void reportEventWithJson(int requestCode, JSONObject joRoot) {
		String status = joRoot.optString("status");
		// Any status other than "ok" counts as failure. A next-page request undoes its page
		// increment, the list shows its load-failed footer, and the server's msg is toasted.
		if (!TextUtils.equals(status, "ok")) {
			if (requestCode == 4098) {
				--page;
			}
			recyclerView.showLoadFailed();
			CommonUtils.showToast(getHostActivity(), joRoot.optString("msg"));
			return;
		}
		switch (requestCode) {
		case 4097:
			JSONArray infoArr = joRoot.optJSONArray("info");
			List<ForumReplyModel> replies = null;
			// A missing or empty info array leaves replies null, which leads to the empty state
			// below.
			if (null != infoArr && infoArr.length() > 0) {
				replies = JSON.parseArray(infoArr.toString(), ForumReplyModel.class);
				recyclerView.setVisibility(View.VISIBLE);
				adapter.setItems(replies);
				adapter.notifyDataSetChanged();
				recyclerView.setCanloadMore(true);
				// Thresholds on the first page: 10 or fewer items turns load-more off and resets
				// it; 11 to 19 turns it off and stops; a full 20 leaves it on. For example, 15
				// items stops paging.
				if (adapter.getItemCount() <= 10) {
					recyclerView.setCanloadMore(false);
					recyclerView.resetLoadMore();
				} else if (adapter.getItemCount() < 20) {
					recyclerView.setCanloadMore(false);
					recyclerView.stopLoadMore();
				}
			}
			if (null == replies || replies.size() == 0) {
				// On the user's own profile a custom empty view with text is shown; for other
				// users, default state 16 is used.
				if (TextUtils.equals(PreferenceUtils.getUidDefault(),uid)) {
					showGlobalDefault();
					hideDefaultButton();
					showDefaultContent(R.mipmap.default_mine_fans,"还没有和卡友交流过\n多互动才能收获更多的经验哦");
				} else {
					setDefaultState(16);
				}
			}
			break;
		case 4098:
			List<ForumReplyModel> replies2 = null;
			infoArr = joRoot.optJSONArray("info");
			if (null != infoArr && infoArr.length() > 0) {
				replies2 = JSON.parseArray(infoArr.toString(), ForumReplyModel.class);
				adapter.appendItems(replies2);
				adapter.notifyDataSetChanged();
				// Fewer than 20 rows means this was the last page; a full page re-arms load-more.
				if (null != replies2 && replies2.size() < 20) {
					recyclerView.setCanloadMore(false);
					recyclerView.stopLoadMore();
				} else {
					recyclerView.resetLoadMore();
				}
			}
			break;
		}
	}

	@Override
	public void reportEventWithText(int requestCode, String errorMsg) {
		switch (requestCode) {
		case 4097:
			ListLoadHelper.handleLoadResult(adapter != null ? adapter.getItemCount() : 0, recyclerView, this);
			break;
		case 4098:
			// Rolls back the increment from loadNextPage so the next attempt requests the same
			// page.
			--page;
			ListLoadHelper.handleLoadResult(adapter != null ? adapter.getItemCount() : 0, recyclerView, this);
			break;
		default:
			break;
		}
	}

	@Override
	public void reportErrorEvent(int requestCode) {
		switch (requestCode) {
		case 4097:
			ListLoadHelper.handleLoadResult(adapter != null ? adapter.getItemCount() : 0, recyclerView, this);
			break;
		case 4098:
			--page;
			ListLoadHelper.handleLoadResult(adapter != null ? adapter.getItemCount() : 0, recyclerView, this);
			break;
		default:
			break;
		}
	}

	@Override
	public void reportCompletion(int requestCode) {
		// Runs for every request code, after success or failure.
		hideLoading();
	}

}
