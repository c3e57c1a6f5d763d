/*
 * Fragment counterpart of the activity list base: an in-page loading layout, the list, and a
 * default panel whose icon, tip and button come from an integer state, with extra states 22–24
 * that open ZhangHaoMiMaActivity. createContentView inflates and binds the layout; initViews then
 * finds the loading and no-net views, shows loading, runs the subclass initViews() and wires the
 * button. Retries use refreshData when a refresh layout was set and loadFirstPage otherwise; both
 * reach refreshContent only when online. initData passes through lazyLoad, onLazyLoad and
 * tryLazyLoad, any of which a subclass may override.
 */
package com.dramevik.bbs.base;

import android.content.Intent;
import android.os.Bundle;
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
import com.common.view.RecyclerViewUpRefresh;
import com.common.view.RefreshLayout;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.forum.activity.ForumFindCircleActivity;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.personalcenter.activity.BindWeixinActivity;
import com.dramevik.bbs.sos.activity.SosActivity;
import com.dramevik.bbs.truckfriends.CirclePostActivity;
import com.dramevik.bbs.truckfriends.CircleRecommendActivity;
import com.dramevik.bbs.utils.BrandDisplayUtil;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.utils.WeixinBindChecker;

public abstract class RecyclerViewBaseFragment extends BaseFragment {

    /**
     * Found by id in initViews, not bound; showLoading and hideLoading use loadingLayout without a
     * null check, so the layout must contain layout_loading.
     */
    protected RelativeLayout noNetTipLayout;
    protected LinearLayout loadingLayout;
    /**
     * Set only when setupRefresh gets a non-null layout; whether it is set decides if retries go
     * through refreshData or loadFirstPage.
     */
    private RefreshLayout refreshLayout;

    private RecyclerViewUpRefresh recyclerView;

    @Override
    public View createContentView(LayoutInflater inflater) {
        View rootView = inflater.inflate(getLayoutId(), null);
        // Binding against the inflated root fills the panel fields before initViews uses them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void initViews(View rootView) {
        noNetTipLayout = (RelativeLayout) rootView.findViewById(R.id.layout_no_net_tip);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.layout_loading);
        // The page starts in the loading state, and it stays visible until a subclass calls
        // hideLoading or showContent, since setDefaultState does not hide it.
        showLoading();
        // Calls the abstract no-argument initViews(), not this override, so subclass setup runs
        // before the button listener is set.
        initViews();

