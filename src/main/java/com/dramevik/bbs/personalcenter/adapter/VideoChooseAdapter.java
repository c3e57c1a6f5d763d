/*
 * Shows a list of VideoChoose items in a RecyclerView. The view holder does both the creating and
 * the binding of rows, and it gets each item together with its position, the source string, the
 * listener and the total list size.
 */
package com.dramevik.bbs.personalcenter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dramevik.bbs.personalcenter.bean.VideoChoose;
import com.dramevik.bbs.personalcenter.callback.VideoChooseListener;
import com.dramevik.bbs.personalcenter.viewholder.VideoChooseViewHolder;

import java.util.List;

public class VideoChooseAdapter extends RecyclerView.Adapter<VideoChooseViewHolder> {
    private Context context;
    private List<VideoChoose> videoList;
    private String source;
    private VideoChooseListener listener;

    public VideoChooseAdapter(Context context, List<VideoChoose> videoList, String source, VideoChooseListener listener) {
        this.context = context;
        this.videoList = videoList;
        this.source = source;
        this.listener = listener;
    }

    @NonNull
    @Override
    public VideoChooseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return VideoChooseViewHolder.create(context, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoChooseViewHolder holder, int position) {
        // The list size is passed along with the position, so a holder can tell where its row sits
        // in the whole list, for example whether it is the last one.
        holder.bindData(context, videoList.get(position), position, source, listener, videoList.size());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never called on it.
        return videoList == null ? 0 : videoList.size();
    }
}
