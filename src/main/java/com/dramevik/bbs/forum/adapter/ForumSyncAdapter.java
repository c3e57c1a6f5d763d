/*
 * Lists the forum circles that a thread can be synced to. Tapping a row posts the circle id and
 * the thread id to the server. On success it records a statistics event, dispatches an app event,
 * closes the post-success screen and this activity, and opens the thread under the chosen circle.
 * The reply comes back through a Handler: what 0 means the request failed, and what 1 carries the
 * response body in obj. setCircles supplies the rows, which are built from item_forum_sync.
 */
package com.dramevik.bbs.forum.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.EventDispatcher;
import com.common.util.ImageLoader;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.LogUtils;
import com.velvavo.lib.utils.StatisticsUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.forum.activity.PostSuccessActivity;
import com.dramevik.bbs.forum.model.InterestCircleBean;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumSyncAdapter extends RecyclerView.Adapter {

    private List<InterestCircleBean> circles;
    private Activity activity;
    /**
     * Id of the thread being synced. It is sent as "tid" and used to open the thread after a
     * successful sync.
     */
    private String topicId;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateHolder is the only source of holders for this adapter.
        fillHolder((ForumSyncHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public ForumSyncAdapter(Activity activity, String topicId) {
        this.activity = activity;
        this.topicId = topicId;
        circles = new ArrayList<>();
    }

    /**
     * A null or empty list is ignored without a refresh, so the adapter keeps showing its previous
     * circles.
     */
    public void setCircles(List<InterestCircleBean> circles) {
        if (circles != null && circles.size() > 0) {
            this.circles = circles;
            notifyDataSetChanged();
        }
    }

    /**
     * viewType is ignored; every row uses the same layout.
     */
    public ForumSyncHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_forum_sync, parent, false);
        ForumSyncHolder holder = new ForumSyncHolder(view);
        return holder;
    }

    /**
     * The listener captures the position at bind time and is replaced on each rebind of the
     * recycled row.
     */
    public void fillHolder(ForumSyncHolder holder, final int position) {
        ImageLoader.displayBlurImage(circles.get(position).getLogo(), holder.logoView, R.mipmap.bbs_tribune_none);
        holder.nameView.setText(circles.get(position).getName());
        holder.syncLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncForum(position);
            }
        });
    }

    private void syncForum(final int position) {
        // Without a network connection it shows a long toast and sends no request.
        if (!UserHelper.isNetworkAvailable(activity)) {
            ToastUtils.showLongToast(activity, "网络不稳定，请检查您的网络！");
            return;
        }
        //同步论坛
        RequestParams reqParams = new RequestParams();
        // The circle's id goes as "sub_fid" and the thread id as "tid".
        reqParams.put("sub_fid", circles.get(position).getId());
        reqParams.put("tid", topicId);
        // The no-argument Handler is bound to the calling thread's looper, here the UI thread of
        // the click, so toasts and activity calls below run there.
        HttpUtils.postWithContextHandler(activity, "https://circle-api.forum.example/?c=subForum&m=syncSubForum", reqParams, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what values 0 and 1 are handled; any other value is ignored silently.
                switch (msg.what) {
                    case 0:
                        ToastUtils.showShortToast(activity, "同步论坛失败，请重试");
                        break;
                    case 1:
                        String resStr = (String) msg.obj;
                        LogUtils.debug("Tag", "同步论坛：" + resStr);
                        // An empty body is treated like a failed request and shows the same retry
                        // toast.
                        if (!TextUtils.isEmpty(resStr)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resStr);
                                // A missing "status" or "msg" key throws JSONException, which is
                                // only printed, so the user sees no toast in that case.
                                boolean status = jsonObject.getBoolean("status");
                                if (status) {
                                    //同步论坛成功
                                    String bmName = circles.get(position).getType();
                                    // Maps the circle type code to a readable label for the
                                    // statistics event, e.g. "CLUB" becomes the model-forum label.
                                    // An unknown code is passed through unchanged.
                                    String name = bmName;
                                    if (TextUtils.equals(bmName, "INTREST")) {//兴趣小组
                                        name = "兴趣小组";
                                    } else if (TextUtils.equals(bmName, "CLUB")) {//车型论坛
                                        name = "车型论坛";
                                    } else if (TextUtils.equals(bmName, "THEME")) {//主题论坛
                                        name = "主题论坛";
                                    } else if (TextUtils.equals(bmName, "AREA")) {//地区论坛
                                        name = "地区论坛";
                                    }
                                    // The event value joins label and circle name with "|", e.g.
                                    // label "兴趣小组" and name "N" give "兴趣小组|N".
                                    StatisticsUtils.onEvent(activity, "发帖同步论坛成功", name+"|"+circles.get(position).getName());
                                    // Notifies listeners registered with EventDispatcher that the
                                    // sync succeeded.
                                    EventDispatcher.dispatchEvent(4130);
                                    //同步论坛成功
                                    ToastUtils.showShortToast(activity, "同步论坛成功");
                                    // The post-success screen is closed first. Then the thread is
                                    // opened with this activity as the context, before this
                                    // activity itself finishes.
                                    PostSuccessActivity.instance.finish();
                                    ForumLauncher.openThread(activity, topicId, circles.get(position).getId());
                                    activity.finish();
                                } else {
                                    String msgStr = jsonObject.getString("msg");
                                    ToastUtils.showShortToast(activity, msgStr);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.showShortToast(activity, "同步论坛失败，请重试");
                        }
                        break;
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Row count follows the current circle list, 0 before setCircles supplies data.
        return circles.size();
    }

    /**
     * Holds the row's click area, logo and name views, looked up once when the holder is created.
     */
    class ForumSyncHolder extends RecyclerView.ViewHolder {

        private LinearLayout syncLayout;
        private ImageView logoView;
        private TextView nameView;

        public ForumSyncHolder(View itemView) {
            super(itemView);
            syncLayout = (LinearLayout) itemView.findViewById(R.id.forum_sync_layout);
            logoView = (ImageView) itemView.findViewById(R.id.forum_sync_iv);
            nameView = (TextView) itemView.findViewById(R.id.forum_sync_tv);
        }
    }
}
