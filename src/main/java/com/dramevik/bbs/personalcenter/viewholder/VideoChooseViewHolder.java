/*
 * Shows one option in a video choice list. bindData highlights the option whose name matches the
 * selected name, hides the divider under the last row, and reports a tap to a VideoChooseListener.
 * Callers must pass param in this order: the selected name as a String, the listener, and the item
 * count as an Integer.
 */
package com.dramevik.bbs.personalcenter.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.personalcenter.bean.VideoChoose;
import com.dramevik.bbs.personalcenter.callback.VideoChooseListener;

public class VideoChooseViewHolder extends BaseViewHolder{

    @BindView(R.id.tv_video_choose)
    TextView tvVideoChoose;
    @BindView(R.id.view_line_video_choose)
    View viewLineVideoChoose;

    private VideoChooseViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static VideoChooseViewHolder create(Context context, ViewGroup container) {
        return new VideoChooseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_person_video_choose, container, false));
    }

    @Override
    public void bindData(Context context, Object obj, int position, Object... param) {
        final VideoChoose videoChoose = (VideoChoose) obj;

        tvVideoChoose.setText(videoChoose.getName());
        // The match is by name, not by position, so options sharing a name are all highlighted.
        // TextUtils.equals also treats two nulls as equal.
        if (TextUtils.equals((String) param[0], videoChoose.getName())) {
            tvVideoChoose.setTextColor(context.getResources().getColor(R.color.color_ff6600));
        } else {
            tvVideoChoose.setTextColor(context.getResources().getColor(R.color.color_17181a));
        }

        // The last row, at position count minus one, gets no divider; with a count of 5, position
        // 4 hides it. A null count throws on unboxing.
        if (position == (Integer) param[2] - 1) {
            viewLineVideoChoose.setVisibility(View.GONE);
        } else {
            viewLineVideoChoose.setVisibility(View.VISIBLE);
        }

        // param[1] is cast only when tapped, so a wrong type fails on the click rather than on
        // bind.
        tvVideoChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VideoChooseListener) param[1]).onVideoChosen(videoChoose);
            }
        });
    }
}
