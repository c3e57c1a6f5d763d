/*
 * Lists another user's videos with an optional category filter, using a presenter whose results
 * come back to onResult3 tagged with the code passed in. Code 4097 is the first page, 4098 is a
 * further page and 4099 is the category list. The first tap on the filter bar fetches the
 * categories, and the popup opens when they arrive. Later taps toggle the popup. Picking a
 * category stores its id, which every later video request carries, and asks the base class to
 * refresh. The page field is shared between onMoreDataRequested and the rollback after a failed
 * further page.
 */
package com.dramevik.bbs.personalcenter.fragment;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.common.view.RecyclerViewUpRefresh;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseFragment;
import com.dramevik.bbs.personalcenter.adapter.PersonVideoAdapter;
import com.dramevik.bbs.personalcenter.adapter.VideoChooseAdapter;
import com.dramevik.bbs.personalcenter.bean.VideoChoose;
import com.dramevik.bbs.personalcenter.callback.VideoChooseListener;
import com.dramevik.bbs.personalcenter.presenter.PersonVideoPresenter;
import com.dramevik.bbs.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The base class drives refreshContent and onMoreDataRequested, and this class turns their results
 * into list updates in onResult3.
 */
public class PersonVideoFragment extends RecyclerViewBaseFragment {
    @BindView(R.id.layout_person_video_choose)
    LinearLayout layoutPersonVideoChoose;
    @BindView(R.id.tv_person_video_choose)
    TextView tvPersonVideoChoose;
    @BindView(R.id.iv_person_video_choose)
    ImageView ivPersonVideoChoose;
    @BindView(R.id.rv_person_list)
    RecyclerViewUpRefresh rvPerson;
    @BindView(R.id.tv_top_division)
    TextView tvTopDivision;
    private PersonVideoPresenter presenter;
    /**
     * Read from the fragment arguments in initViews and passed to every presenter request.
     */
    private String otherUid;
    private PersonVideoAdapter adapter;
    private LinearLayoutManager layoutManager;

    private List<VideoChoose> chooseList;
    private PopupWindow popupWindow;

