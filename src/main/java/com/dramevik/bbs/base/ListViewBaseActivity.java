/*
 * Drives the status views of a list screen hosted in an activity: it binds the shared default
 * (empty or error) panel, looks up the loading layer and the no-network tip, and routes
 * pull-to-refresh and load-more gestures through network checks into subclass hooks. One integer,
 * viewState, is set through setViewState and decides two things: the button image on the panel and
 * the hook that a tap on that button runs. Subclasses supply the layout, extra view setup, the
 * online refresh in onNetworkConnected, the next-page fetch and the item count. initViews must run
 * before initEvents, because the listener and the findViewById lookups need the content already
 * set and bound.
 */
package com.dramevik.bbs.base;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.ui.BaseFragmentActivity;
import com.common.view.RefreshLayout;
import com.dramevik.bbs.R;
import com.dramevik.bbs.utils.BrandDisplayUtil;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.LoadMoreListView;

public abstract class ListViewBaseActivity extends BaseFragmentActivity {

	// 列表内容
	@BindView(R.id.layout_global_default)
	protected LinearLayout globalDefaultLayout;
	@BindView(R.id.iv_global_default)
	protected ImageView globalDefaultIv;
	@BindView(R.id.tv_global_default)
	protected TextView globaldefaultTv;
	@BindView(R.id.iv_global_default_button)
	protected ImageView globalDefaultButtonIv;
	protected RelativeLayout noNetLayout;
	protected LinearLayout loadingLayout;
	// 分页
	private RefreshLayout refreshLayout;
	private LoadMoreListView loadMoreListView;
	// 状态
	private int viewState;

	@Override
	public void initViews() {
		// Binding looks the four @BindView ids up in the window, so the content view must be set
		// first, or binding throws on the first missing view.
		setContentView(getContentLayoutId());
		ButterKnife.bind(this);


	}



	public abstract int getContentLayoutId();

	public abstract void initViews4();

