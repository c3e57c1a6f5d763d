/*
 * Shows one forum circle's details and lets the current user join or leave it. The user id comes
 * from preferences and the circle id from the launching intent, and both are posted to an info
 * endpoint; the Handler parses the JSON reply into an InterestCircleBean kept in circle, which
 * bindCircleInfo renders and which the click, result and join/leave code all read. Joining and
 * leaving post to their own endpoints, flip the bean's join flag, broadcast event 4131 and reload
 * the info, so the screen ends up matching the server's state. Results with request codes 0 and 1
 * update the introduction and member count in place.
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

public class ForumCircleInfoActivity extends BaseFragmentActivity {

    /**
     * 请求成功
     */
    public static final int MSG_SUCCEED = 1;

    /**
     * 请求失败
     */
    public static final int MSG_FAILED = 0;

    /**
     * Read once in initData; sent as uid with every request and compared with the circle's uid to
     * decide whether the apply button appears. When it is null, the apply and admin clicks do
     * nothing.
     */
    private String currentUserId;

    /**
     * 兴趣小组信息
     */
    private InterestCircleBean circle;

    /**
     * 兴趣小组id
     */
    private String circleId;

    /**
     * 返回view
     */
    private ImageView backIcon;

    /**
     * 标题
     */
    private TextView titleText;

    /**
     * 兴趣小组logo
     */
    private ImageView circleLogo;

    /**
     * 兴趣小组名称
     */
    private TextView circleNameText;

    /**
     * 兴趣小组介绍布局
     */
    private LinearLayout introduceLayout;

    /**
     * 兴趣小组介绍
     */
    private TextView introduceText;

    /**
     * 兴趣小组管理员名称
     */
    private TextView adminText;

    /**
     * 兴趣小组帖子数量布局
     */
    private LinearLayout postCountLayout;

    /**
     * 兴趣小组帖子数量
     */
    private TextView postCountText;

    /**
     * 兴趣小组成员数量布局
     */
    private LinearLayout memberCountLayout;

    /**
     * 兴趣小组成员数量
     */
    private TextView memberCountText;

    /**
     * 申请按钮
     */
    private LinearLayout applyLayout;

    /**
     * 申请text
     */
    private TextView applyText;

    /**
     * 外部入口
     */
    public static void start(Context context, String circleId) {
        // Only the circle id travels in the intent; initData reads it back under the same
        // "circleId" key, so the two keys must stay in step.
        Intent intent = new Intent(context, ForumCircleInfoActivity.class);
        intent.putExtra("circleId", circleId);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        // The view lookups in initEvents need this layout to be set before they run.
        setContentView(R.layout.activity_forum_circle_info);
    }

    @Override
    public void initEvents() {
        // Each id passed to findClickView except the post count layout has a matching case in
        // onClick; the post count layout falls to the default branch there.
        backIcon = (ImageView) findClickView(R.id.forum_circle_title_back_iv);
        titleText = (TextView) findView(R.id.forum_circle_title_tv);
        circleLogo = (ImageView) findView(R.id.forum_circle_info_iv);
        circleNameText = (TextView) findView(R.id.forum_circle_info_tv);
        introduceLayout = (LinearLayout) findClickView(R.id.forum_circle_info_introduce_layout);
        introduceText = (TextView) findView(R.id.forum_circle_info_introduce_tv);
        adminText = (TextView) findView(R.id.forum_circle_info_admin_tv);
        // The returned view is not kept; this lookup exists so that the admin area has a click
        // case in onClick.
        findClickView(R.id.forum_circle_info_admin_area);
        memberCountLayout = (LinearLayout) findClickView(R.id.forum_circle_info_member_count_layout);
        memberCountText = (TextView) findView(R.id.forum_circle_info_member_count_tv);
        postCountLayout = (LinearLayout) findClickView(R.id.forum_circle_info_post_count_layout);
        postCountText = (TextView) findView(R.id.forum_circle_info_post_count_tv);
        applyLayout = (LinearLayout) findClickView(R.id.forum_circle_info_apply_layout);
        applyText = (TextView) findView(R.id.forum_circle_info_apply_tv);
        // Runs after every view field is assigned, because the load path ends in bindCircleInfo,
        // which writes to them.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        currentUserId = PreferenceUtils.getUid(this);
        circleId = getIntent().getStringExtra("circleId");
        loadCircleInfo();
    }

    /**
     * 请求兴趣小组信息
     */
    private void loadCircleInfo() {
        // The indicator is hidden again on the no-network path here, by bindCircleInfo, and in the
        // Handler's transport, parse and status failure branches.
        showLoading();
        if (!UserHelper.isNetworkAvailable(this)) {
            ToastUtils.showLongToast(this, "请检查您的网络！");
            hideLoading();
        } else {
            RequestParams params = new RequestParams();
            params.put("uid", currentUserId);
            params.put("sub_fid", circleId);
            // Handler() with no Looper argument binds to the Looper of the calling thread, so
            // handleMessage runs on that thread; the reply body arrives in msg.obj as a String.
            HttpUtils.postWithContextHandler(this, "https://circle-api.forum.example/?c=subForum&m=info", params, new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        // A transport failure only hides the indicator and toasts; circle keeps
                        // whatever value it had before.
                        case MSG_FAILED:
                            ToastUtils.showLongToast(ForumCircleInfoActivity.this, "获取数据失败！");
                            hideLoading();
                            break;
                        case MSG_SUCCEED:
                            String object = (String) msg.obj;
                            Logger2.info("Tag", "获取兴趣小组信息：" + object);
                            // An empty body skips parsing and goes straight to the failure toast
                            // below.
                            if (!TextUtils.isEmpty(object)) {
                                try {
                                    JSONObject json = new JSONObject(object);
                                    // getBoolean throws JSONException when status is missing or
                                    // not boolean-like, which sends control to the catch.
                                    if (json.getBoolean("status")) {

                                        if (json.has("data")) {
                                            // A data value that is an array, a string or JSON null
                                            // fails this check and is handled as a failure, not as
                                            // an empty circle.
                                            if (json.get("data") instanceof JSONObject) {
                                                // circle is replaced before the fields are read;
                                                // each get call throws when its key is absent, while
                                                // optBoolean for isClick defaults to false.
                                                circle = new InterestCircleBean();
                                                JSONObject data = json.getJSONObject("data");
                                                circle.setId(data.getString("id"));
                                                circle.setUid(data.getString("uid"));
                                                circle.setName(data.getString("name"));
                                                circle.setLogo(data.getString("logo"));
                                                circle.setType(data.getString("type"));
                                                circle.setMembers(data.getInt("members"));
                                                circle.setThreads(data.getInt("threads"));
                                                circle.setIntroduction(data.getString("introduction"));
                                                circle.setCreateTimeStamp(data.getString("create_at"));
                                                circle.setJoin(data.getBoolean("isJoin"));
                                                circle.setAdmin_nickname(data.getString("admin_nickname"));
                                                circle.setIsClick(data.optBoolean("isClick"));
                                                // bindCircleInfo hides the loading view itself, and
                                                // the return skips the failure toast below.
                                                bindCircleInfo();
                                                return;
                                            }
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Leaves the switch after hiding the loading view and showing
                                    // the failure toast for malformed JSON.
                                    hideLoading();
                                    ToastUtils.showLongToast(ForumCircleInfoActivity.this, "获取数据失败！");
                                    break;
                                }
                                // Reached when status is false or when data is missing or not an
                                // object.
                                hideLoading();
                            }
                            // Every success message that did not bind ends here, including one
                            // with an empty body.
                            ToastUtils.showLongToast(ForumCircleInfoActivity.this, "获取数据失败！");
                            break;
                    }
                }
            });
        }
    }

    /**
     * 绑定信息
     */
    private void bindCircleInfo() {
        // circle stays null until the first successful parse; the loading view is hidden either
        // way.
        if (circle != null) {
            titleText.setText(circle.getName());
            // The logo is shown twice: blurred here with a placeholder resource, and unblurred
            // into img_logo_bg at the end.
            ImageLoader.displayBlurImage(circle.getLogo(), circleLogo, R.mipmap.bbs_tribune_none);
            circleNameText.setText(circle.getName());
            // TextUtils.isEmpty covers both null and "", so either one shows the not-set text.
            if (TextUtils.isEmpty(circle.getIntroduction())) {
                introduceText.setText("暂未设置");
            } else {
                introduceText.setText(circle.getIntroduction());
            }
            adminText.setText(circle.getAdmin_nickname());
            postCountText.setText(CommonUtils.formatCount(circle.getThreads()));
            // The member count gets the 人 suffix; the thread count does not.
            memberCountText.setText(CommonUtils.formatCount(circle.getMembers()) + "人");
            // The circle's own uid gets no apply button. TextUtils.equals treats two nulls as
            // equal, so a null user id with a null circle uid also hides it.
            if (TextUtils.equals(currentUserId, circle.getUid())) {
                applyLayout.setVisibility(View.GONE);
            } else {
                // 加入
                applyLayout.setVisibility(View.VISIBLE);
                // Joined users get the delete background and the leave label, and everyone else
                // gets the blue join button; onClick reads the same isJoin flag to choose between
                // the leave dialog and joinCircle.
                if (circle.isJoin()) {
                    applyLayout.setBackgroundResource(R.drawable.shape_forum_circle_delete);
                    applyText.setText("删除并退出");
                } else {
                    applyLayout.setBackgroundResource(R.drawable.common_blue_round);
                    applyText.setText("加入");
                }
            }
            // The arrow beside the admin name shows only when isClick is true, the same flag
            // onClick checks before it opens a profile.
            if (!circle.getIsClick()) {
                findView(R.id.forum_circle_info_admin_right).setVisibility(View.GONE);
            } else {
                findView(R.id.forum_circle_info_admin_right).setVisibility(View.VISIBLE);
            }

            ImageLoader.displayImage(circle.getLogo(), (ImageView) findView(R.id.img_logo_bg));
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
            case R.id.forum_circle_info_introduce_layout:
                // 修改兴趣小组介绍
                if (UserHelper.isNetworkAvailable(this)) {
                    // circle is null until the info has loaded, so a click before then does
                    // nothing.
                    if (circle != null) {
                        ForumCircleUpdateIntroduceActivity.start(this, circle);
                    }
                } else {
                    // An offline click returns silently, with no toast, unlike the request
                    // methods.
                    return;
                }
                break;
            case R.id.forum_circle_info_member_count_layout:
                // 查看成员列表
                if (UserHelper.isNetworkAvailable(this)) {
                    if (circle != null) {
                        // Same pattern as the introduction case: a network is required and a
                        // loaded circle is passed to the member screen.
                        ForumCircleManageMemberActivity.start(this, circle);
                    }
                } else {
                    return;
                }
                break;
            // Acts only when the info has loaded, a user id exists and that id differs from the
            // circle's uid. A null user id is rejected here even though bindCircleInfo may still
            // show the button in that case.
            case R.id.forum_circle_info_apply_layout:
                // 申请
                if (circle != null && currentUserId != null && !currentUserId.equals(circle.getUid())) {
                    // isJoin decides the action: leaving goes through a confirmation dialog, while
                    // joining starts at once.
                    if (circle.isJoin()) {
                        // 删除并退出
                        showLeaveDialog();
                    } else {
                        // 加入
                        joinCircle();
                    }
                }
                break;
            case R.id.forum_circle_info_admin_area:
                // 管理员个人中心
                if (circle != null && currentUserId != null) {
                    if (circle.getIsClick()) {
                        // Opens the profile for the circle's uid, the same id that is compared
                        // with the current user to detect the owner.
                        TruckFriendUtils.openUserProfile(this, circle.getUid());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 退出提示
     */
    private void showLeaveDialog() {
        // Cancelling only closes the dialog; the confirm listener is the only path into
        // leaveCircle.
        ConfirmDialog exitDialog = new ConfirmDialog(this, R.style.log_custom_dialog, "确定要退出该论坛吗？",
                new ConfirmDialog.CancelListener() {
                    @Override
                    public void back() {

                    }
                }, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                leaveCircle();
            }
        });
        exitDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancelled child screen, leaves the view
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 0 carries the edited introduction under "introduce". It is written to the
                // text view directly, so an empty value shows as empty rather than as the not-set
                // text that bindCircleInfo uses.
                case 0:
                    if (data != null) {
                        String introduce = data.getStringExtra("introduce");
                        circle.setIntroduction(introduce);
                        introduceText.setText(introduce);
                    }
                    break;
                case 1:
                    if (data != null) {
                        // A missing members extra falls back to 1; the number is shown as written,
                        // followed by 人, without formatCount.
                        int memberCount = data.getIntExtra("members", 1);
                        Logger2.info("Tag", "更新人数:" + memberCount);
                        circle.setMembers(memberCount);
                        memberCountText.setText(memberCount + "人");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 加入小组
     */
    private void joinCircle() {
        // No loading indicator is shown for a join, unlike loadCircleInfo.
        if (!UserHelper.isNetworkAvailable(this)) {
            ToastUtils.showLongToast(this, "请检查您的网络！");
        } else {
            RequestParams params = new RequestParams();
            params.put("uid", currentUserId);
            params.put("sub_fid", circleId);
            HttpUtils.postWithContextHandler(this, "https://circle-api.forum.example/?c=subForum&m=join", params, new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        // A failure only toasts; circle and the button stay as they were.
                        case MSG_FAILED:
                            ToastUtils.showLongToast(ForumCircleInfoActivity.this, "加入失败！");
                            break;
                        case MSG_SUCCEED:
                            String object = (String) msg.obj;
                            Logger2.info("Tag", "加入:" + object);
                            if (!TextUtils.isEmpty(object)) {
                                try {
                                    JSONObject json = new JSONObject(object);
                                    // When status is false the server's msg is toasted; if msg is
                                    // absent, getString throws and the catch only prints the
                                    // trace, so the user sees nothing.
                                    if (json.getBoolean("status")) {
                                        String data = json.getString("data");
                                        // Only a data string equal to "ok" counts as joined; any
                                        // other value toasts a failure.
                                        if ("ok".equals(data)) {
                                            circle.setJoin(true);
                                            // Event 4131 carries 1, the circle id and the new join
                                            // flag; handleEvent in this class reloads on 4131 and
                                            // ignores the arguments.
                                            EventDispatcher.post(4131, 1, circle.getId(), circle.isJoin());

                                            applyLayout.setVisibility(View.VISIBLE);
                                            applyLayout.setBackgroundResource(R.drawable.shape_forum_circle_delete);
                                            // The reload is asynchronous, so the label set next
                                            // appears at once and is later replaced by
                                            // bindCircleInfo using the server's answer.
                                            loadCircleInfo();
                                            applyText.setText("删除并退出");

                                            // Type strings are compared exactly; a type that
                                            // matches none of them records no analytics action.
                                            if (TextUtils.equals(circle.getType(), "INTREST")) {
                                                AnalyticsTracker.trackAction(ForumCircleInfoActivity.this, "加入论坛兴趣小组", circle.getName());
                                            } else if (TextUtils.equals(circle.getType(), "CLUB")) {
                                                AnalyticsTracker.trackAction(ForumCircleInfoActivity.this, "加入车型论坛", circle.getName());
                                            } else if (TextUtils.equals(circle.getType(), "THEME")) {
                                                AnalyticsTracker.trackAction(ForumCircleInfoActivity.this, "加入主题论坛", circle.getName());
                                            } else if (TextUtils.equals(circle.getType(), "AREA")) {
                                                AnalyticsTracker.trackAction(ForumCircleInfoActivity.this, "加入地区论坛", circle.getName());
                                            }
                                            // The stat id gets a "z" prefix for THEME and a "c"
                                            // prefix for CLUB, and is the bare id otherwise; for
                                            // example, a CLUB circle with id 57 is reported as
                                            // "c57".
                                            if (TruckFriendUtils.isTipShown) {
                                                // 从推荐进入时上报添加统计
                                                if (TextUtils.equals(circle.getType(), "THEME")) {
                                                    StatTracker.sendAppGifStatWithTs(
                                                            ForumCircleInfoActivity.this, "推荐进去之后－点击添加按钮",
                                                            "click", "2", "2", "z" + circle.getId());
                                                } else if (TextUtils.equals(circle.getType(), "CLUB")) {
                                                    StatTracker.sendAppGifStatWithTs(
                                                            ForumCircleInfoActivity.this, "推荐进去之后－点击添加按钮",
                                                            "click", "2", "2", "c" + circle.getId());
                                                } else {
                                                    StatTracker.sendAppGifStatWithTs(
                                                            ForumCircleInfoActivity.this, "推荐进去之后－点击添加按钮",
                                                            "click", "2", "2", circle.getId());
                                                }
                                            }
                                        } else {
                                            ToastUtils.showLongToast(ForumCircleInfoActivity.this, "加入失败！");
                                        }
                                    } else {
                                        String errorMsg = json.getString("msg");
                                        ToastUtils.showLongToast(ForumCircleInfoActivity.this, errorMsg);
                                    }
                                } catch (JSONException e) {
                                    // Malformed JSON is only logged; the user gets no message.
                                    e.printStackTrace();
                                }
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * 退出小组
     */
    private void leaveCircle() {
        // As with joining, no loading indicator is shown before the request.
        if (!UserHelper.isNetworkAvailable(this)) {
            ToastUtils.showLongToast(this, "请检查您的网络！");
        } else {
            RequestParams params = new RequestParams();
            params.put("uid", currentUserId);
            params.put("sub_fid", circleId);
            HttpUtils.postWithContextHandler(this, "https://circle-api.forum.example/?c=subForum&m=leave", params, new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case MSG_FAILED:
                            ToastUtils.showLongToast(ForumCircleInfoActivity.this, "退出失败！");
                            break;
                        case MSG_SUCCEED:
                            String object = (String) msg.obj;
                            Logger2.info("Tag", "退出:" + object);
                            if (!TextUtils.isEmpty(object)) {
                                try {
                                    JSONObject json = new JSONObject(object);
                                    if (json.getBoolean("status")) {
                                        String res = json.getString("data");
                                        if ("ok".equals(res)) {

                                            // Analytics are recorded before the flag flips here,
                                            // while joinCircle flips it first; both read only type
                                            // and name, so the order does not change what is
                                            // tracked.
                                            if (TextUtils.equals(circle.getType(), "INTREST")) {
                                                AnalyticsTracker.trackAction(ForumCircleInfoActivity.this, "删除并退出兴趣小组", circle.getName());
                                            } else if (TextUtils.equals(circle.getType(), "CLUB")) {
                                                AnalyticsTracker.trackAction(ForumCircleInfoActivity.this, "删除并退出车型论坛", circle.getName());
                                            } else if (TextUtils.equals(circle.getType(), "THEME")) {
                                                AnalyticsTracker.trackAction(ForumCircleInfoActivity.this, "删除并退出主题论坛", circle.getName());
                                            } else if (TextUtils.equals(circle.getType(), "AREA")) {
                                                AnalyticsTracker.trackAction(ForumCircleInfoActivity.this, "删除并退出地区论坛", circle.getName());
                                            }

                                            // Flips the flag and broadcasts the same 4131 event as
                                            // joinCircle, now carrying false.
                                            circle.setJoin(false);
                                            EventDispatcher.post(4131, 1, circle.getId(), circle.isJoin());

                                            applyLayout.setVisibility(View.VISIBLE);
                                            applyLayout.setBackgroundResource(R.drawable.common_blue_round);
                                            applyText.setText("加入");

                                            // optString returns an empty string for a missing msg,
                                            // and the fallback text is used in that case.
                                            String tip = json.optString("msg");
                                            tip = TextUtils.isEmpty(tip) ? "退出成功" : tip;
                                            CommonUtils.showToast(ForumCircleInfoActivity.this, tip);

                                            // The button has already switched to join, so the
                                            // screen changes at once and is brought in line with
                                            // the server when the reload's reply arrives.
                                            loadCircleInfo();
                                        } else {
                                            ToastUtils.showLongToast(ForumCircleInfoActivity.this, "退出失败！");
                                        }
                                    } else {
                                        String errorMsg = json.getString("msg");
                                        ToastUtils.showLongToast(ForumCircleInfoActivity.this, errorMsg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void handleEvent(int eventType, Object... args) {
        // Only 4131 is handled: the event's arguments are ignored and the whole circle is fetched
        // again, which also shows the loading indicator.
        super.handleEvent(eventType, args);
        switch (eventType) {
            case 4131:  // 小组加入状态变化，重新请求数据
                loadCircleInfo();
                break;
            default:
                break;
        }
    }
}
