/*
 * Drives the status views of a list screen hosted in a fragment: it inflates and binds the
 * subclass layout, looks up the loading layer and the no-network tip, and routes refresh and
 * load-more gestures through network checks into subclass hooks. The integer viewState, set by
 * setViewState, picks both the panel's button image and the hook that a tap on that button runs.
 * The loading layer is shown as soon as the views are set up, and network checks use the host
 * activity from getActivity().
 */
package com.dramevik.bbs.base;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.ui.BaseFragment;
import com.common.view.RefreshLayout;
import com.dramevik.bbs.R;
import com.dramevik.bbs.utils.BrandDisplayUtil;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.LoadMoreListView;

public abstract class ListViewBaseFragment extends BaseFragment {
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
	public View createContentView(LayoutInflater inflater) {
		// Inflating with a null root leaves the view unattached here and does not apply the root
		// element's layout_ attributes; fields are bound from this view.
		View mView = inflater.inflate(getLayoutId(), null);
		ButterKnife.bind(this, mView);
		return mView;
	}

	@Override
	public void initViews(View mView) {
		noNetLayout = (RelativeLayout) mView.findViewById(R.id.layout_no_net_tip);
		loadingLayout = (LinearLayout) mView.findViewById(R.id.layout_loading);
		// The screen starts in the loading state and stays there until hideLoading or a subclass
		// clears it.
		showLoading();
		// This calls the abstract no-argument overload, not initViews(View) again.
		initViews();
		globalDefaultButtonIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Read on each tap, so the latest setViewState wins. States 3/4 and 7/18 share
				// hooks, and all other states do nothing.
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
		showLoading();
		// The Handler is tied to the calling thread's Looper, so refreshData runs there after 500
		// ms, once loading is visible.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshData();
			}
		}, 500);
	}

	/**
	 * Same steps as retryLoad. This is the tap action for state 0, set by an offline refresh with
	 * an empty list.
	 */
	public void retryLoadFromNetTip() {
		hideGlobalDefault();
		showLoading();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshData();
			}
		}, 500);
	}

	/**
	 * The list is stored even without a refreshLayout. Only loadMoreType 1 attaches load-more;
	 * other values call onLoadMoreDisabled.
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
	 * Scrolls to the top first. When offline, it hides loading and finishes the refresh, and with
	 * getItemCount() at 0 sets state 0; when online, it hands off to onNetworkConnected.
	 */
	public void refreshData() {
		scrollToTop();
		if (!UserHelper.isNetworkAvailable(getActivity())) {
			// refreshData没网
			hideLoading();
			refreshLayout.finishRefresh();
			if (getItemCount() <= 0) {
				setViewState(0);
			}
		} else {
			onNetworkConnected();
		}
	}

	/**
	 * When offline, the items already listed stay visible: only the tip is shown and the footer
	 * hidden.
	 */
	public void loadMoreData() {
		if (!UserHelper.isNetworkAvailable(getActivity())) {
			// loadMoreData没网
			showNoNetTip();
			loadMoreListView.hideFooter();
		} else {
			loadNextPage();
		}
	}

	// 列表Loading状态
	public void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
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
		// Stored first, because refreshDefaultView and the tap handler both read it.
		this.viewState = viewState;
		refreshDefaultView();
	}

	/**
	 * States 0, 2–8 and 18 show the button with an image per state; every other value hides it.
	 * Icon, text and panel visibility follow for all states.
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
		// Left at 0, an offline refresh always shows state 0.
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
	 * Inflated by createContentView; it must contain the four bound ids, or binding throws.
	 */
	public abstract int getLayoutId();

	public abstract void initViews();

	public abstract void loadNextPage();

}