        // The button action depends on the state last passed to setDefaultState
        globalDefaultButtonIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // States without a case, such as 1, 9–17, 19–21 and 25, do nothing on click;
                // setDefaultState hides the button for them too.
                switch (defaultState) {
                    case 0:
                        // 重新加载
                        retryInitialLoad();
                        break;
                    case 2:
                        // 重试刷新
                        retryRefresh();
                        break;
                    case 3:
                    case 4:
                        openRecommendCircle();
                        break;
                    case 5:
                        openForumCircle();
                        break;
                    case 6:
                        checkAndPost();
                        break;
                    // State 7 has no break, so 7 and 18 both open the SOS screen.
                    case 7:
                        // 紧急救援
                    case 18:
                        openSos();
                        break;
                    case 8:
                        openFindCircle();
                        break;
                    // 22 records an analytics action and then opens ZhangHaoMiMaActivity; 23 opens
                    // it with the same title but no tracking; 24 tracks and opens it with every
                    // argument empty.
                    case 22:
                        AnalyticsTracker.trackAction(getHostActivity(), "", "申请特约作者");
                        ZhangHaoMiMaActivity.start(getHostActivity(), "申请成为特约作者","","");
                        break;
                    case 23:
                        ZhangHaoMiMaActivity.start(getHostActivity(), "申请成为特约作者","","");
                        break;
                    case 24:
                        AnalyticsTracker.trackAction(getHostActivity(), "", "");
                        ZhangHaoMiMaActivity.start(getHostActivity(),"", "","");
                        break;
                }
            }
        });
    }

    @BindView(R.id.layout_global_default)
    protected LinearLayout globalDefaultLayout;
    @BindView(R.id.iv_global_default)
    protected ImageView globalDefaultIv;
    @BindView(R.id.tv_global_default)
    protected TextView globalDefaultTv;
    @BindView(R.id.iv_global_default_button)
    protected ImageView globalDefaultButtonIv;
    private int defaultState;

    /**
     * After 500 ms, a page with a refresh layout goes through refreshData, which scrolls up and
     * checks the item count; one without goes through loadFirstPage, which shows state 0 whenever
     * offline.
     */
    public void retryRefresh() {
        hideGlobalDefault();
        showLoading();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    refreshData();
                } else {
                    loadFirstPage();
                }
            }
        }, 500);
    }

    /**
     * 失败布局按钮重新加载
     */
    public void retryInitialLoad() {
        hideGlobalDefault();
        showLoading();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    refreshData();
                } else {
                    loadFirstPage();
                }
            }
        }, 500);
    }

    /**
     * With state 1, the list's load-more listener calls loadMore; any other state turns load-more
     * off and calls onNoMoreData at once. A null refreshLayout leaves pull-to-refresh unhooked and
     * keeps any layout stored earlier; recyclerView must be non-null.
     */
    public void setupRefresh(RefreshLayout refreshLayout, RecyclerViewUpRefresh recyclerView, int state) {
        this.recyclerView = recyclerView;
        if (refreshLayout != null) {
            this.refreshLayout = refreshLayout;
            this.refreshLayout.setRefreshListener(new RefreshLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    refreshData();
                }
            });
        }
        if (state == 1) {
            recyclerView.setLoadMoreListener(new RecyclerViewUpRefresh.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadMore();
                }
            });
        } else {
            recyclerView.setCanloadMore(false);
            onNoMoreData();
        }
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }


    /**
     * 下拉刷新
     */
    public void refreshData() {
        // Offline, it hides loading, stops any pull refresh and shows state 0 only when
        // getItemCount() is 0 or less; online it calls refreshContent. Example: offline with 8
        // items keeps the list; offline with the default count 0 shows the retry panel.
        scrollToTop();
        if (!UserHelper.isNetworkAvailable(getActivity())) {
            hideLoading();
            if (refreshLayout != null) {
                refreshLayout.stopRefresh();
            }
            if (getItemCount() <= 0) {
                setDefaultState(0);
            }
        } else {
            refreshContent();
        }
    }

    /**
     * 进入页面显示第一页
     */
    public void loadFirstPage() {
        Logger2.info("Nora", "getPageOne");
        // Unlike refreshData, it neither scrolls nor stops the refresh layout, and offline it
        // shows state 0 whatever the item count.
        if (!UserHelper.isNetworkAvailable(getActivity())) {
            hideLoading();
            setDefaultState(0);
        } else {
            refreshContent();
        }
    }

    /**
     * Hook for the real request; the base only logs. It runs only after a connectivity check
     * passes, and nothing here hides loading afterwards, so the override must hide it, for example
     * through showContent.
     */
    public void refreshContent(){
        Logger2.info("Nora", "refresh");

    };

    public void loadMore() {
        // Offline, it calls hideNoNetTip and marks the load-more attempt failed; online it defers
        // to onMoreDataRequested.
        if (!UserHelper.isNetworkAvailable(getActivity())) {
            hideNoNetTip();
            recyclerView.loadMoreFail();
        } else {
            onMoreDataRequested();
        }
    }

    public void onMoreDataRequested() {
    }

    public void onNoMoreData() {
    }

    public void openRecommendCircle() {
        Intent intent = new Intent(getHostActivity(), CircleRecommendActivity.class);
        getHostActivity().startActivity(intent);
    }

    public void openForumCircle() {
        ForumLauncher.openPostWithId(getHostActivity(),"",false);
    }

    /**
     * A blank uid opens login and stops; a stored bind flag goes straight to posting; otherwise
     * WeixinBindChecker's callback chooses the post screen or the bind screen.
     */
    public void checkAndPost() {
        String uid = PreferenceUtils.getUid(getHostActivity());
        if (UserHelper.isBlank(uid)) {
            LoginNavigator.openLoginMain(getHostActivity(), "");
            return;
        }
        if (PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())) {
            openPostCircle();
        } else {
            WeixinBindChecker.checkBindWeixin(getHostActivity(), new WeixinBindChecker.BindResultCallback() {
                @Override
                public void onResult(boolean hasBindWeixin) {
                    if (hasBindWeixin) {
                        openPostCircle();
                    } else {
                        openBindWeixin();
                    }
                }
            });
        }
    }

    public void openPostCircle() {
        Intent intent = new Intent(getHostActivity(), CirclePostActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("post_id", "");
        intent.putExtras(bundle);
        getHostActivity().startActivity(intent);
    }

    public void openBindWeixin() {
        Intent intent = new Intent(getHostActivity(), BindWeixinActivity.class);
        getHostActivity().startActivity(intent);
    }

    public void openSos() {
        SosActivity.start(getHostActivity(), null);
    }

    public void openFindCircle() {
        ForumFindCircleActivity.start(getHostActivity());
    }

    /**
     * Default 0 makes refreshData treat the list as empty when offline unless a subclass reports
     * its real count.
     */
    public int getItemCount() {
        return 0;
    }

    /**
     * 懒加载：页面可见时调用（BaseFragment.initData），子类覆盖三个名字中的一个即可，
     * 自行判断 userVisible/viewCreated 只加载一次
     */
    @Override
    protected void initData() {
        // The chain runs initData, lazyLoad, onLazyLoad, tryLazyLoad; overriding a link without
        // calling super stops the later ones, and tryLazyLoad is empty here.
        lazyLoad();
    }

    protected void lazyLoad() {
        onLazyLoad();
    }

    protected void onLazyLoad() {
        tryLazyLoad();
    }

    protected void tryLazyLoad() {
    }

    public void showLoading() {
        Logger2.info("Nora", "showLoadingCar");
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    public void showGlobalDefault() {
        globalDefaultLayout.setVisibility(View.VISIBLE);
    }

    public void hideGlobalDefault() {
        globalDefaultLayout.setVisibility(View.GONE);
    }

    public void showDefaultContent(int iconRes, String tip) {
        globalDefaultIv.setImageResource(iconRes);
        globalDefaultTv.setText(tip);
    }

    private void showDefaultButtonIcon(int iconRes) {
        globalDefaultButtonIv.setImageResource(iconRes);
        globalDefaultButtonIv.setVisibility(View.VISIBLE);
    }

    /**
     * 显示列表内容：收起加载中和默认布局
     */
    public void showContent() {
        hideLoading();
        hideGlobalDefault();
    }

    /**
     * 显示某种默认布局，同 setDefaultState
     */
    public void showStatusView(int state) {
        setDefaultState(state);
    }

    public void hideDefaultButton() {
        globalDefaultButtonIv.setVisibility(View.GONE);
    }

    public void hideNoNetTip() {
        BrandDisplayUtil.handleNoNetTip(noNetTipLayout);
    }

    /**
     * Stores the state for the click handler and chooses the button: 0, 2–8, 18 and 22–24 show it
     * with BrandDisplayUtil's button image; 1, 9–17, 19–21, 25 and any other value hide it. The
     * icon and tip are refreshed and the panel shown in every case, so state 25, for example,
     * shows its image and tip without a button.
     */
    public void setDefaultState(int state) {
        defaultState = state;
        switch (state) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 18:
            case 22:
            case 23:
            case 24:
                // 显示按钮
                showDefaultButtonIcon(BrandDisplayUtil.getDefaultButtonImage(state));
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
            // These cases fall through to default, acting like any unlisted value.
            case 25:
                // 隐藏按钮
            default:
                hideDefaultButton();
        }
        int iconRes = BrandDisplayUtil.getDefaultImage(state);
        String tip = BrandDisplayUtil.getDefaultTip(state);
        showDefaultContent(iconRes, tip);
        // Loading stays as it is; showContent is the call that hides both loading and the panel.
        showGlobalDefault();

    }

    public abstract int getLayoutId();

    public abstract void initViews();
}
