/*
 * Shows a paged list of notices about users who followed the current user. initViews5 sets the
 * title and loading state, sets up pull-to-refresh and the adapter, then loads the first page.
 * Requests go out through reportErrorEventWithTexts tagged 4097 for page one and 4098 for a
 * further page. reportCompletionWithJson and reportErrorEvent branch on those same tags. pageNo is
 * the shared state: it is raised before a next-page request and lowered again when that request
 * fails, so the next attempt asks for the same page. A page of 20 items is treated as full,
 * meaning more pages may follow.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.common.ui.BaseRecyclerAdapter;
import com.common.ui.CommonViewHolder;
import com.common.util.EventDispatcher;
import com.common.view.RecyclerViewUpRefresh;
import com.common.view.RefreshLayout;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseActivity;
import com.dramevik.bbs.personalcenter.bean.NoticeCommonModel;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 关注我的列表
 */
public class AttentionMeActivity extends RecyclerViewBaseActivity {

    @BindView(R.id.rcv_news_channel)
    RecyclerViewUpRefresh rcvNewsChannel;
    /**
     * A 1-based page index. fetchMoreData and onNetworkConnected change it, and so do the failure
     * paths.
     */
    private int pageNo = 1;   //默认页码为1
    @BindView(R.id.tv_back)
    TextView tvBack;
    /**
     * Created once in updateDefaultView. getItemCount guards against it being null before then.
     */
    BaseRecyclerAdapter<NoticeCommonModel> adapter; //列表adapter
    @BindView(R.id.rl_news_channel)
    RefreshLayout rlNewsChannel;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    private LinearLayoutManager layoutManager;


    @Override
    public int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

    @Override
    public void initViews5() {
        //设置页面标题
        tvTopTitle.setText("关注我的");

        //显示加载
        showLoading3();
        setupRefresh(rlNewsChannel, rcvNewsChannel, 1);
        updateDefaultView();
        refreshData();
    }

    @Override
    public void fetchMoreData() {
        // Raised before the request is sent. Both failure paths undo this so that pages are not
        // skipped.
        pageNo++;
        // Extra arguments are name/value pairs: uid, notetype "friend" and page.
        reportErrorEventWithTexts(4098, "https://bbs-api.example/interface/app/index.php?action=member&method=notifiesByType", "uid", PreferenceUtils.getUserId(), "notetype", "friend", "page", String.valueOf(pageNo));
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        //刷新访问关注我的数据
        pageNo = 1;
        reportErrorEventWithTexts(4097, "https://bbs-api.example/interface/app/index.php?action=member&method=notifiesByType", "uid", PreferenceUtils.getUserId(), "notetype", "friend", "page", String.valueOf(pageNo));
    }

    @Override
    public int getItemCount() {
        // Reports 0 until updateDefaultView has created the adapter.
        return adapter != null ? adapter.getItemCount() : 0;
    }

