/*
 * Shows a circle's members in a paged list and lets the circle owner remove selected ones.
 * initEvents reads the circle from the intent and grants owner rights when the stored uid equals
 * the circle's uid. It then loads page 1, and load-more asks for the page after the last one
 * loaded. Manage mode shows check boxes on every row, and the adapter reports ticks into
 * checkedUids, which kickMembers sends in one request. A successful kick drops those rows locally
 * and lowers memberCount, which finish returns to the caller whenever a circle was given.
 */
package com.dramevik.bbs.forum.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.endpoints.CircleUrls;
import com.common.ui.BaseFragmentActivity;
import com.common.view.RecyclerViewUpRefresh;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.bean.ForumCircleMemberBean;
import com.dramevik.bbs.forum.adapter.ForumCircleMemberAdapter;
import com.dramevik.bbs.forum.model.InterestCircleBean;
import com.dramevik.bbs.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子（兴趣小组）成员列表：所有人可查看，点成员打开主页；圈主可以进入管理，勾选成员后移出圈子。
 * 返回圈子信息页时把当前成员数放在 "members" 里（请求码 1）。
 */
public class ForumCircleManageMemberActivity extends BaseFragmentActivity implements ForumCircleMemberAdapter.MemberCheckListener {

    /**
     * 请求成功
     */
    public static final int MSG_SUCCEED = 1;

    /**
     * 请求失败
     */
    public static final int MSG_FAILED = 0;

    /**
     * 圈子信息页用来区分返回结果的请求码
     */
    public static final int REQUEST_CODE_MEMBERS = 1;

    private InterestCircleBean circle;
    private String currentUid;
    /**
     * Last page that parsed successfully; load-more asks for page + 1, so a failed request asks
     * for the same page again next time.
     */
    private int page = 1;

    /**
     * 当前成员数，移出成员后减少
     */
    private int memberCount;

    private RecyclerViewUpRefresh recyclerView;
    private ForumCircleMemberAdapter adapter;
    /**
     * Rows behind the adapter: a page-1 response replaces its contents, and later pages append.
     */
    private List<ForumCircleMemberBean> members = new ArrayList<>();

    /**
     * 勾选的成员
     */
    private List<String> checkedUids = new ArrayList<>();

    /**
     * 圈主的“管理/完成”按钮
     */
    private TextView manageText;

    /**
     * 移出按钮，管理时显示
     */
    private TextView deleteText;

    /**
     * True while check boxes are shown; rows loaded in this state get their box shown as well.
     */
    private boolean managing;

