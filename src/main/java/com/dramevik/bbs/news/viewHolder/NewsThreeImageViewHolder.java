/*
 * Shows one news row with three pictures side by side. The constructor sizes the three image cells
 * once from the screen width. bindData casts the element to News, so a non-News element throws
 * ClassCastException and a null one throws NullPointerException at getTitle. It then sets the
 * title, dimmed if already read, up to three images, the label and the comment count. A click that
 * DeviceUtils does not block marks the article read, dims the title, logs a three-image event and
 * launches the detail screen. Every bind queues a page-view statistic.
 */
package com.dramevik.bbs.news.viewHolder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.util.ImageLoader;
import com.common.util.StatisticsReporter;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DateUtils;
import com.velvavo.lib.utils.DensityUtils;
import com.velvavo.lib.utils.DeviceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.news.entity.News;
import com.dramevik.bbs.news.history.ReadRecordStore;
import com.dramevik.bbs.utils.UserHelper;

import java.util.List;

public class NewsThreeImageViewHolder extends BaseViewHolder {

    @BindView(R.id.layout_news_three_image)
    LinearLayout newsThreeImageLayout;//整个指定资讯屏幕可点击区间

    @BindView(R.id.tv_news_three_image_title)
    TextView titleTv;//资讯标题

    @BindView(R.id.layout_news_three_image_one)
    LinearLayout imageLayout1;//图片1布局

    @BindView(R.id.iv_news_three_image_one)
    ImageView imageIv1;//资讯图片（左）

    @BindView(R.id.layout_news_three_image_two)
    LinearLayout imageLayout2;//图片2布局

    @BindView(R.id.iv_news_three_image_two)
    ImageView imageIv2;//资讯图片（中）

    @BindView(R.id.layout_news_three_image_three)
    LinearLayout imageLayout3;//图片3布局

    @BindView(R.id.iv_news_three_image_three)
    ImageView imageIv3;//资讯图片（右）

    @BindView(R.id.tv_news_three_image_type)
    TextView typeTv;//标签（新车、论坛）

    @BindView(R.id.tv_news_three_image_comment_count)
    TextView commentCountTv;//评论数

    @BindView(R.id.tv_line_news_three_image)
    TextView lineTv;

    private NewsThreeImageViewHolder(@NonNull View itemView) {
        super(itemView);

        // Binding must come first because the sizing below writes to the bound image layouts.
        ButterKnife.bind(this, itemView);

        //设置图片尺寸以及间隔——一行三个
        //图片实际可用尺寸
        int imgRealWidth = (UserHelper.getScreenWidth() - DensityUtils.dp2px(itemView.getContext(), 40.0F)) / 3;

        //每个图片之间有一定的间隔
        LinearLayout.LayoutParams imgLayoutTwoParams = new LinearLayout.LayoutParams(
                imgRealWidth,
                //按112:74的宽高比设置高度
                imgRealWidth * 74 / 112
        );
        // Each cell is (screen width minus 40dp)/3 wide and width*74/112 high, in integer
        // division. For example, a 1080 px screen at density 3 gives (1080-120)/3 = 320 wide and
        // 320*74/112 = 211 high. The first two cells get a 4dp right margin.
        imgLayoutTwoParams.setMargins(0, 0, DensityUtils.dp2px(itemView.getContext(), 4.0F), 0);
        // Layouts 1 and 2 share this one params object, so a later change to it affects both.
        imageLayout1.setLayoutParams(imgLayoutTwoParams);
        imageLayout2.setLayoutParams(imgLayoutTwoParams);

        //第三个图片不需要间隔
        LinearLayout.LayoutParams imgLayoutThreeParams = new LinearLayout.LayoutParams(
                imgRealWidth,
                //按112:74的宽高比设置高度
                imgRealWidth * 74 / 112
        );
        // The third cell has no margin so the row ends flush. Sizes are set only here, so a change
        // in screen width after construction is not picked up.
        imageLayout3.setLayoutParams(imgLayoutThreeParams);
    }

    public static NewsThreeImageViewHolder create(Context context, ViewGroup parent) {
        return new NewsThreeImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_news_three_image, parent, false));
    }

    @Override
    public void bindData(final Context context, Object element, int position, Object... payload) {
        //转型为指定三图资讯实体类对象
        final News news = (News) element;

        //填充各项资源数据
        //1.标题
        titleTv.setText(news.getTitle());

        //判断是否已读,并据结果进行相应样式设置
        if (ReadRecordStore.isNewsRead(news.getArticleId())) {
            //用浅色，作为已读标记
            titleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
        } else {
            // Both branches set a color, so a recycled row always matches the current article's
            // read state.
            titleTv.setTextColor(context.getResources().getColor(R.color.color_17181a));
        }

        //2.图片
        List<String> imgUrls = news.getImageList();
        // Each image slot is filled only when the list has enough URLs. With a null or shorter
        // list, the remaining ImageViews are left untouched.
        if (imgUrls != null && imgUrls.size() > 0) {
            ImageLoader.displayImageSmart(imgUrls.get(0), imageIv1, R.mipmap.global_default_small);
        }
        // The second URL is loaded only when the list holds at least two.
        if (imgUrls != null && imgUrls.size() > 1) {
            ImageLoader.displayImageSmart(imgUrls.get(1), imageIv2, R.mipmap.global_default_small);
        }
        // The third URL is loaded only when the list holds at least three.
        if (imgUrls != null && imgUrls.size() > 2) {
            ImageLoader.displayImageSmart(imgUrls.get(2), imageIv3, R.mipmap.global_default_small);
        }

        //3.标签（新车、论坛）
        typeTv.setText(news.getLabel());

        //4.评论数
        commentCountTv.setText(news.getCommentCount() + "评论");

        //将三图资讯各项数据填充完结
        //确定资讯可点击区域
        newsThreeImageLayout.setOnClickListener(new View.OnClickListener() {
            // This row has no headline branch: every unblocked click logs the single three-image
            // event and queues no extra statistic.
            @Override
            public void onClick(View view) {
                //点击资讯，进入资讯详情
                if (!DeviceUtils.isClickBlocked(context)) {
                    //标记此资讯已读
                    ReadRecordStore.markNewsRead(news.getArticleId());
                    //改变标题颜色
                    titleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));

                    //CHE_资讯点击（三图）
                    AnalyticsTracker.trackEvent(context, "阅读资讯-三图样式", DateUtils.reformatDateString(news.getTime(), "yyyy-MM-dd") + "|" + DateUtils.reformatDateString(news.getTime(), "HH:mm") + "|" + news.getTitle() + "|" + news.getArticleId(), news.getAuthor());
                    //启动资讯详情界面
                    WenZhangZuiZhongYeXinActivity.launch(context, news.getArticleId(), news.getLink());
                }
            }
        });
        //CHE_资讯列表访问
        StatisticsReporter.queuePageView("CHE_00000063", "", news.getArticleId());
    }
}
