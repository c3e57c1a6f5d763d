/*
 * Binds a shopping-guide article row from the ShopGuideBean at the given position. It sets the
 * title colour by read state, the thumbnail, the article type label and, depending on that type, a
 * price line read from the first product in the bean's product list. Both price views are hidden
 * first and only the type branches can show them, so a recycled row does not keep an old price. A
 * click marks the bean read, dims the title at once and opens the article screen with the bean
 * passed along.
 */
package com.dramevik.bbs.news.viewHolder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.ImageLoader;
import com.velvavo.lib.base.BaseViewHolder;
import com.velvavo.lib.utils.DensityUtils;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.R;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.bean.ShopGuideDiscount;
import com.dramevik.bbs.news.dataModel.ShopGuideBean;

import java.util.List;

public class ShopGuideViewHolder extends BaseViewHolder {

    LinearLayout layout;
    TextView titleTv, priceTv, typeTv, discountTv;
    ImageView imageView;

    ShopGuideViewHolder(View itemView) {
        super(itemView);
        layout = (LinearLayout) itemView.findViewById(R.id.layout_item);
        titleTv = (TextView) itemView.findViewById(R.id.article_title_tv);
        priceTv = (TextView) itemView.findViewById(R.id.article_price);
        typeTv = (TextView) itemView.findViewById(R.id.article_tv_type);
        discountTv = (TextView) itemView.findViewById(R.id.article_price_discount);
        imageView = (ImageView) itemView.findViewById(R.id.article_iv);
    }

    @Override
    public void bind(final Context context, Object dataModel, int relativePosition) {
        if (dataModel instanceof List && ((List) dataModel).get(relativePosition) instanceof ShopGuideBean) {
            final ShopGuideBean shopGuide = (ShopGuideBean) ((List) dataModel).get(relativePosition);
            if (Build.VERSION.SDK_INT >= 28) {
                titleTv.setFirstBaselineToTopHeight(0);
                titleTv.setLastBaselineToBottomHeight(0);
                titleTv.setLineHeight(DensityUtils.dip2px(context, 17.0F));
            }
            // The title is capped at two lines on every bind, whatever the API level.
            titleTv.setMaxLines(2);
            if (shopGuide.isRead()) {//已读文章标题颜色改变
                titleTv.setTextColor(context.getResources().getColor(R.color.bg_6617181A));
            } else {
                titleTv.setTextColor(context.getResources().getColor(R.color.bg_17181A));
            }
            // The URL loaded is the bean's image URL with the fixed suffix "!120" appended.
            ImageLoader.displayImageSmart(shopGuide.getImgurl() + "!120", imageView, R.mipmap.ccw_image_zx_daogou_loading);
            titleTv.setText(shopGuide.getTitle());
            // The price line is reset to hidden first. Only the branches below show it, and only
            // for a known type with a non-empty, non-"0" price.
            priceTv.setVisibility(View.GONE);
            discountTv.setVisibility(View.GONE);
            // With no products, both price views stay hidden.
            if (shopGuide.getProductlist() != null && shopGuide.getProductlist().size() > 0) {
                // Three article types are recognised by exact text match; any other type leaves
                // both price views hidden by the reset above.
                if (TextUtils.equals("优惠促销", shopGuide.getArticletype())) {
                    // The first product must be a ShopGuideDiscount or this cast throws; the same
                    // holds in each branch.
                    String discountprice = ((ShopGuideDiscount) shopGuide.getProductlist().get(0)).getDiscountpric();
                    // A missing or "0" price hides the line; otherwise the line shows the prefix
                    // plus the amount with a fixed unit, e.g. discount "1.5" shows "立省" and
                    // "1.5万".
                    if(TextUtils.isEmpty(discountprice) || TextUtils.equals("0", discountprice)){
                        priceTv.setVisibility(View.GONE);
                        discountTv.setVisibility(View.GONE);
                    } else {
                        priceTv.setVisibility(View.VISIBLE);
                        discountTv.setVisibility(View.VISIBLE);
                        priceTv.setText("立省");
                        discountTv.setText(discountprice + "万");
                    }
                }else if (TextUtils.equals("新车到店", shopGuide.getArticletype())) {
                    // This type uses the current price instead of the discount price, with the
                    // other prefix, e.g. "20" shows "低至" and "20万".
                    String currentprice = ((ShopGuideDiscount) shopGuide.getProductlist().get(0)).getCurrentpric();
                    if(TextUtils.isEmpty(currentprice) || TextUtils.equals("0", currentprice)){
                        priceTv.setVisibility(View.GONE);
                        discountTv.setVisibility(View.GONE);
                    } else {
                        priceTv.setVisibility(View.VISIBLE);
                        discountTv.setVisibility(View.VISIBLE);
                        priceTv.setText("低至");
                        discountTv.setText(currentprice + "万");
                    }
                }else if (TextUtils.equals("主推车型", shopGuide.getArticletype())) {

                    // Same discount-price rule and text as the first branch.
                    String discountprice = ((ShopGuideDiscount) shopGuide.getProductlist().get(0)).getDiscountpric();
                    if(TextUtils.isEmpty(discountprice) || TextUtils.equals("0", discountprice)){
                        priceTv.setVisibility(View.GONE);
                        discountTv.setVisibility(View.GONE);
                    } else {
                        priceTv.setVisibility(View.VISIBLE);
                        discountTv.setVisibility(View.VISIBLE);
                        priceTv.setText("立省");
                        discountTv.setText(discountprice + "万");
                    }
                }
            }
            // Logs the guide's phone field on every bind.
            Logger2.info("DevTag", "导购电话：" + shopGuide.getCallee400());
            typeTv.setText(shopGuide.getArticletype());
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same tap guard as the other rows: a dropped tap leaves the read state and
                    // the title colour unchanged.
                    if (DeviceUtils.shouldIgnoreClick(context)) {
                        return;
                    }
                    shopGuide.setRead(true);
                    titleTv.setTextColor(context.getResources().getColor(R.color.bg_6617181A));
                    // The info id is converted to a String by concatenation, and the whole bean is
                    // passed along with the id and the app URL.
                    WenZhangZuiZhongYeXinActivity.launchForShopGuide(context, "" + shopGuide.getInfoid(), shopGuide.getUrl_app(), shopGuide);
                }
            });
        }
    }

    public static BaseViewHolder create(ViewGroup parent) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_list_daogou, parent, false);
        return new ShopGuideViewHolder(layout);
    }
}