    /**
     * 1 after a refresh, incremented per load-more, and decremented again when a further page
     * fails.
     */
    private int page = 1;
    /**
     * Null until a category is picked. It is sent with both first-page and further-page requests.
     */
    private String chooseId;
    /**
     * Becomes true only when the category request returns code 0. After a failure it stays false,
     * so the next tap requests the list again.
     */
    private boolean chooseLoaded = false;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_person_video;
    }

    @Override
    public void initViews() {
        presenter = new PersonVideoPresenter(this);
        tvTopDivision.setVisibility(View.GONE);//隐藏分割线
        tvPersonVideoChoose.setText("全部");//初始选项
        // Relies on the fragment having been created with arguments holding "otherUid".
        otherUid = getArguments().getString("otherUid");
        Logger2.log("Vera", "他人uid：" + otherUid);

        layoutManager = new LinearLayoutManager(getHostActivity());
        rvPerson.setLayoutManager(layoutManager);
        rvPerson.setFlag_load_more(false);

        adapter = new PersonVideoAdapter(getHostActivity());
        rvPerson.setAdapter(adapter);
        setupRefresh(null, rvPerson, 1);//调用父类

        loadFirstPage();

        // Starts with one local "all" entry that has only a name set, so server categories are
        // appended after it and it always stays first.
        chooseList = new ArrayList<>();
        VideoChoose videoChoose = new VideoChoose();
        videoChoose.setName("全部");
        chooseList.add(videoChoose);


        layoutPersonVideoChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A first tap loads the categories and the popup opens in onResult3. After that,
                // taps alternate between closing an open popup and building a new one.
                if (chooseLoaded) {
                    if (popupWindow != null) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        } else {
                            showChoosePopup();
                        }
                    } else {
                        showChoosePopup();
                    }
                } else {
                    loadChooseList();
                }
            }
        });
    }

    private void loadChooseList() {
        // When offline, the tap has no effect and chooseLoaded stays false.
        if (NetworkUtils.isNetworkConnected(getHostActivity())) {
            presenter.requestVideoList(4099, otherUid);
        }
    }

    @Override
    public void refreshContent() {
        rvPerson.setCanloadMore(true);
        page = 1;
        // Always requests page 1 with the current category, so a category change takes effect on
        // refresh.
        presenter.requestFirstPageVideos(4097, otherUid,chooseId);
    }

    @Override
    public void onMoreDataRequested() {
        rvPerson.setCanloadMore(true);
        // Incremented before the request. Case 4098 decrements it again on error.
        page++;
        presenter.requestVideoPage(4098, otherUid, String.valueOf(page),chooseId);
    }

    @Override
    public void onResult3(int what, ApiResponse info) {
        List entities;
        switch (what) {
            case 4097://他人个人中心 视频 第一页
                Logger2.log("Vera", "他人个人中心Action_1：" + info.msg);
                if (info.code == 0) {
                    entities = (List) info.data;
                    if (entities != null && entities.size() > 0) {
                        adapter.setItems(entities);
                        // A first page with fewer than 20 items is treated as the last one. For
                        // example, 12 items turns load-more off at once.
                        if (entities.size() < 20) {
                            rvPerson.setNoMore();
                        }
                    } else {
                        // An empty result and the two kinds of failure select different default
                        // states, and the choice between the failures depends on whether the
                        // network is connected.
                        setDefaultState(16);
                    }
                } else {
                    if (NetworkUtils.isNetworkConnected(getHostActivity())) {
                        setDefaultState(2);
                    } else {
                        setDefaultState(0);
                    }
                }
                hideLoading();
                break;
            case 4098://他人个人中心 视频 更多
                Logger2.log("Vera", "他人个人中心Action_2：" + info.msg);
                if (info.code == 0) {
                    entities = (List) info.data;
                    if (entities != null && entities.size() > 0) {
                        adapter.appendItems(entities);
                        // A full page of 20 keeps load-more available, while 19 or fewer ends it.
                        if (entities.size() < 20) {
                            rvPerson.setNoMore();
                        } else {
                            rvPerson.loadMoreComplete();
                        }
                    } else {
                        // An empty further page also ends load-more.
                        rvPerson.setNoMore();
                    }

                } else {
                    // Rolls back the increment from onMoreDataRequested so the next attempt asks
                    // for the same page.
                    page--;
                    hideNoNetTip();
                    rvPerson.loadMoreError();
                }
                break;
            case 4099://分类列表
                Logger2.log("Vera", "他人个人中心Action_3：" + info.msg);
                if (info.code == 0) {
                    chooseLoaded = true;
                    entities = (List) info.data;
                    if (entities != null && entities.size() > 0) {
                        chooseList.addAll(entities);
                    }
                }
                // Shown even when the request failed, in which case the popup lists only the local
                // "all" entry.
                showChoosePopup();
                break;
        }
    }

    /**
     * Builds a new popup on every call and replaces the field. The current label is passed to the
     * adapter as the selected entry.
     */
    private void showChoosePopup() {
        View view = LayoutInflater.from(getHostActivity()).inflate(R.layout.popup_person_video_choose, null);
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setClippingEnabled(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the field on any dismissal makes the next tap build a fresh popup
                // instead of toggling a closed one.
                popupWindow = null;
            }
        });
        RecyclerView rvVideoChoose = (RecyclerView) view.findViewById(R.id.rv_person_video_choose);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity());
        rvVideoChoose.setLayoutManager(layoutManager);
        VideoChooseAdapter adapter = new VideoChooseAdapter(getHostActivity(), chooseList, tvPersonVideoChoose.getText().toString(), new VideoChooseListener() {
            @Override
            public void onVideoChosen(VideoChoose bean) {

                // A non-null choice updates the filter id and label, then reloads. A null choice
                // only closes the popup.
                if (bean != null) {
                    chooseId = bean.getChooseId();
                    tvPersonVideoChoose.setText(bean.getName());
                    refreshData();
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();//选中选项后关闭弹框
                    popupWindow = null;
                }
            }
        });
        rvVideoChoose.setAdapter(adapter);
        // Anchored under the arrow icon and shifted up by 15 pixels.
        popupWindow.showAsDropDown(ivPersonVideoChoose, 0, -15);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a still-open popup when the fragment is destroyed and drops the reference.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
    }
}
