/*
 * Lists, page by page, the notifications of people who liked the user's content, in a
 * pull-to-refresh list that loads more on scroll. Request code 4097 loads page 1 and replaces the
 * list, and 4098 loads the next page and appends to it. pageNo is raised before a 4098 request and
 * lowered again when that request fails, so a retry asks for the same page. A page of 20 rows
 * means more may follow; a shorter page ends paging. Tapping a row opens a detail screen chosen by
 * the item's product type.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.common.ui.BaseRecyclerAdapter;
import com.common.ui.CommonViewHolder;
import com.common.util.CommonUtils;
import com.common.util.EventDispatcher;
import com.common.util.ImageLoader;
import com.common.view.RecyclerViewUpRefresh;
import com.common.view.RefreshLayout;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseActivity;
import com.dramevik.bbs.bbsche360.luntan.DoubleDeckActivity;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.personalcenter.bean.NoticeCommonModel;
import com.dramevik.bbs.sos.activity.SosDetailsActivity;
import com.dramevik.bbs.truckfriends.CircleDynamicDetailsActivity;
import com.dramevik.bbs.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 赞过我的
 */
public class PraiseMeActivity extends RecyclerViewBaseActivity {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.rl_news_channel)
    RefreshLayout rlNewsChannel;
    @BindView(R.id.rcv_news_channel)
    RecyclerViewUpRefresh rcvNewsChannel;
    private LinearLayoutManager layoutManager;
    /**
     * One-based page counter shared by both requests and by the error handlers that roll it back.
     */
    private int pageNo = 1;
    BaseRecyclerAdapter<NoticeCommonModel> praiseAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.layout_recyclerview;
    }


    @Override
    public void initViews5() {

        // The title text is reset to an empty string.
        tvTopTitle.setText("");
        showLoading3();
        setupRefresh(rlNewsChannel, rcvNewsChannel, 1);
        initRecyclerView();
        refreshData();
    }

    @Override
    public void fetchMoreData() {
        // Raised before the request goes out; both failure paths lower it again.
        pageNo++;
        reportErrorEventWithTexts(4098, "https://api.forum.example/interface/app/index.php?action=member&method=notifiesByType", "uid", PreferenceUtils.getUidDefault(), "notetype", "", "page", String.valueOf(pageNo));

    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        // A fresh load always starts again at page 1.
        pageNo = 1;
        reportErrorEventWithTexts(4097, "https://api.forum.example/interface/app/index.php?action=member&method=notifiesByType", "uid", PreferenceUtils.getUidDefault(), "notetype", "", "page", String.valueOf(pageNo));

    }


    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        rcvNewsChannel.setLayoutManager(layoutManager);
        praiseAdapter = new BaseRecyclerAdapter<NoticeCommonModel>(this, R.layout.personcenter_item_praise_me, new ArrayList<NoticeCommonModel>()) {
            @Override
            public void bindItem(final CommonViewHolder holder, NoticeCommonModel item, int position) {
                // Every level badge is hidden for every row, so a recycled row never shows a badge
                // left over from another item.
                holder.getView(R.id.img_level_fuhao).setVisibility(View.GONE);
                holder.getView(R.id.img_level_shoufu).setVisibility(View.GONE);
                holder.getView(R.id.img_level_laosiji).setVisibility(View.GONE);
                holder.getView(R.id.img_level_user_icon_laosiji).setVisibility(View.GONE);
                holder.getView(R.id.img_level_user_line_laosiji).setVisibility(View.GONE);

                holder.loadImage(R.id.touxiang, item.getAvatar(), R.mipmap.default_avatar);
                holder.setText13(R.id.tv_name, item.getAuthor());
                holder.setText13(R.id.zan, "  " + item.getNote());
                // Dateline must be a numeric string; a value that is not a long throws
                // NumberFormatException while the row binds.
                holder.setText13(R.id.time, UserHelper.formatTimeAgo(Long.parseLong(item.getDateline())));

                // The right-side preview depends on the type: img and video show iv_right and hide
                // tv_right, text does the reverse, and any other type leaves both views as the
                // last bind left them.
                if (TextUtils.equals(item.getNoteRightType(), "img")) {
                    ImageLoader.displayRoundedImage(activity, item.getNoteRight(),
                            (ImageView) holder.getView(R.id.iv_right),
                            4,
                            R.mipmap.moment_loading)
                            .setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_right).setVisibility(View.GONE);
                } else if (TextUtils.equals(item.getNoteRightType(), "video")) {
                    holder.loadRoundImage(R.id.iv_right, item.getNoteRight(), R.color.color_message_default_bg).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_right).setVisibility(View.GONE);

                } else if (TextUtils.equals(item.getNoteRightType(), "text")) {
                    holder.setText13(R.id.tv_right, item.getNoteRight()).setVisibility(View.VISIBLE);
                    holder.getView(R.id.iv_right).setVisibility(View.GONE);

                }
                // All rows share the activity as click listener; the item goes into a tag keyed by
                // the row layout id, and onClick reads it back with that same key.
                holder.getItemView().setOnClickListener(PraiseMeActivity.this);
                holder.getItemView().setTag(R.layout.personcenter_item_praise_me, item);

            }
        };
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
                NoticeCommonModel tag = (NoticeCommonModel) v.getTag(R.layout.personcenter_item_praise_me);
                // The product type picks the target screen, each branch receiving the tid; a type
                // matching no branch only shows a toast.
                if (TextUtils.equals(tag.getProductType(), "")) {
                    Intent intent = new Intent(this, CircleDynamicDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("", tag.getTid());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (TextUtils.equals(tag.getProductType(), "")) {
                    ForumLauncher.openThread(this, tag.getTid(), "");
                } else if (TextUtils.equals(tag.getProductType(), "help")) {
                    SosDetailsActivity.start(this, tag.getTid());
                } else if (TextUtils.equals(tag.getProductType(), "news")) {
                    WenZhangZuiZhongYeXinActivity.launch(this, tag.getTid(), tag.getUrlInApp());

                } else if (TextUtils.equals(tag.getProductType(), "bbsdeck")) {
                    DoubleDeckActivity.launch(this, tag.getFloor(), tag.getUrlInApp(), tag.getTid());
                } else {
                    CommonUtils.showToast(getApplicationContext(), "");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void reportCompletionWithJson(int requestCode, JSONObject ret) {
        // Event 12325 is sent for every response, before the status is checked.
        EventDispatcher.dispatch(12325);
        // Status 0 means success; a missing status also reads as 0 because optInt falls back to 0.
        int i = ret.optInt("status");
        if (i == 0) {
            switch (requestCode) {
                case 4097:
                    rcvNewsChannel.setCanloadMore(true);
                    List<NoticeCommonModel> list = JSON.parseArray(ret.optString("data"), NoticeCommonModel.class);
                    if (list != null && list.size() > 0) {
                        praiseAdapter.setItems(list);
                        praiseAdapter.notifyDataSetChanged();
                        // The adapter is attached to the list only when a first page with rows
                        // arrives.
                        rcvNewsChannel.setAdapter(praiseAdapter);

                        // Fewer than 20 rows on the first page means there is no second page, so
                        // load-more stops at once.
                        if (list.size() < 20) {
                            rcvNewsChannel.stopLoadMore();
                        }
                    } else {
                        rcvNewsChannel.setCanloadMore(false);
                        rcvNewsChannel.resetLoadMore();
                        // An empty first page turns off load-more and shows default state 11.
                        setDefaultState(11);
                    }

                    break;

                case 4098:
                    String data = ret.optString("data");

                    if (!TextUtils.isEmpty(data)) {
                        List<NoticeCommonModel> noticeModels = JSON.parseArray(data, NoticeCommonModel.class);
                        praiseAdapter.appendItems(noticeModels);
                        praiseAdapter.notifyDataSetChanged();
                        // Exactly 20 rows leaves load-more open; a shorter or null list closes it,
                        // for example 7 rows means the last page was reached.
                        if (noticeModels != null && noticeModels.size() == 20) {
                            rcvNewsChannel.resetLoadMore();
                        } else {
                            rcvNewsChannel.stopLoadMore();
                            rcvNewsChannel.setCanloadMore(false);
                        }

                    } else {
                        rcvNewsChannel.stopLoadMore();
                        rcvNewsChannel.setCanloadMore(false);
                    }

                    break;
            }
        } else {
            // On a failed first page, default state 2 is shown only if the list is still empty; on
            // a later page, pageNo drops back, say from 3 to 2, so the next scroll asks for page 3
            // again.
            if (pageNo == 1) {
                if (praiseAdapter == null || praiseAdapter.getItemCount() <= 0) {
                    setDefaultState(2);
                }
            } else if (pageNo > 1) {
                pageNo--;
                hideNoNetTip();
                rcvNewsChannel.showLoadFailed();
            }
        }


    }


    @Override
    public int getItemCount() {
        // Stays 0 until the adapter exists, as it is built in initRecyclerView.
        return praiseAdapter != null ? praiseAdapter.getItemCount() : 0;
    }


    @Override
    public void reportErrorEvent(int requestCode) {

        switch (requestCode) {
            case 4097:
                // Fall back to page 1, and show default state 2 only when there are no rows to
                // keep showing.
                pageNo = 1;

                if (praiseAdapter == null || praiseAdapter.getItemCount() <= 0) {
                    setDefaultState(2);
                }
                break;
            case 4098:
                hideNoNetTip();
                rcvNewsChannel.showLoadFailed();
                // Undoes the increment from fetchMoreData so the failed page is asked for again.
                pageNo--;
                break;
        }
    }


    @Override
    public void reportCompletion(int requestCode) {
        // Ends both the loading indicator and the pull-to-refresh animation whatever the request
        // code.
        hideLoading3();
        rlNewsChannel.finishRefresh();
    }
}
