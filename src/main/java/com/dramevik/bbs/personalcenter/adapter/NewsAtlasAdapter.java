/*
 * ListView adapter for a user's favorited news atlas items, backed by an internal list that
 * setNewsList replaces and addNewsList extends, each followed by a refresh. getView reuses rows
 * through a holder and always shows the compact small layout with title, category, view count,
 * first image and image total. Tapping a row records an analytics event, opens the atlas detail
 * screen and reports the click to the server. Long-pressing opens a confirm dialog; confirming
 * asks the server to cancel the favorite and, on success, removes the row and notifies the
 * CompleteListener.
 */
package com.dramevik.bbs.personalcenter.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.news.activity.AtlasDetailsActivity;
import com.dramevik.bbs.news.dataModel.NewsRecommendBean;
import com.dramevik.bbs.personalcenter.callback.CompleteListener;
import com.common.util.CommonUtils;
import com.common.util.ImageLoader;
import com.common.util.HashUtils;
import com.common.endpoints.ApiUrls;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsAtlasAdapter extends BaseAdapter {

    //上下文环境
    private Context context;

    //数据
    private List<NewsRecommendBean> newsList;
    /**
     * Notified after a favorite is cancelled successfully and its row removed.
     */
    private CompleteListener callback;

    public NewsAtlasAdapter(Context context, CompleteListener inter) {
        this.context = context;
        // The adapter owns this list; the setters copy elements into it rather than keeping the
        // caller's list.
        newsList = new ArrayList<>();
        this.callback = inter;
    }

    /**
     * 设置资讯列表
     *
     * @param newsList 资讯列表
     */
    public void setNewsList(List<NewsRecommendBean> newsList) {
        // A null list is ignored and keeps the current data; an empty list clears the adapter.
        if (newsList != null) {
            this.newsList.clear();
            this.newsList.addAll(newsList);

            notifyDataSetChanged();
        }
    }

    /**
     * 添加资讯
     *
     * @param newsList 资讯列表
     */
    public void addNewsList(List<NewsRecommendBean> newsList) {
        // Null or empty input is ignored, so no refresh happens.
        if (newsList != null && newsList.size() != 0) {
            this.newsList.addAll(newsList);

            notifyDataSetChanged();
        }
    }

    /**
     * Removes entries whose news id equals newsId and always refreshes, even when nothing matched.
     */
    public void removeNewsById(String newsId) {
        if(newsList !=null && newsList.size() > 0) {
            for (int i = 0; i < newsList.size(); i++) {
                if(newsId.equals(newsList.get(i).getNewsid())){
                    newsList.remove(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int i) {
        return newsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids are not stable across removals.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final AtlasViewHolder holder;
        // Child views are inflated and looked up only for a new row; recycled rows reuse the
        // holder stored in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_news_recommend_atlas, parent, false);
            holder = new AtlasViewHolder();
            holder.layoutItem = (LinearLayout) convertView.findViewById(R.id.layout_item);
            holder.layoutSmallItem = (LinearLayout) convertView.findViewById(R.id.layout_small_item);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_small_title);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_small_type);
            holder.commentCountView = (TextView) convertView.findViewById(R.id.tv_small_count_comment);
            holder.imageCountView = (TextView) convertView.findViewById(R.id.tv_small_count_image);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_small_atlas);
            convertView.setTag(holder);
        } else {
            holder = (AtlasViewHolder) convertView.getTag();
        }

        // Only the small layout is used; the large one is hidden on every bind.
        holder.layoutItem.setVisibility(View.GONE);
        holder.layoutSmallItem.setVisibility(View.VISIBLE);

        holder.titleView.setText(newsList.get(position).getTitle());
        holder.typeView.setText(newsList.get(position).getCategoryname() + "");
        // This label shows the model's view number.
        holder.commentCountView.setText(newsList.get(position).getViewnum() + "");
        if (newsList.get(position).getImg().size() > 0) {
            ImageLoader.displayPlaceholderImage(newsList.get(position).getImg().get(0),holder.imageView,R.mipmap.global_default_small);
        }

        holder.imageCountView.setText(newsList.get(position).getImgtotal() + "");
        //资讯点击
        holder.layoutSmallItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The whole tap action is skipped while DeviceUtils.isClickBlocked returns true.
                if(!DeviceUtils.isClickBlocked(context)){
                    // Tracks the tap with the title and news id joined by "|".
                    AnalyticsTracker.trackCustomDimension(context , "" , newsList.get(position).getTitle() + "|"  + newsList.get(position).getNewsid() , "" ,2 , "");
                    AtlasDetailsActivity.start(context, newsList.get(position).getNewsid() , "0");
                    RequestParams params = new RequestParams();
                    params.put("" , newsList.get(position).getNewsid());
                    // The reply to the click report is only logged; the row is not updated from
                    // it.
                    HttpUtils.postWithContextHandler(context, ApiUrls.ATLAS_CLICK_URL , params, new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            Logger2.info("" , "" + msg.obj);
                        }
                    });
                };
            }
        });
        //长按取消收藏
        holder.layoutSmallItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showCancelFavoriteDialog(position);
                // Returning true consumes the long press so the click listener does not also run.
                return true;
            }
        });
        return convertView;
    }

    /**
     * 取消收藏的弹框
     */
    private void showCancelFavoriteDialog(final int position) {
        // The dialog is shown before its content is set, because the window's views exist only
        // after show(); the custom layout then replaces the default content.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.Theme_dialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_logout);
        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
        TextView tv_message = (TextView) window.findViewById(R.id.tv_message);
        tv_message.setText("");
        TextView tv_commit = (TextView) window.findViewById(R.id.tv_commit);
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String momentFav = "";
                // The token is a hash of a hashed constant joined with the user id, and the same
                // uid is also sent as its own parameter.
                String sid = HashUtils.hash(HashUtils.hash(momentFav) + PreferenceUtils.getUid(context));
                RequestParams params = new RequestParams();
                params.put("uid", PreferenceUtils.getUid(context));
                params.put("", newsList.get(position).getNewsid());
                // This adapter sends type 8 here; the video adapter sends 7 for the same request.
                params.put("type", "8");
                params.put("token", sid);
                params.put("action", "cancel");

                Logger2.error("", "news collect params 0 :  " +  params.toString());

                HttpUtils.postStringCallbackNoContext(context,

                        "https://circle-api.forum.example/index.php?c=favorite&m=syncFavorite", params, new HttpUtils.StringCallback() {
                    @Override
                    public void onResult(String result) {
                        // An empty reply or "-1" is dropped without any feedback.
                        if (TextUtils.isEmpty(result) || "-1".equals(result)) {
                            return;
                        }
                        try {
                            JSONObject jo = new JSONObject(result);
                            // optBoolean yields false when status is missing or not a boolean,
                            // which leads to the toast with msg (empty if absent).
                            boolean isOK = jo.optBoolean("status");
                            if (isOK) {
                                // Removes by the position captured when the dialog opened, then
                                // refreshes the list and tells the listener.
                                newsList.remove(position);
                                notifyDataSetChanged();
                                callback.onComplete();
                            } else {
                                CommonUtils.showToast(context, jo.optString("msg"));
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
                // The dialog closes right away; the reply is handled later in the callback.
                dialog.cancel();
            }
        });
    }
    /**
     * Caches the row's child views so getView avoids repeated findViewById calls on recycled rows.
     */
    class AtlasViewHolder {
        private LinearLayout layoutItem;
        private LinearLayout layoutSmallItem;
        private TextView titleView;
        private TextView typeView;
        private TextView commentCountView;
        private ImageView imageView;
        private TextView imageCountView;
    }
}
