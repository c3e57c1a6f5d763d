/*
 * Base activity for list screens that switches among an in-page loading layout, the list, and a
 * shared default panel whose icon, tip and optional button come from an integer state. Subclasses
 * supply the layout and setup, call setupRefresh to hook pull-to-refresh and load-more, and
 * override onNetworkConnected, fetchMoreData and getItemCount. setDefaultState records the state
 * that the button's click handler later dispatches on. initViews must run before initEvents, which
 * sets a listener on a field bound in initViews.
 */
package com.dramevik.bbs.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.ui.BaseFragmentActivity;
import com.common.view.RecyclerViewUpRefresh;
import com.common.view.RefreshLayout;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.view.LoadingDialog;
import com.dramevik.bbs.R;
import com.dramevik.bbs.forum.activity.ForumFindCircleActivity;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.personalcenter.activity.BindWeixinActivity;
import com.dramevik.bbs.sos.activity.SosActivity;
import com.dramevik.bbs.truckfriends.CirclePostActivity;
import com.dramevik.bbs.truckfriends.CircleRecommendActivity;
import com.dramevik.bbs.utils.BrandDisplayUtil;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.utils.WeixinBindChecker;

public abstract class RecyclerViewBaseActivity extends BaseFragmentActivity {

    /**
     * Found by id in initEvents rather than bound, so they stay null when the layout lacks these
     * ids; the loading helpers check for that.
     */
    protected RelativeLayout noNetTipLayout;
    protected LinearLayout loadingLayout;
    /**
     * Set only when setupRefresh gets a non-null layout; refreshData checks it before stopping the
     * refresh.
     */
    private RefreshLayout refreshLayout;
    /**
     * Set by setupRefresh; scrollToTop skips when it is unset.
     */
    private RecyclerViewUpRefresh recyclerView;

    @Override
    public void initViews() {
        // The content view must exist before ButterKnife.bind, which looks up the @BindView ids in
        // the activity's window.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
    }

    @BindView(R.id.layout_global_default)
    protected LinearLayout globalDefaultLayout;
    @BindView(R.id.iv_global_default)
    protected ImageView globalDefaultIv;
    @BindView(R.id.tv_global_default)
    protected TextView globaldefaultTv;
    @BindView(R.id.iv_global_default_button)
    protected ImageView globalDefaultButtonIv;
    /**
     * Java starts it at 0, so until setDefaultState runs, a click on the button triggers the
     * initial-load retry.
     */
    private int defaultState;