	@Override
	public void initEvents() {
		noNetLayout = (RelativeLayout) findViewById(R.id.layout_no_net_tip);
		loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
		initViews4();
		globalDefaultButtonIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The state is read at tap time, so the action follows the latest setViewState
				// call. States 3 and 4 share one hook, as do 7 and 18, and every other state does
				// nothing.
				switch (viewState) {
				case 0:
					retryLoadFromNetTip();
					break;
				case 2:
					retryLoad();
					break;
				case 3:
				case 4:
					onDefaultButtonStateThree();
					break;
				case 5:
					onDefaultButtonStateFive();
					break;
				case 6:
					onDefaultButtonStateSix();
					break;
				case 7:
				case 18:
					onDefaultButtonStateSeven();
					break;
				case 8:
					onDefaultButtonStateEight();
					break;
				default:
					break;
				}
			}
		});

	}

	public void retryLoad() {
		hideGlobalDefault();
		showLoading2();
		// new Handler() uses the calling thread's Looper, so refreshData runs on that thread 500
		// ms later, after the loading layer is already visible.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshData();
			}
		}, 500);
	}

	/**
	 * Does the same steps as retryLoad. It is the tap action for state 0, which refreshData sets
	 * when offline with an empty list; retryLoad serves state 2.
	 */
	public void retryLoadFromNetTip() {
		hideGlobalDefault();
		showLoading2();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshData();
			}
		}, 500);
	}

	/**
	 * loadMoreListView is stored even when refreshLayout is null, so scrollToTop still works. Only
	 * loadMoreType 1 attaches the load-more listener; any other value calls onLoadMoreDisabled
	 * instead.
	 */
	public void bindRefreshAndLoadMore(RefreshLayout refreshLayout, LoadMoreListView loadMoreListView, int loadMoreType) {
		this.loadMoreListView = loadMoreListView;
		if (refreshLayout != null) {
			this.refreshLayout = refreshLayout;
			refreshLayout.setRefreshListener(new RefreshLayout.RefreshListener() {

				@Override
				public void onRefresh() {
					refreshData();
				}

			});
		}
		if (loadMoreType == 1) {
			loadMoreListView.setLoadListener(new LoadMoreListView.LoadListener() {

				@Override
				public void onLoadMore() {
					loadMoreData();
				}

			});
		} else {
			onLoadMoreDisabled();
		}
	}

	public void scrollToTop() {
		if (loadMoreListView != null) {
			loadMoreListView.setSelection(0);
		}
	}

	/**
	 * Scrolls to the top, then either lets the subclass fetch through onNetworkConnected or, when
	 * offline, clears the loading layer and the refresh spinner. Example: offline with
	 * getItemCount() returning 0 gives state 0, whose button retries after 500 ms; with items
	 * listed, no panel is shown.
	 */
	public void refreshData() {
		scrollToTop();
		if (!UserHelper.isNetworkAvailable(this)) {
			// refreshData没网
			hideLoading2();
			refreshLayout.finishRefresh();
			if (getItemCount() <= 0) {
				setViewState(0);
			}
		} else {
			onNetworkConnected();
		}
	}

	/**
	 * When offline, no view state is set here, so items already listed stay visible; only the
	 * footer is hidden and the tip shown.
	 */
	public void loadMoreData() {
		if (!UserHelper.isNetworkAvailable(this)) {
			// loadMoreData没网
			showNoNetTip();
			loadMoreListView.hideFooter();
		} else {
			loadNextPage();
		}
	}

	// 列表Loading状态
	public void showLoading2() {
		loadingLayout.setVisibility(View.VISIBLE);
	}

	public void hideLoading2() {
		loadingLayout.setVisibility(View.GONE);
	}

	// 进入页面先显示Loading，同 showLoading2
	public void initLoadingView() {
		showLoading2();
	}

	// 列表默认布局（异常状态）
	public void showGlobalDefault() {
		globalDefaultLayout.setVisibility(View.VISIBLE);
	}

	public void hideGlobalDefault() {
		globalDefaultLayout.setVisibility(View.GONE);
	}

	private void setGlobalDefaultContent(int iconResId, String content) {
		globalDefaultIv.setImageResource(iconResId);
		globaldefaultTv.setText(content);
	}

	private void setGlobalDefaultButton(int buttonResId) {
		globalDefaultButtonIv.setImageResource(buttonResId);
		globalDefaultButtonIv.setVisibility(View.VISIBLE);
	}

	public void hideGlobalDefaultButton() {
		globalDefaultButtonIv.setVisibility(View.GONE);
	}

	// 没网提示
	public void showNoNetTip() {
		BrandDisplayUtil.showNoNetLayout(noNetLayout);
	}

	// 状态设置
	public void setViewState(int viewState) {
		// The field is stored before the refresh because refreshDefaultView and the button's click
		// handler both read it.
		this.viewState = viewState;
		refreshDefaultView();
	}

	/**
	 * States 0, 2–8 and 18 show the button, with an image chosen per state; any other value,
	 * listed or not, hides it. Icon and text are then set and the panel shown for every state.
	 */
	private void refreshDefaultView() {
		switch (viewState) {
		case 0:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 18:
			setGlobalDefaultButton(BrandDisplayUtil.getDefaultButtonRes(viewState));
			break;
		case 1:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 19:
		case 20:
		case 21:
			hideGlobalDefaultButton();
			break;
		default:
			hideGlobalDefaultButton();
			break;
		}
		setGlobalDefaultContent(BrandDisplayUtil.getDefaultIconRes(viewState), BrandDisplayUtil.getDefaultText(viewState));
		showGlobalDefault();
	}

	// 列表使用：重写
	public int getItemCount() {
		// Left at 0, every offline refresh treats the list as empty and shows state 0, so list
		// screens override this with their item count.
		return 0;
	}

	// 子类实现
	public void onNetworkConnected() {
	}

	public void onDefaultButtonStateThree() {
	}

	public void onDefaultButtonStateFive() {
	}

	public void onDefaultButtonStateSix() {
	}

	public void onDefaultButtonStateSeven() {
	}

	public void onDefaultButtonStateEight() {
	}

	public void onLoadMoreDisabled() {
	}

	/**
	 * Called from loadMoreData only when the network is available.
	 */
	public abstract void loadNextPage();

}
