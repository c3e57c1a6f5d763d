/*
 * Shows SOS search hits in a RecyclerView, with the search keyword coloured inside the post text
 * and inside up to two answers. The host sets the keyword, then loads results with replaceItems
 * for a fresh search and addItems for more. Each bind runs highlightKeyword on the text and
 * toggles the help, answered and unanswered views from the SosModel. Tapping a row opens
 * SosDetailsActivity for that post's id.
 */
package com.dramevik.bbs.sos.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramevik.bbs.R;
import com.dramevik.bbs.sos.activity.SosDetailsActivity;
import com.dramevik.bbs.sos.model.SosModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SosSearchAdapter extends RecyclerView.Adapter {
    private Context context;

    /**
     * The adapter owns this list: replaceItems and addItems copy entries into it rather than
     * keeping the caller's list.
     */
    private List<SosModel> items;
    private String keyword;

    /**
     * Does not redraw anything. Rows are highlighted with whatever keyword is set at the moment
     * they are bound, so set it before the next replaceItems.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public SosSearchAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void replaceItems(List<SosModel> items) {
        // A null or empty result leaves the current rows in place and skips the redraw.
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void addItems(List<SosModel> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public SosSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sos_item_search, parent, false);
        SosSearchViewHolder viewHolder = new SosSearchViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        SosSearchViewHolder viewHolder = (SosSearchViewHolder) holder;
        SosModel model = items.get(position);
        viewHolder.contentTv.setText(highlightKeyword(model.getContent(), keyword));
        // With three answers the first two are shown; with one answer only helpTv1 is shown and
        // helpTv2 is hidden; with none, both are hidden. Each branch sets visibility explicitly
        // because the holder may be recycled from a row with a different count.
        if (model.getHelpData() != null && model.getHelpData().size() > 0) {
            if (model.getHelpData().size() >= 2) {
                viewHolder.helpTv1.setText(TextUtils.concat("回答1: ", highlightKeyword(model.getHelpData().get(0), keyword)));
                viewHolder.helpTv1.setVisibility(View.VISIBLE);
                viewHolder.helpTv2.setText(TextUtils.concat("回答2: ", highlightKeyword(model.getHelpData().get(1), keyword)));
                viewHolder.helpTv2.setVisibility(View.VISIBLE);
            } else {
                viewHolder.helpTv1.setText(TextUtils.concat("回答1: ", highlightKeyword(model.getHelpData().get(0), keyword)));
                viewHolder.helpTv1.setVisibility(View.VISIBLE);
                viewHolder.helpTv2.setVisibility(View.GONE);
            }
        } else {
            viewHolder.helpTv1.setVisibility(View.GONE);
            viewHolder.helpTv2.setVisibility(View.GONE);
        }
        viewHolder.sosTypeTv.setText(model.getTag());
        viewHolder.sosTimeTv.setText(model.getDate());
        viewHolder.helpNumTv.setText("回答：" + model.getTotal());
        // Only 0 counts as unsolved; any other value shows the answered marker instead.
        if (model.getIssolve() == 0) {
            viewHolder.answeredTv.setVisibility(View.GONE);
            viewHolder.noAnswerTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.answeredTv.setVisibility(View.VISIBLE);
            viewHolder.noAnswerTv.setVisibility(View.GONE);
        }
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up the id at click time, using the position captured at bind time.
                SosDetailsActivity.start(context, String.valueOf(items.get(position).getId()));
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class SosSearchViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lay_item)
        LinearLayout itemLayout;
        @BindView(R.id.tv_content)
        TextView contentTv;
        @BindView(R.id.tv_help_1)
        TextView helpTv1;
        @BindView(R.id.tv_help_2)
        TextView helpTv2;
        @BindView(R.id.tv_sostye)
        TextView sosTypeTv;
        @BindView(R.id.tv_time)
        TextView sosTimeTv;
        @BindView(R.id.tv_helpe_number)
        TextView helpNumTv;
        @BindView(R.id.tv_answered)
        TextView answeredTv;
        @BindView(R.id.tv_no_answer)
        TextView noAnswerTv;

        public SosSearchViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Returns the content with every match of the keyword covered by its own colour span. For
     * example, keyword "tire" in "tire change tire" gives spans over 0 to 4 and 12 to 16.
     */
    private SpannableString highlightKeyword(String content, String keyword) {
        SpannableString spannableString = new SpannableString(content);
        // the keyword is matched literally, not as a regular expression
        Pattern pattern = Pattern.compile(Pattern.quote(keyword));
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // A new span object is made for each match, because setting the same span instance
            // again would move it rather than add a second one.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.bg_FF9300));
            spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
