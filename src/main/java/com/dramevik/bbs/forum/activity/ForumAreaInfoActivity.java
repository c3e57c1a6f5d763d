/*
 * Shows the details of one forum circle, identified by the "circleId" extra, and lets the user
 * join or leave it. initEvents binds the views and then calls initData, which reads the stored uid
 * and the circle id and posts the info request. A successful reply is parsed into the circle field
 * and rendered by showCircleInfo. joinCircle and leaveCircle post the same uid and sub_fid pair,
 * flip the joined flag, dispatch event 4131 and fetch the info again; leaving first goes through a
 * confirmation dialog. onActivityResult patches the introduction or member count from a returned
 * result, and onNotify refetches on event 4131.
 */
package com.dramevik.bbs.forum.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.ui.BaseFragmentActivity;
import com.common.util.CommonUtils;
import com.common.util.EventDispatcher;
import com.common.util.ImageLoader;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.forum.model.InterestCircleBean;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.ConfirmDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛兴趣小组信息
 */

public class ForumAreaInfoActivity extends BaseFragmentActivity {
    /**
     * Request codes matched in onActivityResult: code 0 expects a new introduction string in the
     * "introduce" extra, and code 1 expects an updated count in the "members" extra.
     */
    public static final int REQUEST_CODE_INTRODUCE = 0;
    public static final int REQUEST_CODE_MEMBERS = 1;

    /**
     * Uid read from preferences in initData. It is sent with every request, and it is compared
     * with the circle's uid to decide whether the join/leave button is shown.
     */
    private String userId;
    private ImageView backIv;
    private TextView titleTv;

    private ImageView circleLogoIv;
    private TextView circleInfoTv;

    private LinearLayout introduceLayout;
    private TextView introduceTv;

    private TextView adminTv;

    private LinearLayout memberCountLayout;
    private TextView memberCountTv;

    private LinearLayout postCountLayout;
    private TextView postCountTv;

    private LinearLayout applyLayout;
    private TextView applyTv;

    /**
     * Circle id taken from the launch intent and sent as sub_fid to the info, join and leave
     * endpoints.
     */
    private String circleId;
    /**
     * Result of the last successful info request, and null until one arrives. The click handlers
     * check it for null before using it.
     */
    private InterestCircleBean circle;
    private boolean loaded;
    int page = 1;

