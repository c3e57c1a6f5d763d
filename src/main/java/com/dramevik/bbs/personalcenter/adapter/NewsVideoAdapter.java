/*
 * ListView adapter for favorited video news items, holding its own list filled by setNewsList and
 * addNewsList. Unlike the atlas adapter, those two setters do not refresh the view, so the caller
 * must call notifyDataSetChanged after them; removeNewsById and the server callbacks do refresh.
 * getView shows the compact layout with title, category, view count and cover. A tap opens the
 * video detail screen, sends a stat event and reports the click, and when the server confirms, the
 * row's view count goes up by one. A long press offers cancelling the favorite, which on success
 * removes the row and notifies the CompleteListener.
 */
package com.dramevik.bbs.personalcenter.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.news.activity.VideoDetailsActivity;
import com.dramevik.bbs.news.dataModel.NewsRecommendBean;
import com.dramevik.bbs.personalcenter.callback.CompleteListener;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.UserHelper;
import com.common.util.CommonUtils;
import com.common.util.ImageLoader;
import com.common.util.HashUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsVideoAdapter extends BaseAdapter {

    //上下文环境
    private Context context;

    //数据
    private List<NewsRecommendBean> newsList;
    /**
     * Called once a favorite cancellation succeeds and the row is gone.
     */
    private CompleteListener callback;

    public NewsVideoAdapter(Context context, CompleteListener inter) {
        this.context = context;
        // The adapter owns this list; items are copied in and the caller's list is not kept.
        newsList = new ArrayList<>();
        this.callback = inter;
    }

    /**
     * 设置资讯列表
     *
     * @param newsList 资讯列表
     */
    public void setNewsList(List<NewsRecommendBean> newsList) {
        // A null argument leaves the current data unchanged; nothing is refreshed here.
        if (newsList != null) {
            this.newsList.clear();
            this.newsList.addAll(newsList);
        }
    }

    /**
     * 添加资讯
     *
     * @param newsList 资讯列表
     */
    public void addNewsList(List<NewsRecommendBean> newsList) {
        // Null or empty input is ignored; after appending, the caller must refresh the view
        // itself.
        if (newsList != null && newsList.size() != 0) {
            this.newsList.addAll(newsList);
        }
    }

    /**
     * Removes entries matching newsId and always refreshes, even with no match.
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
        // The position doubles as row id, so ids shift when items are removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final VideoViewHolder holder;
        // New rows are inflated and their views cached in a holder on the tag; recycled rows read
        // the holder back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_news_recommend_video, parent, false);
            holder = new VideoViewHolder();
            holder.layoutItem = (LinearLayout) convertView.findViewById(R.id.layout_item);
            holder.layoutSmallItem = (LinearLayout) convertView.findViewById(R.id.layout_small_item);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_small_title);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_small_type);
            holder.commentCountView = (TextView) convertView.findViewById(R.id.tv_small_count_comment);
            holder.videoImageView = (ImageView) convertView.findViewById(R.id.iv_small_video);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }

        // Only the small layout is shown; the large one is hidden on each bind.
        holder.layoutItem.setVisibility(View.GONE);
        holder.layoutSmallItem.setVisibility(View.VISIBLE);

        holder.titleView.setText(newsList.get(position).getTitle());
        holder.typeView.setText(newsList.get(position).getCategoryname() + "");
        // Shows the view number, which the click callback below increments.
        holder.commentCountView.setText(newsList.get(position).getViewnum() + "");
        if (newsList.get(position).getImg().size() > 0) {
            ImageLoader.displayPlaceholderImage(newsList.get(position).getImg().get(0),holder.videoImageView,R.mipmap.global_default_small);
        }
        //资讯点击
        holder.layoutSmallItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap does nothing while DeviceUtils.isClickBlocked returns true.
                if (!com.velvavo.lib.utils.DeviceUtils.isClickBlocked(context)) {
                    Log.i("","");

                    // The video link is passed to the detail screen along with the news id.
                    VideoDetailsActivity.start(context, newsList.get(position).getNewsid(), "0" , newsList.get(position).getLink());

                    // The stat event carries the category id and news id of the tapped item.
                    StatTracker.sendAppStatThreeParams(context, "", "vid_click", "1", newsList.get(position).getCategoryid(), newsList.get(position).getNewsid());

                    RequestParams params = new RequestParams();
                    params.put("" , newsList.get(position).getNewsid());
                    HttpUtils.postStringCallbackNoContext(context, "https://api.forum.example/VideoChannel/app/VideoClick.aspx",  params, new HttpUtils.StringCallback() {
                        @Override
                        public void onResult(String result) {
                            // A "-1" or blank reply is ignored.
                            if(result.equals("-1") || UserHelper.isBlank(result)){return;}
                            try{
                                Logger2.info("" , "result:" + result);
                                org.json.JSONObject jo = new JSONObject(result);
                                // getString throws JSONException when status is missing, which the
                                // catch below absorbs.
                                if(jo.getString("status").equals("1")){
                                    // The view count is stored as a string, so it is parsed,
                                    // incremented and stored back: "41" becomes "42", and the list
                                    // then redraws.
                                    int viewNum = Integer.parseInt(newsList.get(position).getViewnum()) + 1;
                                    newsList.get(position).setViewnum(String.valueOf(viewNum));
                                    notifyDataSetChanged();
                                }
                            }catch (JSONException e){
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    });
                }
            }
        });
        //长按取消收藏
        holder.layoutSmallItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long press keeps the click listener from also running.
                showCancelFavoriteDialog(position);
                return true;
            }
        });
        return convertView;
    }

    /**
     * 取消收藏的弹框
     */
    private void showCancelFavoriteDialog(final int position) {
        // Shown before its content is set because the window's views are only created by show();
        // the custom layout then replaces the default content.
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
                // Same token scheme as the atlas adapter: a hash of a hashed constant joined with
                // the user id.
                String sid = HashUtils.hash(HashUtils.hash(momentFav) + PreferenceUtils.getUid(context));
                RequestParams params = new RequestParams();
                params.put("uid", PreferenceUtils.getUid(context));
                params.put("", newsList.get(position).getNewsid());
                // This adapter sends type 7; the atlas adapter sends 8 for the same request.
                params.put("type", "7");
                params.put("token", sid);
                params.put("action", "cancel");

                Logger2.error("", "news collect params 0 :  " +  params.toString());

                HttpUtils.postStringCallbackNoContext(context,

                        "https://circle-api.forum.example/index.php?c=favorite&m=syncFavorite", params, new HttpUtils.StringCallback() {
                    @Override
                    public void onResult(String result) {
                        // An empty or "-1" reply leaves the row in place without feedback.
                        if (TextUtils.isEmpty(result) || "-1".equals(result)) {
                            return;
                        }
                        try {
                            JSONObject jo = new JSONObject(result);
                            // A missing or non-boolean status counts as failure and shows msg as a
                            // toast.
                            boolean isOK = jo.optBoolean("status");
                            if (isOK) {
                                // The row is removed by the position captured when the dialog
                                // opened; the list refreshes and the listener is told.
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
                // Closing does not wait for the reply, which arrives later in onResult.
                dialog.cancel();
            }
        });
    }

    /**
     * Holds the row's child views, found once at inflation and reused on recycled rows.
     */
    class VideoViewHolder {
        private LinearLayout layoutItem;
        private LinearLayout layoutSmallItem;
        private TextView titleView;
        private TextView typeView;
        private TextView commentCountView;
        private ImageView videoImageView;
    }
}
