/*
 * Shows one of the user's own opinion entries as a list row. create inflates the item layout and
 * wraps it. bindData then fills the title, time and status, colors the status, and shows the retry
 * text and icon only for a rejected entry. It also wires two clicks that both call
 * ZhangHaoMiMaActivity.start3, but with different URLs. Each bind overwrites the text and the
 * listeners, so a reused row follows the item it now shows.
 */
package com.dramevik.bbs.personalcenter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.personalcenter.bean.PersonOpinions;

public class MineOpinionsViewHolder extends BaseViewHolder{

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_again)
    TextView tvAgain;
    @BindView(R.id.iv_again)
    ImageView ivAgain;
    @BindView(R.id.layout_again)
    LinearLayout layoutAgain;
    @BindView(R.id.layout_item)
    LinearLayout layoutItem;

    /**
     * Private, so create is the only way in; ButterKnife.bind must run here, or every view field
     * is still null when bindData runs.
     */
    private MineOpinionsViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * attachToRoot is false, so the list adds the row to the container later.
     */
    public static MineOpinionsViewHolder create(Context context, ViewGroup container) {
        return new MineOpinionsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mine_opinions, container, false));
    }

    @Override
    public void bindData(final Context context, Object obj, int position, Object... param) {
        // Any other object type is ignored and leaves the row as it was.
        if (obj instanceof PersonOpinions) {
            final PersonOpinions personOpinions = (PersonOpinions) obj;

            tvTitle.setText(personOpinions.getProductName());
            tvTime.setText(personOpinions.getCreateDateTime());
            tvStatus.setText(personOpinions.getStatusName());

            // TextUtils.equals is null-safe. A null or unmatched status changes neither color nor
            // visibility, so those keep their last values. Only "审核未通过" shows the retry text and
            // icon.
            if (TextUtils.equals("审核中", personOpinions.getStatusName())) {
                tvStatus.setTextColor(Color.parseColor("#FF6600"));
                tvAgain.setVisibility(View.GONE);
                ivAgain.setVisibility(View.GONE);
            } else if (TextUtils.equals("已通过", personOpinions.getStatusName())) {
                tvStatus.setTextColor(Color.parseColor("#09BB07"));
                tvAgain.setVisibility(View.GONE);
                ivAgain.setVisibility(View.GONE);
            } else if (TextUtils.equals("审核未通过", personOpinions.getStatusName())) {
                tvStatus.setTextColor(Color.parseColor("#F44336"));
                tvAgain.setVisibility(View.VISIBLE);
                ivAgain.setVisibility(View.VISIBLE);
            }

            // The whole row opens the dUrl link.
            layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZhangHaoMiMaActivity.start3(context, personOpinions.getProductName(), personOpinions.getdUrl(), "0");
                }
            });

            // The retry area opens the eUrl link instead; it is wired for every status, since only
            // its text and icon are hidden.
            layoutAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZhangHaoMiMaActivity.start3(context, personOpinions.getProductName(), personOpinions.geteUrl(), "0");
                }
            });
        }
    }
}
