/*
 * Shows one brand search result: logo, name with the matched words highlighted, and series count.
 * create inflates the brand item layout. bindData fills the views from a SearchBrand and sets a
 * click handler on the whole item. That handler reports the brand to a BrandClickListener together
 * with a mode of 1 or 2 read from extras[0].
 */
package com.dramevik.bbs.search.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.util.ImageLoader;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.search.bean.SearchBrand;
import com.dramevik.bbs.search.listener.BrandClickListener;
import com.dramevik.bbs.utils.KeywordHighlighter;

public class SearchBrandViewHolder extends BaseViewHolder {
    @BindView(R.id.v_search_brand_space)
    View vBrandSpace;
    @BindView(R.id.iv_search_brand)
    ImageView ivBrand;
    @BindView(R.id.tv_search_brand_name)
    TextView tvBrandName;
    @BindView(R.id.tv_search_brand_series_count)
    TextView tvBrandSeriesCount;

    /**
     * Kept so that bindData can attach the item click handler to the whole row, not just one child
     * view.
     */
    private View rootView;
    public SearchBrandViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        rootView = itemView;
    }

    public static SearchBrandViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new SearchBrandViewHolder(inflater.inflate(R.layout.item_search_brand, parent, false));
    }

    @Override
    public void bindData(Context context, Object data, int position,Object... extras) {
        SearchBrand search = (SearchBrand) data;
        // Only the first item in its list shows the leading spacer. Others hide it, which also
        // resets a recycled holder.
        if (position == 0) {
            vBrandSpace.setVisibility(View.VISIBLE);
        } else {
            vBrandSpace.setVisibility(View.GONE);
        }
        ImageLoader.displayPlaceholderImage(search.getImage(), ivBrand, R.mipmap.global_default_small);
        // Every word in the brand's highlight list is colored, not just one keyword as in
        // SearchAllViewHolder's heading.
        tvBrandName.setText(KeywordHighlighter.highlightAll(context,search.getBrandName(),search.getHighLightWordList(),R.color.color_ff6600));
        tvBrandSeriesCount.setText(String.valueOf(search.getSeriesCount()));
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras are read when the item is tapped, not when it is bound. A value of 1 or 2
                // in extras[0] is passed on unchanged. Any other value makes the tap do nothing,
                // as do a null or empty extras array.
                if (extras!=null&&extras.length>0) {
                    BrandClickListener brandClickListener = (BrandClickListener) extras[1];
                    if ((int)extras[0] ==1)
                        brandClickListener.onBrandClick(search, 1);
                    else if ((int)extras[0] ==2)
                        brandClickListener.onBrandClick(search, 2);
                }
            }
        });
    }
}
