/*
 * Renders one dealer search result: the dealer name with the query words highlighted, the address
 * led by an icon, and a row click that opens the dealer URL and queues a statistics event. create
 * inflates the row, and the private constructor binds the three annotated views through
 * ButterKnife, so they are set before bindData touches them.
 */
package com.dramevik.bbs.search.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.util.StatisticsReporter;
import com.common.view.EmojiIndexSpan;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.search.bean.SearchDealerBean;
import com.dramevik.bbs.utils.KeywordHighlighter;

/**
 * 类描述：经销商
 */
public class SearchDealerViewHolder extends BaseViewHolder {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.ll_item)
    LinearLayout llItem;

    /**
     * Private so rows are built only through create, which supplies a view inflated from the
     * dealer item layout.
     */
    private SearchDealerViewHolder(@NonNull View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public static SearchDealerViewHolder create(Context context, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself, while passing parent
        // still lets the root's layout params resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_dealer, parent, false);
        return new SearchDealerViewHolder(view);
    }

    @Override
    public void bindData(Context context, Object item, int position, Object... objects) {
        // Items of any other type are skipped, so the row keeps whatever it showed last.
        if (item instanceof SearchDealerBean) {
            final SearchDealerBean dealerBean = (SearchDealerBean) item;
            tvTitle.setText(KeywordHighlighter.highlightAll(context, dealerBean.getDealername(), dealerBean.getHighlight_words(), R.color.color_ff6600));
            EmojiIndexSpan span = new EmojiIndexSpan(context, R.mipmap.home_research_vision);
            // 首个空格字符由图标替换
            SpannableString spanString = new SpannableString(" " + dealerBean.getAddress());
            // The span covers only index 0 to 1, the added leading space; for an address "A Rd"
            // the text becomes " A Rd" with the icon drawn at position 0.
            spanString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvContent.setText(spanString);

            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the name as title, the URL, and "0" as the last argument, where the
                    // suggestion holder passes "1" to the same call.
                    ZhangHaoMiMaActivity.start3(context,dealerBean.getDealername(), dealerBean.getUrl(),"0");
                    // Queued after the launch; the label joins 经销商 and the dealer URL with a pipe.
                    StatisticsReporter.queueEvent("CHE_00000061","","经销商|"+dealerBean.getUrl());
                }
            });
        }
    }
}