    @Override
    public void initEvents() {
        noNetTipLayout = (RelativeLayout) findViewById(R.id.layout_no_net_tip);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        initViews5();
        // The button action depends on the state last passed to setDefaultState
        globalDefaultButtonIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // States without a case, such as 1, 9–17 and 19–21, do nothing on click;
                // setDefaultState also hides the button for them.
                switch (defaultState) {
                    case 0:
                        retryInitialLoad();
                        break;
                    case 2:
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
                    // State 7 has no break and falls through, so 7 and 18 both open the SOS
                    // screen.
                    case 7:
                        // 紧急救援
                    case 18:
                        openSos();
                        break;
                    case 8:
                        openFindCircle();
                        break;
                }
            }
        });
    }

    public abstract int getLayoutId();

    public abstract void initViews5();

    /**
     * Hides the panel and shows loading, then waits 500 ms; the Handler uses the calling thread's
     * looper, the main thread for a click, so refreshData runs there too.
     */
    public void retryRefresh() {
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
     * Same steps as retryRefresh; the state 0 button calls this one.
     */
    public void retryInitialLoad() {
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

    public abstract void fetchMoreData();

    public void onNoMoreData() {
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Scrolls to the top; offline, it hides loading, stops any pull refresh and shows state 0 only
     * when getItemCount() is 0 or less, and online it calls onNetworkConnected. Example: offline
     * with 12 items keeps the list and shows no panel; offline with the default count 0 shows the
     * retry panel.
     */
    public void refreshData() {
        scrollToTop();
        if (!UserHelper.isNetworkAvailable(RecyclerViewBaseActivity.this)) {
            hideLoading();
            if (refreshLayout != null) {
                refreshLayout.stopRefresh();
            }
            if (getItemCount() <= 0) {
                setDefaultState(0);
            }
        } else {
            onNetworkConnected();
        }
    }

    /**
     * Subclasses start the request here; nothing in this class hides loading or stops the refresh
     * layout after this call, so the override has to.
     */
    public void onNetworkConnected() {
    }

    /**
     * Default 0 makes refreshData treat the list as empty when offline unless a subclass reports
     * its real count.
     */
    public int getItemCount() {
        return 0;
    }

    /**
     * Offline, it calls hideNoNetTip and marks the load-more attempt failed on the list; online,
     * it defers to fetchMoreData.
     */
    public void loadMore() {
        if (!UserHelper.isNetworkAvailable(RecyclerViewBaseActivity.this)) {
            hideNoNetTip();
            recyclerView.loadMoreFail();
        } else {
            fetchMoreData();
        }
    }

    public void openRecommendCircle() {
        Intent intent = new Intent(RecyclerViewBaseActivity.this, CircleRecommendActivity.class);
        startActivity(intent);
    }

    public void openForumCircle() {
        ForumLauncher.openPostWithId(RecyclerViewBaseActivity.this, "", false);
    }

    /**
     * A blank uid opens the login screen and stops; otherwise a stored bind flag goes straight to
     * posting, and without it WeixinBindChecker's callback chooses between the post screen and the
     * bind screen.
     */
    public void checkAndPost() {
        String uid = PreferenceUtils.getUid(RecyclerViewBaseActivity.this);
        if (UserHelper.isBlank(uid)) {
            LoginNavigator.openLoginMain(RecyclerViewBaseActivity.this, "");
            return;
        }
        if (PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())) {
            openPostCircle();
        } else {
            WeixinBindChecker.checkBindWeixin(RecyclerViewBaseActivity.this, new WeixinBindChecker.BindResultCallback() {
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
        Intent intent = new Intent(RecyclerViewBaseActivity.this, CirclePostActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("post_id", "");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void openBindWeixin() {
        Intent intent = new Intent(RecyclerViewBaseActivity.this, BindWeixinActivity.class);
        startActivity(intent);
    }

    public void openSos() {
        SosActivity.start(RecyclerViewBaseActivity.this, null);
    }

    public void openFindCircle() {
        ForumFindCircleActivity.start(RecyclerViewBaseActivity.this);
    }

    /**
     * 列表页用页面里的加载中布局，不弹加载框，所以返回 null
     */
    @Override
    public LoadingDialog showLoading() {
        // loadingLayout is null if initEvents has not run or the layout lacks layout_loading.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        return null;
    }

    public void showLoading3() {
        showLoading();
    }

    public void hideLoading3() {
        hideLoading();
    }

    public void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    public void showGlobalDefault() {
        globalDefaultLayout.setVisibility(View.VISIBLE);
    }

    public void hideGlobalDefault() {
        globalDefaultLayout.setVisibility(View.GONE);
    }

    private void showDefaultContent(int iconRes, String tip) {
        globalDefaultIv.setImageResource(iconRes);
        globaldefaultTv.setText(tip);
    }

    private void onStateChanged(int iconRes) {
        globalDefaultButtonIv.setImageResource(iconRes);
        globalDefaultButtonIv.setVisibility(View.VISIBLE);
    }

    public void hideDefaultButton() {
        globalDefaultButtonIv.setVisibility(View.GONE);
    }

    public void hideNoNetTip() {
        BrandDisplayUtil.handleNoNetTip(noNetTipLayout);
    }

    /**
     * Stores the state for the click handler, then chooses the button: states 0, 2–8 and 18 show
     * it with BrandDisplayUtil's button image; 1, 9–17, 19–21 and any other value hide it. The
     * icon and tip are then refreshed and the panel shown in every case, so state 9, for example,
     * shows its image and tip with no button.
     */
    public void setDefaultState(int state) {
        defaultState = state;
        switch (defaultState) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 18:
                int iconRes = BrandDisplayUtil.getDefaultButtonImage(defaultState);
                onStateChanged(iconRes);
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
                // 隐藏默认按钮
            default:
                hideDefaultButton();
        }
        int iconRes = BrandDisplayUtil.getDefaultImage(defaultState);
        String tip = BrandDisplayUtil.getDefaultTip(defaultState);
        showDefaultContent(iconRes, tip);
        // Loading is not hidden here; refreshData hides it itself before setting state 0.
        showGlobalDefault();
    }

}
