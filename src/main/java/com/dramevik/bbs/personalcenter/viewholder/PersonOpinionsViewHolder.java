/*
 * Shows an opinion entry as a list row: product name, price, the getKilomelre value, address,
 * satisfied and dissatisfied text, time, and a line of views and likes. Tapping the row calls
 * ZhangHaoMiMaActivity.start3 with the product name and the dUrl link. This row has no status
 * coloring or retry area.
 */
package com.dramevik.bbs.personalcenter.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.personalcenter.bean.PersonOpinions;

public class PersonOpinionsViewHolder extends BaseViewHolder{

    @BindView(R.id.layout_person_opinions)
    LinearLayout layoutPersonOpinions;
    @BindView(R.id.tv_person_opinions_title)
    TextView tvTitle;
    @BindView(R.id.tv_person_opinions_price)
    TextView tvPrice;
    @BindView(R.id.tv_person_opinions_km)
    TextView tvKm;
    @BindView(R.id.tv_person_opinions_address)
    TextView tvAddress;
    @BindView(R.id.tv_person_opinions_satisfied)
    TextView tvSatisfied;
    @BindView(R.id.tv_person_opinions_dissatisfied)
    TextView tvDissatisfied;
    @BindView(R.id.tv_person_opinions_time)
    TextView tvTime;
    @BindView(R.id.tv_person_opinions_num)
    TextView tvNum;

    /**
     * Private, so create is the only way in; ButterKnife.bind fills the fields before bindData
     * uses them.
     */
    private PersonOpinionsViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static PersonOpinionsViewHolder create(Context context, ViewGroup container) {
        return new PersonOpinionsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_person_opinions, container, false));
    }

    @Override
    public void bindData(final Context context, Object obj, int position, Object... param) {
        // The cast is unchecked: an object of another type throws ClassCastException, and a null
        // object throws NullPointerException at the first getter.
        final PersonOpinions personOpinions = (PersonOpinions) obj;

        tvTitle.setText(personOpinions.getProductName());
        tvPrice.setText(personOpinions.getNakedPrice());
        tvKm.setText(personOpinions.getKilomelre());
        tvAddress.setText(personOpinions.getAddress());
        tvSatisfied.setText(personOpinions.getSatisfied());
        tvDissatisfied.setText(personOpinions.getDissatisfied());
        tvTime.setText(personOpinions.getCreateDateTime());
        // Views and likes share one line; a pv of 120 with 8 likes gives "120浏览·8赞".
        tvNum.setText(personOpinions.getPv() + "浏览·" +
                personOpinions.getClickLikeNum() + "赞");

        // Replaced on every bind, so the click always uses the entry now shown.
        layoutPersonOpinions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhangHaoMiMaActivity.start3(context, personOpinions.getProductName(), personOpinions.getdUrl(), "0");
            }
        });

    }
}