    /**
     * 外部入口
     */
    public static void start(Activity activity, InterestCircleBean circle) {
        Intent intent = new Intent(activity, ForumCircleManageMemberActivity.class);
        intent.putExtra("circle", circle);
        // Started for a result so the caller receives memberCount from finish under
        // REQUEST_CODE_MEMBERS.
        activity.startActivityForResult(intent, REQUEST_CODE_MEMBERS);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_forum_circle_manage_member);
    }

    @Override
    public void initEvents() {
        findClickView(R.id.forum_circle_title_back_iv);
        TextView titleText = findView(R.id.forum_circle_title_tv);
        titleText.setText("成员列表");
        manageText = findClickView(R.id.forum_circle_member_manage_tv);
        deleteText = findClickView(R.id.forum_circle_member_delete_tv);
        recyclerView = findView(R.id.forum_circle_member_rv);

        // Without a circle there is nothing to list, so the screen closes at once; finish then
        // sets no result because circle is still null.
        circle = (InterestCircleBean) getIntent().getSerializableExtra("circle");
        if (circle == null) {
            finish();
            return;
        }
        currentUid = PreferenceUtils.getUid(this);
        // Starts from the count carried in the circle rather than from the loaded rows, since only
        // some pages may be loaded.
        memberCount = circle.getMembers();
        // 只有圈主可以管理成员
        manageText.setVisibility(TextUtils.equals(currentUid, circle.getUid()) ? View.VISIBLE : View.GONE);
        deleteText.setVisibility(View.GONE);

        adapter = new ForumCircleMemberAdapter(this, currentUid);
        adapter.setCheckListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(new RecyclerViewUpRefresh.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the page after the last successful one.
                loadMembers(page + 1);
            }
        });
        loadMembers(1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.forum_circle_title_back_iv:
                finish();
                break;
            case R.id.forum_circle_member_manage_tv:
                setManaging(!managing);
                break;
            case R.id.forum_circle_member_delete_tv:
                // An empty selection only shows a prompt, and no request is sent.
                if (checkedUids.size() > 0) {
                    kickMembers();
                } else {
                    ToastUtils.showLongToast(this, "请选择要移出的成员！");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMemberChecked(boolean isChecked, String uid) {
        if (isChecked) {
            // Called by the adapter when a row's box changes; this list is the selection that
            // kickMembers sends.
            checkedUids.add(uid);
        } else {
            checkedUids.remove(uid);
        }
    }

    /**
     * 进入或退出管理：管理时每一行显示勾选框
     */
    private void setManaging(boolean managing) {
        this.managing = managing;
        // Entering or leaving manage mode drops the selection and unticks every row, so no ticked
        // box survives a mode change.
        checkedUids.clear();
        for (ForumCircleMemberBean member : members) {
            member.setShow(managing);
            member.setChoose(false);
        }
        adapter.notifyDataSetChanged();
        manageText.setText(managing ? "完成" : "管理");
        deleteText.setVisibility(managing ? View.VISIBLE : View.GONE);
    }

    /**
     * 请求第 pageIndex 页成员
     */
    private void loadMembers(final int pageIndex) {
        // When offline, the failure footer is shown without sending anything, and page is left
        // unchanged.
        if (!UserHelper.isNetworkAvailable(this)) {
            ToastUtils.showLongToast(this, "请检查您的网络！");
            recyclerView.showLoadFailed();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uid", currentUid);
        params.put("sub_fid", circle.getId());
        params.put("page", String.valueOf(pageIndex));
        // The handler treats MSG_SUCCEED as success, with the response text in obj; any other what
        // counts as a failure.
        HttpUtils.postWithContextHandler(this, CircleUrls.membersUrl, params, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what != MSG_SUCCEED) {
                    recyclerView.showLoadFailed();
                    ToastUtils.showLongToast(ForumCircleManageMemberActivity.this, "获取数据失败！");
                    return;
                }
                String object = (String) msg.obj;
                Logger2.info("Tag", "圈子成员：" + object);
                try {
                    JSONObject json = new JSONObject(object);
                    // A false status or missing data yields an empty page, which the code below
                    // treats as the end of the list.
                    JSONArray array = json.optBoolean("status") ? json.optJSONArray("data") : null;
                    List<ForumCircleMemberBean> list = new ArrayList<>();
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            ForumCircleMemberBean member = new ForumCircleMemberBean();
                            member.setUid(item.optString("uid"));
                            member.setAvatar(item.optString("avatar"));
                            member.setNickName(item.optString("nickname"));
                            member.setShow(managing);
                            list.add(member);
                        }
                    }
                    // page only moves once the response has parsed; a JSONException leaves it at
                    // its previous value.
                    page = pageIndex;
                    // Page 1 is a fresh load, so old rows are dropped before the new ones are
                    // added.
                    if (pageIndex == 1) {
                        members.clear();
                    }
                    members.addAll(list);
                    if (pageIndex == 1) {
                        adapter.setMembers(members);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // A non-empty page re-arms load-more and an empty one stops it; for example,
                    // an empty page 4 stops load-more with page set to 4.
                    if (list.size() > 0) {
                        recyclerView.resetLoadMore();
                    } else {
                        recyclerView.stopLoadMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    recyclerView.showLoadFailed();
                }
            }
        });
    }

    /**
     * 把勾选的成员移出圈子
     */
    private void kickMembers() {
        if (!UserHelper.isNetworkAvailable(this)) {
            ToastUtils.showLongToast(this, "请检查您的网络！");
            return;
        }
        showLoading();
        // Snapshot of the selection at send time; the response uses this copy, so ticks changed
        // while the request runs do not alter which rows are removed.
        final List<String> kicked = new ArrayList<>(checkedUids);
        RequestParams params = new RequestParams();
        params.put("uid", currentUid);
        params.put("sub_fid", circle.getId());
        // Uids are sent comma-joined, so ["12", "34"] becomes "12,34".
        params.put("kick_uid", TextUtils.join(",", kicked));
        HttpUtils.postWithContextHandler(this, CircleUrls.kickUrl, params, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every response, including a failure, closes the loading indicator opened above.
                hideLoading();
                if (msg.what == MSG_SUCCEED) {
                    String object = (String) msg.obj;
                    Logger2.info("Tag", "移出成员：" + object);
                    try {
                        JSONObject json = new JSONObject(object);
                        if (json.optBoolean("status")) {
                            // Walks backwards so that removing index i does not shift the rows
                            // still to be checked.
                            for (int i = members.size() - 1; i >= 0; i--) {
                                if (kicked.contains(members.get(i).getUid())) {
                                    members.remove(i);
                                }
                            }
                            // Lowered by the number sent and floored at zero; for example, 3
                            // members with 5 kicked gives 0.
                            memberCount = Math.max(0, memberCount - kicked.size());
                            // Leaves manage mode, which clears the selection and refreshes the
                            // list so the removed rows disappear.
                            setManaging(false);
                            ToastUtils.showLongToast(ForumCircleManageMemberActivity.this, "已移出");
                            return;
                        }
                        // A refused request shows the server's msg when there is one; with no msg,
                        // a parse error or a failed request, the generic failure toast below is
                        // shown.
                        String message = json.optString("msg");
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showLongToast(ForumCircleManageMemberActivity.this, message);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ToastUtils.showLongToast(ForumCircleManageMemberActivity.this, "移出失败！");
            }
        });
    }

    @Override
    public void finish() {
        // 把最新的成员数交给圈子信息页
        if (circle != null) {
            // The result is set on every close, including the back button, so the caller always
            // gets the current count once a circle was loaded.
            Intent data = new Intent();
            data.putExtra("members", memberCount);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }
}