    public void updateDefaultView() {
        layoutManager = new LinearLayoutManager(this);
        rcvNewsChannel.setLayoutManager(layoutManager);
        // The adapter starts with an empty list, which setItems later replaces and appendItems
        // later extends.
        adapter = new BaseRecyclerAdapter<NoticeCommonModel>(this, R.layout.personcenter_item_attention_me, new ArrayList()) {
            @Override
            public void bindItem(CommonViewHolder holder, NoticeCommonModel itemData, int position) {
                // All level badges are hidden on every bind, so no recycled holder keeps a badge
                // from an earlier item.
                holder.getView(R.id.img_level_fuhao).setVisibility(View.GONE);
                holder.getView(R.id.img_level_shoufu).setVisibility(View.GONE);
                holder.getView(R.id.img_level_laosiji).setVisibility(View.GONE);
                holder.getView(R.id.img_level_user_icon_laosiji).setVisibility(View.GONE);
                holder.getView(R.id.img_level_user_line_laosiji).setVisibility(View.GONE);

                holder.loadImage(R.id.touxiang, itemData.getAvatar(), R.mipmap.default_avatar);

                holder.setText13(R.id.tv_name, itemData.getAuthor());
                holder.setText13(R.id.tv_name_tip, "关注了你").setVisibility(View.VISIBLE);
                // dateline must be a numeric string; Long.parseLong throws NumberFormatException
                // otherwise.
                holder.setText13(R.id.time, UserHelper.formatTimeAgo(Long.parseLong(itemData.getDateline())));
                holder.getItemView().setOnClickListener(AttentionMeActivity.this);
                // The model is stored under the layout id as the tag key, and onClick reads it
                // back with the same key.
                holder.getItemView().setTag(R.layout.personcenter_item_attention_me, itemData);

                //隐藏最后一个item的分割线
                if (position == adapter.getItemCount() - 1) {
                    holder.getView(R.id.line).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.line).setVisibility(View.VISIBLE);
                }

            }
        };
        rcvNewsChannel.setAdapter(adapter);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout:
                // Only views with id layout are handled. The tag set in bindItem supplies the
                // author id of the user to open.
                NoticeCommonModel data = (NoticeCommonModel) v.getTag(R.layout.personcenter_item_attention_me);
                //打开用户信息页面
                TruckFriendUtils.openUserProfile(this,data.getAuthorid());
                break;
        }
    }


    @Override
    public void reportCompletionWithJson(int messageWhat, JSONObject object) {
        // This event is dispatched for every response before its status is checked.
        EventDispatcher.dispatchEvent(12325);

        // Status 0 carries list data. Any other status, including a missing one, which optInt
        // reads as 0 only when absent, takes the failure branch.
        switch (object.optInt("status")) {
            case 0://数据正常
                switch (messageWhat) {
                    case 4097://关注我的
                        // Re-enables loading more, since an earlier empty first page may have
                        // disabled it.
                        rcvNewsChannel.setCanloadMore(true);
                        List<NoticeCommonModel> noticeCommonModels = JSON.parseArray(object.optString("data"), NoticeCommonModel.class);
                        if (noticeCommonModels != null && noticeCommonModels.size() > 0) {
                            // Replaces the whole list. A first page shorter than 20 is the last
                            // one; for example, 12 items stops load-more at once.
                            adapter.setItems(noticeCommonModels);
                            adapter.notifyDataSetChanged();
                            rcvNewsChannel.setAdapter(adapter);
                            if (noticeCommonModels.size() < 20) {
                                rcvNewsChannel.stopLoadMore();
                            }

                        } else {
                            // With an empty first page, loading more is disabled and default state
                            // 12 is shown.
                            rcvNewsChannel.setCanloadMore(false);
                            rcvNewsChannel.resetLoadMore();
                            setDefaultState(12);
                        }
                        break;

                    case 4098://关注我的更多数据


                        // An empty data string for a later page means there are no more pages.
                        String s = object.optString("data");
                        if (!TextUtils.isEmpty(s)) {
                            List<NoticeCommonModel> dataList = JSON.parseArray(s, NoticeCommonModel.class);

                            adapter.appendItems(dataList);
                            adapter.notifyDataSetChanged();

                            // Exactly 20 items keeps load-more available. Fewer items, or a list
                            // that could not be parsed, ends it.
                            if (dataList != null && dataList.size() == 20) {
                                rcvNewsChannel.resetLoadMore();
                            } else {
                                rcvNewsChannel.stopLoadMore();
                                rcvNewsChannel.setCanloadMore(false);
                            }
                        } else {
                            rcvNewsChannel.resetLoadMore();
                            rcvNewsChannel.stopLoadMore();
                            rcvNewsChannel.setCanloadMore(false);
                        }
                        break;
                }
                break;

            default://请求失败
                // A failed first page shows state 2 only when nothing is displayed, so earlier
                // items stay visible. A failed later page rolls pageNo back and shows the
                // load-failed footer.
                if (pageNo == 1) {
                    if (adapter == null || adapter.getItemCount() <= 0) {
                        setDefaultState(2);
                    }
                } else if (pageNo > 1) {
                    pageNo--;
                    hideNoNetTip();
                    rcvNewsChannel.showLoadFailed();
                }
                break;
        }
    }

    @Override
    public void reportErrorEvent(int messageWhat) {
        switch (messageWhat) {
            case 4097:
                // A failed first-page request leaves pageNo at 1, so the next load more asks for
                // page 2 again.
                pageNo = 1;
                if (adapter == null || adapter.getItemCount() <= 0) {
                    setDefaultState(2);
                }
                break;
            case 4098:
                hideNoNetTip();
                rcvNewsChannel.showLoadFailed();
                // Rolls back the increment made in fetchMoreData.
                pageNo--;
                break;
        }
    }

    @Override
    public void reportCompletion(int messageWhat) {
        // Runs for every tag. It ends both the initial loading view and any pull-to-refresh
        // animation.
        hideLoading3();
        rlNewsChannel.finishRefresh();
    }

}
