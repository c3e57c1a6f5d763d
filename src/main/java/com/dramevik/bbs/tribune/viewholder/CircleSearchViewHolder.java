/*
 * Renders one search-result row for a discussion circle and handles taps on it. bindCircle fills
 * the row from a CircleBaseBean and installs two click listeners that capture that bean. Tapping
 * the row opens the circle's details. Tapping the join icon goes to login, to details or to
 * joinCircle, depending on login state and membership. joinCircle posts a join request and, on a
 * successful reply, changes the same bean and the icon, so a later rebind of that bean shows the
 * joined state and the raised member count.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.util.CommonUtils;
import com.common.util.EventDispatcher;
import com.common.util.ImageLoader;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.tribune.bean.CircleBaseBean;
import com.dramevik.bbs.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleSearchViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.layout_circle_search_info)
    LinearLayout circleInfoLayout; //整个布局
    @BindView(R.id.iv_circle_search)
    ImageView circleIv; //圈子图标
    @BindView(R.id.iv_circle_search_admin)
    ImageView circleAdminIv; //圈主标签
    @BindView(R.id.tv_circle_search_name)
    TextView circleNameTv; //圈子名称
    @BindView(R.id.tv_circle_search_post_count)
    TextView circlePostCountTv; //圈子帖子数
    @BindView(R.id.tv_circle_search_people_count)
    TextView circlePeopleCountTv; //圈子参与人数
    @BindView(R.id.iv_circle_search_join)
    ImageView circleJoinIv; //加入或进入按钮
    @BindView(R.id.view_circle_search_space_line)
    View circleSearchSpaceLineView; //底部分割线

    public CircleSearchViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Called on each bind of the recycled row, so every visible property and both listeners are
     * set again; otherwise the views would keep the previous circle's state. The listeners cast
     * context to Activity, so it must be an Activity. isLast hides the divider under the final
     * row.
     */
    public void bindCircle(final Context context, final CircleBaseBean circle, boolean isLast) {
        ImageLoader.displayBlurImage(circle.getLogo(), circleIv, R.mipmap.global_default_head);
        // TextUtils.equals counts two null uids as equal and one null as different, so the badge
        // shows only on a match or when both are null.
        if (TextUtils.equals(circle.getUid(), PreferenceUtils.getUidDefault())) { //若用户uid与圈子发布用户uid相同，则该用户为圈主
            circleAdminIv.setVisibility(View.VISIBLE);
        } else {
            circleAdminIv.setVisibility(View.GONE);
        }
        circleNameTv.setText(circle.getName());
        circlePostCountTv.setText(CommonUtils.formatCount(circle.getThreads()));
        circlePeopleCountTv.setText(CommonUtils.formatCount(circle.getMembers()));
        // After a successful join, joinCircle sets this same global_jia_pre image, so the row
        // changes without a rebind.
        if (circle.isJoin()) {
            circleJoinIv.setImageResource(R.mipmap.global_jia_pre);
        } else {
            circleJoinIv.setImageResource(R.mipmap.global_jia);
        }
        if (isLast) {
            circleSearchSpaceLineView.setVisibility(View.GONE);
        } else {
            circleSearchSpaceLineView.setVisibility(View.VISIBLE);
        }

        //对各个组件设置事件
        circleInfoLayout.setOnClickListener(new View.OnClickListener() {
            // A row tap always opens the details page with the fixed last argument "0", whatever
            // the membership.
            @Override
            public void onClick(View v) {
                //打开圈子详情页
                ForumLauncher.openDetails((Activity) context, circle.getId(), circle.getName(), circle.getType(), "0");
            }
        });

        circleJoinIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true for both null and zero length, so either stored uid
                // counts as logged out.
                if (TextUtils.isEmpty(PreferenceUtils.getUid(context))) {
                    //用户未登录，打开登录页面
                    LoginNavigator.openLoginMain(context,"");
                } else {
                    //如果用户已加入圈子，点击按钮进入圈子详情
                    if (circle.isJoin()) {
                        // For a member, the join icon opens the same details page as a row tap.
                        ForumLauncher.openDetails((Activity) context, circle.getId(), circle.getName(), circle.getType(),"0");
                    } else {
                        //未加入，点击按钮加入圈子
                        joinCircle(context, circle);
                    }
                }
            }
        });
    }


    //搜索页面---加入此圈子
    private void joinCircle(final Context context, final CircleBaseBean circle) {
        // With no network the request is not sent, and only the toast in the else branch is shown.
        if (UserHelper.isNetworkAvailable(context)) {
            RequestParams requestParams = new RequestParams();
            // The request carries the stored uid and the circle id.
            requestParams.put("uid", PreferenceUtils.getUid(context));
            requestParams.put("", circle.getId());
            // new Handler() binds to the calling thread's Looper. From the click listener that is
            // the UI thread, so handleMessage runs there and may set circleJoinIv directly.
            HttpUtils.postWithContextHandler(context, "https://circle-api.forum.example/?c=subForum&m=join", requestParams, new Handler() {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    // Only what values 0 and 1 are handled and any other value is ignored. 0 shows
                    // a failure toast; 1 carries the response body as a String in obj.
                    switch (message.what) {
                        case 0:                                     //网络连接错误
                            ToastUtils.showLongToast(context, "");
                            break;
                        case 1:                                     //网络连接成功
                            String result = (String) message.obj;
                            Logger2.info("Tag", result + "");
                            // An empty or null body does nothing and shows no message.
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // getBoolean and getString throw JSONException when the key is
                                    // missing or cannot be converted. The catch below only prints
                                    // the trace, so the user sees nothing.
                                    boolean isSuccess = jsonObject.getBoolean("status");
                                    if (isSuccess) {
                                        String isSuccessStr = jsonObject.getString("data");
                                        // Only a data value equal to this literal counts as
                                        // joined. Any other data with status true goes to the
                                        // failure toast.
                                        if ("".equals(isSuccessStr)) {
                                            circle.setJoin(true);
                                            // The member count changes on the bean only, and
                                            // circlePeopleCountTv is not rewritten here. The new
                                            // count appears on the next bindCircle for this bean.
                                            circle.setMembers(circle.getMembers() + 1);
                                            circleJoinIv.setImageResource(R.mipmap.global_jia_pre);
                                            // Hands the circle id and true to EventDispatcher
                                            // under the given event code.
                                            EventDispatcher.dispatch(4131, 0, circle.getId(), true);
                                            CommonUtils.showToast(context, "");
                                        } else {
                                            //其余情况均视为加入失败
                                            ToastUtils.showLongToast(context, "");
                                        }
                                    } else {
                                        // When status is false, the server's msg text is shown
                                        // unchanged.
                                        String message1 = jsonObject.getString("msg");
                                        //其他情况则给出加入失败提示message
                                        ToastUtils.showLongToast(context, message1);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                    }
                }
            });
        } else {
            ToastUtils.showLongToast(context, "请检查您的网络！");
        }
    }
}
