/*
 * Lists the circles a given user has joined, grouped under titled headings, and shows an empty
 * state when there are none. updateDefaultView sends one request with the target uid and the
 * logged-in uid. Its JSON reply arrives in reportEventWithJson, which flattens it through
 * parseCircles and hands the rows to the adapter. Failures reach reportEventWithText or
 * reportErrorEvent, and reportCompletion hides the loading indicator. setUserId must be called
 * before the first visible load, because onLazyLoad sends the request only when userId is set.
 */
package com.dramevik.bbs.personalcenter.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.common.util.Logger2;
import com.common.view.RecyclerViewUpRefresh;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseFragment;
import com.dramevik.bbs.forum.adapter.InterestCircleAdapter2;
import com.dramevik.bbs.forum.model.InterestCircleBean;
import com.dramevik.bbs.personalcenter.popup.ListLoadHelper;
import com.dramevik.bbs.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已加入圈子fragment
 */
public class JoinedCircleFragment extends RecyclerViewBaseFragment {
    private View noConnectView;
    private RecyclerViewUpRefresh recyclerView;
    private InterestCircleAdapter2 adapter;
    private String userId;
    /**
     * True when setUserId received the logged-in user's own uid; it chooses the empty-state
     * wording.
     */
    private boolean isSelf;

    @Override
    public int getLayoutId() {
        return R.layout.user_listview_pullrefrash;
    }

    @Override
    public void initViews() {
        adapter = new InterestCircleAdapter2(getHostActivity());
        recyclerView = (RecyclerViewUpRefresh) findView(R.id.lv_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getHostActivity(), 3));
        // This replaces the grid manager set on the line above, so the list is laid out as a
        // single column.
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        recyclerView.setAdapter(adapter);

        // Made visible in place of the list when a reply holds no circles.
        noConnectView = findView(R.id.rl_no_connect);
    }

    @Override
    public int getItemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    public void refreshContent() {

    }

    @Override
    public void onMoreDataRequested() {

    }

    @Override
    protected void onLazyLoad() {
        if (!userVisible || !viewCreated || initialized) {
            return;
        }

        // initialized is set even while userId is null, and in that case nothing loads until event
        // 4131 arrives.
        initialized = true;

        if (userId != null) {
            updateDefaultView();
        }
    }

    private void updateDefaultView() {
        // 4097 is the request code matched in reportEventWithJson.
        reportErrorEventWithTexts(4097,
                "https://circle-api.forum.example/index.php?c=subForum&m=getlistJoined",
                "uid", this.userId,
                "current_uid", PreferenceUtils.getUidDefault(),
                "newdata", "1"
        );
    }

    @Override
    public void reportEventWithJson(int event, JSONObject response) {
        switch (event) {
            case 4097: // 已加入的圈子列表
                Logger2.debug(response.toString());
                // A missing status reads as -1, so only an explicit 0 counts as success. Any other
                // value skips this block and reaches setDefaultState(2).
                if (0 == response.optInt("status", -1)) {
                    ArrayList<InterestCircleBean> mList = new ArrayList<>();
                    parseCircles(mList, response);
                    adapter.setCircles(mList);
                    // The count includes group headings as well as circles. For example, 2
                    // headings with 9 circles give 11 rows and stop load-more.
                    if (adapter.getItemCount() > 10) {
                        recyclerView.stopLoadMore();
                    } else {
                        recyclerView.resetLoadMore();
                    }
                    if (adapter.getItemCount() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        noConnectView.setVisibility(View.VISIBLE);
                        // Both branches use state 8; for someone else's page the button is hidden
                        // too and the text is replaced.
                        if (isSelf) {
                            setDefaultState(8);
                        } else {
                            setDefaultState(8);
                            hideDefaultButton();
                            globalDefaultTv.setText("他还没有加入圈子");
                        }
                    }
                    break;
                }
                setDefaultState(2);
        }
    }

    @Override
    public void reportCompletion(int reqCode) {
        hideLoading();
    }

    @Override
    public void reportEventWithText(int headerOrFooter, String reason) {
        // Text and error failures are handled the same way, with the current row count, or 0 when
        // there is no adapter.
        ListLoadHelper.handleLoadResult(adapter == null ? 0 : adapter.getItemCount(), recyclerView, this);
    }

    @Override
    public void reportErrorEvent(int event) {
        ListLoadHelper.handleLoadResult(adapter == null ? 0 : adapter.getItemCount(), recyclerView, this);
    }

    public void setUserId(String userId) {
        this.userId = userId;
        if (TextUtils.equals(this.userId, PreferenceUtils.getUidDefault())) {
            isSelf = true;
        }
    }

    @Override
    public void onEvent(int event, Object... params) {
        switch (event) {
            case 4131: // 刷新
                updateDefaultView();
                break;
        }
    }

    private void parseCircles(List<InterestCircleBean> wallList, JSONObject json) {
        try {
            // Builds a flat list. Each element of data adds one bean holding only its title,
            // followed by one bean per entry in its forumList, each with an empty title. For
            // example, groups with 3 and 1 forums yield 2 + 4 = 6 beans, in that order.
            JSONArray array = JsonUtils.getJSONArray(json, "data");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    InterestCircleBean bean2 = new InterestCircleBean();
                    JSONObject jsonObject = array.getJSONObject(i);
                    bean2.setTitle(JsonUtils.getString(jsonObject, "title"));
                    wallList.add(bean2);

                    JSONArray array2 = JsonUtils.getJSONArray(jsonObject, "forumList");
                    if (array2 != null && array2.length() > 0) {
                        for (int j = 0; j < array2.length(); j++) {
                            JSONObject object = array2.getJSONObject(j);
                            InterestCircleBean bean = new InterestCircleBean();
                            bean.setTitle("");
                            bean.setAdmin_nickname(JsonUtils.getString(object, "admin_nickname"));
                            bean.setCreateTimeStamp(JsonUtils.getString(object, "create_at"));
                            bean.setId(JsonUtils.getString(object, "id"));
                            bean.setIntroduction(JsonUtils.getString(object, "introduction"));
                            // isJoin falls back to false when the key is absent.
                            if (object.has("isJoin")) {
                                bean.setIsJoin(object.getBoolean("isJoin"));
                            } else {
                                bean.setIsJoin(false);
                            }
                            bean.setLogo(JsonUtils.getString(object, "logo"));
                            bean.setMembers(JsonUtils.getInt(object, "members"));
                            bean.setName(JsonUtils.getString(object, "name"));
                            bean.setThreads(JsonUtils.getInt(object, "threads"));
                            bean.setType(JsonUtils.getString(object, "type"));
                            bean.setUid(JsonUtils.getString(object, "uid"));
                            wallList.add(bean);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed entry ends parsing and prints the stack trace; beans added before it
            // stay in the list and still go to the adapter.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
