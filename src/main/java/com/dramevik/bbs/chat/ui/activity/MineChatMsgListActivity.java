/*
 * Shows the signed-in user's private-message conversations as a paged list, with pull-to-refresh,
 * tap to open a chat and long-press to delete. Each server call is tagged with a request code:
 * 4097 for the first page, 4098 for a later page and 4099 for a delete. The same codes select the
 * branch in reportCompletionWithJson for replies and in reportErrorEvent for failures. msgList
 * backs the adapter, pageIndex tracks the page last requested, and selectedMsg carries the
 * long-pressed row from the gesture to the delete reply.
 */
package com.dramevik.bbs.chat.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.common.util.CommonUtils;
import com.common.util.Logger2;
import com.common.view.RefreshLayout;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.ListViewBaseActivity;
import com.dramevik.bbs.chat.ui.adapter.ChatMessageListAdapter;
import com.dramevik.bbs.chat.util.ChatLauncher;
import com.dramevik.bbs.chat.ui.bean.ChatMsgBean;
import com.dramevik.bbs.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MineChatMsgListActivity extends ListViewBaseActivity {

    @BindView(R.id.listView)
    LoadMoreListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.tv_back)
    TextView tvBack;


    /**
     * One-based page number, raised before a next-page request and lowered again when that page
     * comes back empty or fails.
     */
    private
    int pageIndex = 1;
    private
    ChatMessageListAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so any change here appears after
     * notifyDataSetChanged.
     */
    private List<ChatMsgBean> msgList = new ArrayList<>();
    /**
     * Set on long-press and read both when the delete request is built and when its reply removes
     * the row.
     */
    private ChatMsgBean selectedMsg;


    @Override
    public int getContentLayoutId() {
        return R.layout.layout_listview;
    }

    @Override
    public void initViews4() {
        tvTopTitle.setText("");
        initLoadingView();
        // Creates the adapter before refreshData, because the reply handlers call the adapter
        // without checking it for null.
        refreshDefaultView();
        bindRefreshAndLoadMore(refreshLayout, listView, 1);
        initBackButton();
        refreshData();
    }

    @Override
    public void loadNextPage() {
        // An empty list means there is nothing to page past, so the no-more footer is shown
        // instead of requesting page 2.
        if (msgList.size() > 0) {
            // Example: after page 1 loads, a scroll raises pageIndex to 2 and requests page 2; an
            // empty reply or a failure sets it back to 1.
            pageIndex++;
            // 4098: next page of the conversation list
            reportErrorEventWithTexts(4098,
                    "https://bbs-api.example/interface/app/index.php?",
                    "action", "",
                    "uid", PreferenceUtils.getUidDefault(),
                    "page", String.valueOf(pageIndex), "filter", "privatepm"
            );
        } else {
            listView.showNoMore();
        }
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        // Reconnecting reloads from the first page, and the 4097 reply replaces the whole list.
        pageIndex = 1;
        listView.resumeLoading();
        // 4097: first page of the conversation list
        reportErrorEventWithTexts(4097,
                "https://bbs-api.example/interface/app/index.php?",
                "action", "",
                "uid", PreferenceUtils.getUidDefault(),
                "page", "1", "filter", "privatepm"
        );
    }

    public void refreshDefaultView() {
        listView.setDefult_load_data(0);
        adapter = new ChatMessageListAdapter(this, msgList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores any click position that lies past the end of msgList.
                if (null != msgList && msgList.size() > position) {
                    // Clears the unread count locally and redraws the row, without any server
                    // request.
                    msgList.get(position).setUnreadnum("0");
                    adapter.notifyDataSetChanged();
                    // msgtoid and tonickname are passed to ChatLauncher.openChat to open the
                    // conversation.
                    String postId = msgList.get(position).getMsgtoid();
                    String title = msgList.get(position).getTonickname();
                    ChatLauncher.openChat(MineChatMsgListActivity.this, postId, title);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long-press, so no item click follows it.
                selectedMsg = msgList.get(position);
                showDeleteDialog();
                return true;
            }
        });
    }

    private void showDeleteDialog() {
        // The dialog is shown before setContentView because an AlertDialog builds its own content
        // when it is first shown, which would replace a layout set earlier.
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this, R.style.Theme_dialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_logout);
        TextView tvCancle = (TextView) window.findViewById(R.id.tv_cancle);
        TextView tvCommit = (TextView) window.findViewById(R.id.tv_commit);
        TextView tvMessage = (TextView) window.findViewById(R.id.tv_message);
        tvMessage.setText("确定要删除吗？");
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 4099: delete the conversation with the selected user
                reportEventWithTexts(4099,
                        "https://bbs-api.example/interface/app/index.php?",
                        new String[]{"action", "",
                                "method", "deletePmMessageByUid",
                                "uid", PreferenceUtils.getUidDefault(),
                                "deluid", selectedMsg.getMsgtoid(),
                                "auth", PreferenceUtils.getAuth(getApplicationContext())});
                dialog.cancel();
                showLoading();
            }
        });
    }

    public void initBackButton() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    @Override
    public void reportCompletionWithJson(int requestType, JSONObject json) {
        switch (requestType) {
            case 4097:
                if (json.optInt("status") == 0) {

                    // The data field is parsed by fastjson as a JSON array of ChatMsgBean.
                    List<ChatMsgBean> list = JSON.parseArray(json.optString("data"), ChatMsgBean.class);
                    Logger2.logDebugMessage("" + json.toString());
                    if (null != list && list.size() > 0) {
                        // The first page replaces the list rather than appending to it, so a
                        // refresh does not duplicate rows.
                        msgList.clear();
                        msgList.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty first page leaves msgList as it was and only changes the view
                        // state.
                        setViewState(10);
                    }
                } else {
                    // A non-zero status changes the view state only on page 1 when nothing is
                    // listed yet, so rows that are already shown stay visible.
                    if (pageIndex == 1 && (null == adapter || adapter.getCount() <= 0)) {
                        setViewState(2);
                    }

                }
                break;
            case 4098:
                if (json.optInt("status") == 0) {
                    List<ChatMsgBean> list = JSON.parseArray(json.optString("data"), ChatMsgBean.class);
                    if (null != list && list.size() > 0) {
                        msgList.addAll(list);
                        adapter.notifyDataSetChanged();
                        listView.hideLoadingView();
                    } else {
                        // Undoes the increment from loadNextPage, so pageIndex stays on the last
                        // page that held data.
                        pageIndex--;
                        listView.showNoMore();
                    }
                }

                break;
            case 4099:
                if (json.optInt("status") == 0) {
                    // Removes the remembered row only after the server answers with status 0.
                    msgList.remove(selectedMsg);
                    adapter.notifyDataSetChanged();
                } else {
                    CommonUtils.showToast((Context) this, "");
                }
                break;

        }

    }

    @Override
    public void reportCompletion(int requestType) {
        // Runs for every request code: it hides the loading view and ends the pull-to-refresh
        // animation.
        super.reportCompletion(requestType);
        hideLoading2();
        refreshLayout.finishRefresh();
    }

    @Override
    public int getItemCount() {
        // Reports zero before the adapter exists.
        return null == adapter ? 0 : adapter.getCount();
    }

    @Override
    public void reportErrorEvent(int requestType) {
        switch (requestType) {
            case 4097:
                pageIndex = 1;
                // The error view is used only when no rows are shown; otherwise the existing list
                // stays on screen.
                if (null == adapter || adapter.getCount() <= 0) {
                    setViewState(2);
                }
                break;
            case 4098:
                showNoNetTip();
                listView.hideFooter();
                // Stepping back lets the next scroll request the same page again.
                pageIndex--;
                break;
        }
    }

    @Override
    public void onEvent(int requestType, Object... objects) {
        super.onEvent(requestType, objects);
    }
}