    /**
     * Puts the id under the "circleId" extra, which is the key initData reads back.
     */
    public static void start(Context context, String circleId) {
        Intent intent = new Intent(context, ForumAreaInfoActivity.class);
        intent.putExtra("circleId", circleId);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_forum_area_info);
    }

    @Override
    public void initEvents() {
        // The ids passed to findClickView are the ones onClick switches on. The admin area is
        // looked up without keeping a reference, because only its id is needed there.
        backIv = (ImageView) findClickView(R.id.forum_circle_title_back_iv);
        titleTv = (TextView) findView(R.id.forum_circle_title_tv);
        circleLogoIv = (ImageView) findView(R.id.forum_circle_info_iv);
        circleInfoTv = (TextView) findView(R.id.forum_circle_info_tv);
        introduceLayout = (LinearLayout) findClickView(R.id.forum_circle_info_introduce_layout);
        introduceTv = (TextView) findView(R.id.forum_circle_info_introduce_tv);
        adminTv = (TextView) findView(R.id.forum_circle_info_admin_tv);
        findClickView(R.id.forum_circle_info_admin_area);
        memberCountLayout = (LinearLayout) findClickView(R.id.forum_circle_info_member_count_layout);
        memberCountTv = (TextView) findView(R.id.forum_circle_info_member_count_tv);
        postCountLayout = (LinearLayout) findClickView(R.id.forum_circle_info_post_count_layout);
        postCountTv = (TextView) findView(R.id.forum_circle_info_post_count_tv);
        applyLayout = (LinearLayout) findClickView(R.id.forum_circle_info_apply_layout);
        applyTv = (TextView) findView(R.id.forum_circle_info_apply_tv);
        // initData runs after every view is bound, so a response rendered by showCircleInfo always
        // finds its views.
        initData();
    }

    private void initData() {
        userId = PreferenceUtils.getUid(this);
        circleId = getIntent().getStringExtra("circleId");
        fetchCircleInfo();
    }

    /**
     * 获取圈子信息
     */
    private void fetchCircleInfo() {
        // Loading is shown before the network check so that this check, the failure branches and
        // showCircleInfo can each hide it again.
        showLoading();
        if (!UserHelper.isNetworkAvailable(this)) {
            ToastUtils.showLongToast(this, "请检查您的网络！");
            hideLoading();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        params.put("sub_fid", circleId);
        // The handler gets what 0 when the request fails and what 1 with the response body as a
        // String in obj.
        HttpUtils.postWithContextHandler(this, "https://circle-api.forum.example/?c=subForum&m=info", params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        hideLoading();
                        ToastUtils.showLongToast(ForumAreaInfoActivity.this, "获取数据失败！");
                        break;
                    case 1:
                        String json = (String) msg.obj;
                        Logger2.info("Tag", "获取兴趣小组信息：" + json);
                        if (TextUtils.isEmpty(json)) {
                            ToastUtils.showLongToast(ForumAreaInfoActivity.this, "获取数据失败！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Only a true status whose data is a JSON object gets parsed. A false
                            // status, a missing data field or a non-object data value all end in
                            // the same failure toast.
                            if (jsonObject.getBoolean("status")) {
                                //data 可能是单个对象，也可能不是
                                if (jsonObject.has("data")) {
                                    if (jsonObject.get("data") instanceof JSONObject) {
                                        circle = new InterestCircleBean();
                                        JSONObject object = jsonObject.getJSONObject("data");
                                        // getString, getInt and getBoolean throw JSONException
                                        // when a field is missing, which sends control to the
                                        // catch below and discards the partly built bean. Only
                                        // isClick uses optBoolean, so when it is absent it reads
                                        // as false.
                                        circle.setId(object.getString("id"));
                                        circle.setUid(object.getString("uid"));
                                        circle.setName(object.getString("name"));
                                        circle.setLogo(object.getString("logo"));
                                        circle.setType(object.getString("type"));
                                        circle.setMembers(object.getInt("members"));
                                        circle.setThreads(object.getInt("threads"));
                                        circle.setIntroduction(object.getString("introduction"));
                                        circle.setCreateTimeStamp(object.getString("create_at"));
                                        circle.setJoin(object.getBoolean("isJoin"));
                                        circle.setAdmin_nickname(object.getString("admin_nickname"));
                                        circle.setIsClick(object.optBoolean("isClick"));
                                        showCircleInfo();
                                    } else {
                                        hideLoading();
                                        ToastUtils.showLongToast(ForumAreaInfoActivity.this, "获取数据失败！");
                                    }
                                } else {
                                    hideLoading();
                                    ToastUtils.showLongToast(ForumAreaInfoActivity.this, "获取数据失败！");
                                }
                            } else {
                                hideLoading();
                                ToastUtils.showLongToast(ForumAreaInfoActivity.this, "获取数据失败！");
                            }
                        } catch (JSONException e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            hideLoading();
                            ToastUtils.showLongToast(ForumAreaInfoActivity.this, "获取数据失败！");
                        }

                        break;
                }
            }
        });
    }

    /**
     * Renders the cached circle into the views. It hides the loading indicator at the end even
     * when circle is null.
     */
    private void showCircleInfo() {
        if (circle != null) {
            titleTv.setText(circle.getName());
            ImageLoader.displayBlurImage(circle.getLogo(), circleLogoIv, R.mipmap.bbs_tribune_none);
            circleInfoTv.setText(circle.getName());
            // TextUtils.isEmpty also covers null, so a missing introduction shows the placeholder
            // text instead.
            if (TextUtils.isEmpty(circle.getIntroduction())) {
                introduceTv.setText("暂未设置");
            } else {
                introduceTv.setText(circle.getIntroduction());
            }
            adminTv.setText(circle.getAdmin_nickname());
            // Both counts go through CommonUtils.formatCount, and the member count gets a 人
            // suffix.
            postCountTv.setText(CommonUtils.formatCount(circle.getThreads()));
            memberCountTv.setText(CommonUtils.formatCount(circle.getMembers()) + "人");
            // The circle's owner, whose uid equals the stored user id, gets no join/leave button.
            // Any other user gets a leave button in the delete style when already joined, or a
            // blue join button otherwise.
            if (TextUtils.equals(userId, circle.getUid())) {
                applyLayout.setVisibility(View.GONE);
            } else {
                applyLayout.setVisibility(View.VISIBLE);
                if (circle.isJoin()) {
                    applyLayout.setBackgroundResource(R.drawable.shape_forum_circle_delete);
                    applyTv.setText("删除并退出");
                } else {
                    applyLayout.setBackgroundResource(R.drawable.common_blue_round);
                    applyTv.setText("加入");
                }
            }

            // isClick controls the arrow on the admin row. It matches onClick, which opens the
            // admin profile only when isClick is true.
            if (!circle.getIsClick()) {
                findView(R.id.forum_circle_info_admin_right).setVisibility(View.GONE);
            } else {
                findView(R.id.forum_circle_info_admin_right).setVisibility(View.VISIBLE);
            }
            // The same logo is loaded twice: blurred into circleLogoIv above, and unblurred into
            // img_logo_bg here.
            ImageLoader.displayImage(circle.getLogo(),
                    (ImageView) findView(R.id.img_logo_bg));
        }
        hideLoading();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.forum_circle_title_back_iv:
                finish();
                break;
            // Both navigation rows need network and a loaded circle; otherwise the click does
            // nothing and shows no message.
            case R.id.forum_circle_info_introduce_layout:
                //小组介绍
                if (UserHelper.isNetworkAvailable(this)) {
                    if (circle != null) {
                        ForumCircleUpdateIntroduceActivity.start(this, circle);
                    }
                }
                break;
            case R.id.forum_circle_info_member_count_layout:
                //成员列表
                if (UserHelper.isNetworkAvailable(this)) {
                    if (circle != null) {
                        ForumCircleManageMemberActivity.start(this, circle);
                    }
                }
                break;
            case R.id.forum_circle_info_apply_layout:
//申请加入
                if (circle != null && userId != null && !userId.equals(circle.getUid())) {
                    // The guard above leaves out the owner, which matches the hidden button in
                    // showCircleInfo. A joined user must confirm before leaving, while joining is
                    // sent at once.
                    if (circle.isJoin()) {
                        showLeaveDialog();
                    } else {
                        joinCircle();
                    }
                }
                break;
            case R.id.forum_circle_info_admin_area:
                // Opens the profile for the circle's uid, but only after the server has marked
                // isClick true.
                if (circle != null && userId != null)
                    if (circle.getIsClick())
                        TruckFriendUtils.openUserProfile(this, circle.getUid());
                break;

            default:
                break;
        }
    }

    /**
     * 提示是否离开该圈子
     */
    private void showLeaveDialog() {
        // The cancel callback is empty, so only the confirm callback triggers leaveCircle.
        ConfirmDialog dialog = new ConfirmDialog(this, R.style.log_custom_dialog, "确定要退出该军区吗？", new ConfirmDialog.CancelListener() {
            @Override
            public void back() {
            }
        }, new ConfirmDialog.ConfirmListener() {

            @Override
            public void confirm() {
                leaveCircle();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results that carry data update the cached circle and the matching view.
        // Any other result leaves the screen as it was last fetched.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_INTRODUCE) {
                if (data != null) {
                    String introduce = data.getStringExtra("introduce");
                    circle.setIntroduction(introduce);
                    introduceTv.setText(introduce);
                }
            } else if (requestCode == REQUEST_CODE_MEMBERS) {
                if (data != null) {
                    // The count falls back to 1 when the extra is missing. It is shown raw rather
                    // than through formatCount, so 12 is displayed as "12人".
                    int members = data.getIntExtra("members", 1);
                    Logger2.info("Tag", "更新人数:" + members);
                    circle.setMembers(members);
                    memberCountTv.setText(members + "人");
                }
            }
        }
    }

    /**
     * 加入兴趣小组
     */
    private void joinCircle() {
        // No loading indicator is shown for joining, unlike fetchCircleInfo.
        if (!UserHelper.isNetworkAvailable(this)) {
            ToastUtils.showLongToast(this, "请检查您的网络！");
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", userId);
        requestParams.put("sub_fid", circleId);
        // Posts the same uid and sub_fid pair as the info request, this time to the join endpoint.
        HttpUtils.postWithContextHandler(this, "https://circle-api.forum.example/?c=subForum&m=join", requestParams, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        ToastUtils.showLongToast(ForumAreaInfoActivity.this, "加入失败！");
                        break;
                    case 1:
                        String json = (String) msg.obj;
                        Logger2.info("Tag", "加入:" + json);
                        if (TextUtils.isEmpty(json)) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            boolean status = jsonObject.getBoolean("status");
                            // Success needs a true status and data equal to "ok". When status is
                            // false, the server's msg is toasted; if msg is missing, the catch
                            // only prints the trace and shows no toast.
                            if (status) {
                                String data = jsonObject.getString("data");
                                if ("ok".equals(data)) {
                                    // The flag is set before the dispatch so the last argument of
                                    // event 4131 is true. 4131 is also the event onNotify answers
                                    // by refetching.
                                    circle.setJoin(true);
                                    EventDispatcher.dispatch(4131, 1,
                                            circle.getId(), circle.isJoin());
                                    applyLayout.setVisibility(View.VISIBLE);
                                    applyLayout.setBackgroundResource(R.drawable.shape_forum_circle_delete);
                                    //再次请求数据
                                    fetchCircleInfo();
                                    applyTv.setText("删除并退出");
                                    // The analytics label depends on the circle type. Types other
                                    // than these four send no action.
                                    if (TextUtils.equals(circle.getType(), "INTREST")) {
                                        AnalyticsTracker.trackAction(ForumAreaInfoActivity.this, "加入论坛兴趣小组", circle.getName());
                                    } else if (TextUtils.equals(circle.getType(), "CLUB")) {
                                        AnalyticsTracker.trackAction(ForumAreaInfoActivity.this, "加入车型论坛", circle.getName());
                                    } else if (TextUtils.equals(circle.getType(), "THEME")) {
                                        AnalyticsTracker.trackAction(ForumAreaInfoActivity.this, "加入主题论坛", circle.getName());
                                    } else if (TextUtils.equals(circle.getType(), "AREA")) {
                                        AnalyticsTracker.trackAction(ForumAreaInfoActivity.this, "加入地区论坛", circle.getName());

                                    }
                                    // When TruckFriendUtils.isTipShown is set, an extra stat is
                                    // sent. Its id is the circle id with a "z" prefix for THEME, a
                                    // "c" prefix for CLUB and no prefix otherwise, so CLUB circle
                                    // 15 sends "c15".
                                    if (TruckFriendUtils.isTipShown) {
                                        if (TextUtils.equals(circle.getType(), "THEME")) {
                                            StatTracker.sendAppGifStatWithTs(ForumAreaInfoActivity.this, "推荐进去之后－点击添加按钮", "click", "2", "2", "z" + circle.getId());
                                        } else if (TextUtils.equals(circle.getType(), "CLUB")) {
                                            StatTracker.sendAppGifStatWithTs(ForumAreaInfoActivity.this, "推荐进去之后－点击添加按钮", "click", "2", "2", "c" + circle.getId());
                                        } else {
                                            StatTracker.sendAppGifStatWithTs(ForumAreaInfoActivity.this, "推荐进去之后－点击添加按钮", "click", "2", "2", circle.getId());

                                        }
                                    }
                                } else {
                                    ToastUtils.showLongToast(ForumAreaInfoActivity.this, "加入失败！");
                                }
                            } else {
                                String msgInfo = jsonObject.getString("msg");
                                ToastUtils.showLongToast(ForumAreaInfoActivity.this, msgInfo);
                            }
                        } catch (JSONException e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 离开兴趣小组
     */
    private void leaveCircle() {
        if (!UserHelper.isNetworkAvailable(this)) {
            ToastUtils.showLongToast(this, "请检查您的网络！");
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", userId);
        requestParams.put("sub_fid", circleId);
        // Posts the uid and sub_fid pair to the leave endpoint. The reply is handled like the join
        // reply, but the analytics are sent before the flag changes.
        HttpUtils.postWithContextHandler(this, "https://circle-api.forum.example/?c=subForum&m=leave", requestParams, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        ToastUtils.showLongToast(ForumAreaInfoActivity.this, "退出失败！");
                        break;
                    case 1:
                        String json = (String) msg.obj;
                        Logger2.info("Tag", "退出:" + json);
                        if (TextUtils.isEmpty(json)) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            boolean status = jsonObject.getBoolean("status");
                            if (status) {
                                String data = jsonObject.getString("data");
                                if ("ok".equals(data)) {
                                    if (TextUtils.equals(circle.getType(), "INTREST")) {
                                        AnalyticsTracker.trackAction(ForumAreaInfoActivity.this, "删除并退出兴趣小组", circle.getName());
                                    } else if (TextUtils.equals(circle.getType(), "CLUB")) {
                                        AnalyticsTracker.trackAction(ForumAreaInfoActivity.this, "删除并退出车型论坛", circle.getName());
                                    } else if (TextUtils.equals(circle.getType(), "THEME")) {
                                        AnalyticsTracker.trackAction(ForumAreaInfoActivity.this, "删除并退出主题论坛", circle.getName());
                                    } else if (TextUtils.equals(circle.getType(), "AREA")) {
                                        AnalyticsTracker.trackAction(ForumAreaInfoActivity.this, "删除并退出地区论坛", circle.getName());
                                    }
                                    // Clearing the flag before the dispatch means event 4131
                                    // carries false as its last argument.
                                    circle.setJoin(false);
                                    EventDispatcher.dispatch(4131, 1,
                                            circle.getId(), circle.isJoin());
                                    applyLayout.setVisibility(View.VISIBLE);
                                    applyLayout.setBackgroundResource(R.drawable.common_blue_round);
                                    applyTv.setText("加入");
                                    // optString returns an empty string when msg is absent, so the
                                    // toast falls back to the default success text.
                                    String mes = jsonObject.optString("msg");
                                    if (TextUtils.isEmpty(mes)) {
                                        mes = "退出成功";
                                    }
                                    CommonUtils.showToast(ForumAreaInfoActivity.this, mes);
                                    // Refetching replaces the cached circle, so fields such as the
                                    // member count reflect the state after leaving.
                                    fetchCircleInfo();

                                } else {
                                    ToastUtils.showLongToast(ForumAreaInfoActivity.this, "退出失败！");
                                }
                            } else {
                                String msgInfo = jsonObject.getString("msg");
                                ToastUtils.showLongToast(ForumAreaInfoActivity.this, msgInfo);
                            }
                        } catch (JSONException e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onNotify(int event, Object... args) {
        super.onNotify(event, args);
        // Event 4131 is the code joinCircle and leaveCircle dispatch. Receiving it makes this
        // screen fetch the circle info again.
        switch (event) {

            case 4131:
                //重新获取数据
                fetchCircleInfo();
                break;
        }
    }
}
