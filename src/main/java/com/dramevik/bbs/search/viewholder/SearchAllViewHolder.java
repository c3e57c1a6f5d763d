/*
 * Binds one section of the combined search results: a heading, a vertical list of one result type,
 * an optional more link and a bottom divider. bindData chooses the heading text and whether the
 * more link shows from the class of the list's first element. It highlights the search keyword
 * within that heading and gives the whole list to a new SearchResultAdapter. Tapping the more link
 * reports a tab index to an IndexListener, again chosen by the first element's class. The extras
 * array must hold the keyword at index 0, the last row position at index 1 and the IndexListener
 * at index 2.
 */
package com.dramevik.bbs.search.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.search.adapter.SearchResultAdapter;
import com.dramevik.bbs.search.bean.SearchCarSeries;
import com.dramevik.bbs.search.bean.SearchDealerBean;
import com.dramevik.bbs.search.bean.SearchNewsBean;
import com.dramevik.bbs.search.bean.SearchTribuneBean;
import com.dramevik.bbs.search.bean.SearchUsedCar;
import com.dramevik.bbs.search.listener.IndexListener;
import com.dramevik.bbs.utils.KeywordHighlighter;

import java.util.List;

public class SearchAllViewHolder extends BaseViewHolder {
    @BindView(R.id.tv_search_all_common_type)
    TextView tvType;
    @BindView(R.id.ll_search_all_common_more)
    LinearLayout llMore;
    @BindView(R.id.rv_search_all_common)
    RecyclerView rvAllCommon;
    @BindView(R.id.v_search_all_common)
    View vAllCommon;

    public SearchAllViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static SearchAllViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new SearchAllViewHolder(inflater.inflate(R.layout.layout_search_all_common, parent, false));
    }
    @Override
    public void bindData(Context context, Object data, int position, Object... extras) {
        // The list must be non-empty, since every branch below and the click handler read element
        // 0; an empty list throws IndexOutOfBoundsException.
        List list = (List) data;
        String typeName = null;
        // Only the first element decides the section type, so each list is expected to hold one
        // result class. The more link shows for car series, articles and posts and stays hidden
        // for dealers and used cars. If no class matches, typeName stays null, and the layout
        // manager and more link keep whatever state this holder had from an earlier bind.
        if (list.get(0) instanceof SearchCarSeries) {
            typeName = "相关车系";
            llMore.setVisibility(View.VISIBLE);
            rvAllCommon.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        } else if (list.get(0) instanceof SearchDealerBean) {
            typeName = "相关经销商";
            llMore.setVisibility(View.GONE);
            rvAllCommon.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        } else if (list.get(0) instanceof SearchUsedCar) {
            typeName = "相关二手车";
            llMore.setVisibility(View.GONE);
            rvAllCommon.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        } else if (list.get(0) instanceof SearchNewsBean) {
            typeName = "相关文章";
            llMore.setVisibility(View.VISIBLE);
            rvAllCommon.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        } else if (list.get(0) instanceof SearchTribuneBean) {
            typeName = "相关帖子";
            llMore.setVisibility(View.VISIBLE);
            rvAllCommon.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        }
        String keyword = (String) extras[0];
        // The keyword is highlighted inside the section heading, not inside the result items,
        // which SearchResultAdapter draws on its own.
        tvType.setText(KeywordHighlighter.highlight(context, typeName, keyword, R.color.color_ff6600));
        rvAllCommon.setAdapter(new SearchResultAdapter(context, list));
        // Unlike SearchAllHorViewHolder, extras[1] is compared with no minus one: if extras[1] is
        // 3, only position 3 hides its divider.
        if (position == (int) extras[1])
            vAllCommon.setVisibility(View.GONE);
        else
            vAllCommon.setVisibility(View.VISIBLE);
        IndexListener indexListener = (IndexListener) extras[2];
        // A new listener replaces the previous one on each bind and captures this call's list and
        // IndexListener. The tab indices are car series 0, used cars 1, dealers 2, articles 3 and
        // posts 4.
        llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(0) instanceof SearchCarSeries) {
                    indexListener.onIndexChanged(0);
                } else if (list.get(0) instanceof SearchDealerBean) {
                    indexListener.onIndexChanged(2);
                } else if (list.get(0) instanceof SearchUsedCar) {
                    indexListener.onIndexChanged(1);
                } else if (list.get(0) instanceof SearchNewsBean) {
                    indexListener.onIndexChanged(3);
                } else if (list.get(0) instanceof SearchTribuneBean) {
                    indexListener.onIndexChanged(4);
                }
            }
        });
    }
}
