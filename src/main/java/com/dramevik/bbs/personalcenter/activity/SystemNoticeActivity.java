/*
 * Lists system notices in a paged RecyclerView and opens a destination chosen by each notice's
 * locationType when a row is tapped. The first page is requested with typeId 4097 and further
 * pages with 4098. Replies come back through reportCompletionWithJson or reportErrorEvent, which
 * replace or append rows and decide whether more can load. reportCompletion stops the loading
 * indicators. pageNo is shared state: it is raised before a next-page request and lowered again
 * when that request fails.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.content.Intent;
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
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.launch.YouznWebviewActivity;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.personalcenter.bean.NoticeCommonModel;
import com.dramevik.bbs.truckfriends.CircleAllTopicListActivity;
import com.dramevik.bbs.truckfriends.CircleDynamicDetailsActivity;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.forum.nav.ForumLauncher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description : 系统通知（只用在系统通知里）
 */
public class SystemNoticeActivity extends RecyclerViewBaseActivity {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.rcv_news_channel)
    RecyclerViewUpRefresh rcvNewsChannel;
    @BindView(R.id.rl_news_channel)
    RefreshLayout rlNewsChannel;

    /**
     * The page number last requested. Example: page 1 loaded, scrolling sets 2, and a failed reply
     * sets it back to 1, so the next scroll asks for page 2 again.
     */
    private int pageNo = 1;
    /**
     * Stays null until updateDefaultView runs, which is why getItemCount checks it.
     */
    BaseRecyclerAdapter<NoticeCommonModel> noticeAdapter;
    private LinearLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

    @Override
    public void initViews5() {
        tvTopTitle.setText("系统通知");
        showLoading();
        setupRefresh(rlNewsChannel, rcvNewsChannel, 1);
        updateDefaultView();
        refreshData();
    }

    @Override
    public void fetchMoreData() {
        // Incremented before the request; both failure paths undo it.
        pageNo = pageNo + 1;
        // Tagging the request 4098 routes its reply to the append branch rather than the replace
        // branch.
        reportErrorEventWithTexts(4098, "https://bbs-api.forum-service.example/interface/app/index.php?action=member&method=notifiesByType", "uid", PreferenceUtils.getUidDefault(),
                "notetype", "system", "page", String.valueOf(pageNo));
    }


    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        // A reconnect always restarts from page 1 with typeId 4097, which replaces the current
        // rows.
        pageNo = 1;
        reportErrorEventWithTexts(4097, "https://bbs-api.forum-service.example/interface/app/index.php?action=member&method=notifiesByType", "uid", PreferenceUtils.getUidDefault(),
                "notetype", "system", "page", String.valueOf(pageNo));
    }

    @Override
    public int getItemCount() {
        return noticeAdapter != null ? noticeAdapter.getItemCount() : 0;
    }

    private void updateDefaultView() {
        layoutManager = new LinearLayoutManager(this);
        rcvNewsChannel.setLayoutManager(layoutManager);
        noticeAdapter = new BaseRecyclerAdapter<NoticeCommonModel>(this, R.layout.personcenter_item_sysytem_notice, new ArrayList<NoticeCommonModel>()) {
            @Override
            public void bindItem(CommonViewHolder holder, NoticeCommonModel item, int position) {
                // Every notice row hides the level badges and shows the same avatar and sender
                // name.
                holder.getView(R.id.img_level_fuhao).setVisibility(View.GONE);
                holder.getView(R.id.img_level_shoufu).setVisibility(View.GONE);
                holder.getView(R.id.img_level_laosiji).setVisibility(View.GONE);
                holder.getView(R.id.img_level_user_icon_laosiji).setVisibility(View.GONE);
                holder.getView(R.id.img_level_user_line_laosiji).setVisibility(View.GONE);

                holder.setBackgroundRes(R.id.touxiang, R.mipmap.bbs_news_tkhome);
                holder.setText(R.id.tv_name, "系统管理员");
                // dateline must be a numeric string; otherwise Long.parseLong throws while the row
                // is being bound.
                holder.setText(R.id.time, UserHelper.formatTimeAgo(Long.parseLong(item.getDateline())));
                holder.setText(R.id.content, item.getNote());

                holder.getItemView().setOnClickListener(SystemNoticeActivity.this);
                // The notice is stored as a tag keyed by the layout id, so onClick can recover it
                // from the tapped view.
                holder.getItemView().setTag(R.layout.personcenter_item_sysytem_notice, item);
            }
        };

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemNoticeActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only views with id R.id.layout are handled; any other clicked view is ignored.
        switch (view.getId()) {
            case R.id.layout://系统通知
                NoticeCommonModel item = (NoticeCommonModel) view.getTag(R.layout.personcenter_item_sysytem_notice);
                // Each locationType opens a different screen, and an unlisted type does nothing.
                // "upload" and "url" open the same screen with uploadUrl, one with a fixed title
                // and the other with the note text. "kyq" opens only when tid is non-empty and not
                // "0".
                if (TextUtils.equals(item.getLocationType(), "upload")) {
                    ZhangHaoMiMaActivity.start(this, "查看详情", item.getUploadUrl(), "0");
                }else if (TextUtils.equals(item.getLocationType(), "bbs")) {
                    //论坛详情 ("bbs"==论坛， 跳转论坛详情)
                    ForumLauncher.openThread(this, item.getTid(), null);
                }else if (TextUtils.equals(item.getLocationType(), "news")) {
                    //文章最终页
                    WenZhangZuiZhongYeXinActivity.launch(this, item.getTid(),item.getUrl());
                }else if (TextUtils.equals(item.getLocationType(), "kyq")) {
                    //帖子详情
                    //判断tid有没有
                    if (!TextUtils.isEmpty(item.getTid()) && !TextUtils.equals(item.getTid(), "0")) {
                        Intent intent = new Intent(SystemNoticeActivity.this, CircleDynamicDetailsActivity.class);
                        intent.putExtra("aid", item.getTid());
                        startActivity(intent);
                    }
                }else if (TextUtils.equals(item.getLocationType(), "hotTopic")) {
                    //跳转圈子话题列表页
                    startActivity(new Intent(SystemNoticeActivity.this, CircleAllTopicListActivity.class));
                }else if (TextUtils.equals(item.getLocationType(), "youzanShop")) {
                    //有赞的消息
                    YouznWebviewActivity.start(this, "", item.getUrl());
                } else if(TextUtils.equals(item.getLocationType(),"url")){
                    //系统通知，跳页面
                    ZhangHaoMiMaActivity.start(this, item.getNote(), item.getUploadUrl(), "0");
                }
                break;
        }
    }

    @Override
    public void reportCompletionWithJson(int typeId, JSONObject data) {
        // Fires event 12325 on every reply, before the status is checked.
        EventDispatcher.dispatch(12325, new Object[0]);
        // optInt returns 0 when "status" is missing, so such a reply is treated as success. On
        // failure, page 1 shows default state 2 only if no rows exist yet. A later page rolls
        // pageNo back and shows the load-failed footer.
        if (data.optInt("status") != 0) {
            if (pageNo == 1) {
                if (noticeAdapter == null || noticeAdapter.getItemCount() <= 0) {
                    setDefaultState(2);
                }
            } else if (pageNo > 1) {
                pageNo = pageNo - 1;
                hideNoNetTip();
                rcvNewsChannel.showLoadFailed();
            }
            return;
        }
        switch (typeId) {
            case 4097:
                // A fresh first page re-enables loading more. It replaces all rows and sets the
                // adapter again.
                rcvNewsChannel.setCanloadMore(true);
                List<NoticeCommonModel> lists = JSON.parseArray(data.optString("data"), NoticeCommonModel.class);
                if (lists != null && lists.size() > 0) {
                    noticeAdapter.setItems(lists);
                    noticeAdapter.notifyDataSetChanged();
                    rcvNewsChannel.setAdapter(noticeAdapter);
                    // A page holds at most 20 notices, so a shorter first page means nothing
                    // further exists. Example: 12 notices stop load-more, while 20 keep it on.
                    if (lists.size() < 20) {
                        rcvNewsChannel.stopLoadMore();
                    }
                } else {
                    // An empty first page disables loading more and shows default state 9.
                    rcvNewsChannel.setCanloadMore(false);
                    rcvNewsChannel.resetLoadMore();
                    setDefaultState(9);
                }
                break;
            case 4098:
                String jsonString = data.optString("data");
                if (!TextUtils.isEmpty(jsonString)) {
                    List<NoticeCommonModel> lists2 = JSON.parseArray(jsonString, NoticeCommonModel.class);
                    noticeAdapter.appendItems(lists2);
                    noticeAdapter.notifyDataSetChanged();
                    // Exactly 20 appended notices re-arm load-more for another page. Anything
                    // else, including null, stops it.
                    if (lists2 != null && lists2.size() == 20) {
                        rcvNewsChannel.resetLoadMore();
                    } else {
                        rcvNewsChannel.stopLoadMore();
                        rcvNewsChannel.setCanloadMore(false);
                    }
                } else {
                    // An empty "data" string ends paging without touching the rows.
                    rcvNewsChannel.stopLoadMore();
                    rcvNewsChannel.setCanloadMore(false);
                }
                break;
        }
    }

    @Override
    public void reportErrorEvent(int typeId) {
        switch (typeId) {
            case 4097:
                // A failed first page resets pageNo and shows default state 2 only when no rows
                // are already shown.
                pageNo = 1;
                if (noticeAdapter == null || noticeAdapter.getItemCount() <= 0) {
                    setDefaultState(2);
                }
                break;
            case 4098:
                hideNoNetTip();
                rcvNewsChannel.showLoadFailed();
                // Undoes the increment from fetchMoreData so the same page is requested on the
                // next scroll.
                pageNo = pageNo - 1;
                break;
        }
    }

    @Override
    public void reportCompletion(int typeId) {
        // Stops both the initial loading view and the pull-to-refresh spinner, whatever the
        // typeId.
        hideLoading();
        rlNewsChannel.finishRefresh();
    }
}
