/*
 * Shows one topic block in the news list: a title, a nested vertical list of the topic's entries
 * and two entries that open further pages. bindData casts the element to Topic, so any other type
 * throws ClassCastException. It reads payload[0] as a Boolean to decide whether the top spacer is
 * hidden. On every bind it gives the inner RecyclerView a fresh layout manager and NewsAdapter
 * filled with the topic's list. It also attaches click listeners that start ZhangHaoMiMaActivity
 * with a title, a URL and "0".
 */
package com.dramevik.bbs.news.viewHolder;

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
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.news.adapter.NewsAdapter;
import com.dramevik.bbs.news.entity.Topic;

public class NewsSpecialViewHolder extends BaseViewHolder {

    @BindView(R.id.view_special_space)
    View vSpace;//上部间隔View

    @BindView(R.id.tv_news_special_title)
    TextView specialTitleTv;//专题标题

    @BindView(R.id.layout_news_special_all_into)
    LinearLayout specialAllIntoLayout;//进入专题专区的可点击区间

    @BindView(R.id.rv_news_special)
    RecyclerView specialRv;//列表卡片

    @BindView(R.id.tv_news_special_more_into)
    TextView specialMoreIntoTv;//查看更多

    private NewsSpecialViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static NewsSpecialViewHolder create(Context context, ViewGroup parent) {
        return new NewsSpecialViewHolder(LayoutInflater.from(context).inflate(R.layout.item_news_special, parent, false));
    }

    @Override
    public void bindData(final Context context, Object element, int position, Object... payload) {
        //转型为指定专题实体类对象
        final Topic topic = (Topic) element;

        //判断是否是列表头，并据结果进行相应样式设置
        boolean listHead = (boolean) payload[0];
        // payload[0] must hold a Boolean. With no payload this throws
        // ArrayIndexOutOfBoundsException, and a null element throws NullPointerException when it
        // is unboxed. When it is true the block is first in the list and the spacer is hidden.
        if (listHead) {
            //隐藏上部间隔View
            vSpace.setVisibility(View.GONE);
        } else {
            //显示上部间隔View
            vSpace.setVisibility(View.VISIBLE);
        }

        //填充各项资源数据
        //1.专题标题
        specialTitleTv.setText(topic.getTitle());

        //2.列表卡片——内嵌RecyclerView
        //列表采用垂直模式
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // The layout manager and adapter are rebuilt on each bind, so a recycled holder never
        // shows a previous topic's entries.
        specialRv.setLayoutManager(linearLayoutManager);
        //禁用嵌套滑动
        specialRv.setNestedScrollingEnabled(false);
        //用于适配卡片Item的适配器
        NewsAdapter specialListAdapter = new NewsAdapter(context, null);
        // The adapter is attached first and then filled through replaceItems with
        // topic.getTopicList().
        specialRv.setAdapter(specialListAdapter);
        //获取专题详情并填充至列表
        specialListAdapter.replaceItems(topic.getTopicList());

        //填充专题列表完结
        //区分进入专题专区和直接进入专题页面的两个入口
        //1.进入专题专区
        specialAllIntoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This entry passes the fixed title 专题 with the topics list URL. The other entry
                // passes the topic's own title and link.
                ZhangHaoMiMaActivity.start(context, "专题", topic.getTopicsListUrl(), "0");
            }
        });

        //2.进入当前专题页面
        specialMoreIntoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZhangHaoMiMaActivity.start(context, topic.getTitle(), topic.getLink(), "0");
            }
        });
    }
}
