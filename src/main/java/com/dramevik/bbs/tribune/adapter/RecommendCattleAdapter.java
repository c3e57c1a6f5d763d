/*
 * Binds a list of recommended users into rows that show avatar, name, digest count and a follow
 * icon, and lets a logged-in user follow or unfollow each one. Each bind attaches two click
 * listeners: tapping the row opens the user's profile, and tapping the icon either sends a follow
 * request at once or first asks for confirmation in a two-button dialog before unfollowing. Both
 * requests post the same "AddFriend" action with operation "add" or "delete". On a status of "0"
 * the handler rewrites the bean's followStatus, redraws the list and dispatches an EventDispatcher
 * event carrying the uid. The list passed in is kept by reference and changed in place, so the
 * caller's beans show the new follow state.
 */
package com.dramevik.bbs.tribune.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.EventDispatcher;
import com.common.util.ImageLoader;
import com.common.util.StatisticsReporter;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.velvavo.lib.view.dialog.DoubleOperationDialog;
import com.velvavo.lib.view.dialog.listener.DoubleOperationListener;
import com.dramevik.bbs.R;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.tribune.bean.TribuneRecommendCattleBean;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐栏牛人适配器
 */
public class RecommendCattleAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate rows, check network state, show toasts, open screens and send analytics.
     */
    private Context context;
    /**
     * May be null, which getItemCount treats as an empty list; follow results are written back
     * into these beans.
     */
    private List<TribuneRecommendCattleBean> cattles;

    /**
     * Stores the list reference as given, so later changes the caller makes to it show up after a
     * notify call.
     */
    public RecommendCattleAdapter(Context context, List<TribuneRecommendCattleBean> cattles) {
        this.context = context;
        this.cattles = cattles;

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the RecyclerView draws nothing instead of failing in the
        // bind methods.
        return cattles == null ? 0 : cattles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one view type, so viewType is passed along but never changes which holder is
        // built.
        return createCattleViewHolder(parent, viewType);
    }

    public CattleViewHolder createCattleViewHolder(ViewGroup parent, int viewType) {
        // Passing parent lets the item root's layout params resolve, while attachToRoot false
        // leaves adding the view to the RecyclerView itself.
        return new CattleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_forum_recommend_cattle, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns CattleViewHolder instances.
        bindCattleViewHolder((CattleViewHolder) holder, position);
    }

    /**
     * The listeners capture position as bound here, so a click reads whatever bean sits at that
     * index in the list when the click happens.
     */
    public void bindCattleViewHolder(CattleViewHolder holder, final int position) {
        // Only the first row shows its spacer, e.g. position 0 is VISIBLE and positions 1, 2 and
        // so on are GONE; both branches are needed because a recycled holder keeps its earlier
        // visibility.
        if (position > 0) {
            holder.spaceView.setVisibility(View.GONE);
        } else {
            holder.spaceView.setVisibility(View.VISIBLE);
        }
        ImageLoader.displayBlurImage(cattles.get(position).getAvatar(), holder.avatar, R.mipmap.global_default_head);
        holder.nickname.setText(cattles.get(position).getUserName());
        // Appending "" turns the count into a String, so setText receives text.
        holder.digestCount.setText(cattles.get(position).getDigestNum() + "");
        // A followStatus of -1 is the not-followed state, which cancelFollow also writes back; any
        // other value shows the followed icon.
        if (cattles.get(position).getFollowStatus() == -1) {
            holder.followIcon.setImageResource(R.mipmap.recommend_user_add);
        } else {
            holder.followIcon.setImageResource(R.mipmap.recommend_user_added);
        }

        // Setting a new listener on every bind replaces the one left on a recycled view by an
        // earlier position.
        holder.followIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.info("Tamsin", "");
                // An empty stored uid counts as logged out, so the user goes to login and no
                // request is sent.
                if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
                    LoginNavigator.openLoginMain(context, "");
                } else {
                    // The status is read again at click time, so after a follow succeeds and sets
                    // 0, the next tap on this row goes to the unfollow dialog.
                    if (cattles.get(position).getFollowStatus() == -1) {
                        StatisticsReporter.queueEvent("", "论坛-论坛牛人-关注", "");
                        follow(cattles.get(position).getUid(), position);
                    } else {
                        // Unfollowing needs confirmation, while following is sent at once.
                        showUnfollowDialog(position, holder);
                    }
                }
            }
        });

        // Tapping anywhere else on the row opens the profile of the uid at this position and
        // records the user name for analytics.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.info("Tamsin", "关注跳转个人主页");
                TruckFriendUtils.openUserProfile(context, cattles.get(position).getUid());
                AnalyticsTracker.trackAction(context,"查看用户主页-论坛-推荐栏",cattles.get(position).getUserName());
            }
        });
    }

    /**
     * Builds a dialog that the user can dismiss with back or by touching outside; only onAgree
     * leads to a network request.
     */
    private void showUnfollowDialog(final int position, final CattleViewHolder holder) {
        DoubleOperationDialog dialog = new DoubleOperationDialog.Builder(context, R.style.GlobalDialogStyle)
                .setTitle("")
                .setContent("")
                .setGravity(Gravity.CENTER)
                .setDisagreeText("")
                .setAgreeText("")
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .setListener(new DoubleOperationListener() {
                    @Override
                    public void onAgree(Dialog dialog) {
                        dialog.dismiss();
                        dialog.cancel();

                        // The uid is read from the bean when the user agrees, after the dialog has
                        // been closed.
                        cancelFollow(cattles.get(position).getUid(), position);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        dialog.cancel();
                    }

                    @Override
                    public void onBack(Dialog dialog) {

                    }
                }).create();
        dialog.show();
    }


    /**
     * 取消关注
     */
    private void cancelFollow(String uid, final int position) {
        // When offline, only a toast is shown, so the bean and the icon keep their current state.
        if (!DeviceUtils.isNetworkConnected(context)) {
            ToastUtils.showLongToast(context, "");
        } else {
            // Sends the logged-in user's uid under "exituid", the target uid and operation
            // "delete" as one post.
            RequestParams params = new RequestParams();
            params.put("action", "AddFriend");
            params.put("exituid", PreferenceUtils.getUidDefault());
            params.put("operation", "delete");
            params.put("", uid);

            // The no-argument Handler is bound to the calling thread's Looper, so handleMessage
            // runs on the thread that bound the row; message 1 carries the response body in obj,
            // and message 0 only gets a toast.
            HttpUtils.postWithContextHandler(context, "https://bbs-api.example/interface/app/index.php?", params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            String result = (String) msg.obj;
                            Logger2.info("Tamsin", "" + result);
                            // An empty body is ignored without any feedback or state change.
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    final JSONObject jsonobject = new JSONObject(result);
                                    // Here the status is compared as the string "0"; any other
                                    // value shows the server's "msg" text instead.
                                    if ("0".equals(jsonobject.getString("status"))) {
                                        ToastUtils.showShortToast(context, "取消关注成功");
                                        // Writing -1 matches the not-followed check in
                                        // bindCattleViewHolder, so the redraw brings back the add
                                        // icon.
                                        cattles.get(position).setFollowStatus(-1);
                                        // Redrawing every row rebinds this one with its new icon
                                        // and fresh listeners.
                                        notifyDataSetChanged();
                                        //取消关注
                                        EventDispatcher.dispatch(4160, cattles.get(position).getUid());
                                        AnalyticsTracker.trackAction(context,"",cattles.get(position).getUserName());
                                    } else {
                                        ToastUtils.showLongToast(context, jsonobject.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                    // A malformed body is only printed, with no toast and no
                                    // change to the bean.
                                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                }
                            }
                            break;
                        case 0:
                            ToastUtils.showLongToast(context, "");
                            break;
                    }
                }
            });
        }

    }


    /**
     * 关注
     */

    private void follow(String uid, final int position) {
        // Same offline guard as cancelFollow: nothing is sent and the row keeps its add icon.
        if (!DeviceUtils.isNetworkConnected(context)) {
            ToastUtils.showLongToast(context, "");
        } else {
            // Differs from the unfollow request only in operation "add".
            RequestParams params = new RequestParams();
            params.put("action", "AddFriend");
            params.put("exituid", PreferenceUtils.getUidDefault());
            params.put("operation", "add");
            params.put("", uid);

            HttpUtils.postWithContextHandler(context, "https://bbs-api.example/interface/app/index.php?", params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            String result = (String) msg.obj;
                            Logger2.info("Tamsin", "" + result);
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    final JSONObject jsonobject = new JSONObject(result);
                                    // Success uses the same string status "0" check as
                                    // cancelFollow.
                                    if ("0".equals(jsonobject.getString("status"))) {
                                        ToastUtils.showShortToast(context, "");
                                        // Any value other than -1 counts as followed, so 0
                                        // switches the icon and sends the next tap to the unfollow
                                        // dialog.
                                        cattles.get(position).setFollowStatus(0);
                                        notifyDataSetChanged();
                                        //关注动态更新
                                        EventDispatcher.dispatch(4153, cattles.get(position).getUid());
                                        AnalyticsTracker.trackAction(context,"",cattles.get(position).getUserName());
                                    } else {
                                        ToastUtils.showLongToast(context, jsonobject.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                }
                            }
                            break;
                        case 0:
                            ToastUtils.showLongToast(context, "");
                            break;
                    }
                }
            });
        }
    }

    /**
     * Looks up the row's views once per inflated item, so binding a recycled row reuses them
     * without calling findViewById again.
     */
    class CattleViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView avatar, followIcon;
        private TextView nickname, digestCount;
        private View spaceView;
        private RelativeLayout imageLayout;

        public CattleViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatar = (ImageView) itemView.findViewById(R.id.iv_forum_recommend_cattle_avatar);
            nickname = (TextView) itemView.findViewById(R.id.tv_forum_recommend_cattle_nickname);
            digestCount = (TextView) itemView.findViewById(R.id.tv_forum_recommend_cattle_count);
            followIcon = (ImageView) itemView.findViewById(R.id.iv_forum_recommend_cattle_follow);
            spaceView = itemView.findViewById(R.id.view_forum_recommend_cattle_space1);
            imageLayout = (RelativeLayout) itemView.findViewById(R.id.layout_tribune_recommend_cattle_image);
        }
    }
}
