/*
 * Shows the paged activity feed of the user whose id arrives in the "otherUid" argument, with the
 * same lifecycle as the other list fragments: one lazy first load, then 4097 requests for the
 * first page and 4098 for further pages. When the first page comes back empty and the viewed id
 * equals PreferenceUtils.getUidDefault(), a third request, 4099, fetches a PersonIdBean. The empty
 * state is then chosen from that bean's getIsTeYue value. In that path, loading stays visible
 * until the 4099 answer arrives.
 */
package com.dramevik.bbs.personalcenter.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.common.view.RecyclerViewUpRefresh;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseFragment;
import com.dramevik.bbs.personalcenter.adapter.PersonNewsAdapter;
import com.dramevik.bbs.personalcenter.bean.PersonIdBean;
import com.dramevik.bbs.personalcenter.presenter.PersonArticleRequest;
import com.dramevik.bbs.utils.UserHelper;

import java.util.List;

/**
 * 描述：他人动态列表
 */
public class PersonNewsFragment extends RecyclerViewBaseFragment {
    @BindView(R.id.rv_person_list)
    RecyclerViewUpRefresh rvPerson;
    @BindView(R.id.tv_top_division)
    TextView tvTopDivision;
    private PersonNewsAdapter adapter;
    private PersonArticleRequest presenter = new PersonArticleRequest(this);
    private LinearLayoutManager layoutManager;

    private int page = 1;
    private String  userId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_global_list;
    }

    @Override
    public void initViews() {
        tvTopDivision.setVisibility(View.VISIBLE);
        if (getArguments() != null) {
            // Without arguments, userId stays null and is sent with the requests as it is.
            userId = getArguments().getString("otherUid");
        }
        Logger2.info("Tessa", "他人uid：" + userId);
        layoutManager = new LinearLayoutManager(getHostActivity());
        rvPerson.setLayoutManager(layoutManager);
        rvPerson.setFlag_load_more(false);
        adapter = new PersonNewsAdapter(getHostActivity());
        rvPerson.setAdapter(adapter);
       setupRefresh(null, rvPerson, 1);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Loads the first page once, and only after the fragment is both visible and has its view;
        // initialized blocks any later repeat.
        if (userVisible && viewCreated && !initialized) {
            initialized = true;

            loadFirstPage();
        }
    }
    @Override
    public void refreshContent() {
        // Re-enables load-more in case an earlier short or empty page stopped it.
        rvPerson.setCanloadMore(true);
        page = 1;
        // The first-page request carries no page number; page is reset here only so that later
        // load-mores count from 2.
        presenter.requestFirstPage(4097, userId);
    }

    @Override
    public void onMoreDataRequested() {
        rvPerson.setCanloadMore(true);
        // Raised before the request; a failed 4098 answer lowers it again.
        page++;
        presenter.requestPage(4098, userId, String.valueOf(page));
    }


    @SuppressWarnings("unchecked")
    @Override
    public void onResult3(int action, ApiResponse jsonResult) {
        switch (action) {
            case 4097:
                if (jsonResult.code == 0) {
                    List beanList = (List) jsonResult.data;
                    if (beanList != null && beanList.size() > 0) {
                        // Load-more is re-enabled on every non-empty first page before the
                        // short-page test below can stop it again.
                        rvPerson.setCanloadMore(true);
                        adapter.setItems(beanList);
                        // Fewer than 16 items marks the last page; for example 7 items stops
                        // load-more at once.
                        if (beanList.size() < 16) {
                            rvPerson.stopLoadMore();
                        }
                        hideLoading();
                    } else {
                        // 本人列表为空时，按身份显示空页面
                        if (TextUtils.equals(PreferenceUtils.getUidDefault(), userId)) {
                            // hideLoading is not called here; the 4099 branch hides loading when
                            // the profile answer arrives.
                            presenter.requestPersonId(4099, userId);
                        } else {
                            // An empty feed for any other user shows state 16 straight away.
                            setDefaultState(16);
                            hideLoading();
                        }
                    }
                } else {
                    // The error state depends on connectivity: state 2 with a network, state 0
                    // without one.
                    if (UserHelper.isNetworkAvailable(getHostActivity())) {
                        setDefaultState(2);
                    } else {
                        setDefaultState(0);
                    }
                    hideLoading();
                }
                break;
            case 4098:
                if (jsonResult.code == 0) {
                    List beanList = (List) jsonResult.data;
                    if (beanList != null && beanList.size() > 0) {
                        adapter.appendItems(beanList);
                        if (beanList.size() < 16) {
                            rvPerson.stopLoadMore();
                        } else {
                            // A full page of 16 or more items re-arms load-more for the next page.
                            rvPerson.resetLoadMore();
                        }
                    } else {
                        rvPerson.stopLoadMore();
                    }
                } else {
                    // Rolls the counter back so the next load-more asks for the same page again;
                    // after a failed page 4, page is 3 and the retry requests 4.
                    --page;
                    hideNoNetTip();
                    rvPerson.showLoadFailed();
                }
                break;
            case 4099:
                if (jsonResult.code == 0) {
                    // If data is not a PersonIdBean, no empty state is set and only loading is
                    // hidden.
                    if (jsonResult.data instanceof PersonIdBean) {
                        PersonIdBean bean = (PersonIdBean) jsonResult.data;
                        String isVip = bean.getIsTeYue();
                        // "3" gives state 22, "2" and "1" both give 23, and any other value,
                        // including null, gives 2.
                        if (TextUtils.equals("3", isVip)) {
                            setDefaultState(22);
                        } else if (TextUtils.equals("2", isVip)) {
                            setDefaultState(23);
                        } else if (TextUtils.equals("1", isVip)) {
                            setDefaultState(23);
                        } else {
                            setDefaultState(2);
                        }
                    }
                } else {
                    // A failed profile request shows state 2 whatever the connectivity, unlike a
                    // failed first page.
                    setDefaultState(2);
                }
                hideLoading();
                break;
            default:
                break;
        }
    }
}
