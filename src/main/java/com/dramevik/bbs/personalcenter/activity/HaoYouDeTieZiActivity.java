/*
 * Shows a paged list of posts by the current user's friends, or a list of users when the server's
 * reply type is not "thread". A refresh requests page 1 under flag 4097, and scrolling to the end
 * bumps pageNumber and requests the next page under flag 4098; both send uid, page and size 20.
 * reportCompletionWithJson handles a reply by its flag, reportErrorEvent handles a failure, and
 * reportCompletion stops the refresh spinner. pageNumber is shared by these steps: it is reset on
 * refresh and stepped back when a load-more fails. The recycler view switches between
 * threadAdapter and userAdapter to match the kind of reply.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.common.ui.BaseFragmentActivity;
import com.common.ui.BaseRecyclerAdapter;
import com.common.ui.CommonViewHolder;
import com.common.util.CommonUtils;
import com.common.utils.ImageLoadUtils;
import com.common.view.RecyclerViewUpRefresh;
import com.common.view.RefreshLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.forum.adapter.ForumFriendSendAdapter;
import com.dramevik.bbs.forum.model.ForumFriendSendModel;
import com.dramevik.bbs.forum.model.ForumUserinfoModel;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HaoYouDeTieZiActivity extends BaseFragmentActivity implements RecyclerViewUpRefresh.LoadMoreListener, RefreshLayout.RefreshListener {

    public RefreshLayout refreshLayout;
    private RecyclerViewUpRefresh recyclerView;
    private LinearLayoutManager layoutManager;
    private ForumFriendSendAdapter threadAdapter;
    private View noNetLayout;
    /**
     * One-based page of the latest request: set to 1 on refresh, raised before each load-more, and
     * lowered again when that load-more fails.
     */
    private int pageNumber = 1;

    @Override
    public void initViews() {
        // Only the layout is set here; every findView call in initEvents depends on ids from this
        // layout.
        setContentView(R.layout.listview_haoyoudetiezi);
    }


    @Override
    public void initEvents() {
        setText(R.id.tv_main_title, "好友的帖子");
        findClickView(R.id.iv_go_back).setVisibility(View.VISIBLE);
        recyclerView = (RecyclerViewUpRefresh) findView(R.id.lv_list);

        refreshLayout = (RefreshLayout) findView(R.id.sl_refresh);
        refreshLayout.setRefreshListener(this);

        noNetLayout = findView(R.id.forum_no_net_layout);
        findClickView(R.id.again_refresh_tv);
        // Created here but attached to the list only when a thread reply arrives, because the list
        // may be showing users instead.
        threadAdapter = new ForumFriendSendAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadMoreListener(this);

        // Starts empty; it is filled only by showUserList, for a first-page reply whose type is
        // not "thread" or for a 4099 reply.
        userAdapter = new BaseRecyclerAdapter<ForumUserinfoModel>(this, R.layout.activity_guanzhufensizibuju, new ArrayList<ForumUserinfoModel>()) {
            @Override
            public void bindItem(CommonViewHolder holder, final ForumUserinfoModel user, int position) {
                // only the first row shows the recommend header
                if (position == 0) {
                    // Both branches are needed because rows are recycled; a reused first row would
                    // otherwise keep the wrong visibility.
                    holder.getView(R.id.recommend_area).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.recommend_area).setVisibility(View.GONE);
                }
                holder.setImage(R.id.touxiang, user.getAvatar(), R.mipmap.default_avatar);
                holder.setText(R.id.zhutieshu, String.valueOf(user.getPostsCount()));
                holder.setText(R.id.tv_name, user.getNickname());
                holder.setText(R.id.jinghuatieshuLeft, "帮助：");
                holder.setText(R.id.jinghuatieshu, String.valueOf(user.getHelpCount()));
                holder.getView(R.id.iv_renzheng).setVisibility(View.GONE);
                holder.getView(R.id.img_level).setVisibility(View.GONE);
                holder.getView(R.id.img_level_fuhao).setVisibility(View.GONE);
                holder.getView(R.id.img_level_shoufu).setVisibility(View.GONE);
                holder.getView(R.id.img_level_laosiji).setVisibility(View.GONE);
                holder.getView(R.id.img_level_user_icon_laosiji).setVisibility(View.GONE);
                holder.getView(R.id.img_level_user_line_laosiji).setVisibility(View.GONE);
                // iv_renzheng was hidden above with the level views and is shown again here only
                // when a verify icon URL is present.
                ImageView ivVerify = (ImageView) holder.getView(R.id.iv_renzheng);
                if (!TextUtils.isEmpty(user.getVerifyIconUrl())) {
                    ivVerify.setVisibility(View.VISIBLE);
                    ImageLoadUtils.displayImage(user.getVerifyIconUrl(), ivVerify);
                } else {
                    ivVerify.setVisibility(View.GONE);
                }
                // The listener is set again on each bind so that a recycled row opens the page of
                // the user it now shows.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TruckFriendUtils.openUserPage(HaoYouDeTieZiActivity.this, user.getUid());
                    }
                });
            }
        };

        // When offline at start, no request is made; the retry view in onClick starts the first
        // refresh later.
        if (!UserHelper.isNetworkAvailable(this)) {
            noNetLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            refreshLayout.startRefresh();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.again_refresh_tv: //重新刷新
                // Retry does nothing while the device is still offline, so the no-network view
                // stays visible.
                if (UserHelper.isNetworkAvailable(this)) {
                    noNetLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    refreshLayout.startRefresh();
                }
                break;
            case R.id.iv_go_back: //返回
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onRefresh() {
        // An offline refresh stops the spinner itself, since no request is sent.
        if (!UserHelper.isNetworkAvailable(this)) {
            refreshLayout.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.VISIBLE);
            refreshLayout.stopRefresh();
            CommonUtils.showToast((Context) this, getResources().getString(R.string.network_err));
        } else {
            // Page goes back to 1 before the request; the list scrolls to the top only once both
            // views exist.
            pageNumber = 1;
            if (recyclerView != null && layoutManager != null) {
                recyclerView.scrollToPosition(0);
            }
            // Flag 4097 marks the first page and 4098 a further page; size 20 must match the
            // full-page check in reportCompletionWithJson.
            reportEventWithTexts(4097, "https://circle-api.example/index.php?c=Thread&m=friendThread", new String[]{"uid", PreferenceUtils.getUid(),
                    "page", String.valueOf(pageNumber),
                    "size", "20"});
        }
    }

    @Override
    public void onLoadMore() {
        // Raised before sending; if the request fails, reportErrorEvent lowers it so the next
        // scroll asks for the same page again.
        pageNumber++;
        reportEventWithTexts(4098, "https://circle-api.example/index.php?c=Thread&m=friendThread", new String[]{"uid", PreferenceUtils.getUid(),
                "page", String.valueOf(pageNumber),
                "size", "20"});
    }


    @Override
    public void reportCompletionWithJson(int flag, JSONObject data) {
        // A false or missing status is handled the same way for every flag: the load-failed footer
        // is shown and the server's msg is shown as a toast.
        if (!data.optBoolean("status")) {
            recyclerView.showLoadFailed();
            CommonUtils.showToast((Context) this, data.optString("msg"));
        } else {
            switch (flag) {
                case 4097: //帖子
                    // Re-enables load-more, which an earlier short page or user list may have
                    // turned off.
                    recyclerView.setCanloadMore(true);
                    try {
                        // getString throws if "data" is absent; the catch below only logs it, so
                        // the list keeps its old content.
                        String datalist = data.getString("data");

                        if (TextUtils.equals(data.optString("type"), "thread")) {
                            List<ForumFriendSendModel> list = JSON.parseArray(datalist, ForumFriendSendModel.class);
                            threadAdapter.setItems(list);
                            threadAdapter.notifyDataSetChanged();
                            refreshLayout.setVisibility(View.VISIBLE);
                            noNetLayout.setVisibility(View.GONE);
                            // The adapter is set again each time because the list may still be
                            // showing userAdapter from an earlier reply.
                            recyclerView.setAdapter(threadAdapter);
                            recyclerView.scrollToPosition(0);
                        } else {
                            showUserList(data);
                        }
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    break;
                case 4098: //帖子
                    try {

                        String datalist = data.getString("data");
                        // For an empty next page, a list of more than 10 items only stops the
                        // loader, while a shorter one also turns load-more off; for example 8
                        // items with an empty page 2 disables it.
                        if (TextUtils.isEmpty(datalist)) {
                            if (threadAdapter.getItemCount() > 10) {
                                recyclerView.stopLoadMore();
                            } else {
                                recyclerView.setCanloadMore(false);
                                recyclerView.resetLoadMore();
                            }
                            return;
                        }
                        List<ForumFriendSendModel> list = JSON.parseArray(datalist, ForumFriendSendModel.class);
                        threadAdapter.appendItems(list);
                        threadAdapter.notifyDataSetChanged();


                        // Only a full page of 20 keeps load-more on; a page of 15, or a null list,
                        // stops it and turns it off.
                        if (list != null && list.size() == 20) {
                            recyclerView.resetLoadMore();
                        } else {
                            recyclerView.stopLoadMore();
                            recyclerView.setCanloadMore(false);
                        }


                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    break;
                case 4099: //人

                    // A 4099 reply shows users directly, without checking its type field.
                    showUserList(data);


                    break;
                default:
                    break;
            }
        }
    }

    private void showUserList(JSONObject data) {
        // The user list has no paging, so load-more is turned off before the data is even read.
        recyclerView.setCanloadMore(false);
        recyclerView.resetLoadMore();
        try {
            String datalist = data.getString("data");
            // An empty or unparsable-to-empty user list reuses the no-network view as the empty
            // state.
            if (TextUtils.isEmpty(datalist)) {
                refreshLayout.setVisibility(View.GONE);
                noNetLayout.setVisibility(View.VISIBLE);
            } else {
                List<ForumUserinfoModel> list = JSON.parseArray(datalist, ForumUserinfoModel.class);
                if (list == null || list.size() == 0) {
                    refreshLayout.setVisibility(View.GONE);
                    noNetLayout.setVisibility(View.VISIBLE);
                } else {
                    userAdapter.setItems(list);
                    userAdapter.notifyDataSetChanged();
                    refreshLayout.setVisibility(View.VISIBLE);
                    noNetLayout.setVisibility(View.GONE);
                    recyclerView.setAdapter(userAdapter);
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }


    }

    /**
     * Set in initEvents; it stays null until that method has run.
     */
    BaseRecyclerAdapter<ForumUserinfoModel> userAdapter;

    @Override
    public void reportErrorEvent(int flag) {
        // The base class handles the error first, then the page count and views are adjusted for
        // the flag.
        super.reportErrorEvent(flag);
        switch (flag) {
            case 4098: //加载更多
                recyclerView.showLoadFailed();
                // Example: a failed request for page 3 sets pageNumber back to 2, so the next
                // scroll requests page 3 again.
                pageNumber--;
                break;
            case 4097:
                // After a failed first page, the no-network view appears only when the device is
                // actually offline; otherwise the current content stays.
                pageNumber = 1;
                if (!UserHelper.isNetworkAvailable(this)) {
                    noNetLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void reportCompletion(int flag) {
        // Runs for every flag, so load-more replies also stop any refresh spinner still showing.
        refreshLayout.stopRefresh();
    }


}
